/*
 * Shows exchangeable commodities with their name, exchange score as the price, and first image
 * loaded through Universal Image Loader. The caller chooses the row layout and passes it, along
 * with the list view, to the base class. A holder kept in the row's tag caches the three views.
 */
package com.cydatix.hzty.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydatix.hzty.R;
import com.cydatix.hzty.entity.response.CommodityEntity;
import com.cydatix.hzty.util.FileManager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ExchangeShopAdapter extends AbsBaseAdapter<CommodityEntity>{

	public ExchangeShopAdapter(Context context, List<CommodityEntity> list,
			int layoutID, AbsListView listview) {
		super(context, list, layoutID, listview);
	}
	
	/**
	 * One options set per adapter. The same placeholder shows while loading, for an empty URI and
	 * on failure. Loaded images are cached in memory and on disk, with EXIF orientation applied.
	 */
	DisplayImageOptions options = new DisplayImageOptions.Builder()
	.showImageOnLoading(R.drawable.image_deflat_340)
	.showImageForEmptyUri(R.drawable.image_deflat_340)
	.showImageOnFail(R.drawable.image_deflat_340)
	.cacheInMemory(true)
	.cacheOnDisk(true)
	.considerExifParams(true)
	.build();
	
	@Override
	protected View newView(View convertView, CommodityEntity t, int position) {

		ViewHolder holder = (ViewHolder) convertView.getTag();
		if (holder == null) {
			holder = new ViewHolder();
			holder.photo = (ImageView) convertView.findViewById(R.id.iv_shop_photo);
			holder.name = (TextView) convertView.findViewById(R.id.tv_shop_name);
			holder.price = (TextView) convertView.findViewById(R.id.tv_shop_price);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		holder.name.setText(t.getName());
		// The score is converted so setText gets a string rather than a number, which TextView
		// would read as a resource id.
		holder.price.setText(String.valueOf(t.getExchangeScore()));
		
		// Only the first image is used, and only when the list is non-null, non-empty and its
		// first URL is non-empty; with images [a, b], a is shown.
		if(t.getCommodityImages() != null && t.getCommodityImages().size()>0 && !TextUtils.isEmpty(t.getCommodityImages().get(0).getOrgUrl())){
			String url = FileManager.getAppServerPath()+t.getCommodityImages().get(0).getOrgUrl();
			ImageLoader.getInstance().displayImage(url, holder.photo, options);
		}else{
			// A null URI still goes through the loader, so the empty-URI placeholder replaces any
			// image a reused row still shows.
			ImageLoader.getInstance().displayImage(null, holder.photo, options);
		}
		
		return convertView;
	}

	private class ViewHolder {
		private ImageView photo;
		private TextView name;
		private TextView price;
	}

}
