package soldevia.web.tv.model;

/**
 * The "obj" of a room creation reply. Nothing reads its content, so no field is mapped.
 */
public class RoomObj {
}
