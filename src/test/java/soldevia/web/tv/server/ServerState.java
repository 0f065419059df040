package soldevia.web.tv.server;

import com.google.gson.JsonObject;

import soldevia.web.tv.Backend;

/**
 * What the backend replacement holds now, read (or, for a test's setup, written) the way its
 * endpoints do.
 */
public final class ServerState {

    private ServerState() {
    }

    private static Store store() {
        return Backend.server().store;
    }

    /** The device registered with this push token, or null. */
    public static JsonObject device(String token) {
        return store().find("devices", "token", token);
    }

    public static JsonObject video(String videoId) {
        return store().video(videoId);
    }

    /** A friend request from one user to another, as sendFriendRequest keeps it. */
    public static void askFriendship(String fromUserId, String toUserId) {
        store().friendRequests.add(fromUserId + ">" + toUserId);
    }

    public static boolean asksFriendship(String fromUserId, String toUserId) {
        return store().friendRequests.contains(fromUserId + ">" + toUserId);
    }

    public static boolean friends(String userId, String otherUserId) {
        return store().friends.contains(Store.pairKey(userId, otherUserId));
    }

    /** How many lines of this type the user's history holds. */
    public static int history(String userId, String type) {
        return store().where("history", h -> userId.equals(Store.s(h, "userId")) && type.equals(Store.s(h, "behaviourType"))).size();
    }

    /** A channel's earning settings as the settings endpoint keeps them (free until set). */
    public static JsonObject earning(String channelId) {
        return ChannelApi.earning(store(), store().channel(channelId));
    }

    /** One group of a user's settings ("userData", "basicInfo", "contactInfo", "personalInfo"). */
    public static JsonObject settings(String userId, String group) {
        return store().settingsOf(userId).getAsJsonObject(group);
    }

    public static String password(String userId) {
        return Store.s(store().user(userId), "password");
    }
}
