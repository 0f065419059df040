/*
 * Shows a live stream's channel details and plays its broadcast through an ImaPlayer inside
 * videoSurfaceContainer, with a chat overlay layered over it. onCreateView fills the channel
 * views, writes the broadcast URL into sampleVideo's Video, builds the player from it, arms the ad
 * dialog timer and tells the stream socket which channel and program is being watched. Two
 * Socket.IO connections run alongside: the stream socket feeds the online user count into the
 * overlay, and the chat socket, wired only for channels with active chat, delivers messages that
 * appear newest first and drop out after ten seconds. EventBus events supply the chat user key and
 * rearm the ad timer, while the player is released on pause, stop and surface loss and rebuilt in
 * onResume when a broadcast URL exists.
 */
package soldevia.web.tv.fragments;

import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.RequestCreator;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.libraries.mediaframework.exoplayerextensions.Video;
import com.google.android.libraries.mediaframework.layeredvideo.PlaybackControlLayer;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import io.socket.client.IO;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import java.lang.reflect.Type;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

import soldevia.web.tv.Application;
import soldevia.web.tv.MainActivity;
import soldevia.web.tv.R;
import soldevia.web.tv.adapter.AdapterChatListRecyclerView;
import soldevia.web.tv.customview.SubscribeLayoutItem;
import soldevia.web.tv.events.ConferenceEventDirectConferenceActivity;
import soldevia.web.tv.events.EventChatUserKey;
import soldevia.web.tv.events.EventCloseAdDialog;
import soldevia.web.tv.listeners.SubscribeListener;
import soldevia.web.tv.model.ChatMessageItem;
import soldevia.web.tv.model.ChatSystemMessage;
import soldevia.web.tv.model.LiveStreamDetail;
import soldevia.web.tv.services.API;
import soldevia.web.tv.utils.PicassoBigCache;
import soldevia.web.tv.utils.UrlProvider;
import soldevia.web.tv.utils.Util;
import soldevia.web.tv.videocontrollerview.ResizeSurfaceView;
import soldevia.web.tv.videoplayer.ImaPlayer;

