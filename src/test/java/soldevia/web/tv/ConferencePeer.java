package soldevia.web.tv;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import io.socket.client.IO;
import io.socket.client.Socket;

import org.json.JSONObject;

/**
 * The second participant of a conference test: an account with its own server session, speaking
 * the conference signalling as ConferenceActivity does, and in the channel's chat. Every
 * signalling event it hears is kept as "name payload".
 */
final class ConferencePeer extends ChatClient {
    private static final String[] HEARD = {"onAccessResponse", "onUserList", "onUserJoined", "onUserLeaved", "onIncomingCall",
            "onAbandonedCall", "onCallResponse", "onAudioEnabled", "onStartBroadcast", "onStopBroadcast", "onErrorOccur"};

    final List<String> events = new CopyOnWriteArrayList<>();
    final String accessKey;
    private Socket conference;

    /** Signs in with a room name, as the conference login does, and keeps the room's key. */
    ConferencePeer(String userName, String password, String roomName) {
        accessKey = post("login", "userName", userName, "password", password, "roomName", roomName).get("accessKey").getAsString();
    }

    /** iceServers, then access with the key, as ConferenceActivity asks. */
    ConferencePeer join() throws Exception {
        IO.Options options = new IO.Options();
        options.forceNew = true;
        options.path = "/conference";
        conference = IO.socket("https://wc.media.example:8890/conference", options);
        for (String name : HEARD) {
            conference.on(name, args -> events.add(name + " " + (args.length > 0 ? args[0] : "")));
        }
        conference.on("onIceServers", args -> emit("access", "accessKey", accessKey));
        conference.connect();
        conference.emit("iceServers");
        // In the room once the server answers the access, before the app calls.
        for (int i = 0; i < 500 && last("onAccessResponse") == null; i++) Thread.sleep(20);
        return this;
    }

    void emit(String event, Object... namesAndValues) {
        try {
            JSONObject payload = new JSONObject();
            for (int i = 0; i + 1 < namesAndValues.length; i += 2) {
                payload.put((String) namesAndValues[i], namesAndValues[i + 1]);
            }
            conference.emit(event, payload);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The last event of that name heard, or null. */
    String last(String name) {
        String found = null;
        for (String event : events) {
            if (event.startsWith(name + " ")) found = event.substring(name.length() + 1);
        }
        return found;
    }

    @Override
    void close() {
        if (conference != null) conference.disconnect();
        super.close();
    }
}
