/*
 * Lists sport types, each row with an icon, a name and a checkbox, and lets the user tick several.
 * Each tick is written into the status field of that row's SportsTypeEntity, so the list returned
 * by getList holds the user's choices. getView inflates a fresh row on every call and does not
 * reuse convertView.
 */
package com.cydatix.hzty.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydatix.hzty.R;
import com.cydatix.hzty.entity.response.SportsTypeEntity;

import java.lang.reflect.Field;
import java.util.List;

public class SelectLoveAdapter extends BaseAdapter {

	private List<SportsTypeEntity> sportsTypeEntities;
	private LayoutInflater layoutInflater;
	private Context context;

	public SelectLoveAdapter(Context context, List<SportsTypeEntity> sportsTypeEntities) {
		this.context = context;
		this.sportsTypeEntities = sportsTypeEntities;
		layoutInflater = LayoutInflater.from(context);
	}

	/**
	 * Only swaps the backing list. The caller has to call notifyDataSetChanged before the rows
	 * show the new data.
	 */
	public void setList(List<SportsTypeEntity> sportsTypeEntities) {
		this.sportsTypeEntities = sportsTypeEntities;
	}

	public List<SportsTypeEntity> getList() {
		return sportsTypeEntities;
	}

	@Override
	public int getCount() {
		return sportsTypeEntities.size();
	}

	@Override
	public Object getItem(int position) {
		return sportsTypeEntities.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView,
                        ViewGroup parent) {
		// Because the row is inflated anew, it never carries a listener left over from another
		// position.
		convertView = layoutInflater.inflate(R.layout.list_item_type, null);
		ImageView typeImag = (ImageView) convertView.findViewById(R.id.like_type);
		TextView typeName = (TextView) convertView
				.findViewById(R.id.like_name);
		CheckBox checkBox = (CheckBox) convertView
				.findViewById(R.id.checkbox);
		// 动态取Resource值
		try {
			// The icon is the drawable named sporttype_<id>, so id 5 gives sporttype_5. If there
			// is none, the exception is printed and the layout's own image stays.
			Field field = R.drawable.class.getDeclaredField("sporttype_"
					+ sportsTypeEntities.get(position).getId());
			Object obj = field.get(null);
			int bgresId = Integer.parseInt(obj.toString());
			typeImag.setImageResource(bgresId);
		} catch (Exception e) {
			e.printStackTrace();
		}
		typeName.setText(sportsTypeEntities.get(position).getName());
		// Status 0 means not selected; any other value shows as checked.
		if(sportsTypeEntities.get(position).getStatus() == 0){
			checkBox.setChecked(false);
		}else{
			checkBox.setChecked(true);
		}
		// This listener is attached after setChecked, so setting the initial state does not fire
		// it. A tick stores 1 and an untick stores 0 in the entity at this position.
		checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if(isChecked){
					sportsTypeEntities.get(position).setStatus(1);
				}else{
					sportsTypeEntities.get(position).setStatus(0);
				}
			}
		});
		
		return convertView;
	}

}
