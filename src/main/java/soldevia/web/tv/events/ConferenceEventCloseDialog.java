/*
 * Holds one text string, stored as given by the only constructor.
 */
package soldevia.web.tv.events;

public class ConferenceEventCloseDialog {
    public String text;

    public ConferenceEventCloseDialog(String text) {
        this.text = text;
    }
}
