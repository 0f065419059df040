/*
 * Actions available on one entry of the usage history: add to playlist, share, open detail and
 * remove.
 */
package soldevia.web.tv.listeners;

public interface HistoryActionInterface {
    void actionAddToPlaylist();
    void actionShare();
    void actionGoToDetail();
    void actionRemoveFromHistory();
}
