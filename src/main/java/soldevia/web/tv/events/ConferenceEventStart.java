/*
 * Empty marker class with no fields or constructor logic.
 */
package soldevia.web.tv.events;

public class ConferenceEventStart {
}
