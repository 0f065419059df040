package soldevia.web.tv;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * What a user does and sees on MainActivity's screens, for the job tests.
 */
public final class ScreenSteps {

    private ScreenSteps() {
    }

    /** The app's start, once the home feed holds the server's first page; streams it opens play. */
    public static MainActivity home() throws Exception {
        mediaPlays();
        MainActivity activity = AppStart.start();
        AppStart.waitFor(() -> AppStart.feedLoaded(activity));
        return activity;
    }

    /** The screen in MainActivity's fragment container. */
    public static Fragment shown(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.main_fragment_container);
    }

    /** Opens the side drawer with the menu button and taps one of its rows. */
    public static void drawer(MainActivity activity, int row) {
        activity.findViewById(R.id.btnMainMenu).performClick();
        activity.findViewById(row).performClick();
    }

    /** The texts of the views with this id shown under root, in the order they are laid out. */
    public static List<String> texts(View root, int id) {
        List<String> texts = new ArrayList<>();
        if (root.getVisibility() == View.VISIBLE) {
            if (root.getId() == id && root instanceof TextView) {
                texts.add(((TextView) root).getText().toString());
            }
            if (root instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                    texts.addAll(texts(((ViewGroup) root).getChildAt(i), id));
                }
            }
        }
        return texts;
    }

    /**
     * A finger pulls the list down and lets go. Robolectric draws no frames, and the spinner's
     * animation reports its end only from a drawn frame, so its end is reported here as that
     * frame would.
     */
    public static void pullToRefresh(SwipeRefreshLayout layout) throws Exception {
        long time = SystemClock.uptimeMillis();
        float x = layout.getWidth() / 2f;
        layout.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, 10, 0));
        for (int y = 20; y <= 600; y += 20) {
            layout.dispatchTouchEvent(MotionEvent.obtain(time, time + y, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(time, time + 700, MotionEvent.ACTION_UP, x, 600, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        Method animationEnd = View.class.getDeclaredMethod("onAnimationEnd");
        animationEnd.setAccessible(true);
        for (int i = 0; i < layout.getChildCount(); i++) {
            if (layout.getChildAt(i).getClass().getSimpleName().equals("CircleImageView")) {
                animationEnd.invoke(layout.getChildAt(i));
            }
        }
    }

    /** Robolectric's MediaPlayer plays no media it is not told of: every stream is a minute long. */
    public static void mediaPlays() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
    }
}
