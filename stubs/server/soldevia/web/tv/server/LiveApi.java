package soldevia.web.tv.server;

import static soldevia.web.tv.server.BackendServer.fail;
import static soldevia.web.tv.server.BackendServer.obj;
import static soldevia.web.tv.server.BackendServer.ok;
import static soldevia.web.tv.server.Store.s;

import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import soldevia.web.tv.server.BackendServer.Call;

/**
 * Live: chat server and chat users, stream publishing, TV channels and broadcasts, conference
 * access keys, guest visitors and rooms, and the chunked video upload.
 */
final class LiveApi extends BackendServer.Area {
    /** Session-ID header -> the chunks received so far. */
    private final Map<String, ByteArrayOutputStream> uploads = new ConcurrentHashMap<>();

    LiveApi(BackendServer server) {
        super(server);
        on("getChatServerUrl", call -> ok("chatServerUrl", BackendServer.CHAT_URL));
        on("chatUserCreate", this::chatUser);
        on("getStreamQueryString", this::streamUrl);
        on("getTvChannels", call -> ok("tvChannels", store.list("tvChannels")));
        on("getInteractiveBroadcasts", this::interactiveBroadcasts);
        on("getMainPageBroadcasts", call -> ok("broadcastList", broadcasts(null, call.session.userId)));
        on("getLiveBroadcastsByCategory", call -> ok("broadcastList", broadcasts(call.p("categoryId", ""), call.session.userId)));
        on("getWebrtcAccessKey", this::webrtcAccessKey);
        on("webrtc/rooms/create", this::createRoom);
        on("webrtc/guest/login", call -> {
            if (call.p("fullName", "").trim().isEmpty()) return fail("İsim boş olamaz.");
            String id = store.newId();
            call.session.visitor = obj("id", id, "login", "guest" + id, "fullName", call.p("fullName").trim(), "languageId", "2", "startDate", Store.now());
            return ok("visitor", call.session.visitor);
        });
        on("webrtc/guest/whoami", call -> call.session.visitor == null ? fail("Ziyaretçi girişi yok.") : ok("visitor", call.session.visitor));
        on("webrtc/guest/isLogged", call -> ok("loggedIn", call.session.visitor != null));
        on("webrtc/guest/logout", call -> {
            call.session.visitor = null;
            return ok();
        });
        on("webrtc/guest/getwebrtcaccesskey", this::guestAccessKey);
        on("/upload/video/", this::uploadChunk);
    }

    /**
     * A key that lets its holder into roomName's conference (a guest room, made if new, or a
     * channel's room); who holds it is the session's user or visitor. A room made by this session
     * before it signed in becomes its user's or visitor's.
     */
    static String accessKey(Store store, String roomName, BackendServer.Session session) {
        String userId = session.userId;
        JsonObject visitor = session.visitor;
        JsonObject channel = store.find("channels", "channelName", roomName);
        JsonObject room = store.rooms.get(roomName);
        if (room == null && channel == null || room != null && roomName.equals(session.room) && !room.has("ownerId") && !room.has("ownerVisitorId")) {
            room = store.newRoom(roomName, session);
        }
        boolean owner = channel != null ? store.isAdmin(channel, userId)
                : (userId != null && userId.equals(s(room, "ownerId"))) || (visitor != null && s(visitor, "id").equals(s(room, "ownerVisitorId")));
        JsonObject user = store.user(userId);
        String key = UUID.randomUUID().toString();
        store.accessKeys.put(key, obj("roomName", roomName, "owner", owner,
                "id", user != null ? s(user, "userId") : "v" + s(visitor, "id"),
                "userName", user != null ? s(user, "userName") : s(visitor, "login"),
                "nickName", user != null ? s(user, "userFullName") : s(visitor, "fullName"),
                "avatar", user != null ? s(user, "userAvatar") : Store.image("guest")));
        return key;
    }

    private Object chatUser(Call call) {
        JsonObject channel = store.channel(call.p("channelId"));
        JsonObject me = store.user(call.session.userId);
        if (channel == null || me == null) return fail("Sohbete katılmak için giriş yapmalısınız.");
        String power = store.isAdmin(channel, s(me, "userId")) ? "4000" : store.chatPowers.getOrDefault(s(channel, "channelId") + "|" + s(me, "userId"), "1000");
        if ("2".equals(store.followersOf(s(channel, "channelId")).get(s(me, "userId"))) || "2000".equals(power)) return fail("Bu sohbete katılamazsınız.");
        String key = UUID.randomUUID().toString();
        store.chatUsers.put(key, obj("id", s(me, "userId"), "user", s(me, "userFullName"), "image", s(me, "userAvatar"),
                "channelId", s(channel, "channelId"), "power", power));
        return ok("userKey", key, "systemMessages", store.seed.get("chatSystemMessages"));
    }

    /**
     * The stream goes to a file on this machine, target/live/(streamName).flv under the working
     * directory: its path is the publish target, and the channel's watch URL names the same file
     * until the next broadcast.
     */
    private Object streamUrl(Call call) throws Exception {
        JsonObject channel = store.channel(call.p("channelId"));
        if (channel == null || !store.isAdmin(channel, call.session.userId)) return fail("Bu kanalda yayın yapamazsınız.");
        String streamName = s(channel, "channelName") + "-" + store.newId();
        File stream = new File("target/live", streamName + ".flv").getAbsoluteFile();
        stream.getParentFile().mkdirs();
        channel.addProperty("broadcastUrl", stream.toURI().toString());
        // The app sends the title percent-encoded (spaces left plain).
        channel.addProperty("broadcastTitle", URLDecoder.decode(call.p("broadcastName", s(channel, "channelTitle")), "UTF-8"));
        return ok("streamAgent", obj("queryStream", stream.getPath(), "streamName", streamName));
    }

