/*
 * Each public method builds a RequestParams with params(), and send routes it to either a relative
 * or an absolute endpoint, taken from UrlProvider by service id. The post helper gives every JSON
 * reply to a ResponseHandler, which parses it with Gson into a ResultBase subclass. It calls the
 * success Reply when the result reports success, and calls the failure Reply only where one was
 * passed. Most replies become events on the default EventBus. Some are stored in shared state
 * instead: Application.channels, Application.categories and UrlProvider.CHAT_SERVER_URL. Several
 * public methods are plain aliases that forward their arguments unchanged to another method here.
 */
package soldevia.web.tv.services;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.io.FileNotFoundException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import soldevia.web.tv.Application;
import soldevia.web.tv.MainActivity;
import soldevia.web.tv.events.ConferenceEventAccessKey;
import soldevia.web.tv.events.ConferenceEventGuestAccessKey;
import soldevia.web.tv.events.ConferenceEventRoomStatus;
import soldevia.web.tv.events.ConferenceEventWhoAmI;
import soldevia.web.tv.events.EventBroadcastCategoryList;
import soldevia.web.tv.events.EventBroadcastList;
import soldevia.web.tv.events.EventChannelDetail;
import soldevia.web.tv.events.EventChannelDetailPage;
import soldevia.web.tv.events.EventChannelHome;
import soldevia.web.tv.events.EventChannelList;
import soldevia.web.tv.events.EventChannelListInCategory;
import soldevia.web.tv.events.EventChannelsByCategory;
import soldevia.web.tv.events.EventChatUserKey;
import soldevia.web.tv.events.EventCommentList;
import soldevia.web.tv.events.EventConferenceLogin;
import soldevia.web.tv.events.EventCountryList;
import soldevia.web.tv.events.EventCreateChannel;
import soldevia.web.tv.events.EventDeletePlaylist;
import soldevia.web.tv.events.EventFeedList;
import soldevia.web.tv.events.EventFillVideoDetail;
import soldevia.web.tv.events.EventFriendshipRequestList;
import soldevia.web.tv.events.EventGetInteractiveBroadcasts;
import soldevia.web.tv.events.EventGetTvChannels;
import soldevia.web.tv.events.EventGuestIsLogged;
import soldevia.web.tv.events.EventGuestLogout;
import soldevia.web.tv.events.EventHistoryUsages;
import soldevia.web.tv.events.EventIdFromSource;
import soldevia.web.tv.events.EventImageUpload;
import soldevia.web.tv.events.EventLogin;
import soldevia.web.tv.events.EventMessageList;
import soldevia.web.tv.events.EventNotificationList;
import soldevia.web.tv.events.EventPlaylist;
import soldevia.web.tv.events.EventPlaylistAddedVideo;
import soldevia.web.tv.events.EventPlaylistRemovedVideo;
import soldevia.web.tv.events.EventPlaylistVideos;
import soldevia.web.tv.events.EventRemoveHistoryItem;
import soldevia.web.tv.events.EventSearchResult;
import soldevia.web.tv.events.EventSetPlaylistVideoRanks;
import soldevia.web.tv.events.EventSettings;
import soldevia.web.tv.events.EventStatisticList;
import soldevia.web.tv.events.EventShowConferenceLogin;
import soldevia.web.tv.events.EventStreamUrl;
import soldevia.web.tv.events.EventUserChannelList;
import soldevia.web.tv.events.EventUserCounts;
import soldevia.web.tv.events.EventUserCountsError;
import soldevia.web.tv.events.EventUserDetail;
import soldevia.web.tv.events.EventUserList;
import soldevia.web.tv.events.EventVideoCategoryList;
import soldevia.web.tv.events.EventVideoLike;
import soldevia.web.tv.events.EventVideoList;
import soldevia.web.tv.events.EventCreatePlaylist;
import soldevia.web.tv.events.EventPlaylistForEdit;
import soldevia.web.tv.events.EventLogout;
import soldevia.web.tv.fragments.FragmentSelectChannelDialogForPlaylist;
import soldevia.web.tv.fragments.FragmentSelectPlaylist;
import soldevia.web.tv.model.ChangeChannelStatus;
import soldevia.web.tv.model.ChannelItem;
import soldevia.web.tv.model.MessageItem;
import soldevia.web.tv.model.NotificationItem;
import soldevia.web.tv.model.PlaylistItem;
import soldevia.web.tv.model.UserBehaviourType;
import soldevia.web.tv.model.UserInfo;
import soldevia.web.tv.model.Video;
import soldevia.web.tv.model.result.ConferenceResultCreateRoom;
import soldevia.web.tv.model.result.ConferenceResultGuestLogin;
import soldevia.web.tv.model.result.ResultBase;
import soldevia.web.tv.model.result.ResultBroadcastList;
import soldevia.web.tv.model.result.ResultCategories;
import soldevia.web.tv.model.result.ResultChannelDetail;
import soldevia.web.tv.model.result.ResultChannelListInCategory;
import soldevia.web.tv.model.result.ResultCommentList;
import soldevia.web.tv.model.result.ResultCountryList;
import soldevia.web.tv.model.result.ResultCreateChannel;
import soldevia.web.tv.model.result.ResultCreateChatUser;
import soldevia.web.tv.model.result.ResultDeletePlaylist;
import soldevia.web.tv.model.result.ResultFeedList;
import soldevia.web.tv.model.result.ResultFriendList;
import soldevia.web.tv.model.result.ResultFriendshipRequestList;
import soldevia.web.tv.model.result.ResultHistoryList;
import soldevia.web.tv.model.result.ResultInteractiveBroadcastList;
import soldevia.web.tv.model.result.ResultLogin;
import soldevia.web.tv.model.result.ResultMainChannelList;
import soldevia.web.tv.model.result.ResultPlaylist;
import soldevia.web.tv.model.result.ResultPlaylistAddVideo;
import soldevia.web.tv.model.result.ResultPlaylistDetail;
import soldevia.web.tv.model.result.ResultPlaylistEdit;
import soldevia.web.tv.model.result.ResultPlaylistRemoveVideo;
import soldevia.web.tv.model.result.ResultRegister;
import soldevia.web.tv.model.result.ResultReportTypeList;
import soldevia.web.tv.model.result.ResultSearchResult;
import soldevia.web.tv.model.result.ResultSetPlaylistVideoRanks;
import soldevia.web.tv.model.result.ResultSettings;
import soldevia.web.tv.model.result.ResultStatisticList;
import soldevia.web.tv.model.result.ResultStreamAgent;
import soldevia.web.tv.model.result.ResultSubscribeChannel;
import soldevia.web.tv.model.result.ResultTvChannelList;
import soldevia.web.tv.model.result.ResultUserCounts;
import soldevia.web.tv.model.result.ResultUserList;
import soldevia.web.tv.model.result.ResultVideoDetail;
import soldevia.web.tv.model.result.ResultVideoLike;
import soldevia.web.tv.model.result.ResultCreatePlaylist;
import soldevia.web.tv.model.result.ResultPlaylistForEdit;
import soldevia.web.tv.model.result.ResultLogout;
import soldevia.web.tv.utils.ResponseHandler;
import soldevia.web.tv.utils.UrlProvider;

/**
 * Every request the app sends to the portal. Each call is a form POST to its service id's
 * endpoint; the reply is parsed with Gson into its Result class, and what it brings is posted on
 * the default EventBus or kept in the state the call owns. The form field names are the ones
 * listed at the top of the backend replacement's main file (stubs/server).
 */
public class API extends APIRestClient {

    /**
     * The value is sent in lower case as the like request's "type".
     */
    public enum VideoActionType {LIKE, DISLIKE}

    /**
     * Called with a parsed reply, together with the JSON it came from for the keys no Result
     * class holds.
     */
    interface Reply<T> {
        /**
         * result is the Gson object; responseObject is the raw reply, which read() and optString
         * calls use for keys such as "user", "channelList" or "accessKey" that the Result class
         * does not hold.
         */
        void onResult(T result, JSONObject responseObject);
    }

    // ---------------------------------------------------------------------------------------------
    // Shared request helpers

