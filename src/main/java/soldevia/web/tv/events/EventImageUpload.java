/*
 * Carries an image path and an int type code, both public.
 */
package soldevia.web.tv.events;

public class EventImageUpload {
    public String path;
    public int type;

    public EventImageUpload(String path, int type) {
        this.path = path;
        this.type = type;
    }
}
