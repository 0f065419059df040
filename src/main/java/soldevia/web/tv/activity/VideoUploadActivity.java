/*
 * Previews the video named by the starting Intent's data URI and collects a name, description,
 * privacy level, category and channel. It then hands them to VideoUploaderService as Intent
 * extras. onCreate binds the views and fills the spinners from a resource array and from lists on
 * the Application singleton. Each spinner callback stores its choice in a field that the upload
 * click handler reads later. Playback follows the lifecycle: onResume sets the URI and prepared
 * listener, onPrepared adds the completion listener, onCompletion rewinds, and onPause stops. The
 * file is also counted in 256 KB chunks to get a percentage per chunk.
 */
package soldevia.web.tv.activity;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.squareup.picasso.RequestCreator;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;

import soldevia.web.tv.Application;
import soldevia.web.tv.R;
import soldevia.web.tv.model.ChannelItem;
import soldevia.web.tv.model.PrivacyItem;
import soldevia.web.tv.services.VideoUploaderService;
import soldevia.web.tv.utils.PicassoBigCache;

/**
 * Implements both MediaPlayer listeners so the VideoView reports readiness and completion back to
 * this activity.
 */
public class VideoUploadActivity extends AppCompatActivity implements
        MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener {

    private VideoView vvSelectedVideo;
    private TextView tvVideoTitle, tvVideoDescription;
    private ImageButton ibtnUploadVideo, ibtnBack;
    private NotificationCompat.Builder mBuilder;
    /**
     * The spinner shows privacyInfo labels; position i of the spinner maps to the server value
     * privacyValue[i].
     */
    private String[] privacyInfo, privacyValue;
    private Spinner spVideoCategories, spPermissions, spChannels;
    private EditText etVideoName, etVideoDescription;
    String userId;
    private ArrayList<PrivacyItem> privacyItemArrayList = new ArrayList<>();
    private ArrayList<String> videoCategoryList = new ArrayList<>();

    /**
     * 256 * 1024 = 262144 bytes, the divisor for the chunk count below.
     */
    int CHUNK_SIZE = 256 * 1024;  // 256KB
    /**
     * videoChunkSize is the chunk count rounded up, videoChunkSizeMath is the whole percent per
     * chunk, and videoChunkSizeProgress starts at that share.
     */
    int videoChunkSize;
    int videoChunkSizeMath;
    int videoChunkSizeProgress;

    int FILE_SIZE;
    /**
     * The selected ids start null, and TextUtils.isEmpty treats null as empty, so an unset privacy
     * or category fails the upload check. selectedChannelId is never checked and is passed on as
     * is.
     */
    String selectedVideoCategoryId = null, selectedPrivacyValue = null, selectedChannelId = null, videoUrl, videoUrl1, videoName, videoDescription;
    File willBeRead;
    private Uri uri;

    /**
     * Takes a View to match a click-handler signature; ends the activity with finish, without
     * going through onBackPressed.
     */
    public void back(View v) {
        super.finish();
    }

    /**
     * HIDE_NOT_ALWAYS hides the keyboard unless the user opened it explicitly; the view must be
     * attached so its window token is valid.
     */
    protected void hideKeyboard(View view) {
        InputMethodManager in = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        in.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Rewinds to the first frame after playback ends but does not restart, so the user can
        // replay from the media controller.
        vvSelectedVideo.seekTo(0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature must be requested before setContentView, or the framework throws.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.fragment_load_video);
        // Keeps the keyboard closed when the screen opens even though it has text fields.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        vvSelectedVideo = (VideoView) findViewById(R.id.vvSelectedVideo);
        tvVideoTitle = (TextView) findViewById(R.id.tvVideoTitle);
        tvVideoDescription = (TextView) findViewById(R.id.tvVideoDescription);
        ibtnUploadVideo = (ImageButton) findViewById(R.id.ibtnUploadVideo);
        ibtnBack = (ImageButton) findViewById(R.id.ibtnBack);
        spVideoCategories = (Spinner) findViewById(R.id.spVideoCategories);
        spPermissions = (Spinner) findViewById(R.id.spPermissions);
        spChannels = (Spinner) findViewById(R.id.spChannels);
        etVideoName = (EditText) findViewById(R.id.etVideoName);
        etVideoDescription = (EditText) findViewById(R.id.etVideoDescription);

        // Kept in a field so onResume can reload the same video every time the screen returns.
        uri = super.getIntent().getData();

        // The user info must already be set on the Application singleton before this screen opens,
        // or this line throws NullPointerException.
        userId = Application.getInstance().userInfo.getUserId();

        privacyInfo = getResources().getStringArray(
                R.array.str_privacy_info_array);
        privacyValue = new String[]{"everyone",
                "friends", "loginned", "friendsOfFriends"};

        videoUrl1 = super.getIntent().getData().toString();
        videoUrl = videoUrl1.replace("file://", "");

        // Loops over the label array's length, so privacyValue needs at least as many entries as
        // the resource array.
        for (int i = 0; i < privacyInfo.length; i++) {
            PrivacyItem pi = new PrivacyItem();
            pi.setPrivacyTitle(privacyInfo[i]);
            pi.setPrivacyValue(privacyValue[i]);
            privacyItemArrayList.add(pi);
        }

        // Names are copied in list order, so spinner position i matches index i of the category
        // list, which the listener below relies on.
        for (int i = 0; i < Application.getInstance().categories.size(); i++) {
            videoCategoryList.add(Application.getInstance().categories.get(i).getCategoryName());
        }

        ArrayAdapter<String> aa = new ArrayAdapter<>(VideoUploadActivity.this,
                android.R.layout.simple_spinner_item, privacyInfo);
        aa.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spPermissions.setAdapter(aa);
        spPermissions.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                selectedPrivacyValue = privacyValue[position];
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }
        });

        ArrayAdapter<String> aa2 = new ArrayAdapter<>(VideoUploadActivity.this,
                android.R.layout.simple_spinner_item, videoCategoryList);
        aa2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spVideoCategories.setAdapter(aa2);
        spVideoCategories.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                // Maps the spinner position back to the id through the same list the names were
                // copied from.
                selectedVideoCategoryId = Application.getInstance().categories.get(position).getCategoryId();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }
        });


        // The adapter reads the singleton's channel list on each call instead of keeping a copy.
        ChannelAdapter channelAdapter = new ChannelAdapter(getApplicationContext());
        spChannels.setAdapter(channelAdapter);

        spChannels.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                // Uses the same position-to-channel mapping as ChannelAdapter.getItem.
                selectedChannelId = Application.getInstance().channels.get(position).getChannelId();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }

        });

        /** Back button */
        ibtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /** Call super class on back pressed */
                VideoUploadActivity.super.onBackPressed();
            }
        });

        /**
         * Upload video
         * Checks the fields and hands the video to the uploader service.
         */
        ibtnUploadVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Read at click time so the latest edits are used.
                videoName = etVideoName.getText().toString();
                videoDescription = etVideoDescription.getText().toString();

                /** We are controlling about entering the fields. */

                if (!TextUtils.isEmpty(videoName)) {
                    // The checks run in order: name, description, path, privacy, category. Each
                    // failure shows the same fill-all-fields toast, so the user is not told which
                    // field is missing.
                    if (!TextUtils.isEmpty(videoDescription)) {
                        if (!TextUtils.isEmpty(videoUrl)) {
                            if (!TextUtils.isEmpty(selectedPrivacyValue)) {
                                if (!TextUtils.isEmpty(selectedVideoCategoryId)) {
                                    Toast.makeText(getApplicationContext(), R.string.str_video_upload_process_toast_message, Toast.LENGTH_SHORT).show();

                                    // The service receives only these string extras under these
                                    // keys and must read them by the same names; this screen stays
                                    // open and does not wait for the result.
                                    Intent intent = new Intent(getApplicationContext(), VideoUploaderService.class);
                                    intent.putExtra("videoName", videoName);
                                    intent.putExtra("videoDescription", videoDescription);
                                    intent.putExtra("videoUrl", videoUrl);
                                    intent.putExtra("selectedVideoCategoryId", selectedVideoCategoryId);
                                    intent.putExtra("selectedPrivacyValue", selectedPrivacyValue);
                                    intent.putExtra("selectedChannelId", selectedChannelId);
                                    startService(intent);
                                } else {
                                    Toast.makeText(getApplicationContext(), R.string.str_fill_all_fields, Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Toast.makeText(getApplicationContext(), R.string.str_fill_all_fields, Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(getApplicationContext(), R.string.str_fill_all_fields, Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), R.string.str_fill_all_fields, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), R.string.str_fill_all_fields, Toast.LENGTH_SHORT).show();
                }
                /** End of field control */
            }
        });
        /** End of upload video */

        willBeRead = new File(videoUrl);
        // File.length() returns 0 for a missing file, so FILE_SIZE is 0 in that case.
        FILE_SIZE = (int) willBeRead.length();

        mBuilder = new NotificationCompat.Builder(this);
        mBuilder.setContentTitle("Web.tv").setSmallIcon(R.mipmap.ic_webtvlogo);

        // Video chunk size calculating...
        videoChunkSize = (int) ((willBeRead.length() + CHUNK_SIZE - 1) / CHUNK_SIZE);

        try {
            // videoChunkSize is rounded up, so only an empty or missing file gives 0
            // and this line throws ArithmeticException, which the catch turns into the
            // faulty-video toast. onBackPressed there does not end this method: the playback lines
            // below still run.
            videoChunkSizeMath = (100 / videoChunkSize);
            // Worked example: a 1,000,000-byte file gives (1000000 + 262143) / 262144 = 4 chunks,
            // and 100 / 4 = 25 percent per chunk. Above 100 chunks (more than 26,214,400 bytes),
            // the integer division yields 0.
            videoChunkSizeProgress = videoChunkSizeMath;
        } catch (Exception e) {
            Log.e("WEB.TV", e.getLocalizedMessage());
            Toast.makeText(getApplicationContext(), R.string.str_faulty_video, Toast.LENGTH_SHORT).show();
            super.onBackPressed();
        }

        // Starts playback from the plain path at once; onResume, which runs after onCreate, sets
        // the source again from the original URI.
        vvSelectedVideo.setVideoPath(videoUrl);
        vvSelectedVideo.setMediaController(new MediaController(this));
        vvSelectedVideo.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // stopPlayback releases the player, which is why onResume has to set the video source
        // again.
        vvSelectedVideo.stopPlayback();
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // The completion listener is added only once the player is prepared.
        vvSelectedVideo.setOnCompletionListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, the first one included, so returning from the background reloads
        // the video from the start.
        vvSelectedVideo.setVideoURI(uri);
        vvSelectedVideo.setOnPreparedListener(this);
    }

    @Override
    public void onStart() {
        super.onStart(); // Always call the superclass method first
    }

    @Override
    public void onStop() {
        super.onStop(); // Always call the superclass method first
    }

    /**
     * Writes the whole array to path and replaces any existing file, since FileOutputStream opens
     * without append. Errors are only printed, never rethrown, so the caller cannot tell whether
     * the write worked.
     */
    void write(byte[] bytes, String path) {

        OutputStream out = null;
        try {
            out = new BufferedOutputStream(new FileOutputStream(path));
            out.write(bytes);
        } catch (FileNotFoundException ex) {
            ex.printStackTrace();
        } catch (IOException ex) {
            ex.printStackTrace();
        } finally {
            try {
                if (out != null) {
                    // Closing flushes the buffered bytes to disk; without it the data could stay
                    // in the buffer.
                    out.close();
                }
            } catch (FileNotFoundException ex) {
                ex.printStackTrace();
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Serves the channel spinner straight from the Application singleton's channel list. Count,
     * items and rows all come from that list at call time.
     */
    class ChannelAdapter extends BaseAdapter {
        Context context;
        LayoutInflater inflter;

        public ChannelAdapter(Context applicationContext) {
            this.context = applicationContext;
            inflter = (LayoutInflater.from(applicationContext));
        }

        @Override
        public int getCount() {
            return Application.getInstance().channels.size();
        }

        @Override
        public ChannelItem getItem(int i) {
            return Application.getInstance().channels.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The id is simply the position, matching how the channel listener indexes the list.
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // Inflates a new row on every call rather than reusing the passed-in view.
            // BaseAdapter's drop-down view defaults to this method, so the closed spinner and its
            // drop-down list share this layout.
            view = inflter.inflate(R.layout.layout_select_channel, null);

            ChannelItem channelItem = Application.getInstance().channels.get(i);

            ImageView ivChannelLogo = (ImageView) view.findViewById(R.id.ivChannelLogo);
            TextView tvChannelName = (TextView) view.findViewById(R.id.tvChannelName);
            TextView tvChannelFollowers = (TextView) view.findViewById(R.id.tvChannelFollowers);

            tvChannelName.setText(channelItem.getChannelName());
            tvChannelFollowers.setText(channelItem.getChannelFollowersText());

            // Picasso loads the logo asynchronously; fit waits until the ImageView is measured,
            // centerCrop fills it and crops the overflow, and noFade shows the image without the
            // fade-in.
            RequestCreator picassoBigCache = PicassoBigCache.INSTANCE.getPicassoBigCache(Application.getInstance().getApplicationContext()).load(channelItem.getChannelLogo());
            picassoBigCache.noFade();
            picassoBigCache.fit();
            picassoBigCache.centerCrop().into(ivChannelLogo, null);

            return view;
        }
    }

}
