package soldevia.web.tv.listeners;

import android.app.NotificationManager;
import android.graphics.Bitmap;
import android.support.v4.app.NotificationCompat;

import com.b.a.ac;

/**
 * Keeps the builder, manager and listener so the notification can be posted once the bitmap
 * arrives.
 */
public class NotificationImageTarget implements ac {

    final NotificationCompat.Builder builder;
    final NotificationListener notificationListener;
    final NotificationManager manager;

    public NotificationImageTarget(NotificationListener notificationListener, NotificationCompat.Builder builder, NotificationManager manager) {
        this.notificationListener = notificationListener;
        this.builder = builder;
        this.manager = manager;
    }

    /**
     * Leaves the notification unposted.
     */
    @Override
    public final void a() {

    }

    @Override
    public final void a(Bitmap paramBitmap) {
        // The bitmap becomes the large icon before the notification is built and posted.
        this.builder.mLargeIcon = paramBitmap;
        this.notificationListener.showNotification(this.builder, this.manager);
    }
}
