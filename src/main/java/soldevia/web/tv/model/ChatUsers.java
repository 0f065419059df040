/*
 * Wraps the users array of a chat payload as a list of ChatUserItem; the list is null if the key
 * is missing.
 */
package soldevia.web.tv.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ChatUsers {
    @SerializedName("users")
    private ArrayList<ChatUserItem> users;

    public ArrayList<ChatUserItem> getUsers() {
        return users;
    }

    public void setUsers(ArrayList<ChatUserItem> users) {
        this.users = users;
    }
}
