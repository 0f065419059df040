/*
 * Records a clip of at most 7000 ms in pieces while the record button is held, then joins the
 * pieces into one MP4 and hands it to the upload screen. Each press runs startRecording, which
 * writes a new numbered chunk file into a folder under the public Movies directory. Each release,
 * or the time cap, runs stopRecording, which counts the chunk and adds its length to the running
 * total. A Handler-driven timer shares that total with both paths, moves the progress bar and ends
 * the last chunk at 7000 ms. MergeVideoWait then hides the controls and starts MergeVideo, which
 * appends all tracks in chunk order, writes the merged file, deletes the chunks and opens
 * VideoUploadActivity with its URI.
 */
package soldevia.web.tv.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.googlecode.mp4parser.BasicContainer;
import com.googlecode.mp4parser.authoring.Movie;
import com.googlecode.mp4parser.authoring.Track;
import com.googlecode.mp4parser.authoring.builder.DefaultMp4Builder;
import com.googlecode.mp4parser.authoring.container.mp4.MovieCreator;
import com.googlecode.mp4parser.authoring.tracks.AppendTrack;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import soldevia.web.tv.Application;
import soldevia.web.tv.R;
import soldevia.web.tv.services.API;
import soldevia.web.tv.utils.CameraPreview;

public class VideoRecorderHoldAndSave extends Activity {

    FrameLayout cameraPreviewFrame;
    CameraPreview cameraPreview;
    /**
     * The chunk file being written now; stopRecording deletes it when the recorder fails to stop,
     * and checks that it exists before counting the chunk.
     */
    File file;
    Camera camera = null;
    MediaRecorder mediaRecorder;
    /**
     * Folder path with a trailing slash, set by initFile; MergeVideo builds the chunk paths from
     * it, so it is only set once a chunk has been started.
     */
    String videoFilePath;
    ImageButton backButtonVideoCapture, cancelButtonVideoCaptureDOWN;
    ToggleButton videoRecordingButton, cameraReverseButton, cameraFlashControl;
    int Sec;
    /**
     * Milliseconds of the current chunk (timeInMilliseconds), of all finished chunks
     * (timeSwapBuff) and of their sum (updatedTime); mSec holds whole seconds of that sum.
     */
    long mSec, timeInMilliseconds = 0L, timeSwapBuff = 0L, updatedTime = 0L;
    private ProgressBar progressBar, progressBar1;
    Intent videoSaveIntent;
    /**
     * videoName is the number for the next chunk file; videoCount counts chunks that stopped
     * cleanly and exist on disk. The merge reads webtv1 up to webtv<videoCount>, so the two must
     * stay in step.
     */
    int videoName = 1, videoCount = 0;
    /**
     * Set once the 7000 ms cap is reached; it makes stopRecording fill the bar and start the
     * merge.
     */
    boolean lastVideo = false;
    TextView progressBarMyHoldAndSaveText, progressBarMyHoldAndSaveTextBackground, holdAndSaveStartButtonTitle;
    private static final String TAG = "Baskaydet";
    String videoMergeName = "webtvMergeVideo";
    /**
     * Path of the merged file, set by MergeVideo and read in its onPostExecute.
     */
    String lastVideoURL1 = "";
    /**
     * Which camera is open and whether the torch is on; each click acts on the old value, then
     * flips the flag.
     */
    boolean reverseChange = false, flashControl = false;
    /**
     * Limits the recording toast to the first chunk shown on this screen.
     */
    Boolean recordingStartTitle = false;


    // kamera iĹźlemleri start.
    private Runnable updateTimerThread = new Runnable() {
        // Runs on the main thread through customHandler and reposts itself with no delay while a
        // chunk records, so the total is refreshed on every turn of the message loop.
        public void run() {
            timeInMilliseconds = SystemClock.uptimeMillis() - startTime;
            // Total is finished chunks plus the live one; for example, 2500 ms saved and 1200 ms
            // live gives 3700 ms.
            updatedTime = timeSwapBuff + timeInMilliseconds;
            mSec = (updatedTime / 1000);
            Sec = (int) (mSec % 60);
            if (updatedTime <= 7000) {

                int srt = Integer.parseInt(String.valueOf(updatedTime));
                // 7000 ms maps to 100 on the bar, so 3500 ms / 70 gives 50. The 7000 ms bound
                // keeps the value well inside int range.
                progressBar.setProgress(srt / 70);
            }
            // The cancel button appears only after more than 3000 ms of total recording.
            if (updatedTime > 3000) {
                cancelButtonVideoCaptureDOWN.setVisibility(View.VISIBLE);
            }
            // At the cap the timer ends the chunk itself, even with the finger still down, and
            // marks it as the last one so stopRecording starts the merge.
            if (updatedTime >= 7000) {
                lastVideo = true;
                customHandler.removeCallbacks(updateTimerThread);
                stopRecording();
            } else {
                customHandler.postDelayed(this, 0);
            }
        }
    };