public class FragmentLiveStreamDetailAdPlayer extends Fragment implements
        SurfaceHolder.Callback, PlaybackControlLayer.FullscreenCallback, PlaybackControlLayer.MainControlsCallback {
  /**
   * The one Video every player in this fragment is built from; onCreateView overwrites its URL
   * with the broadcast URL, and onResume reuses the same object, so a rebuilt player plays that
   * same broadcast.
   */
  private VideoListItem sampleVideo = new VideoListItem("Skippable preroll (DASH)", new Video(
                          "http://www.youtube.com/api/manifest/dash/id/bf5bb2419360daf1/source/youtube?as=fmp4_audio_clear,fmp4_sd_hd_clear&sparams=ip,ipbits,expire,source,id,as&ip=0.0.0.0&ipbits=0&expire=19000000000&signature=51AF5F39AB0CEC3E5497CD9C900EBFEAECCCB5C7.8506521BFC350652163895D4C26DEE124209AA9E&key=ik0",
                          Video.VideoType.HLS, null)
          , "https://googleads.g.doubleclick.net/pagead/ads?client=ca-video-pub-XXXXXXXXXXXXXXXX&slotname=XXXXXXXXXX&ad_type=video_text_image_flash&description_url=http%3A%2F%2Fmedia-app.example&max_ad_duration=30000&videoad_start_delay=0");



  /**
   * Bundles a title, a Video and a URL string; the title is handed to ImaPlayer as its content id
   * and the string as its license URL.
   */
  public static class VideoListItem {
    public final String title;
    public final Video source;
    public final String licenseUrl;

    public VideoListItem(String title, Video source, String licenseUrl) {
      this.title = title;
      this.source = source;
      this.licenseUrl = licenseUrl;
    }
  }
  /**
   * Created and loaded once in onCreate; both of its listener callbacks are empty.
   */
  private InterstitialAd interstitialAd;

  private View rootView = null;
  public LiveStreamDetail liveStreamDetail;

  private ResizeSurfaceView videoSurface;
  private ImaPlayer imaPlayer;
  private FrameLayout videoSurfaceContainer;
  private TextView titleText;
  private ImageButton optionsButton;
  public ImageButton fullscreenButton = null;
  private TextView liveViewsText;
  private ImageView channelLogo;
  private TextView channelNameText;
  private TextView channelFollowersText;
  private Button subscribeButton;
  private SubscribeLayoutItem subscribeItem;
  private NestedScrollView scrollView;
  RecyclerView chatRecyclerView;
  AdapterChatListRecyclerView chatAdapter;
  private ImageView userPhotoView;
  private EditText chatInput;
  private ImageButton sendButton;
  private LinearLayout chatSendLayout;
  /**
   * Reassigned for every incoming chat message, so onDestroy can cancel only the most recent
   * removal timer.
   */
  CountDownTimer countDownTimer;
  private Boolean adShown = false;
  /**
   * Backing list shared with chatAdapter; index 0 is the newest message, which the reversed layout
   * draws at the bottom.
   */
  ArrayList<ChatMessageItem> chatMessages = new ArrayList<>();
  private String chatUserKey = "";
  private boolean chatVisible = false;
  private LinearLayout chatScreenLayout;
  /**
   * Null until the first EventChatUserKey arrives; passed to Util.getSystemMessage for channelInfo
   * messages.
   */
  private ChatSystemMessage systemMessage = null;
  /**
   * Written on the socket callback thread and read inside the UI thread runnable that follows it.
   */
  private String onlineUsers = "";
  private LinearLayout onlineUsersLayout = null;
  private TextView viewsText;
  private LinearLayout callLayout;
  private ImageButton chatToggleButton;


  private Socket chatSocket;

  {
    // Runs at every construction, before the constructor body; IO.socket only builds the client,
    // and setupChat connects it. On a malformed URL the error is logged and chatSocket stays null.
    try {
      chatSocket = IO.socket(UrlProvider.CHAT_SERVER_URL);
    } catch (URISyntaxException e) {
      Log.e("MEDIA.APP", e.getLocalizedMessage(), e);
    }
  }

  private Socket streamSocket;

  {
    try {
      // Built the same way as the chat socket; onCreateView registers its listeners and connects
      // it.
      streamSocket = IO.socket("https://wc.media-app.example:8086");
    } catch (URISyntaxException e) {
      Log.e("MEDIA.APP", e.getLocalizedMessage(), e);
    }
  }

  /**
   * Needs chatScreenLayout already inflated and liveStreamDetail set; onCreateView calls it only
   * when the channel's chat is active.
   */
  private void setupChat() {
    chatVisible = true;
    chatRecyclerView = (RecyclerView) chatScreenLayout.findViewById(R.id.rvChatMessageList);
    // Vertical scrolling is refused, so the list shows only what fits; reverse layout places index
    // 0 at the bottom, matching the add(0, ...) in chatUpdateListener.
    LinearLayoutManager layoutManager = new LinearLayoutManager(Application.getInstance().getApplicationContext()) {
      @Override
      public boolean canScrollVertically() {
        return false;
      }
    };
    layoutManager.setReverseLayout(true);

    chatAdapter = new AdapterChatListRecyclerView(chatMessages);
    chatRecyclerView.setHasFixedSize(true);
    chatRecyclerView.setLayoutManager(layoutManager);
    chatRecyclerView.setItemAnimator(new DefaultItemAnimator());
    chatRecyclerView.setAdapter(chatAdapter);

    chatSendLayout = (LinearLayout) chatScreenLayout.findViewById(R.id.llChatMessageSend);
    chatSendLayout.setVisibility( View.VISIBLE);
    userPhotoView = (ImageView) chatScreenLayout.findViewById(R.id.ivUserPhoto);

    sendButton = (ImageButton) chatScreenLayout.findViewById(R.id.ibtnSendMessage);
    // The click handler reads chatInput only when clicked, so assigning chatInput a few lines
    // below is early enough. Blank text sends nothing; otherwise the raw text goes out as a "chat"
    // event and the box is cleared.
    sendButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (!TextUtils.isEmpty(chatInput.getText().toString())) {
          chatSocket.emit("chat", chatInput.getText().toString());
          chatInput.setText("");
        }
      }
    });

    chatInput = (EditText) chatScreenLayout.findViewById(R.id.etChatMessage);

    // Removing the listeners before adding them keeps a repeated setupChat on the same sockets
    // from registering them twice, which would duplicate every message.
    chatSocket.off("connect_error", chatConnectListener);
    chatSocket.off("connect_timeout", chatConnectListener);
    chatSocket.off("updatechat", chatUpdateListener);
    chatSocket.on("connect_error", chatConnectListener);
    chatSocket.on("connect_timeout", chatConnectListener);
    chatSocket.on("updatechat", chatUpdateListener);
    chatSocket.connect();

    chatToggleButton = (ImageButton) chatScreenLayout.findViewById(R.id.ibtnChat);
    chatToggleButton.setVisibility(View.VISIBLE);
    chatToggleButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // INVISIBLE rather than GONE keeps the list and send row occupying their space while
        // hidden.
        chatVisible = (!chatVisible);
        chatRecyclerView.setVisibility(chatVisible ? View.VISIBLE : View.INVISIBLE);
        chatSendLayout.setVisibility(chatVisible ? View.VISIBLE : View.INVISIBLE);
        chatToggleButton.setBackground(chatVisible
            ? getActivity().getResources()
            .getDrawable(R.drawable.conference_rounded_button_user_controls_active)
            : getActivity().getResources()
            .getDrawable(R.drawable.conference_rounded_button_user_controls));
      }
    });

    // Without a user or a login the send row and toggle are hidden, but incoming messages still
    // appear in the list.
    if ((Application.getInstance().userInfo == null)
        || (Application.getInstance().userInfo.getUserId() == null)
        || (!Application.getSessionManager().isLoggedIn())) {
      chatSendLayout.setVisibility(View.GONE);
      chatToggleButton.setVisibility(View.GONE);

    } else {
      chatSendLayout.setVisibility(View.VISIBLE);

      // Loads the avatar without fade, cropped to a circle and centre-cropped to fit
      // userPhotoView.
      RequestCreator avatarRequest = PicassoBigCache.INSTANCE.getPicassoBigCache(Application.getAppContext())
          .load(Application.getInstance().userInfo.getUserAvatar());
      avatarRequest.noFade();
      RequestCreator transformedRequest = avatarRequest.transform(new jp.wasabeef.picasso.transformations.CropCircleTransformation());
      transformedRequest.fit();
      transformedRequest.centerCrop().into(userPhotoView, null);

      // The chat login itself happens only in onChatUserKeyInfo, once an EventChatUserKey is
      // received.
      API.createChatUser(liveStreamDetail.getChannelItem().getChannelId());
    }
  }

  /**
   * Registered for connect_error and connect_timeout; it posts a runnable with no body to the UI
   * thread.
   */
  private Emitter.Listener chatConnectListener = new Emitter.Listener() {
    @Override
    public void call(final Object... args) {
      getActivity().runOnUiThread(new Runnable() {
        @Override
        public void run() {
        }
      });
    }
  };

  /**
   * Runs on the socket's callback thread with the payload's first argument as a JSONObject, which
   * Gson maps into a ChatMessageItem.
   */
  private Emitter.Listener chatUpdateListener = new Emitter.Listener() {
    @Override
    public void call(final Object... args) {
      final JSONObject data = (JSONObject) args[0];

      try {

        if (data != null) {
          // The anonymous TypeToken subclass captures the target type for Gson.
          Type type = new TypeToken<ChatMessageItem>(){  }.getType();

          final ChatMessageItem chatMessageItem = new GsonBuilder().create().<ChatMessageItem>fromJson(data.toString(), type);

          // A "channelInfo" item has its text rewritten through Util.getSystemMessage with the
          // stored systemMessage; a "message" item is kept as sent; any other type returns here
          // before touching the UI.
          if (chatMessageItem.getType().equals("channelInfo")) {
            chatMessageItem.setMessage(Util.getSystemMessage(chatMessageItem.getMessage(), systemMessage));
          } else if (!chatMessageItem.getType().equals("message")) {
            return;
          }

          getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
              // Because this runnable runs on the UI thread, the CountDownTimer built below is
              // bound to it too, so its onFinish also runs on the UI thread.
              chatMessages.add(0, chatMessageItem);
              // Dropping cached item views makes the full rebind after notifyDataSetChanged create
              // every row afresh.
              chatRecyclerView.getRecycledViewPool().clear();
              chatAdapter.notifyDataSetChanged();

              // Each message is removed again after ten seconds
              countDownTimer = new CountDownTimer(10000, 1000) {
                @Override
                public void onTick(final long millisUntilFinished) {

                }

                @Override
                public void onFinish() {
                  // Removes the last index, the oldest entry, not necessarily this timer's
                  // message. Example: A, B, C arrive two seconds apart, giving [C, B, A]; at ten
                  // seconds A's timer removes A, two seconds later B's removes B, so messages
                  // leave in arrival order.
                  chatMessages.remove(chatMessages.size() - 1);

                  // Older timers are not cancelled and may finish after the fragment is detached
                  if (getActivity() == null) {
                    return;
                  }

                  // Already on the UI thread here, so runOnUiThread runs the refresh at once.
                  getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                      chatRecyclerView.getRecycledViewPool().clear();
                      chatAdapter.notifyDataSetChanged();
                    }
                  });
                }
              };

              countDownTimer.start();
            }
          });
        }
      } catch (Exception e) {
        Log.e("MEDIA.APP", e.getLocalizedMessage(), e);
      }
    }
  };

  /**
   * Registered on the stream socket for connect_error and connect_timeout; it posts a runnable
   * with no body.
   */
  private Emitter.Listener streamConnectListener = new Emitter.Listener() {
    @Override
    public void call(final Object... args) {
      getActivity().runOnUiThread(new Runnable() {
        @Override
        public void run() {

        }
      });
    }
  };

  /**
   * Takes the first argument as a String. An empty value changes nothing on screen, so
   * onlineUsersLayout becomes visible only with the first non-empty count and then keeps the last
   * non-empty text.
   */
  private Emitter.Listener onlineUsersListener = new Emitter.Listener() {
    @Override
    public void call(final Object... args) {
      String data = (String) args[0];
      onlineUsers = data;

      getActivity().runOnUiThread(new Runnable() {
        @Override
        public void run() {
          if (!TextUtils.isEmpty(onlineUsers)) {
            onlineUsersLayout.setVisibility(View.VISIBLE);

            viewsText.setText(onlineUsers);
          }
        }
      });
    }
  };

  /**
   * Delivered by EventBus only while registered, between onStart and onStop; stores the key and
   * system message, then logs into chat with the key and the channel name.
   */
  @Subscribe
  public void onChatUserKeyInfo(EventChatUserKey event) {
    chatUserKey = event.userKey;
    systemMessage = event.systemMessage;

    chatSocket.emit("login", chatUserKey, liveStreamDetail.getChannelItem().getChannelName());
  }

  /**
   * Created in onCreateView when a broadcast URL exists, just before the first scheduleAdDialog
   * call.
   */
  FragmentAdDialog adDialog;
  TimerTask adTimerTask;
  Timer adTimer;

  /**
   * The Handler binds to the calling thread's looper, so the dialog is shown on that thread.
   * Cancelling the previous timer leaves at most one pending countdown.
   */
  private void scheduleAdDialog() {
    final Handler handler = new Handler();
    if (adTimer != null) adTimer.cancel();
    final Timer timer = new Timer();
    adTimer = timer;
    adTimerTask = new TimerTask() {
      @Override
      public void run() {
        handler.post(new Runnable() {
          @Override
          public void run() {
            try {
              // Show the ad dialog unless it is already showing
              if (adDialog == null || adDialog.getDialog() == null || !adDialog.getDialog().isShowing()) {
                // Shows the dialog only when it is not already on screen.
                adDialog.show(getActivity().getSupportFragmentManager(), "FragmentAdDialog");
              }

              // Cancelling after the first run turns the periodic schedule into a single shot; the
              // next showing waits for onCloseAdDialog to rearm it. If show throws, the catch
              // skips these cancels and the timer fires again after another period.
              adTimerTask.cancel();
              timer.cancel();
            } catch (Exception e) {
              Log.e("MEDIA.APP", e.getLocalizedMessage(), e);
            }
          }
        });
      }
    };
    // 600000 ms is ten minutes, used both as the first delay and as the repeat period.
    timer.schedule(adTimerTask, 600000, 600000);
  }

  @Override
  public final void setFullscreenButton(ImageButton btn) {
    fullscreenButton = btn;
  }

  @Subscribe
  public void onCloseAdDialog(EventCloseAdDialog event) {
    scheduleAdDialog();
  }

  /**
   * Fragments need a public no-argument constructor; data arrives through the public
   * liveStreamDetail field, which must be set before onCreateView for details, player and chat to
   * appear.
   */
  public FragmentLiveStreamDetailAdPlayer() {

  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Create the interstitial.
    interstitialAd = new InterstitialAd(MainActivity.getAppContext().getApplicationContext());
    interstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
    interstitialAd.setAdListener(new AdListener() {

      /**
       * Called when an ad is loaded.
       */
      @Override
      public void onAdLoaded() {}

      /**
       * Called when an ad is closed.
       */
      @Override
      public void onAdClosed() {}
    });

    // Begin loading your interstitial.
    AdRequest adRequest = new AdRequest.Builder().build();
    interstitialAd.loadAd(adRequest);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    rootView = inflater.inflate(R.layout.fragment_livestream_detail_ima_player, container, false);

    videoSurface = (ResizeSurfaceView) rootView.findViewById(R.id.videoSurface);

    videoSurfaceContainer = (FrameLayout) rootView.findViewById(R.id.videoSurfaceContainer);
    // Replaces the container's layout params so it fills its parent both ways.
    videoSurfaceContainer.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

    subscribeItem = (SubscribeLayoutItem) rootView.findViewById(R.id.llSubscribe);

    titleText = (TextView) rootView.findViewById(R.id.tvLiveStreamTitle);
    optionsButton = (ImageButton) rootView.findViewById(R.id.ibtnLiveStreamOptions);
    liveViewsText = (TextView) rootView.findViewById(R.id.tvLiveViews);
    channelLogo = (ImageView) rootView.findViewById(R.id.imgChannelLogo);
    channelNameText = (TextView) rootView.findViewById(R.id.tvChannelName);
    channelFollowersText = (TextView) rootView.findViewById(R.id.tvChannelFollowers);
    subscribeButton = (Button) rootView.findViewById(R.id.btnSubscribeChannel);
    scrollView = (NestedScrollView) rootView.findViewById(R.id.scrollView);

    // Returning false lets touches on the video surface pass on to other handlers.
    videoSurface.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        return false;
      }
    });

    // One try covers the details and the player: any exception is logged and skips the rest of
    // this block, while the overlay and socket setup below still run.
    try {
      if (liveStreamDetail != null) {
        if (liveStreamDetail.getChannelItem() != null) {
          // --Set channel name
          channelNameText.setText(liveStreamDetail.getChannelItem().getChannelName());

          // --Set channel followers
          if (!TextUtils.isEmpty(liveStreamDetail.getChannelItem().getChannelFollowers())) {
            // With no follower count, the name gets a 10-pixel top margin and the follower line is
            // hidden, keeping its space.
            channelFollowersText.setText(liveStreamDetail.getChannelItem().getChannelFollowersText());
          } else {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, 10, 0, 0);
            channelNameText.setLayoutParams(params);

            channelFollowersText.setVisibility(View.INVISIBLE);
          }

          // --Set video title
          titleText.setText(liveStreamDetail.getChannelItem().getLiveStreamTitle());

          // --Set video views
          liveViewsText.setVisibility(View.GONE);

          // --Set subscribe btn status
          subscribeItem.setStateByChannelFollowStatus(liveStreamDetail.getChannelItem().getChannelFollowStatus());
          // The listener is bound to this channel's id.
          subscribeItem.setSubscribeListener(new SubscribeListener(liveStreamDetail.getChannelItem().getChannelId()));

          // --Set channel logo
          RequestCreator logoRequest = PicassoBigCache.INSTANCE.getPicassoBigCache(Application.getInstance().getApplicationContext())
              .load(liveStreamDetail.getChannelItem().getChannelLogo());
          logoRequest.noFade();
          logoRequest.fit();
          logoRequest.centerCrop().into(channelLogo, null);

          // --Set options btn onClick listener
          optionsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
          });
        }

        // Setting the URL on the shared Video is what points both this player and any onResume
        // rebuild at the broadcast.
        if (!TextUtils.isEmpty(liveStreamDetail.getBroadcastUrl())) {
          sampleVideo.source.setUrl(Uri.parse(liveStreamDetail.getBroadcastUrl())
              .toString());

          VideoListItem sample = sampleVideo;

          // The old player is released and the container emptied before the new ImaPlayer adds its
          // own views.
          if (imaPlayer != null) {
            imaPlayer.release();
          }

          videoSurfaceContainer.removeAllViews();

          String licenseUrl = sample.licenseUrl;
          String contentId = sample.title;
          imaPlayer = new ImaPlayer(getActivity(), videoSurfaceContainer, sample.source,
              contentId, licenseUrl);

          // This fragment implements both callbacks, so fullscreen and main-control changes reach
          // onGoToFullscreen, onReturnFromFullscreen, onShowMainControls and onHideMainControls.
          imaPlayer.setFullscreenCallback((PlaybackControlLayer.FullscreenCallback) this);
          imaPlayer.setMainControlsCallback((PlaybackControlLayer.MainControlsCallback) this);

          getResources();
          imaPlayer.setPlayerBackgroundColor(ContextCompat.getColor(getActivity(), R.color.transparent));
          imaPlayer.play();

          // A fresh dialog per view, created before scheduleAdDialog so the timer finds one to
          // show.
          adDialog = new FragmentAdDialog();
          scheduleAdDialog();

          // Sends the channel id, the program id or "0" when it is empty, and a platform tag; the
          // Socket.IO client queues this emit until the connect call below succeeds.
          streamSocket.emit("start", liveStreamDetail.getChannelItem().getChannelId(), (TextUtils.isEmpty(liveStreamDetail.getProgramId()) ? "0" : liveStreamDetail.getProgramId()), "app-android");
        }
      }
    } catch (Exception e) {
      Log.e("MEDIA.APP", e.getLocalizedMessage(), e);
    }

    ///Setup Chat Screen Layout

    chatScreenLayout = (LinearLayout) inflater.inflate(R.layout.layout_chat_screen, null, false);
    // The overlay is inflated without a parent so it can be added into videoSurfaceContainer
    // later.
    onlineUsersLayout = (LinearLayout) chatScreenLayout.findViewById(R.id.llViews);
    viewsText = (TextView) chatScreenLayout.findViewById(R.id.tvViews);

    chatSendLayout = (LinearLayout) chatScreenLayout.findViewById(R.id.llChatMessageSend);

    // Only the onlineUsers event changes the screen, through onlineUsersListener.
    streamSocket.on("connect_error", streamConnectListener);
    streamSocket.on("connect_timeout", streamConnectListener);
    streamSocket.on("onlineUsers", onlineUsersListener);
    streamSocket.connect();

    try {
      // Kept in its own try so a null liveStreamDetail or channel item only loses this analytics
      // event.
      com.crashlytics.android.answers.Answers.getInstance().logContentView(new com.crashlytics.android.answers.ContentViewEvent().putContentName(liveStreamDetail.getChannelItem().getChannelName()).putContentType("LIVETV"));
    } catch (Exception e) {
      Log.e("MEDIA.APP", "FragmentLiveStreamDetailAdPlayer.onCreateView.Answers.EVENT" + e.getLocalizedMessage(), e);
    }

    if (liveStreamDetail != null) {
      // Both branches add the overlay and set up chat when active; only a conference also shows
      // the call row.
      if (liveStreamDetail.isConference()) {
        int index = 1;

        // Index 1 places the overlay after the container's first child, so it draws above it.
        videoSurfaceContainer.addView(chatScreenLayout, index);

        callLayout = (LinearLayout) chatScreenLayout.findViewById(R.id.llCall);
        callLayout.setVisibility( View.VISIBLE);


        callLayout.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            // Logged-out users get the login prompt; otherwise an EventBus event carries the
            // channel item to open a direct conference.
            if (!Application.getSessionManager().isLoggedIn()) {
              MainActivity.showLoginRequired();
            } else {
              EventBus.getDefault().post(new ConferenceEventDirectConferenceActivity(liveStreamDetail.getChannelItem()));
            }
          }
        });

        if (liveStreamDetail.getChannelItem().isChatActive()) {
          setupChat();

        }
      } else {
        int index = 1;

        videoSurfaceContainer.addView(chatScreenLayout, index);
        if (liveStreamDetail.getChannelItem().isChatActive()) {
          setupChat();

        }
      }
    }

    return rootView;
  }

  @Override
  public void surfaceChanged(SurfaceHolder surfaceholder, int arg1, int arg2, int arg3) {
  }

  @Override
  public void surfaceCreated(SurfaceHolder surfaceholder) {
  }

  @Override
  public void surfaceDestroyed(SurfaceHolder surfaceholder) {
    // Nulling the player lets onResume build a new one.
    if (imaPlayer != null) {
      imaPlayer.release();
      imaPlayer = null;
    }
  }

  @Override
  public void onDestroy() {
    // Released here without being nulled; the fragment is being destroyed.
    if (imaPlayer != null) {
      imaPlayer.release();
    }

    MainActivity.setMainControlsVisible(true);
    super.onDestroy();

    // Listeners come off before disconnecting so no late callback reaches the fragment.
    chatSocket.off("connect_error", chatConnectListener);
    chatSocket.off("connect_timeout", chatConnectListener);
    chatSocket.off("updatechat", chatUpdateListener);
    chatSocket.disconnect();

    streamSocket.off("connect_error", streamConnectListener);
    streamSocket.off("connect_timeout", streamConnectListener);
    streamSocket.off("onlineUsers", onlineUsersListener);
    streamSocket.disconnect();
    // Cancels only the latest message timer and the pending ad timer.
    if (countDownTimer !=null) countDownTimer.cancel();
    if (adTimerTask !=null) adTimerTask.cancel();
    if (adTimer !=null) adTimer.cancel();
  }

  @Override
  public void onGoToFullscreen() {
    // Hiding the details while fullscreen; INVISIBLE keeps their layout space.
    scrollView.setVisibility(View.INVISIBLE);
  }

  @Override
  public void onHideMainControls() {
    // Mirrors the player's control visibility onto MainActivity's own controls.
    MainActivity.setMainControlsVisible(false);
  }

  @Override
  public void onPause() {
    super.onPause();

    // The player is released whenever the fragment leaves the foreground.
    if (imaPlayer != null) {
      imaPlayer.release();
      imaPlayer = null;
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    Application.getInstance().trackScreen("FragmentLiveStreamDetailAdPlayer");

    // onPause and onStop release the player, so a return builds it again for the same broadcast
    // as onCreateView does, with the chat overlay after the container's first child again.
    if (imaPlayer == null && liveStreamDetail != null && !TextUtils.isEmpty(liveStreamDetail.getBroadcastUrl())) {
      // Emptying the container also removes the overlay, which is why it is added back after the
      // player is built.
      videoSurfaceContainer.removeAllViews();
      // Reuses sampleVideo, whose URL onCreateView already set to the broadcast.
      imaPlayer = new ImaPlayer(getActivity(), videoSurfaceContainer, sampleVideo.source, sampleVideo.title, sampleVideo.licenseUrl);
      imaPlayer.setFullscreenCallback((PlaybackControlLayer.FullscreenCallback) this);
      imaPlayer.setMainControlsCallback((PlaybackControlLayer.MainControlsCallback) this);
      imaPlayer.setPlayerBackgroundColor(ContextCompat.getColor(getActivity(), R.color.transparent));
      imaPlayer.play();
      // removeAllViews above detached the overlay, so it can be added again without a parent
      // conflict.
      videoSurfaceContainer.addView(chatScreenLayout, 1);
    }
  }

  @Override
  public void onReturnFromFullscreen() {
    scrollView.setVisibility(View.VISIBLE);
  }

  @Override
  public void onShowMainControls() {
    MainActivity.setMainControlsVisible(true);
  }

  @Override
  public void onStart() {
    super.onStart();

    // The guard avoids a second registration, which EventBus rejects with an exception.
    if (!EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().register(this);
    }
  }

  @Override
  public void onStop() {
    // Released and nulled so onResume starts a new player.
    if (imaPlayer != null) {
      imaPlayer.release();
      imaPlayer = null;
    }

    super.onStop();


    // Events posted while stopped, such as a closed ad dialog or a chat key, are not delivered.
    EventBus.getDefault().unregister(this);
  }
}
