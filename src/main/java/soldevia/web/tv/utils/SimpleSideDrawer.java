package soldevia.web.tv.utils;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * The left menu that sits behind the activity's content. It lives in the activity's own content
 * frame, so activity.findViewById reaches its rows too. Opening slides the content right by the
 * menu's width and so uncovers the menu; closing slides it back and hides the menu.
 */
public class SimpleSideDrawer {

    private static final int ANIMATION_MS = 250;

    private final Activity activity;
    private final FrameLayout behindContainer;
    private boolean closed = true;

    public SimpleSideDrawer(Activity activity) {
        this.activity = activity;
        behindContainer = new FrameLayout(activity);
        behindContainer.setVisibility(View.GONE);
        // Four fifths of the screen width, so a strip of the content stays in sight to close on.
        int width = activity.getResources().getDisplayMetrics().widthPixels * 4 / 5;
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.LEFT);
        // Index 0 puts the menu under the activity's layout, which is drawn over it.
        getContentFrame().addView(behindContainer, 0, params);
    }

    private ViewGroup getContentFrame() {
        return (ViewGroup) activity.findViewById(android.R.id.content);
    }

    /**
     * The activity's own layout: the content frame's last child (the menu is the first).
     */
    private View getAboveView() {
        ViewGroup frame = getContentFrame();
        return frame.getChildAt(frame.getChildCount() - 1);
    }

    public void setLeftBehindContentView(int layoutId) {
        behindContainer.removeAllViews();
        LayoutInflater.from(activity).inflate(layoutId, behindContainer, true);
    }

    public View getLeftBehindView() {
        return behindContainer.getChildAt(0);
    }

    public boolean isClosed() {
        return closed;
    }

    public void toggleLeftDrawer() {
        if (closed) {
            openLeftSide();
        } else {
            closeLeftSide();
        }
    }

    private void openLeftSide() {
        closed = false;
        behindContainer.setVisibility(View.VISIBLE);
        getAboveView().animate().translationX(behindContainer.getLayoutParams().width).setDuration(ANIMATION_MS);
    }

    /**
     * Does nothing to a closed drawer, so every menu listener may call it.
     */
    public void closeLeftSide() {
        if (closed)
            return;
        closed = true;
        getAboveView().animate().translationX(0).setDuration(ANIMATION_MS).withEndAction(new Runnable() {
            @Override
            public void run() {
                // A reopen during the slide keeps the menu shown.
                if (closed)
                    behindContainer.setVisibility(View.GONE);
            }
        });
    }
}
