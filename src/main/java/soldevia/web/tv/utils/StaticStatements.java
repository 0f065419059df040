/*
 * Collects, as public static fields, the string keys that other code can use to name values:
 * success flags, data, messages, paging, and channel, video, broadcast, user and notification
 * details. It also holds three language codes. The class has no methods; each field gets its value
 * once when the class loads and is read directly by name.
 */
package soldevia.web.tv.utils;

public class StaticStatements {
    public static String KEY_APIKEY = "apikey";
    public static String KEY_SUCCESS = "success";
    public static String KEY_DATA = "data";
    public static String KEY_MESSAGE = "message";
    public static String KEY_VIDEOLIST = "videoList";

    public static String KEY_ID = "id";
    public static String KEY_NAME = "name";
    /**
     * TwitterCallback puts the literal "email" into its login map instead of reading this field,
     * so giving this field a new value would not change that map.
     */
    public static String KEY_EMAIL = "email";
    public static String KEY_CHANNELID = "channelId";
    public static String KEY_CHANNELNAME = "channelName";
    public static String KEY_CREATEDAT = "createdAt";
    public static String KEY_IMAGE = "image";
    public static String KEY_WATCHURL = "watchUrl";
    public static String KEY_LENGTH = "length";
    public static String KEY_VIEWS = "views";
    public static String KEY_CATEGORYNAME = "categoryName";
    public static String KEY_CATEGORYID = "categoryId";
    public static String KEY_LANG = "lang";
    public static String KEY_PASSWORD = "password";
    public static String KEY_SKIP = "skip";
    public static String KEY_TAKE = "take";
    public static String KEY_CHANNELLIST = "channelList";
    public static String KEY_VIDEOCOUNT = "videoCount";
    public static String KEY_FOLLOWERSCOUNT = "followersCount";
    public static String KEY_FOLLOW = "follow";
    public static String KEY_LOGO = "logo";
    public static String KEY_BROADCASTLIST = "broadcastList";
    public static String KEY_CHANNELLOGO = "channelLogo";
    public static String KEY_USERID = "userId";
    /**
     * Several values do not follow their field names: KEY_CATEGORYLIST is "categories" and
     * KEY_TVCHANNELSLIST is "tvChannels". Further down, KEY_REPORT_REASON_LIST is "reportList" and
     * KEY_WATCHCOUNT is "count". When matching a key, go by the value, not the name.
     */
    public static String KEY_CATEGORYLIST = "categories";
    public static String KEY_ERROR = "error";
    public static String KEY_TVCHANNELSLIST = "tvChannels";
    public static String KEY_SHAREURL = "shareUrl";
    public static String KEY_TWITTERSHAREURL = "twitterShareUrl";
    public static String KEY_SHAREINFO = "shareInfo";
    public static String KEY_TITLE = "title";
    public static String KEY_URL = "url";
    public static String KEY_VIA = "via";
    public static String KEY_NOTIFICATIONLIST= "notificationList";
    public static String KEY_OWNERAVATAR = "ownerAvatar";
    public static String KEY_OWNERNAME = "ownerName";
    public static String KEY_TARGETID = "targetId";
    public static String KEY_TARGETTYPE = "targetType";
    public static String KEY_TARGETIMAGE = "targetImage";
    public static String KEY_HEADLINE = "headline";
    public static String KEY_DATE = "date";
    public static String KEY_TIME = "time";
    public static String KEY_TYPE = "type";
    public static String KEY_CONTENT = "content";
    public static String KEY_VIDEOS = "videos";
    public static String KEY_CHANNELS = "channels";
    public static String KEY_BROADCASTS = "broadcasts";
    public static String KEY_FRIENDLIST = "friendList";
    public static String KEY_MUTUALFRIENDSCOUNT = "mutualFriendsCount";
    public static String KEY_AVATAR = "avatar";
    /**
     * TwitterCallback also writes the literal "fullName" instead of using this field.
     */
    public static String KEY_FULLNAME = "fullName";
    public static String KEY_RESULTLIST = "resultList";
    /**
     * KEY_KEY and KEY_GLOBALKEY both hold "key", so a map written through both ends up with one
     * entry, and the value put last wins.
     */
    public static String KEY_KEY = "key";
    public static String KEY_PLATFORM = "platform";
    public static String KEY_PLATFORM_ANDROID = "android";
    public static String KEY_KEYWORDS = "keywords";
    public static String KEY_VIDEO = "video";
    public static String KEY_CHANNEL = "channel";
    public static String KEY_USER = "user";
    public static String KEY_USER_NAME = "userName";

    /**
     * The key is "isLike", not "like".
     */
    public static String KEY_LIKE = "isLike";
    public static String KEY_REPORTREASON = "reportReason";
    public static String KEY_REPORT_REASON_LIST = "reportList";

    public static String KEY_GLOBALKEY = "key";
    public static String KEY_GLOBALVALUE = "value";

    public static String KEY_PROGRAMID = "programId";

    public static String KEY_ISSAVE = "isSave";
    public static String KEY_BROADCASTID = "broadcastId";

    public static String KEY_WATCHCOUNT = "count";
    public static String KEY_INSTANTWATCH = "instantWatch";

    /**
     * These three are typed Object, not String, so code that needs a String must cast them or call
     * toString(). equals() still compares them as strings, because the objects are String
     * literals.
     */
    public static Object KEY_TURKISH = "tr";
    public static Object KEY_ENGLISH = "en";
    public static Object KEY_GERMAN = "de";

    public static String KEY_VIDEOID = "videoId";
    public static String KEY_HASH = "hash";
    public static String KEY_RESULT = "result";

    public static String KEY_STREAMAGENT = "streamAgent";
    public static String KEY_QUERYSTREAM = "queryStream";
    public static String KEY_STREAMNAME = "streamName";
}
