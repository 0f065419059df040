/*
 * Holds a single access key string; the constructor stores it unchanged.
 */
package soldevia.web.tv.events;

public class ConferenceEventAccessKey {
    public String accessKey;

    public ConferenceEventAccessKey(String accessKey) {
        this.accessKey = accessKey;
    }
}
