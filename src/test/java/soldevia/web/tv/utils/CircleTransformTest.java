package soldevia.web.tv.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import soldevia.web.tv.AppStart;
import soldevia.web.tv.adapter.AdapterChannelLogoRecyclerViewTest;

/** The drawer's user photo: MainActivity's avatar request, cut to a circle. */
@RunWith(RobolectricTestRunner.class)
public class CircleTransformTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void avatarIsCutToACircle() throws Exception {
        Activity activity = Robolectric.setupActivity(Activity.class);
        final ImageView userPhoto = new ImageView(activity);
        FrameLayout frame = new FrameLayout(activity);
        frame.addView(userPhoto, new FrameLayout.LayoutParams(40, 40));
        activity.setContentView(frame, new ViewGroup.LayoutParams(100, 100));
        String avatar = AdapterChannelLogoRecyclerViewTest.png(folder, 60, 30, Color.RED);

        PicassoBigCache.INSTANCE.getPicassoBigCache(activity).load(avatar)
                .noFade().transform(new CircleTransform()).fit().centerCrop().into(userPhoto, null);
        assertTrue(AppStart.waitFor(() -> userPhoto.getDrawable() instanceof BitmapDrawable));

        Bitmap photo = ((BitmapDrawable) userPhoto.getDrawable()).getBitmap();
        assertEquals(photo.getWidth(), photo.getHeight());
        assertEquals(Color.RED, photo.getPixel(photo.getWidth() / 2, photo.getHeight() / 2));
        assertEquals(0, Color.alpha(photo.getPixel(0, 0)));
    }
}
