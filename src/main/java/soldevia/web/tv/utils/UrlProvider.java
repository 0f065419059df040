/*
 * Maps numeric service ids to web API endpoints, and loads the server prefix and an API key once
 * per process. A static initializer cuts a key, salt and iv out of PubKeyManager.PUB_KEY and uses
 * them with Encryption to decrypt a bundled Base64 string. Gson parses the resulting JSON into a
 * CryptItem, whose values go into public static fields. getServiceEndPoint returns the bare
 * endpoint name for an id. getServiceUrl returns that name prefixed with the current value of
 * server. Ids that map to fixed absolute URLs ignore the prefix in both methods, and an id with no
 * case yields null from either method.
 */
package soldevia.web.tv.utils;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import se.simbio.encryption.Encryption;

import java.lang.reflect.Type;

import soldevia.web.tv.model.CryptItem;

/**
 * All members are static and share one set of fields, so every caller in the process sees what the
 * static block writes. Java runs that block once: on the first call to either method, or on the
 * first read of a non-constant field such as server. Reading only the int ids or
 * jsonPubKeysEncrypt does not trigger it, because compile-time constants are inlined into callers.
 */
public class UrlProvider {
    /**
     * The ids start at 1001 and serve only as switch keys in the two lookup methods. Their values
     * must stay distinct, since two equal constants make both switches fail to compile with a
     * duplicate case label. A new id needs a case in both getServiceEndPoint and getServiceUrl;
     * the method without the case returns null for it.
     */
    public static final int SERVICE_URL_REGISTER = 1001;
    public static final int SERVICE_URL_REGISTER_WITH_FACEBOOK = 1002;
    public static final int SERVICE_URL_REGISTER_WITH_TWITTER = 1003;
    public static final int SERVICE_URL_LOGIN = 1004;
    public static final int SERVICE_URL_LOGOUT = 1005;
    public static final int SERVICE_URL_LOGIN_WITH_FACEBOOK = 1006;
    public static final int SERVICE_URL_LOGIN_WITH_TWITTER = 1007;
    public static final int SERVICE_URL_SEARCH = 1008;
    public static final int SERVICE_URL_HOME_PAGE = 1009;
    public static final int SERVICE_URL_MAIN_PAGE_BROADCASTS = 1010;
    public static final int SERVICE_URL_BROADCAST_CATEGORIES = 1011;
    public static final int SERVICE_URL_BROADCASTS_BY_CATEGORY = 1012;
    public static final int SERVICE_URL_FOLLOW_CHANNEL = 1013;
    public static final int SERVICE_URL_LIKE_CONTENT = 1014;
    public static final int SERVICE_URL_CATEGORIES = 1015;
    public static final int SERVICE_URL_USER_INFO = 1016;
    public static final int SERVICE_URL_CHANNEL_LIST = 1017;
    public static final int SERVICE_URL_COMMENT_LIST = 1018;
    public static final int SERVICE_URL_POST_COMMENT = 1019;
    public static final int SERVICE_URL_VIDEO_DETAIL = 1020;
    public static final int SERVICE_URL_CHANNEL_DETAIL = 1021;
    public static final int SERVICE_URL_REGISTER_DEVICE = 1022;
    public static final int SERVICE_URL_REPORT_TYPE_LIST = 1023;
    public static final int SERVICE_URL_SEND_MESSAGE = 1024;
    public static final int SERVICE_URL_REPORT_VIDEO = 1025;
    public static final int SERVICE_URL_CHANNEL_HOME_PAGE = 1026;
    public static final int SERVICE_URL_FRIEND_LIST = 1027;
    public static final int SERVICE_URL_FRIEND_REQUEST_LIST = 1028;
    public static final int SERVICE_URL_SEND_FRIEND_REQUEST = 1029;
    public static final int SERVICE_URL_DELETE_FRIEND = 1030;
    public static final int SERVICE_URL_VIDEO_CATEGORIES = 1031;
    public static final int SERVICE_URL_FRIEND_ACCEPT = 1032;
    public static final int SERVICE_URL_FRIEND_REJECT = 1033;
    public static final int SERVICE_URL_VIDEOS_BY_CATEGORY = 1034;
    public static final int SERVICE_URL_MAIN_CATEGORIES = 1035;
    public static final int SERVICE_URL_CHANNELS_BY_CATEGORY = 1036;
    public static final int SERVICE_URL_VIDEO_UPLOAD = 1037;
    public static final int SERVICE_URL_MESSAGE_LIST = 1038;
    public static final int SERVICE_URL_NOTIFICATON_LIST = 1039;
    public static final int SERVICE_URL_STATISTIC_LIST = 1040;
    public static final int SERVICE_URL_CHANNEL_DETAIL_SETTING = 1041;
    public static final int SERVICE_URL_USER_DETAIL = 1042;
    public static final int SERVICE_URL_USER_CHANNEL_LIST = 1043;
    public static final int SERVICE_URL_USER_FOLLOW_CHANNEL_LIST = 1044;
    public static final int SERVICE_URL_CREATE_BROADCAST_SCREENSHOT = 1045;
    public static final int SERVICE_URL_STREAM_QUERY_STRING = 1046;
    public static final int SERVICE_URL_COUNTBROADCAST = 1047;
    public static final int SERVICE_URL_SEND_MESSAGE_USER = 1048;
    public static final int SERVICE_URL_SET_FOLLOWING_REQUEST_RESPONSE = 1049;
    public static final int SERVICE_URL_SET_CHANNEL_JOIN = 1050;
    public static final int SERVICE_URL_CHANNEL_FOLLOWING_REQUEST_LIST = 1051;
    public static final int SERVICE_URL_CHANNEL_USER_COUNTS = 1052;
    public static final int SERVICE_URL_CHANNEL_MEMBER_LIST = 1053;
    public static final int SERVICE_URL_CHANNEL_ADMIN_LIST = 1054;
    public static final int SERVICE_URL_CHANNEL_REVOKE_ADMIN = 1055;
    public static final int SERVICE_URL_CHANNEL_GRANT_ADMIN = 1056;
    public static final int SERVICE_URL_SETTINGS = 1057;
    public static final int SERVICE_URL_UPLOAD_CHANNEL_COVER_PHOTO = 1058;
    public static final int SERVICE_URL_UPLOAD_CHANNEL_LOGO = 1059;
    public static final int SERVICE_URL_UPLOAD_USER_COVER_PHOTO = 1060;
    public static final int SERVICE_URL_UPLOAD_USER_LOGO = 1061;
    public static final int SERVICE_URL_CHANGE_CHANNEL_ACTIVE_STATUS = 1062;
    public static final int SERVICE_URL_COUNTRY_LIST = 1063;
    public static final int SERVICE_URL_CHANNEL_PLAY_LIST = 1064;
    public static final int SERVICE_URL_CREATE_CHAT_USER = 1065;
    public static final int SERVICE_URL_CHANNEL_PLAY_LIST_DETAIL = 1066;
    public static final int SERVICE_URL_CHANNEL_CREATE_PLAY_LIST = 1067;
    public static final int SERVICE_URL_CREATE_CHANNEL = 1068;
    public static final int SERVICE_URL_EDIT_PLAYLIST = 1069;
    public static final int SERVICE_URL_PLAY_LIST_ADD_VIDEO = 1070;
    public static final int SERVICE_URL_PLAY_LIST_REMOVE_VIDEO = 1071;
    public static final int SERVICE_URL_PLAY_LIST_SET_VIDEO_RANK = 1072;
    public static final int SERVICE_URL_RETURN_PARAMETERS = 1073;
    public static final int SERVICE_URL_DELETE_PLAYLIST = 1074;
    public static final int SERVICE_URL_FIRST_ENTER = 1075;
    public static final int SERVICE_URL_END_VIDEO_WATCH = 1076;
    public static final int SERVICE_URL_CHECK_PRODUCT_VERSION = 1077;
    public static final int SERVICE_URL_GET_PLAYLIST_FOR_EDIT = 1078;
    public static final int SERVICE_URL_PLAYLIST_EDIT = 1079;
    public static final int SERVICE_URL_MAKE_CHANNEL_PLAYLIST = 1080;
    public static final int SERVICE_URL_GET_CHAT_SERVER_URL = 1081;
    public static final int SERVICE_URL_PLAYLIST_UPDATE_RANK = 1082;
    public static final int SERVICE_URL_TV_CHANNELS = 1083;
    public static final int SERVICE_URL_USER_HISTORY_USAGES = 1084;
    public static final int SERVICE_URL_USER_HISTORY_USAGE_REMOVE =1085 ;
    public static final int SERVICE_URL_CONFERENCE_ACCESS_KEY =1086 ;
    public static final int SERVICE_URL_GET_INTERACTIVE_BROADCASTS =1087 ;
    public static final int SERVICE_URL_GET_VIDEO_ID_FROM_SOURCE =1088 ;
    public static final int SERVICE_URL_GET_CHANNEL_ID_FROM_SOURCE =1089 ;
    public static final int SERVICE_URL_CHECK_APP_VERSION =1090 ;
    public static final int SERVICE_URL_CREATE_ROOM =1091;
    public static final int SERVICE_URL_GUEST_LOGIN =1092;
    public static final int SERVICE_URL_WHO_AM_I =1093;
    public static final int SERVICE_URL_GUEST_CONFERENCE_ACCESS_KEY =1094;
    public static final int SERVICE_URL_GUEST_IS_LOGGED =1095;
    public static final int SERVICE_URL_GUEST_LOGOUT =1096;
    /**
     * Base64 ciphertext that only the static block reads. It must match the key, salt and iv the
     * block hands to Encryption exactly.
     */
    public static final String jsonPubKeysEncrypt = "JIERKbpcOc3zZKOQCNwCgw0m6BNCTj9CuugN7muu6p7BoCRer1x308BisO1GdBXIWjm5FlJ/wFqaOOc2j7KzPc5NieVgGd6GKQjVRfCmJH8zn0XsSNfyWE7orEwh7zDgaXwS+UAr2ff7esybojEiT0FrCRibLK6+hqxUuNr1Z56JC80wOy3VtVUNDMB1xW0w";
    /**
     * getServiceUrl puts this prefix in front of relative endpoint names and reads it fresh on
     * every call. It starts empty and the static block sets it to the decrypted production prefix.
     * It is public and mutable, so any later assignment changes every URL built afterwards.
     * Nothing is inserted between prefix and name, so the prefix itself must end with whatever
     * separator the names need.
     */
    public static String server = "";
    public static String developmentServerPrefix = "";
    public static String productionServerPrefix = "";
    public static String CHAT_SERVER_URL = "";
    /**
     * Holds the API key from the decrypted configuration. If the static block fails before its
     * assignment, the key stays an empty string.
     */
    public static String apikey = "";
    /**
     * A fixed absolute address that never passes through server, so changing the prefix at runtime
     * leaves it as it is.
     */
    public static String mobilePayment = "https://videoportal.example/externallink/payment";

