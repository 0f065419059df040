/*
 * A result holding a UserInfo list, a count and two role flags, each filled by Gson from the
 * response.
 */
package soldevia.web.tv.model.result;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import soldevia.web.tv.model.UserInfo;

public class ResultUserList extends ResultBase {

    /**
     * The count comes from key count or, when reading, from pendingRequest; it is 0 if both are
     * absent.
     */
    @SerializedName(value = "count", alternate = "pendingRequest")
    private int count;

    /**
     * Here the admin flag reads only the key isAdmin.
     */
    @SerializedName("isAdmin")
    private boolean isAdmin;

    @SerializedName("channelIsOwner")
    private boolean channelIsOwner;

    @SerializedName("users")
    private ArrayList<UserInfo> users;

    public int getCount(){
        return count;
    }

    public ArrayList<UserInfo> getUsers(){
        return users;
    }

    public boolean isAdmin() {
        return isAdmin;
    }

    public void setAdmin(boolean admin) {
        isAdmin = admin;
    }

    /**
     * Sets the users list, the same field that getUsers returns.
     */
    public void setFriendRequest(ArrayList<UserInfo> users) {
        this.users = users;
    }

    public boolean isChannelIsOwner() {
        return channelIsOwner;
    }
}
