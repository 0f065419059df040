/*
 * Runs the conference sign-in from a signed-out first launch through the room dialog, the guest or
 * account sign-in and into ConferenceActivity. It checks both the app's views and the messages
 * that a separately joined ConferencePeer receives. The fields peer and conference are set during
 * a test and released by tearDown, so the second participant leaves and the activity is destroyed
 * even after a failed assertion. roomCreated is the shared first half of the flow and returns once
 * the sign-in choice is on screen. GuestChecks records EventGuestIsLogged events from the default
 * EventBus, so a test can show that no guest sign-in request was answered.
 */
package soldevia.web.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import soldevia.web.tv.conference.ConferenceActivity;
import soldevia.web.tv.events.EventGuestIsLogged;

/**
 * Guest rooms and the conference sign-in (J19): signed out, from the room dialog of the first
 * launch to a conference in the new room, with a second participant in it.
 */
@RunWith(RobolectricTestRunner.class)
public class GuestRoomTest {
    /** Answers of the guest sign-in's first request. */
    public static class GuestChecks {
        /**
         * Filled by onGuestIsLogged while the instance is registered; the test reads it only after
         * unregistering, so the list no longer changes.
         */
        final List<EventGuestIsLogged> answers = new ArrayList<>();

        /**
         * EventBus finds subscriber methods by this annotation; a class without one would make
         * register fail.
         */
        @Subscribe
        public void onGuestIsLogged(EventGuestIsLogged event) {
            answers.add(event);
        }
    }

    /**
     * Set only by tests that bring in a second participant, so it stays null otherwise and
     * tearDown checks for that.
     */
    private ConferencePeer peer;
    /**
     * Assigned once a sign-in has started ConferenceActivity; tearDown drives the rest of its
     * lifecycle through this controller.
     */
    private ActivityController<ConferenceActivity> conference;

    @After
    public void tearDown() {
        // Runs even when an assertion failed mid-test, so a joined peer never stays in the room
        // for the next test.
        if (peer != null) peer.close();
        // Skips an activity the app has already finished and destroyed, so the lifecycle is not
        // driven past destroy a second time.
        if (conference != null && !conference.get().isDestroyed()) conference.pause().stop().destroy();
    }

    /** The first launch's room dialog, a room name typed after its fixed prefix, created. */
    private static MainActivity roomCreated(String roomName) throws Exception {
        MainActivity main = AppStart.started();
        // append keeps the fixed prefix the field already holds, so the typed name ends up after
        // it rather than replacing it.
        View dialog = ScreenSteps.waitForDialog(main, "conferenceCreateRoomDialog");
        ((EditText) dialog.findViewById(R.id.etRoomName)).append(roomName);
        dialog.findViewById(R.id.ibtnCreateRoom).performClick();
        // The guest-login button appears only once the room has been accepted, and the answer
        // arrives asynchronously, so its presence is polled as the sign that creation succeeded.
        AppStart.waitFor(() -> main.findViewById(R.id.btnGuestLogin) != null);
        return main;
    }

    @Test
    public void guestMakesARoomAndMeetsTheParticipantThere() throws Exception {
        // The room typed here is the one the peer joins below by the same name.
        MainActivity main = roomCreated("sinif");
        main.findViewById(R.id.btnGuestLogin).performClick();
        ((EditText) main.findViewById(R.id.etGuestName)).setText("Zeynep");
        main.findViewById(R.id.btnOk).performClick();
        // AppStart.opened hands back the controller of the activity that the sign-in started; it
        // is kept in the field for tearDown.
        conference = AppStart.opened(main);
        ConferenceActivity guest = conference.get();
        // Waited for before the peer joins, so the guest is already in the room when the peer's
        // user list is sent.
        AppStart.waitFor(() -> guest.findViewById(R.id.ibtnUserList).getVisibility() == View.VISIBLE);

        // join returns the ConferencePeer, which is stored at once so tearDown can close it if a
        // later step fails.
        peer = new ConferencePeer("ayse", "ayse1234", "sinif").join();
        AppStart.waitFor(() -> peer.last("onUserList") != null);
        // The peer's raw message is the assertion message, so a failure prints exactly what
        // arrived; the guest who created the room is listed as its owner.
        assertTrue(peer.last("onUserList"), peer.last("onUserList").contains("\"nickName\":\"Zeynep\""));
        assertTrue(peer.last("onUserList"), peer.last("onUserList").contains("\"owner\":\"true\""));
        guest.findViewById(R.id.ibtnUserList).performClick();
        RecyclerView inRoom = ScreenSteps.waitForDialog(guest, "fragmentUserListDialog").findViewById(R.id.rvUserList);
        // Two rows are expected, the guest and the peer, and the checks below expect the room's
        // creator first.
        AppStart.waitFor(() -> inRoom.getChildCount() == 2);
        assertEquals("Zeynep", ScreenSteps.text(inRoom.getChildAt(0), R.id.tvUserName));
        assertEquals("Ayşe Kaya", ScreenSteps.text(inRoom.getChildAt(1), R.id.tvUserName));
    }