    /**
     * Server-relative endpoints go through postToServer, absolute ones through postToUrl.
     */
    private static void send(final int serviceId, final RequestParams params, final ResponseHandler handler) {
        // The endpoint is looked up by service id, so every request to the same service id goes to
        // the same place.
        String endPoint = UrlProvider.getServiceEndPoint(serviceId);
        // The "http" prefix also matches "https". Any other value is treated as a path relative to
        // the portal server.
        if (endPoint.startsWith("http")) {
            postToUrl(endPoint, params, handler);
        } else {
            postToServer(endPoint, params, handler);
        }
    }

    private static <T extends ResultBase> void post(final int serviceId, final String logName, final RequestParams params, final Class<T> resultClass, final Reply<T> onSuccess) {
        // With no failure Reply, a reply that reports failure produces no event and no dialog, so
        // the caller hears nothing at all.
        post(serviceId, logName, params, resultClass, onSuccess, null);
    }

    /**
     * onFailure, when given, hears a parsed reply that does not report success.
     */
    private static <T extends ResultBase> void post(final int serviceId, final String logName, final RequestParams params, final Class<T> resultClass, final Reply<T> onSuccess, final Reply<T> onFailure) {
        send(serviceId, params, new ResponseHandler(null) {
            @Override
            public final void onSuccess(int statusCode, Header[] headers, JSONObject responseObject) {
                // A null or empty reply is skipped before parsing, so no event follows it.
                if (responseObject != null && !TextUtils.isEmpty(responseObject.toString())) {
                    String logTag = APIRestClient.logTag;
                    new StringBuilder(logName + ": ").append(UrlProvider.getServiceUrl(serviceId)).append(",").append(responseObject.toString());
                    // A new Gson instance is built for each reply. JSON keys missing from the
                    // reply leave the Result fields at their Java defaults (null, 0 or false),
                    // which is why the callers check lists with isEmpty or null tests.
                    T result = new GsonBuilder().create().fromJson(responseObject.toString(), resultClass);
                    // Only a parsed, successful result is handed on. A failure reaches only an
                    // onFailure that was given.
                    if (result != null && result.isSuccess()) {
                        // Both the parsed result and the raw JSON are passed on, so the success
                        // Reply can read extra keys from the raw JSON.
                        onSuccess.onResult(result, responseObject);
                    } else if (result != null && onFailure != null) {
                        // The failure Reply receives the same parsed result, so it can use
                        // errorMessage(result) or its isSuccess() flag.
                        onFailure.onResult(result, responseObject);
                    }
                }
            }
        });
    }

    /**
     * For the analytics endpoints, which answer in plain text.
     */
    private static ResponseHandler textHandler(final String logName) {
        // This handler overrides the String form of onSuccess, so a plain-text answer is accepted,
        // nothing is parsed and no event is posted.
        return new ResponseHandler(null) {
            @Override
            public final void onSuccess(int statusCode, Header[] headers, String response) {
                // Null or empty text is skipped.
                if (response != null && !TextUtils.isEmpty(response.toString())) {
                    String logTag = APIRestClient.logTag;
                    new StringBuilder(logName + " : ").append(response.toString());
                }
            }
        };
    }

    /**
     * Pairs of field name and value; a null value is left out of the form.
     */
    private static RequestParams params(String... namesAndValues) {
        // Passes null for the map, so only the listed name and value pairs make up the form.
        return params(null, namesAndValues);
    }

    private static RequestParams params(Map<String, String> fields, String... namesAndValues) {
        RequestParams params = new RequestParams();
        // The map entries go in first and the listed pairs after them. A listed pair with the same
        // name as a map entry therefore takes that entry's place, since RequestParams keeps one
        // value per key.
        if (fields != null) {
            for (Map.Entry<String, String> field : fields.entrySet()) {
                params.put(field.getKey(), field.getValue());
            }
        }
        // The loop stops at the last complete pair, so an odd trailing name is dropped. For
        // example, ("a", "1", "b") sends only a=1.
        for (int i = 0; i + 1 < namesAndValues.length; i += 2) {
            params.put(namesAndValues[i], namesAndValues[i + 1]);
        }
        return params;
    }

    /**
     * Reads a key that no Result class holds.
     */
    private static <X> X read(JSONObject responseObject, String key, Type type) {
        // The key's value is serialised back to text and parsed into the requested type. The
        // result is null both when the key is absent and when its value is JSON null, because the
        // text "null" parses to null.
        return responseObject.has(key) ? new GsonBuilder().create().<X>fromJson(responseObject.opt(key).toString(), type) : null;
    }

    /**
     * A full page means another one may follow.
     */
    private static boolean hasMore(List<?> items, String size) {
        // size must be a decimal number, or parseInt throws NumberFormatException. With size "30",
        // a page of 30 items gives true and a page of 29 gives false. A null list gives false.
        return items != null && items.size() >= Integer.parseInt(size);
    }

    private static boolean isEmpty(List<?> items) {
        return items == null || items.isEmpty();
    }

    private static String errorMessage(ResultBase result) {
        // Uses the nested error message when it is non-empty and falls back to the top-level
        // message otherwise. An error object whose message is "" therefore shows
        // result.getMessage().
        return result.getError() != null && !TextUtils.isEmpty(result.getError().getMessage()) ? result.getError().getMessage() : result.getMessage();
    }

    private static void post(Object event) {
        // This one-argument overload is the event post. The multi-argument post methods are the
        // HTTP requests.
        EventBus.getDefault().post(event);
    }

    /**
     * The signed-in user's channels. A user with none keeps null, which the menus read as "create a
     * channel first".
     */
    private static void setChannels(ArrayList<ChannelItem> channels) {
        // An empty list is stored as null, so readers only need to test for null. A non-empty list
        // is stored as the same instance that was passed in.
        Application.getInstance().channels = channels == null || channels.isEmpty() ? null : channels;
    }

    /**
     * The friendship and channel member actions only report back; the callers update their rows
     * themselves.
     */
    private static void action(int serviceId, String logName, RequestParams params) {
        // Only a successful answer reaches the Reply, and it is just logged. A refused action
        // produces no event.
        post(serviceId, logName, params, ResultBase.class, new Reply<ResultBase>() {
            @Override
            public void onResult(ResultBase result, JSONObject responseObject) {
                new StringBuilder(logName).append(" : ").append(result.getMessage());
            }
        });
    }

    /**
     * For the requests whose answer nothing reads.
     */
    private static <T extends ResultBase> Reply<T> noReply() {
        return new Reply<T>() {
            @Override
            public void onResult(T result, JSONObject responseObject) {
            }
        };
    }

    // ---------------------------------------------------------------------------------------------
    // Account: registration, login, settings, users and friendship

    public static void registerWithWebTv(HashMap<String, String> userData) {
        // Every registration field travels in the map. A success is reported exactly like a login,
        // with the user's channels stored first.
        post(UrlProvider.SERVICE_URL_REGISTER, "register", params(userData), ResultRegister.class, new Reply<ResultRegister>() {
            @Override
            public void onResult(ResultRegister result, JSONObject responseObject) {
                setChannels(result.getChannelList());
                post(new EventLogin(true, result.getUser()));
            }
        }, new Reply<ResultRegister>() {
            @Override
            public void onResult(ResultRegister result, JSONObject responseObject) {
                // The dialog shows the server's error text, and no event follows, so the
                // registration screen stays where it is.
                MainActivity.showOkDialog(errorMessage(result), null);
            }
        });
    }

    /**
     * The only caller re-sends the registration fields once the phone-state permission is granted,
     * so this registers.
     */
    public static void sendPrivateMessage(HashMap<String, String> pendingParams) {
        registerWithWebTv(pendingParams);
    }

    /**
     * A room name makes this a conference login.
     */
    public static void loginWithWebTv(String userName, String password, String roomName) {
        // A null or empty room goes to the plain login with a null room, which makes login()
        // answer with an EventLogin.
        if (!TextUtils.isEmpty(roomName)) {
            conferenceLogin(userName, password, roomName);
        } else {
            login(UrlProvider.SERVICE_URL_LOGIN, "login", params("userName", userName, "password", password), null);
        }
    }

