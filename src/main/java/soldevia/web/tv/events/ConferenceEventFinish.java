/*
 * Empty marker class whose instances carry no fields; the type alone is the signal.
 */
package soldevia.web.tv.events;

public class ConferenceEventFinish {
}