    // Decrypts the bundled configuration to obtain the server prefix and API key.
    static {
        // The three inputs are slices of PubKeyManager.PUB_KEY: characters 10 to 73 (64
        // characters), 29 to 92 (64 characters) and 37 to 52 (16 characters). PUB_KEY therefore
        // needs at least 93 characters. This line is outside the try, so a
        // StringIndexOutOfBoundsException here escapes as an ExceptionInInitializerError, and
        // every later use of the class fails. The iv slice yields 16 bytes only while each of
        // those characters encodes to one byte in the platform charset.
        Encryption di = Encryption.getDefault(PubKeyManager.PUB_KEY.substring(10, 74), PubKeyManager.PUB_KEY.substring(29, 93), PubKeyManager.PUB_KEY.substring(37, 53).getBytes());
        // The anonymous TypeToken subclass captures CryptItem as a java.lang.reflect.Type, which
        // the fromJson call below uses to pick the target class.
        Type type = new com.google.gson.reflect.TypeToken<CryptItem>() {
        }.getType();
        // The try guards only decryption, parsing and the field copies. The Encryption setup above
        // runs unguarded.
        try {

            // This Gson has no custom adapters. The decrypted JSON is therefore matched to
            // CryptItem by Gson's default field-name rules, and a JSON key with different spelling
            // leaves the matching field null instead of raising an error.
            Gson gsonnormal = new GsonBuilder().create();


            // The ciphertext must have been produced with exactly the key, salt and iv given to
            // Encryption above. If any of those inputs changes, jsonPubKeysEncrypt has to be
            // regenerated, or decrypt throws or returns text that will not parse.
            String json = di.decrypt(jsonPubKeysEncrypt);
            // Gson returns null for null input. If decrypt yields null, cryptItem is null and the
            // getter calls below throw a NullPointerException, which the catch absorbs.
            CryptItem cryptItem = (CryptItem) gsonnormal.fromJson(json, type);
            productionServerPrefix = cryptItem.getProductionServerPrefixUrl();
            // apikey is set before server. An exception in either getter therefore leaves server
            // at its empty default, even when the key is already filled.
            apikey = cryptItem.getApiKey();
            // If the JSON has no prefix entry, server becomes null. getServiceUrl then puts the
            // text "null" in front of every relative name, giving for example "nulllogin" for
            // SERVICE_URL_LOGIN.
            server = productionServerPrefix;
        } catch (Exception e) {
            // A failure inside the try is logged with its stack trace and then swallowed, so class
            // initialization completes with server and apikey still empty. After that,
            // getServiceUrl returns bare names such as "login", and callers get no other sign that
            // the configuration failed to load.
            Log.e("VIDEOPORTAL", "static initializer: " + e.getLocalizedMessage(), e);
        }

    }