    private List<JsonObject> broadcasts(String categoryId, String viewer) {
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject channel : store.where("channels", c -> c.has("broadcastUrl") && (categoryId == null || categoryId.equals(s(c, "categoryId"))))) {
            items.add(store.broadcastItem(channel, viewer));
        }
        return items;
    }

    /**
     * channelStatus tells whether the viewer may watch at once: an open channel, or a closed one
     * the viewer belongs to. With nothing live the list is left out, as the app's empty state
     * expects.
     */
    private Object interactiveBroadcasts(Call call) {
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject channel : store.where("channels", c -> c.has("broadcastUrl"))) {
            JsonObject share = Store.shareInfo(s(channel, "channelTitle"), Store.shareLink(s(channel, "channelName"), "interaktif-canli-yayin"));
            items.add(obj("id", s(channel, "channelId"), "channelId", s(channel, "channelId"), "programId", "0",
                    "broadcastTitle", Store.broadcastTitle(channel),
                    "watchUrl", s(channel, "broadcastUrl"), "channelPrivacy", s(channel, "channelPrivacy"), "channelName", s(channel, "channelName"),
                    "logo", s(channel, "channelLogo"), "chat", "1".equals(s(channel, "chat")), "channelStatus", "every".equals(s(channel, "channelPrivacy"))
                            || store.isAdmin(channel, call.session.userId) || "1".equals(store.followersOf(s(channel, "channelId")).get(call.session.userId)),
                    "shareUrl", s(share, "url"), "twitterShareUrl", s(share, "twitterShareUrl"), "shareInfo", share));
        }
        return ok("interactiveBroadcasts", items.isEmpty() ? null : items);
    }

    private Object webrtcAccessKey(Call call) {
        JsonObject channel = store.channel(call.p("channelId"));
        if (channel == null || call.session.userId == null) return fail("Konferansa katılmak için giriş yapmalısınız.");
        return ok("accessKey", accessKey(store, s(channel, "channelName"), call.session));
    }

    /**
     * An existing room answers success false with reason "exists"; a new one becomes this
     * session's room.
     */
    private Object createRoom(Call call) {
        String roomName = call.p("roomName", "").trim();
        if (roomName.isEmpty()) return fail("Oda adı boş olamaz.");
        if (store.rooms.containsKey(roomName) || store.find("channels", "channelName", roomName) != null) {
            JsonObject answer = fail("Bu isimde bir oda var.");
            answer.addProperty("reason", "exists");
            return answer;
        }
        store.newRoom(roomName, call.session);
        call.session.room = roomName;
        return ok("key", roomName);
    }

    /**
     * accessKey: confirms a key given at login; otherwise a key for roomName (or this session's
     * room) for the signed-in user or the visitor.
     */
    private Object guestAccessKey(Call call) {
        if (!call.p("accessKey", "").isEmpty()) {
            return store.accessKeys.containsKey(call.p("accessKey")) ? ok("accessKey", call.p("accessKey")) : fail("Geçersiz erişim anahtarı.");
        }
        String roomName = call.p("roomName", call.session.room);
        if (roomName == null) return fail("Oda bulunamadı.");
        if (call.session.userId == null && call.session.visitor == null) return fail("Önce giriş yapmalısınız.");
        return ok("accessKey", accessKey(store, roomName, call.session));
    }

    /**
     * One chunk of a raw upload (Content-Range bytes a-b/total, Session-ID); the last one makes
     * the video from the fields on its URL.
     */
    private Object uploadChunk(Call call) throws Exception {
        String session = call.header("Session-ID");
        String[] range = String.valueOf(call.header("Content-Range")).replace("bytes ", "").split("[-/]");
        if (session == null || range.length != 3) return fail("Eksik yükleme başlığı.");
        ByteArrayOutputStream data = uploads.computeIfAbsent(session, k -> new ByteArrayOutputStream());
        if (Long.parseLong(range[0]) != data.size()) return fail("Parça sırası bozuk.");
        data.write(call.body);
        if (Long.parseLong(range[1]) + 1 < Long.parseLong(range[2])) return ok("received", data.size());
        uploads.remove(session);
        JsonObject user = call.session.userId != null ? store.user(call.session.userId) : store.find("users", "userName", call.p("userName"));
        JsonObject channel = store.channel(call.p("channelId"));
        if (user == null || channel == null || !store.isAdmin(channel, s(user, "userId"))) return fail("Bu kanala video yükleyemezsiniz.");
        String id = store.newId();
        store.add("videos", obj("videoId", id, "videoName", call.p("videoName", "Video " + id), "videoDesc", "", "videoThumb", Store.image("video-" + id),
                "videoLength", "00:00", "videoPublishedDate", Store.now(), "channelId", s(channel, "channelId"),
                "videoCategoryId", call.p("categoryId", s(channel, "categoryId")), "ownerId", s(user, "userId"), "videoViews", 0,
                "privacy", call.p("videoAccess", "every"), "size", data.size()));
        return ok("videoId", id);
    }
}
