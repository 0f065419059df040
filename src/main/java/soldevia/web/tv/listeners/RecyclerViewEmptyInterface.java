/*
 * Callbacks a list view queries for the title, description and button text, two click handlers and
 * a boolean owner flag of its empty state.
 */
package soldevia.web.tv.listeners;

import android.view.View;

public interface RecyclerViewEmptyInterface {
    String setViewIsNotExists();
    String setViewIsNotExistsDesc();
    String setProposedEventButtonText();
    View.OnClickListener proposedEvent();
    View.OnClickListener proposedEventPlaylist();
    boolean setOwner();
}
