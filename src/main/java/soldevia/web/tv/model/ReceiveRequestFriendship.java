package soldevia.web.tv.model;

import com.google.gson.annotations.SerializedName;

/**
 * Payload of a friendship request or its acceptance: the user on the other side.
 */
public class ReceiveRequestFriendship {
    @SerializedName("userInfo")
    private UserInfo userInfo;
}
