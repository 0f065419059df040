/*
 * Binds a list of statistic rows, each showing a title, price, ratio and date plus an up or down
 * arrow. onCreateViewHolder stores a context and the layout's default ratio colours in shared
 * fields. onBindViewHolder uses them to reset and recolour each recycled row. RecyclerView creates
 * a holder before it binds one, so both fields are set before the first bind.
 */
package soldevia.web.tv.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import soldevia.web.tv.R;
import soldevia.web.tv.model.StatisticItem;
import soldevia.web.tv.viewholder.StatisticViewHolder;

public class AdapterStatisticRecyclerView extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private ArrayList<StatisticItem> statisticItems;
    /**
     * Colours read from the freshly inflated ratio text before any bind has changed them. Every
     * holder comes from the same layout, so overwriting this field on each create keeps the same
     * value.
     */
    private ColorStateList defaultRatioColors;

    /**
     * Keeps the caller's list by reference, so getItemCount and later binds see changes to it once
     * the adapter is notified.
     */
    public AdapterStatisticRecyclerView(ArrayList<StatisticItem> statisticItems) {
        this.statisticItems = statisticItems;
    }

    @Override public final int getItemCount() {
        return statisticItems.size();
    }

    @Override public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fragment_channel_detail_statistic_item, parent, false);
        // Stored for the ContextCompat.getColor calls in onBindViewHolder.
        this.context = parent.getContext();
        StatisticViewHolder holder = new StatisticViewHolder(v);
        defaultRatioColors = holder.ratioText.getTextColors();
        return holder;
    }

    @Override
    public final void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, int position) {
        try {

            final StatisticViewHolder statisticViewHolder = (StatisticViewHolder) viewHolder;
            StatisticItem statisticItem = statisticItems.get(position);

            statisticViewHolder.titleText.setText(statisticItem.getStatisticTitle());
            statisticViewHolder.priceText.setText(statisticItem.getStatisticPrice());
            statisticViewHolder.ratioText.setText(statisticItem.getStatisticRatio());
            statisticViewHolder.dateText.setText(statisticItem.getTvStatisticDate());

            // Both arrows are hidden and the ratio colour restored first, so a row with neither
            // flag set shows no arrow and the layout's ratio colour.
            statisticViewHolder.upwardIcon.setVisibility(View.GONE);
            statisticViewHolder.downwardIcon.setVisibility(View.GONE);
            statisticViewHolder.ratioText.setTextColor(defaultRatioColors);
            if (statisticItem.isStatisticUpward()) {
                statisticViewHolder.upwardIcon.setVisibility(View.VISIBLE);
                statisticViewHolder.downwardIcon.setVisibility(View.GONE);
                statisticViewHolder.ratioText.setTextColor(ContextCompat.getColor(
                        context, R.color.color_channel_detail_statistic_arrow_green));
            }

            // Checked after the upward flag, so an item with both flags set ends with the down
            // arrow and the red colour.
            if (statisticItem.isStatisticDownward()) {
                statisticViewHolder.upwardIcon.setVisibility(View.GONE);
                statisticViewHolder.downwardIcon.setVisibility(View.VISIBLE);
                statisticViewHolder.ratioText.setTextColor(ContextCompat.getColor(
                        context, R.color.color_channel_detail_statistic_arrow_red));
            }

            switch (statisticItem.getStatisticType()) {
                case "channelViews": {
                    break;
                }

                case "channelIncome": {
                    break;
                }

            }
        } catch (Exception e) {
            // Any failure while binding, such as a holder of another type, is logged and leaves
            // the row partly bound. String.valueOf turns a null message into the text "null".
            Log.e("WEB.TV", String.valueOf(e.getLocalizedMessage()));
        }
    }
}
