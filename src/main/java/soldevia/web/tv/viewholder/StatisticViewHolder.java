/*
 * Caches a statistic row's title, date, price and ratio texts plus separate upward and downward
 * icons, all found once from the row view.
 */
package soldevia.web.tv.viewholder;

import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import soldevia.web.tv.R;

public class StatisticViewHolder extends RecyclerView.ViewHolder {
    public TextView titleText;
    public TextView dateText;
    public TextView priceText;
    public TextView ratioText;
    public ImageView upwardIcon;
    public ImageView downwardIcon;
    private View rootView;

    public StatisticViewHolder(View itemView) {
        super(itemView);
        rootView = itemView;

        // A failed lookup is logged by message only and stops the rest; the fields after it stay
        // null, so binding code meets a null later rather than an exception at creation.
        try {

            titleText = (TextView) rootView.findViewById(R.id.tvStatisticTitle);
            dateText = (TextView) rootView.findViewById(R.id.tvStatisticDate);
            priceText = (TextView) rootView.findViewById(R.id.tvStatisticPrice);
            ratioText = (TextView) rootView.findViewById(R.id.tvStatisticRatio);
            upwardIcon = (ImageView) rootView.findViewById(R.id.ivStatisticUpward);
            downwardIcon = (ImageView) rootView.findViewById(R.id.ivStatisticDownward);
        } catch (Exception ex) {
            Log.e("WEB.TV", ex.getLocalizedMessage());

        }

    }


}
