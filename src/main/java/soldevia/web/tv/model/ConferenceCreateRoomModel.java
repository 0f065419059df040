package soldevia.web.tv.model;

/**
 * The "modal" of a room creation reply. Nothing reads its content, so no field is mapped.
 */
public class ConferenceCreateRoomModel {
}
