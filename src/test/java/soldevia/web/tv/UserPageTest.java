package soldevia.web.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import soldevia.web.tv.fragments.FragmentUserDetail;
import soldevia.web.tv.fragments.FragmentUserDetailHomePage;
import soldevia.web.tv.fragments.FragmentUserPageListByType;

/** User pages: the own page from the drawer, another user's from a user link. */
@RunWith(RobolectricTestRunner.class)
public class UserPageTest {

    static Fragment shown(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.main_fragment_container);
    }

    /** The first child fragment of that class, at any depth. */
    static <T extends Fragment> T child(Fragment parent, Class<T> type, int index) {
        for (Fragment fragment : parent.getChildFragmentManager().getFragments()) {
            if (type.isInstance(fragment) && (!(fragment instanceof FragmentUserPageListByType) || ((FragmentUserPageListByType) fragment).typeId == index)) {
                return type.cast(fragment);
            }
            T inner = child(fragment, type, index);
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }

    /** The rows' texts of a list once it holds rows. */
    static String rows(RecyclerView list, int textId) throws InterruptedException {
        AppStart.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0
                && list.findViewHolderForAdapterPosition(list.getAdapter().getItemCount() - 1) != null);
        StringBuilder texts = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            texts.append(i > 0 ? ", " : "").append(((TextView) list.findViewHolderForAdapterPosition(i).itemView.findViewById(textId)).getText());
        }
        return texts.toString();
    }

    static RecyclerView tab(Fragment page, int typeId) {
        return child(page, FragmentUserPageListByType.class, typeId).getView().findViewById(R.id.mainRecyclerView);
    }

    @Test
    public void drawerOpensTheOwnPageWithTheServersLists() throws Exception {
        MainActivity activity = SignIn.asDemo();
        activity.findViewById(R.id.lyUserLogin).performClick();
        AppStart.waitFor(() -> shown(activity) instanceof FragmentUserDetail);
        Fragment page = shown(activity);
        assertEquals("haberhatti", rows(tab(page, 0), R.id.tvChannelName));
        assertEquals("Ayşe Kaya", rows(tab(page, 1), R.id.tvUserName));
        assertEquals("sahadan, kodlab", rows(tab(page, 2), R.id.tvChannelName));
    }

    @Test
    public void userLinkOpensTheOtherUsersHomePage() throws Exception {
        MainActivity activity = SignIn.asDemo();
        activity.findViewById(R.id.lyUserLogin).performClick();
        AppStart.waitFor(() -> shown(activity) instanceof FragmentUserDetail);
        RecyclerView friends = tab(shown(activity), 1);
        rows(friends, R.id.tvUserName);
        friends.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.lyUserItem).performClick();
        AppStart.waitFor(() -> shown(activity) instanceof FragmentUserDetailHomePage);

        // No requests, notifications or messages tabs on someone else's page.
        assertTrue(shown(activity) instanceof FragmentUserDetailHomePage);
        assertEquals("sahadan, akustik", rows(tab(shown(activity), 0), R.id.tvChannelName));
    }
}
