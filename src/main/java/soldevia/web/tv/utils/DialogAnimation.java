/*
 * Fades a ProgressBar in or out using the fade_in_bottom and fade_out_bottom animation resources,
 * and sets its visibility from the animation listener: shown when the in animation starts, removed
 * from layout when the out animation ends. The listener is attached just after startAnimation and
 * still receives the start, since the animation begins running on a later frame.
 */
package soldevia.web.tv.utils;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ProgressBar;

import soldevia.web.tv.R;

public class DialogAnimation {

    public static void loadingDialogInAnimation(Context context, final ProgressBar progressBar) {
        Animation aniation = AnimationUtils.loadAnimation(context, R.anim.fade_in_bottom);
        progressBar.startAnimation(aniation);
        aniation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public final void onAnimationStart(Animation animation) {
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public final void onAnimationRepeat(Animation animation) {
            }

            @Override
            public final void onAnimationEnd(Animation animation) {
            }
        });
    }

    public static void loadingDialogOutAnimation(Context context, final ProgressBar progressBar) {
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.fade_out_bottom);
        progressBar.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public final void onAnimationStart(Animation animation) {
            }

            @Override
            public final void onAnimationRepeat(Animation animation) {
            }

            @Override
            public final void onAnimationEnd(Animation animation) {
                // A view animation does not change the view's visibility, so the bar is hidden
                // here only after the fade-out has played.
                progressBar.setVisibility(View.GONE);
            }
        });
    }
}
