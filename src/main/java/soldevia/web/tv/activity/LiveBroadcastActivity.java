/*
 * Runs a live camera broadcast from a floating system overlay window rather than from the
 * activity's own content view, and attaches a socket chat to it. onCreate inflates the broadcast
 * controls, stacks them over the Broadcaster preview inside a RelativeLayout added to the
 * WindowManager, connects the chat socket and wires the buttons. Tapping start calls API.streamUrl
 * and builds the chat list; the EventStreamUrl event then configures and starts the Broadcaster,
 * and EventChatUserKey logs this user into the channel's chat room. Incoming chat messages are
 * shown newest first, and each arrival schedules removal of the oldest message five seconds later.
 * Pausing shrinks the overlay to a third of the screen and later resumes restore it, while the
 * stop button, the back key and onDestroy stop the timer and take the overlay down.
 */
package soldevia.web.tv.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.RequestCreator;

import io.socket.client.IO;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URISyntaxException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

import soldevia.web.tv.Application;
import soldevia.web.tv.MainActivity;
import soldevia.web.tv.R;
import soldevia.web.tv.adapter.AdapterChatListRecyclerView;
import soldevia.web.tv.broadcast.Broadcaster;
import soldevia.web.tv.events.EventChatUserKey;
import soldevia.web.tv.events.EventStreamUrl;
import soldevia.web.tv.fragments.FragmentChatUserListDialog;
import soldevia.web.tv.model.ChatMessageItem;
import soldevia.web.tv.services.API;
import soldevia.web.tv.utils.PicassoBigCache;
import soldevia.web.tv.utils.UrlProvider;
import soldevia.web.tv.utils.UserSessionManager;

public class LiveBroadcastActivity extends FragmentActivity implements Serializable {
    /**
     * Longest gap, in milliseconds, between touch down and touch up that the overlay drag handler
     * treats as a tap instead of a drag.
     */
    private static int CLICK_ACTION_THRESHOLD = 200;
    public static final int REQUEST_CODE = 1234;
    String instantWatch;
    Boolean success;
    private View layout;
    private WindowManager windowManager;
    private RelativeLayout windowManagerContentLayout;
    WindowManager.LayoutParams params;
    private long lastTouchDown;

    String isSaved="0";
    private RelativeLayout liveBroadcastActivity;
    private RelativeLayout liveBroadcastStartRel;
    private RelativeLayout liveBroadcastStopRel;
    private FrameLayout previewFrameLayout;
    private ImageButton ibtnCameraToggle;
    private ImageButton ibtnCameraLiveOff;
    private ImageButton ibtnFlashLive;
    private ImageButton ibtnFlashLiveOff;
    private RelativeLayout rlStopBroadcast;
    private ImageView profileButton1;
    private TextView globalBroadcastTitle1;
    private ImageView closeButton;
    private ToggleButton liveBrodcastStartButton;
    private EditText liveBroadcastTitleEdit;
    private ProgressBar progressBar;
    private TextView recordTime;
    private UserSessionManager session;

    private ImageView broadcastLiveCloseButton;

    HashMap<String, String> getShareDetails;


    HashMap<String, String> twitterKey;
    private String channelName;
    /**
     * timeInMilliseconds is the run time since startTime, timeSwapBuff the total carried over from
     * earlier stops, and updatedTime their sum, which is what the label shows.
     */
    private long timeInMilliseconds = 0L;
    private long timeSwapBuff = 0L;
    private long updatedTime = 0L;
    private Broadcaster broadcaster;
    private Boolean webtvStatus = false;
    private String broadcastName;
    private String streamName;

    private TextView watchCountSize;
    private HashMap<String, String> userDetails;
    private String webtvLoginUserId;
    private String webtvLoginChannelId;
    private String streamBroadcastId;
    /**
     * Created along with the activity on the main thread, so the timer runnable posted to it
     * updates views on the UI thread.
     */
    private Handler customHandler = new Handler();
    JSONObject streamCode = null;
    JSONObject streamAgent = null;
    int checkShare = 0;
    JSONObject dataObject = null;
    JSONObject countObject = null;
    /**
     * Counts stop taps starting at 1; once it reaches 2 the stop handler only shows a toast.
     */
    private int broadcastLiveCloseCount=1;

