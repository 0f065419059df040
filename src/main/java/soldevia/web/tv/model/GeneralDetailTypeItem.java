package soldevia.web.tv.model;

import com.google.gson.annotations.SerializedName;

/**
 * One option (id and display name) of a settings or report type list.
 */
public class GeneralDetailTypeItem {
    @SerializedName("id")
    private String id;
    @SerializedName("name")
    private String name;
}
