/*
 * Plain holder of a broadcast URL, a ChannelItem, a conference flag and a program id, with no JSON
 * annotations.
 */
package soldevia.web.tv.model;

public class LiveStreamDetail {

    private String broadcastUrl;
    private ChannelItem channelItem;
    private boolean isConference;
    private String programId;

    /**
     * Leaves every field null and the conference flag false until setters run.
     */
    public LiveStreamDetail() {
    }

    /**
     * Sets three of the four fields; programId stays null unless setProgramId is called
     * afterwards.
     */
    public LiveStreamDetail(String broadcastUrl, ChannelItem channelItem, boolean isConference) {
        this.broadcastUrl = broadcastUrl;
        this.channelItem = channelItem;
        this.isConference = isConference;
    }

    public String getBroadcastUrl() {
        return broadcastUrl;
    }

    public ChannelItem getChannelItem() {
        return channelItem;
    }

    public String getProgramId() {
        return programId;
    }

    public boolean isConference() {
        return isConference;
    }

    public void setBroadcastUrl(String broadcastUrl) {
        this.broadcastUrl = broadcastUrl;
    }

    public void setChannelItem(ChannelItem channelItem) {
        this.channelItem = channelItem;
    }

    public void setConference(boolean conference) {
        isConference = conference;
    }

    public void setProgramId(String programId) {
        this.programId = programId;
    }
}
