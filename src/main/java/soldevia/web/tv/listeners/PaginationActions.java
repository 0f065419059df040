/*
 * A single callback a list invokes to request its next page of items.
 */
package soldevia.web.tv.listeners;

public interface PaginationActions {
    void loadMoreItems();
}
