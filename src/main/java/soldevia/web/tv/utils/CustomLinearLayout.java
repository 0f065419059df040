/*
 * Linear layout manager whose smooth scrolls run at a fixed speed set here instead of the
 * scroller's default.
 */
package soldevia.web.tv.utils;

import android.content.Context;
import android.graphics.PointF;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;

public class CustomLinearLayout extends LinearLayoutManager {
    private Context mContext;

    public CustomLinearLayout(Context context) {
        super(context);
        mContext = context;
    }



    /**
     * Milliseconds to scroll one inch; calculateSpeedPerPixel divides it by screen density, e.g.
     * 50 / 320 dpi = 0.15625 ms per pixel, so 1000 pixels take about 156 ms.
     */
    private static final float MILLISECONDS_PER_INCH = 50f;


    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state,
                                       int position) {
        LinearSmoothScroller smoothScroller =
                new LinearSmoothScroller(mContext) {
                    /**
                     * {@inheritDoc}
                     */
                    @Override
                    protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics){
                            return MILLISECONDS_PER_INCH / displayMetrics.densityDpi;
                    }

                    @Override
                    public PointF computeScrollVectorForPosition(int targetPosition) {
                        // The scroller asks the layout manager which direction the target lies in,
                        // so it can start moving before the target view is laid out.
                        return CustomLinearLayout.this
                                .computeScrollVectorForPosition(targetPosition);
                    }
                };

        smoothScroller.setTargetPosition(position);
        startSmoothScroll(smoothScroller);
    }
}
