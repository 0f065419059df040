/*
 * Package-private holder that Gson fills with a list of type entries and the id of the selected
 * one, mirroring ChannelLang; a missing selectedTypeId reads as 0 and a missing typeList as null.
 */
package soldevia.web.tv.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

class ChannelType {
    @SerializedName("selectedTypeId")
    private int selectedTypeId;

    @SerializedName("typeList")
    private ArrayList<GeneralDetailTypeItem> typeList;

    public int getSelectedTypeId() {
        return selectedTypeId;
    }

    public void setSelectedTypeId(int selectedTypeId) {
        this.selectedTypeId = selectedTypeId;
    }

    public ArrayList<GeneralDetailTypeItem> getTypeList() {
        return typeList;
    }

    public void setTypeList(ArrayList<GeneralDetailTypeItem> typeList) {
        this.typeList = typeList;
    }
}
