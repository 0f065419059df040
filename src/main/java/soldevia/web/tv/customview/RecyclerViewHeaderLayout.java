/*
 * Header row for a list. onFinishInflate finds the title text, the handle image and the handle
 * layout. setViewHeaderListener then fills the title from the listener and, depending on which
 * class called it, enables a popup menu on the handle, so it must be called after inflation.
 */
package soldevia.web.tv.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import soldevia.web.tv.R;
import soldevia.web.tv.listeners.RecyclerViewHeaderListener;
import soldevia.web.tv.utils.Util;
import soldevia.web.tv.viewholder.RecommedListViewHolder;

public class RecyclerViewHeaderLayout extends LinearLayout {

    private TextView headerText;
    private ImageView handleImage;
    private LinearLayout handleLayout;
    private RecyclerViewHeaderListener viewHeaderListener;
    /**
     * Taken from the stack trace on each setViewHeaderListener call.
     */
    private String callerClassName, calleeClassName;
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        headerText = (TextView) findViewById(R.id.tvRecyclerHeader);
        handleImage = (ImageView) findViewById(R.id.ivHandle);
        handleLayout = (LinearLayout) findViewById(R.id.llHandle);

    }

    public RecyclerViewHeaderLayout(Context context) {
        super(context, null);

    }

    public RecyclerViewHeaderLayout(Context context, AttributeSet attrs) {
        super(context, attrs, 0);

    }

    public RecyclerViewHeaderLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setWillNotDraw(true);

    }

    public RecyclerViewHeaderListener getViewHeaderListener() {
        return viewHeaderListener;
    }


    /**
     * Requires a non-null listener, since its header text is read straight away.
     */
    public void setViewHeaderListener(final RecyclerViewHeaderListener viewHeaderListener) {
        this.viewHeaderListener = viewHeaderListener;
        headerText.setText(getViewHeaderListener().setHeaderText());

        // Frame 0 is this method and frame 1 is its direct caller, so the check below depends on
        // which class calls this method directly.
        callerClassName = new Exception().getStackTrace()[1].getClassName();
        calleeClassName = new Exception().getStackTrace()[0].getClassName();
        new StringBuilder().append( "setViewHeaderListener: callerClassName:").append( callerClassName);
        new StringBuilder().append( "setViewHeaderListener: calleeClassName:").append( calleeClassName);
        new StringBuilder().append( "setViewHeaderListener: getCanonicalName:").append( getClass().getCanonicalName());
        new StringBuilder().append( "setViewHeaderListener: getSimpleName:").append( getClass().getSimpleName());
        // The popup handle is only shown when the caller is not RecommedListViewHolder
        if (!callerClassName.equals(RecommedListViewHolder.class.getCanonicalName()) ) {
            // The handle layout is never hidden here, so for the excluded caller it keeps whatever
            // visibility the layout gave it.
            handleLayout.setVisibility(View.VISIBLE);
            handleImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reads the field at click time, so a later setViewHeaderListener call changes
                    // which listener the popup receives.
                    Util.createPopupListener(handleImage, R.menu.history_header_popup_actions, RecyclerViewHeaderLayout.this.viewHeaderListener);
                }
            });
        }
    }


}
