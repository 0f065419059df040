/*
 * Declares an empty package-private abstract class with no members.
 */
package soldevia.web.tv.fragments;

abstract class RecyclerViewPagination {
}
