/*
 * Empty marker class; an instance carries no data, only its type.
 */
package soldevia.web.tv.events;

public class ConferenceEventChatMessageList {
}
