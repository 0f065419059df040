/*
 * Runs a multi-party video conference screen over two socket.io connections: one carries
 * signalling, the other room chat. onCreate wires every listener and connects both sockets. It
 * then gets an access key, from the intent or from an API reply delivered as
 * ConferenceEventAccessKey, and asks for ICE servers. The ICE reply triggers "access", whose reply
 * places the local user at index 0. The user-list reply then opens one sending connection and one
 * receiving connection per participant, each offering via "receiveMediaFrom". Answers, candidates,
 * leaves and tile selection find users by index across parallel lists. initWebRTC, gated by
 * permissions, must finish before the user-list reply arrives.
 */
package soldevia.web.tv.conference;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Vibrator;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import io.socket.client.IO;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.webrtc.AudioSource;
import org.webrtc.AudioTrack;
import org.webrtc.Camera1Enumerator;
import org.webrtc.CameraEnumerator;
import org.webrtc.CameraVideoCapturer;
import org.webrtc.DataChannel;
import org.webrtc.EglBase;
import org.webrtc.IceCandidate;
import org.webrtc.Logging;
import org.webrtc.MediaConstraints;
import org.webrtc.MediaStream;
import org.webrtc.PeerConnection;
import org.webrtc.PeerConnectionFactory;
import org.webrtc.RendererCommon;
import org.webrtc.SdpObserver;
import org.webrtc.SessionDescription;
import org.webrtc.SurfaceViewRenderer;
import org.webrtc.VideoCapturer;
import org.webrtc.VideoRenderer;
import org.webrtc.VideoSource;
import org.webrtc.VideoTrack;

import soldevia.web.tv.Application;
import soldevia.web.tv.R;
import soldevia.web.tv.adapter.ConferenceAdapterEventList;
import soldevia.web.tv.adapter.ConferenceAdapterVideoChatList;
import soldevia.web.tv.events.ConferenceEventAbondenedCall;
import soldevia.web.tv.events.ConferenceEventAccessKey;
import soldevia.web.tv.events.ConferenceEventBroadcast;
import soldevia.web.tv.events.ConferenceEventCloseDialog;
import soldevia.web.tv.events.ConferenceEventFinish;
import soldevia.web.tv.events.ConferenceEventIncomingCallResponse;
import soldevia.web.tv.events.ConferenceEventKickedUser;
import soldevia.web.tv.events.ConferenceEventLeftTheConference;
import soldevia.web.tv.events.ConferenceEventSelectVideoChatUser;
import soldevia.web.tv.events.ConferenceEventSendMessage;
import soldevia.web.tv.events.ConferenceEventStart;
import soldevia.web.tv.events.EventChatUserKey;
import soldevia.web.tv.fragments.ConferenceFragmentBroadcastDialog;
import soldevia.web.tv.fragments.ConferenceFragmentChatListDialog;
import soldevia.web.tv.fragments.ConferenceFragmentLeftRoomDialog;
import soldevia.web.tv.fragments.ConferenceFragmentStartInfoDialog;
import soldevia.web.tv.fragments.ConferenceFragmentUserListDialog;
import soldevia.web.tv.model.ChatSystemMessage;
import soldevia.web.tv.model.ConferenceBroadcastClientStatus;
import soldevia.web.tv.model.ConferenceBroadcastEnabledClients;
import soldevia.web.tv.model.ConferenceChatMessageItem;
import soldevia.web.tv.model.ConferenceEventContent;
import soldevia.web.tv.model.ConferenceIceServer;
import soldevia.web.tv.model.ConferenceUser;
import soldevia.web.tv.model.ConferenceUserAudioStatus;
import soldevia.web.tv.model.result.ConferenceResultAccess;
import soldevia.web.tv.model.result.ConferenceResultCandidate;
import soldevia.web.tv.model.result.ConferenceResultError;
import soldevia.web.tv.model.result.ConferenceResultIceServers;
import soldevia.web.tv.model.result.ConferenceResultIncomingCall;
import soldevia.web.tv.model.result.ConferenceResultReceiveMediaAnswer;
import soldevia.web.tv.model.result.ConferenceResultStringResponse;
import soldevia.web.tv.model.result.ConferenceResultUser;
import soldevia.web.tv.model.result.ConferenceResultUserList;
import soldevia.web.tv.services.API;
import soldevia.web.tv.utils.PercentFrameLayout;
import soldevia.web.tv.utils.UrlProvider;
import soldevia.web.tv.utils.Util;

/**
 * Socket listeners and WebRTC observer callbacks run on threads other than the UI thread, so every
 * view change they make is wrapped in runOnUiThread. The shared lists below are read and changed
 * from both kinds of threads.
 */
public class ConferenceActivity extends AppCompatActivity {

    //conference
    public static final int PERMISSION_FOR_CONFERENCE = 1;
    /**
     * Filled from the "conferenceKey" intent extra or later by onConferenceAccessKey. It is sent
     * in the "access" emit only after the ICE server list has arrived.
     */
    public String accessKey = "";
    /**
     * Request code passed to the system permission request and matched again in
     * onRequestPermissionsResult.
     */
    private static final int PERMISSION_REQUEST_CODE = 200;
    /**
     * Order matters: onRequestPermissionsResult checks grantResults[0] to grantResults[3] by
     * position, so these four entries must stay in this order and count.
     */
    String[] conferencePermissions = new String[]{
            android.Manifest.permission.CAMERA,
            android.Manifest.permission.RECORD_AUDIO,
            android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
            android.Manifest.permission.READ_EXTERNAL_STORAGE};
    HashMap<String, String> permissionPostData = new HashMap<>();
    private RecyclerView rvVideoChatUserList = null;
    private RecyclerView rvEventList = null;
    /**
     * Each dialog field is replaced by a new instance every time its dialog is opened, and stays
     * null until then. Code that reaches a dialog checks for null and isVisible first.
     */
    private ConferenceFragmentUserListDialog fragmentUserListDialog = null;
    private ConferenceFragmentBroadcastDialog fragmentConferenceBroadcastDialog = null;
    private ConferenceFragmentChatListDialog fragmentChatListDialog = null;
    private ConferenceFragmentStartInfoDialog fragmentInfoDialog = null;
    private ConferenceFragmentLeftRoomDialog fragmentLeftRoomDialog = null;

    private LinearLayoutManager linearLayoutManager;
    private LinearLayoutManager linearLayoutManagerEventList;

    /**
     * Cleared and refilled on every onIceServers reply. initWebRTC hands this same list object to
     * the RTCConfiguration used for every peer connection.
     */
    private ArrayList<PeerConnection.IceServer> iceServers = new ArrayList<>();

    /**
     * userList, mediaStreamList and peerConnectionList are read by the same index. Answers, leaves
     * and tile selection find a user's index in userList and then use that index in the other
     * lists. Index 0 is the local user, its own stream and its sending connection. Any insert or
     * remove has to touch all three lists at the same position. Users whose streams have not
     * arrived yet come last in userList and peerConnectionList, after mediaStreamList's size.
     */
    private ArrayList<ConferenceUser> userList = new ArrayList<>();
    /**
     * Callers waiting to be admitted. The badge tvIncomingCallListSize shows its size. Entries are
     * removed by caller id when a call is abandoned or answered.
     */
    private ArrayList<ConferenceUser> incomingCallList = new ArrayList<>();
    /**
     * Short-lived notices shown in rvEventList. refreshEventList appends to it and its timers
     * remove from the front, so the oldest entry goes first.
     */
    private ArrayList<ConferenceEventContent> eventContentList = new ArrayList<>();
    /**
     * Chat history with the newest message at index 0, because fillChatMessageList always inserts
     * at the front.
     */
    private ArrayList<ConferenceChatMessageItem> chatMessageItems = new ArrayList<>();

    private ArrayList<PeerConnection> peerConnectionList = new ArrayList<>();
    /**
     * Index 0 is the local stream, added in initWebRTC before any remote stream can arrive through
     * PCObserver.onAddStream.
     */
    private ArrayList<MediaStream> mediaStreamList = new ArrayList<>();
    private ArrayList<String> broadcastEnabledClients = new ArrayList<>();
    /**
     * isCallingRoom is true while the next press of the call button places a call, and
     * startConference flips it after each press. isConferenceBroadcasting becomes true in
     * onConferenceBroadcast and false when the broadcast button stops it.
     */
    private boolean isMute = true,
                    isCameraActive = true,
                    isMicrophoneActive = true,
                    isConferenceBroadcasting = false,
                    isCallingRoom = true;
    /**
     * Index of the tile whose video is drawn in the large localRender surface. It is used in
     * userList, mediaStreamList and peerConnectionList alike, and 0 means the local user.
     */
    private int position = 0;

    private ImageButton ibtnUserList,
            ibtnCall,
            ibtnCamera,
            ibtnMicrophone,
            ibtnChangeCamera,
            ibtnBroadcastConference,
            ibtnChat,
            ibtnSettings,
            ibtnMuteUser,
            ibtnSetMuteState,
            ibtnBroadcastAddRemove;

    private Vibrator vibrator = null;
    private TextView tvIncomingCallListSize,
            tvIncomingMessageListSize,
            tvRandomMessage;
    private LinearLayout llUserControls, llLiveStatus;

    private String chatUserKey = "";
    /**
     * Set after the first incoming call vibrates. Nothing in this class resets it, so later
     * incoming calls do not vibrate.
     */
    private boolean isVibrated = false;

    /**
     * Index into Application's channel list. It is used only when the channelId or channelName
     * extras are empty.
     */
    private int channelPosition = 0;
    /**
     * Counts chat messages that arrive while the chat dialog is closed. The chat button resets it
     * to 0 and hides its badge.
     */
    private int unreadMessageSize = 0;
    /**
     * True while a one-second preview timer is pending, so a burst of messages starts one timer
     * rather than one per message. The timer's finish sets it back to false.
     */
    private boolean isMessageTimerFinish = false;

    private String channelId = "";
    private String channelName = "";
    private String userId = "";
    /**
     * Created on the UI thread in field initialisation, so runnables posted to it, such as
     * decor_view_settings, run on the UI thread.
     */
    private Handler mHandler = new Handler();

    private ChatSystemMessage chatSystemMessage = null;

    private Socket chatSocket;
    {
        try {
            chatSocket = IO.socket(UrlProvider.CHAT_SERVER_URL);
        } catch (URISyntaxException e) {
            throw new RuntimeException(e);
        }
    }