    private LinearLayout llChatScreen;
    private RecyclerView rvChatMessageList;
    private AdapterChatListRecyclerView adapterChatListRecyclerView;
    private EditText etChatMessage;
    private ImageButton ibtnSendMessage;
    private ImageView ivUserPhoto;
    private CountDownTimer countDownTimer;
    private ImageButton ibtnShowChatUserList;
    /**
     * Empty until onChatUserKey stores the key received for this user.
     */
    private String chatUserKey="";


    /**
     * Builds the socket client at construction so the field is ready before onCreate registers
     * listeners and connects; a malformed chat server address is rethrown unchecked and aborts
     * creating the activity.
     */
    public LiveBroadcastActivity(){
        try {
            socket = IO.socket(UrlProvider.CHAT_SERVER_URL);
        } catch (URISyntaxException e){
            throw new RuntimeException(e);
        }
    }

    /**
     * Index of the selected channel in Application's channel list, read from the launching intent
     * in onCreate.
     */
    private int channelPosition=0;

    private long startTime = 0L;
    /**
     * Refreshes the elapsed-time label as minutes and zero-padded seconds. The shown time is
     * uptime minus startTime plus timeSwapBuff, so 125000 ms gives secs 125, then mins 2 and secs
     * 5, and the text "2:05". It reposts itself with no delay, so it keeps running on the main
     * thread until customHandler.removeCallbacks drops it.
     */
    private Runnable updateTimerThread = new Runnable() {
        public void run() {
            timeInMilliseconds = SystemClock.uptimeMillis() - startTime;
            updatedTime = timeSwapBuff + timeInMilliseconds;
            int secs = (int) (updatedTime / 1000);
            int mins = secs / 60;
            secs %= 60;
            recordTime.setText(mins + ":" + String.format("%02d", secs));
            customHandler.postDelayed(this, 0);
        }
    };

    /**
     * True only until the first onResume completes.
     */
    private Boolean isFirstAnimate = true;

    private Socket socket;

