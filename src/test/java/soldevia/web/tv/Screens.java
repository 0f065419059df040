package soldevia.web.tv;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import soldevia.web.tv.fragments.FragmentUserPageListByType;

/** Reading what the screen shows: the main fragment, the fragments inside it, a list's rows. */
public final class Screens {

    private Screens() {
    }

    public static Fragment shown(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.main_fragment_container);
    }

    /** The first child fragment of that class at any depth (a user page list tab: of that type). */
    public static <T extends Fragment> T child(Fragment parent, Class<T> type, int typeId) {
        for (Fragment fragment : parent.getChildFragmentManager().getFragments()) {
            if (type.isInstance(fragment) && (!(fragment instanceof FragmentUserPageListByType) || ((FragmentUserPageListByType) fragment).typeId == typeId)) {
                return type.cast(fragment);
            }
            T inner = child(fragment, type, typeId);
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }

    public static <T extends Fragment> T child(Fragment parent, Class<T> type) {
        return child(parent, type, 0);
    }

    /** A row's view, once the list holds it and has laid it out. */
    public static View row(RecyclerView list, int position) throws InterruptedException {
        AppStart.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > position
                && list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The rows' texts, joined with ", ". */
    public static String rows(RecyclerView list, int textId) throws InterruptedException {
        StringBuilder texts = new StringBuilder();
        for (int i = 0; i == 0 || i < list.getAdapter().getItemCount(); i++) {
            texts.append(i > 0 ? ", " : "").append(((TextView) row(list, i).findViewById(textId)).getText());
        }
        return texts.toString();
    }

    public static RecyclerView list(Fragment fragment, int listId) {
        return fragment.getView().findViewById(listId);
    }
}
