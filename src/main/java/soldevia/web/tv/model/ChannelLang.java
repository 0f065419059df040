/*
 * Package-private holder that Gson fills with a list of language entries and the id of the
 * selected one. The list stays null when langList is absent, and selectedLangId defaults to 0 when
 * its key is missing.
 */
package soldevia.web.tv.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

class ChannelLang {
    @SerializedName("langList")
    private ArrayList<GeneralDetailTypeItem> langList;

    @SerializedName("selectedLangId")
    private int selectedLangId;

    public ArrayList<GeneralDetailTypeItem> getLangList() {
        return langList;
    }

    public void setLangList(ArrayList<GeneralDetailTypeItem> langList) {
        this.langList = langList;
    }

    public int getSelectedLangId() {
        return selectedLangId;
    }

    public void setSelectedLangId(int selectedLangId) {
        this.selectedLangId = selectedLangId;
    }
}
