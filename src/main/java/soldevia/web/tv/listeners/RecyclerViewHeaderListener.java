/*
 * Backs a list header for one behaviour type: the header text is a string resource chosen by the
 * type's value, and the remove-all action asks the API to delete that type's history.
 */
package soldevia.web.tv.listeners;

import android.content.Context;

import soldevia.web.tv.model.UserBehaviourType;
import soldevia.web.tv.services.API;
import soldevia.web.tv.utils.Util;

public class RecyclerViewHeaderListener implements RecyclerViewHeaderInterface {

    private final UserBehaviourType userBehaviourType;
    private final Context context;

    public RecyclerViewHeaderListener(UserBehaviourType userBehaviourType, Context context) {
        this.userBehaviourType = userBehaviourType;
        this.context = context;
    }

    @Override
    public String setHeaderText() {
        String value = userBehaviourType.getValue();
        // Resource names are str_recyclerview_header_ plus the type value, so a value X reads
        // str_recyclerview_header_X and each type used here needs a string with that name.
        String header = "str_recyclerview_header_" + value;

        return Util.getResourceString(header, context);
    }

    @Override
    public void actionRemoveLastHourFromHistory() {
    }

    @Override
    public void actionRemoveLastWeekFromHistory() {
    }

    @Override
    public void actionRemoveLastMonthFromHistory() {
    }

    @Override
    public void actionRemoveAllFromHistory() {
        new StringBuilder("actionRemoveAllFromHistory: ").append(userBehaviourType.getValue());
        API.deleteHistory(userBehaviourType, null, -1);
    }

}
