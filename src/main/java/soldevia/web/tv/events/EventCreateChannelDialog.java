/*
 * Empty marker class; it has no fields, so only its type carries meaning.
 */
package soldevia.web.tv.events;

public class EventCreateChannelDialog {
}
