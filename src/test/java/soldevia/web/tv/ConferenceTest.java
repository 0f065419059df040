package soldevia.web.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import soldevia.web.tv.conference.ConferenceActivity;

/**
 * Conferences (J18) from the drawer, between the app and a second participant speaking the same
 * signalling.
 */
@RunWith(RobolectricTestRunner.class)
public class ConferenceTest {
    private ConferencePeer peer;
    private ActivityController<ConferenceActivity> conference;

    @After
    public void tearDown() {
        if (peer != null) peer.leave();
        if (conference != null && !conference.get().isDestroyed()) conference.pause().stop().destroy();
    }

    /** The app's start, signed in through the drawer's login form, with the conference permissions. */
    static MainActivity signedIn(String userName, String password) throws Exception {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        MainActivity main = AppStart.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        main.findViewById(R.id.lyUserLogin).performClick();
        AppStart.waitFor(() -> main.findViewById(R.id.btnLogin) != null);
        ((EditText) main.findViewById(R.id.etEmailOrUserName)).setText(userName);
        ((EditText) main.findViewById(R.id.etPassword)).setText(password);
        main.findViewById(R.id.btnLogin).performClick();
        AppStart.waitFor(() -> Application.getSessionManager().isLoggedIn());
        return main;
    }

    /** The ConferenceActivity the activity started, built as the system would. */
    static ActivityController<ConferenceActivity> opened(FragmentActivity from) throws Exception {
        AppStart.waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(ConferenceActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(ConferenceActivity.class, next).setup();
    }

    static View dialogView(FragmentActivity activity, String tag) throws Exception {
        AppStart.waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag(tag) != null);
        return ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag)).getView();
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void ownerAnswersTheCallerAndTheyChat() throws Exception {
        MainActivity main = signedIn("demo", "demo1234");
        main.findViewById(R.id.lyConference).performClick();
        RecyclerView channels = dialogView(main, "fragmentSelectChannelDialog").findViewById(R.id.rvChannelList);
        AppStart.waitFor(() -> channels.getChildCount() > 0);
        channels.getChildAt(0).performClick();
        conference = opened(main);
        ConferenceActivity owner = conference.get();
        AppStart.waitFor(() -> owner.findViewById(R.id.ibtnUserList).getVisibility() == View.VISIBLE
                && owner.findViewById(R.id.ibtnChat).getVisibility() == View.VISIBLE);

        peer = new ConferencePeer("ayse", "ayse1234", "haberhatti").join();
        peer.chat("1", "haberhatti");
        AppStart.waitFor(() -> peer.last("onUserList") != null);
        peer.emit("call", "roomName", "haberhatti");
        TextView calls = owner.findViewById(R.id.tvIncomingCallListSize);
        AppStart.waitFor(() -> calls.getVisibility() == View.VISIBLE);
        assertEquals("1", calls.getText().toString());

        owner.findViewById(R.id.ibtnUserList).performClick();
        View users = dialogView(owner, "fragmentUserListDialog");
        RecyclerView inRoom = users.findViewById(R.id.rvUserList);
        RecyclerView callers = users.findViewById(R.id.rvIncomingCallList);
        AppStart.waitFor(() -> callers.getChildCount() == 1);
        assertEquals("Deniz Yılmaz", text(inRoom.getChildAt(0), R.id.tvUserName));
        assertEquals("Ayşe Kaya", text(inRoom.getChildAt(1), R.id.tvUserName));
        assertEquals("Ayşe Kaya", text(callers.getChildAt(0), R.id.tvUserName));
        callers.getChildAt(0).findViewById(R.id.ibtnAcceptCall).performClick();
        AppStart.waitFor(() -> peer.last("onCallResponse") != null);
        assertTrue(peer.last("onCallResponse"), peer.last("onCallResponse").contains("accepted"));
        users.findViewById(R.id.ibtnCloseDialog).performClick();

        owner.findViewById(R.id.ibtnChat).performClick();
        View chat = dialogView(owner, "fragmentChatListDialog");
        ((EditText) chat.findViewById(R.id.etMessage)).setText("Hoş geldin");
        chat.findViewById(R.id.ibtnSendMessage).performClick();
        AppStart.waitFor(() -> peer.heard.toString().contains("Hoş geldin"));
        peer.say("Merhaba");
        RecyclerView messages = chat.findViewById(R.id.rvChatList);
        AppStart.waitFor(() -> messages.getLayoutManager().findViewByPosition(0) != null
                && "Merhaba".equals(text(messages.getLayoutManager().findViewByPosition(0), R.id.tvMessage)));
        assertTrue(peer.heard.toString(), peer.heard.toString().contains("Hoş geldin"));
        assertEquals("Ayşe Kaya", text(messages.getLayoutManager().findViewByPosition(0), R.id.tvUserName));
        assertEquals("Merhaba", text(messages.getLayoutManager().findViewByPosition(0), R.id.tvMessage));
    }
}
