/*
 * Same text and click callbacks as the empty-state contract, minus the owner flag, for an error
 * state.
 */
package soldevia.web.tv.listeners;

import android.view.View;

public interface RecyclerViewErrorInterface {
    String setViewIsNotExists();
    String setViewIsNotExistsDesc();
    String setProposedEventButtonText();
    View.OnClickListener proposedEvent();
    View.OnClickListener proposedEventPlaylist();
}