    public static void conferenceLogin(String userName, String password, String roomName) {
        // The same login endpoint as the plain login, with a third field, roomName, added.
        login(UrlProvider.SERVICE_URL_LOGIN, "conferenceLogin", params("userName", userName, "password", password, "roomName", roomName), roomName);
    }

    public static void loginWithFacebook(Map<String, String> facebookData, String roomName) {
        // The room is added after the Facebook fields. A null room is left out of the form, and
        // login() then treats the request as a plain login.
        login(UrlProvider.SERVICE_URL_LOGIN_WITH_FACEBOOK, "loginWithFacebook", params(facebookData, "roomName", roomName), roomName);
    }

    public static void loginWithTwitter(Map<String, String> twitterData, String roomName) {
        login(UrlProvider.SERVICE_URL_LOGIN_WITH_TWITTER, "loginWithTwitter", params(twitterData, "roomName", roomName), roomName);
    }

    /**
     * The only caller re-sends the Twitter login fields once permissions are granted, with the
     * conference key as the room.
     */
    public static void shareChannelMedia(HashMap<String, String> pendingParams, String conferenceKey) {
        // A null conference key becomes "". login() treats "" as no room, so the answer is then a
        // plain EventLogin.
        loginWithTwitter(pendingParams, !TextUtils.isEmpty(conferenceKey) ? conferenceKey : "");
    }

    /**
     * With a room name the answer is an EventConferenceLogin carrying the room's access key,
     * otherwise an EventLogin. A refused login also shows the server's message.
     */
    public static void logout() {
        // Only a successful logout posts EventLogout. A refused one posts nothing.
        post(UrlProvider.SERVICE_URL_LOGOUT, "logout", params(), ResultLogout.class, new Reply<ResultLogout>() {
            @Override
            public void onResult(ResultLogout result, JSONObject responseObject) {
                post(new EventLogout(true));
            }
        });
    }

    private static void login(int serviceId, String logName, RequestParams params, final String roomName) {
        post(serviceId, logName, params, ResultLogin.class, new Reply<ResultLogin>() {
            @Override
            public void onResult(ResultLogin result, JSONObject responseObject) {
                // Application.channels is set before the event is posted, so subscribers that read
                // it get this login's channels.
                setChannels(result.getChannelList());
                if (TextUtils.isEmpty(roomName)) {
                    post(new EventLogin(true, result.getUser()));
                } else {
                    // optString gives "" when the reply has no accessKey, so the event's key is
                    // never null on success.
                    post(new EventConferenceLogin(true, result.getUser(), responseObject.optString("accessKey")));
                }
            }
        }, new Reply<ResultLogin>() {
            @Override
            public void onResult(ResultLogin result, JSONObject responseObject) {
                if (TextUtils.isEmpty(roomName)) {
                    // A failed login posts a false event with no user, so the login screen can
                    // stop waiting.
                    post(new EventLogin(false, null));
                } else {
                    post(new EventConferenceLogin(false, null, null));
                }
                // The dialog shows after the failure event, with the same message choice as
                // registration.
                MainActivity.showOkDialog(errorMessage(result), null);
            }
        });
    }

    public static void registerDevice(String token) {
        // The platform is always sent as "android". Both success and failure are ignored.
        post(UrlProvider.SERVICE_URL_REGISTER_DEVICE, "registerDevice", params("token", token, "platform", "android"), ResultBase.class, API.<ResultBase>noReply());
    }

    /**
     * group is "account", "profile" or "channel", key the part of it, action "list" or "update";
     * fields carries the changed values (and the channel's id).
     */
    public static void settings(final String group, final String key, final String action, Map<String, String> fields) {
        // group, key and action are added after the fields, so they replace any map entries of the
        // same names.
        post(UrlProvider.SERVICE_URL_SETTINGS, "settings", params(fields, "group", group, "key", key, "action", action), ResultSettings.class, new Reply<ResultSettings>() {
            @Override
            public void onResult(ResultSettings result, JSONObject responseObject) {
                // The event carries the request's own group, key and action, not values from the
                // reply, so subscribers can tell which request this answer belongs to.
                post(new EventSettings(group, key, action, result));
            }
        });
    }

    public static void request(String group, String key, String action, Map<String, String> fields) {
        // A plain alias of settings, with the same arguments.
        settings(group, key, action, fields);
    }

    /**
     * isFollowing true opens the full page (with the requests, notifications and messages tabs)
     * when the user is the signed-in one, and the home page for anyone else.
     */
    public static void userDetail(String userId, final boolean isFollowing) {
        post(UrlProvider.SERVICE_URL_USER_DETAIL, "userDetail", params("userId", userId), ResultBase.class, new Reply<ResultBase>() {
            @Override
            public void onResult(ResultBase result, JSONObject responseObject) {
                // The user comes from the raw "user" key, because ResultBase does not map it.
                UserInfo user = API.<UserInfo>read(responseObject, "user", UserInfo.class);
                // The full page flag needs both the caller's isFollowing and the server marking
                // the user as the signed-in owner.
                post(new EventUserDetail(user, isFollowing && user.isUserOwner()));
            }
        });
    }

    public static void userList(String userId, String page, final String size) {
        post(UrlProvider.SERVICE_URL_FRIEND_LIST, "userList", params("userId", userId, "page", page, "size", size), ResultFriendList.class, new Reply<ResultFriendList>() {
            @Override
            public void onResult(ResultFriendList result, JSONObject responseObject) {
                // A missing list becomes an empty one. The event then reports count 0 and no more
                // pages, and the list type is "" for this list.
                ArrayList<UserInfo> users = result.getFriendList() != null ? result.getFriendList() : new ArrayList<UserInfo>();
                post(new EventUserList(users, "", users.size(), hasMore(users, size)));
            }
        });
    }

    public static void friendshipRequestList(String page, final String size) {
        post(UrlProvider.SERVICE_URL_FRIEND_REQUEST_LIST, "friendshipRequestList", params("page", page, "size", size), ResultFriendshipRequestList.class, new Reply<ResultFriendshipRequestList>() {
            @Override
            public void onResult(ResultFriendshipRequestList result, JSONObject responseObject) {
                // The second argument is true when the list is null or empty.
                post(new EventFriendshipRequestList(result.getFriendRequest(), isEmpty(result.getFriendRequest())));
            }
        });
    }

    public static void sendFriendshipRequest(String userId) {
        // The answer is only logged. The screen updates its own row.
        action(UrlProvider.SERVICE_URL_SEND_FRIEND_REQUEST, "sendFriendshipRequest", params("userId", userId));
    }

    public static void acceptFriendshipRequest(String userId) {
        action(UrlProvider.SERVICE_URL_FRIEND_ACCEPT, "acceptFriendshipRequest", params("userId", userId));
    }

    public static void friendshipAccept(String userId) {
        // Alias of acceptFriendshipRequest.
        acceptFriendshipRequest(userId);
    }

    public static void rejectFriendshipRequest(String userId) {
        action(UrlProvider.SERVICE_URL_FRIEND_REJECT, "rejectFriendshipRequest", params("userId", userId));
    }

    public static void friendshipReject(String userId) {
        // Alias of rejectFriendshipRequest.
        rejectFriendshipRequest(userId);
    }

    public static void rejectFriendship(String userId) {
        // This removes an existing friend through the delete endpoint. Despite the method's name,
        // it does not answer a pending request.
        action(UrlProvider.SERVICE_URL_DELETE_FRIEND, "friendshipDelete", params("userId", userId));
    }

    public static void sendMessageUser(String userId, String message) {
        // The answer is ignored, so the sender gets no confirmation event.
        post(UrlProvider.SERVICE_URL_SEND_MESSAGE_USER, "sendMessageUser", params("userId", userId, "message", message), ResultBase.class, API.<ResultBase>noReply());
    }

    /**
     * The signed-in user's messages, notifications and channel statistics, for the tabs of the own
     * user page.
     */
    public static void messageList() {
        post(UrlProvider.SERVICE_URL_MESSAGE_LIST, "messageList", params(), ResultBase.class, new Reply<ResultBase>() {
            @Override
            public void onResult(ResultBase result, JSONObject responseObject) {
                EventMessageList event = new EventMessageList();
                // The list stays null when the reply has no "messageList" key.
                event.messages = read(responseObject, "messageList", new TypeToken<ArrayList<MessageItem>>() {}.getType());
                post(event);
            }
        });
    }

