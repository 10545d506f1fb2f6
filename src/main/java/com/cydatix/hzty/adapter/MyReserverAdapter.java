/*
 * Binds reservation orders to list_item_venues rows, showing the field name of each order's sports
 * place. The holder keeps the row's icon and name views so recycled rows skip the lookup.
 */
package com.cydatix.hzty.adapter;

import android.content.Context;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydatix.hzty.R;
import com.cydatix.hzty.entity.response.SportsPlaceOrderEntity;
import com.cydatix.hzty.entity.response.SportsPlaceReserveEntity;

public class MyReserverAdapter extends AbsBaseAdapter<SportsPlaceOrderEntity> {

	public MyReserverAdapter(Context mContext, AbsListView absListView) {
		// No initial list is handed to the base adapter, so the items must reach it by another
		// route before rows can appear.
		super(mContext, null, R.layout.list_item_venues, absListView);
	}

	@Override
	protected View newView(View v, SportsPlaceOrderEntity t, int position) {
		ViewHolder viewHolder = (ViewHolder) v.getTag();
		if (viewHolder == null) {
			viewHolder = new ViewHolder();
			viewHolder.venues_icon = (ImageView) v.findViewById(R.id.iv_venues_icon);
			viewHolder.venues_name = (TextView) v.findViewById(R.id.tv_venues_name);
			v.setTag(viewHolder);
		} else {
			// This re-reads the same tag already cast above, so it yields the same holder.
			viewHolder = (ViewHolder) v.getTag();
		}
		// The name is set only when the order has a sports place. Otherwise the name is
		// cleared.
		if (t.getSportsPlace() != null) {
			// Clearing the name in the else branch matters because rows are recycled and would
			// otherwise keep an earlier order's name.
			viewHolder.venues_name.setText(t.getSportsPlace().getFieldName());
		} else {
			viewHolder.venues_name.setText("");
		}

		return v;
	}

	private void showPicture(ImageView icon, SportsPlaceReserveEntity t) {
	}

	private class ViewHolder {
		private ImageView venues_icon;
		private TextView venues_name;
	}

}
