/*
 * A Picasso target that finishes a notification once its image arrives. On load it sets the bitmap
 * as the large icon and asks the NotificationListener to post the builder through the given
 * manager. The builder, listener and manager are fixed at construction.
 */
package soldevia.web.tv.listeners;

import android.app.NotificationManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.v4.app.NotificationCompat;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

public class NotificationImageTarget implements Target {

    final NotificationCompat.Builder builder;
    final NotificationListener notificationListener;
    final NotificationManager manager;

    public NotificationImageTarget(NotificationListener notificationListener, NotificationCompat.Builder builder, NotificationManager manager) {
        this.notificationListener = notificationListener;
        this.builder = builder;
        this.manager = manager;
    }

    @Override
    public final void onBitmapFailed(Drawable errorDrawable) {

    }

    @Override
    public final void onBitmapLoaded(Bitmap paramBitmap, Picasso.LoadedFrom from) {
        this.builder.setLargeIcon(paramBitmap);
        this.notificationListener.showNotification(this.builder, this.manager);
    }

    @Override
    public final void onPrepareLoad(Drawable placeHolderDrawable) {
    }
}
