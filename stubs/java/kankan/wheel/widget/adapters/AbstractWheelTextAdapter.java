// Stand-in for the kankan wheel picker's text adapter: subclasses give the count and the texts; each
// row is the item layout (or a plain TextView) with the text set on its text view.
package kankan.wheel.widget.adapters;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public abstract class AbstractWheelTextAdapter {

	protected static final int NO_RESOURCE = 0;

	private final Context context;
	private final int itemResource;
	private int itemTextResource;

	protected AbstractWheelTextAdapter(Context context, int itemResource, int itemTextResource) {
		this.context = context;
		this.itemResource = itemResource;
		this.itemTextResource = itemTextResource;
	}

	public void setItemTextResource(int itemTextResource) {
		this.itemTextResource = itemTextResource;
	}

	public abstract int getItemsCount();

	protected abstract CharSequence getItemText(int index);

	/** The row shown by a WheelView for the item at index. */
	public View getItem(int index, ViewGroup parent) {
		View row;
		if (itemResource == NO_RESOURCE) {
			TextView text = new TextView(context);
			text.setGravity(Gravity.CENTER);
			row = text;
		} else {
			row = LayoutInflater.from(context).inflate(itemResource, parent, false);
		}
		View text = itemTextResource == NO_RESOURCE ? row : row.findViewById(itemTextResource);
		if (text instanceof TextView) {
			((TextView) text).setText(getItemText(index));
		}
		return row;
	}
}
