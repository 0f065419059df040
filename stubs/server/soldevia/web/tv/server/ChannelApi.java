package soldevia.web.tv.server;

import static soldevia.web.tv.server.BackendServer.fail;
import static soldevia.web.tv.server.BackendServer.obj;
import static soldevia.web.tv.server.BackendServer.ok;
import static soldevia.web.tv.server.Store.page;
import static soldevia.web.tv.server.Store.s;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import soldevia.web.tv.server.BackendServer.Call;

/**
 * Channels: lists, pages, membership and follow requests, admins, status, creation, settings and
 * the channel images.
 */
final class ChannelApi extends BackendServer.Area {

    ChannelApi(BackendServer server) {
        super(server);
        on("getChannelList", this::channelList);
        on("getChannelsByCategory", this::channelsInCategory);
        on("getChannelDetails", call -> channel(call) == null ? fail("Kanal bulunamadı.")
                : ok("channelInfo", store.channelItem(channel(call), call.session.userId)));
        on("channelHomePage", this::channelHome);
        on("getChannelUserCounts", this::userCounts);
        on("getAdminList", call -> users(call, new ArrayList<>(store.adminsOf(call.p("channelId")))));
        on("getMemberList", call -> users(call, store.followerIds(call.p("channelId", ""), "1")));
        on("getFollowingRequestList", call -> users(call, store.followerIds(call.p("channelId", ""), "0")));
        on("setFollowingRequestResponse", this::answerRequest);
        on("setAdmin", call -> admin(call, true));
        on("removeAdmin", call -> admin(call, false));
        on("setChannelJoin", this::join);
        on("followChannel", this::join);
        on("changeChannelActiveStatus", call -> {
            if (!owned(call)) return fail("Bu kanal sizin değil.");
            channel(call).addProperty("channelIsActive", "1".equals(call.p("status")) ? "1" : "0");
            return ok();
        });
        on("createChannel", this::createChannel);
        on("getUserChannelList", call -> ok("channelList", store.channelItems(page(store.where("channels",
                c -> s(c, "ownerId").equals(call.p("userId", call.session.userId))), call.i("page", 0), call.i("size", 30), 0), call.session.userId)));
        on("getUserFollowChannelList", call -> ok("channelList", store.channelItems(page(store.where("channels",
                c -> "1".equals(store.followersOf(s(c, "channelId")).get(call.p("userId")))), call.i("page", 1), call.i("size", 30), 1), call.session.userId)));
        on("getChannelIdFromSource", call -> {
            JsonObject channel = store.find("channels", "channelName", call.p("channelName"));
            return channel == null ? fail("Kanal bulunamadı.") : ok("channelId", s(channel, "channelId"));
        });
        on("getChannelDetailSettings", call -> !owned(call) ? fail("Bu kanal sizin değil.") : ok("channelDetailSettings",
                obj("channelName", s(channel(call), "channelTitle"), "channelDesc", s(channel(call), "description"), "tag", s(channel(call), "tags"))));
        on("sendMessage", this::messageToChannel);
        on("uploadChannelCoverPhoto", call -> image(call, managed(call) ? channel(call) : null, "channelCoverPhoto"));
        on("uploadChannelLogo", call -> image(call, managed(call) ? channel(call) : null, "channelLogo"));
        on("uploadUserCoverPhoto", call -> image(call, store.user(call.session.userId), "userCoverPhoto"));
        on("uploadUserLogo", call -> image(call, store.user(call.session.userId), "userAvatar"));
    }

    private JsonObject channel(Call call) {
        return store.channel(call.p("channelId"));
    }

    private boolean owned(Call call) {
        return channel(call) != null && store.isOwner(channel(call), call.session.userId);
    }

    private boolean managed(Call call) {
        return channel(call) != null && store.isAdmin(channel(call), call.session.userId);
    }

    /** {channelInfo: ChannelItem} for each channel. */
    private List<JsonObject> channelInfos(List<JsonObject> channels, String viewer) {
        List<JsonObject> infos = new ArrayList<>();
        for (JsonObject channel : channels) infos.add(obj("channelInfo", store.channelItem(channel, viewer)));
        return infos;
    }

    private JsonObject categoryChannels(JsonObject category, List<JsonObject> channels, String viewer) {
        return obj("categoryId", s(category, "categoryId"), "categoryName", s(category, "categoryName"), "channelList", channelInfos(channels, viewer));
    }

    /**
     * Each category with its channels; categoryId empty means all categories, paged.
     */
    private Object channelList(Call call) {
        String categoryId = call.p("categoryId", "");
        List<JsonObject> items = new ArrayList<>();
        List<JsonObject> categories = store.where("categories", c -> categoryId.isEmpty() || categoryId.equals(s(c, "categoryId")));
        for (JsonObject category : page(categories, call.i("page", 1), call.i("size", 10), 1)) {
            List<JsonObject> channels = store.where("channels", c -> s(c, "categoryId").equals(s(category, "categoryId")));
            if (!channels.isEmpty()) items.add(categoryChannels(category, channels, call.session.userId));
        }
        return ok("categoryList", items);
    }

