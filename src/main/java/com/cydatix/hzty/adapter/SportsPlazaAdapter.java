/*
 * Binds sports-square feed entries into list rows, keeping the looked-up child views in a
 * ViewHolder stored as the row's tag. Each bind first hides the group panel and the record image.
 * It then fills in the publisher name, content and release time. The entry type decides what else
 * is shown: sport-assistant record, group invitation, user registration or task. Tapping the
 * avatar opens OtherPageHomeActivity for the publisher, and most images load through Universal
 * Image Loader with the default-head options built in the constructor.
 */
package com.cydatix.hzty.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydatix.hzty.R;
import com.cydatix.hzty.activity.OtherPageHomeActivity;
import com.cydatix.hzty.data.DefaultConst;
import com.cydatix.hzty.entity.response.SportsSquareEntity;
import com.cydatix.hzty.util.FileManager;
import com.cydatix.hzty.util.TimeUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class SportsPlazaAdapter extends AbsBaseAdapter<SportsSquareEntity> {
	/**
	 * Kept so the avatar click listener can start an activity.
	 */
	private Context context;
	/**
	 * Built once and reused for every displayImage call that passes it: girl default head while
	 * loading, for an empty URI and on failure, memory and disc caching, EXIF orientation
	 * honoured.
	 */
	private DisplayImageOptions options;

	public SportsPlazaAdapter(Context context, int layoutID,
			AbsListView absListView) {
		// Passes null as the item list to the base constructor.
		super(context, null, layoutID, absListView);
		this.context = context;
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.icon_default_head_girl)
				.showImageForEmptyUri(R.drawable.icon_default_head_girl)
				.showImageOnFail(R.drawable.icon_default_head_girl)
				.cacheInMemory(true).cacheOnDisc(true).considerExifParams(true)
				.build();
	}

	/**
	 * Child views are looked up once per row view, so later binds of a recycled row skip
	 * findViewById.
	 */
	private class ViewHolder {
		private ImageView iv_photo;
		private TextView tv_name;
		private TextView tv_msg;
		private TextView tv_date;

		private LinearLayout ll_together;
		private ImageView iv_square;
		private TextView tv_sport_type;
		private TextView tv_sport_number;
		private ImageView iv_sport_record;
		private TextView tv_sport_place;
	}

	@Override
	protected View newView(View convertView, final SportsSquareEntity t,
			int position) {
		// A fresh row has no tag, so getTag returns null and the lookup branch runs; a recycled
		// row returns its earlier holder.
		ViewHolder holder = (ViewHolder) convertView.getTag();
		if (holder == null) {
			holder = new ViewHolder();
			holder.iv_photo = (ImageView) convertView
					.findViewById(R.id.iv_photo);
			holder.ll_together = (LinearLayout) convertView
					.findViewById(R.id.ll_together);
			holder.iv_square = (ImageView) convertView
					.findViewById(R.id.iv_square);
			holder.iv_sport_record = (ImageView) convertView
					.findViewById(R.id.iv_sport_record);

			holder.tv_sport_type = (TextView) convertView
					.findViewById(R.id.tv_sport_type);
			holder.tv_sport_number = (TextView) convertView
					.findViewById(R.id.tv_sport_number);
			holder.tv_sport_place = (TextView) convertView
					.findViewById(R.id.tv_sport_place);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_msg = (TextView) convertView.findViewById(R.id.tv_msg);
			holder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// A recycled row may still show these sections for an entry of another type, so both start
		// hidden and the branches below turn on only what they need.
		holder.ll_together.setVisibility(View.GONE);
		holder.iv_sport_record.setVisibility(View.GONE);

		// Entries with no publisher show a fixed label instead of a nickname.
		if (t.getPublisher() != null) {
			holder.tv_name.setText(t.getPublisher().getNickname());
		} else {
			holder.tv_name.setText("官方");
		}

		holder.tv_msg.setText(t.getContent());
		holder.tv_date.setText(TimeUtils.toTimes(t.getReleaseTime()));
		// A new listener is set on every bind so it captures this row's entry t, which is why t is
		// final; the publisher goes in the extra "personEntity".
		holder.iv_photo.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent  = new Intent(context, OtherPageHomeActivity.class);
				intent.putExtra("personEntity", t.getPublisher());
				context.startActivity(intent);
			}
		});
		// Sport-assistant entries load only when the relative path is non-empty, from server path
		// plus relative path into iv_sport_record; every path through this branch leaves both
		// sections GONE.
		if (t.getType() == DefaultConst.TYPE_SPORT_ASSISTANT) {
			if (t.getSportAssistant() != null
					&& !TextUtils.isEmpty(t.getSportAssistant()
							.getRelativePath())) {
				holder.ll_together.setVisibility(View.GONE);
				holder.iv_sport_record.setVisibility(View.GONE);
				ImageLoader.getInstance().displayImage(
						FileManager.getAppServerPath()
								+ t.getSportAssistant().getRelativePath(),
						holder.iv_sport_record, options);
				if (t.getSportAssistant().getRelativePath()
						.startsWith("/sportassistant")) {
					holder.ll_together.setVisibility(View.GONE);
					holder.iv_sport_record.setVisibility(View.GONE);
				}
			}
		} else if (t.getType() == DefaultConst.TYPE_TOGETHER) {
			// Each link is checked because the invitation, its image list, the first image or its
			// URL may be missing; only then is the first image's URL used.
			if (t.getInvitation() != null
					&& t.getInvitation().getImages() != null
					&& !t.getInvitation().getImages().isEmpty()
					&& t.getInvitation().getImages().get(0) != null
					&& !TextUtils.isEmpty(t.getInvitation()
							.getImages().get(0).getOrgUrl())) {
				holder.ll_together.setVisibility(View.VISIBLE);
				holder.iv_sport_record.setVisibility(View.GONE);

				// Called without the adapter's options, so the default-head placeholders do not
				// apply to this group image.
				ImageLoader.getInstance().displayImage(
						FileManager.getAppServerPath()
								+ t.getInvitation().getImages()
										.get(0).getOrgUrl(), holder.iv_square);

			}
			if (t.getInvitation() != null) {

				// For invitations the message line shows the invitation title, replacing the
				// content set above.
				holder.tv_msg.setText(t.getInvitation().getTitle());
				holder.tv_sport_type.setText(t.getInvitation().getSportsType()
						.getName());
				holder.tv_sport_number.setText(t.getInvitation()
						.getMemberCount() + " 人");

				// The test is on the address but the text shown is the city name, e.g. an empty
				// address shows "无" even when a city is set.
				if (TextUtils.isEmpty(t.getInvitation().getAddress())) {
					holder.tv_sport_place.setText("无");
				} else {
					holder.tv_sport_place.setText(t.getInvitation()
							.getCityName());
				}
			}
		} else if (t.getType() == DefaultConst.TYPE_USER_REGISTER) {
			// Registration entries show neither the group panel nor the record image.
			holder.ll_together.setVisibility(View.GONE);
			holder.iv_sport_record.setVisibility(View.GONE);
		} else if (t.getType() == DefaultConst.TYPE_TASK) {
			// A task image is used only when the task, its image and the image URL are all
			// present.
			if (t.getTask() != null && t.getTask().getImage() != null
					&& !TextUtils.isEmpty(t.getTask().getImage().getOrgUrl())) {
				holder.ll_together.setVisibility(View.GONE);
				holder.iv_sport_record.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayImage(
						FileManager.getAppServerPath()
								+ t.getTask().getImage().getOrgUrl(),
						holder.iv_square, options);
			} else {
				// With no task image the group panel only gets a default background; it stays
				// hidden from the reset above.
				holder.iv_sport_record.setVisibility(View.GONE);
				holder.ll_together
						.setBackgroundResource(R.drawable.image_deflat_340);
			}
		}

		// Non-task entries take the avatar from the publisher's head image; without one, sex 1
		// gives the boy icon and anything else, including no publisher, the girl icon.
		if (t.getType() != DefaultConst.TYPE_TASK) {
			if (t.getPublisher() != null
					&& t.getPublisher().getHeadimg() != null
					&& !TextUtils.isEmpty(t.getPublisher().getHeadimg()
							.getOrgUrl())) {
				ImageLoader.getInstance().displayImage(
						FileManager.getAppServerPath()
								+ t.getPublisher().getHeadimg().getOrgUrl(),
						holder.iv_photo, options);
				holder.iv_photo.setVisibility(View.VISIBLE);

			} else {
				if (t.getPublisher() != null && t.getPublisher().getSex() == 1) {
					holder.iv_photo
							.setImageResource(R.drawable.icon_default_head_boy);
				} else {
					holder.iv_photo
							.setImageResource(R.drawable.icon_default_head_girl);
				}
			}
		} else {
			// Task entries use mImageFetcher with the task head drawable as the default image.
			mImageFetcher.display("http://sss", holder.iv_photo,
					R.drawable.plaza_task_head_image);
		}

		return convertView;
	}

}
