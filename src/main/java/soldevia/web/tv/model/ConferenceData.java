/*
 * Gson-mapped participant data made up of five string fields. They are exposed only through
 * getters, so their values come only from parsing a reply.
 */
package soldevia.web.tv.model;

import com.google.gson.annotations.SerializedName;

/**
 * The "data" of a conference participant. owner comes as the string "true" or "false".
 */
public class ConferenceData {
    @SerializedName("avatar")
    private String avatar;
    @SerializedName("nickName")
    private String nickName;
    /**
     * Arrives as text, so callers compare it with the string "true" and do not treat it as a
     * boolean.
     */
    @SerializedName("owner")
    private String owner;
    @SerializedName("roomName")
    private String roomName;
    @SerializedName("userName")
    private String userName;

    public String getAvatar() {
        return avatar;
    }

    public String getNickName() {
        return nickName;
    }

    public String getOwner() {
        return owner;
    }

    public String getRoomName() {
        return roomName;
    }

    public String getUserName() {
        return userName;
    }
}
