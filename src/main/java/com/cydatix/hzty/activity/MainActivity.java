/*
 * Hosts the main screen: a drawer layout with menu entries, a title bar and an app-version check.
 * The title bar's left button opens UserHomeActivity and its right button opens the drawer from
 * the right edge. onCreate builds the views and then starts task 1. runTask sends the installed
 * version code to the server and keeps the reply in responseEntity, and notifyTaskCompleted reads
 * it to offer an update dialog. Choosing download hands the package URL to DownloadManager, and a
 * mandatory update then exits the app.
 */
package com.cydatix.hzty.activity;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cydatix.hzty.R;
import com.cydatix.hzty.android.MyApplication;
import com.cydatix.hzty.entity.request.CheckNewVersionRequestEntity;
import com.cydatix.hzty.entity.response.AppVersionEntity;
import com.cydatix.hzty.entity.response.ResponseEntity;
import com.cydatix.hzty.fragment.CoachListFragment;
import com.cydatix.hzty.fragment.GrabTaskFragment;
import com.cydatix.hzty.fragment.RelayFragment;
import com.cydatix.hzty.fragment.SportsCircleFragment;
import com.cydatix.hzty.fragment.TogetherSportFragment;
import com.cydatix.hzty.util.DialogUtils;
import com.cydatix.hzty.util.Utils;
import com.cydatix.hzty.webapi.ApplicationWebApi;
import com.desmond.parallaxheaderviewpager.ScrollTabHolder;

public class MainActivity extends BaseActivity implements View.OnClickListener, ScrollTabHolder {
	/**
	 * Together these give the download path Downloads/QuYunDong/QuYunDong.apk in public external
	 * storage.
	 */
	public static final String DOWNLOAD_FOLDER_NAME = "QuYunDong";
	public static final String DOWNLOAD_FILE_NAME = "QuYunDong.apk";

	private DrawerLayout drawerLayout;

	private LinearLayout layoutTogether;
	private LinearLayout layoutCircle;
	private LinearLayout layoutSeach;
	private LinearLayout layoutTrelay;
	private LinearLayout layoutGrab;
	private LinearLayout layoutCircle_content;


	private TextView tvIco_together;
	private TextView tvIco_search;
	private TextView tvIcomatch;
	private TextView tvIcoGrabp;
	private TextView tvIco_circl;
	private TextView tvCircle;
	private TextView tv_together;
	private TextView main_menu_match_relay;
	private TextView main_menu_grabp_tv;
	private TextView main_menu_match_search;
	private TextView circle_tv_sport;
	private TextView circle_tv_friend;

	private CoachListFragment coachListFragment;
	private RelayFragment relayFragment;
	private GrabTaskFragment grabFragment;
	private TogetherSportFragment togetherFragment;
	private SportsCircleFragment sportsCircleFragment;

