/*
 * Empty marker class; an instance carries nothing but its type.
 */
package soldevia.web.tv.events;

public class EventCloseAdDialog {
}