    public static void notificationList() {
        post(UrlProvider.SERVICE_URL_NOTIFICATON_LIST, "notificationList", params(), ResultBase.class, new Reply<ResultBase>() {
            @Override
            public void onResult(ResultBase result, JSONObject responseObject) {
                EventNotificationList event = new EventNotificationList();
                // The list stays null when the reply has no "notificationList" key.
                event.notifications = read(responseObject, "notificationList", new TypeToken<ArrayList<NotificationItem>>() {}.getType());
                post(event);
            }
        });
    }

    public static void statisticList() {
        post(UrlProvider.SERVICE_URL_STATISTIC_LIST, "statisticList", params(), ResultStatisticList.class, new Reply<ResultStatisticList>() {
            @Override
            public void onResult(ResultStatisticList result, JSONObject responseObject) {
                EventStatisticList event = new EventStatisticList();
                // Unlike the two lists above, the statistics are mapped by ResultStatisticList.
                event.statistics = result.getStatistics();
                post(event);
            }
        });
    }

    public static void getCountries() {
        post(UrlProvider.SERVICE_URL_COUNTRY_LIST, "getCountries", params(), ResultCountryList.class, new Reply<ResultCountryList>() {
            @Override
            public void onResult(ResultCountryList result, JSONObject responseObject) {
                // Posted as received, so the list may be null.
                post(new EventCountryList(result.getCountryList()));
            }
        });
    }

    // ---------------------------------------------------------------------------------------------
    // Feed, categories, search and videos

    public static void feedList(String page, final String size) {
        post(UrlProvider.SERVICE_URL_HOME_PAGE, "feedList", params("page", page, "size", size), ResultFeedList.class, new Reply<ResultFeedList>() {
            @Override
            public void onResult(ResultFeedList result, JSONObject responseObject) {
                // A reply without "items" posts a null list with no more pages.
                post(new EventFeedList(result.getItems(), hasMore(result.getItems(), size)));
            }
        });
    }

    /**
     * Nothing but the chat sockets reads the answer, so it is kept in UrlProvider.CHAT_SERVER_URL.
     */
    public static void getChatServerUrlRequest() {
        post(UrlProvider.SERVICE_URL_GET_CHAT_SERVER_URL, "getChatServerUrl", params(), ResultBase.class, new Reply<ResultBase>() {
            @Override
            public void onResult(ResultBase result, JSONObject responseObject) {
                // The current URL is kept as the fallback, so a reply without the key leaves the
                // URL unchanged.
                UrlProvider.CHAT_SERVER_URL = responseObject.optString("chatServerUrl", UrlProvider.CHAT_SERVER_URL);
            }
        });
    }

    /**
     * The upload screens read the categories from Application.
     */
    public static void getCategories() {
        post(UrlProvider.SERVICE_URL_CATEGORIES, "getCategories", params(), ResultCategories.class, new Reply<ResultCategories>() {
            @Override
            public void onResult(ResultCategories result, JSONObject responseObject) {
                // Stored without an event. The field becomes null when the reply has no "items".
                Application.getInstance().categories = result.getItems();
            }
        });
    }

    public static void videoCategoryList() {
        post(UrlProvider.SERVICE_URL_VIDEO_CATEGORIES, "videoCategoryList", params(), ResultCategories.class, new Reply<ResultCategories>() {
            @Override
            public void onResult(ResultCategories result, JSONObject responseObject) {
                // The video and broadcast category lists share ResultCategories but post different
                // events.
                post(new EventVideoCategoryList(result.getItems()));
            }
        });
    }

    public static void broadcastCategoryList() {
        post(UrlProvider.SERVICE_URL_BROADCAST_CATEGORIES, "broadcastCategoryList", params(), ResultCategories.class, new Reply<ResultCategories>() {
            @Override
            public void onResult(ResultCategories result, JSONObject responseObject) {
                post(new EventBroadcastCategoryList(result.getItems()));
            }
        });
    }

    public static void videoListByCategory(String categoryId, String page, String size) {
        post(UrlProvider.SERVICE_URL_VIDEOS_BY_CATEGORY, "videoListByCategory", params("categoryId", categoryId, "page", page, "size", size), ResultBase.class, new Reply<ResultBase>() {
            @Override
            public void onResult(ResultBase result, JSONObject responseObject) {
                // The videos come from the raw "videos" key and are null when that key is absent.
                post(new EventVideoList(API.<ArrayList<Video>>read(responseObject, "videos", new TypeToken<ArrayList<Video>>() {}.getType())));
            }
        });
    }

    /**
     * type is the search tab: "channel", "user" or "video".
     */
    public static void generalSearch(final String type, final String keyword) {
        post(UrlProvider.SERVICE_URL_SEARCH, "generalSearch", params("type", type, "keyword", keyword), ResultSearchResult.class, new Reply<ResultSearchResult>() {
            @Override
            public void onResult(ResultSearchResult result, JSONObject responseObject) {
                // The event carries the type and keyword of the request, so each search tab can
                // take only its own results.
                post(new EventSearchResult(type, keyword, result));
            }
        });
    }

    /**
     * playlistVisibility is View.VISIBLE or View.GONE for the player's playlist pane.
     */
    public static void videoDetail(String videoId, String playlistId, final int playlistVisibility) {
        post(UrlProvider.SERVICE_URL_VIDEO_DETAIL, "videoDetail", params("videoId", videoId, "playlistId", playlistId), ResultVideoDetail.class, new Reply<ResultVideoDetail>() {
            @Override
            public void onResult(ResultVideoDetail result, JSONObject responseObject) {
                // The visibility is stored on the parsed playlist before the event is posted. A
                // video without a playlist is posted unchanged.
                if (result.getVideoItem() != null && result.getVideoItem().getPlaylist() != null) {
                    result.getVideoItem().getPlaylist().setPlaylistVisibility(playlistVisibility);
                }
                post(new EventFillVideoDetail(result));
            }
        });
    }

    public static void getVideoDetail(String videoId, String playlistId, int playlistVisibility) {
        videoDetail(videoId, playlistId, playlistVisibility);
    }

    public static void loadNextVideo(String videoId, String playlistId, int playlistVisibility) {
        // Same request as videoDetail. The name marks the caller that moves to the next video.
        videoDetail(videoId, playlistId, playlistVisibility);
    }

    /**
     * Picked from the player's playlist pane, which stays visible.
     */
    public static void loadPlaylistVideo(String videoId, String channelId, String playlistId) {
        // channelId is not sent. Only the video and playlist ids reach the server.
        videoDetail(videoId, playlistId, View.VISIBLE);
    }

    public static void commentList(final String videoId) {
        post(UrlProvider.SERVICE_URL_COMMENT_LIST, "commentList", params("videoId", videoId), ResultCommentList.class, new Reply<ResultCommentList>() {
            @Override
            public void onResult(ResultCommentList result, JSONObject responseObject) {
                post(new EventCommentList(result));
            }
        });
    }

    public static void getCommentList(String videoId) {
        commentList(videoId);
    }

    /**
     * An empty parentId is a top-level comment. The list is fetched again once it is stored.
     */
    public static void sendComment(final String videoId, String parentId, String text) {
        // An empty parentId is still sent. Only a null one is left out of the form.
        post(UrlProvider.SERVICE_URL_POST_COMMENT, "sendComment", params("videoId", videoId, "parentId", parentId, "text", text), ResultBase.class, new Reply<ResultBase>() {
            @Override
            public void onResult(ResultBase result, JSONObject responseObject) {
                // The refreshed list arrives as an EventCommentList, the same event commentList
                // posts.
                commentList(videoId);
            }
        });
    }

    public static void videoLike(String videoId, VideoActionType type) {
        post(UrlProvider.SERVICE_URL_LIKE_CONTENT, "videoLike", params("videoId", videoId, "type", type.name().toLowerCase(Locale.ROOT)), ResultVideoLike.class, new Reply<ResultVideoLike>() {
            @Override
            public void onResult(ResultVideoLike result, JSONObject responseObject) {
                post(new EventVideoLike(result.getLikeInfoItem()));
            }
        });
    }

