/*
 * Shows a grid of the users who follow a coach, where the coach is given by the "coachid" intent
 * extra. onCreate wires the grid to a GridAdapter over listData, reads the id, builds the avatar
 * image options and then starts task 1. runTask turns task 1 into a fans-list web request for
 * coachid. notifyTaskCompleted replaces listData with the returned rows and refreshes the grid.
 * Every adapter method reads the listData field afresh, so pointing the field at a new list is
 * enough for the grid to show the new rows.
 */
package com.cydatix.hzty.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydatix.hzty.R;
import com.cydatix.hzty.entity.request.CommonIDRequestEntity;
import com.cydatix.hzty.entity.response.CoachFansListEntity;
import com.cydatix.hzty.entity.response.PersonEntity;
import com.cydatix.hzty.entity.response.ResponseEntity;
import com.cydatix.hzty.util.FileManager;
import com.cydatix.hzty.webapi.CoachFansWebApi;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class FansListActivity extends BaseActivity {

	private List<CoachFansListEntity>listData;
	private GridView gridView;
	private DisplayImageOptions options;
	/**
	 * Stays 0 when the intent has no "coachid" extra, and that 0 is then sent as the request id.
	 */
	private long coachid=0;
	private GridAdapter adapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fanslist);
		getTitleActionBar().setAppTitleLeftButton(R.drawable.icon_back,
				R.drawable.title_btn_selector, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
		getTitleActionBar().getAppTopTitle().setText("关注我的");
		
		// Must be non-null before the adapter is attached, because getCount reads its size as soon
		// as the grid lays out.
		listData=new ArrayList<CoachFansListEntity>();
		gridView=(GridView)findViewById(R.id.gv_fanslist);
		adapter=new GridAdapter();
		gridView.setAdapter(adapter);
		
		if(getIntent().hasExtra("coachid")){
			coachid=getIntent().getLongExtra("coachid", 0);
		}
		
		// The stub, empty-URI and failure images are all the girl default head; RGB_565 stores two
		// bytes per pixel instead of four.
		options = new DisplayImageOptions.Builder().showStubImage(R.drawable.icon_default_head_girl)
				.showImageForEmptyUri(R.drawable.icon_default_head_girl).showImageOnFail(R.drawable.icon_default_head_girl)
				.cacheInMemory(true).cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565)
				.build();
		
		// Task 1 sends coachid, so it has to start after the extra has been read above.
		startTask(1,R.string.loading);
	}

	@Override
	protected ResponseEntity runTask(int task, ResponseEntity response) {
		switch (task) {

		case 1:
			CoachFansWebApi webApi=new CoachFansWebApi();
			CommonIDRequestEntity requestEntity=new CommonIDRequestEntity(this);
			requestEntity.setId(coachid);
			response=webApi.fansList(requestEntity);
			break;
		}
		return super.runTask(task, response);
	}

	@Override
	protected void notifyTaskCompleted(int task, ResponseEntity response) {
		super.notifyTaskCompleted(task, response);
		switch (task) {
		case 1:
			if(response!=null){
				if(response.getSuccess()){
					List<CoachFansListEntity>datalist=response.getArrayData(CoachFansListEntity.class);
					// A failed, null or empty response leaves the rows already on screen in place
					// rather than clearing the grid.
					if(datalist!=null&&datalist.size()>0){
						// The old list is emptied and the field then re-pointed at datalist, so
						// getCount and getView read the new rows from here on.
						listData.clear();
						listData=datalist;
						adapter.notifyDataSetChanged();
					}
				}
			}
			break;
		}
	}
	
	
	private class GridAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return listData.size();
		}

		@Override
		public Object getItem(int position) {
			return listData.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder=null;
			// Row views are recycled: a reused convertView already carries its ViewHolder in its
			// tag, so findViewById runs only once per inflated row.
			if(convertView==null){
				viewHolder=new ViewHolder();
				convertView=LayoutInflater.from(FansListActivity.this).inflate(R.layout.list_item_praise, null);
				viewHolder.headiv=(ImageView)convertView.findViewById(R.id.praise_head);
				viewHolder.nametv=(TextView)convertView.findViewById(R.id.praise_name);
				convertView.setTag(viewHolder);
			}else {
				viewHolder=(ViewHolder)convertView.getTag();
			}
			
			CoachFansListEntity entity=listData.get(position);
			if(entity!=null){
				PersonEntity person=entity.getPerson();
				// The image URL is the app server path followed by the relative orgUrl; with no
				// head image, sex 1 gets the boy default and any other value gets the girl
				// default.
				if(person.getHeadimg() != null && person.getHeadimg().getOrgUrl() != null){
					ImageLoader.getInstance().displayImage(FileManager.getAppServerPath() + person.getHeadimg().getOrgUrl(), viewHolder.headiv, options);
				} else {
					if(person.getSex() == 1){
						viewHolder.headiv.setImageResource(R.drawable.icon_default_head_boy);
					} else {
						viewHolder.headiv.setImageResource(R.drawable.icon_default_head_girl);
					}
				}
				
				viewHolder.nametv.setText(person.getNickname());
			}
			return convertView;
		}
		
		private class ViewHolder{
			ImageView headiv; 
			TextView nametv;
		}
	}
	
}
