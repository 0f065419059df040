/*
 * Tests conferences between the app's ConferenceActivity and a ConferencePeer, a second signed-in
 * account that speaks the same socket signalling; what the peer heard is read back with last.
 * ownConference signs demo in and opens the drawer's conference row. It then picks the first
 * channel in the selection dialog and keeps the started activity's controller in conference.
 * tearDown closes the peer and destroys the activity. The tests cover answering a caller and
 * chatting, rejecting a caller and locking one out, muting, hang-ups, ending a participant's call
 * and locking the room, and broadcasting with a chosen participant. Peer payloads are compared as
 * JSON text, so key order matters.
 */
package soldevia.web.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import soldevia.web.tv.conference.ConferenceActivity;

/**
 * Conferences (J18) from the drawer, between the app and a second participant speaking the same
 * signalling.
 */
@RunWith(RobolectricTestRunner.class)
public class ConferenceTest {
    /**
     * Set by each test and closed in tearDown; it stays null if a test fails before creating it.
     */
    private ConferencePeer peer;
    /**
     * Holds the controller of the ConferenceActivity that AppStart.opened returned. A test may
     * replace it with a second one.
     */
    private ActivityController<ConferenceActivity> conference;

    @After
    public void tearDown() {
        if (peer != null) peer.close();
        // Skips an activity that is already destroyed, since the lockout test destroys its first
        // controller itself before opening a second.
        if (conference != null && !conference.get().isDestroyed()) conference.pause().stop().destroy();
    }

    /** demo's own channel's conference, opened from the drawer's conference row. */
    private ConferenceActivity ownConference() throws Exception {
        MainActivity main = AppStart.started();
        AppStart.signIn(main, "demo", "demo1234");
        main.findViewById(R.id.lyConference).performClick();
        RecyclerView channels = ScreenSteps.waitForDialog(main, "fragmentSelectChannelDialog").findViewById(R.id.rvChannelList);
        // The channel rows load after the dialog shows, so the tap waits for at least one row.
        AppStart.waitFor(() -> channels.getChildCount() > 0);
        channels.getChildAt(0).performClick();
        conference = AppStart.opened(main);
        ConferenceActivity owner = conference.get();
        // The user list and chat buttons become visible only when the conference is ready, and the
        // tests tap both later.
        AppStart.waitFor(() -> owner.findViewById(R.id.ibtnUserList).getVisibility() == View.VISIBLE
                && owner.findViewById(R.id.ibtnChat).getVisibility() == View.VISIBLE);
        return owner;
    }

