/*
 * Uses a RecyclerView as its entire view. onViewCreated then gives it a fixed size, match-parent
 * LinearLayout parameters and a linear layout manager. Each drag requested through
 * OnStartDragListener is passed to its ItemTouchHelper field.
 */
package soldevia.web.tv.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import soldevia.web.tv.listeners.OnStartDragListener;

public class RecyclerListFragment extends Fragment implements OnStartDragListener {

    private android.support.v7.widget.helper.ItemTouchHelper itemTouchHelper;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView recyclerView = new RecyclerView(container.getContext());
        return recyclerView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The cast holds because onCreateView returns the RecyclerView itself as the view.
        RecyclerView recyclerView = (RecyclerView) view;
        // Tells RecyclerView that adapter changes do not change its own size, so it can skip
        // measuring itself again.
        recyclerView.setHasFixedSize(true);

        recyclerView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
    }

    @Override
    public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
        // Requires itemTouchHelper to hold a helper attached to this list before any drag begins.
        itemTouchHelper.startDrag(viewHolder);
    }

}
