/*
 * Runs two socket.io servers that share one PKCS12 key store: one carries live chat and viewer
 * counts, the other conference signalling in its own namespace. What each connection has done is
 * kept as attributes on the client (chatKey, chatRoom, countRoom, member, calling), and chat
 * users, access keys and rooms come from the shared Store. Chat and action are ignored until login
 * has stored a key for the client, and a conference client gets a member record only from access.
 * User lists and counts are rebuilt from a room's current clients after each join, moderation step
 * or disconnect.
 */
package soldevia.web.tv.server;

import static soldevia.web.tv.server.BackendServer.map;
import static soldevia.web.tv.server.Store.s;

import com.corundumstudio.socketio.Configuration;
import com.corundumstudio.socketio.SocketIOClient;
import com.corundumstudio.socketio.SocketIONamespace;
import com.corundumstudio.socketio.SocketIOServer;
import com.google.gson.JsonObject;

import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * The socket.io servers (protocol of socket.io-client 1.x): live chat and the viewer count on
 * wc.media-app.example:8086, conference signalling on wc.media.example:8890, path and namespace
 * "/conference". Media is not relayed: an SDP offer is answered with its directions turned round, an
 * ICE candidate with itself.
 */
final class Sockets {
    private final Store store;
    private final SocketIOServer live;
    private final SocketIOServer conference;

    Sockets(BackendServer backend, String address, String keyStore, String password) throws Exception {
        this.store = backend.store;
        live = new SocketIOServer(config(address, 8086, "/socket.io", keyStore, password));
        conference = new SocketIOServer(config(address, 8890, "/conference", keyStore, password));
        chat();
        viewerCount();
        conference(conference.addNamespace("/conference"));
    }

    private static Configuration config(String address, int port, String path, String keyStore, String password) throws Exception {
        Configuration config = new Configuration();
        config.setHostname(address);
        config.setPort(port);
        config.setContext(path);
        // The last run's closed connections may still hold the port (TIME_WAIT).
        config.getSocketConfig().setReuseAddress(true);
        config.setKeyStoreFormat("PKCS12");
        config.setKeyStore(new FileInputStream(keyStore));
        config.setKeyStorePassword(password);
        return config;
    }

    void start() {
        live.start();
        conference.start();
    }

    void stop() {
        live.stop();
        conference.stop();
    }

    /** Ends the chat and viewer-count connections, which a store back at its seed knows nothing of. */
    void reset() {
        for (SocketIOClient client : live.getAllClients()) client.disconnect();
    }

    // ---------------------------------------------------------------------------------------------
    // Live chat: login(userKey, channelName), chat(text), action(userId, power) -> updatechat, users

    private static final List<String> SILENT = Arrays.asList("0", "500", "2000");
    /** The ChatSystemMessage template told to the room when a user is muted, banned or may write again. */
    private static final Map<String, Object> NOTICES = map("500", "3", "2000", "4", "1000", "5");

    private JsonObject chatUser(SocketIOClient client) {
        return client.has("chatKey") ? store.chatUsers.get((String) client.get("chatKey")) : null;
    }

    private void sendUsers(String room) {
        List<Map<String, Object>> users = new ArrayList<>();
        for (SocketIOClient client : live.getRoomOperations(room).getClients()) {
            JsonObject user = chatUser(client);
            if (user != null) users.add(map("id", s(user, "id"), "user", s(user, "user"), "image", s(user, "image"), "power", s(user, "power")));
        }
        live.getRoomOperations(room).sendEvent("users", map("users", users));
    }

    /** A system line: the ChatSystemMessage template number and its arguments, "|" apart. */
    private void sendNotice(String room, String template, String name) {
        live.getRoomOperations(room).sendEvent("updatechat", map("type", "channelInfo", "message", template + "|" + name, "user", name));
    }

