/*
 * Immutable value built in code, not by Gson, pairing a channel id and status string with an int
 * position; it has getters only.
 */
package soldevia.web.tv.model;

public class ChangeChannelStatus {

    private String channelId;
    private String status;
    private int position;

    public ChangeChannelStatus(String channelId, String status, int position) {
        this.channelId = channelId;
        this.status = status;
        this.position = position;
    }

    public String getChannelId() {
        return channelId;
    }

    public int getPosition() {
        return position;
    }

    public String getStatus() {
        return status;
    }
}
