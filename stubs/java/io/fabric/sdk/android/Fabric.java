// Stand-in for Fabric (io.fabric.sdk.android:fabric, not served by any registry). with() keeps
// the kits it is given, and getKit hands them back.
package io.fabric.sdk.android;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class Fabric {

    private static Fabric singleton;

    private final List<Kit> kits = new ArrayList<>();

    private Fabric() {
    }

    public static synchronized Fabric with(Context context, Kit... kits) {
        if (singleton == null) {
            singleton = new Fabric();
        }
        for (Kit kit : kits) {
            singleton.kits.add(kit);
        }
        return singleton;
    }

    /**
     * The last kit of that class given to with(), or null when there is none.
     */
    public static synchronized <T extends Kit> T getKit(Class<T> type) {
        if (singleton == null) {
            return null;
        }
        T found = null;
        for (Kit kit : singleton.kits) {
            if (type.isInstance(kit)) {
                found = type.cast(kit);
            }
        }
        return found;
    }
}
