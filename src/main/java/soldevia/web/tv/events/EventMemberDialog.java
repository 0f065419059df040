/*
 * Holds a title, a subtitle and an editable flag for a member dialog; the constructor sets members
 * to null, so the list is only present once the public field is assigned.
 */
package soldevia.web.tv.events;

import java.util.ArrayList;

import soldevia.web.tv.model.UserInfo;

public class EventMemberDialog {
    public boolean editable;
    public ArrayList<UserInfo> members;
    public String subtitle;
    public String title;

    public EventMemberDialog(String title, String subtitle, boolean editable) {
        this.title = title;
        this.editable = editable;
        this.members = null;
        this.subtitle = subtitle;
    }
}
