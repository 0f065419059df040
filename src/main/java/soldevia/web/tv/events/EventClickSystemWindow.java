/*
 * Empty marker class; it holds no fields and has no constructor logic.
 */
package soldevia.web.tv.events;

public class EventClickSystemWindow {
}