    public static void videoReport(String videoId, String reportTypeId) {
        // The answer is ignored.
        post(UrlProvider.SERVICE_URL_REPORT_VIDEO, "videoReport", params("videoId", videoId, "reportTypeId", reportTypeId), ResultBase.class, API.<ResultBase>noReply());
    }

    public static void reportTypeList() {
        // The list is parsed but not passed on, so no event follows.
        post(UrlProvider.SERVICE_URL_REPORT_TYPE_LIST, "reportTypeList", params(), ResultReportTypeList.class, API.<ResultReportTypeList>noReply());
    }

    /**
     * fields: videoId, channelId, userId, ownerId, isLive.
     */
    public static void firstEnter(RequestParams fields) {
        // fields is a RequestParams built by the caller and is sent as it is. The text answer is
        // not parsed.
        send(UrlProvider.SERVICE_URL_FIRST_ENTER, fields, textHandler("FirstEnter"));
    }

    public static void endVideoWatch(RequestParams fields) {
        send(UrlProvider.SERVICE_URL_END_VIDEO_WATCH, fields, textHandler("EndWatch"));
    }

    public static void returnParameters(RequestParams fields) {
        send(UrlProvider.SERVICE_URL_RETURN_PARAMETERS, fields, textHandler("returnParameters"));
    }

    /**
     * SplashActivity sends this for a shared link and MainActivity takes the answer, so it is
     * posted sticky: it may come before MainActivity has registered.
     */
    public static void getVideoIdFromSource(String source) {
        post(UrlProvider.SERVICE_URL_GET_VIDEO_ID_FROM_SOURCE, "getVideoIdFromSource", params("source", source), ResultBase.class, new Reply<ResultBase>() {
            @Override
            public void onResult(ResultBase result, JSONObject responseObject) {
                // A sticky post stays on the bus after delivery, so a subscriber that registers
                // later still receives the latest one.
                EventBus.getDefault().postSticky(new EventIdFromSource(result.getVideoId(), "video"));
            }
        });
    }

    public static void checkAppVersion(String version) {
        // Only the reply's videoId is read, for the log. No event follows this request.
        post(UrlProvider.SERVICE_URL_CHECK_APP_VERSION, "checkAppVersion", params("version", version), ResultBase.class, new Reply<ResultBase>() {
            @Override
            public void onResult(ResultBase result, JSONObject responseObject) {
                new StringBuilder("videoId : ").append(result.getVideoId());
            }
        });
    }

    // ---------------------------------------------------------------------------------------------
    // Channels

    public static void channelListByCategory(String categoryId, String page, String size) {
        post(UrlProvider.SERVICE_URL_CHANNEL_LIST, "channelListByCategory", params("categoryId", categoryId, "page", page, "size", size), ResultMainChannelList.class, new Reply<ResultMainChannelList>() {
            @Override
            public void onResult(ResultMainChannelList result, JSONObject responseObject) {
                // The whole result is posted, leaving paging to the subscriber.
                post(new EventChannelsByCategory(result));
            }
        });
    }

    public static void channelsInCategory(String categoryId, String page, String size) {
        post(UrlProvider.SERVICE_URL_CHANNELS_BY_CATEGORY, "channelsInCategory", params("categoryId", categoryId, "page", page, "size", size), ResultChannelListInCategory.class, new Reply<ResultChannelListInCategory>() {
            @Override
            public void onResult(ResultChannelListInCategory result, JSONObject responseObject) {
                // Same pattern as channelListByCategory, with a different endpoint and result
                // type.
                post(new EventChannelListInCategory(result));
            }
        });
    }

    /**
     * openPage true opens the channel (its management page for the owner); false fills the
     * channel page already shown.
     */
    public static void channelDetail(String channelId, final boolean openPage) {
        post(UrlProvider.SERVICE_URL_CHANNEL_DETAIL, "channelDetail", params("channelId", channelId), ResultChannelDetail.class, new Reply<ResultChannelDetail>() {
            @Override
            public void onResult(ResultChannelDetail result, JSONObject responseObject) {
                ChannelItem channel = result.getChannelInfo();
                // The owner flag comes from the parsed channel. openPage chooses between the event
                // that opens a page and the one that fills the page already shown.
                post(openPage ? new EventChannelDetail(channel, channel.isChannelOwner()) : new EventChannelDetailPage(channel, channel.isChannelOwner()));
            }
        });
    }

    public static void getChannelDetail(String channelId, boolean openPage) {
        // Alias of channelDetail.
        channelDetail(channelId, openPage);
    }

    /**
     * A closed channel's broadcast opens the channel page, where access is asked for.
     */
    public static void checkChannelAccess(String channelId, boolean openPage) {
        // This sends the same channel detail request, so the page that opens shows the access
        // choices.
        channelDetail(channelId, openPage);
    }

    /**
     * typeId 0 is the channel's videos, 1 its broadcasts; filter is the channel page's filter.
     */
    public static void channelFeedList(final String channelId, String typeId, String page, String filter) {
        post(UrlProvider.SERVICE_URL_CHANNEL_HOME_PAGE, "channelFeedList", params("channelId", channelId, "typeId", typeId, "page", page, "filter", filter), ResultFeedList.class, new Reply<ResultFeedList>() {
            @Override
            public void onResult(ResultFeedList result, JSONObject responseObject) {
                // The channel id is echoed from the request, so a page can ignore feeds for other
                // channels. The second argument is null.
                post(new EventChannelHome(channelId, null, result));
            }
        });
    }

    public static void getChannelHome(String channelId, String typeId, String page, String filter) {
        // Alias of channelFeedList.
        channelFeedList(channelId, typeId, page, filter);
    }

    public static void getChannelContent(String channelId) {
        post(UrlProvider.SERVICE_URL_CHANNEL_USER_COUNTS, "getChannelContent", params("channelId", channelId), ResultUserCounts.class, new Reply<ResultUserCounts>() {
            @Override
            public void onResult(ResultUserCounts result, JSONObject responseObject) {
                // The owner and admin flags are passed with the counts, so the screen can decide
                // which actions to show.
                post(new EventUserCounts(result.getUserCounts(), result.isChannelIsOwner(), result.isChannelIsAdmin()));
            }
        }, new Reply<ResultUserCounts>() {
            @Override
            public void onResult(ResultUserCounts result, JSONObject responseObject) {
                // A refused request gets its own event, so the screen can leave its loading state.
                post(new EventUserCountsError());
            }
        });
    }

    /**
     * listType names the list as FragmentMembersDialog does; the count travels as the page.
     */
    private static void channelUsers(int serviceId, final String listType, String channelId, String page, final String size) {
        post(serviceId, listType, params("channelId", channelId, "page", page, "size", size), ResultUserList.class, new Reply<ResultUserList>() {
            @Override
            public void onResult(ResultUserList result, JSONObject responseObject) {
                // The count is the server's total, taken from getCount(), while more pages are
                // judged by whether this page came back full.
                post(new EventUserList(result.getUsers(), listType, result.getCount(), hasMore(result.getUsers(), size)));
            }
        });
    }

    public static void channelAdminList(String channelId, String page, String size) {
        // The three list types share one handler and differ only in the endpoint and the listType
        // tag.
        channelUsers(UrlProvider.SERVICE_URL_CHANNEL_ADMIN_LIST, "ADMIN_LIST", channelId, page, size);
    }

    public static void channelConfirmationPendingList(String channelId, String page, String size) {
        channelUsers(UrlProvider.SERVICE_URL_CHANNEL_FOLLOWING_REQUEST_LIST, "CONFIRMATION_PENDING_LIST", channelId, page, size);
    }

    public static void channelMemberList(String channelId, String page, String size) {
        channelUsers(UrlProvider.SERVICE_URL_CHANNEL_MEMBER_LIST, "MEMBER_LIST", channelId, page, size);
    }

