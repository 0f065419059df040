/*
 * Uploads a local video file to a web service in 1 MiB chunks from an Android service and shows
 * the progress in a notification. onStartCommand reads the file path and video details from the
 * starting intent and the session manager, makes a random session id, works out the progress step,
 * and starts a connectivity check. When that check finds a connection, it runs Uploader on a
 * worker thread. Uploader POSTs each chunk with Session-ID and Content-Range headers, adds the
 * video details to the URL for the short final chunk, and records the first failure in lastError.
 * Upload state lives in the service's fields, so starts that come during an upload are queued and
 * replayed one at a time. When an upload finishes with nothing queued, the service stops itself.
 */
package soldevia.web.tv.services;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONObject;

import soldevia.web.tv.Application;
import soldevia.web.tv.R;
import soldevia.web.tv.utils.InternetConnectionDetector;
import soldevia.web.tv.utils.UrlProvider;
import soldevia.web.tv.utils.UserSessionManager;

public class VideoUploaderService
        extends Service {
    Context baseContext;
    String videoUrl;
    RandomAccessFile randomAccessFile;
    File videoFile;
    HashMap<String, String> userInfo;
    HashMap<String, String> channelDetails;
    HashMap<String, String> privacyDetails;
    String videoAccess;
    HttpEntity httpEntity;
    String pendingText;
    UserSessionManager sessionManager;
    String videoName;
    private String videoDescription;
    private String categoryId;
    private String selectedChannelId;
    private String selectedPrivacy;
    static InputStream pendingStream;
    static JSONObject lastResponse;
    static String cachedText = "";

    /**
     * Number of whole 1,048,576-byte chunks in the file, never below one. It is used only to work
     * out the progress step.
     */
    int chunkCount;
    /**
     * Bytes sent per POST. It starts at 1,048,576 and shrinks to the remainder for the last chunk,
     * so it must be set back before another upload, as Uploader.onPostExecute does.
     */
    int chunkSize;
    /**
     * File offset of the next chunk, which is where its Content-Range starts. It only grows after
     * a chunk is accepted.
     */
    int bytesSent;
    /**
     * Next percentage published to the notification bar. It grows by progressStep for each chunk.
     */
    int progressPercent;
    int progressStep;
    int totalSize;
    int notificationId;

    String channelId;
    String sessionId;
    String contentRange;
    byte[] chunkBuffer;
    int chunkIndex;
    String fullUploadUrl;
    /**
     * Target of each chunk POST. The video details are added to it for the last chunk, so it
     * changes during an upload and must be refetched before the next one.
     */
    String uploadUrl;
    HttpClient httpClient;
    Boolean isConnected;
    InternetConnectionDetector connectionDetector;
    String facebookTokenId;
    String userName;
    String password;

    private NotificationCompat.Builder notificationBuilder;
    private NotificationManager notificationManager;
    /**
     * Null while every step succeeds; otherwise the text of the first failure. The final
     * notification and the onDestroy toast both choose their message from it.
     */
    String lastError;
    /**
     * Holds 26 characters, matching nextInt(26) in onStartCommand, so each character can be
     * picked.
     */
    final String randomAlphabet;
    /**
     * Set from a start until its upload ends or finds no connection. Starts that come meanwhile
     * wait in waitingUploads.
     */
    boolean uploading;
    final ArrayList<Intent> waitingUploads = new ArrayList<>();

    /**
     * Sets the starting state for the first upload and fetches the chunk endpoint from
     * UrlProvider.
     */
    public VideoUploaderService() {
        randomAlphabet = "0123456789abcdefghijklsmno";
        uploadUrl = UrlProvider.getServiceUrl(1037);
        lastError = null;
        baseContext = null;
        randomAccessFile = null;
        httpEntity = null;
        pendingText = "";
        chunkSize = 1048576;
        bytesSent = 0;
        notificationId = 1;
        chunkBuffer = null;
        chunkIndex = 0;
        isConnected = false;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; callers reach the service only through start intents.
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs once the service is stopped after its last upload, and picks the success or failure
        // toast from lastError.
        Toast.makeText(this, lastError == null ? "video başarıyla yüklendi" : "video yüklenemedi", Toast.LENGTH_LONG).show();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The chunk loop keeps its state in this service's fields, so one upload runs at a time.
        if (uploading) {
            // Queued intents are replayed in arrival order by Uploader.onPostExecute. That method
            // and this one both run on the main thread, so the uploading flag is only touched from
            // that thread.
            waitingUploads.add(intent);
            return START_NOT_STICKY;
        }
        uploading = true;

        baseContext = getBaseContext();
        sessionManager = UserSessionManager.getInstance();
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationBuilder = new NotificationCompat.Builder(this);
        notificationBuilder.setSmallIcon(R.mipmap.ic_launcher);
        connectionDetector = new InternetConnectionDetector(getApplicationContext());

        // Builds a 20-character id with SecureRandom. The same id goes in the Session-ID header of
        // every chunk of this upload, and each start makes a new one.
        StringBuilder sessionId = new StringBuilder();
        Random random = new SecureRandom();
        for (int i = 0; i < 20; i++) {
            sessionId.append(randomAlphabet.charAt(random.nextInt(26)));
        }
        this.sessionId = sessionId.toString();
        sessionManager.getVideoUploadDetails();

        userInfo = sessionManager.getUserInfo();
        channelDetails = sessionManager.getChannelDetails();
        privacyDetails = sessionManager.getPrivacyDetails();
        // With a null intent, these fields keep whatever values an earlier upload left in them.
        if (intent != null) {
            videoUrl = intent.getStringExtra("videoUrl");
            videoName = intent.getStringExtra("videoName");
            videoDescription = intent.getStringExtra("videoDescription");
            categoryId = intent.getStringExtra("selectedVideoCategoryId");
            selectedPrivacy = intent.getStringExtra("selectedPrivacyValue");
            selectedChannelId = intent.getStringExtra("selectedChannelId");
        }
        // This privacy value comes from stored details, while Uploader puts selectedPrivacy from
        // the intent in the URL.
        videoAccess = privacyDetails.get("privacyValue");
        HashMap<String, String> facebookToken = sessionManager.getFacebookToken();
        HashMap<String, String> userInfo = sessionManager.getUserInfo();
        userName = userInfo.get("userName");
        password = userInfo.get("password");
        facebookTokenId = facebookToken.get("facebookTokenId");

        videoFile = new File(videoUrl);

        // Only whole chunks are counted. A 5,242,880-byte file gives 5 and a 2,621,440-byte file
        // gives 2. A file under 1,048,576 bytes counts as one chunk.
        chunkCount = Math.max(1, (int) (videoFile.length() / chunkSize));
        try {
            // For a 5,242,880-byte file, chunkCount is 5, so the bar moves in steps of 20.
            progressPercent = 100 / chunkCount;
            progressStep = progressPercent;
            Log.e("videoChunkSizeMath : ", "" + progressPercent);
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), "video formatı yanlış", Toast.LENGTH_SHORT).show();
        }

        try {
            // The name is placed in the last chunk's query string, so it is URL-encoded first; for
            // example, a space becomes '+'.
            videoName = URLEncoder.encode(videoName, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            Log.e("error", e.toString());
        }
        // The connectivity check runs off the main thread, and the upload only begins from that
        // task's onPostExecute.
        new getConnectionControlProcessLogin().execute();
        // A restart after the process is killed would bring a null intent and no file to send.
        return START_NOT_STICKY;
    }


    /**
     * Raw AsyncTask: uploadChunks runs on a worker thread, while the pre, progress and post
     * callbacks run on the main thread.
     */
    public class Uploader extends AsyncTask {


        /**
         * Always returns null; success or failure is reported only through lastError.
         */
        private JSONObject uploadChunks() {

            InputStream videoStream = null;
            try {
                totalSize = (int) videoFile.length();
                int bytesWritten = 0;

                try {

                    videoStream = new FileInputStream(videoFile);
                    videoStream = new BufferedInputStream(videoStream);

                    // Write chunks until the whole file is written.
                    while (bytesWritten < totalSize) {

                        // Progress is published before each chunk is sent. For a 2,621,440-byte
                        // file the step is 50, and the loop runs three times, publishing 50, 100
                        // and 100, since 150 is clamped.
                        publishProgress(new Integer[]{Math.min(progressPercent, 100)});
                        progressPercent += progressStep;

                        // Read the chunk's bytes from the input stream here, up to
                        // chunkSize; the last chunk carries the video details in the url
                        int bytesLeft = totalSize - bytesWritten;
                        // This is true only when less than a full chunk is left. That final chunk
                        // shrinks chunkSize and is sent to the URL that carries the name, user,
                        // privacy, category and channel.
                        if (bytesLeft < chunkSize) {
                            chunkSize = bytesLeft;
                            fullUploadUrl = uploadUrl + "&videoName=" + videoName + "&userName=" + Application.getInstance().userInfo.getUserName() + "&videoAccess=" + selectedPrivacy + "&languageId=2&categoryId=" + categoryId + "&channelId=" + selectedChannelId + "&programId=0&location=0.000000,0.000000";
                            uploadUrl = fullUploadUrl;
                        }

                        // A new buffer is made each time, sized to the current chunkSize, and the
                        // whole buffer becomes the POST body.
                        chunkBuffer = new byte[chunkSize];
                        int c = videoStream.read(chunkBuffer, 0, chunkSize);

                        if (c > 0) {
                            bytesWritten += c;
                            chunkIndex++;
                        }

                        //content-Range:bytes 0-1048575/5242880

                        contentRange = "bytes " + bytesSent + "-"
                                + (bytesSent + chunkSize - 1) + "/"
                                + videoFile.length();
                        Log.e("statuscode", contentRange);
                        // One client is created lazily and reused for every chunk and for any
                        // queued upload after this one.
                        if (httpClient == null)
                            httpClient = new DefaultHttpClient();

                        HttpPost httpFilePost = new HttpPost(uploadUrl);

                        httpFilePost.setEntity(new ByteArrayEntity(chunkBuffer));
                        httpFilePost.setHeader("Content-Disposition",
                                "attachment; filename=file");
                        httpFilePost.setHeader("Session-ID", sessionId);
                        httpFilePost.setHeader("Content-Range", contentRange);
                        httpFilePost.setHeader("Content-Type",
                                "application/octet-stream");
                        // Every chunk carries the cookie stored in the application's session
                        // manager.
                        httpFilePost.setHeader("Cookie", Application.getSessionManager().getCookieSession());
                        try {
                            HttpResponse response = httpClient.execute(httpFilePost);
                            // Only the first line of the response body is read, and it is
                            // discarded.
                            new BufferedReader(new InputStreamReader(response.getEntity().getContent(), "UTF-8"))
                                    .readLine();
                            Log.e("statuscode", "" + response.getStatusLine().getStatusCode());
                            // Any status outside 2xx ends the loop; for example, 413 / 100 is 4,
                            // so it fails the check.
                            if (response.getStatusLine().getStatusCode() / 100 != 2) {
                                lastError = response.getStatusLine().toString();
                                break;
                            }
                            // bytesSent advances only when the server takes the chunk. A failed
                            // chunk ends the upload with lastError set, as the chunks after it
                            // would not follow on from the bytes the server has.
                            bytesSent += chunkSize;

                        } catch (ClientProtocolException e) {
                            e.printStackTrace();
                            lastError = e.toString();
                            break;
                        } catch (IOException e) {
                            e.printStackTrace();
                            lastError = e.toString();
                            break;


                        }
                    }
                } finally {
                    // The stream is closed on every exit from the loop, including break and
                    // exceptions.
                    if (videoStream != null) {
                        videoStream.close();
                    }
                }

            } catch (FileNotFoundException e) {
                e.printStackTrace();
                lastError = e.toString();
            } catch (IOException e) {
                e.printStackTrace();
                lastError = e.toString();
            }


            return null;


        }

        @Override
        protected Object doInBackground(Object[] params) {
            return uploadChunks();
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute((JSONObject) result);

            notificationBuilder.setContentText(lastError == null ? "Videonuz webtv ye yüklendi." : "Videonuz yüklenemedi.");
            // Passing zero max and progress removes the bar while the notification stays shown.
            notificationBuilder.setProgress(0, 0, false);
            notificationManager.notify(notificationId, notificationBuilder.build());
            uploading = false;
            if (!waitingUploads.isEmpty()) {
                // The next upload starts from the first chunk at the service's address.
                uploadUrl = UrlProvider.getServiceUrl(1037);
                chunkSize = 1048576;
                bytesSent = 0;
                lastError = null;
                // uploading is already false here, so the queued intent goes through the full
                // start path instead of being queued again.
                onStartCommand(waitingUploads.remove(0), 0, 0);
                return;
            }
            // Stopping leads to onDestroy, which shows the final toast.
            stopService(new Intent(getBaseContext(), VideoUploaderService.class));

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Shows an empty bar before the first chunk is published.
            notificationBuilder.setProgress(100, 0, false);
            notificationManager.notify(notificationId, notificationBuilder.build());

        }


        @Override
        protected void onProgressUpdate(final Object[] values) {

            Integer[] progress = (Integer[]) values;
            notificationBuilder.setProgress(100, progress[0], false);
            notificationManager.notify(notificationId, notificationBuilder.build());
            super.onProgressUpdate(progress);
        }
    }

    /**
     * Sends chunks the same way as Uploader, but with no Cookie header, a fixed categoryId of 34,
     * and the userName, videoAccess and channelId fields in the final URL. Exceptions are only
     * logged, so it never sets lastError.
     */
    public class Uploader2 extends AsyncTask {


        private Integer uploadChunks() {

            InputStream videoStream = null;
            try {
                totalSize = (int) videoFile.length();
                int bytesWritten = 0;

                try {

                    videoStream = new FileInputStream(videoFile);
                    videoStream = new BufferedInputStream(videoStream);

                    // Write chunks until the whole file is written.
                    while (bytesWritten < totalSize) {

                        publishProgress(new Integer[]{Math.min(progressPercent, 100)});
                        progressPercent += progressStep;

                        // Read the chunk's bytes from the input stream here, up to
                        // chunkSize
                        int bytesLeft = totalSize - bytesWritten;
                        if (bytesLeft < chunkSize) {
                            chunkSize = bytesLeft;
                            fullUploadUrl = uploadUrl + "&videoName=" + videoName + "&userName=" + userName + "&videoAccess=" + videoAccess + "&languageId=2&categoryId=34&channelId=" + channelId + "&programId=0&location=0.000000,0.000000";
                            uploadUrl = fullUploadUrl;
                        }

                        chunkBuffer = new byte[chunkSize];
                        int c = videoStream.read(chunkBuffer, 0, chunkSize);

                        if (c > 0) {
                            bytesWritten += c;
                            chunkIndex++;
                        }

                        //content-Range:bytes 0-1048575/5242880

                        contentRange = "bytes " + bytesSent + "-"
                                + (bytesSent + chunkSize - 1) + "/"
                                + videoFile.length();
                        Log.e("statuscode", contentRange);
                        if (httpClient == null)
                            httpClient = new DefaultHttpClient();

                        HttpPost httpFilePost = new HttpPost(uploadUrl);

                        httpFilePost.setEntity(new ByteArrayEntity(chunkBuffer));
                        httpFilePost.setHeader("Content-Disposition",
                                "attachment; filename=file");
                        httpFilePost.setHeader("Session-ID", sessionId);
                        httpFilePost.setHeader("Content-Range", contentRange);
                        httpFilePost.setHeader("Content-Type",
                                "application/octet-stream");
                        try {
                            HttpResponse response = httpClient.execute(httpFilePost);
                            Log.e("statuscode", "" + response.getStatusLine().getStatusCode());
                            // bytesSent advances after any response, whatever its status code.
                            bytesSent += chunkSize;

                        } catch (ClientProtocolException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();


                        }
                    }
                } finally {
                    if (videoStream != null) {
                        videoStream.close();
                    }
                }

            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }


            return null;


        }

        @Override
        protected Object doInBackground(Object[] params) {
            return uploadChunks();
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute((Integer) result);

            notificationBuilder.setContentText("Video yükleniyor.");
            notificationBuilder.setProgress(0, 0, false);
            notificationManager.notify(notificationId, notificationBuilder.build());
            // Stops the service without clearing uploading or looking at waitingUploads.
            stopService(new Intent(getBaseContext(), VideoUploaderService.class));

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            notificationBuilder.setProgress(100, 0, false);
            notificationManager.notify(notificationId, notificationBuilder.build());

        }


        @Override
        protected void onProgressUpdate(final Object[] values) {

            Integer[] progress = (Integer[]) values;
            notificationBuilder.setProgress(100, progress[0], false);
            notificationManager.notify(notificationId, notificationBuilder.build());
            super.onProgressUpdate(progress);

        }
    }

    /**
     * Checks connectivity on a worker thread, then on the main thread either starts Uploader or
     * gives up on this start.
     */
    private class getConnectionControlProcessLogin extends AsyncTask<String, Void, Void> {


        protected Void doInBackground(String... arg0) {

            // Makes a new detector, replacing the one onStartCommand created.
            connectionDetector = new InternetConnectionDetector(getApplicationContext());
            isConnected = connectionDetector.isConnectingToInternet();
            return null;

        }


        @Override
        protected void onPostExecute(Void result) {
            if (isConnected) {
                // Runs on the shared thread pool instead of the default serial executor, so the
                // upload does not wait behind other AsyncTasks run serially.
                new Uploader().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

            } else {
                // Clears the flag so that a later start can run. Intents already in waitingUploads
                // stay there, and the service is not stopped here.
                uploading = false;
                Toast.makeText(getApplicationContext(), "bağlantı hatası", Toast.LENGTH_SHORT).show();
            }
        }


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }


    }


}
