/*
 * Empty marker class; instances carry no data beyond their type.
 */
package soldevia.web.tv.events;

public class EventChatUserListDailog {
}
