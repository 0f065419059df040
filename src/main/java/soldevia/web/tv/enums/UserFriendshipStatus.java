/*
 * Friendship state codes "0" to "3" for Gson, which also reads the string "true" as EXISTS and
 * "false" as IDLE, but writes "1" and "3".
 */
package soldevia.web.tv.enums;

import com.google.gson.annotations.SerializedName;

public enum UserFriendshipStatus {
    @SerializedName(value = "0")
    WAITING_RESPONSE("0"),
    @SerializedName(value = "1", alternate = "true")
    EXISTS("1"),
    @SerializedName(value = "2")
    BLOCKED_USER("2"),
    @SerializedName(value = "3", alternate = "false")
    IDLE("3");

    private final String value;

    UserFriendshipStatus(String value) {
        this.value = value;
    }

    public final String getValue() {
        return this.value;
    }
}
