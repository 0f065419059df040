package soldevia.web.tv.server;

import soldevia.web.tv.Backend;

/**
 * The payment site's word that a user has paid, which no request of the app can give: the server
 * answers unpaid until a test marks the purchase here.
 */
public final class Payments {

    private Payments() {
    }

    /** type and typeId as a PriceInfo names the product (e.g. "channel", its id). */
    public static void paid(String userId, String type, String typeId) {
        synchronized (Backend.server().store) {
            Backend.server().store.purchases.add(userId + "|" + type + "|" + typeId);
        }
    }
}
