package soldevia.web.tv.services;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

public class FCMInstanceIDService extends FirebaseInstanceIdService {
    private static final Object lock = FCMService.class;

    // Registers the current instance ID token with the API.
    @Override
    public final void b() {
        final String refreshedToken = FirebaseInstanceId.a().b();

        // Runs on every call to b(), so the same token may be registered more than once.
        API.registerDevice(refreshedToken);
    }
}
