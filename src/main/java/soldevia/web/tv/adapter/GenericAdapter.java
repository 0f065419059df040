/*
 * Abstract generic base extending BaseAdapter, declaring no members itself.
 */
package soldevia.web.tv.adapter;

import android.widget.BaseAdapter;

public abstract class GenericAdapter<T> extends BaseAdapter {
}
