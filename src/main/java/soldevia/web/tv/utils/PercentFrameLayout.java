/*
 * Fills whatever space its parent offers, then caps each visible child to a percent-sized area and
 * places it centred in that area, offset by the x and y percents. setPosition only stores the four
 * values, which are read on the next measure and layout pass.
 */
package soldevia.web.tv.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays its children out in a rectangle given in percent of its own size (setPosition), each child
 * centred there at its measured size. The default rectangle is the whole layout.
 */
public class PercentFrameLayout extends ViewGroup {

    private int xPercent = 0;
    private int yPercent = 0;
    private int widthPercent = 100;
    private int heightPercent = 100;

    public PercentFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPosition(int xPercent, int yPercent, int widthPercent, int heightPercent) {
        this.xPercent = xPercent;
        this.yPercent = yPercent;
        this.widthPercent = widthPercent;
        this.heightPercent = heightPercent;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Under AT_MOST or EXACTLY this is the parent's offered size, so the layout takes all the
        // space it is given.
        int width = getDefaultSize(Integer.MAX_VALUE, widthMeasureSpec);
        int height = getDefaultSize(Integer.MAX_VALUE, heightMeasureSpec);
        setMeasuredDimension(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        // Integer math truncates: 1080 px at 33 percent gives 35640 / 100 = 356 px. AT_MOST lets a
        // child be smaller than the area.
        int childWidthSpec = MeasureSpec.makeMeasureSpec(width * widthPercent / 100, MeasureSpec.AT_MOST);
        int childHeightSpec = MeasureSpec.makeMeasureSpec(height * heightPercent / 100, MeasureSpec.AT_MOST);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // GONE children are neither measured here nor placed in onLayout.
            if (child.getVisibility() != GONE)
                child.measure(childWidthSpec, childHeightSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int width = right - left;
        int height = bottom - top;
        // Example: a 1000 x 600 layout with setPosition(50, 0, 50, 100) gives an area at left 500
        // and top 0 that is 500 wide and 600 tall.
        int areaLeft = width * xPercent / 100;
        int areaTop = height * yPercent / 100;
        int areaWidth = width * widthPercent / 100;
        int areaHeight = height * heightPercent / 100;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE)
                continue;
            // A 300-wide child in that 500-wide area starts at 500 + (500 - 300) / 2 = 600.
            int childLeft = areaLeft + (areaWidth - child.getMeasuredWidth()) / 2;
            int childTop = areaTop + (areaHeight - child.getMeasuredHeight()) / 2;
            child.layout(childLeft, childTop, childLeft + child.getMeasuredWidth(), childTop + child.getMeasuredHeight());
        }
    }
}
