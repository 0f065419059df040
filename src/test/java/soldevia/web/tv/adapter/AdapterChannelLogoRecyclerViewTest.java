/*
 * Binds one channel, whose logo is a blue 64×64 PNG written to a temporary folder, into a
 * RecyclerView through AdapterChannelLogoRecyclerView. It then binds the same list again with a
 * new adapter. The first bind loads the image through the shared Picasso from PicassoBigCache,
 * which is a cache miss. The second bind is served from its memory cache, a hit, as the Picasso
 * snapshot counters show. logoAt idles the main looper so the layout has created the holder before
 * it is read.
 */
package soldevia.web.tv.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;
import java.util.List;

import soldevia.web.tv.AppStart;
import soldevia.web.tv.model.ChannelItem;
import soldevia.web.tv.utils.PicassoBigCache;
import soldevia.web.tv.viewholder.ChannelLogoViewHolder;

/** Channel logos load through PicassoBigCache into the grid, and a rebind is served from its cache. */
@RunWith(RobolectricTestRunner.class)
public class AdapterChannelLogoRecyclerViewTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** A PNG of the given size and colour in the test's folder, as a file: URL. */
    public static String png(TemporaryFolder folder, int width, int height, int color) throws Exception {
        // ARGB_8888 plus eraseColor fills every pixel, so any pixel sampled later holds the
        // colour.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        File file = folder.newFile();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless and ignores the quality value, so the decoded pixels equal the
            // colour exactly.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // A file: URI lets Picasso read the logo from disk with no network.
        return file.toURI().toString();
    }

    private ImageView logoAt(RecyclerView grid) {
        shadowOf(Looper.getMainLooper()).idle();
        // Position 0 is the only channel in the list.
        return ((ChannelLogoViewHolder) grid.findViewHolderForAdapterPosition(0)).logoImage;
    }

    @Test
    public void logoLoadsAndARebindComesFromTheCache() throws Exception {
        Activity activity = Robolectric.setupActivity(Activity.class);
        RecyclerView grid = new RecyclerView(activity);
        grid.setLayoutManager(new LinearLayoutManager(activity));
        activity.setContentView(grid);
        // Gson fills only channelLogo; every other field keeps its default.
        ChannelItem channel = new Gson().fromJson("{\"channelLogo\":\"" + png(folder, 64, 64, Color.BLUE) + "\"}", ChannelItem.class);
        List<ChannelItem> channels = Collections.singletonList(channel);
        // Taken before binding so that this instance's counters can be compared afterwards.
        Picasso picasso = PicassoBigCache.INSTANCE.getPicassoBigCache(activity);

        grid.setAdapter(new AdapterChannelLogoRecyclerView(channels));
        final ImageView logo = logoAt(grid);
        assertTrue(AppStart.waitFor(() -> logo.getDrawable() instanceof BitmapDrawable));
        Bitmap shown = ((BitmapDrawable) logo.getDrawable()).getBitmap();
        // Sampling the centre pixel proves the PNG itself was decoded into the view.
        assertEquals(Color.BLUE, shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2));

        // A new adapter forces a fresh bind of the same URL.
        grid.setAdapter(new AdapterChannelLogoRecyclerView(channels));
        logoAt(grid);
        // The same instance comes back, so both binds share one cache.
        assertSame(picasso, PicassoBigCache.INSTANCE.getPicassoBigCache(activity));
        assertTrue(AppStart.waitFor(() -> picasso.getSnapshot().cacheHits == 1));
        // One miss and one hit: the first load went to the file, and the rebind came from memory.
        assertEquals(1, picasso.getSnapshot().cacheMisses);
    }
}
