/*
 * Uses a bare RecyclerView as its entire view, created from the container's context. It handles
 * OnStartDragListener by passing each drag request to its ItemTouchHelper field.
 */
package soldevia.web.tv.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import soldevia.web.tv.listeners.OnStartDragListener;

public class RecyclerGridFragment extends Fragment implements OnStartDragListener {

    private android.support.v7.widget.helper.ItemTouchHelper itemTouchHelper;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView recyclerView = new RecyclerView(container.getContext());
        return recyclerView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


    }

    @Override
    public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
        // Requires itemTouchHelper to hold a helper attached to this list before any drag begins.
        itemTouchHelper.startDrag(viewHolder);
    }
}