    private void chat() {
        live.addMultiTypeEventListener("login", (client, args, ack) -> {
            JsonObject user;
            synchronized (store) {
                user = store.chatUsers.get(args.<String>get(0));
            }
            if (user == null || "2000".equals(s(user, "power"))) {
                client.disconnect();
                return;
            }
            String room = "chat:" + args.get(1);
            client.set("chatKey", args.<String>get(0));
            client.set("chatRoom", room);
            client.joinRoom(room);
            sendNotice(room, "1", s(user, "user"));
            sendUsers(room);
        }, String.class, String.class);
        live.addEventListener("chat", String.class, (client, text, ack) -> {
            JsonObject user = chatUser(client);
            if (user == null || SILENT.contains(s(user, "power")) || text == null || text.trim().isEmpty()) return;
            live.getRoomOperations(client.get("chatRoom")).sendEvent("updatechat",
                    map("type", "message", "message", text, "user", s(user, "user"), "image", s(user, "image"), "id", s(user, "id")));
        });
        live.addMultiTypeEventListener("action", (client, args, ack) -> {
            JsonObject moderator = chatUser(client);
            if (moderator == null || !"4000".equals(s(moderator, "power"))) return;
            String room = client.get("chatRoom");
            String userId = args.get(0);
            String power = args.get(1);
            String name = null;
            synchronized (store) {
                // Every key of the user in this channel, and the keys the user gets later.
                for (JsonObject target : store.chatUsers.values()) {
                    if (userId.equals(s(target, "id")) && s(moderator, "channelId").equals(s(target, "channelId")) && !"4000".equals(s(target, "power"))) {
                        target.addProperty("power", power);
                        store.chatPowers.put(s(target, "channelId") + "|" + userId, power);
                        name = s(target, "user");
                    }
                }
            }
            for (SocketIOClient other : live.getRoomOperations(room).getClients()) {
                if ("2000".equals(power) && chatUser(other) != null && userId.equals(s(chatUser(other), "id"))) other.disconnect();
            }
            if (name != null && NOTICES.containsKey(power)) sendNotice(room, (String) NOTICES.get(power), name);
            sendUsers(room);
        }, String.class, String.class);
        live.addDisconnectListener(client -> {
            if (client.has("chatRoom")) {
                client.leaveRoom(client.get("chatRoom"));
                JsonObject user = chatUser(client);
                if (user != null) sendNotice(client.get("chatRoom"), "2", s(user, "user"));
                sendUsers(client.get("chatRoom"));
            }
            if (client.has("countRoom")) {
                client.leaveRoom(client.get("countRoom"));
                sendCount(client.get("countRoom"));
            }
        });
    }

    // ---------------------------------------------------------------------------------------------
    // Viewer count: start(channelId, programId, platform) -> onlineUsers(count)

    private void sendCount(String room) {
        live.getRoomOperations(room).sendEvent("onlineUsers", String.valueOf(live.getRoomOperations(room).getClients().size()));
    }

    private void viewerCount() {
        live.addMultiTypeEventListener("start", (client, args, ack) -> {
            String room = "count:" + args.get(0) + ":" + args.get(1);
            client.set("countRoom", room);
            client.joinRoom(room);
            sendCount(room);
        }, String.class, String.class, String.class);
    }

    // ---------------------------------------------------------------------------------------------
    // Conference signalling (event names of conference/ConferenceActivity)

    /** The ConferenceUser of a client that gave a valid access key. */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> member(SocketIOClient client) {
        return client.has("member") ? (Map<String, Object>) client.get("member") : null;
    }

    private static String roomOf(SocketIOClient client) {
        Map<String, Object> member = member(client);
        return member == null ? null : (String) ((Map<String, Object>) member.get("data")).get("roomName");
    }

    private static boolean owns(SocketIOClient client) {
        Map<String, Object> member = member(client);
        return member != null && "true".equals(((Map<String, Object>) member.get("data")).get("owner"));
    }

    private SocketIOClient clientOf(SocketIONamespace space, SocketIOClient near, Object memberId) {
        for (SocketIOClient other : space.getRoomOperations(roomOf(near)).getClients()) {
            if (member(other) != null && String.valueOf(member(other).get("id")).equals(String.valueOf(memberId))) return other;
        }
        return null;
    }

