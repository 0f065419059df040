/*
 * Holds all data in memory: the seed JSON is parsed into arrays on one JsonObject, with relation
 * maps kept beside it. reset() parses the seed again and clears every map, so each run starts from
 * the same state. Records are found by a linear scan of those arrays and changed in place, and new
 * ids come from a counter that gives 1001 first after each reset. The builder methods assemble the
 * app's JSON objects from records and relations; for example, channelItem sums its videos' views
 * and counts followers whose status is "1".
 */
package soldevia.web.tv.server;

import static soldevia.web.tv.server.BackendServer.SITE_URL;
import static soldevia.web.tv.server.BackendServer.obj;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

/**
 * The in-memory data: the seed's lists (users, channels, categories, videos, comments, playlists,
 * TV channels, countries, report types, chat templates), changed in place
 * by the endpoints, and the relations between them. It also builds the app's JSON shapes (their
 * serialized names) from the records.
 */
final class Store {
    final JsonObject seed;
    /** channelId -> (userId -> follow status: "1" following, "0" waiting, "2" blocked). */
    final Map<String, Map<String, String>> follows = new HashMap<>();
    /** channelId -> admin user ids. */
    final Map<String, Set<String>> admins = new HashMap<>();
    /** videoId -> (userId -> "like" or "dislike"). */
    final Map<String, Map<String, String>> likes = new HashMap<>();
    /** "a|b" with a < b. */
    final Set<String> friends = new HashSet<>();
    /** "from>to". */
    final Set<String> friendRequests = new HashSet<>();
    /** The settings groups of each user ("userId") and channel ("channel:" + channelId). */
    final Map<String, JsonObject> settings = new HashMap<>();
    /** Guest room name -> {roomName, key, ownerId, locked}; access key -> {roomName, userId or visitor}. */
    final Map<String, JsonObject> rooms = new LinkedHashMap<>();
    final Map<String, JsonObject> accessKeys = new HashMap<>();
    /** "userId|type|typeId" of what each user has bought; none until a test's own call marks one. */
    final Set<String> purchases = new HashSet<>();
    /** Chat user key -> {userId, user, image, channelId, power}. */
    final Map<String, JsonObject> chatUsers = new HashMap<>();
    /** "channelId|userId" -> the chat power a moderator gave: "0" locked, "500" muted, "1000" unlocked, "2000" banned. */
    final Map<String, String> chatPowers = new HashMap<>();
    private int nextId = 1000;

    private final String seedJson;

    Store(String seedJson) {
        this.seedJson = seedJson;
        seed = new JsonObject();
        reset();
    }

    /**
     * Back to the seed: every list, relation and key as a first run has them.
     */
    synchronized void reset() {
        for (String name : new ArrayList<>(seed.keySet())) seed.remove(name);
        for (Map.Entry<String, JsonElement> entry : JsonParser.parseString(seedJson).getAsJsonObject().entrySet()) {
            seed.add(entry.getKey(), entry.getValue());
        }
        follows.clear();
        admins.clear();
        likes.clear();
        friends.clear();
        friendRequests.clear();
        settings.clear();
        rooms.clear();
        accessKeys.clear();
        purchases.clear();
        chatUsers.clear();
        chatPowers.clear();
        nextId = 1000;
        for (String name : new String[] {"users", "channels", "categories", "videos", "comments", "playlists", "history",
                "messages", "notifications", "tvChannels", "countries", "reportTypes", "devices"}) {
            if (!seed.has(name)) seed.add(name, new JsonArray());
        }
        for (JsonObject pair : list("follows")) {
            follows.computeIfAbsent(s(pair, "channelId"), k -> new LinkedHashMap<>()).put(s(pair, "userId"), s(pair, "status"));
        }
        for (JsonObject pair : list("friends")) {
            friends.add(pairKey(s(pair, "userId"), s(pair, "friendId")));
        }
    }

    // ---------------------------------------------------------------------------------------------
    // Records

    List<JsonObject> list(String name) {
        List<JsonObject> items = new ArrayList<>();
        if (seed.has(name)) {
            for (JsonElement item : seed.getAsJsonArray(name)) items.add(item.getAsJsonObject());
        }
        return items;
    }

