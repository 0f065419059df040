/*
 * Checks that a channel owner can replace the cover and the logo from the channel page. A
 * ContentProvider registered under the MediaStore authority answers every gallery query with one
 * PNG path, set just before each pick. pick writes a one-colour PNG, taps the view's popup item,
 * and returns a gallery result for image 7 to the activity. The test waits until each image view
 * shows the picked colour at its centre. It then reads the channel details from the server and
 * expects a new stored cover URL.
 */
package soldevia.web.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The owner's cover and logo: the popup's gallery item, the picked image uploaded, the page
 * showing the picture the server stored.
 */
@RunWith(RobolectricTestRunner.class)
public class ChannelImageTest {

    /** The device's media store as the gallery answers it: every picked image is this file. */
    public static class Gallery extends ContentProvider {
        /**
         * Static because Robolectric builds the provider from its class, so the test has no
         * instance to set it on; pick sets it before each tap.
         */
        static String picked;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // One row, one DATA column holding the file path, whatever uri, projection or
            // selection is asked for.
            MatrixCursor cursor = new MatrixCursor(new String[] {MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[] {picked});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // Matches the PNG files picture writes.
            return "image/png";
        }

        /**
         * Inserting, deleting and updating do nothing; the test only needs queries.
         */
        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @After
    public void tearDown() {
        AppStart.close();
    }

    /** A picture of one colour, as a PNG file. */
    private static String picture(int rgb) throws Exception {
        // Every pixel gets the colour, so the centre stays that colour however the image is scaled
        // or cropped, e.g. 0xd02020.
        BufferedImage image = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 64; x++) {
            for (int y = 0; y < 48; y++) {
                image.setRGB(x, y, rgb);
            }
        }
        File file = File.createTempFile("gallery", ".png");
        ImageIO.write(image, "png", file);
        return file.getPath();
    }

    /** Taps the view, then the popup's gallery item, and hands back the gallery's pick. */
    private static void pick(MainActivity activity, View view, int rgb) throws Exception {
        Gallery.picked = picture(rgb);
        // Its one item has no id.
        ScreenSteps.pick(view, Menu.NONE);
        // Takes the request the app sent and answers it with RESULT_OK and a media-store uri
        // ending in 7; the provider's answer does not depend on that id.
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "7")));
    }

    /** The colour at the picture's centre; -1 while Picasso has cleared the view for the next. */
    private static int centre(ImageView view) {
        // Returns -1, which can never equal a masked 24-bit colour, so waitFor keeps polling.
        if (!(view.getDrawable() instanceof BitmapDrawable)) {
            return -1;
        }
        Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
        // Masking drops the alpha byte: an opaque pixel 0xffd02020 becomes 0xd02020.
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2) & 0xffffff;
    }

    @Test
    public void ownerUploadsCoverAndLogoAndThePageShowsTheStoredPictures() throws Exception {
        // Registered before the app starts, so every media-store query in this test reaches
        // Gallery.
        Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity activity = AppStart.signedIn("demo", "demo1234");
        View page = ScreenSteps.openChannelFromFeed(activity, "haberhatti", "Haber Hattı");
        ImageView cover = page.findViewById(R.id.ivCoverPhoto);
        ImageView logo = page.findViewById(R.id.ivProfilePhoto);
        // Both views must hold their first bitmaps before the picks, so that later colour checks
        // see the uploaded pictures and not the initial load.
        AppStart.waitFor(() -> cover.getDrawable() instanceof BitmapDrawable && logo.getDrawable() instanceof BitmapDrawable);
        // Read before any upload, as the baseline the stored cover must differ from.
        String seedCover = ServerClient.app().post("getChannelDetails", "channelId", "1").getAsJsonObject("channelInfo").get("channelCoverPhoto").getAsString();

        pick(activity, page.findViewById(R.id.ibtnChangeCoverPhoto), 0xd02020);
        AppStart.waitFor(() -> centre(cover) == 0xd02020);
        // The logo is changed by tapping the image itself, and the cover through its own button.
        pick(activity, logo, 0x2040d0);
        AppStart.waitFor(() -> centre(logo) == 0x2040d0);

        assertEquals(0xd02020, centre(cover));
        assertEquals(0x2040d0, centre(logo));
        String storedCover = ServerClient.app().post("getChannelDetails", "channelId", "1").getAsJsonObject("channelInfo").get("channelCoverPhoto").getAsString();
        assertNotEquals(seedCover, storedCover);
        // The stored cover is expected to be a new file under the server's channelCoverPhoto-
        // image path.
        assertTrue(storedCover.startsWith("https://videoportal.example/img/channelCoverPhoto-"));
    }
}
