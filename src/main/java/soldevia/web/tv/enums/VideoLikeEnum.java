/*
 * Three video rating states with no serialized names or stored values.
 */
package soldevia.web.tv.enums;

public enum VideoLikeEnum {
    LIKE,
    DISLIKE,
    IDLE
}
