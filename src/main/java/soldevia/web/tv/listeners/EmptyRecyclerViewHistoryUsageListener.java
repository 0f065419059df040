/*
 * Supplies the empty-state content for a history list: one message picked by the kind of user
 * behaviour being listed (search, watched video, comment or like), with no description, owner
 * flag, button text or click handlers.
 */
package soldevia.web.tv.listeners;

import android.content.Context;
import android.view.View;

import soldevia.web.tv.Application;
import soldevia.web.tv.R;
import soldevia.web.tv.model.UserBehaviourType;

public class EmptyRecyclerViewHistoryUsageListener implements RecyclerViewEmptyInterface {


    private UserBehaviourType behaviourType;
    private Context context;
    boolean loggedIn;


    public EmptyRecyclerViewHistoryUsageListener(UserBehaviourType behaviourType, Context context) {
        this.behaviourType = behaviourType;
        this.context = context;
        // A snapshot taken at construction; it is true only when a global user object with a
        // non-null id exists, and a later login or logout does not update it.
        this.loggedIn = Application.getInstance().userInfo != null && Application.getInstance().userInfo.getUserId() != null;

    }

    @Override
    public String setViewIsNotExists() {
        // Starting empty means a behaviour type outside the four cases returns an empty string
        // rather than null; a null behaviourType throws NullPointerException at the switch.
        String Ex = "";

        switch (this.behaviourType) {
            case search:
                Ex = context.getResources().getString(R.string.str_not_exists_history_search);
                break;
            case watchVideo:
                Ex = context.getResources().getString(R.string.str_not_exists_history_watchVideo);
                break;
            case comment:
                Ex = context.getResources().getString(R.string.str_not_exists_history_comment);
                break;
            case like:
                Ex = context.getResources().getString(R.string.str_not_exists_history_like);
                break;
        }

        return Ex;
    }

    @Override
    public String setViewIsNotExistsDesc() {
        return null;
    }


    @Override
    public boolean setOwner() {
        return false;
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
