/*
 * Binds a list of collected entries into list rows, inflating a fresh row on every call. Each row
 * first gets the collector's nickname, collection time and avatar. The entry's type then picks
 * what is added: a sport-tips conclusion, a topic's text with its creator and up to three images,
 * a venue name with up to three images, or an auction's details. Callers fill the public list
 * directly, and the list view reads it through getCount and getItem.
 */
package com.cydatix.hzty.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydatix.hzty.R;
import com.cydatix.hzty.bitmapfun.ImageFetcher;
import com.cydatix.hzty.data.DefaultConst;
import com.cydatix.hzty.entity.response.CollectEntity;
import com.cydatix.hzty.util.FileManager;
import com.cydatix.hzty.util.TimeUtils;
import com.cydatix.hzty.view.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class CollectAdapter extends BaseAdapter {

	Context context;
	LayoutInflater inflater;
	/**
	 * Public and filled by callers. getCount and getItem read it directly, so an index past its
	 * end throws in getItem and in getView.
	 */
	public List<CollectEntity> list = new ArrayList<CollectEntity>();
	private ImageFetcher mImageFetcher;

	public CollectAdapter(Context cx) {
		this.context = cx;
		inflater = LayoutInflater.from(context);
		// One image fetcher serves every row this adapter builds.
		mImageFetcher = new ImageFetcher(context, null);
	}

	public int getCount() {
		return list.size();
	}

	public CollectEntity getItem(int position) {
		return list.get(position);
	}

	/**
	 * The id is the position, so ids shift whenever the list order changes.
	 */
	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View view, ViewGroup arg2) {
		ViewHolder holder = new ViewHolder();
		// The incoming view is replaced by a newly inflated row on every call, so image views
		// added below never land in a row built for an earlier entry.
		view = inflater.inflate(R.layout.list_item_collect, null);
		holder.circleImageView = (CircleImageView) view.findViewById(R.id.collect_head);
		holder.name = (TextView) view.findViewById(R.id.collect_name);
		holder.date = (TextView) view.findViewById(R.id.collect_date);
		holder.title = (TextView) view.findViewById(R.id.collect_title);
		holder.line = (LinearLayout) view.findViewById(R.id.line);
		CollectEntity obj = list.get(position);
			holder.date.setText(TimeUtils.toTimes(obj.getCollectTime()));
			// Collector fields are read without null checks, so every entry needs a collect person
			// with a head image.
			holder.name.setText(obj.getCollectPeople().getNickname());
			// In the topic branch this avatar and the nickname can be overwritten by the topic
			// creator's, since both target the same views.
			mImageFetcher.display(FileManager.getAppServerPath()
					+ obj.getCollectPeople().getHeadimg()
							.getOrgUrl(),
					holder.circleImageView, R.drawable.icon_default_head_girl);
			// A sport-tips entry without a health index leaves the title as the layout defines it.
			if(obj.getType()==DefaultConst.TYPE_SPORT_TIPS){
				//健康评估，心率水平
				if(obj.getHealthIndexEntity()!=null){
					holder.title.setText("运动贴士"+obj.getHealthIndexEntity().getConclusion());
				}
			}else if(obj.getType()==DefaultConst.TYPE_TOPICS){
				holder.title.setText(obj.getTopics().getContent());
				if(obj.getTopics().getCreator() != null && obj.getTopics().getCreator().getHeadimg() != null){
					mImageFetcher.display(FileManager.getAppServerPath()
									+ obj.getTopics().getCreator().getHeadimg()
											.getOrgUrl(),
							holder.circleImageView,
							R.drawable.icon_default_head_girl);
				}
				if(obj.getTopics().getCreator() != null){
					holder.name.setText(obj.getTopics().getCreator().getNickname());
				}
				// Caps thumbnails at three: 5 images give i = 3, 2 images give i = 2, and an empty
				// list adds none. getImages must not return null.
				int i = 3;
				if(obj.getTopics().getImages().size() >= 3){
					i = 3;
				}else{
					i = obj.getTopics().getImages().size();
				}
				for(int j = 0; j < i; j++){
					ImageView imageView = new ImageView(context);
					// Each thumbnail has 5-pixel side margins, and the width and height set next
					// override the wrap-content values with 100 by 100 pixels.
					LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
					p.setMargins(5, 0, 5, 0);
					p.width=100;
					p.height=100;
					imageView.setLayoutParams(p);
					mImageFetcher.display(FileManager.getAppServerPath() 
							+ obj.getTopics().getImages().get(j).getOrgUrl()
							, imageView, R.drawable.icon_default_head_girl);
					holder.line.addView(imageView);
				}
			}else if(obj.getType()==DefaultConst.TYPE_VENUES){
				holder.title.setText(obj.getSportsPlace().getFieldName());
				// Same three-image cap as for topics, taken from the venue's images.
				int i = 3;
				if(obj.getSportsPlace().getImages().size() >= 3){
					i = 3;
				}else{
					i = obj.getSportsPlace().getImages().size();
				}
				for(int j = 0; j < i; j++){
					ImageView imageView = new ImageView(context);
					LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
					p.setMargins(5, 0, 5, 0);
					p.width=100;
					p.height=100;
					imageView.setLayoutParams(p);
					mImageFetcher.display(FileManager.getAppServerPath() 
							+ obj.getSportsPlace().getImages().get(j).getOrgUrl()
							, imageView, R.drawable.icon_default_head_girl);
					
					holder.line.addView(imageView);
				}
			}else if(obj.getType()==DefaultConst.TYPE_AUCTION){
				//有奖竞猜
				holder.title.setText(obj.getAuction().getDetails());
			}else if(obj.getType()==DefaultConst.TYPE_INTEGRAL_EXCHANGE){
			}else if(obj.getType()==DefaultConst.TYPE_BARTER_EXCHANGE){
			}
		return view;
	}

	/**
	 * Groups the views looked up in getView; here it lives only for one call.
	 */
	public class ViewHolder {
		private TextView title;
		private TextView name;
		private LinearLayout line;
		private TextView date;
		private CircleImageView circleImageView;
	}

}
