/*
 * Login reply: ResultBase status, a "channelList" array of ChannelItem and a UserInfo.
 */
package soldevia.web.tv.model.result;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import soldevia.web.tv.model.ChannelItem;
import soldevia.web.tv.model.UserInfo;

public class ResultLogin extends ResultBase {
    @SerializedName("channelList")
    ArrayList<ChannelItem> channelList;
    /**
     * Gson accepts either "userInfo" or "user" for this field, so both reply shapes fill the same
     * UserInfo; if both keys appear, the one read later wins.
     */
    @SerializedName(value = "userInfo", alternate = "user")
    UserInfo user;

    public ArrayList<ChannelItem> getChannelList() {
        return channelList;
    }

    public UserInfo getUser() {
        return user;
    }

    public void setChannelList(ArrayList<ChannelItem> channelList) {
        this.channelList = channelList;
    }

    public void setUser(UserInfo user) {
        this.user = user;
    }
}
