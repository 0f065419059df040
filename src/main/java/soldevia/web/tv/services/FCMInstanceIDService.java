package soldevia.web.tv.services;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

public class FCMInstanceIDService extends FirebaseInstanceIdService {
    private static final Object lock = FCMService.class;

    // Registers the current instance ID token with the API.
    @Override
    public final void onTokenRefresh() {
        final String refreshedToken = FirebaseInstanceId.getInstance().getToken();

        // Runs on every call to onTokenRefresh(), so the same token may be registered more than once.
        API.registerDevice(refreshedToken);
    }
}
