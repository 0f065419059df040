/*
 * Carries no data; only the type of the instance is meaningful.
 */
package soldevia.web.tv.events;

public class EventSelectChatUser {
}
