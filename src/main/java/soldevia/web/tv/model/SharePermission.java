/*
 * Pairs a list of permission options with the id of the chosen one, as read by Gson. The id is a
 * plain int, so a missing key gives 0 rather than null, and nothing here checks that the id
 * matches an entry in the list.
 */
package soldevia.web.tv.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Package-private, so it can only be used inside soldevia.web.tv.model.
 */
class SharePermission {
    @SerializedName(value = "selectedSharePermissionId")
    private int selectedSharePermissionId;

    @SerializedName(value = "sharePermissionList")
    private ArrayList<GeneralDetailTypeItem> sharePermissionList;

    public int getSelectedSharePermissionId() {
        return selectedSharePermissionId;
    }

    /**
     * Returns the stored list itself, so changes the caller makes show up in this object; the
     * setter also keeps the passed list rather than copying it.
     */
    public ArrayList<GeneralDetailTypeItem> getSharePermissionList() {
        return sharePermissionList;
    }

    public void setSelectedSharePermissionId(int selectedSharePermissionId) {
        this.selectedSharePermissionId = selectedSharePermissionId;
    }

    public void setSharePermissionList(ArrayList<GeneralDetailTypeItem> sharePermissionList) {
        this.sharePermissionList = sharePermissionList;
    }
}
