package com.google.firebase.iid;

import com.google.firebase.FirebaseApp;

/**
 * Keeps a token in Firebase Instance ID's own store, where its sync puts the token it fetched (no
 * Play services here to fetch one).
 */
public final class FirebaseTokens {

    private FirebaseTokens() {
    }

    public static void fetched(String token) {
        FirebaseApp app = FirebaseApp.getInstance();
        new Store(app.getApplicationContext()).saveToken("", Metadata.getDefaultSenderId(app), "*", token, new Metadata(app.getApplicationContext()).getAppVersionCode());
    }
}
