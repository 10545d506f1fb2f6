/*
 * Shows the signed-in user's home screen: one home fragment in the content frame, a settings
 * button in the title bar, and a check for a newer app version. onCreate starts background task 1
 * only when a network is connected. runTask stores the server reply in responseEntity, and
 * notifyTaskCompleted reads that field to show the update dialog, re-login or a forced dialog. If
 * the user chooses to download, downloadWithUrl queues the APK with the system DownloadManager. A
 * second back press within two seconds closes the screen.
 */
package com.cydatix.hzty.activity;

import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.webkit.MimeTypeMap;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.cydatix.hzty.R;
import com.cydatix.hzty.android.MyApplication;
import com.cydatix.hzty.entity.request.CheckNewVersionRequestEntity;
import com.cydatix.hzty.entity.response.AppVersionEntity;
import com.cydatix.hzty.entity.response.ResponseEntity;
import com.cydatix.hzty.fragment.UserHomePageFragment;
import com.cydatix.hzty.util.DialogUtils;
import com.cydatix.hzty.util.DpUtil;
import com.cydatix.hzty.util.NetworkManager;
import com.cydatix.hzty.util.Utils;
import com.cydatix.hzty.webapi.ApplicationWebApi;

public class UserHomeActivity extends BaseActivity implements OnClickListener {
	private TextView tvCircle;
	private PopupWindow popupWindow;

	private DrawerLayout drawerLayout;// 抽屉模式布局
	private TextView circle_tv_friend;// 好友圈
	private TextView circle_tv_sport;// 运动圈
	private TextView tv_together;// 结伴
	private TextView main_menu_match_search;// 赛事查询
	private TextView main_menu_grabp_tv;// 我要发游
	private TextView main_menu_match_relay;// 接力赛

	private FragmentManager fragmentManager = null;
	private FragmentTransaction fragmentTransaction = null;
	UserHomePageFragment userHomePageFragment;

	/**
	 * Time of the last back press that showed the exit hint; the starting value of 0 makes the
	 * first press always show the hint.
	 */
	private long exitTime = 0;// 退出应用的时间