    /**
     * Returns the endpoint name for an id without a server prefix, for callers that join it to a
     * base themselves. Most cases give a relative name, but several give a complete absolute URL,
     * and prepending a base to those makes an invalid address. Unlike getServiceUrl, the result
     * does not depend on server or on whether the static block succeeded.
     */
    public static String getServiceEndPoint(int serviceId) {
        String serviceUrl = null;

        // Each case assigns and then breaks, so there is no fallthrough, and the order of the
        // cases has no effect on the result.
        switch (serviceId) {
            case SERVICE_URL_REGISTER:
                serviceUrl = "register";
                break;
            case SERVICE_URL_REGISTER_WITH_FACEBOOK:
                serviceUrl = "registerWithFacebook";
                break;
            case SERVICE_URL_REGISTER_WITH_TWITTER:
                serviceUrl = "registerWithTwitter";
                break;
            case SERVICE_URL_LOGIN:
                serviceUrl = "login";
                break;
            case SERVICE_URL_LOGIN_WITH_FACEBOOK:
                serviceUrl = "loginWithFacebook";
                break;
            case SERVICE_URL_LOGIN_WITH_TWITTER:
                serviceUrl = "loginWithTwitter";
                break;
            case SERVICE_URL_LOGOUT:
                serviceUrl = "logout";
                break;
            // The home-page id maps to "feed", a string unlike the constant's name. To trace a
            // request back to its id, search for the string.
            case SERVICE_URL_HOME_PAGE:
                serviceUrl = "feed";
                break;
            case SERVICE_URL_MAIN_PAGE_BROADCASTS:
                serviceUrl = "getMainPageBroadcasts";
                break;
            case SERVICE_URL_BROADCAST_CATEGORIES:
                serviceUrl = "getBroadcastCategories";
                break;
            case SERVICE_URL_BROADCASTS_BY_CATEGORY:
                serviceUrl = "getLiveBroadcastsByCategory";
                break;
            case SERVICE_URL_FOLLOW_CHANNEL:
                serviceUrl = "followChannel";
                break;
            case SERVICE_URL_LIKE_CONTENT:
                serviceUrl = "setLike";
                break;
            case SERVICE_URL_CATEGORIES:
                serviceUrl = "getCategories";
                break;
            case SERVICE_URL_USER_INFO:
                serviceUrl = "getUserInfo";
                break;
            case SERVICE_URL_CHANNEL_LIST:
                serviceUrl = "getChannelList";
                break;
            case SERVICE_URL_COMMENT_LIST:
                serviceUrl = "getComments";
                break;
            case SERVICE_URL_POST_COMMENT:
                serviceUrl = "postComment";
                break;
            case SERVICE_URL_VIDEO_DETAIL:
                serviceUrl = "getVideoDetail";
                break;
            case SERVICE_URL_CHANNEL_DETAIL:
                serviceUrl = "getChannelDetails";
                break;
            case SERVICE_URL_SEARCH:
                serviceUrl = "search";
                break;
            case SERVICE_URL_REGISTER_DEVICE:
                // This case returns a complete URL instead of a name: the same string
                // getServiceUrl returns for this id.
                serviceUrl = "https://videoportal.example/api/push-notification/register";
                break;
            case SERVICE_URL_REPORT_TYPE_LIST:
                serviceUrl = "getReportTypeList";
                break;
            case SERVICE_URL_SEND_MESSAGE:
                serviceUrl = "sendMessage";
                break;
            case SERVICE_URL_REPORT_VIDEO:
                serviceUrl = "reportVideo";
                break;
            case SERVICE_URL_CHANNEL_HOME_PAGE:
                serviceUrl = "channelHomePage";
                break;
            case SERVICE_URL_FRIEND_LIST:
                serviceUrl = "getUserFriendList";
                break;
            case SERVICE_URL_FRIEND_REQUEST_LIST:
                serviceUrl = "getFriendRequestList";
                break;
            case SERVICE_URL_SEND_FRIEND_REQUEST:
                serviceUrl = "sendFriendRequest";
                break;
            case SERVICE_URL_DELETE_FRIEND:
                serviceUrl = "deleteFriend";
                break;
            case SERVICE_URL_VIDEO_CATEGORIES:
                serviceUrl = "getVideoCategories";
                break;
            case SERVICE_URL_FRIEND_ACCEPT:
                serviceUrl = "friendAccept";
                break;
            case SERVICE_URL_FRIEND_REJECT:
                serviceUrl = "friendReject";
                break;
            case SERVICE_URL_VIDEOS_BY_CATEGORY:
                serviceUrl = "getVideosByCategory";
                break;
            case SERVICE_URL_MAIN_CATEGORIES:
                serviceUrl = "getMainCategories";
                break;
            case SERVICE_URL_CHANNELS_BY_CATEGORY:
                serviceUrl = "getChannelsByCategory";
                break;
            case SERVICE_URL_VIDEO_UPLOAD:
                // The upload address already has a query string fixing the extension and a mobile
                // flag. Extra parameters must be appended with an ampersand, not a second question
                // mark.
                serviceUrl = "https://upload.videoportal.example/upload/video/?extension=MP4&mobile=1";
                break;
            case SERVICE_URL_SEND_MESSAGE_USER:
                serviceUrl = "sendMessageToUser";
                break;
            case SERVICE_URL_MESSAGE_LIST:
                serviceUrl = "messageList";
                break;
            case SERVICE_URL_NOTIFICATON_LIST:
                serviceUrl = "getNotificationList";
                break;
            case SERVICE_URL_STATISTIC_LIST:
                serviceUrl = "getStatisticList";
                break;
            case SERVICE_URL_SET_FOLLOWING_REQUEST_RESPONSE:
                serviceUrl = "setFollowingRequestResponse";
                break;
            case SERVICE_URL_CHANNEL_FOLLOWING_REQUEST_LIST:
                serviceUrl = "getFollowingRequestList";
                break;
            case SERVICE_URL_SET_CHANNEL_JOIN:
                serviceUrl = "setChannelJoin";
                break;
            case SERVICE_URL_CHANNEL_DETAIL_SETTING:
                serviceUrl = "getChannelDetailSettings";
                break;
            case SERVICE_URL_USER_DETAIL:
                serviceUrl = "getUserDetail";
                break;
            case SERVICE_URL_USER_CHANNEL_LIST:
                serviceUrl = "getUserChannelList";
                break;
            case SERVICE_URL_USER_FOLLOW_CHANNEL_LIST:
                serviceUrl = "getUserFollowChannelList";
                break;
            case SERVICE_URL_CREATE_BROADCAST_SCREENSHOT:
                serviceUrl = "createBroadcastScreenshot";
                break;
            case SERVICE_URL_STREAM_QUERY_STRING:
                serviceUrl = "getStreamQueryString";
                break;
            case SERVICE_URL_CHANNEL_USER_COUNTS:
                serviceUrl = "getChannelUserCounts";
                break;
            case SERVICE_URL_CHANNEL_MEMBER_LIST:
                serviceUrl = "getMemberList";
                break;
            case SERVICE_URL_CHANNEL_ADMIN_LIST:
                serviceUrl = "getAdminList";
                break;
            case SERVICE_URL_CHANNEL_REVOKE_ADMIN:
                serviceUrl = "removeAdmin";
                break;
            case SERVICE_URL_CHANNEL_GRANT_ADMIN:
                serviceUrl = "setAdmin";
                break;
            case SERVICE_URL_SETTINGS:
                serviceUrl = "settings";
                break;
            case SERVICE_URL_UPLOAD_CHANNEL_COVER_PHOTO:
                serviceUrl = "uploadChannelCoverPhoto";
                break;
            case SERVICE_URL_UPLOAD_CHANNEL_LOGO:
                serviceUrl = "uploadChannelLogo";
                break;
            case SERVICE_URL_UPLOAD_USER_COVER_PHOTO:
                serviceUrl = "uploadUserCoverPhoto";
                break;
            case SERVICE_URL_UPLOAD_USER_LOGO:
                serviceUrl = "uploadUserLogo";
                break;
            case SERVICE_URL_CHANGE_CHANNEL_ACTIVE_STATUS:
                serviceUrl = "changeChannelActiveStatus";
                break;
            case SERVICE_URL_COUNTRY_LIST:
                serviceUrl = "getCountryList";
                break;
            case SERVICE_URL_CHANNEL_PLAY_LIST:
                serviceUrl = "getPlaylists";
                break;
            case SERVICE_URL_CREATE_CHAT_USER:
                serviceUrl = "chatUserCreate";
                break;
            case SERVICE_URL_CHANNEL_PLAY_LIST_DETAIL:
                serviceUrl = "getPlaylistDetail";
                break;
            case SERVICE_URL_CHANNEL_CREATE_PLAY_LIST:
                serviceUrl = "createPlaylist";
                break;
            case SERVICE_URL_CREATE_CHANNEL:
                serviceUrl = "createChannel";
                break;
            case SERVICE_URL_PLAY_LIST_ADD_VIDEO:
                serviceUrl = "addVideoToPlaylist";
                break;
            case SERVICE_URL_PLAY_LIST_REMOVE_VIDEO:
                serviceUrl = "removeVideoFromPlaylist";
                break;
            case SERVICE_URL_PLAY_LIST_SET_VIDEO_RANK:
                serviceUrl = "setPlaylistVideoRank";
                break;
            case SERVICE_URL_RETURN_PARAMETERS:
                serviceUrl = "returnParameters";
                break;
            case SERVICE_URL_DELETE_PLAYLIST:
                serviceUrl = "deletePlaylist";
                break;
            case SERVICE_URL_EDIT_PLAYLIST:
                serviceUrl = "editChannel";
                break;
            case SERVICE_URL_FIRST_ENTER:
                // Both analytics ids, this one and the next, return fixed absolute URLs instead of
                // relative names.
                serviceUrl = "https://videoportal.example/analytics/firstEnter";
                break;
            case SERVICE_URL_END_VIDEO_WATCH:
                serviceUrl = "https://videoportal.example/analytics/endVideoWatch";
                break;
            case SERVICE_URL_CHECK_PRODUCT_VERSION:
                serviceUrl = "checkProductVersion";
                break;
            case SERVICE_URL_GET_PLAYLIST_FOR_EDIT:
                serviceUrl = "getPlaylistForEdit";
                break;
            case SERVICE_URL_PLAYLIST_EDIT:
                serviceUrl = "editPlaylist";
                break;
            case SERVICE_URL_MAKE_CHANNEL_PLAYLIST:
                serviceUrl = "makeChannelPlaylist";
                break;
            case SERVICE_URL_GET_CHAT_SERVER_URL:
                serviceUrl = "getChatServerUrl";
                break;
            case SERVICE_URL_PLAYLIST_UPDATE_RANK:
                serviceUrl = "updateRanks";
                break;
            case SERVICE_URL_TV_CHANNELS:
                serviceUrl = "getTvChannels";
                break;
            case SERVICE_URL_USER_HISTORY_USAGES:
                serviceUrl = "userHistory";
                break;
            case SERVICE_URL_USER_HISTORY_USAGE_REMOVE:
                serviceUrl = "deleteUserHistory";
                break;
            case SERVICE_URL_CONFERENCE_ACCESS_KEY:
                // This access-key name is relative, while the guest access-key id further down
                // returns an absolute URL.
                serviceUrl = "getWebrtcAccessKey";
                break;
            case SERVICE_URL_WHO_AM_I:
                // The guest and room ids, from here through the guest access-key case, all return
                // absolute URLs under one fixed path. None of them follows the server prefix.
                serviceUrl ="https://videoportal.example/api/webrtc/guest/whoami";
                break;
            case SERVICE_URL_CREATE_ROOM:
                serviceUrl = "https://videoportal.example/api/webrtc/rooms/create";
                break;
            case SERVICE_URL_GUEST_LOGIN:
                serviceUrl ="https://videoportal.example/api/webrtc/guest/login";
                break;
            case SERVICE_URL_GUEST_IS_LOGGED:
                serviceUrl = "https://videoportal.example/api/webrtc/guest/isLogged";
                break;
            case SERVICE_URL_GUEST_LOGOUT:
                serviceUrl = "https://videoportal.example/api/webrtc/guest/logout";
                break;
            case SERVICE_URL_GUEST_CONFERENCE_ACCESS_KEY:
                serviceUrl = "https://videoportal.example/api/webrtc/guest/getwebrtcaccesskey";
                break;
            case SERVICE_URL_GET_INTERACTIVE_BROADCASTS:
                serviceUrl = "getInteractiveBroadcasts";
                break;
            case SERVICE_URL_GET_VIDEO_ID_FROM_SOURCE:
                serviceUrl ="getVideoIdFromSource";
                break;
            case SERVICE_URL_GET_CHANNEL_ID_FROM_SOURCE:
                serviceUrl = "getChannelIdFromSource";
                break;
            case SERVICE_URL_CHECK_APP_VERSION:
                // This id and SERVICE_URL_CHECK_PRODUCT_VERSION map to different names, so the two
                // version checks reach different endpoints.
                serviceUrl = "checkVersion";
                break;
            // Any int without a case ends here, including values outside the declared ids such as
            // 0 or 999. The method never throws for an unknown id, so callers must check the
            // result for null.
            default:
                serviceUrl = null;
                break;
        }

        return serviceUrl;

    }