    /**
     * action is "accept", "reject" or "block".
     */
    public static void channelSetFollowingRequestResponse(String userId, String channelId, String action) {
        // The reply is only logged.
        action(UrlProvider.SERVICE_URL_SET_FOLLOWING_REQUEST_RESPONSE, "setFollowingRequestResponse", params("userId", userId, "channelId", channelId, "action", action));
    }

    public static void answerChannelMembership(String userId, String channelId, String action) {
        // Alias of channelSetFollowingRequestResponse.
        channelSetFollowingRequestResponse(userId, channelId, action);
    }

    public static void grantChannelAdmin(String channelId, String userId) {
        // Both admin actions send the channel and user id and only log the answer.
        action(UrlProvider.SERVICE_URL_CHANNEL_GRANT_ADMIN, "grantChannelAdmin", params("channelId", channelId, "userId", userId));
    }

    public static void removeChannelAdmin(String channelId, String userId) {
        action(UrlProvider.SERVICE_URL_CHANNEL_REVOKE_ADMIN, "removeChannelAdmin", params("channelId", channelId, "userId", userId));
    }

    /**
     * action is "join" or "cancel".
     */
    public static void channelJoin(String channelId, String action) {
        // The new follower count is only logged. No event follows the join or the cancel.
        post(UrlProvider.SERVICE_URL_SET_CHANNEL_JOIN, "channelJoin", params("channelId", channelId, "action", action), ResultSubscribeChannel.class, new Reply<ResultSubscribeChannel>() {
            @Override
            public void onResult(ResultSubscribeChannel result, JSONObject responseObject) {
                new StringBuilder("followersCount : ").append(result.getFollowersCount());
            }
        });
    }

    public static void channelSubscribe(String channelId) {
        // Same handling as channelJoin, but on the follow endpoint and with no action field.
        post(UrlProvider.SERVICE_URL_FOLLOW_CHANNEL, "channelSubscribe", params("channelId", channelId), ResultSubscribeChannel.class, new Reply<ResultSubscribeChannel>() {
            @Override
            public void onResult(ResultSubscribeChannel result, JSONObject responseObject) {
                new StringBuilder("followersCount : ").append(result.getFollowersCount());
            }
        });
    }

    public static void sendMessageChannel(String channelId, String message) {
        // The answer is ignored.
        post(UrlProvider.SERVICE_URL_SEND_MESSAGE, "sendMessageChannel", params("channelId", channelId, "message", message), ResultBase.class, API.<ResultBase>noReply());
    }

    /**
     * status "0" makes the channel passive, "1" active; position is the caller's row.
     */
    public static void setChannelStatus(final String channelId, final String status, final int position) {
        post(UrlProvider.SERVICE_URL_CHANGE_CHANNEL_ACTIVE_STATUS, "setChannelStatus", params("channelId", channelId, "status", status), ResultBase.class, new Reply<ResultBase>() {
            @Override
            public void onResult(ResultBase result, JSONObject responseObject) {
                // The event is built from the request's values, so the caller's row at position
                // takes the status it asked for once the server agrees.
                post(new ChangeChannelStatus(channelId, status, position));
            }
        });
    }

    public static void createChannel(String categoryId, String channelTitle, String channelName) {
        Reply<ResultCreateChannel> reply = new Reply<ResultCreateChannel>() {
            @Override
            public void onResult(ResultCreateChannel result, JSONObject responseObject) {
                // The same Reply serves success and failure, so the event's flag comes from the
                // parsed isSuccess().
                post(new EventCreateChannel(result.isSuccess()));
            }
        };
        // Passing the Reply twice makes a refused creation post an EventCreateChannel too.
        post(UrlProvider.SERVICE_URL_CREATE_CHANNEL, "createChannel", params("categoryId", categoryId, "channelTitle", channelTitle, "channelName", channelName), ResultCreateChannel.class, reply, reply);
    }

    /**
     * The signed-in user's own list is also kept in Application. openPage true then opens the
     * user's channel tab.
     */
    public static void userChannelList(final String userId, String page, String size, final boolean openPage) {
        post(UrlProvider.SERVICE_URL_USER_CHANNEL_LIST, "userChannelList", params("userId", userId, "page", page, "size", size), ResultBase.class, new Reply<ResultBase>() {
            @Override
            public void onResult(ResultBase result, JSONObject responseObject) {
                // The list is null when the reply has no "channelList" key.
                ArrayList<ChannelItem> channels = read(responseObject, "channelList", new TypeToken<ArrayList<ChannelItem>>() {}.getType());
                UserInfo user = Application.getInstance().userInfo;
                // Only the signed-in user's own list replaces Application.channels. A null userId
                // never matches.
                if (user != null && userId != null && userId.equals(user.getUserId())) {
                    setChannels(channels);
                    if (openPage) {
                        // The tab is set before the page is opened, so the user page starts on
                        // that tab.
                        MainActivity.setUserDetailTab(0);
                        MainActivity.getBus().doShowUserDetail(userId);
                    }
                }
                // Posted for any user, including after the own list has been stored.
                post(new EventChannelList(channels));
            }
        });
    }

    public static void getUserChannels(String userId, String page, String size, boolean openPage) {
        userChannelList(userId, page, size, openPage);
    }

    public static void userFollowedChannelList(String userId, String page, String size) {
        post(UrlProvider.SERVICE_URL_USER_FOLLOW_CHANNEL_LIST, "userFollowedChannelList", params("userId", userId, "page", page, "size", size), ResultBase.class, new Reply<ResultBase>() {
            @Override
            public void onResult(ResultBase result, JSONObject responseObject) {
                // Null when the reply has no "channelList" key.
                post(new EventUserChannelList(API.<ArrayList<ChannelItem>>read(responseObject, "channelList", new TypeToken<ArrayList<ChannelItem>>() {}.getType())));
            }
        });
    }

    /**
     * The image goes as a multipart file; the answer names its new URL. type 0 is the cover, 1 the
     * logo.
     */
    private static void uploadChannelImage(int serviceId, String imagePath, String channelId, final int type) {
        RequestParams params = params("channelId", channelId);
        try {
            // RequestParams checks the file when it is added. A missing file throws here, and the
            // request is never sent.
            params.put("image", new File(imagePath));
        } catch (FileNotFoundException e) {
            Log.e("WEB.TV", e.getLocalizedMessage(), e);
            // After the error is logged, nothing is posted, so the caller gets no answer for a
            // missing file.
            return;
        }
        post(serviceId, "uploadChannelImage", params, ResultBase.class, new Reply<ResultBase>() {
            @Override
            public void onResult(ResultBase result, JSONObject responseObject) {
                // The type is echoed from the request, so the screen knows whether the cover or
                // the logo changed. The URL is "" when the reply has none.
                post(new EventImageUpload(responseObject.optString("imageUrl"), type));
            }
        });
    }

    public static void uploadChannelCover(String imagePath, String channelId) {
        uploadChannelImage(UrlProvider.SERVICE_URL_UPLOAD_CHANNEL_COVER_PHOTO, imagePath, channelId, 0);
    }

    public static void uploadChannelLogo(String imagePath, String channelId) {
        uploadChannelImage(UrlProvider.SERVICE_URL_UPLOAD_CHANNEL_LOGO, imagePath, channelId, 1);
    }

    // ---------------------------------------------------------------------------------------------
    // Playlists

    /**
     * params: {type: "channel", id} for a channel's lists, or {userId[, channelId]}.
     */
    public static void getPlaylists(final HashMap<String, String> query, String page, final String size) {
        post(UrlProvider.SERVICE_URL_CHANNEL_PLAY_LIST, "getPlaylists", params(query, "page", page, "size", size), ResultPlaylist.class, new Reply<ResultPlaylist>() {
            @Override
            public void onResult(ResultPlaylist result, JSONObject responseObject) {
                // A channel's lists are preferred, and the user's lists are used only when the
                // channel list is null.
                ArrayList<PlaylistItem> playlists = result.getChannelPlaylists() != null ? result.getChannelPlaylists() : result.getUserPlaylists();
                // Its readers take the third argument as "may edit" and the fourth as "no
                // playlists"; a null list shows the empty state.
                post(new EventPlaylist(query, isEmpty(playlists) ? null : playlists, result.isOwner(), isEmpty(playlists), result.getUserInfo()));
            }
        });
    }

