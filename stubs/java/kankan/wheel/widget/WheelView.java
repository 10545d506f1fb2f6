// Stand-in for the kankan wheel picker: a vertical list of the visible rows around the current item.
// Clicking a row, or setCurrentItem, selects it and tells the changing listeners.
package kankan.wheel.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import kankan.wheel.widget.adapters.AbstractWheelTextAdapter;

public class WheelView extends LinearLayout {

	private AbstractWheelTextAdapter adapter;
	private int currentItem;
	private int visibleItems = 5;
	private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	public void setViewAdapter(AbstractWheelTextAdapter viewAdapter) {
		adapter = viewAdapter;
		currentItem = clamp(currentItem);
		showRows();
	}

	public void setVisibleItems(int count) {
		visibleItems = count;
		showRows();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/** An index past either end selects the nearest item. */
	public void setCurrentItem(int index) {
		int old = currentItem;
		currentItem = clamp(index);
		showRows();
		if (currentItem != old) {
			for (OnWheelChangedListener listener : new ArrayList<OnWheelChangedListener>(changingListeners)) {
				listener.onChanged(this, old, currentItem);
			}
		}
	}

	private int clamp(int index) {
		int count = adapter == null ? 0 : adapter.getItemsCount();
		return Math.max(0, Math.min(index, count - 1));
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// The adapters' lists are filled in place, so the rows are built again when shown.
		showRows();
	}

	private void showRows() {
		removeAllViews();
		if (adapter == null) {
			return;
		}
		int count = adapter.getItemsCount();
		int first = Math.max(0, currentItem - visibleItems / 2);
		int last = Math.min(count - 1, first + visibleItems - 1);
		for (int i = first; i <= last; i++) {
			final int index = i;
			View row = adapter.getItem(index, this);
			row.setSelected(index == currentItem);
			row.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					setCurrentItem(index);
				}
			});
			addView(row);
		}
	}
}
