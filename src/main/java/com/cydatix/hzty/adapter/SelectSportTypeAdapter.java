/*
 * Shows sport types as a single-choice list. Ticking one sets every entity's status in the adapter
 * list to 0, sets the ticked one to 1, and keeps it as the only element of listValue, which
 * callers read through getListValue. Rows cache their child views in a ViewHodler stored in the
 * view tag.
 */
package com.cydatix.hzty.adapter;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydatix.hzty.R;
import com.cydatix.hzty.entity.response.SportsTypeEntity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class SelectSportTypeAdapter extends AbsBaseAdapter<SportsTypeEntity> {

	/**
	 * Holds at most one entry, the chosen sport type. It is emptied when that choice is unticked.
	 */
	List<SportsTypeEntity> listValue = new ArrayList<SportsTypeEntity>();
	
	public SelectSportTypeAdapter(Context context) {
		super(context, null, R.layout.list_item_type);
	}

	
	public List<SportsTypeEntity> getListValue() {
		return listValue;
	}


	public void setListValue(List<SportsTypeEntity> listValue) {
		this.listValue = listValue;
	}


	public class ViewHodler {
		public ImageView typeImag;
		public TextView typeName;
		public CheckBox checkBox;
	}

	@Override
	protected View newView(View convertView, final SportsTypeEntity t,
			int position) {
		ViewHodler viewHodler = (ViewHodler) convertView.getTag();
		if (viewHodler == null) {
			viewHodler = new ViewHodler();
			viewHodler.typeImag = (ImageView) convertView
					.findViewById(R.id.like_type);
			viewHodler.typeName = (TextView) convertView
					.findViewById(R.id.like_name);
			viewHodler.checkBox = (CheckBox) convertView
					.findViewById(R.id.checkbox);
			convertView.setTag(viewHodler);
		}
		// 动态取Resource值
		try {
			// Icon is the drawable sporttype_<id>. If it is missing, the row's icon is
			// cleared.
			Field field = R.drawable.class.getDeclaredField("sporttype_"
					+ t.getId());
			Object obj = field.get(null);
			int bgresId = Integer.parseInt(obj.toString());
			viewHodler.typeImag.setImageResource(bgresId);
		} catch (Exception e) {
			e.printStackTrace();
			viewHodler.typeImag.setImageDrawable(null);
		}
		viewHodler.typeName.setText(t.getName());
		// A click listener is used instead of a checked-change listener, so this setChecked call
		// never runs the selection logic.
		if (t.getStatus() == 0) {
			viewHodler.checkBox.setChecked(false);
		} else {
			viewHodler.checkBox.setChecked(true);
		}
		viewHodler.checkBox.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				CheckBox check = (CheckBox) v;
				// isChecked already reports the state after the click.
				if (check.isChecked()) {
					// Example: A has status 1 and the user ticks B. The loop sets both to 0, then
					// B becomes 1 and listValue becomes [B].
					for (int i = 0; i < getList().size(); i++) {
						getList().get(i).setStatus(0);
					}
					//先将原id状态全部置空
					notifyDataSetChanged();
					listValue.clear();
					t.setStatus(1);
					listValue.add(t);
				} else {
					// Unticking leaves no choice at all: the list is empty and t goes back to 0.
					listValue.clear();
					t.setStatus(0);
				}
			}
		});
		return convertView;
	}
	
}
