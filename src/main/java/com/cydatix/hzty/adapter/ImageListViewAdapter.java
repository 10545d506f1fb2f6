/*
 * Shows a list of ImageEntity pictures. Each is loaded from the app server path plus its orgUrl
 * into an ImageView sized from the screen width, with a default drawable as the fallback.
 */
package com.cydatix.hzty.adapter;

import android.content.Context;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cydatix.hzty.R;
import com.cydatix.hzty.entity.response.ImageEntity;
import com.cydatix.hzty.util.FileManager;
import com.cydatix.hzty.util.SystemManager;

import java.util.List;

public class ImageListViewAdapter extends AbsBaseAdapter<ImageEntity> {
	private Context context;

	public ImageListViewAdapter(Context context, List<ImageEntity> list,
			AbsListView abs) {
		super(context, list, R.layout.adapter_item_image, abs);
		this.context = context;
	}

	@Override
	protected View newView(View convertView, ImageEntity t, int position) {

		ViewHolder v = (ViewHolder) convertView.getTag();
		if (v == null) {
			v = new ViewHolder();
			v.iv = (ImageView) convertView.findViewById(R.id.adapter_item_image);
			convertView.setTag(v);
		}
		// The width is read on every bind, and the height divides before multiplying. A 1080 px
		// width gives 1080/3 = 360, times 2 = 720. A 1000 px width gives 333 times 2 = 666.
		int width = SystemManager.getInstance(context.getApplicationContext())
				.getScreenWidth();
		// full screen width, height at a 3:2 ratio
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				new LinearLayout.LayoutParams(width, width/3*2));
		v.iv.setLayoutParams(params);
		
		mImageFetcher.display(FileManager.getAppServerPath() + t.getOrgUrl(), v.iv, R.drawable.image_defaulet_560);
		return convertView;
	}

	class ViewHolder {
		ImageView iv;
	}

}
