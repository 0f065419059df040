/*
 * Gson fills this from a response, adding a UserInfo under key user and a ChannelItem list under
 * key channelList to whatever ResultBase declares.
 */
package soldevia.web.tv.model.result;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import soldevia.web.tv.model.ChannelItem;
import soldevia.web.tv.model.UserInfo;

public class ResultRegister extends ResultBase {

    @SerializedName("user")
    private UserInfo user;

    /**
     * Stays null when the key is absent, and the getter returns this same list instance.
     */
    @SerializedName("channelList")
    private ArrayList<ChannelItem> channelList;

    public ArrayList<ChannelItem> getChannelList() {
        return channelList;
    }

    public UserInfo getUser(){
        return user;
    }

    public void setChannelList(ArrayList<ChannelItem> channelList) {
        this.channelList = channelList;
    }


    public void setUser(UserInfo user){
        this.user = user;
    }
}