    List<JsonObject> where(String name, Predicate<JsonObject> test) {
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject item : list(name)) if (test.test(item)) items.add(item);
        return items;
    }

    JsonObject find(String name, String key, String value) {
        for (JsonObject item : list(name)) if (value != null && value.equals(s(item, key))) return item;
        return null;
    }

    JsonObject add(String name, JsonObject item) {
        seed.getAsJsonArray(name).add(item);
        return item;
    }

    void remove(String name, JsonObject item) {
        seed.getAsJsonArray(name).remove(item);
    }

    String newId() {
        return String.valueOf(++nextId);
    }

    static String s(JsonObject item, String key) {
        return item != null && item.has(key) && !item.get(key).isJsonNull() ? item.get(key).getAsString() : null;
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static String pairKey(String a, String b) {
        return a.compareTo(b) < 0 ? a + "|" + b : b + "|" + a;
    }

    /**
     * One page of a list; page counts from first (0 or 1, as the caller's screen does), and a page
     * below that is the first.
     */
    static <T> List<T> page(List<T> items, int page, int size, int first) {
        int from = Math.max(page - first, 0) * Math.max(size, 1);
        return from >= items.size() ? new ArrayList<T>() : new ArrayList<>(items.subList(from, Math.min(items.size(), from + Math.max(size, 1))));
    }

    static JsonArray array(List<JsonObject> items) {
        JsonArray array = new JsonArray();
        for (JsonObject item : items) array.add(item);
        return array;
    }

    static String image(String name) {
        return SITE_URL + "img/" + name + ".png";
    }

    // ---------------------------------------------------------------------------------------------
    // Users

    JsonObject user(String userId) {
        return find("users", "userId", userId);
    }

    boolean areFriends(String a, String b) {
        return a != null && b != null && friends.contains(pairKey(a, b));
    }

    List<String> friendsOf(String userId) {
        List<String> ids = new ArrayList<>();
        for (String pair : friends) {
            String[] ab = pair.split("\\|");
            if (ab[0].equals(userId)) ids.add(ab[1]);
            else if (ab[1].equals(userId)) ids.add(ab[0]);
        }
        return ids;
    }

    /** UserInfo as the viewer sees it. */
    JsonObject userInfo(JsonObject user, String viewer) {
        String userId = s(user, "userId");
        int mutual = 0;
        for (String friend : friendsOf(userId)) if (!userId.equals(viewer) && areFriends(friend, viewer)) mutual++;
        return obj("userId", userId, "userName", s(user, "userName"), "userFullName", s(user, "userFullName"),
                "userAvatar", s(user, "userAvatar"), "userCoverPhoto", s(user, "userCoverPhoto"), "userEmail", s(user, "userEmail"),
                "userBirthDate", s(settingsOf(userId).getAsJsonObject("basicInfo"), "birthDate"),
                "userGender", s(settingsOf(userId).getAsJsonObject("basicInfo"), "sex"), "mutualFriendsCount", String.valueOf(mutual),
                "isUserOwner", userId.equals(viewer), "isUserMyFriend", areFriends(userId, viewer), "isUserBlockedAccountByMySelf", false);
    }

    List<JsonObject> userInfos(List<String> userIds, String viewer) {
        List<JsonObject> users = new ArrayList<>();
        for (String id : userIds) if (user(id) != null) users.add(userInfo(user(id), viewer));
        return users;
    }

    /**
     * A user's settings groups, made from the account the first time they are asked for.
     */
    JsonObject settingsOf(String userId) {
        JsonObject user = user(userId);
        return settings.computeIfAbsent(userId, id -> obj(
                "userData", obj("userName", s(user, "userName"), "userFullName", s(user, "userFullName"),
                        "email", s(user, "userEmail"), "registerEmail", s(user, "userEmail"), "secondEmail", ""),
                "basicInfo", obj("birthDate", "", "currentCity", "", "homeTown", "", "politicalView", "", "religiousView", "",
                        "relationShip", "1", "sex", "Male", "showBirthDate", "0", "showGender", "0"),
                "contactInfo", obj("address", "", "city", "", "countryId", "", "mobilePhone", "", "website", "", "zipCode", ""),
                "personalInfo", obj("activities", "", "interests", "", "favoriteBooks", "", "favoriteChannels", "", "favoriteFilms", "",
                        "favoriteGames", "", "favoriteMusic", "", "favoriteSports", "", "favoriteTv", "")));
    }

    // ---------------------------------------------------------------------------------------------
    // Channels

    JsonObject channel(String channelId) {
        return find("channels", "channelId", channelId);
    }

    boolean isOwner(JsonObject channel, String userId) {
        return userId != null && userId.equals(s(channel, "ownerId"));
    }

    boolean isAdmin(JsonObject channel, String userId) {
        return isOwner(channel, userId) || adminsOf(s(channel, "channelId")).contains(userId);
    }

    Set<String> adminsOf(String channelId) {
        return admins.computeIfAbsent(channelId, k -> new HashSet<>());
    }

    Map<String, String> followersOf(String channelId) {
        return follows.computeIfAbsent(channelId, k -> new LinkedHashMap<>());
    }

    List<String> followerIds(String channelId, String status) {
        List<String> ids = new ArrayList<>();
        for (Map.Entry<String, String> follower : followersOf(channelId).entrySet()) {
            if (follower.getValue().equals(status)) ids.add(follower.getKey());
        }
        return ids;
    }

    String followStatus(JsonObject channel, String userId) {
        if (isOwner(channel, userId)) return "11";
        if (isAdmin(channel, userId)) return "10";
        String status = followersOf(s(channel, "channelId")).get(userId);
        return status != null ? status : "3";
    }

    List<JsonObject> videosOf(String channelId) {
        return where("videos", v -> channelId.equals(s(v, "channelId")));
    }

    /** ChannelItem as the viewer sees it. */
    JsonObject channelItem(JsonObject channel, String viewer) {
        String channelId = s(channel, "channelId");
        long views = 0;
        for (JsonObject video : videosOf(channelId)) views += video.get("videoViews").getAsLong();
        return obj("channelId", channelId, "channelName", s(channel, "channelName"), "channelTitle", s(channel, "channelTitle"),
                "channelLogo", s(channel, "channelLogo"), "channelCoverPhoto", s(channel, "channelCoverPhoto"),
                "channelPrivacy", s(channel, "channelPrivacy"), "channelIsActive", "1".equals(s(channel, "channelIsActive")),
                "channelIsOwner", isOwner(channel, viewer), "channelIsAdmin", isAdmin(channel, viewer),
                "channelFollowStatus", followStatus(channel, viewer), "channelVideoCount", String.valueOf(videosOf(channelId).size()),
                "channelFollowers", String.valueOf(followerIds(channelId, "1").size()), "channelViews", String.valueOf(views),
                "channelDeleted", false, "broadcast", channel.has("broadcastUrl"), "conference", "conference".equals(s(channel, "channelMode")),
                "isChatActive", "1".equals(s(channel, "chat")), "broadcastUrl", s(channel, "broadcastUrl"));
    }

    /** The channel's earning settings (SettingsEarning), free until set. */
    JsonObject earning(JsonObject channel) {
        if (!channel.has("earning")) {
            channel.add("earning", obj("price", 0.0, "isFree", true, "isLive", false, "paymentType", "indefinite", "paymentTypeNumber", "1",
                    "type", "channel", "startDate", "", "endDate", ""));
        }
        return channel.getAsJsonObject("earning");
    }

    static String broadcastTitle(JsonObject channel) {
        return s(channel, "broadcastTitle") != null ? s(channel, "broadcastTitle") : s(channel, "channelTitle");
    }

    /** BroadcastItem of a channel that is live: its watch URL, the channel and the broadcast's title. */
    JsonObject broadcastItem(JsonObject channel, String viewer) {
        return obj("broadcastInfo", obj("broadcastViews", "0", "broadcastWatchUrl", s(channel, "broadcastUrl")),
                "channelInfo", channelItem(channel, viewer), "shareInfo", shareInfo(broadcastTitle(channel), shareLink(s(channel, "channelName"), "")));
    }

    /** A FeedItem: type and the item under the same name. */
    static JsonObject feedItem(String type, Object item) {
        return obj("type", type, type, item);
    }

    List<JsonObject> channelItems(List<JsonObject> channels, String viewer) {
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject channel : channels) items.add(channelItem(channel, viewer));
        return items;
    }

    // ---------------------------------------------------------------------------------------------
    // Videos

    JsonObject video(String videoId) {
        return find("videos", "videoId", videoId);
    }

    JsonObject videoInfo(JsonObject video) {
        return obj("videoId", s(video, "videoId"), "videoName", s(video, "videoName"), "videoDesc", s(video, "videoDesc"),
                "videoThumb", s(video, "videoThumb"), "videoLength", s(video, "videoLength"),
                "videoPublishedDate", s(video, "videoPublishedDate"), "videoCategoryId", s(video, "videoCategoryId"),
                "videoWatchUrl", SITE_URL + "media/video-" + s(video, "videoId") + ".mp4", "ownerId", s(video, "ownerId"),
                "videoViews", video.get("videoViews").getAsInt());
    }

    /**
     * Shared links live on the channel's own share domain, the one SplashActivity opens; path is
     * empty for the channel itself.
     */
    static String shareLink(String channelName, String path) {
        return "https://" + channelName + ".streamhost.example/" + path;
    }

    String videoLink(JsonObject video) {
        String channelName = s(channel(s(video, "channelId")), "channelName");
        return shareLink(channelName, "video/" + channelName + "__" + s(video, "videoId"));
    }

    static JsonObject shareInfo(String text, String url) {
        return obj("text", text, "url", url, "via", "videoportal", "twitterShareUrl", "https://twitter.com/intent/tweet?url=" + url);
    }

    JsonObject likeInfo(String videoId, String viewer) {
        Map<String, String> votes = likes.computeIfAbsent(videoId, k -> new HashMap<>());
        int like = 0;
        for (String vote : votes.values()) if (vote.equals("like")) like++;
        return obj("likeCount", String.valueOf(like), "dislikeCount", String.valueOf(votes.size() - like),
                "isLike", "like".equals(votes.get(viewer)), "isDislike", "dislike".equals(votes.get(viewer)));
    }

    /** VideoItem; playlist is the one it is watched in, or null. */
    JsonObject videoItem(JsonObject video, String viewer, JsonObject playlist) {
        JsonObject channel = channel(s(video, "channelId"));
        JsonObject item = obj("videoInfo", videoInfo(video), "channelInfo", channelItem(channel, viewer),
                "likeInfo", likeInfo(s(video, "videoId"), viewer),
                "shareInfo", shareInfo(s(video, "videoName"), videoLink(video)),
                "videoStates", obj("isAds", false, "isLive", false, "isInterstitialLive", false, "isInterstitialVideo", false),
                "isOwner", s(video, "ownerId").equals(viewer), "playlist", playlist != null ? playlistItem(playlist) : null);
        if (playlist != null) item.add("playlistItems", array(playlistVideos(playlist)));
        return item;
    }

    /** One page (counted from 1) of videos as FeedItems, newest first. */
    List<JsonObject> videoFeed(List<JsonObject> videos, int page, int size, String viewer) {
        Collections.reverse(videos);
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject video : page(videos, page, size, 1)) items.add(feedItem("video", videoItem(video, viewer, null)));
        return items;
    }

    // ---------------------------------------------------------------------------------------------
    // Playlists

    JsonObject playlist(String playlistId) {
        return find("playlists", "playlistId", playlistId);
    }

    JsonObject playlistItem(JsonObject playlist) {
        JsonArray videos = playlist.getAsJsonArray("videos");
        String first = videos.size() > 0 ? videos.get(0).getAsString() : null;
        return obj("playlistId", s(playlist, "playlistId"), "playlistName", s(playlist, "playlistName"),
                "description", s(playlist, "description"), "privacy", s(playlist, "privacy"), "userId", s(playlist, "userId"),
                "channelId", s(playlist, "channelId"), "videoId", first,
                "playlistThumb", first != null ? s(video(first), "videoThumb") : image("playlist-" + s(playlist, "playlistId")),
                "playlistVideoCount", String.valueOf(videos.size()), "playlistViews", s(playlist, "playlistViews"));
    }

    List<JsonObject> playlistVideos(JsonObject playlist) {
        List<JsonObject> items = new ArrayList<>();
        int rank = 1;
        for (JsonElement id : playlist.getAsJsonArray("videos")) {
            JsonObject video = video(id.getAsString());
            if (video == null) continue;
            items.add(obj("videoId", s(video, "videoId"), "videoName", s(video, "videoName"), "videoLength", s(video, "videoLength"),
                    "videoThumb", s(video, "videoThumb"), "channelName", s(channel(s(video, "channelId")), "channelName"),
                    "categoryId", s(video, "videoCategoryId"), "rank", String.valueOf(rank++)));
        }
        return items;
    }

    /**
     * Writes a line of the user's history (type: watchVideo, like, comment, search, ...).
     */
    void remember(String userId, String type, String videoId, String keyword, String description) {
        if (userId == null) return;
        add("history", obj("behaviourId", newId(), "userId", userId, "behaviourType", type, "videoId", videoId, "keyword", keyword,
                "behaviourDescription", description, "behaviourDate", now()));
    }

    void notify(String userId, String typeId, String typeName, String text, String contentId, String logo) {
        add("notifications", obj("notificationId", newId(), "userId", userId, "notificationType", obj("typeId", typeId, "typeName", typeName),
                "notificationText", text, "notificationContentId", contentId, "notificationLogo", logo, "notificationTimeAgo", now()));
    }

    void message(String to, JsonObject sender, String text) {
        add("messages", obj("messageId", newId(), "toUserId", to, "messageLogo", s(sender, "userAvatar"),
                "messageSender", s(sender, "userFullName"), "messageText", text, "messageTimeAgo", now(), "messageReadState", "0"));
    }

    /** A guest room named name, owned by the session's user or visitor. */
    JsonObject newRoom(String name, BackendServer.Session session) {
        rooms.put(name, obj("roomName", name, "ownerId", session.userId,
                "ownerVisitorId", session.visitor != null ? s(session.visitor, "id") : null, "locked", false));
        return rooms.get(name);
    }
}