    private Object channelsInCategory(Call call) {
        JsonObject category = store.find("categories", "categoryId", call.p("categoryId"));
        if (category == null) return fail("Kategori bulunamadı.");
        List<JsonObject> channels = store.where("channels", c -> s(c, "categoryId").equals(call.p("categoryId")));
        return ok("categoryList", categoryChannels(category, page(channels, call.i("page", 1), call.i("size", 15), 1), call.session.userId));
    }

    /**
     * typeId 0: the channel's videos, newest first; 1: its live broadcast.
     */
    private Object channelHome(Call call) {
        JsonObject channel = channel(call);
        if (channel == null) return fail("Kanal bulunamadı.");
        List<JsonObject> items = new ArrayList<>();
        if ("1".equals(call.p("typeId"))) {
            if (channel.has("broadcastUrl") && call.i("page", 1) <= 1) {
                items.add(Store.feedItem("broadcast", store.broadcastItem(channel, call.session.userId)));
            }
        } else {
            items.addAll(store.videoFeed(store.videosOf(s(channel, "channelId")), call.i("page", 1), 10, call.session.userId));
        }
        return ok("items", items);
    }

    private Object userCounts(Call call) {
        JsonObject channel = channel(call);
        if (channel == null) return fail("Kanal bulunamadı.");
        String id = s(channel, "channelId");
        return ok("userCount", obj("pendingRequest", store.followerIds(id, "0").size(),
                "admin", store.adminsOf(id).size(), "member", store.followerIds(id, "1").size()),
                "channelIsAdmin", store.isAdmin(channel, call.session.userId), "channelIsOwner", store.isOwner(channel, call.session.userId));
    }

    private Object users(Call call, List<String> userIds) {
        JsonObject channel = channel(call);
        if (channel == null) return fail("Kanal bulunamadı.");
        List<JsonObject> users = new ArrayList<>();
        for (JsonObject user : store.userInfos(userIds, call.session.userId)) {
            user.addProperty("channelIsAdmin", store.isAdmin(channel, s(user, "userId")));
            users.add(user);
        }
        return ok("users", page(users, call.i("page", 1), call.i("size", 5), 1), "count", users.size(),
                "isAdmin", store.isAdmin(channel, call.session.userId), "channelIsOwner", store.isOwner(channel, call.session.userId));
    }

    /**
     * accept makes a waiting user a member, reject drops the request or the membership, block
     * keeps the user out.
     */
    private Object answerRequest(Call call) {
        if (!managed(call)) return fail("Bu kanalı yönetemezsiniz.");
        Map<String, String> followers = store.followersOf(call.p("channelId"));
        String userId = call.p("userId", "");
        switch (call.p("action", "")) {
            case "accept":
                if (!"0".equals(followers.get(userId))) return fail("İstek bulunamadı.");
                followers.put(userId, "1");
                break;
            case "block":
                followers.put(userId, "2");
                break;
            default:
                followers.remove(userId);
                store.adminsOf(call.p("channelId")).remove(userId);
        }
        return ok();
    }

    private Object admin(Call call, boolean grant) {
        if (!owned(call) || store.user(call.p("userId")) == null) return fail("Bu kanalı yönetemezsiniz.");
        if (grant) {
            store.adminsOf(call.p("channelId")).add(call.p("userId"));
        } else {
            store.adminsOf(call.p("channelId")).remove(call.p("userId"));
        }
        return ok();
    }

    /**
     * join follows an open channel at once and asks to join a closed one; cancel leaves.
     */
    private Object join(Call call) {
        JsonObject channel = channel(call);
        if (channel == null || call.session.userId == null) return fail("Kanala katılmak için giriş yapmalısınız.");
        Map<String, String> followers = store.followersOf(s(channel, "channelId"));
        if ("2".equals(followers.get(call.session.userId))) return fail("Bu kanala katılamazsınız.");
        if ("cancel".equals(call.p("action"))) {
            followers.remove(call.session.userId);
        } else if (!followers.containsKey(call.session.userId)) {
            followers.put(call.session.userId, "every".equals(s(channel, "channelPrivacy")) ? "1" : "0");
            store.notify(s(channel, "ownerId"), "9", "userJoinedChannelByUser", s(store.user(call.session.userId), "userFullName")
                    + " kanalınıza katıldı.", s(channel, "channelId"), s(channel, "channelLogo"));
        }
        return ok("followersCount", String.valueOf(store.followerIds(s(channel, "channelId"), "1").size()));
    }

