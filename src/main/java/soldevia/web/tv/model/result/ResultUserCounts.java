/*
 * A result holding a UserCounts object and two channel role flags, all read by Gson; the flags are
 * false when their keys are missing.
 */
package soldevia.web.tv.model.result;

import com.google.gson.annotations.SerializedName;

import soldevia.web.tv.model.UserCounts;

public class ResultUserCounts extends ResultBase {

    @SerializedName("userCount")
    private UserCounts userCounts;

    /**
     * When reading, this accepts the key channelIsAdmin or isAdmin.
     */
    @SerializedName(value = "channelIsAdmin", alternate = "isAdmin")
    private boolean channelIsAdmin;

    @SerializedName("channelIsOwner")
    private boolean channelIsOwner;

    public UserCounts getUserCounts(){
        return userCounts;
    }

    public ResultUserCounts() {
        this.channelIsAdmin = false;
        this.channelIsOwner = false;
    }

    public boolean isChannelIsAdmin() {
        return channelIsAdmin;
    }

    public boolean isChannelIsOwner(){
        return channelIsOwner;
    }
}
