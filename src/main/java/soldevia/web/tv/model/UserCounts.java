/*
 * Read-only counts of admins, members and pending requests; each stays 0 when its key is absent
 * from the JSON.
 */
package soldevia.web.tv.model;

import com.google.gson.annotations.SerializedName;

public class UserCounts {

    @SerializedName(value = "pendingRequest")
    private int pendingRequest = 0;

    @SerializedName(value = "admin")
    private int admin = 0;

    @SerializedName(value = "member")
    private int member = 0;

    public int getAdmin() {
        return admin;
    }

    public int getMember() {
        return member;
    }

    public int getPendingRequest() {
        return pendingRequest;
    }
}
