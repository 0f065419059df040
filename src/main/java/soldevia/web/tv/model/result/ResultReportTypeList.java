/*
 * A result whose only added field is the GeneralDetailTypeItem list that Gson reads from JSON key
 * reportList.
 */
package soldevia.web.tv.model.result;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import soldevia.web.tv.model.GeneralDetailTypeItem;

public class ResultReportTypeList extends ResultBase {

    @SerializedName("reportList")
    private ArrayList<GeneralDetailTypeItem> reportList;

    /**
     * Returns the stored list itself, or null if the response had no reportList.
     */
    public ArrayList<GeneralDetailTypeItem> getReportList() {
        return reportList;
    }

    public void setReportList(ArrayList<GeneralDetailTypeItem> reportList) {
        this.reportList = reportList;
    }

}
