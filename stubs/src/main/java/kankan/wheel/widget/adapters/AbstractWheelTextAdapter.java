// Stand-in for kankan.wheel.widget.adapters.AbstractWheelTextAdapter of the Android wheel picker (not served by
// the registry): inflates the item layout and puts getItemText(index) into its TextView.
package kankan.wheel.widget.adapters;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.util.ArrayList;
import java.util.List;

public abstract class AbstractWheelTextAdapter implements WheelViewAdapter {
    protected final Context context;
    protected final int itemResourceId;
    private final List<DataSetObserver> observers = new ArrayList<>();

    protected AbstractWheelTextAdapter(Context context, int itemResource) {
        this.context = context;
        this.itemResourceId = itemResource;
    }

    public abstract CharSequence getItemText(int index);

    @Override
    public View getItem(int index, View convertView, ViewGroup parent) {
        if (index < 0 || index >= getItemsCount()) return null;
        View view = convertView != null ? convertView : LayoutInflater.from(context).inflate(itemResourceId, parent, false);
        TextView text = view instanceof TextView ? (TextView) view : null;
        if (text != null) text.setText(getItemText(index));
        return view;
    }

    /** Tells the wheel that shows this adapter to redraw its items. */
    public void notifyDataInvalidatedEvent() {
        for (DataSetObserver observer : new ArrayList<>(observers)) observer.onInvalidated();
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        observers.add(observer);
    }
}