    public static void getUserPlaylists(HashMap<String, String> query, String page, String size) {
        // Alias of getPlaylists.
        getPlaylists(query, page, size);
    }

    public static void getPlaylistDetail(HashMap<String, String> query, String page, final String size) {
        post(UrlProvider.SERVICE_URL_CHANNEL_PLAY_LIST_DETAIL, "getPlaylistDetail", params(query, "page", page, "size", size), ResultPlaylistDetail.class, new Reply<ResultPlaylistDetail>() {
            @Override
            public void onResult(ResultPlaylistDetail result, JSONObject responseObject) {
                // Its readers take the third argument as "no videos".
                post(new EventPlaylistVideos(result.getPlaylistVideoItems(), result.getPlaylistItem(), isEmpty(result.getPlaylistVideoItems()), result.isOwner()));
            }
        });
    }

    /**
     * fields: playlistId, videoId. The picker closes once the video is in.
     */
    public static void playlistAddVideo(HashMap<String, String> fields, final FragmentSelectPlaylist fragment) {
        post(UrlProvider.SERVICE_URL_PLAY_LIST_ADD_VIDEO, "playlistAddVideo", params(fields), ResultPlaylistAddVideo.class, new Reply<ResultPlaylistAddVideo>() {
            @Override
            public void onResult(ResultPlaylistAddVideo result, JSONObject responseObject) {
                post(new EventPlaylistAddedVideo(result));
                // The picker is closed after the event is posted and only on success. A refused
                // add leaves it open.
                fragment.dismiss();
            }
        });
    }

    public static void playlistRemoveVideo(String playlistId, String videoId) {
        post(UrlProvider.SERVICE_URL_PLAY_LIST_REMOVE_VIDEO, "playlistRemoveVideo", params("playlistId", playlistId, "videoId", videoId), ResultPlaylistRemoveVideo.class, new Reply<ResultPlaylistRemoveVideo>() {
            @Override
            public void onResult(ResultPlaylistRemoveVideo result, JSONObject responseObject) {
                post(new EventPlaylistRemovedVideo(result));
            }
        });
    }

    /**
     * fields: ids (a JSON array of the video ids in their new order) and playlistId.
     */
    public static void playlistUpdateRank(RequestParams fields) {
        // The caller builds the RequestParams itself, so the ids array goes out exactly as it
        // prepared it.
        post(UrlProvider.SERVICE_URL_PLAYLIST_UPDATE_RANK, "setPlaylistVideoRanks", fields, ResultSetPlaylistVideoRanks.class, new Reply<ResultSetPlaylistVideoRanks>() {
            @Override
            public void onResult(ResultSetPlaylistVideoRanks result, JSONObject responseObject) {
                post(new EventSetPlaylistVideoRanks(result));
            }
        });
    }

    /**
     * fields: playlistId, title, description, privacy, isProduct and, for a product, price,
     * paymentType and pTypeNumber.
     */
    public static void playlistEdit(HashMap<String, String> fields) {
        post(UrlProvider.SERVICE_URL_PLAYLIST_EDIT, "playlistEdit", params(fields), ResultPlaylistEdit.class, new Reply<ResultPlaylistEdit>() {
            @Override
            public void onResult(ResultPlaylistEdit result, JSONObject responseObject) {
                // The whole edit result is posted, with no field checks here.
                post(new EventEditPlaylist(result));
            }
        });
    }

    /**
     * fields: type, title and, when a video is to go in at once, videoId.
     */
    public static void createPlaylist(HashMap<String, String> fields) {
        post(UrlProvider.SERVICE_URL_CHANNEL_CREATE_PLAY_LIST, "createPlaylist", params(fields), ResultCreatePlaylist.class, new Reply<ResultCreatePlaylist>() {
            @Override
            public void onResult(ResultCreatePlaylist result, JSONObject responseObject) {
                // The whole result is posted, so subscribers read the new playlist from it.
                post(new EventCreatePlaylist(result));
            }
        });
    }

    public static void getPlaylistForEdit(String playlistId) {
        post(UrlProvider.SERVICE_URL_GET_PLAYLIST_FOR_EDIT, "getPlaylistForEdit", params("playlistId", playlistId), ResultPlaylistForEdit.class, new Reply<ResultPlaylistForEdit>() {
            @Override
            public void onResult(ResultPlaylistForEdit result, JSONObject responseObject) {
                // The whole result is posted, so the edit form fills from it.
                post(new EventPlaylistForEdit(result));
            }
        });
    }

    public static void deletePlaylist(final String playlistId) {
        post(UrlProvider.SERVICE_URL_DELETE_PLAYLIST, "deletePlaylist", params("playlistId", playlistId), ResultDeletePlaylist.class, new Reply<ResultDeletePlaylist>() {
            @Override
            public void onResult(ResultDeletePlaylist result, JSONObject responseObject) {
                // The playlist id is echoed from the request, so the list can drop the matching
                // row.
                post(new EventDeletePlaylist(playlistId, result));
            }
        });
    }

    /**
     * fields: channelId, playlistId. The channel picker closes once the playlist is the channel's.
     */
    public static void doMakeChannelPlaylist(HashMap<String, String> fields, final FragmentSelectChannelDialogForPlaylist fragment) {
        post(UrlProvider.SERVICE_URL_MAKE_CHANNEL_PLAYLIST, "makeChannelPlaylist", params(fields), ResultBase.class, new Reply<ResultBase>() {
            @Override
            public void onResult(ResultBase result, JSONObject responseObject) {
                // Closes the picker on success. No event follows, and a refusal leaves the picker
                // open.
                fragment.dismiss();
            }
        });
    }

    // ---------------------------------------------------------------------------------------------
    // Watch history

    /**
     * A failed answer is handed on too, so the list can show its error.
     */
    public static void getHistoryUsages(final UserBehaviourType type, String page, String size) {
        Reply<ResultHistoryList> reply = new Reply<ResultHistoryList>() {
            @Override
            public void onResult(ResultHistoryList result, JSONObject responseObject) {
                post(new EventHistoryUsages(type, result));
            }
        };
        // The type goes out as its getValue() text. Passing the same Reply twice makes a failure
        // post EventHistoryUsages too.
        post(UrlProvider.SERVICE_URL_USER_HISTORY_USAGES, "getHistoryUsages", params("behaviourType", type.getValue(), "page", page, "size", size), ResultHistoryList.class, reply, reply);
    }

    /**
     * A null behaviourId with position -1 clears the whole list of that type.
     */
    public static void deleteHistory(final UserBehaviourType type, final String behaviourId, final int position) {
        post(UrlProvider.SERVICE_URL_USER_HISTORY_USAGE_REMOVE, "deleteHistory", params("behaviourType", type.getValue(), "behaviourId", behaviourId), ResultBase.class, new Reply<ResultBase>() {
            @Override
            public void onResult(ResultBase result, JSONObject responseObject) {
                // The position and behaviourId are echoed from the request. A position of -1 with
                // a null id tells the list to clear every row of that type.
                post(new EventRemoveHistoryItem(position, behaviourId, type));
            }
        });
    }

    // ---------------------------------------------------------------------------------------------
    // Live: TV channels, broadcasts, chat and streaming

    public static void getTvChannelsRequest() {
        // Fetches the TV channels without opening their screen.
        getTvChannels(false);
    }

    /**
     * openPage true also opens the TV channel screen.
     */
    public static void getTvChannels(final boolean openPage) {
        post(UrlProvider.SERVICE_URL_TV_CHANNELS, "getTvChannels", params(), ResultTvChannelList.class, new Reply<ResultTvChannelList>() {
            @Override
            public void onResult(ResultTvChannelList result, JSONObject responseObject) {
                if (openPage) {
                    // The screen is asked to open before the event is posted.
                    MainActivity.getBus().doShowTvChannels();
                }
                post(new EventGetTvChannels(result));
            }
        });
    }

    public static void getInteractiveBroadcastsRequest() {
        post(UrlProvider.SERVICE_URL_GET_INTERACTIVE_BROADCASTS, "getInteractiveBroadcasts", params(), ResultInteractiveBroadcastList.class, new Reply<ResultInteractiveBroadcastList>() {
            @Override
            public void onResult(ResultInteractiveBroadcastList result, JSONObject responseObject) {
                // The whole result is posted.
                post(new EventGetInteractiveBroadcasts(result));
            }
        });
    }

