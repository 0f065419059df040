/*
 * Pairs a setting's key and value with a privately held token and the settings result.
 */
package soldevia.web.tv.events;

import soldevia.web.tv.model.result.ResultSettings;

public class EventSettings {
    public String key;
    public String value;
    public ResultSettings result;
    private String token;
    public EventSettings(String key, String value, String token, ResultSettings result){
        this.key = key;
        this.value = value;
        this.token = token;
        this.result = result;
    }
}
