/*
 * Holds a stream name and its query string, set directly or by Gson from the matching JSON keys;
 * both are null until set.
 */
package soldevia.web.tv.model;

import com.google.gson.annotations.SerializedName;

public class StreamAgent {
    @SerializedName(value = "queryStream")
    private String queryStream;

    @SerializedName(value = "streamName")
    private String streamName;

    public String getQueryStream() {
        return queryStream;
    }

    public String getStreamName() {
        return streamName;
    }

    public void setQueryStream(String queryStream) {
        this.queryStream = queryStream;
    }

    public void setStreamName(String streamName) {
        this.streamName = streamName;
    }
}
