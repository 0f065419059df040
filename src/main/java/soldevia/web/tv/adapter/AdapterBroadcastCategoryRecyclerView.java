/*
 * Shows a list of categories as rows, each with a fixed menu icon and the category name. A tap on
 * a row posts an EventShowBroadcastListPage carrying that row's CategoryItem on the default
 * EventBus, so a subscriber elsewhere can open the broadcast list for it. The constructor keeps a
 * reference to the caller's list, and getItemCount and onBindViewHolder read that list directly.
 */
package soldevia.web.tv.adapter;

import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

import soldevia.web.tv.R;
import soldevia.web.tv.events.EventShowBroadcastListPage;
import soldevia.web.tv.model.CategoryItem;
import soldevia.web.tv.viewholder.CategoryItemViewHolder;

/**
 * Broadcast list page category recycler view adapter
 */
public class AdapterBroadcastCategoryRecyclerView extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Must be non-null by the time RecyclerView asks for the count, because getItemCount calls
     * size() on it.
     */
    private ArrayList<CategoryItem> items = null;

    /**
     * Main constructor
     *
     * @param categoryItems List of category items
     */
    public AdapterBroadcastCategoryRecyclerView(ArrayList<CategoryItem> categoryItems) {
        items = categoryItems;
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh = null;
        // attachToRoot is false because RecyclerView attaches the row itself; passing parent still
        // lets the row layout's own layout params apply.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_category_item, parent, false);
        vh = new CategoryItemViewHolder(v);
        return vh;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        try {
            final CategoryItemViewHolder categoryItemViewHolder = (CategoryItemViewHolder) holder;
            final CategoryItem categoryItem = items.get(position);
            new StringBuilder("onBindViewHolder: ").append(categoryItem.getCategoryId()).append(",").append(categoryItem.getCategoryLogo());
            // Every row gets the same built-in drawable; the category's logo value is not loaded
            // here.
            categoryItemViewHolder.logoImage.setImageResource(R.drawable.ic_menu_hd);
            categoryItemViewHolder.titleText.setText(categoryItem.getCategoryName());

            // A fresh listener replaces the one from the holder's previous binding, so a recycled
            // row always posts the item it is now showing.
            categoryItemViewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new StringBuilder("lyCategoryItem is tapped:").append(categoryItem.getCategoryId());
                    EventBus.getDefault().post(new EventShowBroadcastListPage(categoryItem));
                }
            });

            // Visibility is set again on every bind because holders are reused across positions.
            categoryItemViewHolder.logoImage.setVisibility(View.VISIBLE);
            categoryItemViewHolder.titleText.setVisibility(View.VISIBLE);
        } catch (Exception ee) {
            // A wrong holder type or a bad position ends here and leaves the row as it was;
            // String.valueOf turns a null message into "null" for the log.
            Log.e("WEB.TV", String.valueOf(ee.getLocalizedMessage()));
        }
    }
}
