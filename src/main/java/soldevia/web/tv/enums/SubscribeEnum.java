/*
 * Three follow actions with no stored values; Gson would use the constant names.
 */
package soldevia.web.tv.enums;

public enum SubscribeEnum {
    DO_FOLLOW,
    CANCEL_FOLLOW,
    DONT_FOLLOW
}