    /**
     * Uptime at which the current chunk started; every startRecording resets it.
     */
    private long startTime = 0L;
    /**
     * Created with the activity on the main thread, so the runnables posted to it run there and
     * may touch views.
     */
    private Handler customHandler = new Handler();

    /**
     * Makes sure the folder named after the package exists under the public Movies directory, then
     * names the next chunk. The pattern is only quoted text, so format returns exactly
     * webtv<videoName>.mp4 with no date in it. For example, the first call gives webtv1.mp4 and
     * moves videoName to 2.
     */
    private File initFile() {
        final File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES), getClass().getPackage().getName());
        videoFilePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES).toString() + "/" + getClass().getPackage().getName() + "/";
        Log.e("videoChunk", "videoFilePath" + videoFilePath);
        if (dir.exists() || dir.mkdirs()) {
            file = new File(dir.getAbsolutePath(), new SimpleDateFormat("'webtv" + videoName + ".mp4'").format(new Date()));
            videoName++;
        } else {
            Log.wtf(TAG, "Failed to create storage directory: " + dir.getAbsolutePath());
            file = null;
        }
        return file;
    }

    /**
     * Stores the opened camera, wraps it in a CameraPreview and puts that at index 0 of the frame,
     * below the other children. On each layout change the preview is turned to match the screen
     * rotation, e.g. ROTATION_0 gives 90 degrees. A recorder, if one exists, gets the same value
     * as its orientation hint.
     */
    void initCamera(Camera camera) {
        this.camera = camera;
        this.cameraPreview = new CameraPreview(this, this.camera);
        this.cameraPreviewFrame.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                try {
                    VideoRecorderHoldAndSave.this.camera.getParameters().setPreviewSize(right - left, bottom - top);
                    int displayOrientation = 0;
                    switch (getWindowManager().getDefaultDisplay().getRotation()) {
                        case Surface.ROTATION_0:
                            displayOrientation = 90;
                            break;
                        case Surface.ROTATION_90:
                            displayOrientation = 0;
                            break;
                        case Surface.ROTATION_180:
                            displayOrientation = 270;
                            break;
                        case Surface.ROTATION_270:
                            displayOrientation = 180;
                            break;
                    }
                    VideoRecorderHoldAndSave.this.camera.setDisplayOrientation(displayOrientation);
                    if (mediaRecorder != null) {
                        mediaRecorder.setOrientationHint(displayOrientation);
                    }
                } catch (Exception e) {
                    Log.e("WEB.TV", e.getLocalizedMessage(), e);
                }
            }
        });
        this.cameraPreviewFrame.addView(this.cameraPreview, 0);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_capture_down);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        cameraPreviewFrame = (FrameLayout) super.findViewById(R.id.camera_previewVideoCaptureDOWN);
        videoRecordingButton = (ToggleButton) findViewById(R.id.videoRecordingButtonDOWN);
        backButtonVideoCapture = (ImageButton) findViewById(R.id.backButtonVideoCaptureDOWN);
        cameraReverseButton = (ToggleButton) findViewById(R.id.cameraReverseButtonPush);
        cameraFlashControl = (ToggleButton) findViewById(R.id.cameraFlashControlPush);
        progressBarMyHoldAndSaveText = (TextView) findViewById(R.id.progressBarMyHoldAndSaveText);
        progressBarMyHoldAndSaveTextBackground = (TextView) findViewById(R.id.progressBarMyHoldAndSaveTextBackground);
        holdAndSaveStartButtonTitle = (TextView) findViewById(R.id.holdAndSaveStartButtonTitle);
        Drawable draw = getResources().getDrawable(R.drawable.customprogressbar);
        Drawable draw1 = getResources().getDrawable(R.drawable.customprogressbar_default);
        progressBar = (ProgressBar) findViewById(R.id.progressBar1);
        progressBar1 = (ProgressBar) findViewById(R.id.progressBar2);
        cancelButtonVideoCaptureDOWN = (ImageButton) findViewById(R.id.cancelButtonVideoCaptureDOWN);

        videoSaveIntent = new Intent(this, VideoUploadActivity.class);


        progressBar.setProgressDrawable(draw);
        progressBar1.setProgressDrawable(draw1);


        backButtonVideoCapture.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                onBackPressed();
            }
        });
        // Closes the open camera and opens the other one. reverseChange starts false while the
        // back camera from onResume is open, so the first click opens the front camera.
        cameraReverseButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {

                if (reverseChange == false) {

                    releaseCamera();
                    initCamera(Camera.open(Camera.CameraInfo.CAMERA_FACING_FRONT));

                } else {
                    releaseCamera();
                    initCamera(Camera.open(Camera.CameraInfo.CAMERA_FACING_BACK));
                }
                reverseChange = (reverseChange) ? false : true;
            }

        });

        // Switches the torch on or off. The changed parameters only take effect once passed back
        // with setParameters.
        cameraFlashControl.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {

                if (flashControl == false) {

                    Camera.Parameters p = camera.getParameters();
                    p.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                    camera.setParameters(p);

                } else {
                    Camera.Parameters p = camera.getParameters();
                    p.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                    camera.setParameters(p);

                }
                flashControl = (flashControl) ? false : true;

            }
        });

        // Starts a fresh instance of this screen, whose new fields begin again with chunk number 1
        // and zero time.
        cancelButtonVideoCaptureDOWN.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {

                Intent intent = new Intent(getApplicationContext(), VideoRecorderHoldAndSave.class);
                startActivity(intent);

            }
        });

        // A press starts a chunk and a release ends it. Returning true consumes every event, so
        // the ToggleButton's own touch handling does not run.
        videoRecordingButton.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {

                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        holdAndSaveStartButtonTitle.setVisibility(View.GONE);
                        startRecording();
                        break;
                    case MotionEvent.ACTION_UP:
                        // Below 6900 ms in total, lifting the finger ends the current chunk, so
                        // the next press records into a new file. From 6900 ms on, the timer's
                        // 7000 ms cap ends the last chunk and starts the merge instead.
                        if (updatedTime < 6900) {
                            stopRecording();
                        }
                        break;
                }
                return true;
            }
        });

        // kamera iĹźlemleri bitiĹź

        API.videoCategoryList();

        API.userChannelList(Application.getInstance().userInfo.getUserId(),"0","30",false);
    }


    @Override
    public void onPause() {
        super.onPause();

        // The recorder and camera are given up whenever the screen leaves the foreground; onResume
        // opens the camera again.
        releaseResources();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Opens the camera off the main thread. Camera.open() gives the first back-facing camera,
        // or null if there is none, in which case camera 0 is tried. A failure is logged and no
        // preview is attached; onPostExecute runs on the main thread, where the view can be added.
        new AsyncTask<Void, Void, Camera>() {
            @Override
            protected Camera doInBackground(Void... voids) {
                try {
                    camera = Camera.open();
                    return camera == null ? Camera.open(0) : camera;
                } catch (RuntimeException e) {
                    Log.wtf(TAG, "Failed to get camera", e);
                }
                return null;
            }

            @Override
            protected void onPostExecute(final Camera camera) {
                if (camera != null) {
                    initCamera(camera);
                }
            }

        }.execute();

    }

    /**
     * Takes the camera back from any recorder with lock before stopping the preview and releasing
     * it, then removes the preview view. Does nothing when no camera is open.
     */
    void releaseCamera() {
        if (camera != null) {
            camera.lock();
            camera.stopPreview();
            camera.release();
            camera = null;
            cameraPreviewFrame.removeView(cameraPreview);
        }
    }

    /**
     * reset before release returns the recorder to idle; clearing the field lets later null checks
     * see that no recorder is active.
     */
    void releaseMediaRecorder() {
        if (mediaRecorder != null) {
            mediaRecorder.reset();
            mediaRecorder.release();
            mediaRecorder = null;
        }
    }

    void releaseResources() {
        releaseMediaRecorder();
        releaseCamera();
    }


    /**
     * Begins one chunk. It makes sure a camera is open, hands it to a new MediaRecorder and sets
     * it up for a new numbered file and the current rotation. It then prepares and starts the
     * recorder and restarts the timer.
     */
    public void startRecording()
    {

        try {
            camera = (camera == null) ? Camera.open(Camera.CameraInfo.CAMERA_FACING_BACK) : camera;
            camera.lock();
            // Unlocking lets the MediaRecorder take over the camera; setCamera below needs this.
            camera.unlock();
            if (mediaRecorder != null) {
                mediaRecorder.release();
            }
            mediaRecorder = new MediaRecorder();
            mediaRecorder.setCamera(camera);

            // Sources come before setProfile, and setProfile before setOutputFile, because
            // MediaRecorder requires this order of states.
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
            mediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            mediaRecorder.setProfile(CamcorderProfile.get(CamcorderProfile.QUALITY_HIGH));

            // Each call names a new chunk file and moves videoName on by one.
            mediaRecorder.setOutputFile(initFile().getAbsolutePath());


            mediaRecorder.setPreviewDisplay(cameraPreview.getHolder().getSurface());

            int rotation = getWindowManager().getDefaultDisplay().getRotation();

            int displayOrientation = 0;

            // A checked reverse toggle goes with the front camera. Its angles for the upright and
            // upside-down screen are swapped against the back camera: 270 instead of 90 at
            // ROTATION_0.
            if (cameraReverseButton.isChecked() == true) {

                switch (rotation) {
                    case Surface.ROTATION_0:
                        displayOrientation = 270;
                        break;
                    case Surface.ROTATION_90:
                        displayOrientation = 0;
                        break;
                    case Surface.ROTATION_180:
                        displayOrientation = 90;
                        break;
                    case Surface.ROTATION_270:
                        displayOrientation = 180;
                        break;
                }

            } else {

                switch (rotation) {
                    case Surface.ROTATION_0:
                        displayOrientation = 90;
                        break;
                    case Surface.ROTATION_90:
                        displayOrientation = 0;
                        break;
                    case Surface.ROTATION_180:
                        displayOrientation = 270;
                        break;
                    case Surface.ROTATION_270:
                        displayOrientation = 180;
                        break;
                }
            }

            if (mediaRecorder != null) {
                mediaRecorder.setOrientationHint(displayOrientation);
            }
        } catch (Exception e) {
            // A setup failure is only logged; the prepare and start below are still tried.
            Log.e("WEB.TV", "VideoRecorderHoldAndSave.startRecording" + e.getMessage(), e);
        }

        try {
            mediaRecorder.prepare();
            mediaRecorder.start();

            // The timer restarts from this chunk's start; earlier chunks are already counted in
            // timeSwapBuff.
            startTime = SystemClock.uptimeMillis();
            customHandler.postDelayed(updateTimerThread, 0);

            if (recordingStartTitle == false) {
                Toast.makeText(VideoRecorderHoldAndSave.this, "Kaydediliyor", Toast.LENGTH_SHORT).show();
                recordingStartTitle = true;
            }

        } catch (Exception e) {
            // If prepare or start throws, the recorder is freed before the timer is posted, so
            // this press adds no time.
            releaseMediaRecorder();
        }
    }

    /**
     * Ends the current chunk. A clean stop adds the chunk's length to timeSwapBuff, counts the
     * file in videoCount if it exists and locks the camera back for the preview. When lastVideo is
     * set, the bar is filled and the merge chain starts.
     */
    public void stopRecording() {

        if (lastVideo == true)
            progressBar.setProgress(100);
        assert mediaRecorder != null;
        try {
            // MediaRecorder.stop throws a RuntimeException when no valid data was recorded, such
            // as on a very short press. The partial file is then deleted and the chunk is neither
            // counted nor added to the elapsed time, its number is given back and the timer stops.
            mediaRecorder.stop();
            timeSwapBuff += timeInMilliseconds;
            customHandler.removeCallbacks(updateTimerThread);

        } catch (RuntimeException e) {
            customHandler.removeCallbacks(updateTimerThread);
            if (file != null && file.exists() && file.delete()) {
                ( new StringBuilder( "Deleted "))
                        .append(file.getAbsolutePath());
            }
            videoName--;
            return;
        } finally {
            // Runs on both paths, including the early return in the catch, so the recorder is
            // released either way.
            releaseMediaRecorder();
        }
        if (file != null && file.exists()) {
            videoCount++;
        }
        camera.lock();
        if (lastVideo == true) {
            new MergeVideoWait().execute();

        }

    }


    /**
     * Its steps before and after an empty background step run on the main thread: it hides the
     * recording controls, shows the merge text, and only then launches MergeVideo.
     */
    public class MergeVideoWait extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            progressBar.setVisibility(View.GONE);
            progressBar1.setVisibility(View.GONE);
            cameraReverseButton.setVisibility(View.GONE);
            cameraFlashControl.setVisibility(View.GONE);
            backButtonVideoCapture.setVisibility(View.GONE);
            cancelButtonVideoCaptureDOWN.setVisibility(View.GONE);
            progressBarMyHoldAndSaveTextBackground.setVisibility(View.VISIBLE);
            progressBarMyHoldAndSaveText.setVisibility(View.VISIBLE);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            new MergeVideo().execute();
        }
    }

    /**
     * Joins the chunks in the background. The paths are rebuilt from videoCount, e.g. videoCount 3
     * reads webtv1.mp4 to webtv3.mp4. Returns an empty string on success and null when reading or
     * writing throws an IOException.
     */
    public class MergeVideo extends AsyncTask<String, Integer, String> {


        @Override
        protected String doInBackground(String... strings) {

            try {
                String[] paths = new String[videoCount];
                Movie[] inMovies = new Movie[videoCount];
                for (int videoNym = 0; videoNym < videoCount; videoNym++)

                {

                    paths[videoNym] = videoFilePath + "webtv" + String.valueOf(videoNym + 1) + ".mp4";
                    Log.e("videoChunk", "paths : " + paths[videoNym]);
                    inMovies[videoNym] = MovieCreator.build(paths[videoNym]);
                }

                List<Track> videoTracks = new LinkedList<Track>();
                List<Track> audioTracks = new LinkedList<Track>();

                // Tracks are sorted by their MP4 handler type into audio and video lists, and each
                // list keeps the chunks' recording order.
                for (Movie m : inMovies) {
                    for (Track t : m.getTracks()) {
                        if (t.getHandler().equals("soun")) {
                            audioTracks.add(t);
                        }
                        if (t.getHandler().equals("vide")) {
                            videoTracks.add(t);
                        }
                    }
                }

                Movie result = new Movie();

                // AppendTrack plays the given tracks one after another; a kind with no tracks is
                // left out of the result.
                if (audioTracks.size() > 0) {
                    result.addTrack(new AppendTrack(audioTracks
                            .toArray(new Track[audioTracks.size()])));
                }
                if (videoTracks.size() > 0) {
                    result.addTrack(new AppendTrack(videoTracks
                            .toArray(new Track[videoTracks.size()])));
                }

                // The builder lays the joined tracks out as an MP4 container, written below to
                // webtvMergeVideo.mp4 in the chunk folder. FileOutputStream replaces any file of
                // that name.
                BasicContainer out = (BasicContainer) new DefaultMp4Builder()
                        .build(result);

                String actualMoviePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES).toString() + "/" + getClass().getPackage().getName() + "/" + videoMergeName + ".mp4";
                FileChannel fc = new FileOutputStream(String.format(
                        actualMoviePath)).getChannel();
                out.writeContainer(fc);
                fc.close();

                lastVideoURL1 = String.format(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES).toString() + "/" + getClass().getPackage().getName() + "/" + videoMergeName + ".mp4");
                // The chunks are deleted only after the merged file is written; an IOException
                // above returns null before this point and leaves them on disk.
                for (int videoNym = 0; videoNym < videoCount; videoNym++)

                {

                    String videoFilePathv = videoFilePath + "webtv" + String.valueOf(videoNym + 1) + ".mp4";
                    File delfile = new File(videoFilePathv);
                    delfile.delete();
                }


            } catch (FileNotFoundException e) {
                e.printStackTrace();
                return null;
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
            return "";
        }

        @Override
        protected void onPostExecute(String bitmap) {
            super.onPostExecute(bitmap);
            // This screen closes and the upload screen receives the merged file's URI. A merge that
            // failed (null) has no file to hand on, so the screen only says so.
            finish();
            if (bitmap == null) {
                Toast.makeText(VideoRecorderHoldAndSave.this, "Video kaydedilemedi", Toast.LENGTH_SHORT).show();
                return;
            }

            File videoFile = new File(lastVideoURL1);
            videoSaveIntent.setData(Uri.fromFile(videoFile));
            Log.e("videoChunk", "videoSaveIntent" + Uri.fromFile(videoFile).toString());
            startActivity(videoSaveIntent);

            // The merge text views are hidden only after the upload screen has been started.
            progressBarMyHoldAndSaveText.setVisibility(View.GONE);


            progressBarMyHoldAndSaveTextBackground.setVisibility(View.GONE);
        }

    }


}
