/*
 * Serves the content requests of the app from in-memory JSON records: the constructor binds each
 * request name to a handler through on(), and every handler reads its parameters and the session's
 * userId from the Call, reads or changes records in the shared store (videos, comments, likes,
 * history, playlists) and answers with an ok or fail object. Several names share one handler, and
 * playlist changes first pass through mine(), which yields the playlist only when the caller owns
 * it. Some answers are fixed in this stub: checkVersion always gives "1.0", reportVideo only
 * checks that the video exists and keeps nothing, and endVideoWatch and returnParameters ignore
 * their input and answer "OK".
 */
package soldevia.web.tv.server;

import static soldevia.web.tv.server.BackendServer.fail;
import static soldevia.web.tv.server.BackendServer.obj;
import static soldevia.web.tv.server.BackendServer.ok;
import static soldevia.web.tv.server.Store.array;
import static soldevia.web.tv.server.Store.page;
import static soldevia.web.tv.server.Store.s;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import soldevia.web.tv.server.BackendServer.Call;

/**
 * The home feed, categories, videos, comments, likes, search, watch history, playlists, reports
 * and the analytics counters.
 */
final class ContentApi extends BackendServer.Area {

    ContentApi(BackendServer server) {
        super(server);
        on("feed", this::feed);
        on("getCategories", this::categories);
        on("getVideoCategories", this::categories);
        on("getBroadcastCategories", this::categories);
        on("getMainCategories", this::mainCategories);
        on("getVideosByCategory", this::videosByCategory);
        on("getVideoDetail", this::videoDetail);
        on("getComments", call -> ok("commentItems", comments(call.p("videoId"), "", call.session.userId)));
        on("postComment", this::postComment);
        on("setLike", this::like);
        on("search", this::search);
        on("userHistory", this::history);
        on("deleteUserHistory", this::deleteHistory);
        on("getPlaylists", this::playlists);
        on("getPlaylistDetail", this::playlistDetail);
        on("createPlaylist", this::createPlaylist);
        on("getPlaylistForEdit", this::playlistForEdit);
        on("editPlaylist", this::editPlaylist);
        on("deletePlaylist", call -> {
            JsonObject playlist = mine(call);
            if (playlist == null) return fail("Playlist bulunamadı.");
            store.remove("playlists", playlist);
            return ok();
        });
        on("addVideoToPlaylist", this::addVideo);
        on("removeVideoFromPlaylist", call -> {
            JsonObject playlist = mine(call);
            if (playlist == null) return fail("Playlist bulunamadı.");
            playlist.getAsJsonArray("videos").remove(JsonParser.parseString('"' + call.p("videoId", "") + '"'));
            return ok();
        });
        on("updateRanks", this::updateRanks);
        on("setPlaylistVideoRank", this::updateRanks);
        on("makeChannelPlaylist", this::makeChannelPlaylist);
        on("getReportTypeList", call -> ok("reportList", store.list("reportTypes")));
        on("reportVideo", call -> store.video(call.p("videoId")) == null ? fail("Video bulunamadı.") : ok("message", "Bildiriminiz alındı."));
        on("getVideoIdFromSource", call -> store.video(call.p("source")) == null ? fail("Video bulunamadı.") : ok("videoId", call.p("source")));
        on("checkVersion", call -> ok("version", "1.0"));
        on("/analytics/firstEnter", call -> {
            JsonObject video = store.video(call.p("videoId"));
            if (video != null) video.addProperty("videoViews", video.get("videoViews").getAsInt() + 1);
            return "OK";
        });
        on("/analytics/endVideoWatch", call -> "OK");
        on("returnParameters", call -> "OK");
    }

    /**
     * Newest videos first; the first page also holds the live broadcasts (on top), channels to
     * follow and people to meet.
     */
    private Object feed(Call call) {
        String viewer = call.session.userId;
        List<JsonObject> items = store.videoFeed(store.list("videos"), call.i("page", 1), call.i("size", 10), viewer);
        if (call.i("page", 1) <= 1) {
            List<JsonObject> channels = store.where("channels", c -> "3".equals(store.followStatus(c, viewer)));
            if (!channels.isEmpty()) {
                items.add(Math.min(2, items.size()), Store.feedItem("recommedChannels", store.channelItems(channels, viewer)));
            }
            List<String> people = new ArrayList<>();
            for (JsonObject user : store.list("users")) {
                if (viewer != null && !s(user, "userId").equals(viewer) && !store.areFriends(viewer, s(user, "userId"))) people.add(s(user, "userId"));
            }
            if (!people.isEmpty()) {
                items.add(Math.min(4, items.size()), Store.feedItem("recommedUsers", store.userInfos(people, viewer)));
            }
            for (JsonObject channel : store.where("channels", c -> c.has("broadcastUrl"))) {
                items.add(0, Store.feedItem("broadcast", store.broadcastItem(channel, viewer)));
            }
        }
        return ok("items", items);
    }