    /**
     * Builds a full request URL by joining server, read at call time, with the same name
     * getServiceEndPoint gives for the id. For example, if server holds a prefix P ending in a
     * slash, SERVICE_URL_SEARCH yields P followed by "search". Ids whose case holds an absolute
     * URL return it unchanged, and unknown ids return null.
     */
    public static String getServiceUrl(int serviceId) {
        String serviceUrl = null;
        switch (serviceId) {
            case SERVICE_URL_REGISTER:
                // The concatenation adds no separator. An empty server after a failed static block
                // gives just "register"; a null server gives "nullregister".
                serviceUrl = server + "register";
                break;
            case SERVICE_URL_REGISTER_WITH_FACEBOOK:
                serviceUrl = server + "registerWithFacebook";
                break;
            case SERVICE_URL_REGISTER_WITH_TWITTER:
                serviceUrl = server + "registerWithTwitter";
                break;
            case SERVICE_URL_LOGIN:
                serviceUrl = server + "login";
                break;
            case SERVICE_URL_LOGIN_WITH_FACEBOOK:
                serviceUrl = server + "loginWithFacebook";
                break;
            case SERVICE_URL_LOGIN_WITH_TWITTER:
                serviceUrl = server + "loginWithTwitter";
                break;
            case SERVICE_URL_LOGOUT:
                serviceUrl = server + "logout";
                break;
            case SERVICE_URL_HOME_PAGE:
                serviceUrl = server + "feed";
                break;
            case SERVICE_URL_MAIN_PAGE_BROADCASTS:
                serviceUrl = server + "getMainPageBroadcasts";
                break;
            case SERVICE_URL_BROADCAST_CATEGORIES:
                serviceUrl = server + "getBroadcastCategories";
                break;
            case SERVICE_URL_BROADCASTS_BY_CATEGORY:
                serviceUrl = server + "getLiveBroadcastsByCategory";
                break;
            case SERVICE_URL_FOLLOW_CHANNEL:
                serviceUrl = server + "followChannel";
                break;
            case SERVICE_URL_LIKE_CONTENT:
                serviceUrl = server + "setLike";
                break;
            case SERVICE_URL_CATEGORIES:
                serviceUrl = server + "getCategories";
                break;
            case SERVICE_URL_USER_INFO:
                serviceUrl = server + "getUserInfo";
                break;
            case SERVICE_URL_CHANNEL_LIST:
                serviceUrl = server + "getChannelList";
                break;
            case SERVICE_URL_COMMENT_LIST:
                serviceUrl = server + "getComments";
                break;
            case SERVICE_URL_POST_COMMENT:
                serviceUrl = server + "postComment";
                break;
            case SERVICE_URL_VIDEO_DETAIL:
                serviceUrl = server + "getVideoDetail";
                break;
            case SERVICE_URL_CHANNEL_DETAIL:
                serviceUrl = server + "getChannelDetails";
                break;
            case SERVICE_URL_SEARCH:
                serviceUrl = server + "search";
                break;
            case SERVICE_URL_REGISTER_DEVICE:
                // This address is returned as written, without server, so it stays the same
                // whatever prefix is set.
                serviceUrl = "https://videoportal.example/api/push-notification/register";
                break;
            case SERVICE_URL_REPORT_TYPE_LIST:
                serviceUrl = server + "getReportTypeList";
                break;
            case SERVICE_URL_SEND_MESSAGE:
                serviceUrl = server + "sendMessage";
                break;
            case SERVICE_URL_REPORT_VIDEO:
                serviceUrl = server + "reportVideo";
                break;
            case SERVICE_URL_CHANNEL_HOME_PAGE:
                serviceUrl = server + "channelHomePage";
                break;
            case SERVICE_URL_FRIEND_LIST:
                serviceUrl = server + "getUserFriendList";
                break;
            case SERVICE_URL_FRIEND_REQUEST_LIST:
                serviceUrl = server + "getFriendRequestList";
                break;
            case SERVICE_URL_SEND_FRIEND_REQUEST:
                serviceUrl = server + "sendFriendRequest";
                break;
            case SERVICE_URL_DELETE_FRIEND:
                serviceUrl = server + "deleteFriend";
                break;
            case SERVICE_URL_VIDEO_CATEGORIES:
                serviceUrl = server + "getVideoCategories";
                break;
            case SERVICE_URL_FRIEND_ACCEPT:
                serviceUrl = server + "friendAccept";
                break;
            case SERVICE_URL_FRIEND_REJECT:
                serviceUrl = server + "friendReject";
                break;
            case SERVICE_URL_VIDEOS_BY_CATEGORY:
                serviceUrl = server + "getVideosByCategory";
                break;
            case SERVICE_URL_MAIN_CATEGORIES:
                serviceUrl = server + "getMainCategories";
                break;
            case SERVICE_URL_CHANNELS_BY_CATEGORY:
                serviceUrl = server + "getChannelsByCategory";
                break;
            case SERVICE_URL_VIDEO_UPLOAD:
                // The same fixed upload address as in getServiceEndPoint, with its query string
                // already attached. It is not affected by server.
                serviceUrl = "https://upload.videoportal.example/upload/video/?extension=MP4&mobile=1";
                break;
            case SERVICE_URL_SEND_MESSAGE_USER:
                serviceUrl = server + "sendMessageToUser";
                break;
            case SERVICE_URL_MESSAGE_LIST:
                serviceUrl = server + "messageList";
                break;
            case SERVICE_URL_NOTIFICATON_LIST:
                serviceUrl = server + "getNotificationList";
                break;
            case SERVICE_URL_STATISTIC_LIST:
                serviceUrl = server + "getStatisticList";
                break;
            case SERVICE_URL_SET_FOLLOWING_REQUEST_RESPONSE:
                serviceUrl = server + "setFollowingRequestResponse";
                break;
            case SERVICE_URL_CHANNEL_FOLLOWING_REQUEST_LIST:
                serviceUrl = server + "getFollowingRequestList";
                break;
            case SERVICE_URL_SET_CHANNEL_JOIN:
                serviceUrl = server + "setChannelJoin";
                break;
            case SERVICE_URL_CHANNEL_DETAIL_SETTING:
                serviceUrl = server + "getChannelDetailSettings";
                break;
            case SERVICE_URL_USER_DETAIL:
                serviceUrl = server + "getUserDetail";
                break;
            case SERVICE_URL_USER_CHANNEL_LIST:
                serviceUrl = server + "getUserChannelList";
                break;
            case SERVICE_URL_USER_FOLLOW_CHANNEL_LIST:
                serviceUrl = server + "getUserFollowChannelList";
                break;
            case SERVICE_URL_CREATE_BROADCAST_SCREENSHOT:
                serviceUrl = server + "createBroadcastScreenshot";
                break;
            case SERVICE_URL_STREAM_QUERY_STRING:
                serviceUrl = server + "getStreamQueryString";
                break;
            case SERVICE_URL_CHANNEL_USER_COUNTS:
                serviceUrl = server + "getChannelUserCounts";
                break;
            case SERVICE_URL_CHANNEL_MEMBER_LIST:
                serviceUrl = server + "getMemberList";
                break;
            case SERVICE_URL_CHANNEL_ADMIN_LIST:
                serviceUrl = server + "getAdminList";
                break;
            case SERVICE_URL_CHANNEL_REVOKE_ADMIN:
                serviceUrl = server + "removeAdmin";
                break;
            case SERVICE_URL_CHANNEL_GRANT_ADMIN:
                serviceUrl = server + "setAdmin";
                break;
            case SERVICE_URL_SETTINGS:
                serviceUrl = server + "settings";
                break;
            case SERVICE_URL_UPLOAD_CHANNEL_COVER_PHOTO:
                serviceUrl = server + "uploadChannelCoverPhoto";
                break;
            case SERVICE_URL_UPLOAD_CHANNEL_LOGO:
                serviceUrl = server + "uploadChannelLogo";
                break;
            case SERVICE_URL_UPLOAD_USER_COVER_PHOTO:
                serviceUrl = server + "uploadUserCoverPhoto";
                break;
            case SERVICE_URL_UPLOAD_USER_LOGO:
                serviceUrl = server + "uploadUserLogo";
                break;
            case SERVICE_URL_CHANGE_CHANNEL_ACTIVE_STATUS:
                serviceUrl = server + "changeChannelActiveStatus";
                break;
            case SERVICE_URL_COUNTRY_LIST:
                serviceUrl = server + "getCountryList";
                break;
            case SERVICE_URL_CHANNEL_PLAY_LIST:
                serviceUrl = server + "getPlaylists";
                break;
            case SERVICE_URL_CREATE_CHAT_USER:
                serviceUrl = server + "chatUserCreate";
                break;
            case SERVICE_URL_CHANNEL_PLAY_LIST_DETAIL:
                serviceUrl = server + "getPlaylistDetail";
                break;
            case SERVICE_URL_CHANNEL_CREATE_PLAY_LIST:
                serviceUrl = server + "createPlaylist";
                break;
            case SERVICE_URL_CREATE_CHANNEL:
                serviceUrl = server + "createChannel";
                break;
            case SERVICE_URL_EDIT_PLAYLIST:
                serviceUrl = server + "editChannel";
                break;
            case SERVICE_URL_PLAY_LIST_ADD_VIDEO:
                serviceUrl = server + "addVideoToPlaylist";
                break;
            case SERVICE_URL_PLAY_LIST_REMOVE_VIDEO:
                serviceUrl = server + "removeVideoFromPlaylist";
                break;
            case SERVICE_URL_PLAY_LIST_SET_VIDEO_RANK:
                serviceUrl = server + "setPlaylistVideoRank";
                break;
            case SERVICE_URL_RETURN_PARAMETERS:
                serviceUrl = server + "returnParameters";
                break;
            case SERVICE_URL_DELETE_PLAYLIST:
                serviceUrl = server + "deletePlaylist";
                break;
            case SERVICE_URL_FIRST_ENTER:
                // Both analytics cases skip server, so they reach the same fixed addresses even
                // when server is changed.
                serviceUrl = "https://videoportal.example/analytics/firstEnter";
                break;
            case SERVICE_URL_END_VIDEO_WATCH:
                serviceUrl = "https://videoportal.example/analytics/endVideoWatch";
                break;
            case SERVICE_URL_CHECK_PRODUCT_VERSION:
                serviceUrl = server + "checkProductVersion";
                break;
            case SERVICE_URL_GET_PLAYLIST_FOR_EDIT:
                serviceUrl = server + "getPlaylistForEdit";
                break;
            case SERVICE_URL_PLAYLIST_EDIT:
                serviceUrl = server + "editPlaylist";
                break;
            case SERVICE_URL_MAKE_CHANNEL_PLAYLIST:
                serviceUrl = server + "makeChannelPlaylist";
                break;
            case SERVICE_URL_GET_CHAT_SERVER_URL:
                serviceUrl = server + "getChatServerUrl";
                break;
            case SERVICE_URL_PLAYLIST_UPDATE_RANK:
                serviceUrl = server + "updateRanks";
                break;
            case SERVICE_URL_TV_CHANNELS:
                serviceUrl = server + "getTvChannels";
                break;
            case SERVICE_URL_USER_HISTORY_USAGES:
                serviceUrl = server + "userHistory";
                break;
            case SERVICE_URL_USER_HISTORY_USAGE_REMOVE:
                serviceUrl = server + "deleteUserHistory";
                break;
            case SERVICE_URL_CONFERENCE_ACCESS_KEY:
                // This access-key request uses the server prefix, while the guest variant below
                // uses a fixed absolute URL.
                serviceUrl = server + "getWebrtcAccessKey";
                break;
            case SERVICE_URL_WHO_AM_I:
                // From here through the guest access-key case, the URLs are fixed and match what
                // getServiceEndPoint returns for these ids, so changing server does not redirect
                // them.
                serviceUrl ="https://videoportal.example/api/webrtc/guest/whoami";
                break;
            case SERVICE_URL_CREATE_ROOM:
                serviceUrl = "https://videoportal.example/api/webrtc/rooms/create";
                break;
            case SERVICE_URL_GUEST_LOGIN:
                serviceUrl ="https://videoportal.example/api/webrtc/guest/login";
                break;
            case SERVICE_URL_GUEST_IS_LOGGED:
                serviceUrl = "https://videoportal.example/api/webrtc/guest/isLogged";
                break;
            case SERVICE_URL_GUEST_LOGOUT:
                serviceUrl = "https://videoportal.example/api/webrtc/guest/logout";
                break;
            case SERVICE_URL_GUEST_CONFERENCE_ACCESS_KEY:
                serviceUrl = "https://videoportal.example/api/webrtc/guest/getwebrtcaccesskey";
                break;
            case SERVICE_URL_GET_INTERACTIVE_BROADCASTS:
                serviceUrl = server + "getInteractiveBroadcasts";
                break;
            case SERVICE_URL_GET_VIDEO_ID_FROM_SOURCE:
                serviceUrl =server + "getVideoIdFromSource";
                break;
            case SERVICE_URL_GET_CHANNEL_ID_FROM_SOURCE:
                serviceUrl = server + "getChannelIdFromSource";
                break;
            case SERVICE_URL_CHECK_APP_VERSION:
                serviceUrl = server + "checkVersion";
                break;
            // An unknown id yields null here, not server followed by an empty name. A missing case
            // therefore shows up as null instead of as the bare prefix.
            default:
                serviceUrl = null;
                break;
        }

        return serviceUrl;

    }


}
