/*
 * Holds a list of privacy choices and the id of the selected one, read from JSON by Gson and
 * visible only inside this package. Because selectedPrivacyId is a primitive int, a missing key
 * reads as 0, which cannot be told apart from an explicit 0.
 */
package soldevia.web.tv.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

class Privacy {
    @SerializedName("privacyList")
    private ArrayList<GeneralDetailTypeItem> privacyList;
    @SerializedName("selectedPrivacyId")
    private int selectedPrivacyId;

    public ArrayList<GeneralDetailTypeItem> getPrivacyList() {
        return privacyList;
    }

    public int getSelectedPrivacyId() {
        return selectedPrivacyId;
    }

    public void setPrivacyList(ArrayList<GeneralDetailTypeItem> privacyList) {
        this.privacyList = privacyList;
    }

    public void setSelectedPrivacyId(int selectedPrivacyId) {
        this.selectedPrivacyId = selectedPrivacyId;
    }
}
