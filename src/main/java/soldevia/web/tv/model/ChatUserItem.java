/*
 * Describes one chat user as Gson reads it from the keys image, user, power and id, all kept as
 * strings; ChatUsers holds a list of these. Every field has a getter and setter and stays null
 * when its key is absent.
 */
package soldevia.web.tv.model;

import com.google.gson.annotations.SerializedName;

public class ChatUserItem {
    @SerializedName("image")
    private String image;

    @SerializedName("user")
    private String user;

    @SerializedName("power")
    private String power;

    @SerializedName("id")
    private String id;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public String getPower() {
        return power;
    }

    public void setPower(String power) {
        this.power = power;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