    private Socket socket;
    {
        // Signalling socket. Building it in an initializer means both sockets exist before
        // onCreate registers listeners on them.
        try {
            IO.Options options = new IO.Options();
            JSONObject json = new JSONObject();

            try {
                json.put("path", "/conference");

            } catch (JSONException ex) {
                Log.e("MEDIA.APP", ex.getLocalizedMessage(), ex);
            }
            // With forceNew off, the socket.io client may reuse an existing connection manager to
            // the same server rather than opening a separate one.
            options.forceNew = false;
            options.path = "/conference";
            // In the socket.io client the URL path selects the namespace and options.path the
            // transport endpoint; both are set to /conference here.
            socket = IO.socket("https://wc.media.example:8890/conference", options);
        } catch (URISyntaxException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Only the latest timer of each kind is kept in these fields, because each new one overwrites
     * the last. onDestroy cancels only those latest ones.
     */
    private CountDownTimer countDownTimer, countDownTimerMessage;

    // WebRTC Components
    private EglBase rootEglBase;
    private VideoCapturer videoCapturer;
    public static final String VIDEO_TRACK_ID = "videoPN";
    public static final String AUDIO_TRACK_ID = "audioPN";
    public static final String LOCAL_MEDIA_STREAM_ID = "localStreamPN";

    /**
     * The single large surface. Despite its name, onSelectChatUser moves it to whichever stream is
     * selected, so it can show a remote participant.
     */
    private SurfaceViewRenderer localRender;
    private PercentFrameLayout localRenderLayout;
    private VideoSource localVideoSource;

    /**
     * The one renderer attached to the selected stream's video track. onSelectChatUser detaches it
     * and builds a fresh one bound to localRender on every selection.
     */
    private VideoRenderer videoRenderer;
    private PeerConnectionFactory peerConnectionFactory;

    /**
     * The sending connection at index 0 of peerConnectionList. It carries mediaStream and its
     * offer is sent with the local user's own id.
     */
    private PeerConnection localPeerConnection;
    private PeerConnection.RTCConfiguration rtcConfiguration;
    /**
     * Holds only the most recently created receiving connection. Every receiving connection is
     * also kept in peerConnectionList at its user's index.
     */
    private PeerConnection remotePeerConnection;

    /**
     * Both observers are replaced for each new connection. Afterwards sdpObserver refers to the
     * last one created, and that instance is passed as the observer for every setLocalDescription
     * and setRemoteDescription call.
     */
    private PCObserver pcObserver;
    private SDPObserver sdpObserver;
    private MediaStream mediaStream;
    private AudioTrack localAudioTrack;
    private VideoTrack localVideoTrack;

    private ConferenceResultReceiveMediaAnswer resultConferenceReceiveMediaAnswer;
    private ConferenceResultError resultError;
    /**
     * Null until the "access" reply arrives. The owner flag and room name read by the settings,
     * user-list, mute, broadcast and call buttons all come from it.
     */
    private ConferenceResultAccess resultConferenceAccess;
    private ConferenceResultUser resultConferenceUserJoined;
    private ConferenceResultUser resultConferenceUserLeaved;
    private ConferenceResultUserList resultConferenceUserList;
    private ConferenceResultIceServers resultConferenceIceServers;
    private ConferenceResultIncomingCall resultConferenceIncomingCall;
    private ConferenceResultCandidate resultConferenceCandidate;
    private ConferenceResultStringResponse resultConferenceStringResponse;
    private ConferenceBroadcastClientStatus broadcastClientStatus;
    /**
     * Set by onStartBroadcast and onCheckBroadcast, and nulled by onStopBroadcast.
     * onBroadcastEnabled changes its client list in place.
     */
    private ConferenceBroadcastEnabledClients enabledClients;

    /**
     * Created on each call press in startConference and stopped and nulled in disconnect.
     */
    private AppRTCAudioManager audioManager = null;

    private Intent intent;
    /**
     * Flipped locally right after each "lockRoom" emit. The settings menu picks the lock or unlock
     * title from it.
     */
    private boolean isRoomLocked = false;

    /**
     * Remembered by checkPermission and requestPermission so that onRequestPermissionsResult knows
     * which permission set the grant array belongs to.
     */
    private int selectedPermissionCode = 0;
    /**
     * True when the intent carried an access key. shareConference then builds the room link form
     * instead of the channel link form.
     */
    private boolean isGuestRoom = false;
    /**
     * Starts true because createCameraCapturer tries front-facing cameras first. It is flipped by
     * each camera switch and decides whether the local preview is mirrored.
     */
    private boolean isFrontCamera = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            getSupportActionBar().hide();

            // These flags keep the screen on and let the activity wake the device and appear over
            // the lock screen, so an incoming conference can show without unlocking.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
                    | View.SYSTEM_UI_FLAG_FULLSCREEN); // hide status bar

            setContentView(R.layout.activity_conference);

            // The start dialog is shown first. Its ConferenceEventStart, handled in
            // onStartConference, places the call and dismisses it.
            fragmentInfoDialog = new ConferenceFragmentStartInfoDialog();
            fragmentInfoDialog.show(getSupportFragmentManager(), "fragmentInfoDialog");

            ibtnUserList = (ImageButton) findViewById(R.id.ibtnUserList);
            ibtnCall = (ImageButton) findViewById(R.id.ibtnCall);
            ibtnCamera = (ImageButton) findViewById(R.id.ibtnCamera);
            ibtnMicrophone = (ImageButton) findViewById(R.id.ibtnMicrophone);
            ibtnChangeCamera = (ImageButton) findViewById(R.id.ibtnChangeCamera);
            ibtnBroadcastConference = (ImageButton) findViewById(R.id.ibtnBroadcastConference);
            ibtnChat = (ImageButton) findViewById(R.id.ibtnChat);
            ibtnSettings = (ImageButton) findViewById(R.id.ibtnSettings);
            ibtnMuteUser = (ImageButton) findViewById(R.id.ibtnMuteUser);
            ibtnSetMuteState = (ImageButton) findViewById(R.id.ibtnSetMuteState);
            ibtnBroadcastAddRemove = (ImageButton) findViewById(R.id.ibtnBroadcastAddRemove);
            llLiveStatus = (LinearLayout) findViewById(R.id.llLiveStatus);

            tvIncomingCallListSize = (TextView) findViewById(R.id.tvIncomingCallListSize);
            tvIncomingMessageListSize = (TextView) findViewById(R.id.tvIncomingMessageListSize);
            tvRandomMessage = (TextView) findViewById(R.id.tvRandomMessage);

            llUserControls = (LinearLayout) findViewById(R.id.llUserControls);

            rvVideoChatUserList =(RecyclerView) findViewById(R.id.rvVideoChatUserList);
            // With reverseLayout set, item 0 sits at the right end of the horizontal tile strip.
            // For the vertical event list below, item 0 sits at the bottom.
            linearLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, true);
            rvVideoChatUserList.setHasFixedSize(true);
            rvVideoChatUserList.setLayoutManager(linearLayoutManager);
            rvVideoChatUserList.setItemAnimator(new DefaultItemAnimator());

