/*
 * Start-up screen that shows the app version and, on every resume, decides where the user goes
 * next. On the first run it copies the bundled city database on a worker thread, records that in
 * DBConfig, and then checks whether the guide has been seen. On later runs a worker thread tries
 * an automatic login with the cached user and saved credentials. It then opens the main screen or
 * the login screen. Worker threads post results to myHandler, which shows toasts and triggers
 * routing; responseEntity carries the last login reply into goHome.
 */
package com.cydatix.hzty.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.cydatix.hzty.R;
import com.cydatix.hzty.android.MyApplication;
import com.cydatix.hzty.data.DBConfig;
import com.cydatix.hzty.db.dao.UserTableDao;
import com.cydatix.hzty.entity.request.UserLoginRequestEntity;
import com.cydatix.hzty.entity.response.PersonEntity;
import com.cydatix.hzty.entity.response.ResponseEntity;
import com.cydatix.hzty.util.AppConfigService;
import com.cydatix.hzty.util.AppConfigView;
import com.cydatix.hzty.util.AppVerifyUtils;
import com.cydatix.hzty.util.FileManager;
import com.cydatix.hzty.util.ToastUtil;
import com.cydatix.hzty.util.UtilLog;
import com.cydatix.hzty.util.Utils;
import com.cydatix.hzty.webapi.UserWebAPi;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Set;