    @Test
    public void aTakenNameWarnsAndAChannelNameOpensTheChannel() throws Exception {
        MainActivity main = AppStart.started();
        ScreenSteps.waitForDialog(main, "conferenceCreateRoomDialog").findViewById(R.id.ibtnCloseDialog).performClick();
        // Waits until the dialog fragment is really removed, so the drawer click below shows a new
        // dialog instead of finding the closing one.
        AppStart.waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("conferenceCreateRoomDialog") == null);
        // Signed out, the drawer's conference row brings the room dialog back.
        main.findViewById(R.id.lyConference).performClick();
        View dialog = ScreenSteps.waitForDialog(main, "conferenceCreateRoomDialog");
        ((EditText) dialog.findViewById(R.id.etRoomName)).append("haberhatti");
        dialog.findViewById(R.id.ibtnCreateRoom).performClick();
        // This name is also a channel's name, as the channel step below shows, so creation is
        // refused and the warning row appears.
        AppStart.waitFor(() -> dialog.findViewById(R.id.llWarning).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.llWarning).getVisibility());

        // Switches the dialog to its channel field; insert at 0 puts the name before any text the
        // field already holds, unlike the room field, where the name is appended.
        dialog.findViewById(R.id.tvGotoChannel).performClick();
        ((EditText) dialog.findViewById(R.id.etChannelName)).getText().insert(0, "haberhatti");
        dialog.findViewById(R.id.ibtnGotoChannel).performClick();
        // The channel name view is null-checked first because the channel page may not be inflated
        // yet when the condition is polled.
        AppStart.waitFor(() -> main.findViewById(R.id.tvChannelName) != null && "Haber Hattı".contentEquals(((TextView) main.findViewById(R.id.tvChannelName)).getText()));
        assertEquals("Haber Hattı", ScreenSteps.text(main.getWindow().getDecorView(), R.id.tvChannelName));
        // Opening the channel also dismisses the room dialog.
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("conferenceCreateRoomDialog") == null);
    }

    @Test
    public void anAccountJoinsATakenRoomOnceItsFieldsAreFilled() throws Exception {
        MainActivity main = AppStart.started();
        // The peer joins first, so by the time the dialog is used the room is occupied and its
        // name counts as taken.
        peer = new ConferencePeer("ayse", "ayse1234", "toplanti").join();
        View dialog = ScreenSteps.waitForDialog(main, "conferenceCreateRoomDialog");
        ((EditText) dialog.findViewById(R.id.etRoomName)).append("toplanti");
        dialog.findViewById(R.id.ibtnCreateRoom).performClick();
        AppStart.waitFor(() -> dialog.findViewById(R.id.llWarning).getVisibility() == View.VISIBLE);
        // Join-anyway takes the taken room and leads to the same sign-in choice as a newly created
        // room.
        dialog.findViewById(R.id.btnJoinAnyway).performClick();
        AppStart.waitFor(() -> main.findViewById(R.id.btnGuestLogin) != null);

        // An empty guest name sends nothing; empty account fields are refused with a warning.
        GuestChecks guestChecks = new GuestChecks();
        // Registered before the guest-login click, so any answer to a guest request made with the
        // empty name would be recorded.
        EventBus.getDefault().register(guestChecks);
        main.findViewById(R.id.btnGuestLogin).performClick();
        // OK with the guest name left empty; Back then returns to the choice between guest and
        // account sign-in.
        main.findViewById(R.id.btnOk).performClick();
        main.findViewById(R.id.btnBack).performClick();
        main.findViewById(R.id.btnLoginWithWebTV).performClick();
        main.findViewById(R.id.btnOk).performClick();
        // OK on the account form with both fields empty shows this message, and no activity is
        // started.
        assertEquals("Tüm alanları doldurun.", ScreenSteps.dialogMessage());
        assertNull(shadowOf(main).peekNextStartedActivity());

        ((EditText) main.findViewById(R.id.etUserName)).setText("demo");
        ((EditText) main.findViewById(R.id.etPassword)).setText("demo1234");
        main.findViewById(R.id.btnOk).performClick();
        conference = AppStart.opened(main);
        // The peer learns of the account's arrival with its user name and full name; it is not the
        // owner because the peer created the room.
        AppStart.waitFor(() -> peer.last("onUserJoined") != null);
        assertTrue(peer.last("onUserJoined"), peer.last("onUserJoined").contains("\"nickName\":\"Deniz Yılmaz\",\"userName\":\"demo\""));
        assertTrue(peer.last("onUserJoined"), peer.last("onUserJoined").contains("\"owner\":\"false\""));
        ConferenceActivity member = conference.get();
        AppStart.waitFor(() -> member.findViewById(R.id.ibtnUserList).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, member.findViewById(R.id.ibtnUserList).getVisibility());
        // Unregistered before the check, so nothing posted later can change the list; an empty
        // list shows the empty guest name sent no request.
        EventBus.getDefault().unregister(guestChecks);
        assertTrue(guestChecks.answers.isEmpty());
    }
}