    @Test
    public void ownerAnswersTheCallerAndTheyChat() throws Exception {
        ConferenceActivity owner = ownConference();
        // The peer signs in with the room name haberhatti and joins the conference, then also
        // enters channel 1's chat for the message checks below.
        peer = new ConferencePeer("ayse", "ayse1234", "haberhatti").join();
        peer.joinChat("1", "haberhatti");
        // An onUserList event means the peer is in the room, so its call reaches the owner.
        AppStart.waitFor(() -> peer.last("onUserList") != null);
        peer.emit("call", "roomName", "haberhatti");
        TextView calls = owner.findViewById(R.id.tvIncomingCallListSize);
        AppStart.waitFor(() -> calls.getVisibility() == View.VISIBLE);
        // The incoming call badge counts one waiting caller.
        assertEquals("1", calls.getText().toString());

        owner.findViewById(R.id.ibtnUserList).performClick();
        View users = ScreenSteps.waitForDialog(owner, "fragmentUserListDialog");
        RecyclerView inRoom = users.findViewById(R.id.rvUserList);
        RecyclerView callers = users.findViewById(R.id.rvIncomingCallList);
        AppStart.waitFor(() -> callers.getChildCount() == 1);
        // The dialog must span the activity's full width.
        assertEquals(owner.getWindow().getDecorView().getWidth(), users.getRootView().getWidth());
        // The owner's row comes first and the peer's second.
        assertEquals("Deniz Yılmaz", ScreenSteps.text(inRoom.getChildAt(0), R.id.tvUserName));
        assertEquals("Ayşe Kaya", ScreenSteps.text(inRoom.getChildAt(1), R.id.tvUserName));
        assertEquals("Ayşe Kaya", ScreenSteps.text(callers.getChildAt(0), R.id.tvUserName));
        callers.getChildAt(0).findViewById(R.id.ibtnAcceptCall).performClick();
        AppStart.waitFor(() -> peer.last("onCallResponse") != null);
        // Passing the payload as the message shows what the peer got when "accepted" is missing.
        assertTrue(peer.last("onCallResponse"), peer.last("onCallResponse").contains("accepted"));
        // The user list dialog is closed before the chat button is used.
        users.findViewById(R.id.ibtnCloseDialog).performClick();

        owner.findViewById(R.id.ibtnChat).performClick();
        View chat = ScreenSteps.waitForDialog(owner, "fragmentChatListDialog");
        assertEquals(owner.getWindow().getDecorView().getWidth(), chat.getRootView().getWidth());
        ((EditText) chat.findViewById(R.id.etMessage)).setText("Hoş geldin");
        chat.findViewById(R.id.ibtnSendMessage).performClick();
        // The owner's message must reach the peer's socket before the peer answers.
        AppStart.waitFor(() -> peer.heard("Hoş geldin"));
        peer.say("Merhaba");
        RecyclerView messages = chat.findViewById(R.id.rvChatList);
        // The peer's reply is expected at position 0 of the chat list, with the peer's name on it.
        AppStart.waitFor(() -> messages.getLayoutManager().findViewByPosition(0) != null
                && "Merhaba".equals(ScreenSteps.text(messages.getLayoutManager().findViewByPosition(0), R.id.tvMessage)));
        assertTrue(peer.heard("Hoş geldin"));
        assertEquals("Ayşe Kaya", ScreenSteps.text(messages.getLayoutManager().findViewByPosition(0), R.id.tvUserName));
        assertEquals("Merhaba", ScreenSteps.text(messages.getLayoutManager().findViewByPosition(0), R.id.tvMessage));
    }

