package soldevia.web.tv.server;

import static soldevia.web.tv.server.BackendServer.fail;
import static soldevia.web.tv.server.BackendServer.obj;
import static soldevia.web.tv.server.BackendServer.ok;
import static soldevia.web.tv.server.Store.array;
import static soldevia.web.tv.server.Store.page;
import static soldevia.web.tv.server.Store.s;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import soldevia.web.tv.server.BackendServer.Call;

/**
 * Accounts and logins (site, Facebook, Twitter), settings, user pages, friendship, messages,
 * notifications, statistics, countries and push registration.
 */
final class AccountApi extends BackendServer.Area {

    AccountApi(BackendServer server) {
        super(server);
        on("register", this::register);
        on("login", this::login);
        on("loginWithFacebook", call -> socialLogin(call, "fbId"));
        on("registerWithFacebook", call -> socialLogin(call, "fbId"));
        on("loginWithTwitter", call -> socialLogin(call, "twitterId"));
        on("registerWithTwitter", call -> socialLogin(call, "twitterId"));
        on("logout", call -> {
            call.session.userId = null;
            return ok();
        });
        on("settings", this::settings);
        on("getUserDetail", call -> store.user(call.p("userId")) == null ? fail("Kullanıcı bulunamadı.")
                : ok("user", store.userInfo(store.user(call.p("userId")), call.session.userId)));
        on("getUserInfo", call -> me(call) == null ? fail("Giriş yapmalısınız.") : ok("user", store.userInfo(me(call), call.session.userId)));
        on("getUserFriendList", call -> ok("friendList", page(store.userInfos(store.friendsOf(call.p("userId", call.session.userId)),
                call.session.userId), call.i("page", 1), call.i("size", 30), 1)));
        on("getFriendRequestList", this::friendRequests);
        on("sendFriendRequest", this::sendFriendRequest);
        on("friendAccept", call -> answerFriendRequest(call, true));
        on("friendReject", call -> answerFriendRequest(call, false));
        on("deleteFriend", call -> {
            store.friends.remove(Store.pairKey(call.session.userId + "", call.p("userId", "")));
            return ok();
        });
        on("sendMessageToUser", this::sendMessage);
        on("messageList", call -> ok("messageList", array(store.where("messages", m -> s(m, "toUserId").equals(call.session.userId)))));
        on("getNotificationList", call -> ok("notificationList",
                array(store.where("notifications", n -> s(n, "userId").equals(call.session.userId)))));
        on("getStatisticList", this::statistics);
        on("getCountryList", call -> ok("countryList", store.list("countries")));
        // The device is known by its push token; its user is the session's, if any.
        on("push-notification/register", call -> {
            JsonObject device = store.find("devices", "token", call.p("token"));
            if (device == null) device = store.add("devices", obj("token", call.p("token")));
            device.addProperty("platform", call.p("platform"));
            device.addProperty("userId", call.session.userId);
            return ok();
        });
    }

    private JsonObject me(Call call) {
        return store.user(call.session.userId);
    }

    // ---------------------------------------------------------------------------------------------
    // Registration and login

    private Object register(Call call) {
        String userName = call.p("userName", "").trim();
        String email = call.p("email", "").trim();
        if (userName.isEmpty() || email.isEmpty() || call.p("password", "").length() < 6) {
            return fail("Kullanıcı adı, e-posta ve en az 6 karakterli bir şifre gerekli.");
        }
        if (store.find("users", "userName", userName) != null || store.find("users", "userEmail", email) != null) {
            return fail("Bu kullanıcı adı ya da e-posta zaten kayıtlı.");
        }
        JsonObject user = newUser(userName, userName, email, null);
        user.addProperty("password", call.p("password"));
        call.session.userId = s(user, "userId");
        BackendServer.renewCookie(call);
        return ok("user", store.userInfo(user, s(user, "userId")), "channelList", new ArrayList<>());
    }

    private JsonObject newUser(String userName, String fullName, String email, String avatar) {
        String id = store.newId();
        return store.add("users", obj("userId", id, "userName", userName, "userFullName", fullName, "userEmail", email,
                "userAvatar", avatar != null ? avatar : Store.image("user-" + id), "userCoverPhoto", Store.image("cover-user-" + id)));
    }

    private Object login(Call call) {
        String name = call.p("userName", "");
        JsonObject user = store.find("users", "userName", name);
        if (user == null) user = store.find("users", "userEmail", name);
        if (user == null || !call.p("password", "").equals(s(user, "password"))) {
            return fail("Kullanıcı adı veya şifre hatalı.");
        }
        return loggedIn(call, user);
    }

    /**
     * Finds the account by the network's id (idField) or makes one from the fields sent.
     */
    private Object socialLogin(Call call, String idField) {
        if (call.p(idField, "").isEmpty()) return fail("Hesap bilgisi alınamadı.");
        JsonObject user = store.find("users", idField, call.p(idField));
        if (user == null) {
            String userName = call.p("userName", (idField.equals("fbId") ? "fb_" : "tw_") + call.p(idField));
            user = newUser(userName, call.p("fullName", userName), call.p("email", ""), call.p("profileImage"));
            user.addProperty(idField, call.p(idField));
        }
        return loggedIn(call, user);
    }

