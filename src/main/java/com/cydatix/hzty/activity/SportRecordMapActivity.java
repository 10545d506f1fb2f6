/*
 * Shows the summary of a finished sport session from intent extras: a share text, the duration,
 * calories, distance, the user's avatar and the track map image saved on external storage. In
 * onCreate the map file is also uploaded on a background thread. The title's right button opens a
 * dialog with three share targets. The first two call wechatShare with the same link, passing 1
 * and 0 respectively. The third runs task 1, which posts the share to the server, and
 * notifyTaskCompleted reports the outcome.
 */
package com.cydatix.hzty.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydatix.hzty.R;
import com.cydatix.hzty.entity.request.ShareCreateRequestEntity;
import com.cydatix.hzty.entity.response.ResponseEntity;
import com.cydatix.hzty.util.FileManager;
import com.cydatix.hzty.util.TimeUtils;
import com.cydatix.hzty.util.ToastUtil;
import com.cydatix.hzty.util.UploadUtils;
import com.cydatix.hzty.view.CircleImageView;
import com.cydatix.hzty.webapi.ShareWebApi;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;

public class SportRecordMapActivity extends BaseActivity{

	private ImageView recordMap;
	private TextView content;
	private TextView time;
	private TextView calorie;
	private TextView distance;
	private CircleImageView head;
	/**
	 * The share text built in onCreate and reused by both WeChat share options.
	 */
	private String showContent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_record_map);
		getTitleActionBar().setAppTopTitle("运动记录");
		getTitleActionBar().setAppTitleLeftButton(R.drawable.icon_back, R.drawable.title_btn_selector, new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
			finish();
			}
		});
		
		getTitleActionBar().setAppTitleRightButton(R.drawable.sport_record_send, R.drawable.title_btn_selector, new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				String[] item = {"分享至朋友圈","分享至微信","分享至运动广场"};
				showPicDialog(item);
			}
		});
		
		recordMap = (ImageView)findViewById(R.id.record_map);
		recordMap.setScaleType(ImageView.ScaleType.FIT_XY);
		content = (TextView)findViewById(R.id.record_content);
		time = (TextView)findViewById(R.id.record_time);
		calorie = (TextView)findViewById(R.id.record_cal);
		distance = (TextView)findViewById(R.id.record_distance);
		head = (CircleImageView)findViewById(R.id.record_head);
		
		// The template ends in %s for the sport detail. Doubling % in the nickname keeps
		// String.format from reading it as a specifier, and a null nickname becomes the text
		// "null".
		String ss = TimeUtils.getToday年月日(System.currentTimeMillis())	+ "，" + String.valueOf(getMyApplication().getUserView().getNickname()).replace("%", "%%") + "使用趣运动" + "%s";
		// Walking (健走) reports the step count; every other sport reports the distance extra
		// divided by 1000, so 2500 shows as 2.5公里.
		if (getIntent().getStringExtra("sportType").equals("健走")) {
			showContent = String.format(ss, getIntent().getStringExtra("sportType") + getIntent().getIntExtra("step", 0) + "步，分享运动轨迹。"); 
		} else {
			showContent = String.format(ss, getIntent().getStringExtra("sportType") + getIntent().getDoubleExtra("distance", 0) / 1000 +"公里，分享运动轨迹。");
		}
		
		content.setText(showContent);
		// The time extra is divided by 60 using long integer division, so 150 shows as 2分钟.
		time.setText(getIntent().getLongExtra("time", 0) / 60 + "分钟");
		calorie.setText(getIntent().getDoubleExtra("calorie", 0) + "千卡");
		distance.setText(getIntent().getDoubleExtra("distance", 0) / 1000 + "公里");
		
		// With no avatar URL, sex 1 gets the boy default head and any other value gets the girl
		// one.
		if (getMyApplication().getUserView().getHeadImageUrl() != null) {
			ImageLoader.getInstance().displayImage(getMyApplication().getUserView().getHeadImageUrl(), head);
		} else {
			if (getMyApplication().getUserView().getSex() == 1) {
				head.setImageResource(R.drawable.icon_default_head_boy);
			} else {
				head.setImageResource(R.drawable.icon_default_head_girl);
			}
		}
		// The map image is read from a fixed external-storage path and shown only if the file
		// exists.
		File file = new File("/mnt/sdcard/map.png");
		if (file.exists()) {
			recordMap.setImageBitmap(BitmapFactory.decodeFile("/mnt/sdcard/map.png"));
		}
		
		// The upload runs off the UI thread. Any exception is only printed, so a failed upload
		// leaves the screen unchanged. A missing shareId is sent as "0".
		new Thread(){
        	public void run() {
        		try {
        			long l = getIntent().getLongExtra("shareId", 0);
        			UploadUtils.uploadNewFile(new String[]{new File("/mnt/sdcard/map.png").toString()}, "", l + "", "SPORTS_TRACK", "false");
            	} catch (Exception e) {
            		e.printStackTrace();
            	}
        	}
        }.start();
	}
	
	private void showPicDialog(String[] item) {
		ArrayList<String> operate = new ArrayList<String>();
		for (int i = 0; i < item.length; i++) {
			operate.add(item[i]);
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setItems(operate.toArray(new String[operate.size()]), new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (which == 0) {
					// The share link is the server path, the shareUrl extra and a "/1" suffix; the
					// first option passes 1 to wechatShare and the second passes 0.
					String s = FileManager.getAppServerPath() + getIntent().getStringExtra("shareUrl") + "/" + 1;
					wechatShare(1, s, showContent);
				} else if (which == 1) {
					String s = FileManager.getAppServerPath() + getIntent().getStringExtra("shareUrl") + "/" + 1;
					wechatShare(0, s, showContent);
				} else if (which == 2) {
					startTask(1, R.string.loading);
				}
			}
		});
		builder.show();
	}
	
	@Override
    protected ResponseEntity runTask(int taskId, ResponseEntity resp) {
	    if (taskId == 1) {
	    	ShareWebApi share = new ShareWebApi();
	    	ShareCreateRequestEntity entity = new ShareCreateRequestEntity(this);
	    	entity.setId(getIntent().getLongExtra("shareId", 0));
	    	entity.setType(16);
	    	// The relativePath extra gets the same "/1" suffix as the WeChat links.
	    	entity.setRelativePath(getIntent().getStringExtra("relativePath") + "/" + 1);
	    	resp = share.share(entity);
	    }
	    return super.runTask(taskId, resp);
    }
    
    @Override
    protected void notifyTaskCompleted(int taskId, ResponseEntity resp) {
	    if (taskId == 1) {
	    	if (resp.getSuccess()) {
	    		ToastUtil.showToast(getApplicationContext(), "分享成功!");
	    	} else {
	    		// Return code 2 passes the response data to showDialogsForCompel, 998 triggers
	    		// reLogin, and any other failure shows a generic toast.
	    		if (resp.getReturnCode() == 2) {
		    		showDialogsForCompel(resp.getData());
		    	} else if (resp.getReturnCode() == 998) {
		    		reLogin();
		    	} else {
		    		ToastUtil.showToast(getApplicationContext(), "分享失败!");
		    	}
	    	}
    	}
	    super.notifyTaskCompleted(taskId, resp);
    }
}
