/*
 * Hosts main_fragment_container, the side drawer and the top bar, and acts as the EventBus
 * subscriber that turns posted events into fragment transactions, dialogs, permission requests and
 * activity launches. Static members (instance, currentActivity, fragmentContainerParent and the
 * lazily built BusListener) let other classes reach the live activity, so they hold values only
 * after the constructor and onCreate have run. Permission-gated actions share request code 200 and
 * record their numeric code in pendingPermissionRequest, so onRequestPermissionsResult can read
 * grantResults in the matching order and finish pending phone-state work. Login and logout events
 * rebuild the drawer through setLeftMenu and setupLeftMenuListeners. onStart replays a stored
 * session as an EventLogin, and onStop unregisters from the bus.
 */
package soldevia.web.tv;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.READ_PHONE_STATE;
import static android.Manifest.permission.RECORD_AUDIO;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Configuration;
import android.graphics.PorterDuff;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.StrictMode;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.PopupMenu;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Base64;
import android.util.Log;
import android.view.Display;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import io.fabric.sdk.android.Fabric;

import com.squareup.picasso.RequestCreator;
import com.google.gson.Gson;
import com.loopj.android.http.PersistentCookieStore;
import com.twitter.sdk.android.Twitter;
import com.twitter.sdk.android.core.TwitterAuthConfig;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import soldevia.web.tv.activity.LiveBroadcastActivity;
import soldevia.web.tv.conference.ConferenceActivity;
import soldevia.web.tv.events.ConferenceEventBroadcastType;
import soldevia.web.tv.events.ConferenceEventCloseDialog;
import soldevia.web.tv.events.ConferenceEventDirectConferenceActivity;
import soldevia.web.tv.events.ConferenceEventFinish;
import soldevia.web.tv.events.ConferenceEventGuestAccessKey;
import soldevia.web.tv.events.ConferenceEventShowBroadcastTypeDialog;
import soldevia.web.tv.events.ConferenceEventShowForGuest;
import soldevia.web.tv.events.EventChannelDetail;
import soldevia.web.tv.events.EventCheckPermission;
import soldevia.web.tv.events.EventCommentDialog;
import soldevia.web.tv.events.EventConferenceLogin;
import soldevia.web.tv.events.EventCreateChannel;
import soldevia.web.tv.events.EventCreateChannelDialog;
import soldevia.web.tv.events.EventFillPaidContent;
import soldevia.web.tv.events.EventFillVideoDetail;
import soldevia.web.tv.events.EventIdFromSource;
import soldevia.web.tv.events.EventLogin;
import soldevia.web.tv.events.EventLogout;
import soldevia.web.tv.events.EventMemberDialog;
import soldevia.web.tv.events.EventNavigationBarTitle;
import soldevia.web.tv.events.EventPlaylist;
import soldevia.web.tv.events.EventSelectChannel;
import soldevia.web.tv.events.EventSelectChannelDialog;
import soldevia.web.tv.events.EventSelectChannelForPlaylist;
import soldevia.web.tv.events.EventSettings;
import soldevia.web.tv.events.EventShowBroadcastListPage;
import soldevia.web.tv.events.EventShowChannelDetail;
import soldevia.web.tv.events.EventShowChannelListInCategory;
import soldevia.web.tv.events.EventShowChannelPage;
import soldevia.web.tv.events.EventShowConferenceLogin;
import soldevia.web.tv.events.EventShowLiveStreamDetail;
import soldevia.web.tv.events.EventShowTvChannels;
import soldevia.web.tv.events.EventShowUserDetail;
import soldevia.web.tv.events.EventShowVideoListPage;
import soldevia.web.tv.events.EventUserDetail;
import soldevia.web.tv.fragments.ConferenceCreateRoomDialog;
import soldevia.web.tv.fragments.ConferenceFragmentBroadcastTypeDialog;
import soldevia.web.tv.fragments.ConferenceFragmentFinishInfoDialog;
import soldevia.web.tv.fragments.FragmentAdPlayer;
import soldevia.web.tv.fragments.FragmentChannelDetail;
import soldevia.web.tv.fragments.FragmentChannelDetailHomePage;
import soldevia.web.tv.fragments.FragmentCommentDialog;
import soldevia.web.tv.fragments.FragmentCreateChannelDialog;
import soldevia.web.tv.fragments.FragmentLiveStreamDetailAdPlayer;
import soldevia.web.tv.fragments.FragmentLogin;
import soldevia.web.tv.fragments.FragmentMain;
import soldevia.web.tv.fragments.FragmentMembersDialog;
import soldevia.web.tv.fragments.FragmentSearchResult;
import soldevia.web.tv.fragments.FragmentSelectChannelDialog;
import soldevia.web.tv.fragments.FragmentSettingsChannel;
import soldevia.web.tv.fragments.FragmentUserDetail;
import soldevia.web.tv.fragments.FragmentUserDetailHomePage;
import soldevia.web.tv.listeners.BusListener;
import soldevia.web.tv.listeners.NotificationActionListener;
import soldevia.web.tv.listeners.SimpleOrientationListener;
import soldevia.web.tv.model.ChannelItem;
import soldevia.web.tv.model.NotificationObject;
import soldevia.web.tv.model.UserInfo;
import soldevia.web.tv.services.API;
import soldevia.web.tv.utils.CircleTransform;
import soldevia.web.tv.utils.LogoutApp;
import soldevia.web.tv.utils.MainMenuClickListener;
import soldevia.web.tv.utils.PicassoBigCache;
import soldevia.web.tv.utils.SessionManager;
import soldevia.web.tv.utils.SimpleSideDrawer;
import soldevia.web.tv.utils.UrlProvider;
import soldevia.web.tv.utils.Util;

public class MainActivity extends FragmentActivity {

    /**
     * Set in the constructor, so the static dialog helpers and view lookups that go through it use
     * the most recently constructed activity.
     */
    private static MainActivity instance = null;

    /**
     * Runs before onCreate, so the session's stored user is already in Application.userInfo when
     * lifecycle code first reads it. The two string literals compared below differ, so the
     * production server prefix is the one chosen; onCreate repeats the same choice.
     */
    public MainActivity() {
        instance = this;
        Application.getInstance().userInfo = Application.getSessionManager().getUserDetails();

        if ("RELEASE".equals("DEBUG")) {
            UrlProvider.server = UrlProvider.developmentServerPrefix;
        } else {
            UrlProvider.server = UrlProvider.productionServerPrefix;
        }
    }

    private static BusListener busListener = null;

    /**
     * Creates the shared BusListener on first use with double-checked locking on instance, so the
     * first call must come after an activity has been constructed; later calls return the same
     * object.
     */
    public static BusListener getBus() {
        if (busListener == null) {
            synchronized (instance) {
                if (busListener == null) {
                    busListener = new BusListener();
                }
            }
        }
        return busListener;
    }

    private MainActivity retainedObject;
    /**
     * Tab index handed to the next FragmentUserDetail built in onEventUserDetail. Drawer rows set
     * it to 0, 1, 2 or 3 just before asking the bus for user detail, and it keeps that value until
     * the next set.
     */
    private static int userDetailTab = 0;
    /**
     * Application context captured in onCreate; null until then.
     */
    private static Context appContext;
    /**
     * Assigned in onCreate. Before that, getActivity returns null and getDisplayOrientation
     * throws.
     */
    static Activity currentActivity;
    /**
     * Passed as selectedTab to FragmentChannelDetail in onEventChannelDetail.
     */
    private static int channelDetailTab = 0;
    /**
     * Created in onCreate after setContentView; setLeftMenu, the drawer row listeners and
     * onBackPressed all dereference it.
     */
    public SimpleSideDrawer sideDrawer;
    public ImageView userPhoto;
    /**
     * Order matters because onRequestPermissionsResult reads grantResults by index: for codes 1
     * and 7, index 0 is camera, 1 audio, 2 storage write and 3 storage read.
     */
    String[] allPermissions = new String[]{CAMERA,
            RECORD_AUDIO,
            WRITE_EXTERNAL_STORAGE,
            READ_EXTERNAL_STORAGE};
    /**
     * Requested for code 3; grantResults indexes 0 and 1 follow this order.
     */
    String[] cameraAudioPermissions = new String[]{CAMERA,
            RECORD_AUDIO};
    /**
     * Requested for code 4, write first and read second.
     */
    String[] storagePermissions = new String[]{WRITE_EXTERNAL_STORAGE,
            READ_EXTERNAL_STORAGE};
    /**
     * Requested for both codes 5 and 6, giving a single result at index 0.
     */
    String[] phonePermissions = new String[]{READ_PHONE_STATE};
    /**
     * Saved by onCheckPermissions for codes 5 and 6 and consumed by onRequestPermissionsResult
     * once phone-state access is granted; a null value there skips the follow-up call.
     */
    HashMap<String, String> pendingParams = new HashMap<>();
    /**
     * First child of the content view, set right after setContentView. The static replaceFragment
     * finds both the container and the owning activity through it.
     */
    private static ViewGroup fragmentContainerParent = null;
    /**
     * Last code passed to checkPermissions or requestPermissions. checkPermissions writes it even
     * when everything is already granted, and the result handler and its retry dialog read it to
     * know which permission set was asked for.
     */
    private int pendingPermissionRequest = 0;
    /**
     * Holds the fragment looked up by tag when onCreate restores saved state.
     */
    Fragment broadcastCategoryFragment;
    /**
     * Holds the dialog that NoInternetDialog shows, so its buttons can dismiss it and check
     * whether one is still showing.
     */
    AlertDialog progressDialog = null;
    /**
     * Passed as the mode to both user-detail fragment variants.
     */
    private int userDetailMode = 0;
    /**
     * Set to 1 by the My Videos row while logged in, then passed as pageLimit or as the mode
     * argument when channel detail is shown.
     */
    int channelMode = 0;
    /**
     * Built once in onCreate and disabled in onDestroy.
     */
    private SimpleOrientationListener orientationListener = null;
    /**
     * Registered for connectivity changes in onCreate and unregistered in onDestroy.
     */
    private NetworkChangeReceiver networkChangeReceiver;
    private ImageButton broadcastButton;
    private ImageButton recordVideoButton;
    private ImageButton pushToRecButton;
    private TextView titleText;
    private ImageView appLogo;
    /**
     * Kept so later events can dismiss these dialogs, and so showCreateRoomDialog and the finish
     * handler avoid stacking a second visible copy.
     */
    private ConferenceCreateRoomDialog createRoomDialog;
    private ConferenceFragmentBroadcastTypeDialog broadcastTypeDialog;
    private ConferenceFragmentFinishInfoDialog finishInfoDialog;
    /**
     * Int taken from EventSelectChannel.channelId and sent as the channelPosition extra to the
     * broadcast and conference activities.
     */
    private int selectedChannelPosition = 0;
    /**
     * Channel passed to startConferenceActivity when EventSelectChannel arrives unselected; both
     * start empty.
     */
    private String pendingChannelId = "";
    private String pendingChannelName = "";
    /**
     * Access key stored on a successful conference login; sent with shared channel media and
     * forwarded in the guest conference event.
     */
    private String conferenceKey = "";

    /**
     * Derives orientation from the size of currentActivity's default display rather than from
     * Configuration: a 1080 x 1920 display gives portrait, 1920 x 1080 gives landscape, and equal
     * sides give the square constant.
     */
    public static int getDisplayOrientation() {
        Display getOrient = currentActivity.getWindowManager().getDefaultDisplay();
        int orientation;
        if (getOrient.getWidth() == getOrient.getHeight()) {
            orientation = Configuration.ORIENTATION_SQUARE;
        } else if (getOrient.getWidth() < getOrient.getHeight()) {
            orientation = Configuration.ORIENTATION_PORTRAIT;
        } else {
            orientation = Configuration.ORIENTATION_LANDSCAPE;
        }
        return orientation;
    }

    public static void setUserDetailTab(int userDetailTab) {
        MainActivity.userDetailTab = userDetailTab;
    }

