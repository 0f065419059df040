/*
 * Pairs a list of confirmation options with the id of the selected one, as read by Gson. A missing
 * selected id gives 0, and a missing list gives null.
 */
package soldevia.web.tv.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Package-private, so it can only be used inside soldevia.web.tv.model.
 */
class UserConfirmation {
    @SerializedName(value = "selectedUserConfirmationId")
    private int selectedUserConfirmationId;

    @SerializedName(value = "userConfirmationList")
    private ArrayList<GeneralDetailTypeItem> userConfirmationList;

    public int getSelectedUserConfirmationId() {
        return selectedUserConfirmationId;
    }

    /**
     * Returns the stored list reference, so the caller's changes affect this object; the setter
     * likewise keeps the passed list rather than copying it.
     */
    public ArrayList<GeneralDetailTypeItem> getUserConfirmationList() {
        return userConfirmationList;
    }

    public void setSelectedUserConfirmationId(int selectedUserConfirmationId) {
        this.selectedUserConfirmationId = selectedUserConfirmationId;
    }

    public void setUserConfirmationList(ArrayList<GeneralDetailTypeItem> userConfirmationList) {
        this.userConfirmationList = userConfirmationList;
    }
}
