/*
 * Empty marker class; an instance carries nothing beyond its type.
 */
package soldevia.web.tv.events;

public class ConferenceEventShowBroadcastTypeDialog {
}
