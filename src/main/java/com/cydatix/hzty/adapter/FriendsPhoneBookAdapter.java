/*
 * Binds PersonEntity rows into a sorted phone-book friend list, showing name, gender icon and head
 * image. The entity's friendStatus decides whether the add control is shown; this control is a
 * TextView held in the checkbox field. It is hidden for PASSED or APPLYING and shown for null or
 * any other value. The friend_other view is hidden in every case.
 */
package com.cydatix.hzty.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydatix.hzty.R;
import com.cydatix.hzty.entity.response.PersonEntity;
import com.cydatix.hzty.util.FileManager;
import com.cydatix.view.sortlist.BaseSortListAdapter;

import java.util.ArrayList;
import java.util.List;

public class FriendsPhoneBookAdapter extends BaseSortListAdapter<PersonEntity> {

	public List<PersonEntity> listValue = new ArrayList<PersonEntity>();
	private Context context;

	public FriendsPhoneBookAdapter(Context context, AbsListView list) {
		super(context, null, R.layout.adapter_friend_link, list);
		this.context = context;
	}

	public class ViewHolder {
		private TextView friendName;
		private TextView friend_other;
		private ImageView friendHead, friendSex;
		private TextView checkbox;
	}

	@Override
	protected View newView(View convertView, final PersonEntity t, final int position) {
		ViewHolder viewHodler = (ViewHolder) convertView.getTag();
		if (viewHodler == null) {
			viewHodler = new ViewHolder();
			viewHodler.friendName = (TextView) convertView.findViewById(R.id.friend_name);
			viewHodler.friend_other = (TextView) convertView.findViewById(R.id.friend_other);
			viewHodler.friendSex = (ImageView) convertView.findViewById(R.id.friend_sex);
			viewHodler.friendHead = (ImageView) convertView.findViewById(R.id.friend_head);
			viewHodler.friend_other = (TextView) convertView.findViewById(R.id.friend_other);
			viewHodler.checkbox = (TextView) convertView.findViewById(R.id.checkbox);
			convertView.setTag(viewHodler);
		}
		final PersonEntity personEntity = t;
		String nickname = personEntity.getNickname();
		int sex = personEntity.getSex();

		// The fetcher path needs both an image object and a non-empty orgUrl. Otherwise sex 1 gets
		// the boy default and any other value gets the girl default.
		if (personEntity.getHeadimg() != null
				&& !TextUtils.isEmpty(personEntity.getHeadimg().getOrgUrl())) {
			String url = FileManager.getAppServerPath()
					+ personEntity.getHeadimg().getOrgUrl();
			mImageFetcher.display(url, viewHodler.friendHead,
					R.drawable.icon_default_head_girl);
		} else {
			if (personEntity.getSex() == 1) {
				viewHodler.friendHead
						.setImageResource(R.drawable.icon_default_head_boy);
			} else {
				viewHodler.friendHead
						.setImageResource(R.drawable.icon_default_head_girl);
			}
		}

		viewHodler.friendName.setText(nickname);
		if (sex == 1) {
			viewHodler.friendSex.setImageResource(R.drawable.icon_btn_boy);
		} else {
			viewHodler.friendSex.setImageResource(R.drawable.icon_btn_girl);
		}

		// Visibility is set on every branch, so recycled rows never keep a previous person's
		// state. Null is tested first because equals is then called on the status.
		if (t.getFriendStatus() == null) {
			viewHodler.friend_other.setVisibility(View.GONE);
			viewHodler.checkbox.setVisibility(View.VISIBLE);
		} else {
			// equals is case-sensitive, so only these exact upper-case values hide the control.
			if (t.getFriendStatus().equals("PASSED")
					|| t.getFriendStatus().equals("APPLYING")) {
				viewHodler.friend_other.setVisibility(View.GONE);
				viewHodler.checkbox.setVisibility(View.GONE);
			} else {
				viewHodler.friend_other.setVisibility(View.GONE);
				viewHodler.checkbox.setVisibility(View.VISIBLE);
			}
		}

		return convertView;
	}

}
