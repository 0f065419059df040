/*
 * Tests the video screen's comments and the comment dialog. The helper dialog waits for the dialog
 * fragment and for its list adapter, and the helper rowText reads a row's comment text. The first
 * test posts a comment and then a reply, and checks both the dialog's rows and the server's
 * getComments answer. The second test checks that the send button shows only while the text field
 * holds something.
 */
package soldevia.web.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonArray;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J04: the video screen's comments, read, written and answered in the comment dialog. */
@RunWith(RobolectricTestRunner.class)
public class CommentsTest {

    @After
    public void leave() {
        AppStart.close();
    }

    private static String rowText(RecyclerView list, int position) throws InterruptedException {
        // ScreenSteps.row gives the view at that position, and the comment text is read from its
        // tvCommentText.
        return ScreenSteps.text(ScreenSteps.row(list, position), R.id.tvCommentText);
    }

    private static View dialog(MainActivity activity) throws InterruptedException {
        View dialog = ScreenSteps.waitForDialog(activity, "fragmentCommentDialog");
        RecyclerView list = dialog.findViewById(R.id.rvCommentList);
        // The adapter is set only once the comments arrive, so a returned dialog always has a list
        // to read.
        AppStart.waitFor(() -> list.getAdapter() != null);
        return dialog;
    }

    @Test
    public void commentAndReplyAreFiledOnTheServer() throws Exception {
        MainActivity activity = ScreenSteps.home("demo", "demo1234");
        View screen = ScreenSteps.open(activity, "Maç sonu yorumları");
        RecyclerView onScreen = screen.findViewById(R.id.rvCommentList);
        // The screen opens with the seed's two rows: a comment and the reply to it.
        AppStart.waitFor(() -> onScreen.getAdapter() != null && onScreen.getAdapter().getItemCount() == 2);
        assertEquals("Harika bir analiz!", rowText(onScreen, 0));
        assertEquals("Teşekkürler!", rowText(onScreen, 1));

        screen.findViewById(R.id.etComment).performClick();
        View dialog = dialog(activity);
        RecyclerView list = dialog.findViewById(R.id.rvCommentList);
        ((EditText) dialog.findViewById(R.id.edtComment)).setText("Katılıyorum.");
        dialog.findViewById(R.id.ibtnSendComment).performClick();
        // A new top-level comment goes to the end of the list, at position 2 after the two seed
        // rows.
        AppStart.waitFor(() -> list.getAdapter().getItemCount() == 3);
        assertEquals("Katılıyorum.", rowText(list, 2));

        // Tapping reply on row 0 makes the next send a reply to the first comment.
        list.getLayoutManager().findViewByPosition(0).findViewById(R.id.btnReply).performClick();
        ((EditText) dialog.findViewById(R.id.edtComment)).setText("Bence de.");
        dialog.findViewById(R.id.ibtnSendComment).performClick();
        AppStart.waitFor(() -> list.getAdapter().getItemCount() == 4);

        JsonArray comments = ServerClient.read("getComments", "videoId", "2").getAsJsonArray("commentItems");
        // The dialog places replies under their comment. Row 0 is the comment, row 1 its old
        // reply, row 2 the new reply, and row 3 the new comment.
        assertEquals("Bence de.", rowText(list, 2));
        // The total counts replies as well, so two comments plus two replies give 4.
        assertEquals("Yorumlar(4)", ScreenSteps.text(screen, R.id.tvTotalComments));
        // On the server, replies sit in commentReplies: the new reply is index 1 under comment 0,
        // and the new comment is top-level index 1.
        assertEquals("Bence de.", comments.get(0).getAsJsonObject().getAsJsonArray("commentReplies").get(1).getAsJsonObject().get("commentText").getAsString());
        assertEquals("Katılıyorum.", comments.get(1).getAsJsonObject().get("commentText").getAsString());
    }

    @Test
    public void emptyCommentHasNoSendButton() throws Exception {
        MainActivity activity = ScreenSteps.home();
        RecyclerView feed = activity.findViewById(R.id.mainRecyclerView);
        // Opens the dialog from the comments button of the first feed row, without opening the
        // video screen.
        feed.getLayoutManager().findViewByPosition(0).findViewById(R.id.lyComments).performClick();
        View dialog = dialog(activity);
        EditText text = dialog.findViewById(R.id.edtComment);
        View send = dialog.findViewById(R.id.ibtnSendComment);

        assertFalse(send.isShown());
        text.setText("Güzel");
        assertTrue(send.isShown());
        text.setText("");
        // Clearing the text hides the button again, so visibility follows the text on each change,
        // not only the first one.
        assertFalse(send.isShown());
    }
}
