/*
 * Declares an empty permission holder class with no members.
 */
package soldevia.web.tv;

public final class Manifest {
    public static final class permission {
    }
}
