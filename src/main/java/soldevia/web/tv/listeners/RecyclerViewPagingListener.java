/*
 * Holds paging state defaults: first page 1, offset 0, ten items per page, and three flags
 * starting false.
 */
package soldevia.web.tv.listeners;

public class RecyclerViewPagingListener {

    private int page = 1;
    private int offset = 0;
    private int pageSize = 10;
    private boolean isLoading = false;
    private boolean isLastPage = false;
    private boolean isRefreshing = false;

    public RecyclerViewPagingListener() {
    }
}
