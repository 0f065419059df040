/*
 * Empty marker class; unlike the conference variant, it has no fields.
 */
package soldevia.web.tv.events;

public class EventIncomingCallResponse {
}