    private Object categories(Call call) {
        List<JsonObject> categories = store.list("categories");
        return ok("items", categories, "count", categories.size());
    }

    private Object mainCategories(Call call) {
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject category : store.list("categories")) {
            String id = s(category, "categoryId");
            List<JsonObject> videos = new ArrayList<>();
            for (JsonObject video : store.where("videos", v -> id.equals(s(v, "videoCategoryId")))) {
                videos.add(store.videoItem(video, call.session.userId, null));
            }
            items.add(obj("categoryInfo", category, "videoList", videos,
                    "channelList", store.channelItems(store.where("channels", c -> id.equals(s(c, "categoryId"))), call.session.userId)));
        }
        return ok("categories", items);
    }

    private Object videosByCategory(Call call) {
        List<JsonObject> videos = new ArrayList<>();
        List<JsonObject> inCategory = store.where("videos", v -> call.p("categoryId", "").equals(s(v, "videoCategoryId")));
        for (JsonObject video : page(inCategory, call.i("page", 1), call.i("size", 10), 1)) {
            videos.add(obj("video", store.videoItem(video, call.session.userId, null)));
        }
        return ok("videos", videos);
    }

    /**
     * A paid channel's video, for anyone but its owner and those who bought the channel, carries
     * its price instead of being watched.
     */
    private Object videoDetail(Call call) {
        JsonObject video = store.video(call.p("videoId"));
        if (video == null) return fail("Video bulunamadı.");
        String viewer = call.session.userId;
        JsonObject item = store.videoItem(video, viewer, store.playlist(call.p("playlistId")));
        JsonObject channel = store.channel(s(video, "channelId"));
        JsonObject earning = store.earning(channel);
        if (!earning.get("isFree").getAsBoolean() && !store.isOwner(channel, viewer)
                && !store.purchases.contains(viewer + "|channel|" + s(channel, "channelId"))) {
            item.add("priceInfo", priceInfo(earning, "channel", s(channel, "channelId")));
        } else {
            store.remember(viewer, "watchVideo", s(video, "videoId"), null, s(video, "videoName"));
        }
        return ok("video", item);
    }

    // ---------------------------------------------------------------------------------------------
    // Comments and likes

    private List<JsonObject> comments(String videoId, String parentId, String viewer) {
        JsonObject video = store.video(videoId);
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject comment : store.where("comments", c -> s(c, "videoId").equals(videoId) && parentId.equals(s(c, "parentId")))) {
            JsonObject sender = store.user(s(comment, "userId"));
            items.add(obj("commentId", s(comment, "commentId"), "commentSenderId", s(sender, "userId"),
                    "commentSenderLogo", s(sender, "userAvatar"), "commentSenderName", s(sender, "userFullName"),
                    "commentText", s(comment, "text"), "commentAddedTime", s(comment, "time"),
                    "commentStates", obj("videoOwner", video != null && s(video, "ownerId").equals(viewer), "commentOwner", s(sender, "userId").equals(viewer)),
                    "commentReplies", comments(videoId, s(comment, "commentId"), viewer)));
        }
        return items;
    }

    private Object postComment(Call call) {
        JsonObject video = store.video(call.p("videoId"));
        String text = call.p("text", "").trim();
        if (call.session.userId == null) return fail("Yorum yapmak için giriş yapmalısınız.");
        if (video == null || text.isEmpty()) return fail("Yorum boş olamaz.");
        store.add("comments", obj("commentId", store.newId(), "videoId", s(video, "videoId"), "userId", call.session.userId,
                "parentId", call.p("parentId", ""), "text", text, "time", Store.now()));
        store.remember(call.session.userId, "comment", s(video, "videoId"), null, text);
        return ok();
    }

    /**
     * The same vote again takes it back.
     */
    private Object like(Call call) {
        String videoId = call.p("videoId"), type = call.p("type", "");
        if (call.session.userId == null) return fail("Giriş yapmalısınız.");
        if (store.video(videoId) == null || !(type.equals("like") || type.equals("dislike"))) return fail("Geçersiz istek.");
        Map<String, String> votes = store.likes.computeIfAbsent(videoId, k -> new java.util.HashMap<>());
        if (type.equals(votes.get(call.session.userId))) {
            votes.remove(call.session.userId);
        } else {
            votes.put(call.session.userId, type);
            if (type.equals("like")) store.remember(call.session.userId, "like", videoId, null, s(store.video(videoId), "videoName"));
        }
        return ok("likeCounts", store.likeInfo(videoId, call.session.userId));
    }

    private static boolean matches(JsonObject item, String keyword, String... keys) {
        for (String key : keys) {
            if (s(item, key) != null && s(item, key).toLowerCase().contains(keyword.toLowerCase())) return true;
        }
        return false;
    }

    private Object search(Call call) {
        String keyword = call.p("keyword", ""), viewer = call.session.userId;
        List<JsonObject> results = new ArrayList<>();
        switch (call.p("type", "")) {
            case "channel":
                for (JsonObject c : store.where("channels", c -> matches(c, keyword, "channelName", "channelTitle"))) {
                    results.add(obj("channel", store.channelItem(c, viewer)));
                }
                break;
            case "user":
                for (JsonObject u : store.where("users", u -> matches(u, keyword, "userName", "userFullName"))) {
                    results.add(obj("users", store.userInfo(u, viewer)));
                }
                break;
            default:
                for (JsonObject v : store.where("videos", v -> matches(v, keyword, "videoName", "videoDesc"))) {
                    results.add(obj("videos", store.videoInfo(v)));
                }
        }
        store.remember(viewer, "search", null, keyword, keyword);
        return ok("resultList", results);
    }

    // ---------------------------------------------------------------------------------------------
    // Watch history

    private Object history(Call call) {
        if (call.session.userId == null) return fail("Geçmişi görmek için giriş yapmalısınız.");
        List<JsonObject> mine = store.where("history", h -> call.session.userId.equals(s(h, "userId"))
                && call.p("behaviourType", "").equals(s(h, "behaviourType")));
        Collections.reverse(mine);
        List<JsonObject> usages = new ArrayList<>();
        for (JsonObject line : page(mine, call.i("page", 0), call.i("size", 10), 0)) {
            JsonObject video = store.video(s(line, "videoId"));
            usages.add(obj("keyword", s(line, "keyword"), "videoInfo", video != null ? store.videoInfo(video) : null,
                    "shareInfo", video != null ? Store.shareInfo(s(video, "videoName"), store.videoLink(video)) : null,
                    "userBehaviour", obj("behaviourId", s(line, "behaviourId"), "behaviourType", s(line, "behaviourType"),
                            "behaviourDescription", s(line, "behaviourDescription"), "behaviourDate", s(line, "behaviourDate"))));
        }
        // A page past the end leaves the list out, which the history tab reads as the end (an empty
        // list there would replace the rows it holds with its empty state).
        return usages.isEmpty() ? ok() : ok("historyList", usages);
    }

    /**
     * Without a behaviourId every line of the type goes.
     */
    private Object deleteHistory(Call call) {
        for (JsonObject line : store.where("history", h -> call.session.userId != null && call.session.userId.equals(s(h, "userId"))
                && call.p("behaviourType", "").equals(s(h, "behaviourType")))) {
            if (call.p("behaviourId", "").isEmpty() || call.p("behaviourId").equals(s(line, "behaviourId"))) store.remove("history", line);
        }
        return ok();
    }

    // ---------------------------------------------------------------------------------------------
    // Playlists

    /** The caller's own playlist named by playlistId. */
    private JsonObject mine(Call call) {
        JsonObject playlist = store.playlist(call.p("playlistId"));
        return playlist != null && s(playlist, "userId").equals(call.session.userId) ? playlist : null;
    }

    /**
     * {type: "channel", id} or channelId: the channel's lists; otherwise userId's. Hidden lists
     * show to their owner only.
     */
    private Object playlists(Call call) {
        String viewer = call.session.userId;
        String channelId = "channel".equals(call.p("type")) ? call.p("id") : call.p("channelId");
        String userId = call.p("userId", viewer);
        List<JsonObject> lists = store.where("playlists", p -> (channelId != null ? channelId.equals(s(p, "channelId")) : s(p, "userId").equals(userId))
                && (!"hidden".equals(s(p, "privacy")) || s(p, "userId").equals(viewer)));
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject playlist : page(lists, call.i("page", 0), call.i("size", 30), 0)) items.add(store.playlistItem(playlist));
        boolean owner = channelId != null ? store.isOwner(store.channel(channelId), viewer) : userId != null && userId.equals(viewer);
        JsonObject user = store.user(userId);
        return ok(channelId != null ? "channelPlaylists" : "userPlaylists", items,
                channelId != null ? "channelPlaylistsCount" : "userPlaylistsCount", lists.size(), "isOwner", owner, "userId", userId,
                "userInfo", user != null ? store.userInfo(user, viewer) : null);
    }

    private Object playlistDetail(Call call) {
        JsonObject playlist = store.playlist(call.p("playlistId"));
        if (playlist == null) return fail("Playlist bulunamadı.");
        JsonObject answer = ok("playlistInfo", store.playlistItem(playlist),
                "videoInfo", page(store.playlistVideos(playlist), call.i("page", 0), call.i("size", 100), 0),
                "isOwner", s(playlist, "userId").equals(call.session.userId), "isFree", !playlist.has("product"));
        if (playlist.has("product")) answer.add("priceInfo", priceInfo(playlist.getAsJsonObject("product"), "playlist", s(playlist, "playlistId")));
        return answer;
    }

    /** PriceInfo of a product (type "channel" or "playlist") from its price fields. */
    private static JsonObject priceInfo(JsonObject product, String type, String typeId) {
        return obj("price", s(product, "price"), "paymentType", s(product, "paymentType"),
                "paymentTypeNumber", s(product, "paymentTypeNumber"), "type", type, "typeId", typeId);
    }

    private Object createPlaylist(Call call) {
        if (call.session.userId == null) return fail("Giriş yapmalısınız.");
        if (call.p("title", "").isEmpty()) return fail("Playlist adı boş olamaz.");
        String id = store.newId();
        store.add("playlists", obj("playlistId", id, "playlistName", call.p("title"), "description", call.p("description", ""),
                "privacy", call.p("privacy", "every"), "userId", call.session.userId, "playlistViews", "0", "videos", new JsonArray()));
        if (store.video(call.p("videoId")) != null) store.playlist(id).getAsJsonArray("videos").add(call.p("videoId"));
        return ok("playlistId", id, "message", "Playlist oluşturuldu.");
    }

    private Object playlistForEdit(Call call) {
        JsonObject playlist = mine(call);
        if (playlist == null) return fail("Playlist bulunamadı.");
        JsonObject product = playlist.has("product") ? playlist.getAsJsonObject("product") : null;
        return ok("playlist", store.playlistItem(playlist), "product", product == null ? null : obj("id", s(playlist, "playlistId"),
                "userId", call.session.userId, "price", s(product, "price"), "paymentType", s(product, "paymentType"),
                "paymentTypeNumber", s(product, "paymentTypeNumber"), "type", "playlist", "productTypeId", s(playlist, "playlistId"),
                "createDate", s(product, "createDate"), "startDate", s(product, "createDate"), "endDate", ""));
    }

    /**
     * isProduct "1" sells the playlist at price per paymentType/pTypeNumber; "0", or no price
     * above zero, makes it free.
     */
    private Object editPlaylist(Call call) {
        JsonObject playlist = mine(call);
        if (playlist == null) return fail("Playlist bulunamadı.");
        if (call.p("title", "").isEmpty()) return fail("Playlist adı boş olamaz.");
        playlist.addProperty("playlistName", call.p("title"));
        playlist.addProperty("description", call.p("description", ""));
        playlist.addProperty("privacy", call.p("privacy", s(playlist, "privacy")));
        if ("1".equals(call.p("isProduct")) && Double.parseDouble(call.p("price", "0").replace(',', '.')) > 0) {
            playlist.add("product", obj("price", call.p("price", "0"), "paymentType", call.p("paymentType", "indefinite"),
                    "paymentTypeNumber", call.p("pTypeNumber", "1"), "createDate", Store.now()));
        } else {
            playlist.remove("product");
        }
        return ok("message", "Playlist güncellendi.");
    }

    private Object addVideo(Call call) {
        JsonObject playlist = mine(call);
        if (playlist == null || store.video(call.p("videoId")) == null) return fail("Video listeye eklenemedi.");
        JsonArray videos = playlist.getAsJsonArray("videos");
        for (JsonElement id : videos) if (id.getAsString().equals(call.p("videoId"))) return ok("message", "Video zaten listede.");
        videos.add(call.p("videoId"));
        return ok("message", "Video listeye eklendi.");
    }

    /**
     * ids is the playlist's videos in their new order, as a JSON array.
     */
    private Object updateRanks(Call call) {
        JsonObject playlist = mine(call);
        if (playlist == null) return fail("Playlist bulunamadı.");
        JsonArray order = JsonParser.parseString(call.p("ids", "[]")).getAsJsonArray();
        JsonArray videos = new JsonArray();
        for (JsonElement id : order) if (playlist.getAsJsonArray("videos").contains(id)) videos.add(id);
        for (JsonElement id : playlist.getAsJsonArray("videos")) if (!videos.contains(id)) videos.add(id);
        playlist.add("videos", videos);
        return ok();
    }

    private Object makeChannelPlaylist(Call call) {
        JsonObject playlist = mine(call);
        JsonObject channel = store.channel(call.p("channelId"));
        if (playlist == null || channel == null || !store.isAdmin(channel, call.session.userId)) return fail("Playlist kanala eklenemedi.");
        playlist.addProperty("channelId", s(channel, "channelId"));
        return ok();
    }
}