	/**
	 * Set by runTask for task 1 and read by notifyTaskCompleted for the same task.
	 */
	private ResponseEntity responseEntity;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_main);
		initView();
		// The version check starts once per creation; onNewIntent does not start it again.
		startTask(1);
	}

	private void initView() {
		drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		layoutTogether = (LinearLayout) findViewById(R.id.main_menu_together);
		layoutCircle = (LinearLayout) findViewById(R.id.main_menu_circle);
		circle_tv_sport = (TextView) findViewById(R.id.circle_tv_sport);
		circle_tv_friend = (TextView) findViewById(R.id.circle_tv_friend);
		layoutTrelay = (LinearLayout) findViewById(R.id.main_menu_relay);
		layoutSeach = (LinearLayout) findViewById(R.id.main_menu_search);
		layoutGrab = (LinearLayout) findViewById(R.id.main_menu_grab);

		layoutTogether.setOnClickListener(this);
		layoutCircle.setOnClickListener(this);
		circle_tv_sport.setOnClickListener(this);
		circle_tv_friend.setOnClickListener(this);
		layoutTrelay.setOnClickListener(this);
		layoutSeach.setOnClickListener(this);
		layoutGrab.setOnClickListener(this);
		getTitleActionBar().setAppTitleLeftButton(-1,
                R.drawable.btn_ico_myhome_selector, new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        Intent intent = new Intent(getApplicationContext(),UserHomeActivity.class);
                        startActivity(intent);
                    }
                });
		getTitleActionBar().setAppTitleRightButton(-1,
                R.drawable.btn_main_menu_selector, new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        drawerLayout.openDrawer(Gravity.RIGHT);
                    }
                });
		// Taps the circle menu entry through the click listener set above, as if the user had
		// chosen it at launch.
		layoutCircle.performClick();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// When the activity is reused with a new intent, the same tap is repeated only while
		// sportsCircleFragment is still null.
		if (sportsCircleFragment==null)
			layoutCircle.performClick();
	}

	/**
	 * Returns every menu label to the normal text colour and every menu icon to its unselected
	 * drawable.
	 */
	private void initTextView(){
		tvCircle.setTextColor(getResources().getColor(R.color.main_menu_text_corlo));
		circle_tv_friend.setTextColor(getResources().getColor(R.color.main_menu_text_corlo));
		circle_tv_sport.setTextColor(getResources().getColor(R.color.main_menu_text_corlo));
		tv_together.setTextColor(getResources().getColor(R.color.main_menu_text_corlo));
		main_menu_match_relay.setTextColor(getResources().getColor(R.color.main_menu_text_corlo));
		main_menu_grabp_tv.setTextColor(getResources().getColor(R.color.main_menu_text_corlo));
		main_menu_match_search.setTextColor(getResources().getColor(R.color.main_menu_text_corlo));

		tvIco_circl.setBackgroundResource(R.drawable.main_menu_circle);
		tvIco_together.setBackgroundResource(R.drawable.main_menu_together);
		tvIco_search.setBackgroundResource(R.drawable.main_menu_search);
		tvIcomatch.setBackgroundResource(R.drawable.main_menu_match);
		tvIcoGrabp.setBackgroundResource(R.drawable.main_menu_grab);
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	protected int runTask(int task) {
		int returnValue = 1;
		if (task == 1) {
			// Reports the installed version code as text, with platform "ANDROID"; the reply lands
			// in responseEntity. Other task ids go to the base class.
			ApplicationWebApi msgWebApi = new ApplicationWebApi();
			CheckNewVersionRequestEntity req = new CheckNewVersionRequestEntity(
					getApplicationContext());
			int code = Utils.getVersionCode(this);
			req.setVersionCode(String.valueOf(code));
			req.setPlatform("ANDROID");
			responseEntity = msgWebApi.getNewVer(req);
		} else {
			returnValue = super.runTask(task);
		}
		return returnValue;
	}

	@Override
	protected void notifyTaskCompleted(int task) {
		super.notifyTaskCompleted(task);
		if (task == 1) {
			// A successful reply with null data leaves the screen as it is. Code 2 goes to
			// showDialogsForCompel and 998 to reLogin, both inherited.
			if (responseEntity.getSuccess()) {
				if (responseEntity.getData() != null) {
					final AppVersionEntity appVersionEntity = responseEntity
							.getData(AppVersionEntity.class);
					boolean canceledOnTouchOutside;
					// The value passed as canceledOnTouchOutside is false for a mandatory update
					// and true otherwise.
					if (appVersionEntity.isMust()) {
						canceledOnTouchOutside = false;

					} else {
						canceledOnTouchOutside = true;
					}
					// The update log may hold literal backslash-n pairs; replace turns each pair
					// into a real line break, so two sentences separated by one show on two lines.
					DialogUtils.showMenuDialog(this, canceledOnTouchOutside, "检测到新版本",
                            appVersionEntity.getUpdateLog().replace("\\n", "\n"), "下载",
                            "取消", new DialogUtils.OnClickLeftListener() {
                                @Override
                                public void onClick() {
                                    // MyApplication.serverip and the path from the reply are
                                    // joined with no separator added, so any slash between them
                                    // must come from one of the two values.
                                    String url = "https://"
                                            + MyApplication.serverip
                                            + appVersionEntity
                                            .getDownloadUrl();
                                    downloadWithUrl(url);
                                    // For a mandatory update the app exits right after the
                                    // download is queued. DownloadManager runs as a system
                                    // service, so the queued download does not depend on this
                                    // process.
                                    if ((appVersionEntity.isMust())) {
                                        MyApplication app = (MyApplication) getApplication();
                                        app.exit();
                                    }

                                }

                            }, new DialogUtils.OnClickRightListener() {

                                @Override
                                public void onClick() {
                                    // Cancel takes no further action here.
                                    return;

                                }
                            });

				}

			} else if (responseEntity.getReturnCode() == 2) {

				showDialogsForCompel(responseEntity.getData());

			} else if (responseEntity.getReturnCode() == 998) {
				reLogin();
			}
		}
	}

	private void downloadWithUrl(String downloadUrl) {
		// An empty URL queues nothing.
		if (!downloadUrl.isEmpty()) {
			DownloadManager manager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
			DownloadManager.Request request = new DownloadManager.Request(Uri.parse(downloadUrl));
			// Allows both mobile data and Wi-Fi, shows the system notification while downloading,
			// and titles it with the app name.
			request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);
			request.setNotificationVisibility(
					DownloadManager.Request.VISIBILITY_VISIBLE);
			request.setTitle(getResources().getString(R.string.app_name));
			// 自 Android 10 起只能存入标准公共目录
			request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS,
					DOWNLOAD_FOLDER_NAME + "/" + DOWNLOAD_FILE_NAME);

			MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
			// The MIME type comes from the URL's file extension; for example, a URL ending in .apk
			// yields the Android package-archive type, and an unknown extension yields null.
			request.setMimeType(mimeTypeMap.getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(downloadUrl)));

			// enqueue hands the request to the system download service and returns at once.
			manager.enqueue(request);
		}
	}

	/**
	 * The ScrollTabHolder callbacks are empty, so scroll events passed to this activity change
	 * nothing here.
	 */
	@Override
	public void adjustScroll(int scrollHeight, int headerHeight) {

	}

	@Override
	public void onListViewScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount, int pagePosition) {

	}

	@Override
	public void onScrollViewScroll(ScrollView view, int x, int y, int oldX,
			int oldY, int pagePosition) {
		
	}




}
