package soldevia.web.tv.events;

/**
 * Carries a room name; the create-room dialog posts it with the bare name typed by the visitor.
 */
public class EventShowConferenceLogin {
    public String roomName;
    public EventShowConferenceLogin(String roomName){
        this.roomName = roomName;
    }
}
