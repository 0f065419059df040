/*
 * Describes a list item to remove as a pair of positions, plus an optional row type and row view.
 * The Gson SerializedName annotations set the JSON keys used if an instance is serialized.
 */
package soldevia.web.tv.events;

import android.widget.LinearLayout;

import com.google.gson.annotations.SerializedName;

public class EventRemoveAdapter {

    @SerializedName("firstPosition")
    public int firstPosition;

    @SerializedName("secondPosition")
    public int secondPosition;

    @SerializedName("type")
    public String type;

    @SerializedName("viewholder")
    public LinearLayout viewHolder;

    /**
     * Short form for plain lists: type and viewHolder stay null, so receivers must check them
     * before use.
     */
    public EventRemoveAdapter(int firstPosition, int secondPosition) {
        this.firstPosition = firstPosition;
        this.secondPosition = secondPosition;
    }

    /**
     * viewHolder is the recommended user or channel row (RecommedUserLayoutItem,
     * RecommedChannelLayoutItem) named by type.
     */
    public EventRemoveAdapter(String type,int firstPosition,int secondPosition,LinearLayout viewHolder){
        this.type = type;
        this.firstPosition = firstPosition;
        this.secondPosition = secondPosition;
        this.viewHolder = viewHolder;
    }
}
