/*
 * Binds a row of a sports venue list: the field name, the venue address, a distance line and a
 * thumbnail. The thumbnail is taken from the first image and loaded through the image fetcher
 * inherited from the base adapter. The layout id is passed in by the caller, so that layout must
 * contain all five view ids looked up here. The adapter starts with no data list.
 */
package com.cydatix.hzty.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydatix.hzty.R;
import com.cydatix.hzty.entity.response.SportsPlacesEntity;
import com.cydatix.hzty.util.FileManager;

public class SportsPlaceAdapter extends AbsBaseAdapter<SportsPlacesEntity> {

	public SportsPlaceAdapter(Context context, int layoutID, AbsListView abslistview) {
		super(context, null, layoutID, abslistview);
	}

	@Override
	protected View newView(View convertView, SportsPlacesEntity t, int position) {
		ViewHolder holder = null;
		if (holder == null) {
			holder = new ViewHolder();
			holder.iv_picture = (ImageView) convertView.findViewById(R.id.iv_venue_msg);
			holder.iv_default = (ImageView) convertView.findViewById(R.id.iv_default);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_venue);
			holder.tv_place = (TextView) convertView.findViewById(R.id.tv_place);
			holder.tv_distance = (TextView) convertView.findViewById(R.id.tv_distance);
			convertView.setTag(holder);
		}
		holder.tv_name.setText(t.getFieldName());
		holder.tv_place.setText(t.getSportsVenues().getAddress());
		// Only distances above 10 are printed. 11 gives "距离 11M", while 10 or less shows the
		// nearby message instead.
		if (t.getDistince() > 10) {
			holder.tv_distance.setText("距离 " + t.getDistince() + "M");
		} else {
			holder.tv_distance.setText("当前位置在附近");
		}
		// The photo is shown only when the entity has at least one image and the first image's
		// orgUrl is non-empty.
		if (listData != null && t != null && t.getImages() != null && t.getImages().size() != 0 && !TextUtils.isEmpty(t.getImages().get(0).getOrgUrl())) {
			// substring(1) drops the first character of orgUrl before it is appended to the server
			// path, so "/img/a.jpg" becomes "img/a.jpg". Only the first image is used.
			mImageFetcher.display(FileManager.getAppServerPath() + t.getImages().get(0).getOrgUrl().substring(1), holder.iv_picture, R.drawable.icon_default_head_girl);
			holder.iv_picture.setVisibility(View.VISIBLE);
			holder.iv_default.setVisibility(View.GONE);
		} else {
			holder.iv_picture.setVisibility(View.GONE);
			holder.iv_default.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

	private class ViewHolder {
		private ImageView iv_picture;
		private ImageView iv_default;
		private TextView tv_name;
		private TextView tv_place;
		private TextView tv_distance;
	}
}
