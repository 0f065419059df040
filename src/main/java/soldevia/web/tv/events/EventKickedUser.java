/*
 * Empty marker class; it holds no user id, unlike the conference version.
 */
package soldevia.web.tv.events;

public class EventKickedUser {
}
