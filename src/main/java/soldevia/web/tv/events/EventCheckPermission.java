/*
 * Carries an int permission code and a string parameter map, both stored by reference as passed.
 */
package soldevia.web.tv.events;

import java.util.HashMap;

public class EventCheckPermission {
    public HashMap<String, String> params;
    public int permission;

    public EventCheckPermission(int permission, HashMap<String, String> params) {
        this.permission = permission;
        this.params = params;
    }
}
