/*
 * Turns an API error into empty-state content for a list: the error's message becomes the headline
 * and every other slot is null.
 */
package soldevia.web.tv.listeners;

import android.view.View;

import soldevia.web.tv.model.ApiError;

public class ErrorRecyclerViewListener implements RecyclerViewErrorInterface {

    /**
     * Must be non-null, since setViewIsNotExists dereferences it.
     */
    final ApiError error;

    public ErrorRecyclerViewListener(ApiError error) {
        this.error = error;
    }

    @Override
    public String setViewIsNotExists() {
        return this.error.getMessage();
    }

    @Override
    public String setViewIsNotExistsDesc() {
        return null;
    }

    @Override
    public String setProposedEventButtonText() {
        return null;
    }

    @Override
    public View.OnClickListener proposedEvent() {
        return null;
    }

    @Override
    public View.OnClickListener proposedEventPlaylist() {
        return null;
    }
}
