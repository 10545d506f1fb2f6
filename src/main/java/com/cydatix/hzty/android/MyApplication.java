/*
 * Sets up process-wide state when the application starts: it loads the saved config into the
 * static server and user fields, installs the custom uncaught-exception handler, starts push and
 * configures the global ImageLoader. Other code then reaches it for shared services. It keeps a
 * list of live activities for exit, saves the database version through the same config object,
 * stores and looks up the user with UserTableDao by the configured user name, and creates the
 * BMapManager lazily.
 */
package com.cydatix.hzty.android;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.JPushInterface;

import com.baidu.location.f;
import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.MKGeneralListener;
import com.cydatix.hzty.R;
import com.cydatix.hzty.db.dao.UserTableDao;
import com.cydatix.hzty.entity.response.PersonEntity;
import com.cydatix.hzty.util.AppConfigService;
import com.cydatix.hzty.util.AppConfigView;
import com.cydatix.hzty.util.ToastUtil;
import com.cydatix.hzty.util.UtilLog;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class MyApplication extends Application {

	/**
	 * These static fields are filled from the saved config in onCreate and are not refreshed by
	 * this class afterwards.
	 */
	public static String serverip;
	public static int serverport;
	public static String userid;

	/**
	 * This stays null until initEngineManager or getBMapManager creates it.
	 */
	BMapManager mBMapManager = null;

	private AppConfigView appConfigView;
	/**
	 * Holds the activities registered through addActivity; exit finishes each one still in the
	 * list.
	 */
	private List<Activity> activityList = new LinkedList<Activity>();

	@Override
	public void onCreate() {
		// The config is read before anything else, so the static fields already hold their values
		// when the handler, push and image loader are set up.
		appConfigView = AppConfigService.LoadConfig(getApplicationContext());
		serverip = appConfigView.getServerip();
		serverport = appConfigView.getServerport();
		userid = appConfigView.getUserid();
		MyUncaugthExceptionHandler customException = MyUncaugthExceptionHandler.getInstance();
		customException.init(getApplicationContext());
		super.onCreate();
		
		// 极光推送		
		JPushInterface.setDebugMode(true); 	// 设置开启日志,发布时请关闭日志
        JPushInterface.init(this);     		// 初始化 JPush
        
        //初始化ImageLoader
        initImageLoader(getApplicationContext());
	}

	/**
	 * 获取数据库版本号
	 * @return
	 */
	public int getVersion() {
		// Reads the config object loaded in onCreate, not storage; saveVersion keeps the two in
		// step.
		return appConfigView.getDatabase_version();
	}

	/**
	 * 保存数据库版本号
	 */
	public void saveVersion(int dbVersion) {
		// The whole config object is written back, so every other field loaded in onCreate is
		// saved with the new version.
		appConfigView.setDatabase_version(dbVersion);
		AppConfigService.SaveConfig(getApplicationContext(), appConfigView);
	}

	/**
	 * 添加Activity 到容器中
	 * 
	 */
	public void addActivity(Activity activity) {
		// Finishing activities are dropped here, so only activities still in use stay referenced.
		Iterator<Activity> it = activityList.iterator();
		// Removing through the iterator avoids the ConcurrentModificationException that a remove
		// inside a for-each loop would raise.
		while (it.hasNext()) {
			if (it.next().isFinishing()) {
				it.remove();
			}
		}
		// Duplicates are not checked, so an activity added twice is listed twice.
		activityList.add(activity);
	}

	/**
	 * 遍历所有Activity 并finish
	 * 
	 */
	public void exit() {
		//停止极光推送服务
		JPushInterface.stopPush(this);
		// 停止定位服务
		stopService(new Intent(this, f.class));
		// 结束进程之前可以把你程序的注销或者退出代码放在这段代码之前
		for (Activity activity : activityList) {
			activity.finish();
		}
		// The process is ended here, so exit never returns to its caller.
		android.os.Process.killProcess(android.os.Process.myPid());
		System.exit(0);
	}

	/**
	 * 获取用户信息类
	 * 
	 * @return
	 */
	public PersonEntity getUserView() {
		// This local copy hides the field and is read fresh from storage, so it reflects the
		// latest saved user name.
		AppConfigView appConfigView = AppConfigService.LoadConfig(getApplicationContext());
		UserTableDao usertableDao = new UserTableDao(this);
		return usertableDao.getUserInfoByUserName(appConfigView.getUsername());
	}

	/**
	 * 保存用户信息到数据库
	 * 
	 */
	public void setUserView(PersonEntity userView) {
		UserTableDao userTableDao = new UserTableDao(this);
		userTableDao.insertSysUser(userView);
	}

	/**
	 * 初始化地图引擎
	 * 
	 * @param context
	 */
	public void initEngineManager(Context context) {
		// An existing manager is reused, but init runs on every call with the map key from
		// resources and a new listener. If init fails, a toast is shown and the manager is kept.
		if (mBMapManager == null) {
			mBMapManager = new BMapManager(context);
		}

		if (!mBMapManager.init(getString(R.string.mapkey), new MyGeneralListener())) {
			ToastUtil.showToast(getApplicationContext(), "BMapManager  初始化错误!");
		}
	}

	public BMapManager getBMapManager() {
		if (mBMapManager == null) {
			// Because the manager now exists, initEngineManager skips creation and only runs init;
			// later calls return this same instance without running init again.
			mBMapManager = new BMapManager(MyApplication.this);
			initEngineManager(MyApplication.this);
		}

		return mBMapManager;
	}

	public static void initImageLoader(Context context) {
		ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(context);
		// NORM_PRIORITY - 2 gives loader threads priority 3.
		config.threadPriority(Thread.NORM_PRIORITY - 2);
		config.denyCacheImageMultipleSizesInMemory();
		config.diskCacheFileNameGenerator(new Md5FileNameGenerator());
		config.diskCacheSize(50 * 1024 * 1024); // 50 MiB
		config.diskCacheFileCount(150); //缓存的文件数量
		// LIFO runs the most recently queued image loads first.
		config.tasksProcessingOrder(QueueProcessingType.LIFO);
		config.writeDebugLogs();
		ImageLoader.getInstance().init(config.build());
	}

	/**
	 * 百度地图——网络监听
	 * 
	 */
	class MyGeneralListener implements MKGeneralListener {

		@Override
		public void onGetNetworkState(int iError) {
			// Only codes 2 and 3 give a toast and a log entry; other codes are ignored.
			if (iError == 2) {
				ToastUtil.showToast(getApplicationContext(), "您的网络出错啦！");
				UtilLog.LHH_I(this, "您的网络出错啦！");
			} else if (iError == 3) {
				ToastUtil.showToast(getApplicationContext(), "输入正确的检索条件！");
				UtilLog.LHH_I(this, "输入正确的检索条件！");
			}
		}

		@Override
		public void onGetPermissionState(int iError) {
			// Only code 300 is reported; any other value does nothing.
			if (iError == 300) {

				// 授权Key错误：
				ToastUtil.showToast(getApplicationContext(), "授权Key错误");
				UtilLog.LHH_I(this, "授权Key错误");
			}
		}
	}

}
