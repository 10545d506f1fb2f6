/*
 * Shows at most two images of an ImageEntity list in a grid, loading each from the app server
 * path. It overrides getCount, getItem, getItemId and getView to work directly off picData. Every
 * loaded bitmap goes through a preprocessor that re-encodes it as low-quality JPEG before display.
 * A row without a URL shows the default image.
 */
package com.cydatix.hzty.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.cydatix.hzty.R;
import com.cydatix.hzty.bitmapfun.ImageFetcher;
import com.cydatix.hzty.entity.response.ImageEntity;
import com.cydatix.hzty.util.FileManager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.process.BitmapProcessor;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class PicGridAdapter extends AbsBaseAdapter<ImageEntity> {
	private LayoutInflater mInflater;

	/**
	 * Held by reference, so a caller changing this list changes what the grid reads on its next
	 * getView.
	 */
	public ArrayList<ImageEntity> picData = null;
	private DisplayImageOptions options;
	
	public PicGridAdapter(Context c, ImageFetcher mImageFetcher, ArrayList<ImageEntity> picData, AbsListView absview) {
		super(c,null, R.layout.grid_img, absview);
		mInflater = LayoutInflater.from(c);
		this.picData = picData;
		
		options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.image_deflat_340)
		.showImageForEmptyUri(R.drawable.image_deflat_340)
		.showImageOnFail(R.drawable.image_deflat_340)
		.cacheInMemory(true).cacheOnDisk(true)
		.considerExifParams(true).handler(new Handler())
		.preProcessor(new BitmapProcessor() {			
			// Round-trips the bitmap through JPEG at quality 30 and decodes it again. The result
			// keeps the same pixel size but loses detail.
			@Override
			public Bitmap process(Bitmap bitmap) {
				ByteArrayOutputStream baos = new ByteArrayOutputStream();  
				bitmap.compress(Bitmap.CompressFormat.JPEG, 30, baos); //30表示图片压缩质量30%  
				//然后将baos的内容写入输入流  
				ByteArrayInputStream bais = new ByteArrayInputStream(baos.toByteArray()); 
				try {
					baos.flush();
					baos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
				return BitmapFactory.decodeStream(bais, null, null);
			}
		}).build();
	}

	public int getCount() {
		// Caps the grid at two cells: five images give 2, one image gives 1 and an empty list
		// gives 0.
		return picData.size() <= 2 ? picData.size(): 2;
	}

	public ImageEntity getItem(int position) {
		return picData.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * Reuses the holder from convertView's tag when given a recycled view, and otherwise inflates
	 * grid_img once.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.grid_img, null);
			holder.artimg = (ImageView) convertView.findViewById(R.id.img);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Empty or missing URLs fall back to image_deflat_340, the same drawable the options use
		// for loading and failure.
		if(picData != null && picData.size() > 0){
			if(!TextUtils.isEmpty(picData.get(position).getOrgUrl())){
				String url = FileManager.getAppServerPath() + picData.get(position).getOrgUrl();
				ImageLoader.getInstance().displayImage(url, holder.artimg, options);
			}else{
				holder.artimg.setImageResource(R.drawable.image_deflat_340);
			}
			
		}else{
			holder.artimg.setImageResource(R.drawable.image_deflat_340);
		}
		return convertView;
	}

	public final class ViewHolder {
		public ImageView artimg;
	}

	@Override
	protected View newView(View convertView, ImageEntity t, int position) {
		return null;
	}

}
