/*
 * Supplies empty-state content for two screens: a user's list of playlists and one playlist's
 * videos. Which screen it serves depends on the constructor used. The messages and the owner flag
 * come only from the playlist-list path, and the click listener comes only from the
 * playlist-detail path. Fields set by the other constructor stay null, and the methods that read
 * them check for null first.
 */
package soldevia.web.tv.listeners;

import android.view.View;

import soldevia.web.tv.Application;
import soldevia.web.tv.R;
import soldevia.web.tv.events.EventPlaylist;
import soldevia.web.tv.events.EventPlaylistVideos;
import soldevia.web.tv.fragments.FragmentPlayList;
import soldevia.web.tv.fragments.FragmentPlaylistDetail;
import soldevia.web.tv.model.UserInfo;
import soldevia.web.tv.services.API;

public class EmptyRecyclerViewPlaylistListener implements RecyclerViewEmptyInterface {

    private boolean owner;
    private UserInfo userInfo;
    private FragmentPlayList fragment;
    private FragmentPlaylistDetail detailFragment;
    private EventPlaylist playlistEvent;

    private EventPlaylistVideos videosEvent;


    public EmptyRecyclerViewPlaylistListener(FragmentPlayList fragment, EventPlaylist event, UserInfo userInfo) {
        this.fragment = fragment;
        this.playlistEvent = event;
        this.userInfo = userInfo;
        // Owner needs three things: a signed-in user, a user id equal to the playlist event's user
        // id, and the event's hasMore flag set. The event must be non-null whenever a user is
        // signed in, because its user id is read once the earlier checks pass.
        this.owner = Application.getInstance().userInfo != null && Application.getInstance().userInfo.getUserId() != null && Application.getInstance().userInfo.getUserId().equals(this.playlistEvent.getUserId()) && this.playlistEvent.hasMore;

    }

    /**
     * Leaves owner false and fragment, playlistEvent and userInfo null, so objects built this way
     * return null from both message methods.
     */
    public EmptyRecyclerViewPlaylistListener(FragmentPlaylistDetail fragment, EventPlaylistVideos event) {

        this.detailFragment = fragment;
        this.videosEvent = event;
    }


    @Override
    public boolean setOwner() {
        return owner;
    }

    @Override
    public String setViewIsNotExists() {
        String display = null;
        // A message is returned only for an editable playlist event whose user has a full name,
        // and null otherwise. The owner gets the plain text, while a visitor gets the visitor text
        // formatted with that full name.
        if (this.playlistEvent != null && this.playlistEvent.canEdit && this.userInfo.getUserFullName() != null) {
            display = this.owner ? this.fragment.getResources().getString(R.string.str_not_exists_playlist) :
                    String.format(this.fragment.getResources().getString(R.string.str_not_exists_playlist_visitor), this.userInfo.getUserFullName());
        }
        return display;

    }

    @Override
    public String setViewIsNotExistsDesc() {
        String display = null;
        // The description appears only for the owner of an editable playlist event.
        if (this.playlistEvent != null && this.playlistEvent.canEdit && this.owner) {
            display = this.fragment.getResources().getString(R.string.str_not_exists_playlist_desc);
        }
        return display;
    }

    @Override
    public String setProposedEventButtonText() {

        return null;
    }

    @Override
    public View.OnClickListener proposedEvent() {
        return null;
    }

    @Override
    public View.OnClickListener proposedEventPlaylist() {
        View.OnClickListener listener = null;
        // A listener is offered only when the videos event has no further pages and the object was
        // built with a detail fragment.
        if (null != this.videosEvent && !this.videosEvent.hasMore && detailFragment != null) {

            listener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens the event's first video within its playlist; get(0) throws
                    // IndexOutOfBoundsException if the videos list is empty at click time.
                    API.videoDetail(videosEvent.videos.get(0).getVideoId(), videosEvent.playlist.getPlaylistId(), 8);
                }
            };
        }

        return listener;
    }
}
