/*
 * Shows sport types as a multi-select list, with each row's choice kept in its SportsTypeEntity's
 * status (1 ticked, 0 not). On each bind it fills the recycled row's icon and name, then clears
 * the checkbox listener before restoring the checked state from the entity.
 */
package com.cydatix.hzty.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydatix.hzty.R;
import com.cydatix.hzty.entity.response.SportsTypeEntity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class SelectLoveSportAdapter2 extends AbsBaseAdapter<SportsTypeEntity> {

	List<SportsTypeEntity> listValue = new ArrayList<SportsTypeEntity>();

	public SelectLoveSportAdapter2(Context context) {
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
		
		// The three child views are looked up again on every bind, because nothing is cached in
		// the tag.
		ImageView typeImag = (ImageView) convertView.findViewById(R.id.like_type);
		TextView typeName = (TextView) convertView
				.findViewById(R.id.like_name);
		CheckBox checkBox = (CheckBox) convertView
				.findViewById(R.id.checkbox);
		// 动态取Resource值
		try {
			// Icon is the drawable sporttype_<id>. When missing, the exception is printed and the
			// image is cleared.
			Field field = R.drawable.class.getDeclaredField("sporttype_"
					+ t.getId());
			Object obj = field.get(null);
			int bgresId = Integer.parseInt(obj.toString());
			typeImag.setImageResource(bgresId);
		} catch (Exception e) {
			e.printStackTrace();
			typeImag.setImageDrawable(null);
		}
		typeName.setText(t.getName());
		// Without this, setChecked would fire the listener left from the row's previous entity and
		// overwrite that entity's status.
		checkBox.setOnCheckedChangeListener(null);
		// Only status 0 counts as unchecked.
		if (t.getStatus() == 0) {
			checkBox.setChecked(false);
		} else {
			checkBox.setChecked(true);

		}

		// The listener is bound to the current entity t only. It writes 1 or 0 as the box toggles
		// and logs the state under "checked".
		checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					t.setStatus(1);
					Log.i("checked", isChecked + "");
				} else {
					Log.i("checked", isChecked + "");
					t.setStatus(0);
				}
			}
		});
		return convertView;
	}

}