    private void conference(SocketIONamespace space) {
        space.addEventListener("iceServers", Object.class, (client, data, ack) -> client.sendEvent("onIceServers",
                map("iceServers", Arrays.asList(map("url", "stun:wc.media.example:3478", "username", "", "credential", "")))));
        space.addEventListener("access", Map.class, (client, data, ack) -> {
            JsonObject key;
            synchronized (store) {
                key = store.accessKeys.get(String.valueOf(data.get("accessKey")));
            }
            JsonObject room = key == null ? null : store.rooms.get(s(key, "roomName"));
            boolean owner = key != null && key.get("owner").getAsBoolean();
            if (key == null || (room != null && room.get("locked").getAsBoolean() && !owner)) {
                client.sendEvent("onErrorOccur", map("code", key == null ? "1010" : "1015"));
                return;
            }
            Map<String, Object> member = map("id", s(key, "id"), "type", owner ? "owner" : "participant", "audioEnabled", true,
                    "data", map("roomName", s(key, "roomName"), "owner", String.valueOf(owner), "nickName", s(key, "nickName"),
                            "userName", s(key, "userName"), "avatar", s(key, "avatar"), "message", ""));
            List<Object> members = new ArrayList<>();
            for (SocketIOClient other : space.getRoomOperations(s(key, "roomName")).getClients()) {
                if (member(other) != null) members.add(member(other));
            }
            client.set("member", member);
            client.joinRoom(s(key, "roomName"));
            client.sendEvent("onAccessResponse", map("response", member));
            client.sendEvent("onUserList", map("userList", members));
            space.getRoomOperations(s(key, "roomName")).sendEvent("onUserJoined", client, map("user", member));
            if (room != null && room.has("broadcastClients")) {
                client.sendEvent("onCheckBroadcast", map("clients", BackendServer.GSON.fromJson(room.get("broadcastClients"), List.class)));
            }
        });
        space.addEventListener("call", Map.class, (client, data, ack) -> {
            client.set("calling", true);
            toOwners(space, client, "onIncomingCall");
        });
        space.addEventListener("hangup", Map.class, (client, data, ack) -> abandon(space, client));
        for (String answer : new String[] {"acceptCall", "rejectCall"}) {
            space.addEventListener(answer, Map.class, (client, data, ack) -> {
                SocketIOClient caller = owns(client) ? clientOf(space, client, data.get("callerId")) : null;
                if (caller == null) return;
                caller.del("calling");
                caller.sendEvent("onCallResponse", map("response", answer.equals("acceptCall") ? "accepted" : "rejected"));
            });
        }
        space.addEventListener("receiveMediaFrom", Map.class, (client, data, ack) -> {
            SocketIOClient sender = clientOf(space, client, data.get("senderId"));
            // The media server sends what the offer asks to receive and takes what it sends.
            String answer = Pattern.compile("a=(recvonly|sendonly)").matcher(String.valueOf(data.get("sdpOffer")))
                    .replaceAll(line -> line.group(1).equals("recvonly") ? "a=sendonly" : "a=recvonly");
            if (sender != null) client.sendEvent("onReceiveMediaAnswer", map("sender", member(sender), "sdpAnswer", answer));
        });
        space.addEventListener("iceCandidate", Map.class, (client, data, ack) -> {
            SocketIOClient sender = clientOf(space, client, data.get("senderId"));
            if (sender != null) client.sendEvent("onIceCandidate", map("sender", member(sender), "candidate", data.get("candidate")));
        });
        space.addEventListener("enableAudio", Map.class, (client, data, ack) -> {
            if (member(client) == null) return;
            member(client).put("audioEnabled", data.get("enabled"));
            space.getRoomOperations(roomOf(client)).sendEvent("onAudioEnabled",
                    map("by", "user", "clientId", member(client).get("id"), "enabled", data.get("enabled")));
        });
        space.addEventListener("audioEnabled", Map.class, (client, data, ack) -> {
            SocketIOClient target = owns(client) ? clientOf(space, client, data.get("clientId")) : null;
            if (target == null) return;
            member(target).put("audioEnabled", data.get("enabled"));
            space.getRoomOperations(roomOf(client)).sendEvent("onAudioEnabled",
                    map("by", "owner", "clientId", data.get("clientId"), "enabled", data.get("enabled")));
        });
        space.addEventListener("broadcastEnabled", Map.class, (client, data, ack) -> {
            if (owns(client)) space.getRoomOperations(roomOf(client)).sendEvent("onBroadcastEnabled", map("clientId", data.get("clientId"), "enabled", data.get("enabled")));
        });
        space.addEventListener("startBroadcast", Map.class, (client, data, ack) -> {
            if (!owns(client)) return;
            setRoom(roomOf(client), "broadcastClients", data.get("clients"));
            space.getRoomOperations(roomOf(client)).sendEvent("onStartBroadcast", map("clients", data.get("clients")));
        });
        space.addEventListener("stopBroadcast", Object.class, (client, data, ack) -> {
            if (!owns(client)) return;
            setRoom(roomOf(client), "broadcastClients", null);
            space.getRoomOperations(roomOf(client)).sendEvent("onStopBroadcast");
        });
        space.addEventListener("lockRoom", Map.class, (client, data, ack) -> {
            if (owns(client)) setRoom(roomOf(client), "locked", Boolean.valueOf(String.valueOf(data.get("lock"))));
        });
        space.addDisconnectListener(client -> {
            if (member(client) != null) {
                abandon(space, client);
                client.leaveRoom(roomOf(client));
                space.getRoomOperations(roomOf(client)).sendEvent("onUserLeaved", map("user", member(client)));
            }
        });
    }

    /** The caller's call, to the room's other owners. */
    private void toOwners(SocketIONamespace space, SocketIOClient caller, String event) {
        for (SocketIOClient other : space.getRoomOperations(roomOf(caller)).getClients()) {
            if (owns(other) && other != caller) other.sendEvent(event, map("caller", member(caller)));
        }
    }

    /** A call given up (hung up, or the caller left) goes from the owners' incoming calls. */
    private void abandon(SocketIONamespace space, SocketIOClient caller) {
        if (caller.has("calling")) {
            caller.del("calling");
            toOwners(space, caller, "onAbandonedCall");
        }
    }

    /** Keeps a room's state (guest rooms and channel rooms alike). */
    private void setRoom(String roomName, String key, Object value) {
        synchronized (store) {
            JsonObject room = store.rooms.computeIfAbsent(roomName, name -> BackendServer.obj("roomName", name, "locked", false));
            if (value == null) room.remove(key);
            else room.add(key, BackendServer.GSON.toJsonTree(value));
        }
    }
}
