/*
 * Binds PersonEntity rows into an alphabetically sectioned friend list. A letter header shows
 * above the first row of each section, and each row shows a checkbox when the constructor flag is
 * set. A row's checked state lives in the entity's status: 100 means checked and any other value
 * means unchecked. Each toggle updates the entity, the public listValue and checkedList, then
 * calls notifyDataSetChanged so visible rows are rebound from that status. Sections come from the
 * first character of getKey, and getSectionForPosition and getPositionForSection together decide
 * where headers appear.
 */
package com.cydatix.hzty.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydatix.hzty.R;
import com.cydatix.hzty.entity.response.PersonEntity;
import com.cydatix.hzty.util.FileManager;
import com.cydatix.view.sortlist.BaseSortListAdapter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class FriendsAdapter extends BaseSortListAdapter<PersonEntity> {

	/**
	 * Entities ticked through the checkbox. An entity is appended when checked and removed by
	 * equals when unchecked.
	 */
	public ArrayList<PersonEntity> listValue = new ArrayList<PersonEntity>();
	/**
	 * Ids of ticked entities as strings, kept in step with listValue. remove(Object) drops only
	 * the first equal entry.
	 */
	public ArrayList<String> checkedList = new ArrayList<String>();
	boolean checkbox;
	private DisplayImageOptions options;

	/**
	 * List data starts null, and the flag decides whether rows show the checkbox. A missing, empty
	 * or failed head image falls back to the girl default, with memory and disk caching. RGB_565
	 * uses half the bitmap memory of ARGB_8888.
	 */
	public FriendsAdapter(Context context, boolean checkbox, AbsListView list) {
		super(context, null, R.layout.adapter_friend_item, list);
		this.checkbox = checkbox;
		options = new DisplayImageOptions.Builder().showStubImage(R.drawable.icon_default_head_girl)
				.showImageForEmptyUri(R.drawable.icon_default_head_girl)
				.showImageOnFail(R.drawable.icon_default_head_girl).cacheInMemory(true).cacheOnDisc(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();

	}

	public class ViewHolder {
		public TextView catalog;// 目录
		private TextView friendName;
		private ImageView friendHead, friendSex;
		private CheckBox checkbox;
		private LinearLayout click;
	}

	@Override
	protected View newView(View convertView, final PersonEntity t, final int position) {
		ViewHolder viewHodler = (ViewHolder) convertView.getTag();
		if (viewHodler == null) {
			viewHodler = new ViewHolder();
			viewHodler.friendName = (TextView) convertView.findViewById(R.id.friend_name);
			viewHodler.catalog = (TextView) convertView.findViewById(R.id.catalog);
			viewHodler.friendSex = (ImageView) convertView.findViewById(R.id.friend_sex);
			viewHodler.friendHead = (ImageView) convertView.findViewById(R.id.friend_head);
			viewHodler.checkbox = (CheckBox) convertView.findViewById(R.id.checkbox);
			viewHodler.click = (LinearLayout) convertView.findViewById(R.id.click);
			// The checkbox is only ever made visible here. When the flag is false it keeps
			// whatever visibility the inflated layout gives it.
			if (checkbox) {
				viewHodler.checkbox.setVisibility(View.VISIBLE);
			}
			convertView.setTag(viewHodler);
		}
		final PersonEntity personEntity = t;
		String nickname = personEntity.getNickname();
		int sex = personEntity.getSex();
		{
			String url = "";
			// The loader runs only when an image object exists. Otherwise sex 1 gets the boy
			// default and every other value gets the girl default.
			if (personEntity.getHeadimg() != null) {
				url = FileManager.getAppServerPath() + personEntity.getHeadimg().getOrgUrl();

				ImageLoader.getInstance().displayImage(url, viewHodler.friendHead, options);

			} else {
				if (personEntity.getSex() == 1)
					viewHodler.friendHead.setImageResource(R.drawable.icon_default_head_boy);
				else
					viewHodler.friendHead.setImageResource(R.drawable.icon_default_head_girl);
			}

		}
		int section = getSectionForPosition(position);

		// A header shows only on the first row of its section. For keys Alice, Bob, Ben: position
		// 2 has section 66, getPositionForSection(66) returns 1, so the header is hidden. Position
		// 1 matches and shows "B".
		if (position == getPositionForSection(section)) {
			viewHodler.catalog.setVisibility(View.VISIBLE);
			viewHodler.catalog.setText(getKey(position));
		} else {
			viewHodler.catalog.setVisibility(View.GONE);
		}
		viewHodler.friendName.setText(nickname);
		if (sex == 1)
			viewHodler.friendSex.setImageResource(R.drawable.icon_btn_boy);
		else
			viewHodler.friendSex.setImageResource(R.drawable.icon_btn_girl);

		// Rebinding the checked state from status stops recycled rows from showing a previous
		// person's state.
		if (t.getStatus() == 100) {
			viewHodler.checkbox.setChecked(true);
		} else {
			viewHodler.checkbox.setChecked(false);
		}

		viewHodler.checkbox.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				CheckBox check = (CheckBox) v;

				if (check.isChecked()) {
					t.setStatus(100);
					checkedList.add(t.getId() + "");
					listValue.add(t);
					notifyDataSetChanged();
				} else {
					t.setStatus(99);
					checkedList.remove(t.getId() + "");
					listValue.remove(t);
					notifyDataSetChanged();

				}

			}
		});
		return convertView;
	}

	/**
	 * 根据ListView的当前位置获取分类的首字母的Char ascii值
	 */
	@Override
	public int getSectionForPosition(int position) {
		// The section is the char code of the sort field's first letter (getKey), e.g. "B..." gives 66.
		return getKey(position).charAt(0);
	}

	/**
	 * 根据分类的首字母的Char ascii值获取其第一次出现该首字母的位置
	 */
	@Override
	public int getPositionForSection(int section) {
		// A linear scan from the top, so the first matching row wins. Keys are uppercased before
		// comparing, and -1 comes back when no row matches.
		for (int i = 0; i < getCount(); i++) {
			String sortStr = getKey(i);
			// Each key must be non-empty, since charAt(0) throws on an empty string.
			char firstChar = sortStr.toUpperCase().charAt(0);
			if (firstChar == section) {
				return i;
			}
		}

		return -1;
	}

	@Override
	public Object[] getSections() {
		// No section array is offered, so callers get null.
		return null;
	}

}
