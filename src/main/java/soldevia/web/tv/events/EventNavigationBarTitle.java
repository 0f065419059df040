/*
 * The no-argument constructor sets visible to true and leaves title null; the other constructor
 * sets both values explicitly.
 */
package soldevia.web.tv.events;

public class EventNavigationBarTitle {
    public String title;
    public boolean visible;

    public EventNavigationBarTitle() {
        this.visible = true;
    }

    public EventNavigationBarTitle(boolean visible, String title) {
        this.title = title;
        this.visible = visible;
    }
}
