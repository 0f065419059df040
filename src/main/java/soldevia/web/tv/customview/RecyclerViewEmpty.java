/*
 * Shows a placeholder for a list, filled from a RecyclerViewEmptyInterface. onFinishInflate looks
 * up the title, the description and two button children, so bindEmptyState must come after
 * inflation. bindEmptyState then decides visibility, texts, click actions and padding from the
 * interface's values and the isEmpty flag.
 */
package soldevia.web.tv.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import soldevia.web.tv.R;
import soldevia.web.tv.listeners.RecyclerViewEmptyInterface;
import soldevia.web.tv.listeners.RecyclerViewErrorInterface;

public class RecyclerViewEmpty extends LinearLayout {

    public TextView titleText;
    public boolean isEmpty;
    public boolean errorShown;
    public RecyclerViewEmptyInterface  emptyInterface;
    public RecyclerViewErrorInterface  errorInterface;
    public TextView descriptionText;
    public Button proposedEventButton;
    public Button proposedPlaylistButton;
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        titleText =((TextView) findViewById(R.id.tvNotExists));
        descriptionText =((TextView) findViewById(R.id.tvNotExistsDesc));
        proposedEventButton=((Button) findViewById(R.id.btnProposedEvent));
        proposedPlaylistButton=((Button) findViewById(R.id.btnProposedEventPlaylist));

    }
    public RecyclerViewEmpty(Context context) {
        super(context, null);
    }
    public RecyclerViewEmpty(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }
    public RecyclerViewEmpty(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setWillNotDraw(true);
    }
    /**
     * A null interface is still stored but changes nothing on screen. This method only ever makes
     * the view visible; when neither owner nor empty, the view keeps its current visibility and
     * loses its padding. Any button shown below sets the padding back to 16, and setPadding takes
     * pixels, so that value is not scaled for density.
     */
    public final void bindEmptyState(RecyclerViewEmptyInterface emptyInterface, boolean isEmpty) {
        this.emptyInterface = emptyInterface;
        this.isEmpty = isEmpty;
        if(getEmptyInterface()!=null) {


            if (emptyInterface.setOwner() || this.isEmpty)
                setVisibility(VISIBLE);
            else
                setPadding(0,0,0,0);

            new StringBuilder().append( "setViewTextsAndEvents: isEmpty:").append( this.isEmpty).append( ",isOwner:").append( emptyInterface.setOwner());
            // Title and description appear only when the list is empty and the interface supplies
            // text, so an owner with a non-empty list sees no message.
            if (emptyInterface.setViewIsNotExists() != null && this.isEmpty) {
                titleText.setText(emptyInterface.setViewIsNotExists());
                titleText.setVisibility(VISIBLE);
            } else
                titleText.setVisibility(GONE);
            if (emptyInterface.setViewIsNotExistsDesc() != null && this.isEmpty) {
                descriptionText.setText(emptyInterface.setViewIsNotExistsDesc());
                descriptionText.setVisibility(VISIBLE);
            } else
                descriptionText.setVisibility(GONE);
            // This sets the text and shows the button, but the next block hides it again when no
            // click action is supplied.
            if (emptyInterface.setProposedEventButtonText() != null ) {
                proposedEventButton.setText(emptyInterface.setProposedEventButtonText());
                proposedEventButton.setVisibility(VISIBLE);
            }


            if (emptyInterface.proposedEvent() != null ) {
                proposedEventButton.setOnClickListener(emptyInterface.proposedEvent());
                proposedEventButton.setVisibility(VISIBLE);
                setPadding(16,16,16,16);
            }
            else
                proposedEventButton.setVisibility(GONE);
            // This runs after the GONE branch, so the button is shown again only when the
            // interface also supplies its click action.
            if (emptyInterface.setProposedEventButtonText() != null && emptyInterface.proposedEvent() != null ) {
                proposedEventButton.setText(emptyInterface.setProposedEventButtonText());
                proposedEventButton.setVisibility(VISIBLE);
                setPadding(16,16,16,16);
            }


            // The playlist button always uses a fixed string resource. The interface only decides
            // whether the button appears and what its click does.
            if (emptyInterface.proposedEventPlaylist() != null ) {
                proposedPlaylistButton.setText(getContext().getResources().getString(R.string.str_playlist_play));
                proposedPlaylistButton.setOnClickListener(emptyInterface.proposedEventPlaylist());
                proposedPlaylistButton.setVisibility(VISIBLE);
                setPadding(16,16,16,16);
            }
            else
                proposedPlaylistButton.setVisibility(GONE);
        }
    }

    public   RecyclerViewEmptyInterface getEmptyInterface() {

        return emptyInterface;
    }


}
