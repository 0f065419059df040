/*
 * Binds category rows with a name and a logo. Tapping a row posts EventShowVideoListPage carrying
 * a fresh CategoryItem that holds only the id and the name, so subscribers see no other fields.
 * The caller's list is kept as is, not copied, so the caller must notify the adapter after
 * changing it.
 */
package soldevia.web.tv.adapter;

import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

import soldevia.web.tv.Application;
import soldevia.web.tv.R;
import soldevia.web.tv.events.EventShowVideoListPage;
import soldevia.web.tv.model.CategoryItem;
import soldevia.web.tv.utils.PicassoBigCache;
import soldevia.web.tv.viewholder.CategoryItemViewHolder;

public class AdapterVideoCategoryRecyclerView extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private ArrayList<CategoryItem> categoryItems;

    public AdapterVideoCategoryRecyclerView(ArrayList<CategoryItem> categoryItems) {
        this.categoryItems = categoryItems;
    }

    @Override
    public final int getItemCount() {
        return categoryItems.size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CategoryItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_category_item, parent, false));
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        try {
            CategoryItemViewHolder viewHolder = (CategoryItemViewHolder) holder;
            final CategoryItem categoryItem = categoryItems.get(position);

            new StringBuilder("onBindViewHolder: ").append(categoryItem.getCategoryId()).append(",").append(categoryItem.getCategoryLogo());

            viewHolder.titleText.setText(categoryItem.getCategoryName());
            // Unlike the other adapters, this load applies no fit, crop or noFade.
            PicassoBigCache.INSTANCE.getPicassoBigCache(Application.getInstance().getApplicationContext()).load(categoryItem.getCategoryLogo()).into(viewHolder.logoImage);
            viewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    new StringBuilder("lyCategoryItem is tapped:").append(categoryItem.getCategoryId());
                    // A new item is built so that the event carries only the id and the name, not
                    // the bound item itself.
                    final CategoryItem categoryItemSel = new CategoryItem();
                    categoryItemSel.setCategoryId(categoryItem.getCategoryId());
                    categoryItemSel.setCategoryName(categoryItem.getCategoryName());
                    EventBus.getDefault().post(new EventShowVideoListPage(categoryItemSel));
                }
            });
            // Both views are set visible on every bind, so a recycled holder always shows them.
            viewHolder.logoImage.setVisibility(View.VISIBLE);
            viewHolder.titleText.setVisibility(View.VISIBLE);

        } catch (Exception e) {
            // Only the message is logged, with no stack trace, and String.valueOf guards against a
            // null message.
            Log.e("WEB.TV", String.valueOf(e.getLocalizedMessage()));
        }
    }

}
