/*
 * Complaint-type reply: ResultBase status and the "complains" array as GeneralDetailTypeItem
 * entries. The list is null if the key is absent, so iterating it needs a null check.
 */
package soldevia.web.tv.model.result;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import soldevia.web.tv.model.GeneralDetailTypeItem;

public class ResultComplainTypleList extends ResultBase {
    @SerializedName("complains")
    private ArrayList<GeneralDetailTypeItem> complains;


    public ArrayList<GeneralDetailTypeItem> getComplains() {
        return complains;
    }

    public void setComplains(ArrayList<GeneralDetailTypeItem> complains) {
        this.complains = complains;
    }
}