    /**
     * Static entry point that reaches the activity through fragmentContainerParent's context, so
     * it works only after onCreate has set that parent. The fragment is tagged with the back stack
     * depth at call time, for example "2" when two entries exist, and the transaction is pushed so
     * Back returns to the previous screen. Any failure, including a null parent before onCreate,
     * is logged and ignored.
     */
    public static void replaceFragment(Fragment fragment) {
        try {
            if (MainActivity.fragmentContainerParent.findViewById(R.id.main_fragment_container) != null) {
                FragmentManager fragmentManager = ((MainActivity) MainActivity.fragmentContainerParent.getContext()).getSupportFragmentManager();
                fragmentManager.beginTransaction().replace(R.id.main_fragment_container, fragment, Integer.toString(fragmentManager.getBackStackEntryCount())).addToBackStack((String) null).commit();
            }
        } catch (Exception ex) {
            Log.e("WEB.TV", ex.getLocalizedMessage(), ex);
        }
    }

    // Forces the popup menu to show item icons through its hidden helper.
    private static void enableMenuIcons(PopupMenu popup) {
        // Looks for a declared field named mPopup on the popup's class and calls
        // setForceShowIcon(true) on the helper it holds, both through reflection. When the field
        // or the method is absent or inaccessible, the Throwable is printed and the menu simply
        // shows without icons.
        try {
            for (Field field : popup.getClass().getDeclaredFields()) {
                if ("mPopup".equals(field.getName())) {
                    field.setAccessible(true);
                    Object menuPopupHelper = field.get(popup);
                    Class clazz = Class.forName(menuPopupHelper.getClass().getName());
                    Method setForceIcons = clazz.getMethod("setForceShowIcon", boolean.class);
                    setForceIcons.invoke(menuPopupHelper, true);
                    break;
                }
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    /**
     * Builds one popup menu for a user, channel or playlist row. params must carry contentId, and
     * the channel member actions also need channelId; viewOwnerValue must be non-null because its
     * class name is read first. Item visibility is decided after the menu resource is inflated: a
     * non-empty viewDispatch picks a member-list layout, otherwise viewTypeId picks the row kind.
     * The click listener acts on contentId through the API and returns true for every item.
     */
    public static void showPopupMenu(final View anchor, final HashMap<String, String> params, final int viewTypeId, final boolean viewOwner, final Object viewOwnerValue, final String viewDispatch, final int position) {
        final String contentId = params.get("contentId");
        StringBuilder sb = new StringBuilder();
        sb.append("showPopupMenu: ");
        sb.append("contendId:");
        sb.append(contentId);
        sb.append(" , ");
        sb.append("viewTypeId:");
        sb.append(viewTypeId);
        sb.append(", ");
        sb.append("viewOwner:");
        sb.append(viewOwner);
        sb.append(", ");
        sb.append("viewDispatch:");
        sb.append(viewDispatch);
        String viewOwnerClassName = viewOwnerValue.getClass().getSimpleName();
        // Icons are forced on this new instance before anything is inflated or shown.
        final PopupMenu popup = new PopupMenu(anchor.getContext(), anchor);
        enableMenuIcons(popup);
        android.view.MenuInflater inflater = popup.getMenuInflater();
        // contentId is captured when the menu is built, but channelId is looked up in params at
        // click time, so later changes to that map are seen by the click.
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public final boolean onMenuItemClick(MenuItem menuItem) {
                boolean consume = true;
                switch (menuItem.getItemId()) {

                    case R.id.action_user_send_message:
                        StringBuilder sb = new StringBuilder();
                        sb.append("action_user_send_message ");
                        sb.append("contentId:");
                        sb.append(contentId);
                        break;
                    case R.id.action_user_reject_friend:
                        API.rejectFriendship(contentId);
                        break;
                    case R.id.action_user_send_friendship:
                        API.sendFriendshipRequest(contentId);
                        break;
                    // Opens channel settings in the main container only for a non-empty content
                    // id.
                    case R.id.action_channel_settings:
                        if (!TextUtils.isEmpty(contentId))
                            MainActivity.replaceFragment(new FragmentSettingsChannel(contentId));
                        break;
                    case R.id.action_channel_send_message:
                        StringBuilder sb2 = new StringBuilder();
                        sb2.append("action_channel_send_message ");
                        sb2.append("contentId:");
                        sb2.append(contentId);
                        break;
                    // Admin grant, admin removal and member removal all need a non-empty channelId
                    // in params; without it the click does nothing. Member removal answers the
                    // membership with "reject".
                    case R.id.action_channel_admin_perm:
                        if (!TextUtils.isEmpty(params.get("channelId"))) {
                            API.grantChannelAdmin(params.get("channelId"), contentId);
                        }
                        break;
                    case R.id.action_channel_admin_disband:
                        if (!TextUtils.isEmpty(params.get("channelId"))) {
                            API.removeChannelAdmin(params.get("channelId"), contentId);
                        }
                        break;
                    case R.id.action_channel_member_disband:
                        if (!TextUtils.isEmpty(params.get("channelId"))) {
                            API.answerChannelMembership(contentId, params.get("channelId"), "reject");
                        }
                        break;
                    // Edit opens a dialog on the current activity, while delete first asks for
                    // confirmation and calls the API only when OK is pressed.
                    case R.id.action_playlist_edit:
                        Util.createEditPlaylistDialog(MainActivity.getActivity(), contentId);
                        break;
                    case R.id.action_playlist_delete:
                        MainActivity.showTitledDialog("Dikkat!", "Playlisti silmek istediğinizden emin misiniz?", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                API.deletePlaylist(contentId);
                            }
                        });

                        break;
                    // Status goes to the API as a string, "0" for passive and "1" for active,
                    // together with the row position, and only for a non-empty content id.
                    case R.id.action_channel_passive:
                        if (!TextUtils.isEmpty(contentId)) API.setChannelStatus(contentId, "0", position);
                        break;
                    case R.id.action_channel_active:
                        if (!TextUtils.isEmpty(contentId)) API.setChannelStatus(contentId, "1", position);
                        break;
                    default:
                        break;
                }
                return consume;
            }
        });
        // The visibility changes below must follow this inflate, because they look items up in the
        // inflated menu.
        inflater.inflate(R.menu.detail_popup_actions, popup.getMenu());
        // Also replaces any touch listener already set on the anchor.
        buttonEffect(anchor);