    @Test
    public void ownerTurnsTheCallerAwayAndLocksTheRoom() throws Exception {
        // The roles are reversed here: the app's account is the caller, and the peer signs in as
        // demo, the room's owner.
        MainActivity main = AppStart.started();
        AppStart.signIn(main, "mehmet", "mehmet1234");
        peer = new ConferencePeer("demo", "demo1234", "haberhatti");
        // Switching channel 1 to conference mode makes the feed tap open the conference join
        // dialog instead of the channel page.
        peer.post("settings", "group", "channel", "key", "general", "action", "update", "channelId", "1", "channelMode", "conference");
        peer.join();
        ScreenSteps.inFeed(main, "haberhatti", R.id.llRecommedChannel).performClick();
        ScreenSteps.waitForDialog(main, "conferenceFragmentJoinDialog").findViewById(R.id.btnJoinConference).performClick();
        conference = AppStart.opened(main);
        ConferenceActivity caller = conference.get();
        // The settings button showing marks the caller's activity as ready for the info dialog.
        AppStart.waitFor(() -> caller.findViewById(R.id.ibtnSettings).getVisibility() == View.VISIBLE);
        ScreenSteps.waitForDialog(caller, "fragmentInfoDialog").findViewById(R.id.btnStartConference).performClick();
        String waiting = caller.getString(R.string.str_conference_waiting_for_response);
        // Waits until both sides see the call: the peer's incoming call event and the caller's
        // waiting message in the event list.
        AppStart.waitFor(() -> peer.last("onIncomingCall") != null && ScreenSteps.find(caller.findViewById(R.id.rvEventList), waiting) != null);
        assertTrue(peer.last("onIncomingCall"), peer.last("onIncomingCall").contains("Mehmet Demir"));
        assertNotNull(ScreenSteps.find(caller.findViewById(R.id.rvEventList), waiting));

        // The owner rejects the call by the caller id, which ends the caller's conference.
        peer.emit("rejectCall", "callerId", "3", "roomName", "haberhatti");
        AppStart.waitFor(caller::isFinishing);
        assertTrue(caller.isFinishing());
        // A rejected caller's activity finishes, and MainActivity shows the "conference finished"
        // dialog.
        assertTrue(finishDialog(main).getDialog().isShowing());
        DialogFragment finished = finishDialog(main);
        ((AlertDialog) finished.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Destroys the first activity before a second is opened from the same MainActivity.
        conference.pause().stop().destroy();

        // Locked, the room turns the caller away at the door.
        peer.emit("lockRoom", "lock", true, "roomName", "haberhatti");
        // Waits until the first finish dialog is removed, so the later finishDialog call finds the
        // new one.
        AppStart.waitFor(() -> !finished.isAdded());
        // A second attempt goes through the interactive broadcast button while the room is locked.
        main.findViewById(R.id.llInteractiveBroadcast).performClick();
        conference = AppStart.opened(main);
        ConferenceActivity refused = conference.get();
        // The locked room shows the left-room dialog, and leaving finishes the activity with a
        // fresh finish dialog.
        ScreenSteps.waitForDialog(refused, "fragmentLeftRoomDialog").findViewById(R.id.btnLeaveRoom).performClick();
        assertTrue(refused.isFinishing());
        assertTrue(finishDialog(main).getDialog().isShowing());
    }

    @Test
    public void ownerMutesAndKicksAParticipantAndLocksTheRoom() throws Exception {
        ConferenceActivity owner = ownConference();
        peer = new ConferencePeer("ayse", "ayse1234", "haberhatti").join();
        RecyclerView tiles = owner.findViewById(R.id.rvVideoChatUserList);
        // The one-slot array lets the waiting lambda store the holder it found. Position 1 is the
        // peer's tile once the peer joins.
        RecyclerView.ViewHolder[] tile = new RecyclerView.ViewHolder[1];
        AppStart.waitFor(() -> (tile[0] = tiles.findViewHolderForAdapterPosition(1)) != null);
        // Selecting the peer's tile makes the mute button act on that participant.
        tile[0].itemView.findViewById(R.id.remoteRenderLayout).performClick();
        owner.findViewById(R.id.ibtnSetMuteState).performClick();
        AppStart.waitFor(() -> peer.last("onAudioEnabled") != null);
        // A mute by the owner reaches the peer as by "owner", clientId "2", enabled false.
        assertEquals("{\"by\":\"owner\",\"clientId\":\"2\",\"enabled\":false}", peer.last("onAudioEnabled"));
        // The owner's own microphone goes off at the first tap.
        owner.findViewById(R.id.ibtnMicrophone).performClick();
        // The owner's own microphone sends another onAudioEnabled, this time by "user", so the
        // wait looks for that newer event.
        AppStart.waitFor(() -> peer.last("onAudioEnabled").contains("\"by\":\"user\""));
        assertTrue(peer.last("onAudioEnabled"), peer.last("onAudioEnabled").contains("\"enabled\":false"));

        // With the participants open, a call that is given up goes from the list again.
        owner.findViewById(R.id.ibtnUserList).performClick();
        View users = ScreenSteps.waitForDialog(owner, "fragmentUserListDialog");
        RecyclerView inRoom = users.findViewById(R.id.rvUserList);
        RecyclerView callers = users.findViewById(R.id.rvIncomingCallList);
        peer.emit("call", "roomName", "haberhatti");
        AppStart.waitFor(() -> callers.getChildCount() == 1);
        peer.emit("hangup", "roomName", "haberhatti");
        // A call followed by a hangup takes the caller's row from 0 to 1 and back to 0.
        AppStart.waitFor(() -> callers.getChildCount() == 0);
        assertEquals(0, callers.getChildCount());

        // Ending the call on row 1, the peer's row, answers the peer with a rejected call
        // response.
        inRoom.getChildAt(1).findViewById(R.id.ibtnEndCall).performClick();
        AppStart.waitFor(() -> peer.last("onCallResponse") != null);
        assertEquals("{\"response\":\"rejected\"}", peer.last("onCallResponse"));
        // Closing the peer's sockets leaves only the owner's row in the room list.
        peer.close();
        AppStart.waitFor(() -> inRoom.getChildCount() == 1);
        assertEquals(1, inRoom.getChildCount());
        users.findViewById(R.id.ibtnCloseDialog).performClick();

        // ScreenSteps.pick chooses the lock item from the settings button's menu, and the item's
        // title is then checked.
        MenuItem lock = ScreenSteps.pick(owner.findViewById(R.id.ibtnSettings), R.id.actionLockRoom);
        assertEquals("Odayı kilitle", lock.getTitle().toString());
        // A new peer with another account tries to join the locked room.
        peer = new ConferencePeer("mehmet", "mehmet1234", "haberhatti").join();
        AppStart.waitFor(() -> peer.last("onErrorOccur") != null);
        // The locked room answers that peer with error code "1015".
        assertEquals("{\"code\":\"1015\"}", peer.last("onErrorOccur"));
    }

    @Test
    public void ownerBroadcastsTheConferenceWithTheChosenParticipant() throws Exception {
        ConferenceActivity owner = ownConference();
        peer = new ConferencePeer("ayse", "ayse1234", "haberhatti").join();
        // The peer must be in the room so that the broadcast dialog lists two users.
        AppStart.waitFor(() -> peer.last("onUserList") != null);
        ImageButton broadcast = owner.findViewById(R.id.ibtnBroadcastConference);
        assertEquals(View.VISIBLE, broadcast.getVisibility());
        broadcast.performClick();
        View dialog = ScreenSteps.waitForDialog(owner, "fragmentConferenceBroadcastDialog");
        RecyclerView users = dialog.findViewById(R.id.rvUserList);
        // Two rows: the owner's and the peer's.
        AppStart.waitFor(() -> users.getChildCount() == 2);
        // With no participant chosen, publishing is refused with a warning.
        dialog.findViewById(R.id.btnPublish).performClick();
        TextView warning = dialog.findViewById(R.id.tvWarningText);
        assertTrue(warning.isShown());
        assertEquals("En az bir katılımcı seçmelisiniz.", warning.getText().toString());
        ((EditText) dialog.findViewById(R.id.etStreamTitle)).setText("Haber toplantısı");
        ((CheckBox) users.getChildAt(1).findViewById(R.id.cbIsInLiveStream)).setChecked(true);
        dialog.findViewById(R.id.btnPublish).performClick();
        String started = owner.getString(R.string.str_conference_stream_started_message);
        AppStart.waitFor(() -> peer.last("onStartBroadcast") != null && ScreenSteps.find(owner.findViewById(R.id.rvEventList), started) != null);
        // The server tells the peer the broadcast's client list, which holds only "2", the chosen
        // peer.
        assertEquals("{\"clients\":[\"2\"]}", peer.last("onStartBroadcast"));
        assertNotNull(ScreenSteps.find(owner.findViewById(R.id.rvEventList), started));

        // Tapping the same button while broadcasting stops the broadcast.
        broadcast.performClick();
        AppStart.waitFor(() -> peer.last("onStopBroadcast") != null);
        assertNotNull(peer.last("onStopBroadcast"));
    }

    /** MainActivity's "conference finished" dialog, once it shows. */
    static DialogFragment finishDialog(MainActivity main) throws Exception {
        // Waits until the fragment tagged conferenceFragmentFinishInfoDialog exists and its dialog
        // is showing, then returns that fragment. The rejection test uses this both before and
        // after the lockout.
        FragmentManager fragments = main.getSupportFragmentManager();
        AppStart.waitFor(() -> fragments.findFragmentByTag("conferenceFragmentFinishInfoDialog") != null
                && ((DialogFragment) fragments.findFragmentByTag("conferenceFragmentFinishInfoDialog")).getDialog().isShowing());
        return (DialogFragment) fragments.findFragmentByTag("conferenceFragmentFinishInfoDialog");
    }
}