    private static void broadcasts(int serviceId, String logName, RequestParams params) {
        post(serviceId, logName, params, ResultBroadcastList.class, new Reply<ResultBroadcastList>() {
            @Override
            public void onResult(ResultBroadcastList result, JSONObject responseObject) {
                // Both broadcast lists post the same event, so a subscriber cannot tell which
                // request answered.
                post(new EventBroadcastList(result.getItems()));
            }
        });
    }

    public static void broadcastList(String page, String size) {
        broadcasts(UrlProvider.SERVICE_URL_MAIN_PAGE_BROADCASTS, "broadcastList", params("page", page, "size", size));
    }

    public static void broadcastListByCategory(String categoryId, String page, String size) {
        broadcasts(UrlProvider.SERVICE_URL_BROADCASTS_BY_CATEGORY, "broadcastListByCategory", params("categoryId", categoryId, "page", page, "size", size));
    }

    /**
     * Sticky, as getVideoIdFromSource.
     */
    public static void getChannelIdFromName(String channelName) {
        post(UrlProvider.SERVICE_URL_GET_CHANNEL_ID_FROM_SOURCE, "getChannelIdFromName", params("channelName", channelName), ResultBase.class, new Reply<ResultBase>() {
            @Override
            public void onResult(ResultBase result, JSONObject responseObject) {
                // The event is tagged "channel" here and "video" in getVideoIdFromSource, so one
                // subscriber can serve both.
                EventBus.getDefault().postSticky(new EventIdFromSource(result.getChannelId(), "channel"));
            }
        });
    }

    public static void gotoChannel(String channelName) {
        // Alias of getChannelIdFromName.
        getChannelIdFromName(channelName);
    }

    /**
     * The key logs the user into the channel's chat socket.
     */
    public static void createChatUser(String channelId) {
        post(UrlProvider.SERVICE_URL_CREATE_CHAT_USER, "createChatUser", params("channelId", channelId), ResultCreateChatUser.class, new Reply<ResultCreateChatUser>() {
            @Override
            public void onResult(ResultCreateChatUser result, JSONObject responseObject) {
                // The system message travels with the key, so the chat can fill "channelInfo"
                // entries with it.
                post(new EventChatUserKey(result.getUserKey(), result.getChatSystemMessage()));
            }
        });
    }

    /**
     * saveStream "1" keeps a recording of the broadcast. The answer is the publish URL and the
     * stream's name.
     */
    public static void streamUrl(String channelId, String userId, String broadcastName, String saveStream) {
        post(UrlProvider.SERVICE_URL_STREAM_QUERY_STRING, "streamUrl", params("channelId", channelId, "userId", userId, "broadcastName", broadcastName, "saveStream", saveStream), ResultStreamAgent.class, new Reply<ResultStreamAgent>() {
            @Override
            public void onResult(ResultStreamAgent result, JSONObject responseObject) {
                // A successful reply must include the stream agent object, since both values are
                // read from it.
                post(new EventStreamUrl(result.getStreamAgent().getQueryStream(), result.getStreamAgent().getStreamName()));
            }
        });
    }

    // ---------------------------------------------------------------------------------------------
    // Conferences and guests

    public static void getWebrtcAccessKey(String userId, String channelId) {
        post(UrlProvider.SERVICE_URL_CONFERENCE_ACCESS_KEY, "getWebrtcAccessKey", params("userId", userId, "channelId", channelId), ResultBase.class, new Reply<ResultBase>() {
            @Override
            public void onResult(ResultBase result, JSONObject responseObject) {
                // The key is "" when the reply has none.
                post(new ConferenceEventAccessKey(responseObject.optString("accessKey")));
            }
        });
    }

    /**
     * Asks for the room's key; roomName or accessKey names the room, and with neither the room
     * last made in this session is meant.
     */
    private static void guestAccessKey(String logName, RequestParams params) {
        post(UrlProvider.SERVICE_URL_GUEST_CONFERENCE_ACCESS_KEY, logName, params, ResultBase.class, new Reply<ResultBase>() {
            @Override
            public void onResult(ResultBase result, JSONObject responseObject) {
                // The three guest key requests differ only in the field they send and share this
                // event.
                post(new ConferenceEventGuestAccessKey(responseObject.optString("accessKey")));
            }
        });
    }

    public static void requestGuestAccessKey(String roomName) {
        guestAccessKey("requestGuestAccessKey", params("roomName", roomName));
    }

    public static void getGuestAccessKey(String fullName) {
        guestAccessKey("getGuestAccessKey", params("fullName", fullName));
    }

    /**
     * The key from a conference login opens the room once the server has taken it.
     */
    public static void sendConferenceAccessKey(String accessKey) {
        guestAccessKey("sendConferenceAccessKey", params("accessKey", accessKey));
    }

    public static void checkGuestLoggedIn() {
        post(UrlProvider.SERVICE_URL_GUEST_IS_LOGGED, "checkGuestLoggedIn", params(), ResultBase.class, new Reply<ResultBase>() {
            @Override
            public void onResult(ResultBase result, JSONObject responseObject) {
                // optBoolean gives false when the key is missing, so an answer without it reads as
                // not logged in.
                post(new EventGuestIsLogged(responseObject.optBoolean("loggedIn")));
            }
        });
    }

    public static void guestLogout() {
        Reply<ResultBase> reply = new Reply<ResultBase>() {
            @Override
            public void onResult(ResultBase result, JSONObject responseObject) {
                // The same Reply serves both outcomes, so the event's flag is the parsed success.
                post(new EventGuestLogout(result.isSuccess()));
            }
        };
        post(UrlProvider.SERVICE_URL_GUEST_LOGOUT, "guestLogout", params(), ResultBase.class, reply, reply);
    }

    public static void guestLogin(String fullName) {
        post(UrlProvider.SERVICE_URL_GUEST_LOGIN, "guestLogin", params("fullName", fullName), ConferenceResultGuestLogin.class, new Reply<ConferenceResultGuestLogin>() {
            @Override
            public void onResult(ConferenceResultGuestLogin result, JSONObject responseObject) {
                // The guest's identity is posted with the same event type that whoAmI uses in
                // checkRoom.
                post(new ConferenceEventWhoAmI(result.getVisitor()));
            }
        });
    }

    /**
     * Makes the room. A room that already exists is reported to the dialog; a new one is entered as
     * the guest of this session, or through the login screen when there is none.
     */
    public static void checkRoom(final String roomName) {
        post(UrlProvider.SERVICE_URL_CREATE_ROOM, "checkRoom", params("roomName", roomName), ConferenceResultCreateRoom.class, new Reply<ConferenceResultCreateRoom>() {
            @Override
            public void onResult(ConferenceResultCreateRoom result, JSONObject responseObject) {
                // A second request is sent only after the room has been made, to learn who is in
                // this session.
                post(UrlProvider.SERVICE_URL_WHO_AM_I, "whoAmI", params(), ConferenceResultGuestLogin.class, new Reply<ConferenceResultGuestLogin>() {
                    @Override
                    public void onResult(ConferenceResultGuestLogin result, JSONObject responseObject) {
                        post(new ConferenceEventWhoAmI(result.getVisitor()));
                    }
                }, new Reply<ConferenceResultGuestLogin>() {
                    @Override
                    public void onResult(ConferenceResultGuestLogin result, JSONObject responseObject) {
                        // Without a session identity, the login screen is shown for the room just
                        // made.
                        post(new EventShowConferenceLogin(roomName));
                    }
                });
            }
        }, new Reply<ConferenceResultCreateRoom>() {
            @Override
            public void onResult(ConferenceResultCreateRoom result, JSONObject responseObject) {
                ConferenceEventRoomStatus status = new ConferenceEventRoomStatus();
                // open is true only when the reason is exactly "exists". Calling equals on the
                // literal also handles a null reason, which gives false.
                status.open = "exists".equals(result.getReason());
                post(status);
            }
        });
    }
}