        // Member-list mode maps the dispatch string to 0, 1 or 2; an unknown string maps to -1,
        // which leaves every item as inflated but still shows the menu.
        if (!TextUtils.isEmpty(viewDispatch)) {
            int viewDispatchId = -1;
            switch (viewDispatch) {
                case "MEMBER_LIST":
                    viewDispatchId = 0;
                    break;
                case "ADMIN_LIST":
                    viewDispatchId = 1;
                    break;
                case "CONFIRMATION_PENDING_LIST":
                    viewDispatchId = 2;
                    break;
            }
            switch (viewDispatchId) {

                case -1:
                    break;
                // Member list: only the owner may grant admin, while the owner or a channel admin
                // may remove a member. When viewOwner is false, viewOwnerValue is cast to
                // UserInfo, so it must be one.
                case 0:
                    if (viewOwner) {
                        popup.getMenu().findItem(R.id.action_channel_admin_perm).setVisible(true);
                    }
                    if (viewOwner || ((UserInfo) viewOwnerValue).isChannelAdmin()) {
                        popup.getMenu().findItem(R.id.action_channel_member_disband).setVisible(true);
                    }
                    break;
                // Admin list: only the owner may revoke admin rights, while the owner or a channel
                // admin may remove the member.
                case 1:
                    if (viewOwner) {
                        popup.getMenu().findItem(R.id.action_channel_admin_disband).setVisible(true);
                    }
                    if (viewOwner || ((UserInfo) viewOwnerValue).isChannelAdmin()) {
                        popup.getMenu().findItem(R.id.action_channel_member_disband).setVisible(true);
                    }
                    break;
                // The pending-confirmation list adds no items here.
                case 2:
                    break;
                default:
                    break;
            }
            popup.show();
        } else {

            // Row-kind mode: 1 is a user, 0 and 2 a channel, 3 a playlist; other values show the
            // menu as inflated.
            switch (viewTypeId) {

                case 1:
                    // Example: with isUserMyFriend true and isUserOwner false, send message and
                    // reject friend are shown and send friendship is hidden. Block and unblock
                    // follow isUserBlockedAccountByMySelf, and report is hidden when isUserOwner
                    // is true.
                    if (viewOwnerValue instanceof UserInfo || viewOwnerClassName.equals("UserInfo")) {
                        popup.getMenu().findItem(R.id.action_user_send_message).setVisible(((UserInfo) viewOwnerValue).isUserMyFriend() && !((UserInfo) viewOwnerValue).isUserOwner());
                        popup.getMenu().findItem(R.id.action_user_reject_friend).setVisible(((UserInfo) viewOwnerValue).isUserMyFriend());
                        popup.getMenu().findItem(R.id.action_user_send_friendship).setVisible(!((UserInfo) viewOwnerValue).isUserMyFriend());
                        popup.getMenu().findItem(R.id.action_user_block_account).setVisible(!((UserInfo) viewOwnerValue).isUserBlockedAccountByMySelf());
                        popup.getMenu().findItem(R.id.action_user_unblocked_account).setVisible(((UserInfo) viewOwnerValue).isUserBlockedAccountByMySelf());
                        popup.getMenu().findItem(R.id.action_user_report).setVisible(!((UserInfo) viewOwnerValue).isUserOwner());

                    }
                    break;
                case 0:
                case 2:
                    if (viewOwnerValue instanceof ChannelItem || viewOwnerClassName.equals("ChannelItem") || viewOwnerClassName.equals("ChannelInfo")) {
                        // When viewOwner is true or the channel reports isChannelAdmin, settings
                        // plus exactly one of active or passive is shown, chosen by the current
                        // status: an active channel offers passive.
                        if (viewOwner || ((ChannelItem) viewOwnerValue).isChannelAdmin()) {
                            popup.getMenu().findItem(R.id.action_channel_settings).setVisible(true);
                            popup.getMenu().findItem(R.id.action_channel_active).setVisible(!((ChannelItem) viewOwnerValue).isChannelActive());
                            popup.getMenu().findItem(R.id.action_channel_passive).setVisible(((ChannelItem) viewOwnerValue).isChannelActive());
                        } else {
                            // Otherwise the follow item matching a non-empty follow status is
                            // shown: "1" shows unsubscribe, "2" subscribe and "0" waiting. A null
                            // or empty status leaves all three as inflated, and message and report
                            // are shown in this branch regardless.
                            if (viewOwnerValue != null && (ChannelItem) viewOwnerValue != null && ((ChannelItem) viewOwnerValue).getChannelFollowStatus() != null && !TextUtils.isEmpty(((ChannelItem) viewOwnerValue).getChannelFollowStatus().getValue())) {
                                popup.getMenu().findItem(R.id.action_channel_unsubscribe).setVisible(((ChannelItem) viewOwnerValue).getChannelFollowStatus().getValue().equals("1"));
                            }
                            if (((ChannelItem) viewOwnerValue).getChannelFollowStatus() != null && !TextUtils.isEmpty(((ChannelItem) viewOwnerValue).getChannelFollowStatus().getValue())) {
                                popup.getMenu().findItem(R.id.action_channel_subscribe).setVisible(((ChannelItem) viewOwnerValue).getChannelFollowStatus().getValue().equals("2"));
                            }
                            if (((ChannelItem) viewOwnerValue).getChannelFollowStatus() != null && !TextUtils.isEmpty(((ChannelItem) viewOwnerValue).getChannelFollowStatus().getValue())) {
                                popup.getMenu().findItem(R.id.action_channel_waiting_subscribe).setVisible(((ChannelItem) viewOwnerValue).getChannelFollowStatus().getValue().equals("0"));
                            }
                            popup.getMenu().findItem(R.id.action_channel_send_message).setVisible(true);
                            popup.getMenu().findItem(R.id.action_channel_report).setVisible(true);
                        }
                    }
                    break;
                // Playlists show edit and delete with no ownership check here.
                case 3:
                    popup.getMenu().findItem(R.id.action_playlist_edit).setVisible(true);
                    popup.getMenu().findItem(R.id.action_playlist_delete).setVisible(true);
                    break;
                default:
                    break;

            }
            popup.show();
        }
    }

    /**
     * Uses the static instance as the dialog context, as showTitledDialog does, so an activity
     * must have been constructed; the callback runs when OK is pressed.
     */
    public static void showOkDialog(String mesage, DialogInterface.OnClickListener callback) {
        new android.support.v7.app.AlertDialog.Builder(MainActivity.instance).setMessage(mesage)
                .setPositiveButton("OK", callback)
                .create()
                .show();
    }

    /**
     * Starts the conference screen with the selected channel position, id and name as extras;
     * onShowDirectConference checks the code 7 permissions before calling it.
     */
    private void startConferenceActivity(String channelId, String channelName) {
        Intent i = new Intent(this, ConferenceActivity.class);
        i.putExtra("channelPosition", selectedChannelPosition);
        i.putExtra("channelId", channelId);
        i.putExtra("channelName", channelName);
        startActivity(i);
    }

    public static void showTitledDialog(String title, String mesage, DialogInterface.OnClickListener callback) {
        new android.support.v7.app.AlertDialog.Builder(MainActivity.instance).setTitle(title)
                .setMessage(mesage)
                .setPositiveButton("OK", callback)
                .create()
                .show();
    }

    /**
     * Creates the ad player fragment, hands it the ids and the detail event directly as fields,
     * and passes the activity's intent extras as arguments. The playlist row is shown only when
     * the video's playlist reports itself visible; a null anywhere in that chain throws, and the
     * whole call is logged and skipped. The fragment is tagged with the back stack depth and
     * pushed onto the stack.
     */
    public static void showAdPlayer(String videoId, String playlistId, EventFillVideoDetail event) {
        try {
            if (MainActivity.instance.findViewById(R.id.main_fragment_container) != null) {
                FragmentAdPlayer fragment = new FragmentAdPlayer();
                fragment.playlistId = playlistId;
                fragment.videoId = videoId;
                fragment.fillVideoDetailEvent = event;
                Bundle args = MainActivity.instance.getIntent().getExtras();
                fragment.setArguments(args);
                fragment.setPlaylistVisibility(event.video.getVideoItem().getPlaylist().isPlaylistVisibility() ? View.VISIBLE : View.GONE);
                FragmentManager fragmentManager = MainActivity.instance.getSupportFragmentManager();
                fragmentManager.beginTransaction().replace(R.id.main_fragment_container, fragment, Integer.toString(fragmentManager.getBackStackEntryCount())).addToBackStack((String) null).commit();
            }
        } catch (Exception ex) {
            Log.e("WEB.TV", ex.getLocalizedMessage(), ex);
        }
    }

    /**
     * Posts to the main looper, so any thread may call it. The change happens on a later loop
     * pass, and a missing view or activity is only logged.
     */
    public static void setMainControlsVisible(final boolean visible) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {

            @Override
            public final void run() {
                try {
                    MainActivity.instance.findViewById(R.id.main_controls).setVisibility(visible ? View.VISIBLE : View.GONE);
                } catch (Exception ex) {
                    Log.e("WEB.TV", "MainActivity.setMainControls" + ex.getLocalizedMessage(), ex);
                }
            }
        });
    }

    /**
     * Sums the lengths first, then copies each array after the previous ones. Example: lengths 1,
     * 3, 8 and 3 give a 15-slot result with copies starting at 0, 1, 4 and 12, because pos grows
     * by the previous array's length before each copy after the first.
     */
    private static <T> int[] concatIntArrays(int[]... arrays) {
        int length = 0;
        for (int[] array : arrays) {
            length += array.length;
        }
        int[] result = new int[length];
        int pos = 0;
        for (int i = 0; i < arrays.length; i++) {
            if (i > 0) pos += arrays[i - 1].length;
            int length2 = arrays[i].length;
            System.arraycopy(arrays[i], 0, result, pos, length2);
        }
        return result;
    }

    public static MainActivity getInstance() {
        return instance;
    }

    /**
     * Reads all five permission states, records the code in pendingPermissionRequest, and returns
     * true only when every permission in that code's set is granted. Codes 1, 7 and 8 need camera,
     * audio and both storage permissions; 3 needs camera and audio; 4 both storage permissions; 5
     * and 6 phone state. Example: code 3 with camera granted and audio denied returns false. An
     * unknown code returns false and leaves pendingPermissionRequest as it was.
     */
    private boolean checkPermissions(int permissionRequest) {
        int cameraPermission = android.support.v4.content.ContextCompat.checkSelfPermission(getApplicationContext(), CAMERA);
        int audioPermission = android.support.v4.content.ContextCompat.checkSelfPermission(getApplicationContext(), RECORD_AUDIO);
        int fileWritePermission = android.support.v4.content.ContextCompat.checkSelfPermission(getApplicationContext(), WRITE_EXTERNAL_STORAGE);
        int fileReadPermission = android.support.v4.content.ContextCompat.checkSelfPermission(getApplicationContext(), READ_EXTERNAL_STORAGE);
        int readPhoneStatePermission = android.support.v4.content.ContextCompat.checkSelfPermission(getApplicationContext(), READ_PHONE_STATE);
        boolean result;
        switch (permissionRequest) {
            case 7:
                pendingPermissionRequest = 7;
                result = cameraPermission == PackageManager.PERMISSION_GRANTED &&
                        audioPermission == PackageManager.PERMISSION_GRANTED &&
                        fileWritePermission == PackageManager.PERMISSION_GRANTED &&
                        fileReadPermission == PackageManager.PERMISSION_GRANTED;
                break;
            case 3:
                pendingPermissionRequest = 3;
                result = cameraPermission == PackageManager.PERMISSION_GRANTED &&
                        audioPermission == PackageManager.PERMISSION_GRANTED;
                break;
            case 4:
                pendingPermissionRequest = 4;
                result = fileWritePermission == PackageManager.PERMISSION_GRANTED &&
                        fileReadPermission == PackageManager.PERMISSION_GRANTED;
                break;
            case 5:
                pendingPermissionRequest = 5;
                result = readPhoneStatePermission == PackageManager.PERMISSION_GRANTED;
                break;
            case 6:
                pendingPermissionRequest = 6;
                result = readPhoneStatePermission == PackageManager.PERMISSION_GRANTED;
                break;
            case 1:
                pendingPermissionRequest = 1;
                result = cameraPermission == PackageManager.PERMISSION_GRANTED &&
                        audioPermission == PackageManager.PERMISSION_GRANTED &&
                        fileWritePermission == PackageManager.PERMISSION_GRANTED &&
                        fileReadPermission == PackageManager.PERMISSION_GRANTED;
                break;
            case 8:
                pendingPermissionRequest = 8;
                result = cameraPermission == PackageManager.PERMISSION_GRANTED &&
                        audioPermission == PackageManager.PERMISSION_GRANTED &&
                        fileWritePermission == PackageManager.PERMISSION_GRANTED &&
                        fileReadPermission == PackageManager.PERMISSION_GRANTED;
                break;
            default:
                result = false;
        }
        return result;
    }

    /**
     * Tints the view's background while pressed and clears the tint on release. Returning false
     * lets the view go on handling the touch, so its click still fires. The background must be
     * non-null, since each press dereferences it.
     */
    public static void buttonEffect(View button) {
        button.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {

                    case MotionEvent.ACTION_DOWN: {
                        v.getBackground().setColorFilter(0xe0f47521, PorterDuff.Mode.SRC_ATOP);
                        v.invalidate();
                        break;
                    }
                    case MotionEvent.ACTION_UP: {
                        v.getBackground().clearColorFilter();
                        v.invalidate();
                        break;
                    }
                }
                return false;
            }
        });
    }

    /**
     * Returns the activity stored by onCreate, or null before the first onCreate.
     */
    public static Activity getActivity() {
        return currentActivity;
    }

    /**
     * Overloads the platform requestPermissions(String[], int) with a permission code. It records
     * the code and asks for a copy of that code's set under request code 200; an unknown code
     * leaves the array empty and the pending code unchanged. The answer arrives in
     * onRequestPermissionsResult, which reads pendingPermissionRequest to know which set this was.
     */
    private void requestPermissions(int permissionRequest) {

        String[] permissionRequestForAll = new String[]{};
        switch (permissionRequest) {
            case 7:
                pendingPermissionRequest = 7;
                permissionRequestForAll = Arrays.copyOf(allPermissions, allPermissions.length);
                break;
            case 4:
                pendingPermissionRequest = 4;
                permissionRequestForAll = Arrays.copyOf(storagePermissions, storagePermissions.length);
                break;
            case 6:
                pendingPermissionRequest = 6;
                permissionRequestForAll = Arrays.copyOf(phonePermissions, phonePermissions.length);
                break;
            case 5:
                pendingPermissionRequest = 5;
                permissionRequestForAll = Arrays.copyOf(phonePermissions, phonePermissions.length);
                break;
            case 3:
                pendingPermissionRequest = 3;
                permissionRequestForAll = Arrays.copyOf(cameraAudioPermissions, cameraAudioPermissions.length);
                break;
            case 1:
                pendingPermissionRequest = 1;
                permissionRequestForAll = Arrays.copyOf(allPermissions, allPermissions.length);
                break;
            case 8:
                pendingPermissionRequest = 8;
                permissionRequestForAll = Arrays.copyOf(allPermissions, allPermissions.length);
                break;
        }
        android.support.v4.app.ActivityCompat.requestPermissions(this, permissionRequestForAll, 200);
    }

    /**
     * Toggles fullscreen by clicking the fragment's fullscreenButton, for either the video ad
     * player or the live-stream ad player. Any other fragment, or a player whose button is still
     * null, is ignored.
     */
    private static void performAdClick(Fragment withAdPlayer) {
        if (withAdPlayer instanceof FragmentAdPlayer) {
            FragmentAdPlayer adPlayer = ((FragmentAdPlayer) withAdPlayer);
            if (adPlayer.fullscreenButton != null) {
                adPlayer.fullscreenButton.performClick();
                adPlayer.getClass().getSimpleName();
            }
        } else if (withAdPlayer instanceof FragmentLiveStreamDetailAdPlayer) {
            FragmentLiveStreamDetailAdPlayer adPlayer = ((FragmentLiveStreamDetailAdPlayer) withAdPlayer);
            if (adPlayer.fullscreenButton != null) {
                adPlayer.fullscreenButton.performClick();
                adPlayer.getClass().getSimpleName();
            }
        }
    }

    /**
     * Runs on the main looper, so any thread may call it. It first posts a successful EventLogout,
     * so onLogoutEvent clears the session and resets the drawer, and then asks the user to log in.
     * The positive button opens the login screen through the bus on a later loop pass; the
     * negative button only closes the dialog.
     */
    public static void showLoginRequired() {

        new Handler(Looper.getMainLooper()).post(new Runnable() {

            @Override
            public final void run() {
                try {
                    EventBus.getDefault().post(new EventLogout(true));
                    new android.support.v7.app.AlertDialog.Builder(MainActivity.instance)
                            .setMessage("Devam edebilmek için giriş yapmalısınız")
                            .setPositiveButton("Giriş yap", new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                    new Handler(Looper.getMainLooper()).post(new Runnable() {

                                        @Override
                                        public void run() {
                                            try {
                                                getBus().doShowLogin();
                                            } catch (Exception ex) {
                                                try {
                                                    Log.e("WEB.TV", ex.getLocalizedMessage(), ex);
                                                } catch (Exception ex2) {
                                                    Log.e("WEB.TV", "MainActivity.onClick" + ex2.getLocalizedMessage(), ex2);
                                                }
                                            }
                                        }
                                    });
                                }
                            })
                            .setNegativeButton("İptal", null)
                            .create()
                            .show();
                } catch (Exception ex) {
                    Log.e("WEB.TV", "MainActivity.showMessageRequireLogin" + ex.getLocalizedMessage(), ex);
                }
            }
        });

    }

    public static Context getAppContext() {
        return appContext;
    }

    /**
     * Reached directly below API 23, and from API 23 up only once drawing over other apps is
     * allowed, either in onShowSelectChannel or from onActivityResult for request 1234.
     */
    private void startLiveBroadcast() {
        Intent i = new Intent(this, LiveBroadcastActivity.class);
        i.putExtra("channelPosition", selectedChannelPosition);
        (MainActivity.this).startActivity(i);
    }

    /**
     * Adds a Fragment to this activity unless a back stack entry already carries its class name.
     *
     * @param fragment The fragment to be added.
     */
    public final void addFragmentIfAbsent(Fragment fragment) {
        try {
            if (findViewById(R.id.main_fragment_container) != null) {
                FragmentManager supportFragmentManager = getSupportFragmentManager();
                String className = fragment.getClass().getSimpleName();
                boolean isFragmentInStack = false;
                for (int entry = 0; entry < supportFragmentManager.getBackStackEntryCount(); entry++) {
                    String backStackName = supportFragmentManager.getBackStackEntryAt(entry).getName();
                    if (className.equals(backStackName)) {
                        isFragmentInStack = true;
                        break;
                    }
                }
                if (!isFragmentInStack) {
                    // Intent extras become the fragment's arguments only when present; otherwise
                    // any arguments already set on the fragment are kept.
                    if (getIntent().getExtras() != null) {
                        Bundle args = getIntent().getExtras();
                        fragment.setArguments(args);
                    }
                    // Pushes the replacement so Back restores the previous fragment; a failure
                    // anywhere in this method is logged.
                    getSupportFragmentManager()
                            .beginTransaction()
                            .addToBackStack((String) null)
                            .replace(R.id.main_fragment_container, fragment)
                            .commit();
                }
            }
        } catch (Exception ex) {
            Log.e("WEB.TV", ex.getLocalizedMessage(), ex);
        }

    }

    /**
     * Shows or hides drawer rows by login state and rebinds the user-login row. When logged in,
     * the highlight, stream, user and notification rows are shown, and a missing row is logged
     * and skipped. When logged out, highlights and stream stay visible while the user and
     * notification rows are hidden.
     */
    public final void setLeftMenu(boolean isLoggedIn) {
        // Row id groups shared by both branches; the logged-in branch shows all four groups in one
        // pass through concatIntArrays.
        int[] highlights = new int[]{R.id.lyHighlights};
        int[] stream = new int[]{R.id.lyLivestream, R.id.lyVideos, R.id.lyChannels};
        int[] notifications = new int[]{R.id.lyFriendshipRequests, R.id.lyNotifications, R.id.lyMessages};
        int[] userMenu = new int[]{R.id.lyMyChannels, R.id.lyMyJoinedChannels, R.id.lyMyPlaylists, R.id.lyMyVideos, R.id.lyMyHistoryUsage, R.id.lyMyEarningList, R.id.lySettings, R.id.lyLogout};
        if (isLoggedIn) {
            // A guest start or a refused login hid these sections.
            findViewById(R.id.llNotificationsMain).setVisibility(View.VISIBLE);
            findViewById(R.id.lyUserMenu).setVisibility(View.VISIBLE);
            // Each row is shown and given a HeaderShowListener inside its own try, so a row
            // missing from the layout is logged and the remaining rows still update.
            for (int key : concatIntArrays(highlights, stream, userMenu, notifications)) {
                try {
                    findViewById(key).setVisibility(View.VISIBLE);
                    findViewById(key).setOnTouchListener(new HeaderShowListener());
                } catch (NullPointerException ex) {
                    Log.e("WEB.TV", "setLeftMenu: ", ex);
                }
            }
            // Re-bound on every login. Because the listener outlives the state it was set in, it
            // re-checks the session when tapped: logged in opens the current user's detail on tab
            // 0, otherwise the login screen. Both paths pop one back stack entry and close the
            // drawer.
            findViewById(R.id.lyUserLogin).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    MainActivity.this.getSupportFragmentManager().popBackStack();
                    setUserDetailTab(0);
                    if (Application.getSessionManager().isLoggedIn()) {
                        getBus().doShowUserDetail(Application.getInstance().userInfo.getUserId());
                        sideDrawer.closeLeftSide();
                    } else {
                        getBus().doShowLogin();
                        sideDrawer.closeLeftSide();
                    }

                }
            });

        } else {
            // Logged-out tap pops one back stack entry, closes the drawer and opens login; this
            // branch looks the row up in the drawer's behind view.
            sideDrawer.getLeftBehindView().findViewById(R.id.lyUserLogin).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    MainActivity.this.getSupportFragmentManager().popBackStack();
                    sideDrawer.closeLeftSide();
                    getBus().doShowLogin();
                }
            });
            // Unlike the logged-in branch, these lookups are not guarded, so every row id used
            // here must exist in the layout.
            int[] mainMenu = concatIntArrays(highlights, stream);
            for (int key : mainMenu) {
                findViewById(key).setVisibility(View.VISIBLE);
            }
            for (int key : userMenu) {
                findViewById(key).setVisibility(View.GONE);
            }
            findViewById(R.id.llNotificationsMain).setVisibility(View.GONE);
            findViewById(R.id.lyUserMenu).setVisibility(View.GONE);
            for (int key : notifications) {
                findViewById(key).setVisibility(View.GONE);
            }

        }
    }

    /**
     * Creates a fresh dialog on every call and keeps it in broadcastTypeDialog, which
     * onShowSelectedBroadcastType later dismisses.
     */
    public final void showBroadcastTypeDialog() {
        broadcastTypeDialog = new ConferenceFragmentBroadcastTypeDialog();
        broadcastTypeDialog.show(getSupportFragmentManager(), "conferenceFragmentBroadcastTypeDialog");
    }

    /**
     * Adds rather than replaces and does not push onto the back stack, so the home fragment stays
     * under every later screen and Back from it finishes the activity. It is tagged with the
     * current depth, "0" on a fresh start, and retained across configuration changes. onCreate
     * calls it only when there is no saved state.
     */
    public final void showMainFragment() {
        if (findViewById(R.id.main_fragment_container) != null) {
            FragmentMain fragment = new FragmentMain();
            fragment.setArguments(getIntent().getExtras());
            fragment.setRetainInstance(true);
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.main_fragment_container, fragment, Integer.toString(getSupportFragmentManager().getBackStackEntryCount()))
                    .commit();
        }
    }

    /**
     * Binds a click listener to each drawer row through the drawer's behind view. onCreate calls
     * it once and onLogoutEvent calls it again, replacing the earlier listeners. Most rows close
     * the drawer and then ask the BusListener for a screen.
     */
    protected final void setupLeftMenuListeners() {

        // Conference needs the code 7 permissions first. With them, a user with a stored id and a
        // live session goes to the conference screen and anyone else gets the create-room dialog;
        // without them the permissions are requested and the click ends there.
        sideDrawer.getLeftBehindView().findViewById(R.id.lyConference).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                sideDrawer.closeLeftSide();
                if (checkPermissions(7)) {
                    if (Application.getInstance().userInfo != null && Application.getInstance().userInfo.getUserId() != null && Application.getSessionManager().isLoggedIn()) {
                        getBus().doShowConference();
                    } else {
                        showCreateRoomDialog();
                    }
                } else {
                    requestPermissions(7);
                }

            }
        });
        // Highlights pops one back stack entry and shows the home feed without closing the drawer.
        sideDrawer.getLeftBehindView().findViewById(R.id.lyHighlights).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                getSupportFragmentManager().popBackStack();
                getBus().doShowHomeFeed();
            }
        });
        sideDrawer.getLeftBehindView().findViewById(R.id.lyVideos).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                sideDrawer.closeLeftSide();
                getBus().doShowVideoCategoryList();
            }
        });
        sideDrawer.getLeftBehindView().findViewById(R.id.lyWatchInteractiveBroadcast).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                sideDrawer.closeLeftSide();
                getBus().doShowInteractiveBroadcasts();
            }
        });
        sideDrawer.getLeftBehindView().findViewById(R.id.lyLivestream).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                sideDrawer.closeLeftSide();
                getBus().doShowTvChannels();
            }
        });

        sideDrawer.getLeftBehindView().findViewById(R.id.lyCategories).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                sideDrawer.closeLeftSide();
                getBus().doShowCategory();
            }
        });
        sideDrawer.getLeftBehindView().findViewById(R.id.lyChannels).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                sideDrawer.closeLeftSide();
                getBus().doShowChannels();
            }
        });
        // Fetches TV channels through the API instead of posting to the bus.
        sideDrawer.getLeftBehindView().findViewById(R.id.lyTvChannels).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                sideDrawer.closeLeftSide();
                API.getTvChannels(true);

            }
        });
        // Messages, notifications and friendship requests open the current user's detail on tabs
        // 3, 2 and 1. They dereference Application.userInfo, and setLeftMenu hides these rows
        // while logged out.
        sideDrawer.getLeftBehindView().findViewById(R.id.lyMessages).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                sideDrawer.closeLeftSide();
                setUserDetailTab(3);
                getBus().doShowUserDetail(Application.getInstance().userInfo.getUserId());
            }
        });
        sideDrawer.getLeftBehindView().findViewById(R.id.lyNotifications).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                sideDrawer.closeLeftSide();
                setUserDetailTab(2);
                getBus().doShowUserDetail(Application.getInstance().userInfo.getUserId());
            }
        });
        sideDrawer.getLeftBehindView().findViewById(R.id.lyFriendshipRequests).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                sideDrawer.closeLeftSide();
                MainActivity.setUserDetailTab(1);
                getBus().doShowUserDetail(Application.getInstance().userInfo.getUserId());
            }
        });
        // My Channels and My Joined Channels behave the same: a non-empty channel list opens user
        // detail on tab 0, a null list opens the create-channel dialog, and an empty list does
        // nothing beyond closing the drawer.
        sideDrawer.getLeftBehindView().findViewById(R.id.lyMyChannels).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                sideDrawer.closeLeftSide();
                if (Application.getInstance().channels != null) {
                    if (Application.getInstance().channels.size() > 0) {
                        MainActivity.setUserDetailTab(0);
                        getBus().doShowUserDetail(Application.getInstance().userInfo.getUserId());
                    }
                } else {
                    MainActivity.getInstance().showCreateChannelDialog();
                }
            }
        });
        sideDrawer.getLeftBehindView().findViewById(R.id.lyMyEarningList).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                sideDrawer.closeLeftSide();
                getBus().doShowEarning();
            }
        });
        sideDrawer.getLeftBehindView().findViewById(R.id.lyMyJoinedChannels).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                sideDrawer.closeLeftSide();
                if (Application.getInstance().channels != null) {
                    if (Application.getInstance().channels.size() > 0) {
                        MainActivity.setUserDetailTab(0);
                        getBus().doShowUserDetail(Application.getInstance().userInfo.getUserId());
                    }
                } else {
                    MainActivity.getInstance().showCreateChannelDialog();
                }
            }
        });
        sideDrawer.getLeftBehindView().findViewById(R.id.lySettings).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                sideDrawer.closeLeftSide();
                getBus().doShowSettings();
            }
        });
        sideDrawer.getLeftBehindView().findViewById(R.id.lyMyPlaylists).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                sideDrawer.closeLeftSide();
                MainActivity.setUserDetailTab(0);
                getBus().doShowUserDetail(Application.getInstance().userInfo.getUserId());
            }
        });
        // My Videos sets channelMode to 1 when logged in, which onEventChannelDetail then passes
        // to the channel fragments, and asks for channel detail with the user id.
        sideDrawer.getLeftBehindView().findViewById(R.id.lyMyVideos).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                sideDrawer.closeLeftSide();
                MainActivity.setUserDetailTab(0);
                if (Application.getInstance().loggedIn) {
                    channelMode = 1;
                }
                getBus().doShowChannelDetail(Application.getInstance().userInfo.getUserId());
            }
        });
        sideDrawer.getLeftBehindView().findViewById(R.id.lyMyHistoryUsage).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                sideDrawer.closeLeftSide();
                getBus().doShowHistoryUsages();
            }
        });

    }

    /**
     * Each call creates and shows a new dialog; onCreateChannel finds it again by the tag
     * fragmentCreateChannelDialog.
     */
    public final void showCreateChannelDialog() {

        FragmentCreateChannelDialog mCreateChannelDialog = new FragmentCreateChannelDialog();
        mCreateChannelDialog.show(getSupportFragmentManager(), "fragmentCreateChannelDialog");
    }

    /**
     * Shows a new room dialog only when none is stored or the stored one is not visible, so
     * repeated triggers do not stack copies.
     */
    public final void showCreateRoomDialog() {
        if (createRoomDialog == null || (createRoomDialog != null && !createRoomDialog.isVisible())) {
            createRoomDialog = new ConferenceCreateRoomDialog();
            createRoomDialog.show(getSupportFragmentManager(), "conferenceCreateRoomDialog");
        }
    }

    /**
     * A result with request 140 and non-null data is forwarded to the fragment currently in the
     * main container. Request 1234 comes back from the overlay permission screen opened by
     * onShowSelectChannel: if drawing over other apps is now allowed the live broadcast starts,
     * and a denial does nothing. Any exception is logged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            if (data != null) {
                FragmentManager fragmentManager = getSupportFragmentManager();
                if (fragmentManager != null) {
                    if (requestCode == 140) {
                        Fragment frag = fragmentManager.findFragmentById(R.id.main_fragment_container);
                        frag.onActivityResult(requestCode, resultCode, data);
                    }
                }
            }
            if (requestCode == 1234 && Build.VERSION.SDK_INT >= 23) {
                if (Settings.canDrawOverlays(this)) {
                    StringBuilder sb = new StringBuilder();
                    sb.append("selectedChannelPosition :");
                    sb.append(selectedChannelPosition);
                    startLiveBroadcast();
                }
            }

        } catch (Exception ex) {
            Log.e("WEB.TV", ex.getLocalizedMessage(), ex);
        }
    }

    @Override
    public void onBackPressed() {
        try {

            FragmentAdPlayer currentAdPlayer = (FragmentAdPlayer) getSupportFragmentManager().findFragmentByTag("FragmentAdPlayer");
            StringBuilder sb = new StringBuilder();
            sb.append("onBackPressed: ");
            sb.append(getDisplayOrientation());
            sb.append(" , ");
            sb.append(currentAdPlayer != null);
        } catch (Exception ex) {
            Log.e("WEB.TV", "onBackPressed: ", ex);
        }
        // An open drawer is closed. Otherwise, the default back handling pops the support back
        // stack, or finishes the activity when it is empty.
        if (!sideDrawer.isClosed()) {

            sideDrawer.closeLeftSide();

        } else {
            super.onBackPressed();
        }

    }

    /**
     * Maps a requested permission code to an action. Codes 7, 3, 1 and 2 check first and, when
     * granted, show the conference, live broadcast, video recorder or hold-and-save recorder; code
     * 2 uses the code 1 set. Codes 4, 5, 6 and 8 request without checking, and for 5 and 6 the
     * event params are kept so the result handler can finish the work.
     */
    @Subscribe
    public void onCheckPermissions(EventCheckPermission event) {

        switch (event.permission) {
            case 7:
                if (checkPermissions(7)) {
                    getBus().doShowConference();
                } else {
                    requestPermissions(7);
                }
                break;
            case 6:

                requestPermissions(6);

                // Stored after the request is issued, which is in time because the permission
                // answer arrives later through onRequestPermissionsResult.
                pendingParams = event.params;
                break;
            case 4:

                requestPermissions(4);

                break;
            case 3:
                if (checkPermissions(3)) {
                    getBus().doShowLiveBroadcast();
                } else {
                    requestPermissions(3);
                }
                break;
            case 5:

                requestPermissions(5);

                pendingParams = event.params;
                break;
            case 1:
                if (checkPermissions(1)) {
                    getBus().doShowVideoRecorder();
                } else {
                    requestPermissions(1);
                }
                break;
            case 2:
                if (checkPermissions(1)) {
                    getBus().doShowVideoHoldAndSave();
                } else {
                    requestPermissions(1);
                }
                break;
            case 8:
                requestPermissions(8);
                break;

        }

    }

    /**
     * Matches the text against dialog class names and dismisses that dialog only when it is
     * showing; other texts are ignored.
     */
    @Subscribe
    public void onCloseDialogFragment(ConferenceEventCloseDialog event) {
        if (event != null && !TextUtils.isEmpty(event.text)) {
            if (event.text.equals("ConferenceFragmentFinishInfoDialog")) {
                if (finishInfoDialog != null && finishInfoDialog.isVisible()) {
                    finishInfoDialog.dismiss();
                }
            }
            if (event.text.equals("ConferenceCreateRoomDialog")) {
                if (createRoomDialog != null && createRoomDialog.isVisible()) {
                    createRoomDialog.dismiss();
                }
            }
        }

    }

    /**
     * A new comment dialog is built per event and given the video id, result, reply position and
     * parent id before it is shown.
     */
    @Subscribe
    public void onCommentDialog(EventCommentDialog event) {
        StringBuilder sb = new StringBuilder();
        sb.append("comment ");
        sb.append("is performClickToggleBtn:");
        sb.append("videoId:");
        sb.append(event.videoId);
        FragmentCommentDialog commentDialog = new FragmentCommentDialog();
        commentDialog.contentId = event.videoId;
        commentDialog.commentResult = event.commentResult;
        commentDialog.replyPosition = event.replyPosition;
        commentDialog.replyParentId = event.replyParentId;
        commentDialog.show(getSupportFragmentManager(), "fragmentCommentDialog");
    }

    /**
     * Follows the same path as onLoginEvent but also keeps the access key, sends it to the server,
     * and never pops the back stack. A session is created only when none is stored, and playlists
     * are then fetched, 100 from offset 0, when any cached list is empty. UI work goes through
     * runOnUiThread because the bus can deliver on the posting thread; a failed login hides the
     * user menu as INVISIBLE, which keeps its space.
     */
    @Subscribe
    public void onConferenceLoginEvent(final EventConferenceLogin event) {
        StringBuilder sb = new StringBuilder();
        sb.append("onConferenceLoginEvent ");
        sb.append("isSuccess : ");
        sb.append(event.success);
        if (event.success) {

            if (Application.getSessionManager().getUserDetails() == null) {
                Application.getSessionManager().createLoginSession("userSession", event.user);
                if (Application.getSessionManager() != null && (Application.getSessionManager().getUserPlaylist() == null || Application.getSessionManager().getUserPlaylist().size() == 0 || Application.getInstance().getUserPlaylist().size() == 0)) {
                    HashMap<String, String> parameters = new HashMap<>();
                    parameters.put("userId", Application.getInstance().userInfo.getUserId());
                    API.getUserPlaylists(parameters, "0", "100");
                }
            }
            // Stored before sending so that later guest-access and media-share events use this
            // key.
            conferenceKey = event.accessKey;
            API.sendConferenceAccessKey(event.accessKey);
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    setLeftMenu(true);
                    findViewById(R.id.tvGotoProfile).setVisibility(View.VISIBLE);
                    TextView tvUserFullName = (TextView) findViewById(R.id.tvMenuUserName);
                    tvUserFullName.setTextSize(17);
                    userPhoto.setPadding(0, 0, 0, 0);
                    if (event != null && event.user != null) {
                        if (!TextUtils.isEmpty(event.user.getUserFullName())) {
                            tvUserFullName.setText(event.user.getUserFullName());
                        }
                        if (!TextUtils.isEmpty(event.user.getUserAvatar())) {
                            StringBuilder sb = new StringBuilder();
                            sb.append("getUserAvatar: ");
                            sb.append(event.user.getUserAvatar());
                            // Each call configures the same Picasso request: no fade, a circular
                            // transform, fitted to userPhoto's measured size and center-cropped.
                            RequestCreator avatarRequest = PicassoBigCache.INSTANCE.getPicassoBigCache(Application.getInstance().getApplicationContext())
                                    .load(event.user.getUserAvatar());
                            avatarRequest.noFade();
                            RequestCreator circleRequest = avatarRequest.transform(new CircleTransform());
                            circleRequest.fit();
                            circleRequest.centerCrop().into(userPhoto, null);
                        }
                    }

                }
            });
        } else {
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    findViewById(R.id.lyUserMenu).setVisibility(View.INVISIBLE);
                }
            });
        }
        StringBuilder sb2 = new StringBuilder();
        sb2.append("MainActivity:");
        sb2.append(event.success);

    }

    /**
     * Setup order matters: the bus is registered and currentActivity is set first; the layout must
     * be inflated before fragmentContainerParent, the drawer, setLeftMenu and the button lookups;
     * and setLeftMenu needs sideDrawer. A fresh start adds the home fragment and acts on
     * notification or link extras, while a restored start skips both.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
        } catch (Exception ex) {
            Log.e("WEB.TV", ex.getLocalizedMessage(), ex);
        }
        try {
            // Guarded because onStart registers as well, and EventBus refuses a second
            // registration of the same subscriber.
            if (!EventBus.getDefault().isRegistered(this))
                EventBus.getDefault().register(this);
        } catch (Exception ex) {
            Log.e("WEB.TV", ex.getLocalizedMessage(), ex);
        }
        MainActivity.currentActivity = this;
        // Guest check: with no stored user, no user id or no session, the create-room dialog is
        // shown. firstLaunch is cleared at the end of this method.
        if (firstLaunch && (Application.getInstance().userInfo == null || Application.getInstance().userInfo.getUserId() == null || !Application.getSessionManager().isLoggedIn())) {
            showCreateRoomDialog();
        }
        try {
            PackageInfo info = getPackageManager().getPackageInfo("your.package", PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                Base64.encodeToString(md.digest(), 0);
            }
        } catch (PackageManager.NameNotFoundException e) {

        } catch (NoSuchAlgorithmException e) {

        }
        // Keeps the screen on while this window is visible.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Persistent cookies are created here and attached to the API client further down, so the
        // client keeps cookies across launches.
        Application.cookieStore = new PersistentCookieStore(this);
        SessionManager.getInstance(this);
        // Built at most once per activity instance and enabled right away; disabled in onDestroy.
        if (orientationListener == null) {
            synchronized (SimpleOrientationListener.class) {
                if (orientationListener == null) {
                    orientationListener = new SimpleOrientationListener(getApplicationContext()) {

                        @Override
                        public final void onScreenOrientationChanged(int newOrientation) {
                            // The fragment in the main container decides the reaction; a lookup
                            // error is logged and leaves it null.
                            Fragment withAdPlayer = null;
                            try {
                                withAdPlayer = getSupportFragmentManager().findFragmentById(R.id.main_fragment_container);
                                if (withAdPlayer != null) {
                                    StringBuilder sb = new StringBuilder();
                                    sb.append("onSimpleOrientationChanged: ");
                                    sb.append(MainActivity.getDisplayOrientation());
                                    sb.append(" -> ");
                                    sb.append(newOrientation);
                                }
                            } catch (Exception ex) {
                                Log.e("WEB.TV", "onSimpleOrientationChanged: ", ex);
                            }
                            // Acts only when the sensed orientation differs from the current
                            // display shape. Example: the display is portrait and the sensor
                            // reports landscape; with an ad player fragment in the container its
                            // fullscreen button is clicked, otherwise the activity is held in
                            // sensor portrait, or plain portrait before API 9.
                            if (MainActivity.getDisplayOrientation() != newOrientation) {
                                switch (newOrientation) {
                                    case Configuration.ORIENTATION_LANDSCAPE:
                                        if (withAdPlayer != null && (withAdPlayer instanceof FragmentAdPlayer || withAdPlayer instanceof FragmentLiveStreamDetailAdPlayer)) {
                                            StringBuilder sb = new StringBuilder();
                                            sb.append("onSimpleOrientationChanged: ");
                                            sb.append(withAdPlayer.getClass().getSimpleName());
                                            sb.append(":");
                                            sb.append("ORIENTATION_LANDSCAPE");
                                            performAdClick(withAdPlayer);
                                        } else {
                                            setRequestedOrientation(Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                                        }
                                        break;
                                    case Configuration.ORIENTATION_PORTRAIT:
                                        if (withAdPlayer != null && (withAdPlayer instanceof FragmentAdPlayer || withAdPlayer instanceof FragmentLiveStreamDetailAdPlayer)) {
                                            StringBuilder sb = new StringBuilder();
                                            sb.append("onSimpleOrientationChanged: ");
                                            sb.append(withAdPlayer.getClass());
                                            sb.append(":");
                                            sb.append("ORIENTATION_PORTRAIT | ORIENTATION_UNDEFINED");
                                            performAdClick(withAdPlayer);
                                        } else {
                                            setRequestedOrientation(Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                                        }
                                        break;
                                    default:
                                        break;
                                }
                            }

                        }
                    };
                    orientationListener.enable();
                }
            }
        }
        Application.getTracker().enableExceptionReporting(true);
        Application.getTracker().enableAdvertisingIdCollection(true);
        API.getClient().setCookieStore(Application.cookieStore);
        // The literals differ, so the production server and the production Twitter key pair from
        // string resources are used.
        if ("RELEASE".equals("DEBUG")) {
            UrlProvider.server = UrlProvider.developmentServerPrefix;
            Application.twitterKey = getResources().getString(R.string.TWITTER_KEY);
            Application.twitterSecret = getResources().getString(R.string.TWITTER_SECRET);
        } else {
            UrlProvider.server = UrlProvider.productionServerPrefix;
            Application.twitterKey = getResources().getString(R.string.PROD_TWITTER_KEY);
            Application.twitterSecret = getResources().getString(R.string.PROD_TWITTER_SECRET);
        }

        // The auth config is built from the pair chosen just above, so it must follow that choice;
        // Fabric then starts Twitter and Crashlytics together.
        TwitterAuthConfig authConfig = new TwitterAuthConfig(Application.twitterKey, Application.twitterSecret);
        Fabric.with(this, new Twitter(authConfig), new Crashlytics());
        // The callback records whether a Facebook access token exists.
        com.facebook.FacebookSdk.sdkInitialize(getApplicationContext(), new com.facebook.FacebookSdk.InitializeCallback() {

            @Override
            public void onInitialized() {
                if (com.facebook.AccessToken.getCurrentAccessToken() == null) {
                    Application.facebookLoggedIn = false;
                } else {
                    Application.facebookLoggedIn = true;
                }
            }
        });
        // Combines the Facebook flag as it stands at this point with the stored session state.
        Application.getInstance().loggedIn = Application.facebookLoggedIn || Application.getSessionManager().isLoggedIn();
        // From API 10 up, the main-thread StrictMode policy is replaced by one that permits every
        // operation.
        if (Build.VERSION.SDK_INT > 9) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
        appContext = getApplicationContext();
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            Set<String> keys = extras.keySet();
            for (String key : keys) {
                String value = "";
                if (getIntent().getExtras() != null && !TextUtils.isEmpty(getIntent().getExtras().getString(key))) {
                    value = getIntent().getExtras().getString(key);
                }
                StringBuilder sb = new StringBuilder();
                sb.append("Key: ");
                sb.append(key);
                sb.append(" ");
                sb.append("Value: ");
                sb.append(value);
            }
        }
        // Every connectivity broadcast is checked by NetworkChangeReceiver until onDestroy
        // unregisters it.
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        networkChangeReceiver = new NetworkChangeReceiver();
        registerReceiver(networkChangeReceiver, filter);

        setContentView(R.layout.activity_main);
        // Must follow setContentView, because the first child of the content frame is the inflated
        // root that the static replaceFragment relies on.
        fragmentContainerParent = ((ViewGroup) ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0));
        // The drawer must exist before setLeftMenu, whose logged-out branch reaches into it.
        sideDrawer = new SimpleSideDrawer(this);
        sideDrawer.setLeftBehindContentView(R.layout.activity_behind_left_simple);

        findViewById(R.id.btnMainMenu).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                sideDrawer.toggleLeftDrawer();
            }
        });

        // The initial menu follows the stored session; login and logout events rebuild it later.
        this.setLeftMenu(Application.getSessionManager().isLoggedIn());
        userPhoto = (ImageView) findViewById(R.id.ivMenuUserPhoto);
        findViewById(R.id.lyLogout).setOnClickListener(new LogoutApp());
        findViewById(R.id.btnSearch).setOnClickListener(new MainMenuClickListener(this, new FragmentSearchResult()));
        // A fresh start adds the home fragment. A restored start instead re-pushes the fragment
        // tagged FragmentBroadcastCategoryList, and any exception there is dropped.
        if (savedInstanceState == null) {
            showMainFragment();
        }
        if (savedInstanceState != null) {
            try {
                broadcastCategoryFragment = getSupportFragmentManager().findFragmentByTag("FragmentBroadcastCategoryList");
                getSupportFragmentManager().beginTransaction().replace(R.id.main_fragment_container, broadcastCategoryFragment, "FragmentBroadcastCategoryList").addToBackStack((String) null).commit();
            } catch (Exception ex) {
                ex.getLocalizedMessage();
            }
        }
        // Countries and categories are fetched only when their cached lists are missing or empty.
        if (Application.getSessionManager() != null && (Application.getSessionManager().getCountryList() == null || Application.getSessionManager().getCountryList().size() == 0 || Application.getInstance().getCountryItems().size() == 0)) {
            API.getCountries();
        }
        if (Application.getInstance().categories == null || Application.getInstance().categories.size() == 0) {
            API.getCategories();
        }
        this.setupLeftMenuListeners();
        broadcastButton = (ImageButton) findViewById(R.id.ibtnBroadcast);
        broadcastButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showBroadcastTypeDialog();
            }
        });
        recordVideoButton = (ImageButton) findViewById(R.id.ibtnRecordVideo);
        // Record and push-to-record share the code 1 permission set and differ only in the screen
        // they open.
        recordVideoButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (checkPermissions(1)) {
                    getBus().doShowVideoRecorder();
                } else {
                    requestPermissions(1);
                }
            }
        });
        pushToRecButton = (ImageButton) findViewById(R.id.ibtnPushToRec);
        pushToRecButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (checkPermissions(1)) {
                    getBus().doShowVideoHoldAndSave();
                } else {
                    requestPermissions(1);
                }
            }
        });
        titleText = (TextView) findViewById(R.id.tvFragmentTitle);
        appLogo = (ImageView) findViewById(R.id.ivAppLogo);
        // Probe whether the microphone can be opened and started.
        int SAMPLING_RATE_IN_HZ = 44100;
        int CHANNEL_CONFIG = AudioFormat.CHANNEL_IN_MONO;
        int AUDIO_FORMAT = AudioFormat.ENCODING_DEFAULT;
        int BUFF_SIZE = 44100;
        try {
            // Uses 44100 Hz mono with the default encoding and a 44100-byte buffer. A recorder
            // that is not stopped before start, or not recording after startRecording, counts as
            // failing; in every case the outcome is only printed and startup continues. release in
            // finally frees the microphone even when an exception is thrown.
            AudioRecord audioRecorder = new AudioRecord(
                    MediaRecorder.AudioSource.MIC, SAMPLING_RATE_IN_HZ,
                    CHANNEL_CONFIG, AUDIO_FORMAT, BUFF_SIZE);
            try {
                if (audioRecorder.getRecordingState() != AudioRecord.RECORDSTATE_STOPPED) {
                    throw new Exception("Mic didn't successfully initialized");
                }
                audioRecorder.startRecording();
                if (audioRecorder.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
                    audioRecorder.stop();
                    throw new Exception("Mic is in use and can't be accessed");
                }
                audioRecorder.stop();
            } finally {
                audioRecorder.release();
            }
        } catch (final Exception e) {
            e.printStackTrace();
        }
        // Fresh starts only: a notification payload in the extras is acted on; otherwise the link
        // extras open a video or a channel.
        if (savedInstanceState == null) {

            Bundle bundle = this.getIntent().getExtras();

            if (bundle != null) {
                if (bundle.get("action") != null) {
                    try {
                        // The JSON payload is parsed with Gson into a NotificationObject; only the
                        // three reflection exceptions below are caught.
                        if (bundle.get("notificationObject") != null && !TextUtils.isEmpty(bundle.getString("notificationObject"))) {
                            Gson gson = new Gson();
                            NotificationObject object = gson.fromJson(bundle.getString("notificationObject"), NotificationObject.class);
                            NotificationActionListener aListener = new NotificationActionListener(object, getBus());
                            // Dispatch to the listener method named after the notification type.
                            Method method = aListener.getClass().getMethod(object.getType().toString() + "Action");
                            // The invoked method takes no arguments. Example: a type whose string
                            // form is requestFriendship calls requestFriendshipAction; a missing
                            // method is logged.
                            method.invoke(aListener);
                        }
                    } catch (NoSuchMethodException ex) {
                        Log.e("WEB.TV", "createNotification: ", ex);
                    } catch (InvocationTargetException ex) {
                        Log.e("WEB.TV", "createNotification: ", ex);
                    } catch (IllegalAccessException ex) {
                        Log.e("WEB.TV", "createNotification: ", ex);
                    }
                } else {
                    // A non-empty video id fetches video detail and a non-empty channel id fetches
                    // channel detail; both can fire for the same intent.
                    String videoId = bundle.getString("chrome_videoId");
                    String channelId = bundle.getString("chrome_channelId");
                    String channelName = bundle.getString("chrome_channelName");
                    if (!TextUtils.isEmpty(videoId)) API.getVideoDetail(videoId, null, 8);
                    if (!TextUtils.isEmpty(channelId)) API.getChannelDetail(channelId, true);
                }

            }
        }

        firstLaunch = false;
    }

    /**
     * Read by the guest check near the start of onCreate and cleared at its end.
     */
    private boolean firstLaunch = true;

    /**
     * True only while onStart posts its EventLogin for an existing session.
     */
    private boolean replayingLogin = false;

    /**
     * Runs on the UI thread because it shows toasts and dismisses a dialog. On success it
     * refreshes the user's first 30 channels and closes the create dialog found by its tag if that
     * dialog is showing; on failure the dialog stays open and a longer toast is shown.
     */
    @Subscribe
    public void onCreateChannel(final EventCreateChannel event) {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                if (event.success) {
                    Toast.makeText(Application.getInstance().getApplicationContext(), R.string.str_create_channel_success, Toast.LENGTH_SHORT).show();
                    API.getUserChannels(Application.getInstance().userInfo.getUserId(), "0", "30", true);
                    Fragment dialog = MainActivity.this.getSupportFragmentManager().findFragmentByTag("fragmentCreateChannelDialog");
                    if (dialog != null && dialog.isVisible()) {
                        ((FragmentCreateChannelDialog) dialog).dismiss();
                    }
                } else {
                    Toast.makeText(Application.getInstance().getApplicationContext(), R.string.str_create_channel_failure, Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    @Subscribe
    public void onCreateChannelDialog(final EventCreateChannelDialog event) {
        this.showCreateChannelDialog();
    }

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        return super.onCreateView(name, context, attrs);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(networkChangeReceiver);
        if (orientationListener != null) {
            orientationListener.disable();
        }
    }

    /**
     * Shows a row's main_menu_row_header while the finger is down and hides it on release and on
     * every other masked action, so a move or cancel also hides it. Returns false so the row's
     * click listener still runs; views other than LinearLayout are left alone.
     */
    class HeaderShowListener implements View.OnTouchListener {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (v instanceof LinearLayout) {
                LinearLayout linearLayout = (LinearLayout) v;
                View header = linearLayout.findViewById(R.id.main_menu_row_header);
                switch (event.getActionMasked()) {

                    case MotionEvent.ACTION_DOWN:
                        header.setVisibility(View.VISIBLE);
                        break;
                    case MotionEvent.ACTION_UP:
                        header.setVisibility(View.INVISIBLE);
                        break;
                    default:
                        header.setVisibility(View.INVISIBLE);
                        break;
                }
            }
            return false;
        }

    }

    /**
     * When Util.checkInternet reports no connection, it posts a NoInternetDialog to the UI thread;
     * each such broadcast can post another one.
     */
    public class NetworkChangeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(final Context context, final Intent intent) {
            if (!Util.checkInternet()) {
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        runOnUiThread(new NoInternetDialog(MainActivity.this));
                    }
                });
            }
        }
    }

    /**
     * Editable channels open FragmentChannelDetail with the stored tab, channelMode as pageLimit
     * and the channel object; others open the home-page variant with channelMode. Either way the
     * fragment is tagged with the back stack depth and pushed. event.channel is dereferenced
     * before the try, so it must be non-null.
     */
    @Subscribe
    public void onEventChannelDetail(final EventChannelDetail event) {
        StringBuilder sb = new StringBuilder();
        sb.append("onEventChannelDetail: ");
        sb.append(event.channel.getChannelName());
        sb.append(",");
        sb.append("owner:");
        sb.append(event.editable);

        try {
            if (findViewById(R.id.main_fragment_container) != null) {
                StringBuilder sb2 = new StringBuilder();
                sb2.append("onEventChannelDetail: ");
                sb2.append(event.channel.isChannelOwner());
                sb2.append(event.editable);

                if (event.editable) {
                    FragmentChannelDetail fragmentChannelDetailTemp = FragmentChannelDetail.newInstance(event.channel.getChannelId());
                    fragmentChannelDetailTemp.selectedTab = channelDetailTab;
                    fragmentChannelDetailTemp.pageLimit = channelMode;
                    fragmentChannelDetailTemp.channel = event.channel;
                    getSupportFragmentManager()
                            .beginTransaction()
                            .replace(R.id.main_fragment_container, fragmentChannelDetailTemp, Integer.toString(getSupportFragmentManager().getBackStackEntryCount()))
                            .addToBackStack((String) null)
                            .commit();
                } else {
                    FragmentChannelDetailHomePage fragmentChannelDetailTemp = FragmentChannelDetailHomePage.newInstance(event.channel.getChannelId(), event.channel, channelMode);
                    fragmentChannelDetailTemp.channelItem = event.channel;
                    getSupportFragmentManager()
                            .beginTransaction()
                            .replace(R.id.main_fragment_container, fragmentChannelDetailTemp, Integer.toString(getSupportFragmentManager().getBackStackEntryCount()))
                            .addToBackStack((String) null)
                            .commit();
                }
            }
        } catch (Exception ex) {
            Log.e("WEB.TV", ex.getLocalizedMessage(), ex);
        }
    }

    @Subscribe
    public void onEventSettings(final EventSettings event) {
        Gson gson = new Gson();
        StringBuilder sb = new StringBuilder();
        sb.append("onEventSettings: ");
        sb.append(gson.toJson(event.result));
    }

    /**
     * isFollowing chooses between the full user detail, which gets userDetailTab, the user and
     * userDetailMode, and the home-page variant; both are tagged with the back stack depth and
     * pushed. Errors, including a null user, are logged.
     */
    @Subscribe
    public void onEventUserDetail(final EventUserDetail event) {
        try {
            StringBuilder sb = new StringBuilder();
            sb.append("onEventUserDetail: ");
            sb.append(event.user.getUserName());
            sb.append(", ");
            sb.append("isUserOwner: ");
            sb.append(event.isFollowing);

            if (findViewById(R.id.main_fragment_container) != null) {

                if (event.isFollowing) {
                    FragmentUserDetail fragmentUserDetailTemp = FragmentUserDetail.newInstance(event.user.getUserId());
                    fragmentUserDetailTemp.selectedTab = userDetailTab;
                    fragmentUserDetailTemp.user = event.user;
                    fragmentUserDetailTemp.mode = userDetailMode;
                    getSupportFragmentManager()
                            .beginTransaction()
                            .replace(R.id.main_fragment_container, fragmentUserDetailTemp, Integer.toString(getSupportFragmentManager().getBackStackEntryCount()))
                            .addToBackStack((String) null)
                            .commit();
                } else {
                    FragmentUserDetailHomePage fragmentUserDetailTemp = FragmentUserDetailHomePage.newInstance(event.user.getUserId(), event.user, userDetailMode);
                    fragmentUserDetailTemp.user = event.user;
                    getSupportFragmentManager()
                            .beginTransaction()
                            .replace(R.id.main_fragment_container, fragmentUserDetailTemp, Integer.toString(getSupportFragmentManager().getBackStackEntryCount()))
                            .addToBackStack((String) null)
                            .commit();
                }
            }
        } catch (Exception ex) {
            Log.e("WEB.TV", ex.getLocalizedMessage(), ex);
        }
    }

    /**
     * Re-posts the guest key together with this activity's conferenceKey and the stored user's id,
     * which onGuestConference below receives; a stored user must exist or the call throws.
     */
    @Subscribe
    public void onGuestAccessKey(ConferenceEventGuestAccessKey event) {
        if (event != null) {

            StringBuilder sb = new StringBuilder();
            sb.append("ConferenceEventGuestConferenceKey :");
            sb.append(event.guestAccessKey);
            EventBus.getDefault().post(new ConferenceEventShowForGuest(event.guestAccessKey, conferenceKey, Application.getSessionManager().getUserDetails().getUserId()));
        }
    }

    /**
     * Starts ConferenceActivity with the key, channel name and user id from the event, then closes
     * the create-room dialog if it is showing.
     */
    @Subscribe
    public void onGuestConference(ConferenceEventShowForGuest event) {
        if (event != null) {
            String conferenceKey = event.conferenceKey;
            String channelName = event.channelName;
            String userId = event.userId;
            Intent i = new Intent(MainActivity.this, ConferenceActivity.class);
            i.putExtra("conferenceKey", conferenceKey);
            i.putExtra("channelName", channelName);
            i.putExtra("userId", userId);
            startActivity(i);
            if (createRoomDialog != null && createRoomDialog.isVisible()) {
                createRoomDialog.dismiss();
            }
        }
    }

    /**
     * Stores a session if none exists and fetches playlists when any cached list is empty, like
     * onConferenceLoginEvent, then updates the drawer and header on the UI thread. A failed login
     * hides the user menu as INVISIBLE.
     */
    @Subscribe
    public void onLoginEvent(final EventLogin event) {
        StringBuilder sb = new StringBuilder();
        sb.append("onLoginEvent ");
        sb.append("isSuccess : ");
        sb.append(event.success);
        if (event.success) {
            if (Application.getSessionManager().getUserDetails() == null) {

                Application.getSessionManager().createLoginSession("userSession", event.user);
                if (Application.getSessionManager() != null && (Application.getSessionManager().getUserPlaylist() == null || Application.getSessionManager().getUserPlaylist().size() == 0 || Application.getInstance().getUserPlaylist().size() == 0)) {
                    HashMap<String, String> parameters = new HashMap<>();
                    parameters.put("userId", Application.getInstance().userInfo.getUserId());
                    API.getUserPlaylists(parameters, "0", "100");
                }
            }

            // Captured now because EventBus delivers to this default-thread subscriber inside
            // post, so the flag is true only during onStart's replay, while the runnable may run
            // after onStart has reset it. A replayed login keeps the back stack; any other login
            // pops the top entry.
            final boolean fromStart = replayingLogin;
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    if (!fromStart) {
                        MainActivity.this.getSupportFragmentManager().popBackStack();
                    }
                    setLeftMenu(true);
                    findViewById(R.id.tvGotoProfile).setVisibility(View.VISIBLE);
                    TextView tvUserFullName = (TextView) findViewById(R.id.tvMenuUserName);
                    tvUserFullName.setTextSize(17);
                    // Clears the 45-pixel padding that onLogoutEvent puts around the placeholder
                    // image.
                    userPhoto.setPadding(0, 0, 0, 0);
                    if (event != null && event.user != null) {
                        if (!TextUtils.isEmpty(event.user.getUserFullName())) {
                            tvUserFullName.setText(event.user.getUserFullName());
                        }
                        if (!TextUtils.isEmpty(event.user.getUserAvatar())) {
                            StringBuilder sb = new StringBuilder();
                            sb.append("getUserAvatar: ");
                            sb.append(event.user.getUserAvatar());
                            RequestCreator avatarRequest = PicassoBigCache.INSTANCE.getPicassoBigCache(Application.getInstance().getApplicationContext())
                                    .load(event.user.getUserAvatar());
                            avatarRequest.noFade();
                            RequestCreator circleRequest = avatarRequest.transform(new CircleTransform());
                            circleRequest.fit();
                            circleRequest.centerCrop().into(userPhoto, null);
                        }
                    }

                }
            });
        } else {
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    findViewById(R.id.lyUserMenu).setVisibility(View.INVISIBLE);
                }
            });
        }
        StringBuilder sb2 = new StringBuilder();
        sb2.append("MainActivity:");
        sb2.append(event.success);

    }

    /**
     * On success it clears the global login state and session, resets the drawer to its logged-out
     * form, shows the placeholder avatar with 40-pixel margins and 45-pixel padding, logs out of
     * Facebook and rebinds every drawer listener. A failed logout only hides the user menu.
     */
    @Subscribe
    public void onLogoutEvent(final EventLogout event) {
        StringBuilder sb = new StringBuilder();
        sb.append("MainActivity");
        sb.append(":EventLogout :");
        sb.append(event.success);
        if (event.success) {
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    MainActivity.this.getSupportFragmentManager().popBackStack();
                    Application.getInstance().loggedIn = false;
                    Application.getInstance().userInfo = null;
                    Application.getInstance().channels = null;
                    Application.getSessionManager().logoutUser();
                    FragmentLogin.emailLoggedIn = false;
                    FragmentLogin.facebookLoggedIn = false;
                    FragmentLogin.twitterLoggedIn = false;
                    setLeftMenu(false);
                    findViewById(R.id.tvGotoProfile).setVisibility(View.GONE);
                    TextView tvUserFullName = (TextView) findViewById(R.id.tvMenuUserName);
                    tvUserFullName.setTextSize(17);
                    tvUserFullName.setText(R.string.str_user_login);
                    // The margins go on a copy of the current layout params, which is then applied
                    // back to the image.
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(userPhoto.getLayoutParams());
                    lp.setMargins(40, 40, 40, 40);
                    userPhoto.setLayoutParams(lp);
                    userPhoto.setPadding(45, 45, 45, 45);
                    RequestCreator placeholderRequest = PicassoBigCache.INSTANCE.getPicassoBigCache(Application.getInstance().getApplicationContext()).load(R.mipmap.ic_person_gray);
                    placeholderRequest.noFade();
                    placeholderRequest.into(userPhoto, null);
                    com.facebook.login.LoginManager.getInstance().logOut();
                    setupLeftMenuListeners();
                }

            });
        } else {
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    findViewById(R.id.lyUserMenu).setVisibility(View.INVISIBLE);
                }
            });
        }
    }

    /**
     * event.title carries the channel id and event.subtitle the list type; both go into static
     * fields of FragmentMembersDialog, so they are shared by every instance of that dialog, while
     * the owner flag and members are set per instance.
     */
    @Subscribe
    public void onMembersDialog(EventMemberDialog event) {
        StringBuilder sb = new StringBuilder();
        sb.append("user");
        sb.append(" is performClickToggleBtn:");
        sb.append("channelId:");
        sb.append(event.title);
        sb.append(" isOwner()");
        sb.append(event.editable);

        FragmentMembersDialog inputDialog = new FragmentMembersDialog();
        FragmentMembersDialog.channelId = event.title;
        inputDialog.isOwner = event.editable;
        inputDialog.users = event.members;
        FragmentMembersDialog.listType = event.subtitle;
        inputDialog.show(getSupportFragmentManager(), "fragmentMembersDialog");

    }

    /**
     * Only the requestFriendshipAction action is handled, opening the current user's detail on tab
     * 1, which needs a non-null userInfo. Other actions and a missing action are ignored, and
     * since setIntent is not called, getIntent still returns the earlier intent.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        String action = intent.getStringExtra("action");
        if (action != null) {
            switch (action) {
                case "requestFriendshipAction": {
                    setUserDetailTab(1);
                    getBus().doShowUserDetail(Application.getInstance().userInfo.getUserId());
                    break;
                }
            }
        }
    }

    /**
     * Handles only request code 200. grantResults is read by index in the order of the set
     * requested for pendingPermissionRequest: codes 1 and 7 check four results, 3 and 4 two, 5 and
     * 6 one. Granted phone state then finishes the saved work: 5 shares channel media with
     * conferenceKey and 6 sends a private message. Any other pending code, 8 included, counts as
     * denied. An empty grantResults leaves hasAllPermission true and does nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        boolean hasAllPermission = false;
        switch (requestCode) {
            case 200: {
                hasAllPermission = true;
                if (grantResults.length > 0) {
                    switch (pendingPermissionRequest) {
                        case 7:
                            hasAllPermission = grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED && grantResults[2] == PackageManager.PERMISSION_GRANTED && grantResults[3] == PackageManager.PERMISSION_GRANTED;
                            break;
                        case 4:
                            hasAllPermission = grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED;
                            break;
                        case 5:
                            hasAllPermission = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                            if (hasAllPermission) {
                                if (pendingParams != null) {
                                    API.shareChannelMedia(pendingParams, conferenceKey);
                                }
                            }
                            break;
                        case 6:
                            hasAllPermission = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                            if (hasAllPermission) {
                                if (pendingParams != null) {
                                    API.sendPrivateMessage(pendingParams);
                                }
                            }
                            break;
                        case 3:
                            hasAllPermission = grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED;
                            break;
                        case 1:
                            hasAllPermission = grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED && grantResults[2] == PackageManager.PERMISSION_GRANTED && grantResults[3] == PackageManager.PERMISSION_GRANTED;
                            break;
                        default:
                            hasAllPermission = false;
                            break;

                    }

                    // On denial from API 23 up, an explanation dialog appears only when the
                    // platform wants a rationale for storage write, whichever set was asked for.
                    // OK asks again for the same set through the platform's requestPermissions
                    // with the same request code, so the answer returns here.
                    if (!hasAllPermission) {
                        if (Build.VERSION.SDK_INT >= 23) {
                            if (shouldShowRequestPermissionRationale(WRITE_EXTERNAL_STORAGE)) {
                                String message = getString(R.string.str_you_have_to_grant_these_permissions);
                                DialogInterface.OnClickListener callback = new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        String[] grantPermissions = new String[]{};
                                        if (Build.VERSION.SDK_INT >= 23) {
                                            switch (pendingPermissionRequest) {
                                                case 7:
                                                    grantPermissions = Arrays.copyOf(allPermissions, allPermissions.length);
                                                    break;
                                                case 4:
                                                    grantPermissions = Arrays.copyOf(storagePermissions, storagePermissions.length);
                                                    break;
                                                case 3:
                                                    grantPermissions = Arrays.copyOf(cameraAudioPermissions, cameraAudioPermissions.length);
                                                    break;
                                                case 1:
                                                    grantPermissions = Arrays.copyOf(allPermissions, allPermissions.length);
                                                    break;

                                                case 5:
                                                    grantPermissions = Arrays.copyOf(phonePermissions, phonePermissions.length);
                                                    break;

                                                case 6:
                                                    grantPermissions = Arrays.copyOf(phonePermissions, phonePermissions.length);
                                                    break;

                                            }
                                            requestPermissions(grantPermissions, 200);
                                        }
                                    }
                                };

                                new android.support.v7.app.AlertDialog.Builder(this)
                                        .setMessage(message)
                                        .setPositiveButton(getResources().getString(R.string.str_ok), callback)
                                        .setNegativeButton(getResources().getString(R.string.str_cancel), null)
                                        .create()
                                        .show();
                            }
                        }
                    }
                }
                break;
            }
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public Object onRetainCustomNonConfigurationInstance() {
        if (retainedObject != null)
        { return retainedObject; }
        else
            return super.onRetainCustomNonConfigurationInstance();
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
    }

    /**
     * visible refers to the logo: true shows the logo and hides the title text, false shows the
     * event's title instead. The views are touched directly, so this event must be posted from the
     * main thread.
     */
    @Subscribe
    public void onSetNavigationBarTitle(final EventNavigationBarTitle event) {
        if (event != null) {
            boolean isVisible = event.visible;
            String title = event.title;
            if (isVisible) {
                appLogo.setVisibility(View.VISIBLE);
                titleText.setVisibility(View.GONE);

            } else {
                appLogo.setVisibility(View.GONE);
                titleText.setText(title);
                titleText.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Forwards the category to the BusListener; event.category must be non-null since its name is
     * read first.
     */
    @Subscribe
    public void onShowBroadcastListPage(EventShowBroadcastListPage event) {

        StringBuilder sb = new StringBuilder();
        sb.append("categoryId : ");
        sb.append(event.category.getCategoryName());
        getBus().doShowVideosInBroadcastCategory(event.category);
    }

    @Subscribe
    public void onShowBroadcastTypeDialog(ConferenceEventShowBroadcastTypeDialog event) {
        if (event != null) {
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    showBroadcastTypeDialog();
                }
            });
        }
    }

    /**
     * This and onShowChannelPage lead to the same BusListener call with the event's channel id.
     */
    @Subscribe
    public void onShowChannelDetail(EventShowChannelDetail event) {
        StringBuilder sb = new StringBuilder();
        sb.append("channelId : ");
        sb.append(event.channelId);
        getBus().doShowChannelDetail(event.channelId);
    }

    @Subscribe
    public void onShowChannelForPlaylist(final EventSelectChannelForPlaylist event) {
        if (event != null && event.channels != null && !TextUtils.isEmpty(event.channels.get("channelId"))) {
            if (!TextUtils.isEmpty(event.channels.get("playlistId"))) {
            }
        }
    }

    @Subscribe
    public void onShowChannelList(EventSelectChannelDialog event) {

        FragmentSelectChannelDialog dialog = new FragmentSelectChannelDialog();
        dialog.selectable = event.isShown;
        dialog.show(getSupportFragmentManager(), "fragmentSelectChannelDialog");

    }

    @Subscribe
    public void onShowChannelPage(EventShowChannelPage event) {
        StringBuilder sb = new StringBuilder();
        sb.append("channelId : ");
        sb.append(event.channelId);
        getBus().doShowChannelDetail(event.channelId);
    }

    @Subscribe
    public void onShowChannelsInCategory(EventShowChannelListInCategory event) {
        StringBuilder sb = new StringBuilder();
        sb.append("categoryId : ");
        sb.append(event.categoryId);
        getBus().doShowChannelsInCategory(event.categoryId);
    }

    /**
     * Shows a new finish dialog only when no stored one is visible.
     */
    @Subscribe
    public void onShowConferenceFragmentFinishInfo(ConferenceEventFinish event) {

        if (finishInfoDialog == null || (finishInfoDialog != null && !finishInfoDialog.isVisible())) {
            finishInfoDialog = new ConferenceFragmentFinishInfoDialog();
            finishInfoDialog.show(getSupportFragmentManager(), "conferenceFragmentFinishInfoDialog");
        }
    }

    /**
     * Closes the create-room dialog before the conference login screen is shown for the room name.
     */
    @Subscribe
    public void onShowConferenceLogin(EventShowConferenceLogin event) {
        if (event != null) {
            if (createRoomDialog != null && createRoomDialog.isVisible()) {
                createRoomDialog.dismiss();
            }
            getBus().doShowConferenceLogin(event.roomName);
        }
    }

    /**
     * Sticky, so EventBus also delivers the latest such event on registration. Removing it at once
     * means it is acted on a single time, even though onStart registers again after every onStop.
     * "video" fetches video detail; "channel" fetches channel detail and closes the create-room
     * dialog; other sources are ignored.
     */
    @Subscribe(sticky = true)
    public void onShowDetailFragments(EventIdFromSource event) {
        if (event != null) {
            EventBus.getDefault().removeStickyEvent(event);
            if (!TextUtils.isEmpty(event.source)) {
                if (event.source.equals("video")) {
                    StringBuilder sb = new StringBuilder();
                    sb.append("content videoId:");
                    sb.append(event.sourceId);
                    API.getVideoDetail(event.sourceId, null, 8);
                } else if (event.source.equals("channel")) {
                    StringBuilder sb2 = new StringBuilder();
                    sb2.append("content channelId:");
                    sb2.append(event.sourceId);
                    API.getChannelDetail(event.sourceId, true);
                    if (createRoomDialog != null && createRoomDialog.isVisible()) {
                        createRoomDialog.dismiss();
                    }
                }
            }
        }
    }

    /**
     * Starts the conference only when the code 7 permissions are held; otherwise they are
     * requested and this event is not retried afterwards.
     */
    @Subscribe
    public void onShowDirectConference(ConferenceEventDirectConferenceActivity event) {
        if (event != null && event.channel != null) {
            if (checkPermissions(7)) {
                startConferenceActivity(event.channel.getChannelId(), event.channel.getChannelName());
            } else {
                requestPermissions(7);
            }
        }
    }

    /**
     * A video with price info is rerouted as EventFillPaidContent, which onShowPaidContent in this
     * class receives; other videos go straight to video detail. getVideoItem must be non-null
     * whenever video is set.
     */
    @Subscribe
    public void onShowFragmentVideoDetail(EventFillVideoDetail event) {
        if (event != null && event.video != null && event.video.getVideoItem().getPriceInfo() != null) {
            EventFillPaidContent evt = new EventFillPaidContent(event.video);
            EventBus.getDefault().post(evt);
        } else {
            getBus().doShowVideoDetail(event);
        }
    }

    @Subscribe
    public void onShowLiveStreamDetail(EventShowLiveStreamDetail event) {
        getBus().doShowLiveStreamDetail(event.liveStream);
    }

    /**
     * Wraps the video in a fresh event before handing it to the BusListener.
     */
    @Subscribe
    public void onShowPaidContent(EventFillPaidContent event) {
        EventFillPaidContent evt = new EventFillPaidContent(event.video);
        getBus().doShowPaidContent(evt);
    }

    @Subscribe
    public void onShowPlaylistDetail(EventPlaylist event) {

    }

    /**
     * event.channelId is stored as the selected position. A selected channel leads to a live
     * broadcast, which from API 23 up needs overlay permission: if it is missing, the settings
     * screen for this package is opened and onActivityResult resumes with request 1234. An
     * unselected channel starts the conference with pendingChannelId and pendingChannelName.
     */
    @Subscribe
    public void onShowSelectChannel(EventSelectChannel event) {
        selectedChannelPosition = event.channelId;
        if (event.isSelected) {
            if (Build.VERSION.SDK_INT >= 23) {

                if (Build.VERSION.SDK_INT >= 23) {
                    if (!Settings.canDrawOverlays(Application.getInstance().getApplicationContext())) {
                        // Ask for the overlay permission; the result arrives in onActivityResult.
                        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                                Uri.parse("package:" + getPackageName()));
                        startActivityForResult(intent, 1234);
                    } else {
                        startLiveBroadcast();
                    }
                }

            } else {
                startLiveBroadcast();
            }
        } else {
            startConferenceActivity(pendingChannelId, pendingChannelName);
        }

    }

    /**
     * The type dialog is dismissed first. Type 1 leads to the conference behind the code 7
     * permissions and type 2 to the live broadcast behind code 3; any other type only closes the
     * dialog.
     */
    @Subscribe
    public void onShowSelectedBroadcastType(ConferenceEventBroadcastType event) {
        if (event != null) {
            if (broadcastTypeDialog != null && broadcastTypeDialog.isVisible()) {
                broadcastTypeDialog.dismiss();
            }
            switch (event.broadcastType) {
                case 1:
                    if (checkPermissions(7)) {
                        getBus().doShowConference();
                    } else {
                        requestPermissions(7);
                    }
                    break;
                case 2:
                    if (checkPermissions(3)) {
                        getBus().doShowLiveBroadcast();
                    } else {
                        requestPermissions(3);
                    }
                    break;
            }
        }
    }

    @Subscribe
    public void onShowTvChannels(EventShowTvChannels event) {

    }

    @Subscribe
    public void onShowUserPageDetail(EventShowUserDetail event) {
        StringBuilder sb = new StringBuilder();
        sb.append("userId : ");
        sb.append(event.username);
        getBus().doShowUserDetail(event.username);
    }

    /**
     * Forwards the category to the BusListener; event.category must be non-null since its name is
     * read first.
     */
    @Subscribe
    public void onShowVideoListPage(EventShowVideoListPage event) {

        StringBuilder sb = new StringBuilder();
        sb.append("categoryId : ");
        sb.append(event.category.getCategoryName());
        getBus().doShowVideosInVideoCategory(event.category);
    }

    /**
     * Registers on the bus again, since onStop unregisters. When logged in with a stored user, it
     * reloads userInfo from the session and replays the login as an EventLogin; replayingLogin is
     * set around post so onLoginEvent can tell this replay from a new login and keep the back
     * stack.
     */
    @Override
    public void onStart() {
        super.onStart();
        try {
            if (!EventBus.getDefault().isRegistered(this))
                EventBus.getDefault().register(this);
        } catch (Exception ex) {
            Log.e("WEB.TV", ex.getLocalizedMessage(), ex);
        }
        StringBuilder sb1 = new StringBuilder();
        sb1.append("Application");
        sb1.append(": ");
        sb1.append("this.isLoggedId:");
        sb1.append(Application.getInstance().loggedIn);
        if (Application.getInstance().loggedIn) {
            if (Application.getInstance().getSessionManager().getUserDetails() != null) {
                Application.getInstance().userInfo = Application.getInstance().getSessionManager().getUserDetails();
                StringBuilder sb = new StringBuilder();
                sb.append("onStart: ");
                sb.append(Application.getInstance().getSessionManager().getUserDetails().getUserName());
                replayingLogin = true;
                EventBus.getDefault().post(new EventLogin(Application.getInstance().loggedIn, Application.getInstance().userInfo));
                replayingLogin = false;
            }
        }
    }

    /**
     * Unregisters before the superclass stop, so events posted while this activity is stopped are
     * not delivered to it.
     */
    @Override
    public void onStop() {
        try {
            EventBus.getDefault().unregister(this);
        } catch (Exception ex) {
            Log.e("WEB.TV", ex.getLocalizedMessage(), ex);
        }
        super.onStop();
    }

}
