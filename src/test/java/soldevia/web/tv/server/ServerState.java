package soldevia.web.tv.server;

import com.google.gson.JsonObject;

import soldevia.web.tv.Backend;

/**
 * What the backend replacement holds that no request of the app reads or writes: the devices it
 * knows by their push tokens, and the payment site's word that a user has paid (the server
 * answers unpaid until a test marks the purchase here).
 */
public final class ServerState {

    private ServerState() {
    }

    /** The device registered with this push token, or null. */
    public static JsonObject device(String token) {
        return Backend.server().store.find("devices", "token", token);
    }

    /** type and typeId as a PriceInfo names the product (e.g. "channel", its id). */
    public static void paid(String userId, String type, String typeId) {
        synchronized (Backend.server().store) {
            Backend.server().store.purchases.add(userId + "|" + type + "|" + typeId);
        }
    }
}
