/*
 * Extends ResultBase, so a create-room reply carries the shared status fields plus a "key" string,
 * a "modal" ConferenceCreateRoomModel and a room "obj". Success is read through the inherited
 * isSuccess().
 */
package soldevia.web.tv.model.result;

import com.google.gson.annotations.SerializedName;

import soldevia.web.tv.model.ConferenceCreateRoomModel;
import soldevia.web.tv.model.RoomObj;

public class ConferenceResultCreateRoom extends ResultBase {
    @SerializedName("key")
    private String key;
    /**
     * The JSON key is "modal", so renaming this field must keep the annotation value.
     */
    @SerializedName("modal")
    private ConferenceCreateRoomModel modal;
    @SerializedName("obj")
    private RoomObj obj;

    public String getKey() {
        return key;
    }

    public ConferenceCreateRoomModel getModal() {
        return modal;
    }

    public RoomObj getObj() {
        return obj;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setModal(ConferenceCreateRoomModel modal) {
        this.modal = modal;
    }

    public void setObj(RoomObj obj) {
        this.obj = obj;
    }

}
