package soldevia.web.tv;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/**
 * README's start command (not a test: surefire's default includes do not match the name). Starts
 * the app under Robolectric against the backend replacement and its seed data, lets it load the
 * home feed, and writes what the screen shows, each PNG with a .txt of the views on screen:
 * target/start-screen.png right after the start, target/start-feed.png once the guest room dialog
 * is closed, and target/start-drawer.png with the side drawer open.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        // The log goes to the console, as logcat would show it.
        ShadowLog.stream = System.out;
        MainActivity activity = AppStart.start();
        View screen = activity.getWindow().getDecorView();
        AppStart.waitFor(() -> AppStart.feedLoaded(activity) && imagesLoaded(screen));
        Dialog dialog = ShadowDialog.getLatestDialog();
        write("start-screen", screen, dialog != null && dialog.isShowing() ? dialog : null);

        if (dialog != null && dialog.isShowing()) {
            dialog.findViewById(R.id.ibtnCloseDialog).performClick();
            AppStart.waitFor(() -> !dialog.isShowing());
        }
        write("start-feed", screen, null);
        // The drawer lies under the activity's layout, which slides aside by the drawer's width.
        ViewGroup content = activity.findViewById(android.R.id.content);
        View layout = content.getChildAt(content.getChildCount() - 1);
        View drawer = content.getChildAt(0);
        activity.findViewById(R.id.btnMainMenu).performClick();
        AppStart.waitFor(() -> layout.getTranslationX() == drawer.getLayoutParams().width);
        write("start-drawer", screen, null);
    }

    /** Every video thumbnail on screen shows its picture (it is empty until Picasso brings it). */
    private static boolean imagesLoaded(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return true;
        }
        if (view instanceof ImageView && view.getId() == R.id.ivVideoThumb) {
            return ((ImageView) view).getDrawable() instanceof BitmapDrawable;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (!imagesLoaded(((ViewGroup) view).getChildAt(i))) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * The activity's window, and over it a dialog's window behind its dim, as the window manager
     * puts them on screen.
     */
    private static void write(String name, View screen, Dialog dialog) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        screen.draw(canvas);
        StringBuilder text = new StringBuilder();
        dump(screen, "", text);
        if (dialog != null) {
            WindowManager.LayoutParams window = dialog.getWindow().getAttributes();
            if ((window.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) {
                canvas.drawARGB((int) (window.dimAmount * 255), 0, 0, 0);
            }
            dialog.getWindow().getDecorView().draw(canvas);
            text.append("-- dialog\n");
            dump(dialog.getWindow().getDecorView(), "", text);
        }
        new File("target").mkdirs();
        try (FileOutputStream out = new FileOutputStream("target/" + name + ".png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Files.write(new File("target/" + name + ".txt").toPath(), text.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** One line per view on screen: class, id, text or picture, and its shown part of the screen. */
    private static void dump(View view, String indent, StringBuilder text) {
        Rect shown = new Rect();
        if (!view.getGlobalVisibleRect(shown)) {
            return;
        }
        text.append(indent).append(view.getClass().getSimpleName());
        if (view.getId() > 0) {
            text.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            text.append(" \"").append(((TextView) view).getText()).append('"');
        }
        if (view instanceof ImageView && ((ImageView) view).getDrawable() instanceof BitmapDrawable) {
            Bitmap picture = ((BitmapDrawable) ((ImageView) view).getDrawable()).getBitmap();
            text.append(" picture ").append(picture.getWidth()).append('x').append(picture.getHeight());
        }
        text.append(' ').append(shown.toShortString()).append('\n');
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                dump(((ViewGroup) view).getChildAt(i), indent + "  ", text);
            }
        }
    }
}
