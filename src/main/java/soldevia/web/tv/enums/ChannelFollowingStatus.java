/*
 * Maps each channel relationship state to the string code Gson reads and writes, such as "11",
 * "10" and "0" to "3".
 */
package soldevia.web.tv.enums;

import com.google.gson.annotations.SerializedName;

public enum ChannelFollowingStatus {
    @SerializedName(value = "11")
    IS_OWNER("11"),
    @SerializedName(value = "10")
    IS_ADMIN("10"),
    @SerializedName(value = "0")
    WAITING_RESPONSE("0"),
    @SerializedName(value = "1")
    FOLLOWING("1"),
    @SerializedName(value = "2")
    BLOCKED_USER("2"),
    @SerializedName(value = "3")
    IDLE("3");

    private final String value;

    ChannelFollowingStatus(String value) {
        this.value = value;
    }

    /**
     * Returns the same code as the serialized name, so FOLLOWING gives "1".
     */
    public final String getValue() {
        return this.value;
    }
}