    /**
     * Starts the session. A room name asks for the room's access key too.
     */
    private JsonObject loggedIn(Call call, JsonObject user) {
        String userId = s(user, "userId");
        call.session.userId = userId;
        BackendServer.renewCookie(call);
        JsonObject answer = ok("userInfo", store.userInfo(user, userId),
                "channelList", store.channelItems(store.where("channels", c -> userId.equals(s(c, "ownerId"))), userId));
        String roomName = call.p("roomName", "");
        if (!roomName.isEmpty()) {
            answer.addProperty("accessKey", LiveApi.accessKey(store, roomName, call.session));
        }
        return answer;
    }

    // ---------------------------------------------------------------------------------------------
    // Settings

    private static final String[][] RENAMED = {{"showBirthdate", "showBirthDate"}, {"relationship", "relationShip"}};

    /**
     * group/key/action as API.settings sends them; "update" writes the fields sent, and every
     * answer carries the group as it now is (a channel's update only its success).
     */
    private Object settings(Call call) {
        if (me(call) == null) return fail("Giriş yapmalısınız.");
        String group = call.p("group", ""), key = call.p("key", "");
        boolean update = "update".equals(call.p("action"));
        if (group.equals("channel")) return ChannelApi.channelSettings(store, call, key, update);
        JsonObject mine = store.settingsOf(call.session.userId);
        if (group.equals("account")) {
            JsonObject data = mine.getAsJsonObject("userData");
            if (update && key.equals("password")) {
                if (!call.p("password", "").equals(s(me(call), "password"))) return fail("Mevcut şifreniz hatalı.");
                if (call.p("newPassword", "").length() < 8 || !call.p("newPassword").equals(call.p("newPasswordVerify"))) {
                    return fail("Yeni şifre en az 8 karakter olmalı ve tekrarıyla aynı olmalı.");
                }
                me(call).addProperty("password", call.p("newPassword"));
            } else if (update && key.equals("name")) {
                data.addProperty("userFullName", call.p("userFullName", s(data, "userFullName")));
                me(call).addProperty("userFullName", s(data, "userFullName"));
            } else if (update && key.equals("mail")) {
                data.addProperty("secondEmail", call.p("secondEmail", ""));
            }
            return ok("userData", data);
        }
        if (!mine.has(key)) return fail("Bilinmeyen ayar: " + key);
        JsonObject part = mine.getAsJsonObject(key);
        if (update) {
            for (Map.Entry<String, String> field : call.fields.entrySet()) {
                String name = field.getKey();
                for (String[] renamed : RENAMED) if (renamed[0].equals(name)) name = renamed[1];
                if (part.has(name)) part.addProperty(name, field.getValue());
            }
        }
        return ok(key, part);
    }

    // ---------------------------------------------------------------------------------------------
    // Friendship and messages

    private Object friendRequests(Call call) {
        List<String> senders = new ArrayList<>();
        for (String request : store.friendRequests) {
            String[] fromTo = request.split(">");
            if (fromTo[1].equals(call.session.userId)) senders.add(fromTo[0]);
        }
        return ok("friendRequest", page(store.userInfos(senders, call.session.userId), call.i("page", 1), call.i("size", 30), 1));
    }

    private Object sendFriendRequest(Call call) {
        String to = call.p("userId", "");
        if (me(call) == null || store.user(to) == null || to.equals(call.session.userId)) return fail("İstek gönderilemedi.");
        if (store.friendRequests.contains(to + ">" + call.session.userId)) {
            store.friendRequests.remove(to + ">" + call.session.userId);
            store.friends.add(Store.pairKey(to, call.session.userId));
        } else {
            store.friendRequests.add(call.session.userId + ">" + to);
            store.notify(to, "2", "requestFriendshipAction", s(me(call), "userFullName") + " size arkadaşlık isteği gönderdi.",
                    call.session.userId, s(me(call), "userAvatar"));
        }
        return ok();
    }

    /**
     * Accepting or rejecting a request from userId to me; rejecting also withdraws my request to
     * userId.
     */
    private Object answerFriendRequest(Call call, boolean accept) {
        String other = call.p("userId", "");
        boolean asked = store.friendRequests.remove(other + ">" + call.session.userId);
        if (!accept) {
            return store.friendRequests.remove(call.session.userId + ">" + other) || asked ? ok() : fail("İstek bulunamadı.");
        }
        if (!asked) return fail("İstek bulunamadı.");
        store.friends.add(Store.pairKey(other, call.session.userId));
        return ok();
    }

    private Object sendMessage(Call call) {
        if (me(call) == null || store.user(call.p("userId")) == null || call.p("message", "").isEmpty()) return fail("Mesaj gönderilemedi.");
        store.message(call.p("userId"), me(call), call.p("message"));
        return ok();
    }

    /**
     * The views and the income (price times followers of paid channels) of my channels.
     */
    private Object statistics(Call call) {
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject channel : store.where("channels", c -> s(c, "ownerId").equals(call.session.userId))) {
            JsonObject item = store.channelItem(channel, call.session.userId);
            double price = store.earning(channel).get("price").getAsDouble();
            String id = s(channel, "channelId");
            items.add(obj("statisticId", "views-" + id, "statisticTitle", s(channel, "channelTitle"), "statisticType", "channelViews",
                    "statisticRatio", s(item, "channelViews"), "statisticDate", Store.now()));
            items.add(obj("statisticId", "income-" + id, "statisticTitle", s(channel, "channelTitle"), "statisticType", "channelIncome",
                    "statisticPrice", String.valueOf(price * store.followerIds(id, "1").size()), "statisticDate", Store.now()));
        }
        return ok("statisticList", items);
    }
}