            rvEventList =(RecyclerView) findViewById(R.id.rvEventList);
            linearLayoutManagerEventList = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, true);
            rvEventList.setHasFixedSize(true);
            rvEventList.setLayoutManager(linearLayoutManagerEventList);
            rvEventList.setItemAnimator(new DefaultItemAnimator());

            vibrator = (Vibrator) getApplicationContext().getSystemService(Context.VIBRATOR_SERVICE);

            // Each server event name maps to one listener field. onDestroy removes exactly this
            // set again with off.
            socket.on("connect_error", onConnectError);
            socket.on("connect_timeout", onConnectError);
            socket.on("onErrorOccur", onErrorOccur);
            socket.on("onIceServers", onIceServers);
            socket.on("onAccessResponse",onAccessResponse);
            socket.on("onCallResponse",onCallResponse);
            socket.on("onUserList",onUserList);
            socket.on("onUserJoined",onUserJoined);
            socket.on("onUserLeaved", onUserLeaved);
            socket.on("onIncomingCall", onIncomingCall);
            socket.on("onAbandonedCall", onAbandonedCall);
            socket.on("onReceiveMediaAnswer", onReceiveMediaAnswer);
            socket.on("onIceCandidate", onIceCandidate);
            socket.on("onStartBroadcast", onStartBroadcast);
            socket.on("onStopBroadcast", onStopBroadcast);
            socket.on("onCheckBroadcast", onCheckBroadcast);
            socket.on("onAudioEnabled", onAudioEnabled);
            socket.on("onBroadcastEnabled", onBroadcastEnabled);
            chatSocket.on("updatechat", onUpdateChat);
            chatSocket.on("connect_error", onChatConnectError);
            chatSocket.on("connect_timeout", onChatConnectError);

            // Connecting after registration means replies to emits made right below reach their
            // listeners. socket.io queues emits made before the connection is up.
            socket.connect();
            chatSocket.connect();

            // The extras may be absent, and getStringExtra then returns null. TextUtils.isEmpty
            // treats null like an empty string, which is why it is used for every check below.
            intent = getIntent();
            channelPosition = intent.getIntExtra("channelPosition", 0);
            channelId = intent.getStringExtra("channelId");
            channelName = intent.getStringExtra("channelName");
            accessKey = intent.getStringExtra("conferenceKey");
            userId = intent.getStringExtra("userId");

            // Without a key, the API request's answer comes back later as
            // ConferenceEventAccessKey, and onConferenceAccessKey emits "iceServers". With a key
            // the room is a guest room and the ICE request goes out now.
            if (TextUtils.isEmpty(accessKey))
                API.getWebrtcAccessKey(Application.getSessionManager().getUserDetails().getUserId(),
                        TextUtils.isEmpty(channelId) ? Application.getInstance().channels.get(channelPosition).getChannelId() : channelId);
            else {
                socket.emit("iceServers");
                isGuestRoom = true;
            }

            // Each press alternates between placing the call and hanging up; startConference
            // decides which from isCallingRoom.
            ibtnCall.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        startConference();
                    } catch (Exception ex) {
                        Log.e("MEDIA.APP", ex.getLocalizedMessage(), ex);
                    }
                }
            });

            // Disabling the local video track keeps it in the outgoing stream while it carries no
            // picture. Before initWebRTC the track is null, and the resulting exception is caught
            // and logged.
            ibtnCamera.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        isCameraActive = !isCameraActive;
                        ibtnCamera.setImageResource(isCameraActive ? R.mipmap.ic_conference_camera : R.mipmap.ic_conference_nocamera);
                        ibtnCamera.setBackground(isCameraActive ? getApplicationContext().getResources().getDrawable(R.drawable.conference_rounded_button_user_controls_active) : getApplicationContext().getResources().getDrawable(R.drawable.conference_rounded_button_user_controls));
                        localVideoTrack.setEnabled(isCameraActive);
                    } catch (Exception ex) {
                        Log.e("MEDIA.APP", ex.getLocalizedMessage(), ex);
                    }
                }
            });


            // Toggles the local audio track and reports the new state to the signalling server
            // with "enableAudio".
            ibtnMicrophone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        isMicrophoneActive = !isMicrophoneActive;
                        ibtnMicrophone.setImageResource(isMicrophoneActive ? R.mipmap.ic_conference_unmute : R.mipmap.ic_conference_mute);
                        ibtnMicrophone.setBackground(isMicrophoneActive ? getApplicationContext().getResources().getDrawable(R.drawable.conference_rounded_button_user_controls_active) : getApplicationContext().getResources().getDrawable(R.drawable.conference_rounded_button_user_controls));
                        localAudioTrack.setEnabled(isMicrophoneActive);

                        try {
                            socket.emit("enableAudio", new JSONObject().put("enabled", isMicrophoneActive));
                        } catch (JSONException e) {
                            Log.e("MEDIA.APP", e.getLocalizedMessage(), e);
                        }

                    } catch (Exception ex) {
                        Log.e("MEDIA.APP", ex.getLocalizedMessage(), ex);
                    }
                }
            });

            ibtnChangeCamera.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    switchCamera();
                }
            });

            // When no broadcast is running, the dialog receives the live userList. Starting
            // happens only later, in onConferenceBroadcast, once the dialog posts its choice. When
            // a broadcast is running, this stops it at once and hides the live badge.
            ibtnBroadcastConference.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        if (!isConferenceBroadcasting) {
                            fragmentConferenceBroadcastDialog = new ConferenceFragmentBroadcastDialog();
                            fragmentConferenceBroadcastDialog.users = userList;
                            fragmentConferenceBroadcastDialog.show(getSupportFragmentManager(), "fragmentConferenceBroadcastDialog");

                        } else {
                            socket.emit("stopBroadcast");

                            ibtnBroadcastConference.setBackground(getApplicationContext().getResources().getDrawable(R.drawable.conference_rounded_button_user_controls));
                            isConferenceBroadcasting = false;

                            ibtnBroadcastAddRemove.setVisibility(View.GONE);
                            llLiveStatus.setVisibility(View.INVISIBLE);

                        }
                    } catch (Exception ex) {
                        Log.e("MEDIA.APP", ex.getLocalizedMessage(), ex);
                    }
                }
            });

            // The dialog receives the activity's own list objects, so later changes to them are
            // visible to it. The owner flag comes from the literal string "true" in the access
            // reply.
            ibtnUserList.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    fragmentUserListDialog = new ConferenceFragmentUserListDialog();
                    fragmentUserListDialog.setUserList(userList);
                    fragmentUserListDialog.setIncomingCallList(incomingCallList);
                    fragmentUserListDialog.isOwner = (resultConferenceAccess.getResponse().getData().getOwner().equals("true") ? true : false);
                    fragmentUserListDialog.show(getSupportFragmentManager(), "fragmentUserListDialog");
                }
            });

            // Opening chat counts as reading every message, so the unread counter and the preview
            // text are cleared here.
            ibtnChat.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    fragmentChatListDialog = new ConferenceFragmentChatListDialog();

                    fragmentChatListDialog.setChatMessageItems(chatMessageItems);
                    fragmentChatListDialog.show(getSupportFragmentManager(), "fragmentChatListDialog");

                    unreadMessageSize = 0;
                    tvIncomingMessageListSize.setVisibility(View.INVISIBLE);
                    tvRandomMessage.setVisibility(View.INVISIBLE);
                    tvRandomMessage.setText("");
                }
            });


            // Boolean.valueOf returns true only for the text "true" in any case, so any other
            // owner value hides the room-lock item.
            ibtnSettings.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showConferencePopupMenu(Boolean.valueOf(resultConferenceAccess.getResponse().getData().getOwner()));

                }
            });

            // Mutes or unmutes the selected remote participant for this device only, by changing
            // the enabled flag of their received audio track.
            ibtnMuteUser.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    setUserVolume(position);

                }
            });

            // Only the owner may ask the server to change another participant's audio, and the
            // request is sent from ownerSetUserVolume.
            ibtnSetMuteState.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (resultConferenceAccess.getResponse().getData().getOwner().equals("true")) {
                        ownerSetUserVolume(position);
                    }
                }
            });

            // Owner-only while a broadcast runs: adds the selected participant to the broadcast or
            // removes them from it.
            ibtnBroadcastAddRemove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (resultConferenceAccess.getResponse().getData().getOwner().equals("true") && isConferenceBroadcasting) {
                        ibtnBroadcastAddRemove.setVisibility(View.VISIBLE);
                        ownerSetUserBroadcast(position);
                    }

                }
            });

            // With all four permissions already granted, WebRTC starts now. Otherwise the request
            // dialog appears and onRequestPermissionsResult starts it after a full grant.
            if (!checkPermission(PERMISSION_FOR_CONFERENCE))
                requestPermission(PERMISSION_FOR_CONFERENCE);
            else
                initWebRTC();

            // Creates the chat user for the channel. The resulting key arrives as
            // EventChatUserKey, and onChatUserKey then logs into the chat socket.
            if(Application.getInstance().channels != null) {
                API.createChatUser(TextUtils.isEmpty(channelId) ? Application.getInstance().channels.get(channelPosition).getChannelId() : channelId);
            }
        }catch (Exception ex) {
            Log.e("MEDIA.APP", ex.getLocalizedMessage(), ex);
        }
    }

    /**
     * Each "updatechat" payload is a JSON object. Parsing and list changes run on the UI thread
     * because they also update views.
     */
    private Emitter.Listener onUpdateChat = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            final JSONObject data = (JSONObject) args[0];

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    fillChatMessageList(data);
                }
            });
        }
    };



    private Emitter.Listener onChatConnectError = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                }
            });
        }
    };

    //--------------------------------------------------------------------------------------------------------------//

    private Emitter.Listener onConnectError = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                }
            });
        }
    };

    /**
     * Only error code "1015" has a visible effect: the left-room dialog, whose confirmation
     * arrives as ConferenceEventLeftTheConference and ends the session. Other codes are stored and
     * otherwise ignored.
     */
    private Emitter.Listener onErrorOccur = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            try {
                final JSONObject json = (JSONObject) args[0];
                if (json != null) {

                    Type jsonType = new TypeToken<ConferenceResultError>() {
                    }.getType();

                    resultError = new GsonBuilder().create().fromJson(json.toString(), jsonType);

                    if (resultError != null && !TextUtils.isEmpty(resultError.getCode()) && resultError.getCode().equals("1015")) {

                        fragmentLeftRoomDialog = new ConferenceFragmentLeftRoomDialog();
                        fragmentLeftRoomDialog.show(getSupportFragmentManager(), "fragmentLeftRoomDialog");
                    }
                }
            } catch (Exception ex) {
                Log.e("MEDIA.APP", ex.getLocalizedMessage(), ex);
            }

        }
    };

    /**
     * The ICE server list comes first, and the "access" request is sent only after it is rebuilt,
     * so later connections see a filled list.
     */
    private Emitter.Listener onIceServers = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            try {
                final JSONObject json = (JSONObject) args[0];

                iceServers.clear();

                if (json != null) {

                    Type jsonType = new TypeToken<ConferenceResultIceServers>() {
                    }.getType();

                    resultConferenceIceServers = new GsonBuilder().create().fromJson(json.toString(), jsonType);

                    if(resultConferenceIceServers != null) {
                        for (ConferenceIceServer iceServer : resultConferenceIceServers.getIceServers()) {
                            // Missing username or credential become empty strings. For example, an
                            // entry with only a URL becomes IceServer(url, "", "").
                            iceServers.add(new PeerConnection.IceServer(iceServer.getUrl(), !TextUtils.isEmpty(iceServer.getUsername()) ? iceServer.getUsername() : "", !TextUtils.isEmpty(iceServer.getCredential()) ? iceServer.getCredential() : ""));
                        }

                        try {
                            socket.emit("access", new JSONObject().put("accessKey", accessKey));
                        } catch (JSONException e) {
                            Log.e("MEDIA.APP", e.getLocalizedMessage(), e);
                        }
                    }
                }
            } catch (Exception ex) {
                Log.e("MEDIA.APP", ex.getLocalizedMessage(), ex);
            }
        }
    };


    /**
     * The access reply carries the local user, who is appended here. No user is added before it,
     * so the local user ends up at index 0, which the parallel lists rely on.
     */
    private Emitter.Listener onAccessResponse = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            try {

                final JSONObject json = (JSONObject) args[0];

                if (json != null) {
                    Type jsonType = new TypeToken<ConferenceResultAccess>() {
                    }.getType();

                    resultConferenceAccess = new GsonBuilder().create().fromJson(json.toString(), jsonType);

                    userList.add(resultConferenceAccess.getResponse());

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            ibtnSettings.setVisibility(View.VISIBLE);

                            // The broadcast button is offered only to the room owner, and only
                            // when app user info exists or a session is logged in.
                            if(Boolean.valueOf(resultConferenceAccess.getResponse().getData().getOwner())
                                    && (Application.getInstance().userInfo != null ||
                                    Application.getSessionManager().isLoggedIn()))
                                ibtnBroadcastConference.setVisibility(View.VISIBLE);
                        }
                    });

                }
            } catch (Exception ex) {
                Log.e("MEDIA.APP", ex.getLocalizedMessage(), ex);
            }
        }
    };

    /**
     * Only a "rejected" answer to the call request acts, ending the session through disconnect.
     * Any other answer is stored and ignored.
     */
    private Emitter.Listener onCallResponse = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            try {
                final JSONObject json = (JSONObject) args[0];

                if (json != null) {
                    Type jsonType = new TypeToken<ConferenceResultStringResponse>() {
                    }.getType();

                    resultConferenceStringResponse = new GsonBuilder().create().fromJson(json.toString(), jsonType);

                    if (resultConferenceStringResponse.getResponse().equals("rejected")) {
                        try {
                            disconnect();
                        } catch (Exception ex) {
                            Log.e("MEDIA.APP", ex.getLocalizedMessage(), ex);
                        }
                    }
                }
            } catch (Exception ex) {
                Log.e("MEDIA.APP", ex.getLocalizedMessage(), ex);
            }
        }
    };

    /**
     * Builds every peer connection once the room's current members are known. It needs
     * peerConnectionFactory, mediaStream and rtcConfiguration from initWebRTC, and
     * resultConferenceAccess from the access reply. If any is missing, the exception is caught and
     * no connection is made.
     */
    private Emitter.Listener onUserList = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            try {
                final JSONObject json = (JSONObject) args[0];

                if (json != null) {
                    Type jsonType = new TypeToken<ConferenceResultUserList>() {
                    }.getType();

                    resultConferenceUserList = new GsonBuilder().create().fromJson(json.toString(), jsonType);
                }

                // A fresh observer per connection is needed because senderId is per observer: it
                // tags that connection's ICE candidates and streams.
                pcObserver = new PCObserver();
                pcObserver.setSenderId(resultConferenceAccess.getResponse().getId());

                // The sending connection is appended first, giving it index 0 to match the local
                // user. Its offer goes out with the local user's own id.
                localPeerConnection = peerConnectionFactory.createPeerConnection(rtcConfiguration, defaultPeerConnectionConstraintsLocal(), pcObserver);
                peerConnectionList.add(localPeerConnection);

                localPeerConnection.addStream(mediaStream);

                sdpObserver = new SDPObserver();
                sdpObserver.setPeerConnection(localPeerConnection);
                sdpObserver.setUserId(resultConferenceAccess.getResponse().getId());
                localPeerConnection.createOffer(sdpObserver, defaultPeerConnectionConstraintsLocal());

                if (!resultConferenceUserList.getUserList().isEmpty()) {
                    // Each existing member gets a receive-only connection, appended together with
                    // the member to keep both lists at the same index. For example, members A and
                    // B give userList [me, A, B] and connections [send, A, B].
                    for (ConferenceUser userListitem : resultConferenceUserList.getUserList()) {

                        pcObserver = new PCObserver();
                        pcObserver.setSenderId(userListitem.getId());

                        remotePeerConnection = peerConnectionFactory.createPeerConnection(rtcConfiguration, defaultPeerConnectionConstraints(), pcObserver);
                        peerConnectionList.add(remotePeerConnection);
                        userList.add(userListitem);

                        sdpObserver = new SDPObserver();
                        sdpObserver.setPeerConnection(remotePeerConnection);
                        sdpObserver.setUserId(userListitem.getId());

                        remotePeerConnection.createOffer(sdpObserver, defaultPeerConnectionConstraints());

                    }
                }

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ibtnUserList.setVisibility(View.VISIBLE);

                        // The notice list is cleared on joining so that notices from before the
                        // call are dropped.
                        if(eventContentList != null) {
                            eventContentList.clear();
                            rvEventList.setAdapter(new ConferenceAdapterEventList((eventContentList)));
                        }
                    }
                });

            } catch (Exception ex) {
                Log.e("MEDIA.APP", ex.getLocalizedMessage(), ex);
            }
        }
    };

    /**
     * A newcomer gets a notice of type 1 and a new receiving connection appended at the same index
     * as the user, then an offer for their media.
     */
    private Emitter.Listener onUserJoined = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            try {
                final JSONObject json = (JSONObject) args[0];

                if (json != null) {
                    Type jsonType = new TypeToken<ConferenceResultUser>() {
                    }.getType();

                    resultConferenceUserJoined = new GsonBuilder().create().fromJson(json.toString(), jsonType);
                }

                refreshEventList(resultConferenceUserJoined.getUser(), 1);

                pcObserver = new PCObserver();
                pcObserver.setSenderId(resultConferenceUserJoined.getUser().getId());

                remotePeerConnection = peerConnectionFactory.createPeerConnection(rtcConfiguration, defaultPeerConnectionConstraints(), pcObserver);

                peerConnectionList.add(remotePeerConnection);
                userList.add(resultConferenceUserJoined.getUser());

                if (fragmentUserListDialog != null && fragmentUserListDialog.isVisible())
                    fragmentUserListDialog.setUserList(userList);

                sdpObserver = new SDPObserver();
                sdpObserver.setUserId(resultConferenceUserJoined.getUser().getId());
                sdpObserver.setPeerConnection(remotePeerConnection);

                remotePeerConnection.createOffer(sdpObserver, defaultPeerConnectionConstraints());

            } catch (Exception ex) {
                Log.e("MEDIA.APP", ex.getLocalizedMessage(), ex);
            }
        }
    };

    private Emitter.Listener onUserLeaved = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            try {
                final JSONObject json = (JSONObject) args[0];

                if (json != null) {
                    Type jsonType = new TypeToken<ConferenceResultUser>() {
                    }.getType();

                    resultConferenceUserLeaved = new GsonBuilder().create().fromJson(json.toString(), jsonType);
                }

                // Type 2 marks a departure in the notice list.
                refreshEventList(resultConferenceUserLeaved.getUser(), 2);

                // The leaving user is removed from all three parallel lists at the same index (a
                // user whose stream has not arrived has none). The tile adapter is then rebuilt
                // and the last tile is selected.
                for (int i = 0; i < userList.size(); i++) {
                    if (userList.get(i).getId().equals(resultConferenceUserLeaved.getUser().getId())) {
                        userList.remove(i);
                        if (i < mediaStreamList.size())
                            mediaStreamList.remove(i);
                        peerConnectionList.remove(i).close();

                        if (fragmentUserListDialog != null && fragmentUserListDialog.isVisible())
                            fragmentUserListDialog.setUserList(userList);

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                rvVideoChatUserList.setAdapter(new ConferenceAdapterVideoChatList(mediaStreamList, userList,isFrontCamera));
                                EventBus.getDefault().post(new ConferenceEventSelectVideoChatUser(userList.size() - 1));
                            }
                        });
                    }
                }
            } catch (Exception ex) {
                Log.e("MEDIA.APP", ex.getLocalizedMessage(), ex);
            }
        }
    };

    /**
     * Records a caller waiting for admission, adds a notice of type 3, vibrates for 500 ms on the
     * first call only and updates the badge.
     */
    private Emitter.Listener onIncomingCall = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            try {

                final JSONObject json = (JSONObject) args[0];

                if (json != null) {
                    Type jsonType = new TypeToken<ConferenceResultIncomingCall>() {
                    }.getType();

                    resultConferenceIncomingCall = new GsonBuilder().create().fromJson(json.toString(), jsonType);
                }

                refreshEventList(resultConferenceIncomingCall.getCaller(), 3);

                incomingCallList.add(resultConferenceIncomingCall.getCaller());

                if (!isVibrated) {
                    vibrator.vibrate(500);
                    isVibrated = true;
                }

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        // The first caller reveals the badge and starts a wiggle: a turn from 0 to
                        // 10 degrees around the centre, 200 ms each way, reversing forever. The
                        // next check then also passes and sets the same count again.
                        if (tvIncomingCallListSize.getVisibility() == View.INVISIBLE) {
                            tvIncomingCallListSize.setVisibility(View.VISIBLE);
                            tvIncomingCallListSize.setText("" + incomingCallList.size());

                            RotateAnimation ranim = new RotateAnimation(0f, 10f, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);

                            ranim.setDuration((long) 200);
                            ranim.setRepeatMode(Animation.REVERSE);
                            ranim.setRepeatCount(Animation.INFINITE);
                            ranim.setInterpolator( new LinearInterpolator() );
                            tvIncomingCallListSize.setAnimation(ranim);
                        }

                        if (tvIncomingCallListSize.getVisibility() == View.VISIBLE) {
                            tvIncomingCallListSize.setText("" + incomingCallList.size());
                        }

                    }
                });

                if (fragmentUserListDialog != null)
                    fragmentUserListDialog.setIncomingCallList(incomingCallList);

            } catch (Exception ex) {
                Log.e("MEDIA.APP", ex.getLocalizedMessage(), ex);
            }
        }
    };

    /**
     * When the user-list dialog is open, it is told through EventBus and handles the removal
     * itself. Otherwise the caller is removed here, and the badge is hidden and its animation
     * stopped once no caller remains.
     */
    private Emitter.Listener onAbandonedCall = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            try {

                final JSONObject json = (JSONObject) args[0];

                if (json != null) {
                    Type jsonType = new TypeToken<ConferenceResultIncomingCall>() {
                    }.getType();

                    ConferenceResultIncomingCall resultConferenceAbondenedCall = new GsonBuilder().create().fromJson(json.toString(), jsonType);

                    if (fragmentUserListDialog != null && fragmentUserListDialog.isVisible())
                        EventBus.getDefault().post(new ConferenceEventAbondenedCall(resultConferenceAbondenedCall));
                    else {
                        for (int i = 0; i < incomingCallList.size(); i++) {
                            if (incomingCallList.get(i).getId().equals(resultConferenceAbondenedCall.getCaller().getId()))
                                incomingCallList.remove(i);
                        }

                        if (incomingCallList.size() == 0) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    tvIncomingCallListSize.clearAnimation();
                                    tvIncomingCallListSize.setVisibility(View.INVISIBLE);
                                }
                            });
                        } else
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    tvIncomingCallListSize.setText("" + incomingCallList.size());
                                }
                            });
                    }
                }

            } catch (Exception ex) {
                Log.e("MEDIA.APP", ex.getLocalizedMessage(), ex);
            }
        }
    };

    /**
     * The answer is matched to its connection by sender id. The index of that id in userList
     * selects the connection in peerConnectionList, so the two lists must stay aligned.
     */
    private Emitter.Listener onReceiveMediaAnswer = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            try {
                final JSONObject json = (JSONObject) args[0];

                if (json != null) {
                    Type jsonType = new TypeToken<ConferenceResultReceiveMediaAnswer>() {
                    }.getType();

                    resultConferenceReceiveMediaAnswer = new GsonBuilder().create().fromJson(json.toString(), jsonType);

                    SessionDescription sessDescription = new SessionDescription(SessionDescription.Type.ANSWER, resultConferenceReceiveMediaAnswer.getSdpAnswer());

                    for (int i = 0; i < userList.size(); i++) {
                        if (userList.get(i).getId().equals(resultConferenceReceiveMediaAnswer.getSender().getId()))
                            peerConnectionList.get(i).setRemoteDescription(sdpObserver, sessDescription);
                    }
                }
            } catch (Exception ex) {
                Log.e("MEDIA.APP", ex.getLocalizedMessage(), ex);
            }
        }
    };

    /**
     * A remote candidate is routed by sender id, just like answers. Its sdpMid, line index and
     * candidate text become an IceCandidate added to that user's connection.
     */
    private Emitter.Listener onIceCandidate = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            try {

                final JSONObject json = (JSONObject) args[0];

                if (json != null) {
                    Type jsonType = new TypeToken<ConferenceResultCandidate>() {
                    }.getType();

                    resultConferenceCandidate = new GsonBuilder().create().fromJson(json.toString(), jsonType);

                    if (resultConferenceCandidate != null) {
                        IceCandidate ic = new IceCandidate(resultConferenceCandidate.getCandidate().getSdpMid(), resultConferenceCandidate.getCandidate().getSdpMLineIndex(), resultConferenceCandidate.getCandidate().getCandidate());

                        for (int i = 0; i < userList.size(); i++) {
                            if (userList.get(i).getId().equals(resultConferenceCandidate.getSender().getId()))
                                peerConnectionList.get(i).addIceCandidate(ic);
                        }
                    }

                }
            } catch (Exception ex) {
                Log.e("MEDIA.APP", ex.getLocalizedMessage(), ex);
            }
        }
    };

    /**
     * After a broadcast starts, the owner's add/remove button and the live badge reflect whether
     * the selected tile's user is in the enabled list. Notice type 4 is added.
     */
    private Emitter.Listener onStartBroadcast = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            try {

                final JSONObject json = (JSONObject) args[0];

                if (json != null) {
                    Type jsonType = new TypeToken<ConferenceBroadcastEnabledClients>() {
                    }.getType();

                    enabledClients = new GsonBuilder().create().fromJson(json.toString(), jsonType);
                }

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if(Boolean.valueOf(resultConferenceAccess.getResponse().getData().getOwner()))
                            setBroadcastAddRemoveButtonStatus((enabledClients.getClients().contains(userList.get(position).getId())) ? true : false);

                        llLiveStatus.setVisibility(enabledClients.getClients().contains(userList.get(position).getId()) ? View.VISIBLE : View.INVISIBLE);
                    }
                });

                refreshEventList(null, 4);

            } catch (Exception ex) {
                Log.e("MEDIA.APP", ex.getLocalizedMessage());
            }
        }
    };

    /**
     * Nulling enabledClients is what onSelectChatUser checks before it touches broadcast state.
     * Notice type 5 marks the stop.
     */
    private Emitter.Listener onStopBroadcast = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            try {

                refreshEventList(null, 5);

                enabledClients = null;

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        llLiveStatus.setVisibility(View.INVISIBLE);
                        ibtnBroadcastAddRemove.setVisibility(View.GONE);
                    }
                });

            } catch (Exception ex) {
                Log.e("MEDIA.APP", ex.getLocalizedMessage(), ex);
            }
        }
    };

    /**
     * Only stores the current broadcast client list. No view changes here.
     */
    private Emitter.Listener onCheckBroadcast = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            try {

                final JSONObject json = (JSONObject) args[0];

                if (json != null) {
                    Type jsonType = new TypeToken<ConferenceBroadcastEnabledClients>() {
                    }.getType();

                    enabledClients = new GsonBuilder().create().fromJson(json.toString(), jsonType);
                }

            } catch (Exception ex) {
                Log.e("MEDIA.APP", ex.getLocalizedMessage(), ex);
            }
        }
    };

    /**
     * Applies an audio-state change to one user found by client id. It handles the local user and
     * other users differently.
     */
    private Emitter.Listener onAudioEnabled = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            try {

                final JSONObject json = (JSONObject) args[0];

                if (json != null) {
                    Type jsonType = new TypeToken<ConferenceUserAudioStatus>() {
                    }.getType();

                    final ConferenceUserAudioStatus userAudioStatus = new GsonBuilder().create().fromJson(json.toString(), jsonType);

                    if (userAudioStatus != null) {

                        for (int i = 0; i < userList.size(); i++) {

                            if (userList.get(i).getId().equals(userAudioStatus.getClientId())) {

                                // the local user's audio status
                                if (userList.get(i).getId().equals(resultConferenceAccess.getResponse().getId())) {
                                    // Only an owner-made change touches the local microphone. The
                                    // button is disabled while muted by the owner, so the local
                                    // user cannot turn audio back on from here.
                                    if (userAudioStatus.getBy().equals("owner")) {

                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                ibtnMicrophone.setImageResource(userAudioStatus.isEnabled() ? R.mipmap.ic_conference_unmute : R.mipmap.ic_conference_mute);
                                                ibtnMicrophone.setBackground(userAudioStatus.isEnabled() ? getApplicationContext().getResources().getDrawable(R.drawable.conference_rounded_button_user_controls_active) : getApplicationContext().getResources().getDrawable(R.drawable.conference_rounded_button_user_controls));
                                                ibtnMicrophone.setEnabled(userAudioStatus.isEnabled());
                                                localAudioTrack.setEnabled(userAudioStatus.isEnabled());
                                            }
                                        });
                                    }

                                } else {
                                    // another user's audio status
                                    userList.get(i).setAudioEnabled(userAudioStatus.isEnabled());

                                    // When a user changed their own audio, the owner's mute-state
                                    // button is enabled or disabled to match.
                                    if(userAudioStatus.getBy().equals("user")) {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                ibtnSetMuteState.setEnabled(userAudioStatus.isEnabled());
                                            }
                                        });
                                    }

                                    // The mute-state button is refreshed only when the changed
                                    // user is the one on the large surface.
                                    if (position == i) {

                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                userMuteState(position);
                                            }
                                        });
                                    }
                                }
                            }
                        }
                    }
                }

            } catch (Exception ex) {
                Log.e("MEDIA.APP", ex.getLocalizedMessage(), ex);
            }
        }
    };


    /**
     * Records one user's add or removal from the broadcast. It needs enabledClients from an
     * earlier start or check reply; if enabledClients is null the exception is logged.
     */
    private Emitter.Listener onBroadcastEnabled = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            try {

                final JSONObject json = (JSONObject) args[0];

                if (json != null) {
                    Type jsonType = new TypeToken<ConferenceBroadcastClientStatus>() {
                    }.getType();

                    broadcastClientStatus = new GsonBuilder().create().fromJson(json.toString(), jsonType);

                    for(ConferenceUser user : userList) {
                        if(user.getId().equals(broadcastClientStatus.getClientId())) {
                            // Notice type 7 marks a user added to the broadcast, and type 8 a user
                            // removed.
                            refreshEventList(user, (broadcastClientStatus.isEnabled() ? 7 : 8));
                        }
                    }

                    // Removal goes by the id's position in the list. An id that is absent gives
                    // indexOf -1, remove throws, and the catch below logs it.
                    if (broadcastClientStatus.isEnabled())
                        enabledClients.getClients().add(broadcastClientStatus.getClientId());
                    else
                        enabledClients.getClients().remove(enabledClients.getClients().indexOf(broadcastClientStatus.getClientId()));

                    // The live badge is updated only if the affected user is the one on the large
                    // surface.
                    if (userList.get(position).getId().equals(broadcastClientStatus.getClientId())) {

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                llLiveStatus.setVisibility(broadcastClientStatus.isEnabled() ? View.VISIBLE : View.INVISIBLE);
                            }
                        });
                    }
                }

            } catch (Exception ex) {
                Log.e("MEDIA.APP", ex.getLocalizedMessage(), ex);
            }
        }
    };

    /**
     * Records which set was asked for, then requests a copy of it under PERMISSION_REQUEST_CODE.
     * An unknown permissionId requests an empty array.
     */
    private void requestPermission(int permissionId) {

        String[] permission = new String[0];

        switch (permissionId) {
            case PERMISSION_FOR_CONFERENCE:
                selectedPermissionCode = PERMISSION_FOR_CONFERENCE;
                permission = Arrays.copyOf(conferencePermissions, conferencePermissions.length);
                break;
        }

        ActivityCompat.requestPermissions(this, permission, PERMISSION_REQUEST_CODE);
    }

    /**
     * Starts WebRTC only when all four permissions are granted. For example, camera granted but
     * audio denied leaves result false. On API 23 and later, if the system advises a rationale for
     * storage, a dialog explains and its OK asks again. Cancel does nothing further.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        switch (requestCode) {
            case PERMISSION_REQUEST_CODE:
                if (grantResults.length > 0) {
                    boolean result = false;

                    switch (selectedPermissionCode) {
                        case PERMISSION_FOR_CONFERENCE:

                            // Indexes 0 to 3 follow the order of conferencePermissions: camera,
                            // audio, write storage, read storage.
                            if (grantResults[0] == PackageManager.PERMISSION_GRANTED &&
                                    grantResults[1] == PackageManager.PERMISSION_GRANTED &&
                                    grantResults[2] == PackageManager.PERMISSION_GRANTED &&
                                    grantResults[3] == PackageManager.PERMISSION_GRANTED)

                                result = true;

                            break;
                    }

                    if (result)
                        initWebRTC();
                    else {
                        if (Build.VERSION.SDK_INT >= 23) {
                            if (shouldShowRequestPermissionRationale("android.permission.WRITE_EXTERNAL_STORAGE")) {
                                showMessageOKCancel(getString(R.string.str_you_have_to_grant_these_permissions),
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                if (Build.VERSION.SDK_INT >= 23) {
                                                    String[] permission = new String[0];

                                                    switch (selectedPermissionCode) {
                                                        case PERMISSION_FOR_CONFERENCE:
                                                            permission = Arrays.copyOf(conferencePermissions, conferencePermissions.length);
                                                            break;
                                                    }

                                                    requestPermissions(permission, PERMISSION_REQUEST_CODE);
                                                }
                                            }
                                        });
                                // Returning here skips nothing else. The dialog's OK button is the
                                // only path to a second request.
                                return;
                            }
                        }
                    }
                }
                break;
        }
    }

    /**
     * Shows a two-button alert. The OK button runs okListener, and cancel only closes the dialog.
     */
    private void showMessageOKCancel(String message, DialogInterface.OnClickListener okListener) {
        new AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton(getResources().getString(R.string.str_ok), okListener)
                .setNegativeButton(getResources().getString(R.string.str_cancel), null)
                .create()
                .show();
    }

    /**
     * All four permissions are queried every time, but only PERMISSION_FOR_CONFERENCE turns them
     * into a result. Any other id returns false.
     */
    private boolean checkPermission(int permissionId) {
        boolean result = false;

        int cameraResult = android.support.v4.content.ContextCompat.checkSelfPermission(getApplicationContext(), android.Manifest.permission.CAMERA);
        int recordAudioResult = android.support.v4.content.ContextCompat.checkSelfPermission(getApplicationContext(), android.Manifest.permission.RECORD_AUDIO);
        int writeAccepted = android.support.v4.content.ContextCompat.checkSelfPermission(getApplicationContext(), android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int readAccepted = android.support.v4.content.ContextCompat.checkSelfPermission(getApplicationContext(), android.Manifest.permission.READ_EXTERNAL_STORAGE);

        switch (permissionId) {

            case PERMISSION_FOR_CONFERENCE:
                selectedPermissionCode = PERMISSION_FOR_CONFERENCE;
                result = cameraResult == PackageManager.PERMISSION_GRANTED &&
                        recordAudioResult == PackageManager.PERMISSION_GRANTED &&
                        writeAccepted == PackageManager.PERMISSION_GRANTED &&
                        readAccepted == PackageManager.PERMISSION_GRANTED;
                break;
        }

        return result;
    }

    /**
     * Order matters: the EGL context must exist before the renderer is initialised, and the global
     * setup must run before the factory is built. The video source needs the capturer, and tracks
     * need their sources. The local stream is then appended at index 0 of mediaStreamList before
     * any remote stream.
     */
    public void initWebRTC() {
        try {
            localRender = (SurfaceViewRenderer) findViewById(R.id.localRender);
            localRenderLayout = (PercentFrameLayout) findViewById(R.id.local_video_layout);

            rootEglBase = EglBase.create();

            localRender.init(rootEglBase.getEglBaseContext(), null);

            // The three flags ask the library to set up audio, video and hardware video
            // acceleration for this context.
            PeerConnectionFactory.initializeAndroidGlobals(this, true, true, true);
            peerConnectionFactory = new PeerConnectionFactory();

            videoCapturer = createVideoCapturer();

            localVideoSource = peerConnectionFactory.createVideoSource(videoCapturer);

            // Capture is requested at 320 by 240 pixels and 15 frames per second.
            videoCapturer.startCapture(320, 240, 15);

            localVideoTrack = peerConnectionFactory.createVideoTrack(VIDEO_TRACK_ID, localVideoSource);

            AudioSource audioSource = peerConnectionFactory.createAudioSource(defaultAudioConstraints());
            localAudioTrack = peerConnectionFactory.createAudioTrack(AUDIO_TRACK_ID, audioSource);
            // The audio track starts enabled to match isMicrophoneActive's initial true.
            localAudioTrack.setEnabled(true);

            localRender.setZOrderMediaOverlay(true);
            localRender.setEnableHardwareScaler(true);

            localRenderLayout.setPosition(0,0,100,100);
            localRender.setScalingType(RendererCommon.ScalingType.SCALE_ASPECT_FILL);
            // Mirroring only while the front camera is used makes the local preview look like a
            // mirror image.
            localRender.setMirror(isFrontCamera);
            localRender.requestLayout();
            localRenderLayout.requestLayout();

            // The renderer starts on the local track, which matches position 0.
            videoRenderer = new VideoRenderer(localRender);

            localVideoTrack.addRenderer(videoRenderer);

            mediaStream = peerConnectionFactory.createLocalMediaStream(LOCAL_MEDIA_STREAM_ID);
            mediaStream.addTrack(localVideoTrack);
            mediaStream.addTrack(localAudioTrack);

            // Touching the video or the notice list reveals the control bar, as
            // userControlButtonVisibilityControl describes.
            userControlButtonVisibilityControl(localRenderLayout);
            userControlButtonVisibilityControl(rvEventList);

            mediaStreamList.add(mediaStream);

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    rvVideoChatUserList.setAdapter(new ConferenceAdapterVideoChatList(mediaStreamList, userList, isFrontCamera));
                }
            });

            // This must exist before onUserList creates connections. It wraps the same iceServers
            // list that onIceServers fills.
            rtcConfiguration = new PeerConnection.RTCConfiguration(iceServers);

        } catch (Exception ex) {
            Log.e("MEDIA.APP", ex.getLocalizedMessage(), ex);
        }

    }

    /**
     * Camera1Enumerator with false delivers frames in memory buffers, not textures. The result is
     * null when no camera can be opened.
     */
    private VideoCapturer createVideoCapturer() {
        VideoCapturer videoCapturer = null;
        videoCapturer = createCameraCapturer(new Camera1Enumerator(false));
        return videoCapturer == null ? null : videoCapturer;
    }

    /**
     * Prefers a front-facing camera, then any other. A device whose capturer cannot be created is
     * skipped, and null is returned when none works.
     */
    private VideoCapturer createCameraCapturer(CameraEnumerator enumerator) {
        final String[] deviceNames = enumerator.getDeviceNames();

        // First, try to find front facing camera
        Logging.d("MEDIA.APP", "Looking for front facing cameras.");
        for (String deviceName : deviceNames) {
            if (enumerator.isFrontFacing(deviceName)) {
                Logging.d("MEDIA.APP", "Creating front facing camera capturer.");
                VideoCapturer videoCapturer = enumerator.createCapturer(deviceName, null);

                if (videoCapturer != null) {
                    return videoCapturer;
                }
            }
        }

        // Front facing camera not found, try something else
        Logging.d("MEDIA.APP", "Looking for other cameras.");
        for (String deviceName : deviceNames) {
            if (!enumerator.isFrontFacing(deviceName)) {
                Logging.d("MEDIA.APP", "Creating other camera capturer.");
                VideoCapturer videoCapturer = enumerator.createCapturer(deviceName, null);

                if (videoCapturer != null) {
                    return videoCapturer;
                }
            }
        }

        return null;
    }

    /**
     * Requires noise suppression and echo cancellation on the microphone source.
     */
    private static MediaConstraints defaultAudioConstraints() {
        MediaConstraints audioConstraints = new MediaConstraints();
        audioConstraints.mandatory.add(
                new MediaConstraints.KeyValuePair("googNoiseSuppression", "true"));
        audioConstraints.mandatory.add(
                new MediaConstraints.KeyValuePair("googEchoCancellation", "true"));
        return audioConstraints;
    }

    /**
     * Used for receiving connections: offers ask to receive audio and video and require DTLS-SRTP
     * key agreement.
     */
    private static MediaConstraints defaultPeerConnectionConstraints() {
        MediaConstraints pcConstraints = new MediaConstraints();
        pcConstraints.mandatory.add(
                new MediaConstraints.KeyValuePair("OfferToReceiveAudio", "true"));
        pcConstraints.mandatory.add(
                new MediaConstraints.KeyValuePair("OfferToReceiveVideo", "true"));
        pcConstraints.mandatory.add(
                new MediaConstraints.KeyValuePair("DtlsSrtpKeyAgreement", "true"));

        return pcConstraints;
    }

    /**
     * Used for the sending connection. It currently holds the same three entries as
     * defaultPeerConnectionConstraints.
     */
    private static MediaConstraints defaultPeerConnectionConstraintsLocal() {

        MediaConstraints pcConstraints = new MediaConstraints();

        pcConstraints.mandatory.add(
                new MediaConstraints.KeyValuePair("OfferToReceiveAudio", "true"));
        pcConstraints.mandatory.add(
                new MediaConstraints.KeyValuePair("OfferToReceiveVideo", "true"));
        pcConstraints.mandatory.add(
                new MediaConstraints.KeyValuePair("DtlsSrtpKeyAgreement", "true"));

        return pcConstraints;
    }

    /**
     * One instance per peer connection. senderId ties that connection's events to a user id, and
     * only onIceCandidate and onAddStream act on them.
     */
    public class PCObserver implements PeerConnection.Observer {

        private String senderId;

        @Override
        public void onSignalingChange(PeerConnection.SignalingState signalingState) {

        }

        @Override
        public void onIceConnectionChange(PeerConnection.IceConnectionState iceConnectionState) {
        }

        @Override
        public void onIceConnectionReceivingChange(boolean b) {

        }

        @Override
        public void onIceGatheringChange(PeerConnection.IceGatheringState iceGatheringState) {
        }

        /**
         * Each locally gathered candidate is sent to the server tagged with this connection's user
         * id.
         */
        @Override
        public void onIceCandidate(IceCandidate iceCandidate) {
            sendIceCandidate(iceCandidate, senderId);
        }

        @Override
        public void onIceCandidatesRemoved(IceCandidate[] iceCandidates) {

        }

        @Override
        public void onAddStream(MediaStream mediaStream) {
            // the local user's own stream is already in the list. Streams may arrive in another
            // order than their offers, so the sender and its connection first move to the index
            // the stream gets, ahead of the users whose streams have not arrived yet.
            if (!senderId.equals(resultConferenceAccess.getResponse().getId())) {
                // For example, with userList [me, A, B] and one stream, B's stream arriving first
                // finds B at index 2 and moves B and B's connection to index 1. That gives [me, B,
                // A], and the stream is appended at index 1.
                for (int i = mediaStreamList.size(); i < userList.size(); i++) {
                    if (userList.get(i).getId().equals(senderId)) {
                        userList.add(mediaStreamList.size(), userList.remove(i));
                        peerConnectionList.add(mediaStreamList.size(), peerConnectionList.remove(i));

                        if (fragmentUserListDialog != null && fragmentUserListDialog.isVisible())
                            fragmentUserListDialog.setUserList(userList);
                    }
                }
                mediaStreamList.add(mediaStream);
            }

            // The tile strip is rebuilt for every stream, including the local connection's own, so
            // new tiles appear at once.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    rvVideoChatUserList.setAdapter(new ConferenceAdapterVideoChatList(mediaStreamList, userList, isFrontCamera));
                }
            });
        }

        @Override
        public void onRemoveStream(MediaStream mediaStream) {

        }

        @Override
        public void onDataChannel(DataChannel dataChannel) {

        }

        @Override
        public void onRenegotiationNeeded() {

        }

        public void setSenderId(String senderId) {
            this.senderId = senderId;
        }
    }

    /**
     * One instance per connection. On success it sets the created offer as the local description
     * and sends it to the server as "receiveMediaFrom", tagged with userId. The set callbacks do
     * nothing.
     */
    public class SDPObserver implements SdpObserver {

        private PeerConnection peerConnection;
        private String userId;

        @Override
        public void onCreateSuccess(SessionDescription sessionDescription) {
            // The created description's type and text are copied into a new SessionDescription,
            // which is used both locally and in the emit.
            SessionDescription sessDescription = new SessionDescription(sessionDescription.type, sessionDescription.description);
            peerConnection.setLocalDescription(sdpObserver, sessDescription);

            JSONObject eachOffer = new JSONObject();

            try {
                // The message carries an empty type, the user id whose media this connection
                // handles, and the offer text.
                eachOffer.put("type", "");
                eachOffer.put("senderId", userId);
                eachOffer.put("sdpOffer", sessDescription.description);
            } catch (JSONException e) {
                Log.e("MEDIA.APP", e.getLocalizedMessage(), e);
            }

            socket.emit("receiveMediaFrom", eachOffer);

        }

        @Override
        public void onSetSuccess() {

        }

        @Override
        public void onCreateFailure(String s) {

        }

        @Override
        public void onSetFailure(String s) {

        }

        public void setPeerConnection(PeerConnection peerConnection) {
            this.peerConnection = peerConnection;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }
    }

    /**
     * Wraps one candidate as a nested object, with its SDP line, mid, line index and type markers
     * for the server. It is sent on "iceCandidate" with the user id of its connection.
     */
    public void sendIceCandidate(IceCandidate iceCandidate, String senderId) {

        JSONObject candidateObj = new JSONObject();
        try {
            candidateObj.put("candidate", iceCandidate.sdp);
            candidateObj.put("sdpMid", iceCandidate.sdpMid);
            candidateObj.put("sdpMLineIndex", iceCandidate.sdpMLineIndex);
            candidateObj.put("__type__", "IceCandidate");
            candidateObj.put("__module__", "kurento");

        } catch (JSONException e) {
            e.printStackTrace();
        }
        JSONObject eachIceCandidate = new JSONObject();

        try {
            eachIceCandidate.put("type", "");
            eachIceCandidate.put("senderId", senderId);
            eachIceCandidate.put("candidate", candidateObj);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        socket.emit("iceCandidate", eachIceCandidate);
    }

    /**
     * The icons are chosen before the flag flips. On the first press, isCallingRoom is true, so
     * the end-call icon appears, "call" is sent and audio routing starts. On the next press,
     * "hangup" is sent and the session ends.
     */
    public void startConference() {
        ibtnCall.setImageResource(isCallingRoom ? R.mipmap.ic_conference_endcall : R.mipmap.ic_conference_call);
        ibtnCall.setBackground(isCallingRoom ? getApplicationContext().getResources().getDrawable(R.drawable.conference_rounded_button_end_call) : getApplicationContext().getResources().getDrawable(R.drawable.conference_rounded_button_make_call));

        try {
            if (!isCallingRoom) {
                socket.emit("hangup", new JSONObject().put("roomName", resultConferenceAccess.getResponse().getData().getRoomName()));
                disconnect();
            }
            else {
                socket.emit("call", new JSONObject().put("roomName",resultConferenceAccess.getResponse().getData().getRoomName()));

                // Audio routing is managed only while a call is placed, and disconnect stops it.
                audioManager = AppRTCAudioManager.create(this);

                audioManager.start(new AppRTCAudioManager.AudioManagerEvents() {
                    @Override
                    public void onAudioDeviceChanged(
                            AppRTCAudioManager.AudioDevice audioDevice, Set<AppRTCAudioManager.AudioDevice> availableAudioDevices) {
                        onAudioManagerDevicesChanged(audioDevice, availableAudioDevices);
                    }
                });
            }
        } catch (JSONException e) {
            Log.e("MEDIA.APP", e.getLocalizedMessage(), e);
        }

        // A non-owner placing a call gets notice type 6, which refreshEventList never times out.
        if(isCallingRoom && resultConferenceAccess.getResponse().getData().getOwner().equals("false"))
            refreshEventList(null, 6);

        isCallingRoom = !isCallingRoom;
    }

    private void onAudioManagerDevicesChanged(
            final AppRTCAudioManager.AudioDevice device, final Set<AppRTCAudioManager.AudioDevice> availableDevices) {
    }

    /**
     * Tears down in order: renderer, all peer connections, audio routing, camera and video source.
     * It then finishes the activity and posts ConferenceEventFinish. Fields are nulled after
     * release, so a second call from onDestroy skips those parts.
     */
    private void disconnect() {

        if (localRender != null) {
            localRender.release();
            localRender = null;
        }

        for (PeerConnection pc : peerConnectionList)
            pc.close();


        if (audioManager != null) {
            audioManager.stop();
            audioManager = null;
        }

        if (videoCapturer != null) {
            try {
                videoCapturer.stopCapture();
            } catch (InterruptedException e) {
                Log.e("MEDIA.APP", e.getLocalizedMessage(), e);
            }
            videoCapturer.dispose();
            videoCapturer = null;
        }

        if (localVideoSource != null) {
            localVideoSource.dispose();
            localVideoSource = null;
        }

        finish();
        EventBus.getDefault().post(new ConferenceEventFinish());
    }

    /**
     * Position 0 is the local tile, which gets no mute buttons. For a remote tile, the first
     * received audio track's enabled flag is read and inverted. A track that was playing gets the
     * mute-user icon and is disabled, and vice versa.
     */
    public void setUserVolume(int position) {
        try {
            if(position == 0) { //local render button
                ibtnSetMuteState.setVisibility(View.GONE);
                ibtnMuteUser.setVisibility(View.GONE);
            }
            else if(position > 0) {
                ibtnMuteUser.setVisibility(View.VISIBLE);
                ibtnSetMuteState.setVisibility(View.VISIBLE);

                boolean isMuted = mediaStreamList.get(position).audioTracks.get(0).enabled();

                ibtnMuteUser.setImageResource(isMuted ? R.mipmap.ic_conference_mute_user : R.mipmap.ic_conference_unmute_user);
                ibtnMuteUser.setBackground(isMuted ? getApplicationContext().getResources().getDrawable(R.drawable.conference_rounded_button_user_controls) : getApplicationContext().getResources().getDrawable(R.drawable.conference_rounded_button_user_controls_active));

                mediaStreamList.get(position).audioTracks.get(0).setEnabled(isMuted ? false : true);
            }
        } catch(Exception ex) {
            Log.e("MEDIA.APP", ex.getLocalizedMessage(), ex);
        }

    }

    /**
     * Shows the server-side audio state of the selected user, as stored by onAudioEnabled, not the
     * local playback state set by setUserVolume.
     */
    public void userMuteState(int position) {
        try {
            if(position == 0) { //local render  mute/unmute state button
                ibtnSetMuteState.setVisibility(View.GONE);
                ibtnMuteUser.setVisibility(View.GONE);
            }
            else if(position > 0) {
                ibtnMuteUser.setVisibility(View.VISIBLE);
                ibtnSetMuteState.setVisibility(View.VISIBLE);

                boolean isUserEnabled = userList.get(position).isAudioEnabled();

                ibtnSetMuteState.setImageResource(isUserEnabled ? R.mipmap.ic_conference_unmute : R.mipmap.ic_conference_mute);
                ibtnSetMuteState.setBackground(isUserEnabled ? getApplicationContext().getResources().getDrawable(R.drawable.conference_rounded_button_user_controls_active) : getApplicationContext().getResources().getDrawable(R.drawable.conference_rounded_button_user_controls));
            }
        } catch(Exception ex) {
            Log.e("MEDIA.APP", ex.getLocalizedMessage(), ex);
        }
    }

    /**
     * Each touch shows the controls and schedules a hide 3 seconds later. Returning false lets the
     * view handle the touch too. Hides are not cancelled, so touches at 0 s and 2 s still hide the
     * bar at 3 s.
     */
    public void userControlButtonVisibilityControl(final View view) {
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        llUserControls.setVisibility(View.VISIBLE);

                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                llUserControls.setVisibility(View.INVISIBLE);
                            }
                        }, 3000);
                    }
                });

                return false;
            }
        });
    }

    /**
     * Reapplies the full-screen flags each time the window regains focus, for example after a
     * dialog closes.
     */
    @Override
    public void onWindowFocusChanged(boolean isHasFocus) {
        super.onWindowFocusChanged(isHasFocus);

        if (isHasFocus)
            mHandler.post(decor_view_settings);
    }

    /**
     * Back finishes the activity directly. Volume keys bring up system UI, so the full-screen
     * flags are reapplied after 500 ms.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        if (keyCode == KeyEvent.KEYCODE_BACK)
            finish();
        else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_UP)
            mHandler.postDelayed(decor_view_settings, 500);

        return super.onKeyDown(keyCode, keyEvent);
    }

    /**
     * Shared by onWindowFocusChanged and onKeyDown. It sets the same immersive, hidden-navigation
     * and full-screen flags as onCreate.
     */
    private Runnable decor_view_settings = new Runnable() {
        @Override
        public void run() {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
                    | View.SYSTEM_UI_FLAG_FULLSCREEN); // hide status bar
        }
    };

    /**
     * Back ends the whole session instead of just closing the screen.
     */
    @Override
    public void onBackPressed() {
        disconnect();
    }

    /**
     * Pushes the caller list to the user-list dialog only while it is shown.
     */
    public void setIncomingCallListWhenDialogVisible(ArrayList<ConferenceUser> list) {
        if (fragmentUserListDialog != null && fragmentUserListDialog.isVisible())
            fragmentUserListDialog.setIncomingCallList(list);
    }

    /**
     * Shows the owner's broadcast button with the add icon and active background when isAdd is
     * true, and the remove icon and plain background otherwise.
     */
    public void setBroadcastAddRemoveButtonStatus(boolean isAdd) {
        try {
            ibtnBroadcastAddRemove.setVisibility(View.VISIBLE);
            ibtnBroadcastAddRemove.setImageResource(isAdd ? R.mipmap.ic_conference_broadcast_add : R.mipmap.ic_conference_broadcast_remove);
            ibtnBroadcastAddRemove.setBackground(isAdd ? getApplicationContext().getResources().getDrawable(R.drawable.conference_rounded_button_user_controls_active) : getApplicationContext().getResources().getDrawable(R.drawable.conference_rounded_button_user_controls));
        } catch(Exception ex) {
            Log.e("MEDIA.APP", ex.getLocalizedMessage(), ex);
        }
    }

    /**
     * Asks the server to invert the selected user's broadcast membership. If their id is in
     * enabledClients, enabled false is sent and the button shows the remove state. The local list
     * changes only when onBroadcastEnabled reports back.
     */
    public void ownerSetUserBroadcast(int position) {

        try {
            JSONObject jsonObjectIn = new JSONObject();

            boolean isEnabledClient = enabledClients.getClients().contains(userList.get(position).getId());

            try {
                jsonObjectIn.put("clientId", userList.get(position).getId());
                jsonObjectIn.put("enabled", (isEnabledClient) ? false : true);

                setBroadcastAddRemoveButtonStatus((isEnabledClient) ? false : true);

            } catch (JSONException e) {
                Log.e("MEDIA.APP", e.getLocalizedMessage(), e);
            }

            socket.emit("broadcastEnabled", jsonObjectIn);

        } catch (Exception ex) {
            Log.e("MEDIA.APP", ex.getLocalizedMessage(), ex);
        }

    }

    /**
     * Asks the server to invert the stored audio flag of the selected user. The view refresh right
     * after still reads the old flag, which onAudioEnabled updates when the server replies.
     */
    public void ownerSetUserVolume(int position) {

        try {
            JSONObject jsonObjectIn = new JSONObject();

            try {
                jsonObjectIn.put("clientId", userList.get(position).getId());
                jsonObjectIn.put("enabled", userList.get(position).isAudioEnabled() ? false : true);

            } catch (JSONException e) {
                Log.e("MEDIA.APP", e.getLocalizedMessage(), e);
            }

            socket.emit("audioEnabled", jsonObjectIn);

            userMuteState(position);


        } catch (Exception ex) {
            Log.e("MEDIA.APP", ex.getLocalizedMessage(), ex);
        }
    }

    /**
     * Places the call only while the start dialog is on screen, then closes that dialog.
     */
    @Subscribe
    public void onStartConference(ConferenceEventStart conferenceEventStart) {
        if(conferenceEventStart != null) {
            if(fragmentInfoDialog != null && fragmentInfoDialog.isVisible()) {
              startConference();
              fragmentInfoDialog.dismiss();
            }
        }
    }

    /**
     * Answers a waiting caller with "acceptCall" or "rejectCall". The room name comes from the
     * last incoming-call reply. The first list entry with that caller id is removed, and the badge
     * is hidden once the list is empty.
     */
    @Subscribe
    public void onIncomingCallResponse(ConferenceEventIncomingCallResponse conferenceEventIncomingCallResponse) {
        if(conferenceEventIncomingCallResponse != null) {
            JSONObject jsonObjectIn = new JSONObject();

            try {
                jsonObjectIn.put("callerId", conferenceEventIncomingCallResponse.callerId);
                jsonObjectIn.put("roomName", resultConferenceIncomingCall.getCaller().getData().getRoomName());
            } catch (JSONException e) {
                Log.e("MEDIA.APP", e.getLocalizedMessage(), e);
            }

            socket.emit(conferenceEventIncomingCallResponse.accepted ? "acceptCall" : "rejectCall", jsonObjectIn);

            for(Iterator<ConferenceUser> conferenceUserIterator = incomingCallList.iterator(); conferenceUserIterator.hasNext();) {
                if(conferenceUserIterator.next().getId().equals(conferenceEventIncomingCallResponse.callerId)) {
                    conferenceUserIterator.remove();
                    break;
                }
            }

            if(incomingCallList.size() == 0) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        tvIncomingCallListSize.clearAnimation();
                        tvIncomingCallListSize.setVisibility(View.INVISIBLE);
                        setIncomingCallListWhenDialogVisible(incomingCallList);
                    }
                });
            }
            else
                setIncomingCallListWhenDialogVisible(incomingCallList);
        }
    }

    /**
     * The event's userId is used as an index into userList. That user's id and room name are sent
     * with "rejectCall".
     */
    @Subscribe
    public void onKickedUser(ConferenceEventKickedUser conferenceEventKickedUser) {
        if(conferenceEventKickedUser != null) {
            JSONObject jsonObjectIn = new JSONObject();

            try {
                jsonObjectIn.put("callerId", userList.get(conferenceEventKickedUser.userId).getId());
                jsonObjectIn.put("roomName", userList.get(conferenceEventKickedUser.userId).getData().getRoomName());
            } catch (JSONException e) {
                Log.e("MEDIA.APP", e.getLocalizedMessage(), e);
            }

            socket.emit("rejectCall", jsonObjectIn);
        }
    }

    /**
     * Dismisses a dialog named by its class name, but only if that dialog exists and is visible.
     * Unknown names are ignored.
     */
    @Subscribe
    public void onCloseDialogFragment(ConferenceEventCloseDialog conferenceEventCloseDialog) {
        if(conferenceEventCloseDialog != null) {
            if(!TextUtils.isEmpty(conferenceEventCloseDialog.text)) {
                if ((conferenceEventCloseDialog.text.equals("ConferenceFragmentChatListDialog") && fragmentChatListDialog != null && fragmentChatListDialog.isVisible())
                        || (conferenceEventCloseDialog.text.equals("ConferenceFragmentUserListDialog") && fragmentUserListDialog != null && fragmentUserListDialog.isVisible())
                        || (conferenceEventCloseDialog.text.equals("ConferenceFragmentStartInfoDialog") && fragmentInfoDialog != null && fragmentInfoDialog.isVisible())) {

                    if(conferenceEventCloseDialog.text.equals("ConferenceFragmentChatListDialog"))
                        fragmentChatListDialog.dismiss();
                    else if(conferenceEventCloseDialog.text.equals("ConferenceFragmentUserListDialog"))
                        fragmentUserListDialog.dismiss();
                    else if(conferenceEventCloseDialog.text.equals("ConferenceFragmentStartInfoDialog"))
                        fragmentInfoDialog.dismiss();
                }
            }
        }
    }

    /**
     * Logs into the chat socket with the new key and the channel name. The name comes from
     * Application's channel list when no name came in the intent. The chat button appears only
     * after this.
     */
    @Subscribe
    public void onChatUserKey(EventChatUserKey eventChatUserKey) {
        chatUserKey = eventChatUserKey.userKey;

        chatSystemMessage = eventChatUserKey.systemMessage;

        if(TextUtils.isEmpty(channelName)) {
            chatSocket.emit("login", chatUserKey, Application.getInstance().channels.get(channelPosition).getChannelName());
        }
        else {
            chatSocket.emit("login", chatUserKey, channelName);
        }

        ibtnChat.setVisibility(View.VISIBLE);
    }

    /**
     * Moves the single renderer to the chosen tile and updates position, mirroring, the mute
     * button and broadcast state.
     */
    @Subscribe
    public void onSelectChatUser(ConferenceEventSelectVideoChatUser conferenceEventSelectChatUser) {
        try {
            if (conferenceEventSelectChatUser != null) {
                localVideoTrack.removeRenderer(videoRenderer);
                // Detaches the renderer from the previously shown stream. If that stream was the
                // last one and has been removed, position equals the list size and the previous
                // index is used. For example, with three streams left and position 3, index 2 is
                // used.
                mediaStreamList.get(position == mediaStreamList.size() ? (position - 1) : position).videoTracks.get(0).removeRenderer(videoRenderer);

                videoRenderer = new VideoRenderer(localRender);
                mediaStreamList.get(conferenceEventSelectChatUser.userId).videoTracks.get(0).addRenderer(videoRenderer);

                position = conferenceEventSelectChatUser.userId;

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        // The local preview mirrors when the front camera is in use. Remote tiles
                        // are never mirrored.
                        localRender.setMirror(position == 0 && isFrontCamera);
                    }
                });

                userMuteState(conferenceEventSelectChatUser.userId);

                // Broadcast controls are updated only while a broadcast list is known.
                // onStopBroadcast nulls it.
                if(enabledClients != null) {
                    boolean isEnabledClient = enabledClients.getClients().contains(userList.get(position).getId());

                    setBroadcastAddRemoveButtonStatus((isEnabledClient) ? true : false);

                    llLiveStatus.setVisibility(isEnabledClient ? View.VISIBLE : View.INVISIBLE);
                }
            }

        } catch (Exception ex) {
            Log.e("MEDIA.APP", ex.getLocalizedMessage(), ex);
        }
    }

    /**
     * Ends the session only when the left-room dialog shown for error 1015 is still visible.
     */
    @Subscribe
    public void onLeftTheConference(ConferenceEventLeftTheConference conferenceEventLeftTheConference) {
        if(conferenceEventLeftTheConference != null && fragmentLeftRoomDialog != null && fragmentLeftRoomDialog.isVisible()) {

            fragmentLeftRoomDialog.dismiss();

            disconnect();
        }
    }

    /**
     * Sends non-empty chat text to the chat server as "chat". The message is not added to the list
     * here; it comes back through "updatechat".
     */
    @Subscribe
    public void onChatSendMessage(ConferenceEventSendMessage conferenceEventSendMessage) {
        if(conferenceEventSendMessage != null) {
            if(!TextUtils.isEmpty(conferenceEventSendMessage.message)) {
                chatSocket.emit("chat", conferenceEventSendMessage.message);
            }
        }
    }

    /**
     * Only "message" and "channelInfo" items are stored, newest first, and channelInfo text is
     * first rewritten by Util.getSystemMessage using chatSystemMessage. With the dialog open, the
     * list is handed to it. Otherwise the unread badge counts up and a preview is shown.
     */
    private void fillChatMessageList(JSONObject message) {
        if(message != null) {

            Type jsonType = new TypeToken<ConferenceChatMessageItem>() {
            }.getType();

            ConferenceChatMessageItem conferenceChatMessageItem = new GsonBuilder().create().fromJson(message.toString(), jsonType);

            if(conferenceChatMessageItem.getType().equals("message"))
                chatMessageItems.add(0, conferenceChatMessageItem);
            else if(conferenceChatMessageItem.getType().equals("channelInfo")) {
                conferenceChatMessageItem.setMessage(Util.getSystemMessage(conferenceChatMessageItem.getMessage(), chatSystemMessage));

                chatMessageItems.add(0, conferenceChatMessageItem);
            }

            if(fragmentChatListDialog != null && fragmentChatListDialog.isVisible())
                fragmentChatListDialog.setChatMessageItems(chatMessageItems);
            else {
                unreadMessageSize++;

                if(chatMessageItems.size() > 0)
                    tvRandomMessage.setVisibility(View.VISIBLE);

                // A one-shot timer: onTick does nothing and onFinish fires after one second. It
                // shows the newest message with HTML removed and line breaks stripped.
                countDownTimerMessage = new CountDownTimer(1000, 1000) {
                    @Override
                    public void onTick(long l) {
                    }

                    @Override
                    public void onFinish() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            isMessageTimerFinish = false;
                            if (!chatMessageItems.isEmpty())
                                tvRandomMessage.setText(Html.fromHtml(chatMessageItems.get(0).getMessage()).toString().replaceAll("\n", "").trim());
                        }
                    });
                    }
                };

                if (!isMessageTimerFinish) {
                    countDownTimerMessage.start();
                    isMessageTimerFinish = true;
                }

                // A badge already shown gets the new count, and a hidden one is shown first. A
                // badge in GONE state is left as it is.
                switch (tvIncomingMessageListSize.getVisibility()) {
                    case View.VISIBLE:
                        tvIncomingMessageListSize.setText("" + unreadMessageSize);
                        break;
                    case View.INVISIBLE:
                        tvIncomingMessageListSize.setVisibility(View.VISIBLE);
                        tvIncomingMessageListSize.setText("" + unreadMessageSize);
                        break;
                }
            }
        }

        // The preview is hidden whenever there is no message or the newest has empty text.
        if(chatMessageItems.isEmpty() || TextUtils.isEmpty(chatMessageItems.get(0).getMessage()))
            tvRandomMessage.setVisibility(View.INVISIBLE);
    }

    /**
     * Appends a notice for the given user, or for null with room-wide types, and redraws the list.
     * Types seen in this class are 1 join, 2 leave, 3 incoming call, 4 broadcast start, 5 stop, 6
     * call placed, 7 and 8 broadcast add and remove.
     */
    public void refreshEventList(ConferenceUser broadcastClientStatus, int eventType) {

        final ConferenceEventContent conferenceEventContent = new ConferenceEventContent(broadcastClientStatus, eventType);

        eventContentList.add(conferenceEventContent);

        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                rvEventList.setAdapter(new ConferenceAdapterEventList((eventContentList)));

                // every event except type 6 is removed from the list after a few seconds
                if(6 != eventType) {

                    // Four seconds later, the first entry is removed. Timers remove whichever
                    // entry is first at that moment, so notices added at 0 s and 1 s disappear at
                    // 4 s and 5 s, oldest first.
                    countDownTimer = new CountDownTimer(4000, 1000) {
                        @Override
                        public void onTick(long l) {
                        }

                        @Override
                        public void onFinish() {
                            eventContentList.remove(0);

                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    rvEventList.setAdapter(new ConferenceAdapterEventList((eventContentList)));
                                }
                            });
                        }
                    };

                    countDownTimer.start();
                }

            }
        });
    }

    /**
     * The lock item stays visible only for the owner. Clicks are matched by comparing the item
     * title with resource strings, so menu titles must equal those strings.
     */
    public void showConferencePopupMenu(boolean isPermittedForClose) {
        PopupMenu popupMenu = new PopupMenu(this, ibtnSettings);
        popupMenu.getMenuInflater().inflate(R.menu.conference_settings_popup_menu, popupMenu.getMenu());

        if(!isPermittedForClose)
            popupMenu.getMenu().findItem(R.id.actionLockRoom).setVisible(false);

        popupMenu.getMenu().findItem(R.id.actionLockRoom).setTitle(getResources().getString(isRoomLocked ? R.string.str_conference_unlock_room : R.string.str_conference_lock_room));

        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {

                if(menuItem.getTitle().toString().equals(getResources().getString(R.string.str_share))) {
                    shareConference();
                }
                else if(menuItem.getTitle().toString().equals(getResources().getString(isRoomLocked ? R.string.str_conference_unlock_room : R.string.str_conference_lock_room))) {

                    JSONObject jsonObjectIn = new JSONObject();

                    try {
                        // Sends the inverse of the local lock state, then flips it without waiting
                        // for a reply.
                        jsonObjectIn.put("lock", isRoomLocked ? false : true);
                        jsonObjectIn.put("roomName", resultConferenceAccess.getResponse().getData().getRoomName());
                    } catch (JSONException e) {
                        Log.e("MEDIA.APP", e.getLocalizedMessage(), e);
                    }

                    socket.emit("lockRoom", jsonObjectIn);

                    isRoomLocked = !isRoomLocked;
                }

                return true;
            }
        });

        popupMenu.show();
    }

    /**
     * Shares a plain-text link through the system chooser. Non-guest rooms link to the channel's
     * page, built from the intent name or the channel list; guest rooms link by room and channel
     * name.
     */
    public void shareConference() {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_TEXT, !isGuestRoom ? "https://" + (!TextUtils.isEmpty(channelName) ? channelName : Application.getInstance().channels.get(channelPosition).getChannelName()) + ".media.example/interaktif-canli-yayin" : "https://media.example/" + getString(R.string.str_room) + "/" + channelName);
        intent.setType("text/plain");
        startActivity(Intent.createChooser(intent, getString(R.string.str_share_interactive_broadcast)));
    }

    /**
     * Runs on the UI thread: the capturer switches, the flag flips, and the large surface is
     * re-mirrored only when it shows the local tile. The tile strip is rebuilt so tiles also use
     * the new flag.
     */
    public void switchCamera() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                switchCameraInternal();
                isFrontCamera = !isFrontCamera;
                if(position == 0)
                    localRender.setMirror(isFrontCamera);

                rvVideoChatUserList.setAdapter(new ConferenceAdapterVideoChatList(mediaStreamList, userList,isFrontCamera));

            }
        });

    }

    private void switchCameraInternal() {
        // instanceof is false for null, so only a real camera capturer is switched. A null handler
        // means no completion callback.
        if (videoCapturer instanceof CameraVideoCapturer) {

            if (videoCapturer == null) {
                return;
            }

            ((CameraVideoCapturer) videoCapturer).switchCamera(null);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        try {
            if (!EventBus.getDefault().isRegistered(this))
                EventBus.getDefault().register(this);
        } catch(Exception ex) {
            Log.e("MEDIA.APP", ex.getLocalizedMessage(), ex);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        try {
            EventBus.getDefault().unregister(this);
        } catch(Exception ex) {
            Log.e("MEDIA.APP", ex.getLocalizedMessage(), ex);
        }
    }

    /**
     * Detaches every socket listener before disconnecting both sockets, so no reply reaches a
     * destroyed activity. It then stops pending timers and releases media through disconnect.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        socket.off("connect_error", onConnectError);
        socket.off("connect_timeout", onConnectError);
        socket.off("onErrorOccur", onErrorOccur);
        socket.off("onIceServers", onIceServers);
        socket.off("onAccessResponse", onAccessResponse);
        socket.off("onCallResponse", onCallResponse);
        socket.off("onUserList", onUserList);
        socket.off("onUserJoined", onUserJoined);
        socket.off("onUserLeaved", onUserLeaved);
        socket.off("onIncomingCall", onIncomingCall);
        socket.off("onAbandonedCall", onAbandonedCall);
        socket.off("onReceiveMediaAnswer", onReceiveMediaAnswer);
        socket.off("onIceCandidate", onIceCandidate);
        socket.off("onStartBroadcast", onStartBroadcast);
        socket.off("onStopBroadcast", onStopBroadcast);
        socket.off("onCheckBroadcast", onCheckBroadcast);
        socket.off("onAudioEnabled", onAudioEnabled);
        socket.off("onBroadcastEnabled", onBroadcastEnabled);
        chatSocket.off("updatechat", onUpdateChat);
        chatSocket.off("connect_error", onChatConnectError);
        chatSocket.off("connect_timeout", onChatConnectError);

        socket.disconnect();
        chatSocket.disconnect();

        if (countDownTimer != null)
            countDownTimer.cancel();

        if (countDownTimerMessage != null)
            countDownTimerMessage.cancel();

        // The tiles' renderers are released as their adapter is taken off.
        rvVideoChatUserList.setAdapter(null);

        if (rootEglBase != null)
            rootEglBase.release();

        disconnect();
    }

    /**
     * An empty key is ignored. Otherwise this continues the same ICE and access sequence that
     * guest rooms start in onCreate.
     */
    @Subscribe
    public void onConferenceAccessKey(ConferenceEventAccessKey conferenceEventAccessKey) {
        if(conferenceEventAccessKey != null && !TextUtils.isEmpty(conferenceEventAccessKey.accessKey)) {
            accessKey = conferenceEventAccessKey.accessKey;
            socket.emit("iceServers");
        }
    }

    /**
     * A start choice from the broadcast dialog sends "startBroadcast" with title, recordable flag
     * and chosen clients, closes the dialog and marks broadcasting. A cancel choice only closes
     * the dialog.
     */
    @Subscribe
    public void onConferenceBroadcast(ConferenceEventBroadcast conferenceEventBroadcast) {
        if(conferenceEventBroadcast != null) {
            if(conferenceEventBroadcast.enabled) {

                JSONObject jsonObjectIn = new JSONObject();

                try {
                    jsonObjectIn.put("title", conferenceEventBroadcast.title);
                    jsonObjectIn.put("recordable", conferenceEventBroadcast.recordable);

                    jsonObjectIn.put("clients", new JSONArray(conferenceEventBroadcast.clients));
                } catch (JSONException e) {
                    Log.e("MEDIA.APP", e.getLocalizedMessage(), e);
                }

                socket.emit("startBroadcast", jsonObjectIn);

                if (fragmentConferenceBroadcastDialog != null && fragmentConferenceBroadcastDialog.isVisible())
                    fragmentConferenceBroadcastDialog.dismiss();

                // broadcasting is starting
                ibtnBroadcastConference.setBackground(getApplicationContext().getResources().getDrawable(R.drawable.conference_rounded_button_user_controls_active));
                isConferenceBroadcasting = true;

            }
            else {
                if (fragmentConferenceBroadcastDialog != null && fragmentConferenceBroadcastDialog.isVisible())
                    fragmentConferenceBroadcastDialog.dismiss();
            }
        }
    }

    public void showDialog() {
        new AlertDialog.Builder(Application.getAppContext())
            .setTitle("Uyarı")
            .setMessage("Ayrıldığınızda kanalınızda yayınlanan canlı yayının devam etmesini istiyor musunuz?")

            .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }}).setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        }).setIcon(android.R.drawable.ic_dialog_alert).show();
    }
}