    /**
     * The name is the channel's address, so it is unique and without spaces.
     */
    private Object createChannel(Call call) {
        String name = call.p("channelName", "").trim().toLowerCase();
        if (call.session.userId == null) return fail("Kanal açmak için giriş yapmalısınız.");
        if (!name.matches("[a-z0-9_-]{3,30}")) return fail("Kanal adı 3-30 harf, rakam, - ya da _ olmalı.");
        if (store.find("channels", "channelName", name) != null) return fail("Bu kanal adı alınmış.");
        String id = store.newId();
        JsonObject channel = store.add("channels", obj("channelId", id, "channelName", name, "channelTitle", call.p("channelTitle", name),
                "ownerId", call.session.userId, "categoryId", call.p("categoryId", ""), "channelPrivacy", "every", "channelIsActive", "1",
                "channelLogo", Store.image("logo-" + id), "channelCoverPhoto", Store.image("cover-" + id), "description", "", "tags", "",
                "languageId", "2", "channelMode", "video", "chat", "1"));
        return ok("channel", store.channelItem(channel, call.session.userId));
    }

    private Object messageToChannel(Call call) {
        JsonObject channel = channel(call);
        JsonObject me = store.user(call.session.userId);
        if (channel == null || me == null || call.p("message", "").isEmpty()) return fail("Mesaj gönderilemedi.");
        store.message(s(channel, "ownerId"), me, call.p("message"));
        return ok();
    }

    /** The image sent becomes field of target (the channel or the user); a null target may not upload. */
    private Object image(Call call, JsonObject target, String field) {
        if (target == null || !call.files.containsKey("image")) return fail("Resim yüklenemedi.");
        String url = server.storeImage(call.files.get("image"), field + "-" + store.newId() + ".png");
        target.addProperty(field, url);
        return ok("imageUrl", url);
    }

    // ---------------------------------------------------------------------------------------------
    // Channel settings (the "channel" group of the settings endpoint)

    private static final String[] SOCIAL = {"fbUrl", "twUrl", "insUrl", "liUrl", "webUrl"};

    /**
     * key general, contentSettings, earningSettings or social; an update writes the fields sent
     * and answers with its success only: the settings screen takes every answer as the group's
     * list, and a free price type put back before the price is set would send its update again.
     */
    static Object channelSettings(Store store, Call call, String key, boolean update) {
        JsonObject answer = channelGroup(store, call, key, update);
        return update && answer.get("success").getAsBoolean() ? ok() : answer;
    }

    private static JsonObject channelGroup(Store store, Call call, String key, boolean update) {
        JsonObject channel = store.channel(call.p("channelId"));
        if (channel == null || !store.isAdmin(channel, call.session.userId)) return fail("Bu kanalı yönetemezsiniz.");
        switch (key) {
            case "general": {
                if (update) {
                    if (call.p("channelFullName") != null) channel.addProperty("channelTitle", call.p("channelFullName"));
                    for (String field : new String[] {"categoryId", "languageId", "channelMode", "channelPrivacy", "chat"}) {
                        if (call.p(field) != null) channel.addProperty(field, call.p(field));
                    }
                }
                JsonObject category = store.find("categories", "categoryId", s(channel, "categoryId"));
                return ok("generalChannelSettings", obj("categoryId", s(channel, "categoryId"), "categoryName", s(category, "categoryName"),
                        "channelFullName", s(channel, "channelTitle"), "languageId", s(channel, "languageId"), "channelLanguage", s(channel, "languageId"),
                        "channelMode", s(channel, "channelMode"), "channelPrivacy", s(channel, "channelPrivacy"), "chat", s(channel, "chat")));
            }
            case "contentSettings":
                for (String field : new String[] {"description", "tags"}) {
                    if (update && call.p(field) != null) channel.addProperty(field, call.p(field));
                }
                return ok("contentInfo", obj("description", s(channel, "description"), "tags", s(channel, "tags")));
            case "earningSettings": {
                JsonObject earning = store.earning(channel);
                if (update) {
                    if (call.p("price") != null) earning.addProperty("price", Double.parseDouble(call.p("price", "0").replace(',', '.')));
                    if (call.p("paymentTypeNumber") != null) earning.addProperty("paymentTypeNumber", call.p("paymentTypeNumber"));
                    if (call.p("paymentType") != null) earning.addProperty("paymentType", call.p("paymentType"));
                    earning.addProperty("isLive", "live".equals(s(earning, "paymentType")));
                    earning.addProperty("isFree", "1".equals(call.p("isDelete")) || earning.get("price").getAsDouble() <= 0);
                    if ("1".equals(call.p("isDelete"))) earning.addProperty("price", 0.0);
                }
                return ok("earningSettings", earning);
            }
            case "social": {
                JsonObject social = channel.has("social") ? channel.getAsJsonObject("social") : new JsonObject();
                for (String field : SOCIAL) if (update && call.p(field) != null) social.addProperty(field, call.p(field));
                channel.add("social", social);
                return ok("socialMediaInfo", social);
            }
            default:
                return fail("Bilinmeyen ayar: " + key);
        }
    }
}
