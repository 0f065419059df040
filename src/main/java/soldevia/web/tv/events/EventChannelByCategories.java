/*
 * Empty marker class; it carries no channel or category data.
 */
package soldevia.web.tv.events;

public class EventChannelByCategories {
}
