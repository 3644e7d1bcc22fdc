// Stand-in for kankan.wheel.widget.WheelView of the Android wheel picker (not served by the registry): a plain
// vertical list that shows the adapter's items around the current one and tells listeners when it changes.
package kankan.wheel.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import java.util.ArrayList;
import java.util.List;
import kankan.wheel.widget.adapters.WheelViewAdapter;

public class WheelView extends LinearLayout {
    private WheelViewAdapter viewAdapter;
    private int currentItem;
    private int visibleItems = 5;
    private boolean disableRightBorder;
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public WheelViewAdapter getViewAdapter() {
        return viewAdapter;
    }

    public void setViewAdapter(WheelViewAdapter adapter) {
        this.viewAdapter = adapter;
        if (adapter != null) adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onInvalidated() {
                rebuild();
            }
        });
        currentItem = 0;
        rebuild();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        int count = viewAdapter != null ? viewAdapter.getItemsCount() : 0;
        if (count == 0) return;
        // This stub clamps an out-of-range index to the nearest end, whereas the library's wheel
        // ignores it unless the wheel is cyclic.
        int item = Math.max(0, Math.min(index, count - 1));
        if (item == currentItem) return;
        int old = currentItem;
        currentItem = item;
        rebuild();
        for (OnWheelChangedListener listener : new ArrayList<>(changingListeners)) listener.onChanged(this, old, item);
    }

    public int getVisibleItems() {
        return visibleItems;
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        rebuild();
    }

    public void setDisableRightBorder(boolean disable) {
        disableRightBorder = disable;
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void removeChangingListener(OnWheelChangedListener listener) {
        changingListeners.remove(listener);
    }

    /**
     * This stub lays out at most visibleItems views as a plain list that changes only on a tap,
     * with none of the library wheel's scrolling or drawing.
     */
    private void rebuild() {
        removeAllViews();
        if (viewAdapter == null) return;
        int count = viewAdapter.getItemsCount();
        int from = Math.max(0, currentItem - visibleItems / 2);
        int to = Math.min(count, from + visibleItems);
        for (int i = from; i < to; i++) {
            final int index = i;
            View item = viewAdapter.getItem(i, null, this);
            if (item == null) continue;
            item.setOnClickListener(v -> setCurrentItem(index));
            item.setAlpha(i == currentItem ? 1f : 0.4f); // the current item stands out, as the wheel's centre line shows it
            addView(item);
        }
    }
}
