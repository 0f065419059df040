/*
 * A result carrying one StreamAgent parsed from the streamAgent key; the field stays null when the
 * key is absent.
 */
package soldevia.web.tv.model.result;

import com.google.gson.annotations.SerializedName;

import soldevia.web.tv.model.StreamAgent;

public class ResultStreamAgent extends ResultBase {

    @SerializedName("streamAgent")
    private
    StreamAgent streamAgent;

    public StreamAgent getStreamAgent() {
        return streamAgent;
    }

    public void setStreamAgent(StreamAgent streamAgent) {
        this.streamAgent = streamAgent;
    }

}