public class LoadActivity extends BaseActivity{
	private TextView ver_code;
	private ResponseEntity responseEntity;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_load);
		ver_code = (TextView) findViewById(R.id.ver_code);
		try {
			// Builds a label like "v1.2.5" from version name 1.2 and version code 5; if reading
			// either fails, the text is left unchanged.
			ver_code.setText("v" + Utils.getVersionName(getApplicationContext())
					+ "." + Utils.getVersionCode(getApplicationContext()));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The DBConfig flag is saved only after the copy, so the copy branch runs until it has
		// been recorded. A worker thread is started on each resume.
		if (DBConfig.getInputDB(getApplicationContext()))
			new Thread(new MyRunnable()).start();
		else
			new Thread(new DbThread()).start();
		// Paired with JPushInterface.onPause in onPause.
		JPushInterface.onResume(this);
	}
	
	class MyThread implements Runnable {

		@Override
		public void run() {
			try {
				Thread.sleep(700);

				if (FileManager.isSdcard())
					FileManager.getAppPath();
				else
					myHandler.sendEmptyMessage(0);
				Thread.sleep(1000);
				myHandler.sendEmptyMessage(1);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * Created as a field on the main thread, so worker threads use it to reach the UI. 99 reports
	 * the account logged in elsewhere and opens login. 0 warns that there is no storage card. 1
	 * runs checkIsFirst, 2 reports a poor network, and 3 shows the String in msg.obj.
	 */
	public Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 99:
				ToastUtil.showToast(getApplicationContext(),
						"此账号已在另一终端登录");
				Intent intent = new Intent();
				intent.setClass(getApplicationContext(), LoginActivity.class);
				startActivity(intent);
				finish();
				break;
			case 0:
				ToastUtil.showToast(LoadActivity.this,
						"未找到存储卡，软件部分功能将不能正常使用！");
				break;
			case 1:
				checkIsFirst();
				break;
			case 2:
				ToastUtil.showToast(LoadActivity.this, "网络不给力!");
				break;
			case 3:
				String result = (String) msg.obj;
				ToastUtil.showToast(LoadActivity.this, result);
				break;
			}
		}
	};
	
	/**
	 * The copy and flag save run off the main thread, and message 1 then runs checkIsFirst on the
	 * main thread.
	 */
	class DbThread implements Runnable {
		public void run() {
			initDataBase();
			DBConfig.saveInputDB(getApplicationContext());
			myHandler.sendEmptyMessage(1);
		}
	}
	class MyRunnable implements Runnable {
		public void run() {
			PersonEntity personEntity = ((MyApplication)getApplication()).getUserView();
			AppConfigView appConfigView = AppConfigService.LoadConfig(LoadActivity.this);
			// With no cached user the flow falls through to checkIsFirst instead of logging in.
			if (personEntity != null) {
				// An empty saved password means no automatic login: after a 2 second pause the
				// login screen opens.
				if (appConfigView.getPassword().equals("")) {
					try {
						Thread.sleep(2000);
					} catch (InterruptedException e1) {
						e1.printStackTrace();
					}
					Intent intent = new Intent(LoadActivity.this, LoginActivity.class);
					startActivity(intent);
					finish();
				} else {
					try {
						UserWebAPi userWebAPi = new UserWebAPi();
						UserLoginRequestEntity request = new UserLoginRequestEntity();
						// The server receives the MD5 of the saved password, and the device id is
						// sent as both the unique identifier and the current login device.
						request.setPwssWord(AppVerifyUtils.getMD5(appConfigView.getPassword()));
						request.setPmf("android");
						request.setAccount(appConfigView.getUsername());
						int versioncode = Utils.getVersionCode(getApplicationContext());
						request.setAppVer(String.valueOf(versioncode));
						TelephonyManager tm = (TelephonyManager) LoadActivity.this.getSystemService(Context.TELEPHONY_SERVICE);
						String deviceId = tm.getDeviceId();
						request.setPhoneUniqueIdentifier(deviceId);//设置DeviceId(唯一)
						
						request.setCurrentLoginDeviceId(deviceId);
						responseEntity = userWebAPi.login(request);
						// A null reply waits 2 seconds, opens the login screen and returns so no
						// reply fields are read.
						if (responseEntity == null) {
							try {
								Thread.sleep(2000);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							Intent intent = new Intent(LoadActivity.this, LoginActivity.class);
							startActivity(intent);
							finish();
							overridePendingTransition(R.anim.slide_in_right,
									R.anim.slide_out_left);
							return;
						}
						
						// On success the returned person is stored, the push alias is set to the
						// cached user's id, and the load count goes up by one, for example 4 to 5.
						// Then the main screen opens.
						if (responseEntity.getSuccess()) {
							PersonEntity person = responseEntity.getData(PersonEntity.class);
							JPushInit(String.valueOf(personEntity.getId()));
							UserTableDao ds = new UserTableDao(getApplicationContext());
							ds.insertSysUser(person);
							appConfigView = AppConfigService.LoadConfig(LoadActivity.this);
							appConfigView.setUserid(String.valueOf(personEntity.getId()));
							appConfigView.setUsername(personEntity.getAccount());
							appConfigView.setPassword(appConfigView.getPassword());
							appConfigView.setCountload(appConfigView.getCountload() + 1);
							AppConfigService.SaveConfig(LoadActivity.this, appConfigView);
							Intent intent = new Intent(LoadActivity.this, MainNew2Activity.class);
							startActivity(intent);
							finish();
						}else if(responseEntity.getReturnCode()==2){
							myHandler.sendEmptyMessage(99);
						} else {
							// Any other failure waits 2 seconds, shows the server's message
							// through message 3 and opens the login screen.
							Thread.sleep(2000);
							if (responseEntity != null) {
								Message msg = new Message();
								msg.what = 3;
								msg.obj = responseEntity.getMsg();
								myHandler.sendMessage(msg);
							}
							Intent intent = new Intent(LoadActivity.this,
									LoginActivity.class);
							startActivity(intent);
							finish();
							overridePendingTransition(R.anim.slide_in_right,
									R.anim.slide_out_left);
						}
						
					} catch (Exception e) {
						e.printStackTrace();
						// 自动登录失败（如读不到设备号）时改为手动登录
						startActivity(new Intent(LoadActivity.this, LoginActivity.class));
						finish();
					}
				}
			} else
				checkIsFirst();
		}
	}

	// 数据库文件的导入
	public void initDataBase() {
		try {
			// mkdirs creates every missing parent, so the databases directory exists before
			// city.db is created in it.
			File file = getDatabasePath("\\");
			file.mkdirs();
			File dbf = getDatabasePath("city.db");
			dbf.createNewFile();
			FileOutputStream _myOutput = new FileOutputStream(dbf);
			InputStream _myInput = getAssets().open("data/city.db");
			byte buffer[] = new byte[1024];
			int length;
			// Copies the asset in 1024-byte chunks until read returns no more data.
			while ((length = _myInput.read(buffer)) > 0) {
				_myOutput.write(buffer, 0, length);
			}
			_myOutput.flush();
			_myInput.close();
			_myOutput.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
		}
	}
	/**
	 * Sets the push alias to the user id so pushes sent to that id reach this device. The callback
	 * only logs the result, with code 0 meaning success; resumePush turns pushing back on.
	 */
	public void JPushInit(String userid) {
		UtilLog.LHH_I(this, userid);
		JPushInterface.setAlias(this, userid, new TagAliasCallback() {
			@Override
			public void gotResult(int code, String alias, Set<String> tags) {
				if (code == 0) {
					// 别名注册成功，此设备可以收到该别名推送的消息了
					UtilLog.LHH_I(this, "jpush 别名注册成功");

				} else {
					UtilLog.LHH_I(this, "jpush 别名注册失败，错误代码："
							+ code);
				}
			}
		});
		JPushInterface.resumePush(getApplicationContext());
	}
	@Override
	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(this);
	}
	// 检测是否为第一次打开
	public void checkIsFirst() {
		SharedPreferences preferences = getSharedPreferences("guide_first",0);
		// The flag defaults to true, so the guide is shown until "is_first" is stored as false.
		boolean isFirst = preferences.getBoolean("is_first", true);
		if (isFirst) {
			goGuide();
		} else {
			goHome();
		}
	}

	public void goGuide() {
		Intent intent = new Intent();
		intent.setClass(getApplicationContext(), GuideActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
		finish();
	}

	public void goHome() {
		// Shows the server's message when an earlier login attempt left a reply.
		if(responseEntity!=null){
			ToastUtil.showToast(getApplicationContext(), responseEntity.getMsg());
		}
		Intent intent = new Intent(LoadActivity.this, LoginActivity.class);
		// Waits 2 seconds on the calling thread before the login screen opens with a slide
		// animation.
		try {
			Thread.sleep(2000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		startActivity(intent);
		finish();
		overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
	}
}