	public static final String DOWNLOAD_FOLDER_NAME = "QuYunDong";
	/**
	 * Set by downloadWithUrl each time a download is queued, together with versionCode.
	 */
	public String DOWNLOAD_FILE_NAME;
	public String versionCode;
	/**
	 * Written by runTask and read by notifyTaskCompleted; when it is null, nothing is shown.
	 */
	private ResponseEntity responseEntity;
	/**
	 * Cleared only by the dialog's cancel button, so pressing download leaves it true and the
	 * dialog can appear again on a later check.
	 */
	private boolean isFirstUpdateMsg = true;// 一次运行期间只出现一次弹出框

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		getTitleActionBar().setAppTitleRightButton(R.drawable.icon_main_settings, R.drawable.title_btn_selector,
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(UserHomeActivity.this, SettingsActivity.class);
						startActivity(intent);

					}
				});

		getMyApplication().addActivity(this);
		initView();
		// With no network, no version check runs and no dialog appears for this creation of the
		// activity.
		if (NetworkManager.isNetworkConnected(this)) {
			// 检测更新版本
			startTask(1);
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
	}

	private void initView() {
		getTitleActionBar().setAppTopTitle("我的运动管理");
		drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		userHomePageFragment = new UserHomePageFragment();
		fragmentManager = getSupportFragmentManager();
		// The fragment is added under the tag "userHomePageFragment" so it can later be found by
		// that tag; commit only schedules the transaction.
		fragmentTransaction = fragmentManager.beginTransaction();
		fragmentTransaction.add(R.id.content_frame, userHomePageFragment, "userHomePageFragment");
		fragmentTransaction.show(userHomePageFragment);
		fragmentTransaction.commit();
	}

	@SuppressWarnings("deprecation")
	private void initTextView() {
		tvCircle.setTextColor(getResources().getColor(R.color.main_menu_text_corlo));
		circle_tv_friend.setTextColor(getResources().getColor(R.color.main_menu_text_corlo));
		circle_tv_sport.setTextColor(getResources().getColor(R.color.main_menu_text_corlo));
		tv_together.setTextColor(getResources().getColor(R.color.main_menu_text_corlo));
		main_menu_match_relay.setTextColor(getResources().getColor(R.color.main_menu_text_corlo));
		main_menu_grabp_tv.setTextColor(getResources().getColor(R.color.main_menu_text_corlo));
		main_menu_match_search.setTextColor(getResources().getColor(R.color.main_menu_text_corlo));
	}

	private void initPop() {
		// The width is 130 dp, converted to pixels for the screen density; the height follows the
		// content.
		popupWindow = new PopupWindow(DpUtil.dip2px(this, 130), WindowManager.LayoutParams.WRAP_CONTENT);
		View view = getLayoutInflater().inflate(R.layout.pop_reback_layout, null);
		LinearLayout aboutLl = (LinearLayout) view.findViewById(R.id.ll_reback_about);
		LinearLayout reBackLl = (LinearLayout) view.findViewById(R.id.ll_reback_reback);
		LinearLayout invitell = (LinearLayout) view.findViewById(R.id.ll_reback_invite);
		aboutLl.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(UserHomeActivity.this, AboutActivity.class);
				startActivity(intent);
				popupWindow.dismiss();
			}
		});
		reBackLl.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(UserHomeActivity.this, ReBackActivity.class);
				startActivity(intent);
				popupWindow.dismiss();
			}
		});
		invitell.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(UserHomeActivity.this, InvitateFriendForGetPointActivity.class);
				startActivity(intent);
				popupWindow.dismiss();
			}
		});
		popupWindow.setContentView(view);
		// 让popupwindow获得焦点
		popupWindow.setFocusable(true);
		popupWindow.setAnimationStyle(R.style.AnimScal);
		// A fully transparent background drawable is set so the focusable popup has a background
		// while showing no visible one.
		ColorDrawable dw = new ColorDrawable(0x00000000);
		popupWindow.setBackgroundDrawable(dw);
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	protected int runTask(int taskId) {
		// Task id 1 is the version check; every other id goes to the base class.
		if (taskId == 1) {
			ApplicationWebApi api = new ApplicationWebApi();
			CheckNewVersionRequestEntity requestEntity = new CheckNewVersionRequestEntity(getApplicationContext());
			// Sends the installed version code as a string plus the platform, so the server can
			// compare it with its latest release.
			requestEntity.setVersionCode(String.valueOf(Utils.getVersionCode(this)));
			requestEntity.setPlatform("ANDROID");
			responseEntity = api.getNewVer(requestEntity);
			return 1;
		} else {
			return super.runTask(taskId);
		}
	}

	@Override
	protected void notifyTaskCompleted(int taskId) {
		super.notifyTaskCompleted(taskId);
		if (taskId == 1) {
			if (responseEntity != null) {
				if (responseEntity.getSuccess()) {
					if (responseEntity.getData() != null) {
						// A mandatory update makes iscancle false, so the dialog cannot be
						// cancelled; an optional one makes it true.
						final AppVersionEntity appVersionEntity = responseEntity.getData(AppVersionEntity.class);
						boolean iscancle;
						if (appVersionEntity.isMust()) {
							iscancle = false;
						} else {
							iscancle = true;
						}
						if (isFirstUpdateMsg) {
							// Literal backslash-n pairs in the update log become real line breaks,
							// so "fix\nspeed" is shown on two lines.
							DialogUtils.showMenuDialog(UserHomeActivity.this, iscancle, "检测到新版本", appVersionEntity
									.getUpdateLog().replace("\\n", "\n"), "下载", "取消",
									new DialogUtils.OnClickLeftListener() {

								@Override
								public void onClick() {
									// The server's download path is appended to a fixed host
									// prefix.
									String url = "https://downloads.example" + appVersionEntity.getDownloadUrl();
									downloadWithUrl(url);
									// For a mandatory update the app exits right after the
									// download is queued; the download itself belongs to the
									// system service.
									if (appVersionEntity.isMust()) {
										((MyApplication) getApplication()).exit();
									}
								}
							}, new DialogUtils.OnClickRightListener() {

								@Override
								public void onClick() {
									isFirstUpdateMsg = false;
								}
							});
						}
					}
				} else {
					// On a failed reply, code 2 shows a forced dialog with the reply data and code
					// 998 sends the user to log in again; any other code is ignored.
					if (responseEntity.getReturnCode() == 2) {
						showDialogsForCompel(responseEntity.getData());
					} else if (responseEntity.getReturnCode() == 998) {
						reLogin();
					}
				}
			}
		}
	}

	@SuppressLint("NewApi")
	private void downloadWithUrl(String url) {
		// An empty URL queues nothing.
		if (!url.isEmpty()) {
			DownloadManager downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
			Uri uri = Uri.parse(url);
			DownloadManager.Request request = new DownloadManager.Request(uri);
			request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE
					| DownloadManager.Request.NETWORK_WIFI);
			// 下载中和下载完后通知栏是否显示
			request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
			request.setTitle(getResources().getString(R.string.app_name));
			// The file name uses the version code of the installed app; for example, code 12 gives
			// QuYunDong_12.apk in Downloads/QuYunDong.
			versionCode = new StringBuilder(String.valueOf(Utils.getVersionCode(getApplicationContext())))
					.toString();
			DOWNLOAD_FILE_NAME = DOWNLOAD_FOLDER_NAME + "_" + versionCode + ".apk";
			// 自 Android 10 起只能存入标准公共目录
			request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS,
					DOWNLOAD_FOLDER_NAME + "/" + DOWNLOAD_FILE_NAME);

			MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
			// The MIME type is looked up from the URL's file extension; an unknown extension
			// yields null.
			request.setMimeType(mimeTypeMap.getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(url)));
			downloadManager.enqueue(request);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// For example, a press at 10000 ms shows the hint, a press at 11500 ms finishes, and a
			// press at 12500 ms would show the hint again. The back key is consumed in both cases.
			if ((System.currentTimeMillis() - exitTime) > 2000) {
				Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
				exitTime = System.currentTimeMillis();
			} else {
				finish();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