    //socket on error
    private Emitter.Listener onConnectError = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            LiveBroadcastActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                }
            });
        }
    };

    //socket on login
    private Emitter.Listener onLogin = new Emitter.Listener() {
        @Override
        public void call(Object... args) {

            JSONObject data = (JSONObject) args[0];
            data.toString();

        }
    };

    //socket on new chat message
    private Emitter.Listener onUpdateChat = new Emitter.Listener() {
        @Override
        public void call(Object... args) {

            JSONObject data = (JSONObject) args[0];

            data.toString();

            fillChatMessageList(data);

        }
    };



    /*
    on chat message received
    */
    private void fillChatMessageList(JSONObject data){

        if(data != null){



                // The token names a single item, not a list, because each updatechat payload
                // carries one message object.
                Type listType = new TypeToken<ChatMessageItem>() {
                }.getType();

                final ChatMessageItem messageItem = new GsonBuilder().create().fromJson(data.toString(), listType);

                LiveBroadcastActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        chatMessageItems.add(0, messageItem);
                        adapterChatListRecyclerView.notifyDataSetChanged();

                        // A 5000 ms countdown with 1000 ms ticks where only onFinish acts; the
                        // field keeps only the latest timer, which is the one onDestroy cancels.
                        countDownTimer = new CountDownTimer(5000, 1000) {
                            @Override
                            public void onTick(long millisUntilFinished) {

                            }

                            @Override
                            public void onFinish() {
                                //Remove oldest message from list
                                chatMessageItems.remove(chatMessageItems.size() - 1);


                                // Notifies the adapter right after the removal so the RecyclerView
                                // never draws a list whose size changed without notice.
                                LiveBroadcastActivity.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        adapterChatListRecyclerView.notifyDataSetChanged();
                                    }
                                });

                            }
                        };

                        countDownTimer.start();



                    }
                });


        }

    }

    /**
     * Backing list for the chat adapter; index 0 is the newest message, and entries are added and
     * removed only from code running on the UI thread.
     */
    private ArrayList<ChatMessageItem> chatMessageItems = new ArrayList<>();


    /*
    user key receiver for login chat stream.
    */
    @Subscribe
    public void onChatUserKey(EventChatUserKey event){
        chatUserKey = event.userKey;

        //login on stream yourself
        socket.emit("login", chatUserKey, Application.getInstance().channels.get(channelPosition).getChannelName());



        ibtnShowChatUserList.setVisibility(View.VISIBLE);
        ibtnCameraToggle.setVisibility(View.VISIBLE);
        ibtnFlashLive.setVisibility(View.VISIBLE);




    }

    /*
  show chat message userlist
   */
    private void showChatUserDialog(String chatUserKey, int channelPosition){
        FragmentChatUserListDialog fragmentChatUserListDialog = new FragmentChatUserListDialog();
        fragmentChatUserListDialog.userKey = Application.getInstance().channels.get(channelPosition).getChannelName();
        fragmentChatUserListDialog.userName = chatUserKey;
        fragmentChatUserListDialog.show(getSupportFragmentManager(), "fragmentChatUserListDialog");
    }

    /**
     * On API 23 and later, when drawing over other apps is not yet allowed, opens the system
     * settings page for this package with REQUEST_CODE so the answer returns to onActivityResult.
     * Below API 23 there is no runtime check and nothing happens.
     */
    public void checkDrawOverlayPermission() {
        if (Build.VERSION.SDK_INT >= 23) {
            // check if we already  have permission to draw over other apps
            if (!Settings.canDrawOverlays(Application.getInstance().getApplicationContext())) {
// if not construct intent to request permission
                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName()));
// request permission via start activity for result
                startActivityForResult(intent, REQUEST_CODE);
            }
        }
    }

    /**
     * Uses the given view's window token, so the view must be attached to a window;
     * HIDE_NOT_ALWAYS leaves a keyboard that was forced open.
     */
    protected void hideKeyboard(View view)
    {
        InputMethodManager in = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        in.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Only the return from the overlay permission screen, identified by REQUEST_CODE, is handled
     * here.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE) {
            if (Build.VERSION.SDK_INT >= 23) {
                Settings.canDrawOverlays(this);
            }
        }
    }

    public void onBackPressed()
    {
        super.onBackPressed();
    }

    /**
     * Both orientations rebuild full-screen overlay parameters from the current display metrics,
     * whose width and height swap on rotation, and make the controls and the preview fill the
     * container before the window is relaid out.
     */
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        switch(newConfig.orientation) {
            case Configuration.ORIENTATION_LANDSCAPE:
                params = new WindowManager.LayoutParams(
                        Resources.getSystem().getDisplayMetrics().widthPixels,
                        Resources.getSystem().getDisplayMetrics().heightPixels,
                        WindowManager.LayoutParams.TYPE_PHONE,
                        WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                        PixelFormat.TRANSLUCENT);
                layout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT));
                broadcaster.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
                windowManager.updateViewLayout( windowManagerContentLayout, params );
                break;
            case Configuration.ORIENTATION_PORTRAIT:
                params = new WindowManager.LayoutParams(
                        Resources.getSystem().getDisplayMetrics().widthPixels,
                        Resources.getSystem().getDisplayMetrics().heightPixels,
                        WindowManager.LayoutParams.TYPE_PHONE,
                        WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                        PixelFormat.TRANSLUCENT);
                layout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
                broadcaster.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
                windowManager.updateViewLayout( windowManagerContentLayout, params );
                break;
        }
    }

    /**
     * The activity window holds only an empty layout; the real controls are inflated with the
     * application context into layout, which is then placed in the overlay window. The Broadcaster
     * has to exist before it is added to the overlay, socket listeners are attached before
     * connect, and channelPosition is read before any button can use it.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.empty_layout);
        // Inflated with a null parent, so the root's own layout params are dropped until it is
        // added to windowManagerContentLayout with explicit MATCH_PARENT params.
        layout = LayoutInflater.from(getApplicationContext()).inflate(R.layout.activity_live_broadcast, null, false);
        session = UserSessionManager.getInstance();

        closeButton = (ImageView) layout.findViewById(R.id.closeButton);
        globalBroadcastTitle1 = (TextView) layout.findViewById(R.id.globalBroadcastTitle1);
        liveBrodcastStartButton = (ToggleButton) layout.findViewById(R.id.liveBrodcastStartButton);

        ibtnCameraLiveOff = (ImageButton) layout.findViewById(R.id.ibtnCameraLiveOff);
        ibtnFlashLiveOff = (ImageButton) layout.findViewById(R.id.ibtnFlashLiveOff);
        liveBroadcastActivity = (RelativeLayout) layout.findViewById(R.id.liveBroadcastActivity);
        broadcastLiveCloseButton = (ImageView) layout.findViewById(R.id.broadcastLiveCloseButton);
        progressBar = (ProgressBar) layout.findViewById(R.id.progressBar);
        liveBroadcastTitleEdit = (EditText) layout.findViewById(R.id.liveBroadcastTitleEdit);

        ibtnShowChatUserList = (ImageButton) layout.findViewById(R.id.ibtnShowChatUserList);
        ibtnShowChatUserList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showChatUserDialog(chatUserKey, channelPosition);
            }
        });


        rlStopBroadcast = (RelativeLayout) layout.findViewById(R.id.rlStopBroadcast);
        rlStopBroadcast.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                progressBar.setVisibility(View.VISIBLE);

                // broadcastLiveCloseCount starts at 1, so only the first tap stops the stream, the
                // timer and the overlay, and a later tap only shows a toast. The orientation lock
                // taken at start is handed back to the sensor before finishing.
                if(broadcastLiveCloseCount < 2){
                    broadcastLiveCloseCount += 1;
                    broadcaster.stopBroadcast();
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                    // Folds the elapsed run time into timeSwapBuff before the label is reset to
                    // its initial text.
                    timeSwapBuff += timeInMilliseconds;
                    customHandler.removeCallbacks(updateTimerThread);
                    recordTime.setText(getString(R.string.str_test_timer_video_capture));
                    finish();
                    // The overlay lives in the WindowManager rather than in the activity, so
                    // finish alone would leave it on screen.
                    windowManager.removeView(windowManagerContentLayout);
                }else{
                    Toast.makeText(getApplicationContext(),"canlı yayın kapatılıyor.",Toast.LENGTH_SHORT).show();
                }


            }
        });

        profileButton1 = (ImageView) layout.findViewById(R.id.profileButton1);
        profileButton1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            }
        });

        liveBroadcastStartRel = (RelativeLayout) layout.findViewById(R.id.liveBroadcastStartRel);
        liveBroadcastStopRel = (RelativeLayout) layout.findViewById(R.id.liveBroadcastStopRel);


        ibtnFlashLive = (ImageButton) layout.findViewById(R.id.ibtnFlashLive);


        session.getUserInfo();
        session.getChannelDetails();


        channelName = Application.getInstance().channels.get(0).getChannelName();

        webtvStatus = true;

        recordTime = (TextView) layout.findViewById(R.id.recordTime);
        recordTime.setText(getResources().getString(R.string.str_test_timer_video_capture));



        userDetails = session.getUserDetails();
        webtvLoginUserId = userDetails.get("userId");
        HashMap<String, String> channelDetails = session.getChannelDetails();
        webtvLoginChannelId = channelDetails.get("channelId");
        watchCountSize = (TextView) layout.findViewById(R.id.watchCountSize);

        // Starts MainActivity on top without finishing this activity, so onPause shrinks the
        // overlay instead of removing it.
        closeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent s=new Intent(getApplicationContext(), MainActivity.class);
                startActivity(s);
            }
        });


        // Returns false so the touch still reaches child views after the keyboard is hidden.
        liveBroadcastActivity.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event)
            {
                hideKeyboard(v);
                return false;
            }
        });


        // Sets white text on both gaining and losing focus.
        liveBroadcastTitleEdit.setOnFocusChangeListener(new View.OnFocusChangeListener()
        {
            public void onFocusChange(View v, boolean hasFocus)
            {
                ((EditText) v).setTextColor(Color.WHITE);
            }
        });



        previewFrameLayout = (FrameLayout) layout.findViewById(R.id.previewFrameLayout);
        ibtnCameraToggle = (ImageButton) layout.findViewById(R.id.ibtnCameraToggle);
        // Later added as the first child of the overlay container so the controls added after it
        // draw above its preview.
        broadcaster = new Broadcaster(getBaseContext());


        InputMethodManager imm = (InputMethodManager) LiveBroadcastActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(liveBroadcastTitleEdit, InputMethodManager.SHOW_IMPLICIT);



        // Defaults to 0 when the caller passes no index; every later channel lookup in the start
        // button, chat login and user-list dialog depends on it.
        channelPosition = getIntent().getIntExtra("channelPosition", 0);

        // Both connection failures share one listener; onDestroy removes the same three listeners
        // before disconnecting.
        socket.on(Socket.EVENT_CONNECT_ERROR, onConnectError);
        socket.on(Socket.EVENT_CONNECT_TIMEOUT, onConnectError);

        socket.on("updatechat", onUpdateChat);


        socket.connect();

        windowManager = (WindowManager)getSystemService(WINDOW_SERVICE);
        // TYPE_PHONE places the window above other apps, which needs the overlay permission;
        // FLAG_KEEP_SCREEN_ON keeps the display awake while it is shown, and TRANSLUCENT gives the
        // window an alpha channel.
        params = new WindowManager.LayoutParams(
                Resources.getSystem().getDisplayMetrics().widthPixels,
                Resources.getSystem().getDisplayMetrics().heightPixels,
                WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, PixelFormat.TRANSLUCENT);

        // Anchoring to top-left makes x and y plain offsets from the screen corner, which the drag
        // handler adds to; the window starts 100 px down.
        params.gravity = Gravity.TOP | Gravity.LEFT;
        params.x = 0;
        params.y = 100;
        // The overlay window takes input focus, so its key events do not reach the activity; this
        // container catches back itself with the same steps as onKeyDown.
        windowManagerContentLayout = new RelativeLayout(getApplicationContext()){
            @Override
            public boolean dispatchKeyEvent(KeyEvent event) {
                int keyCode = event.getKeyCode();
                // Stops the stream and the clock, finishes, opens MainActivity and removes the
                // overlay, then consumes the key so it goes no further.
                if (keyCode == KeyEvent.KEYCODE_BACK  ) {
                    broadcaster.stopBroadcast();
                    timeSwapBuff += timeInMilliseconds;
                    customHandler.removeCallbacks(updateTimerThread);
                    recordTime.setText(getResources().getString(R.string.str_test_timer_video_capture));
                    finish();
                    Intent s=new Intent(getApplicationContext(), MainActivity.class);
                    startActivity(s);
                    windowManager.removeView(windowManagerContentLayout);

                    return true;
                }
                return super.dispatchKeyEvent(event);
            }

        };
        // Added first so it lies beneath the controls added next.
        windowManagerContentLayout.addView(broadcaster, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        windowManagerContentLayout.addView(layout, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

        checkDrawOverlayPermission();
        // From here the overlay must be removed through windowManager before the activity goes
        // away, which the stop button, the back handlers and onDestroy do.
        windowManager.addView( windowManagerContentLayout, params);

        // Drags the overlay by the finger's raw screen movement and treats a short press as a tap.
        // Example: a down at raw (300, 500) with params at (0, 100), then a move to (340, 520),
        // sets params to (40, 120).
        windowManagerContentLayout.setOnTouchListener(new View.OnTouchListener() {
            private int initialX;
            private int initialY;
            private float initialTouchX;
            private float initialTouchY;
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch( event.getAction() ) {
                    case MotionEvent.ACTION_DOWN:
                        initialX = params.x;
                        initialY = params.y;
                        initialTouchX = event.getRawX();
                        initialTouchY = event.getRawY();
                        lastTouchDown = System.currentTimeMillis();
                        break;
                    case MotionEvent.ACTION_UP:
                        // A release within 200 ms of the down counts as a tap and brings this
                        // activity forward with SINGLE_TOP and CLEAR_TOP so a running instance is
                        // reused; time alone decides, so a very quick short drag also counts.
                        if (System.currentTimeMillis() - lastTouchDown < CLICK_ACTION_THRESHOLD){
                            Intent intent = new Intent(Application.getInstance().getApplicationContext(), LiveBroadcastActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        params.x = initialX + (int) (event.getRawX() - initialTouchX);
                        params.y = initialY + (int) (event.getRawY() - initialTouchY);

                        windowManager.updateViewLayout(windowManagerContentLayout, params);

                        break;
                    default:
                        // Other actions are not consumed, so they keep their default handling.
                        return false;
                }
                return true;
            }
        });


        // Locks the current orientation for the broadcast, which the stop button later releases;
        // only a tap that leaves the toggle checked does any further work.
        liveBrodcastStartButton.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View arg0)
            {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
                if(liveBrodcastStartButton.isChecked())
                {
                    broadcastName = liveBroadcastTitleEdit.getText().toString();
                    // An empty title falls back to the selected channel's name.
                    if(TextUtils.isEmpty(broadcastName)){
                        broadcastName = Application.getInstance().channels.get(channelPosition).getChannelName();
                    }

                    try {
                        broadcastName = URLEncoder.encode(broadcastName, "UTF-8");
                    }catch (UnsupportedEncodingException err){
                        Log.e("error",err.toString());
                    }
                      // URLEncoder turns spaces into "+" and a literal "+" into "%2B", so
                      // replacing "+" afterwards restores only the spaces: "Live a&b" becomes
                      // "Live+a%26b" and then "Live a%26b".
                      broadcastName = broadcastName.replaceAll("\\+", " ");

                    progressBar.setVisibility(View.VISIBLE);


                    // The save flag is sent as "1" or "0" from the session's live-stream save
                    // setting; the broadcaster itself is only started once an EventStreamUrl
                    // reaches onStreamUrl.
                    API.streamUrl(Application.getInstance().channels.get(channelPosition).getChannelId(), Application.getInstance().userInfo.getUserId(), broadcastName, Application.getSessionManager().getLiveStreamSaveStatus() ? "1" : "0" );

                    hideKeyboard(liveBrodcastStartButton);
                    liveBroadcastStartRel.setVisibility(View.GONE);
                    liveBroadcastStopRel.setVisibility(View.VISIBLE);

                    progressBar.setVisibility(View.GONE);
                    // The clock starts now and is restarted from zero when onStreamUrl runs.
                    startTime = SystemClock.uptimeMillis();
                    customHandler.postDelayed(updateTimerThread, 0);

                    Log.e("LiveURL : ", streamUrl);



                    // The chat view is built on each checked tap and appended to llChatScreen.
                    LinearLayout llchatLayout =  (LinearLayout) (LayoutInflater.from(Application.getInstance().getApplicationContext()).inflate(R.layout.layout_chat_screen, null, false));

                    rvChatMessageList = (RecyclerView) llchatLayout.findViewById(R.id.rvChatMessageList);
                    // Vertical scrolling is disabled and the layout is reversed, so item 0, the
                    // newest message, sits at the bottom and older ones stack above it until their
                    // timers remove them.
                    LinearLayoutManager layoutManager = new LinearLayoutManager(Application.getInstance().getApplicationContext()) {
                        @Override
                        public boolean canScrollVertically() {
                            return false;
                        }
                    };
                    layoutManager.setReverseLayout(true);


                    // Built over chatMessageItems; fillChatMessageList changes that list and then
                    // notifies this adapter.
                    adapterChatListRecyclerView = new AdapterChatListRecyclerView(chatMessageItems);
                    rvChatMessageList.setHasFixedSize(true);
                    rvChatMessageList.setLayoutManager(layoutManager);
                    rvChatMessageList.setItemAnimator(new DefaultItemAnimator());
                    rvChatMessageList.setAdapter(adapterChatListRecyclerView);

                    llChatScreen = (LinearLayout) layout.findViewById(R.id.llChatScreen);
                    llChatScreen.addView(llchatLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

                    LinearLayout llChatMessageSend = ((LinearLayout) llchatLayout.findViewById(R.id.llChatMessageSend));
                    // The message input row is hidden, so the broadcaster sees incoming messages
                    // only; the send wiring below still belongs to that row.
                    llChatMessageSend.setVisibility(View.GONE);




                    //SET PICASSO CALL FOR LOADING USER IMAGE
                    ivUserPhoto = (ImageView) llchatLayout.findViewById(R.id.ivUserPhoto);
                    // fit waits for ivUserPhoto to be measured and resizes the avatar to its
                    // bounds, and centerCrop then fills those bounds without stretching.
                    RequestCreator requestCreator = PicassoBigCache.INSTANCE.getPicassoBigCache(Application.getInstance().getApplicationContext())
                            .load(Application.getInstance().userInfo.getUserAvatar());
                    requestCreator.noFade();
                    requestCreator.fit();
                    requestCreator.centerCrop()
                            .into(ivUserPhoto, null);



                    ibtnSendMessage = (ImageButton) llchatLayout.findViewById(R.id.ibtnSendMessage);
                    ibtnSendMessage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {


                            // Blank input is never sent, and the field is cleared only after the
                            // chat event is emitted.
                            if (!TextUtils.isEmpty(etChatMessage.getText().toString())) {
                                socket.emit("chat", etChatMessage.getText().toString());

                                etChatMessage.setText("");

                            }

                        }
                    });

                    etChatMessage = (EditText) llchatLayout.findViewById(R.id.etChatMessage);
                    etChatMessage.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                            // Shows the send button only while there is text, matching the empty
                            // check in the send handler.
                            if (s.length() > 0){
                                ibtnSendMessage.setVisibility(View.VISIBLE);
                            }else{
                                ibtnSendMessage.setVisibility(View.INVISIBLE);
                            }

                        }

                        @Override
                        public void afterTextChanged(Editable s) {

                        }
                    });


                    // Chat login happens later, in onChatUserKey, once an EventChatUserKey
                    // arrives.
                    API.createChatUser(Application.getInstance().channels.get(channelPosition).getChannelId());



                }

            }
        });




        ibtnCameraToggle.setOnClickListener(new View.OnClickListener()
        {

            public void onClick(View arg0)
            {

                LiveBroadcastActivity localLiveBroadcastActivity = LiveBroadcastActivity.this;
                int  i = 0;
                // Camera 0 switches to 1 and any other id switches back to 0; moving to camera 1
                // also resets the flash icon to off.
                if (Broadcaster.cameraId == 0)
                {

                    i = 1;

                    ibtnFlashLive.setImageResource(R.mipmap.ic_flash_off);
                }


                localLiveBroadcastActivity.broadcaster.initCamera(i);
            }

        });

        ibtnFlashLive.setOnClickListener(new View.OnClickListener()
        {

            public void onClick(View arg0)
            {

                Broadcaster localBroadcaster = LiveBroadcastActivity.this.broadcaster;
                // Broadcaster.isFlash is static, so the icon follows the broadcaster's own flash
                // flag rather than state held in this activity.
                if (Broadcaster.isFlash )
                {
                    localBroadcaster.closeFlash();
                    ibtnFlashLive.setImageResource(R.mipmap.ic_flash_off);
                }
                else
                {
                    localBroadcaster.openFlash();
                    ibtnFlashLive.setImageResource(R.mipmap.ic_flash_on);

                }

            }

        });

        ibtnCameraLiveOff.setOnClickListener(new View.OnClickListener()
        {

            public void onClick(View Parameter)
            {
                LiveBroadcastActivity localLiveBroadcastActivity = LiveBroadcastActivity.this;
                int  i = 0;
                // Same switching rule as ibtnCameraToggle, for the second camera button.
                if (Broadcaster.cameraId == 0)
                {

                    i = 1;

                    ibtnFlashLive.setImageResource(R.mipmap.ic_flash_off);
                }


                localLiveBroadcastActivity.broadcaster.initCamera(i);
            }
        });

        ibtnFlashLiveOff.setOnClickListener(new View.OnClickListener()
        {

            public void onClick(View Parameter)
            {
                Broadcaster localBroadcaster = LiveBroadcastActivity.this.broadcaster;
                // Same flash toggle as ibtnFlashLive, updating this button's own icon.
                if (Broadcaster.isFlash)
                {
                    localBroadcaster.closeFlash();
                    ibtnFlashLiveOff.setImageResource(R.mipmap.ic_flash_off);
                }
                else
                {
                    localBroadcaster.openFlash();
                    ibtnFlashLiveOff.setImageResource(R.mipmap.ic_flash_on);

                }
            }
        });

    }

    public void onDestroy() {
        super.onDestroy();

        //      Remove socket listeners
        socket.off(Socket.EVENT_CONNECT_ERROR, onConnectError);
        socket.off(Socket.EVENT_CONNECT_TIMEOUT, onConnectError);


        //update chat stream off
        socket.off("updatechat", onUpdateChat);
        // Listeners are removed before disconnecting so no chat callback reaches the activity once
        // it is destroyed.
        socket.disconnect();

        // The stop button and back remove the timer and the overlay before finishing; a screen
        // destroyed another way removes them here.
        customHandler.removeCallbacks(updateTimerThread);
        if (windowManagerContentLayout.getParent() != null) {
            windowManager.removeView(windowManagerContentLayout);
        }

        // Null until the first chat message arrives.
        if(countDownTimer != null) {
            countDownTimer.cancel();
        }


    }

    /**
     * Handles back when the activity window rather than the overlay has focus, with the same steps
     * as the overlay's key handler; other keys go to the default handling.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK  ) {


            broadcaster.stopBroadcast();
            timeSwapBuff += timeInMilliseconds;
            customHandler.removeCallbacks(updateTimerThread);
            recordTime.setText(getResources().getString(R.string.str_test_timer_video_capture));
            finish();
            Intent goHome=new Intent(getApplicationContext(),MainActivity.class);
            startActivity(goHome);
            windowManager.removeView(windowManagerContentLayout);

            return true;

        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        // These controls stay hidden while the overlay is small and are shown again by onResume.
        ibtnCameraToggle.setVisibility(View.GONE);
        ibtnFlashLive.setVisibility(View.GONE);
        rlStopBroadcast.setVisibility(View.GONE);
        ibtnShowChatUserList.setVisibility(View.GONE);

        // A third of the display in each dimension, so 1080 by 1920 becomes 360 by 640.
        params = new WindowManager.LayoutParams(
                Resources.getSystem().getDisplayMetrics().widthPixels / 3,
                Resources.getSystem().getDisplayMetrics().heightPixels / 3,
                WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                PixelFormat.TRANSLUCENT);

        // The stop button and back remove the overlay before the pause that finishing brings.
        if (windowManagerContentLayout.getParent() != null) {
            windowManager.updateViewLayout(windowManagerContentLayout, params);
        }


    }

    @Override
    protected void onResume() {
        super.onResume();

        // The first resume follows onCreate, where the overlay is already full size, so only later
        // resumes restore the full size and the controls.
        if(!isFirstAnimate) {

            params = new WindowManager.LayoutParams(
                    Resources.getSystem().getDisplayMetrics().widthPixels,
                    Resources.getSystem().getDisplayMetrics().heightPixels,
                    WindowManager.LayoutParams.TYPE_PHONE,
                    WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                    PixelFormat.TRANSLUCENT);

            ibtnCameraToggle.setVisibility(View.VISIBLE);
            ibtnFlashLive.setVisibility(View.VISIBLE);
            rlStopBroadcast.setVisibility(View.VISIBLE);
            ibtnShowChatUserList.setVisibility(View.VISIBLE);


            windowManager.updateViewLayout(windowManagerContentLayout, params);
        }

        isFirstAnimate = false;

    }

    /**
     * Set from EventStreamUrl and passed to the broadcaster as its uri; empty until then.
     */
    private String streamUrl = "";

    @Override
    public void onStart() {
        super.onStart();
        try
        {
            // Guarded because onStart runs again after every stop, and EventBus throws when the
            // same subscriber registers twice.
            if(! EventBus.getDefault().isRegistered(this)){
                EventBus.getDefault().register(this);
            }
        }catch (Exception e){
            Log.e("WEB.TV", e.getLocalizedMessage(), e );
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        try
        {
            // With the activity unregistered from here until the next onStart, stream and chat key
            // events posted in that span are not delivered here.
            EventBus.getDefault().unregister(this);
        }catch (Exception e){
            Log.e("WEB.TV", e.getLocalizedMessage(), e );
        }

    }

    @Subscribe
    public void onStreamUrl(EventStreamUrl event){
        progressBar.setVisibility(View.GONE);

        // A null event sends the user to MainActivity without starting the broadcaster.
        if(event != null ){
            streamUrl = event.url;
            // event.type is kept as the stream name.
            streamName = event.type;

            startTime = SystemClock.uptimeMillis();
            customHandler.postDelayed(updateTimerThread, 0);

            new StringBuilder("EventStreamUrlResponse : ").append(event.url);

            // Every option is set before startBroadcast. A GOP of 60 frames at 30 fps gives a
            // keyframe every 2 seconds, and the audio bitrate works out to 32768 × 3 = 98304.
            broadcaster.setOption("uri", streamUrl);
            broadcaster.setOption("video_bitrate", 256000);
            broadcaster.setOption("video_quality", 28.0);
            broadcaster.setOption("preset", "ultrafast");
            broadcaster.setOption("framerate", 30);
            broadcaster.setOption("gopsize", 60);
            broadcaster.setOption("audio_bitrate", 32768 * 3);
            broadcaster.startBroadcast();
        }else{
            startActivity(new Intent(getApplicationContext(), MainActivity.class));
        }

    }



}
