package soldevia.web.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J04: the video screen's comments, read, written and answered in the comment dialog. */
@RunWith(RobolectricTestRunner.class)
public class CommentsTest {

    private static String rowText(RecyclerView list, int position) {
        list.scrollToPosition(position);
        return VideoScreen.text(list.getLayoutManager().findViewByPosition(position), R.id.tvCommentText);
    }

    @Test
    public void commentAndReplyAreFiledOnTheServer() throws Exception {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        MainActivity activity = VideoScreen.signedIn("demo", "demo1234");
        View screen = VideoScreen.open(activity, "Maç sonu yorumları");
        RecyclerView onScreen = screen.findViewById(R.id.rvCommentList);
        AppStart.waitFor(() -> onScreen.getAdapter() != null && onScreen.getAdapter().getItemCount() == 2);
        System.out.println("TOTAL " + VideoScreen.text(screen, R.id.tvTotalComments));
        assertEquals("Harika bir analiz!", rowText(onScreen, 0));

        screen.findViewById(R.id.etComment).performClick();
        AppStart.waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("fragmentCommentDialog") != null);
        View dialog = ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("fragmentCommentDialog")).getView();
        RecyclerView list = dialog.findViewById(R.id.rvCommentList);
        AppStart.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        ((EditText) dialog.findViewById(R.id.edtComment)).setText("Katılıyorum.");
        dialog.findViewById(R.id.ibtnSendComment).performClick();
        AppStart.waitFor(() -> list.getAdapter().getItemCount() == 3);
        assertEquals("Katılıyorum.", rowText(list, 2));

        list.getLayoutManager().findViewByPosition(0).findViewById(R.id.btnReply).performClick();
        ((EditText) dialog.findViewById(R.id.edtComment)).setText("Bence de.");
        dialog.findViewById(R.id.ibtnSendComment).performClick();
        AppStart.waitFor(() -> list.getAdapter().getItemCount() == 4);

        JsonArray comments = VideoScreen.server("getComments", "videoId", "2").getAsJsonArray("commentItems");
        System.out.println("COMMENTS " + comments);
        assertEquals("Bence de.", rowText(list, 2));
        JsonArray replies = comments.get(0).getAsJsonObject().getAsJsonArray("commentReplies");
        assertEquals("Bence de.", replies.get(1).getAsJsonObject().get("commentText").getAsString());
        assertEquals("Katılıyorum.", comments.get(1).getAsJsonObject().get("commentText").getAsString());
        System.out.println("TOTAL " + VideoScreen.text(screen, R.id.tvTotalComments));
    }
}
