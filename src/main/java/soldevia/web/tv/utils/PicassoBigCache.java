package soldevia.web.tv.utils;

import android.content.Context;

import com.squareup.picasso.LruCache;
import com.squareup.picasso.Picasso;

/**
 * One Picasso for the app's thumbnails, with a memory cache of a quarter of the heap (Picasso's
 * own default keeps about a seventh).
 */
public enum PicassoBigCache {
    INSTANCE;

    private Picasso picasso;
    private Context appContext;

    /**
     * Built on first use, and again when the application context changes (a new process).
     */
    public synchronized Picasso getPicassoBigCache(Context context) {
        Context current = context.getApplicationContext();
        if (picasso == null || appContext != current) {
            appContext = current;
            picasso = new Picasso.Builder(current)
                    .memoryCache(new LruCache((int) (Runtime.getRuntime().maxMemory() / 4)))
                    .build();
        }
        return picasso;
    }
}
