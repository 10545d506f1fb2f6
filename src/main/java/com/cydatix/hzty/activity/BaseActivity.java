/*
 * Base activity that other screens extend for sharing, screen transitions, a progress dialog and a
 * background-task cycle. startTask may show the progress dialog, then starts a BaseThread named
 * with the task id. The thread calls both runTask overloads off the main thread and posts the
 * result to handler, which calls both notifyTaskCompleted overloads on the main thread. Subclasses
 * override runTask to do network work and notifyTaskCompleted to react, keeping their results in
 * their own fields. Tasks 99 and 100 are built in: a forced login after an account conflict and a
 * plain login, linked through the compel dialog and the person, password, compelInfo and isLogin
 * fields.
 */
package com.cydatix.hzty.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;

import com.cydatix.hzty.R;
import com.cydatix.hzty.android.MyApplication;
import com.cydatix.hzty.db.dao.UserTableDao;
import com.cydatix.hzty.entity.request.CompelExitRequestEntity;
import com.cydatix.hzty.entity.request.UserLoginRequestEntity;
import com.cydatix.hzty.entity.response.PersonEntity;
import com.cydatix.hzty.entity.response.ResponseEntity;
import com.cydatix.hzty.util.AppConfigService;
import com.cydatix.hzty.util.AppConfigView;
import com.cydatix.hzty.util.Constant;
import com.cydatix.hzty.util.ProgressDialog;
import com.cydatix.hzty.util.ToastUtil;
import com.cydatix.hzty.util.Utils;
import com.cydatix.hzty.view.TarBar;
import com.cydatix.hzty.view.TitleActionBar;
import com.cydatix.hzty.webapi.UserWebAPi;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;
import com.umeng.socialize.media.UMImage;

import java.io.ByteArrayOutputStream;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseActivity extends FragmentActivity {

	/**
	 * 分享到微博
	 */
	private UMSocialService mController = UMServiceFactory
			.getUMSocialService("com.umeng.share", null);
	/** Wechat_APPID **/
	String appId = "YOUR_WECHAT_APP_ID";

	/** IWXAPI **/
	private IWXAPI wxApi = WXAPIFactory.createWXAPI(this, appId);

	/**
	 * Wechat share
	 */
	public void wechatShare(int shareTo, String url, String params, String id) {
		// When the WeChat app is missing, the method stops here with a toast, so no request is
		// built or sent.
		if (!wxApi.isWXAppInstalled()) {
			ToastUtil.showToast(getMyApplication(), "未安装微信");
			return;
		}
		// register wechat
		wxApi.registerApp(appId);
		// init WXWeb object and substitute with WXText,WXImage...
		WXWebpageObject webPage = new WXWebpageObject();
		// Share_topics is used as a format pattern with id filled in, so the shared link comes
		// from the topic id rather than from url.
		webPage.webpageUrl = String.format(Constant.Share_topics, id);
		// init WXMediaMessage object
		WXMediaMessage msg = new WXMediaMessage(webPage);
		msg.title = params;
		msg.description = "小伙伴们，快来围观哦!";
		// load image
		Bitmap thumb = BitmapFactory.decodeFile(url);
		// In this overload url is a local file path; its decoded bitmap becomes the thumbnail.
		msg.setThumbImage(thumb);
		// init SendMessageToWX.Req object
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// transcation id must be unique
		req.transaction = String.valueOf(System.currentTimeMillis());
		req.message = msg;
		// A shareTo of 0 sends to a single chat session; any other value posts to the timeline.
		req.scene = shareTo == 0 ? SendMessageToWX.Req.WXSceneSession :
				SendMessageToWX.Req.WXSceneTimeline;
		wxApi.sendReq(req);
	}

	/**
	 * Wechat share
	 */
	public void wechatShare(int shareTo, String url, String params) {

		if (!wxApi.isWXAppInstalled()) {
			ToastUtil.showToast(getMyApplication(), "未安装微信");
			return;
		}
		// register wechat
		wxApi.registerApp(appId);
		// init WXWeb object and substitute with WXText,WXImage...
		WXWebpageObject webPage = new WXWebpageObject();
		// url serves twice: as the shared web link here and, below, as a file path tried for a
		// thumbnail.
		webPage.webpageUrl = url;
		// init WXMediaMessage object
		WXMediaMessage msg = new WXMediaMessage(webPage);
		msg.title = params;
		// load image
		Bitmap bmp = BitmapFactory.decodeResource(getResources(),
				R.drawable.ic_launcher);
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// The launcher icon is encoded as PNG, which ignores the quality value of 100.
		// setThumbImage below replaces it only when url decodes as a local image file.
		bmp.compress(Bitmap.CompressFormat.PNG, 100, baos);
		msg.thumbData = baos.toByteArray();
		msg.description = "小伙伴们,快来围观哦~";
		Bitmap thumb = BitmapFactory.decodeFile(url);
		if (thumb != null) {
			msg.setThumbImage(thumb);
		}
		// init SendMessageToWX.Req object
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// transcation id must be unique
		req.transaction = String.valueOf(System.currentTimeMillis());
		req.message = msg;
		req.scene = shareTo == 0 ? SendMessageToWX.Req.WXSceneSession
				: SendMessageToWX.Req.WXSceneTimeline;
		wxApi.sendReq(req);
	}

	/**
	 * Wechat share of a web page
	 */
	public void wechatWebShare(int shareTo, String url, String params) {

		if (!wxApi.isWXAppInstalled()) {
			ToastUtil.showToast(getMyApplication(), "未安装微信");
			return;
		}
		// register wechat
		wxApi.registerApp(appId);
		// init WXWeb object and substitute with WXText,WXImage...
		WXWebpageObject webPage = new WXWebpageObject();
		// Unlike the two wechatShare overloads, this one attaches no thumbnail.
		webPage.webpageUrl = url;
		// init WXMediaMessage object
		WXMediaMessage msg = new WXMediaMessage(webPage);
		msg.title = params;
		msg.description = "小伙伴们,快来围观哦~";
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// transcation id must be unique
		req.transaction = String.valueOf(System.currentTimeMillis());
		req.message = msg;
		req.scene = shareTo == 0 ? SendMessageToWX.Req.WXSceneSession
				: SendMessageToWX.Req.WXSceneTimeline;
		wxApi.sendReq(req);
	}

	/**
	 * 分享微博
	 */
	public void ShareSinaWeibo(String imageUrl, String title, String id) {
		// imageUrl is both the shared picture and the link; it is not used as a format string.
		UMImage umimage = new UMImage(getApplicationContext(), imageUrl);
		umimage.setTitle(title);
		umimage.setThumb(imageUrl);
		umimage.setTargetUrl(imageUrl);
		// The image, title, thumbnail and target link all come from imageUrl, and the share text
		// appends it to the fixed message.
		mController.setShareImage(umimage);
		mController.setShareContent("小伙伴们，快来围观哦!"
				+ imageUrl);
		// Sharing goes through Sina authorization first; onComplete fetches the profile only when
		// the returned bundle holds a non-empty uid, otherwise it shows an authorization-failed
		// toast.
		mController.doOauthVerify(BaseActivity.this, SHARE_MEDIA.SINA,
				new SocializeListeners.UMAuthListener() {

					@Override
					public void onStart(SHARE_MEDIA platform) {

					}

					@Override
					public void onError(SocializeException e, SHARE_MEDIA platform) {
					}

					@Override
					public void onComplete(Bundle value, SHARE_MEDIA platform) {
						String uid = value.getString("uid");
						if (!TextUtils.isEmpty(uid)) {
							getUserInfo(platform);
						} else {
							ToastUtil.showToast(getApplicationContext(),
									"授权失败...");
						}
					}

					@Override
					public void onCancel(SHARE_MEDIA platform) {
					}
				});
	}

	private void getUserInfo(SHARE_MEDIA platform) {
		// Shows the platform's profile map as a toast; a null map shows nothing.
		mController.getPlatformInfo(this, platform, new SocializeListeners.UMDataListener() {
			@Override
			public void onStart() {

			}

			@Override
			public void onComplete(int status, Map<String, Object> info) {
				if (info != null) {
					ToastUtil.showToast(getApplicationContext(),
							info.toString());
				}
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	public MyApplication getMyApplication() {
		return (MyApplication) getApplication();
	}

	private TitleActionBar titleActionBar;

	/**
	 * Created on the first call and reused after that, so every caller shares one title bar bound
	 * to this window.
	 */
	public TitleActionBar getTitleActionBar() {
		if (titleActionBar == null) {
			titleActionBar = new TitleActionBar(getWindow());
		}
		return titleActionBar;
	}

	/**
	 * tabbar
	 */
	private TarBar tabbar;

	/**
	 * Same create-once pattern as the title bar.
	 */
	public TarBar getTarBar() {
		if (tabbar == null) {
			tabbar = new TarBar(getWindow());
		}
		return tabbar;
	}

	@Override
	public void startActivity(Intent intent) {
		super.startActivity(intent);
		// Every forward navigation from these activities uses the right-to-left slide.
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
	}

	@Override
	public void startActivityForResult(Intent intent, int requestCode) {
		super.startActivityForResult(intent, requestCode);
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
	}

	@Override
	public void finish() {
		// After super.finish(), the soft keyboard is hidden for whichever view holds focus, and
		// the reverse slide is applied so closing mirrors the opening transition.
		super.finish();
		View focus = getWindow().getCurrentFocus();
		if (focus != null) {
			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(focus.getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
		overridePendingTransition(android.R.anim.slide_in_left,
				android.R.anim.slide_out_right);
	}

	public void hideIM(View v) {
		try {
			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			// A view not attached to a window has no token, so the call is skipped; any exception
			// from the lookup is swallowed.
			IBinder windowToken = v.getWindowToken();
			if (windowToken != null) {
				imm.hideSoftInputFromWindow(windowToken, 0);
			}
		} catch (Exception e) {

		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed here and routed through finish(), so it also gets the keyboard hiding
		// and the closing animation.
		if ((keyCode == KeyEvent.KEYCODE_BACK)) { // 监控/拦截/屏蔽返回键
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Worker that runs one task; its name must be the decimal task id, which startTask sets before
	 * start().
	 */
	class BaseThread extends Thread {

		ResponseEntity e;

		public BaseThread(ResponseEntity e) {
			this.e = e;
		}

		@Override
		public void run() {
			// parseInt throws on a non-numeric name, which is why startTask names each thread.
			int taskId = Integer.parseInt(getName());
			final Message msg = Message.obtain();
			// The ResponseEntity overload runs first and, when its result is non-null, that result
			// is stamped with the task id; then the int overload runs and its return value becomes
			// msg.what.
			msg.obj = runTask(taskId, e);
			if (msg.obj != null) {
				((ResponseEntity) msg.obj).setRequestId(taskId);
			}
			msg.what = runTask(taskId);
			// Posting to handler moves the completion calls onto the main thread, where UI work is
			// allowed.
			handler.sendMessage(msg);
		}
	}

	/**
	 * Created along with the activity on the main thread, so handleMessage runs there; the int
	 * overload of notifyTaskCompleted is called before the ResponseEntity overload.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {

			notifyTaskCompleted(msg.what);
			notifyTaskCompleted(msg.what, (ResponseEntity) msg.obj);
		}
	};

	protected Dialog progressDlg;

	/**
	 * 显示进度条
	 * 
	 * @param stringId
	 */
	protected void showProgressDialog(int stringId, boolean cancel,
			DialogInterface.OnCancelListener listener) {
		// The string id matters only when a new dialog is built; hideProgressDialog clears the
		// field, so the next call creates a fresh dialog with its own text.
		if (progressDlg == null) {
			progressDlg = new ProgressDialog(this, stringId);
		}
		// Repeated calls while the dialog is up do not show it twice.
		if (!progressDlg.isShowing()) {
			progressDlg.show();
		}
	}

	/**
	 * 隐藏进度条
	 * 
	 */
	protected void hideProgressDialog() {
		if (progressDlg != null) {
			progressDlg.dismiss();
			// Clearing the field lets several completion paths call this for one task; later calls
			// do nothing.
			progressDlg = null;
		}
	}

	/**
	 * 开始异步调用。此方法不会启动ProgressDialog
	 * 
	 * @param taskId
	 */
	protected void startTask(int taskId) {
		startTask(taskId, 0, false, null);
	}

	/**
	 * 开始异步调用
	 * 
	 * @param taskId
	 */
	protected void startTask(int taskId, int message) {
		startTask(taskId, message, false, null);
	}

	/**
	 * 开始异步调用
	 * 
	 * @param taskId
	 */
	protected void startTask(int taskId, int message, boolean cancel,
			DialogInterface.OnCancelListener listener) {
		// message is a string resource id; 0, as passed by startTask(int), skips the dialog.
		if (message > 0) {
			showProgressDialog(message, cancel, listener);
		}
		// For example, startTask(1, R.string.loading) shows the dialog and starts a thread named
		// "1" carrying a ResponseEntity for task 1.
		BaseThread t = new BaseThread(new ResponseEntity(taskId));
		t.setName("" + taskId);
		t.start();
	}

	/**
	 * 处理异步调用
	 * 
	 * @param taskId
	 *            待处理任务标识
	 * @return 任务标识
	 */
	@Deprecated
	protected int runTask(int taskId) {
		// Runs on the worker thread. Tasks 99 and 100 put their replies in the private
		// responseEntity for notifyTaskCompleted(int) to read; other ids leave it as it was, and
		// the id comes back as msg.what.
		UserWebAPi userWebAPi = new UserWebAPi();
		/** compel login **/
		if (taskId == 99) {
			CompelExitRequestEntity compelExitRequestEntity = new CompelExitRequestEntity(
					getApplicationContext());
			// The device id is sent both as the unique phone identifier and as the current login
			// device.
			TelephonyManager tm = (TelephonyManager) this.getApplicationContext().getSystemService(TELEPHONY_SERVICE);
			String unigueId = tm.getDeviceId();
			compelExitRequestEntity.setPhoneUniqueIdentifier(unigueId);
			compelExitRequestEntity.setCurrentLoginDeviceId(unigueId);
			JSONObject jsonObject;
			try {
				// compelInfo must be JSON holding accessToken and perId, with perId parsable as a
				// long; a JSON parse failure is only logged and leaves responseEntity as it was.
				jsonObject = new JSONObject(compelInfo);
				String token = jsonObject.getString("accessToken");
				String perId = jsonObject.getString("perId");
				compelExitRequestEntity.setPerId(Long.parseLong(perId));
				compelExitRequestEntity.setAccessToken(token);
				responseEntity = userWebAPi.compelLogin(compelExitRequestEntity);
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
		}
		/** 用户登录 **/
		else if (taskId == 100) {
			try {
				UserLoginRequestEntity requestData = new UserLoginRequestEntity();
				// person must be set before task 100 starts; any exception here, including a
				// missing person, leaves responseEntity null.
				requestData.setPwssWord(person.getPassword());
				requestData.setPmf("android");
				requestData.setAccount(person.getAccount());
				TelephonyManager tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
				String uniqueId = tm.getDeviceId();
				requestData.setPhoneUniqueIdentifier(uniqueId);
				requestData.setCurrentLoginDeviceId(uniqueId);
				int currentVersionCode = Utils
						.getVersionCode(getApplicationContext());
				// The app version code is sent as text; for example, version code 12 becomes "12".
				requestData.setAppVer(String.valueOf(currentVersionCode));
				responseEntity = userWebAPi.login(requestData);
			} catch (Exception e) {
				responseEntity = null;
				e.printStackTrace();
			}

		}
		return taskId;
	}

	/**
	 * 处理异步调用
	 * 
	 * @param taskId
	 *            待处理任务标识
	 * @return 处理结果
	 */
	protected ResponseEntity runTask(int taskId, ResponseEntity e) {
		// By default the prepared entity passes through unchanged; a subclass may return another
		// result, which BaseThread then stamps with the task id.
		return e;
	}

	/**
	 * 通知异步调用完成
	 * 
	 * @param taskId
	 *            完成的任务标识
	 * @param e
	 *            任务处理结果
	 */
	protected void notifyTaskCompleted(int taskId, ResponseEntity e) {
		// The base handling only closes the progress dialog.
		synchronized (this) {
			hideProgressDialog();

		}
	}

	private ResponseEntity responseEntity;

	/**
	 * 通知异步调用完成
	 * 
	 * @param taskId
	 */
	@Deprecated
	protected void notifyTaskCompleted(int taskId) {
		// Reads the responseEntity that runTask(int) left for tasks 99 and 100.
		if (taskId == 99) {
			if (responseEntity.getSuccess()) {
				ToastUtil.showToast(getApplicationContext(), "另一终端已退出,请重新登录或刷新界面");
				// isLogin comes from the compel dialog; when the dialog was opened by a failed
				// login, a successful forced exit retries the login with the returned person.
				if (isLogin) {
					// the login task reads person, so set it before starting
					person = responseEntity.getData(PersonEntity.class);
					startTask(100);
				}
			} else {
				// Return code 2 means the account is in use elsewhere; the data goes back into the
				// compel dialog, which stores it for the next task 99.
				if (responseEntity.getReturnCode() == 2) {
					showDialogsForCompel(responseEntity.getData());
				}
			}
		} else if (taskId == 100) {

			if (responseEntity != null && responseEntity.getSuccess()) {
				// On login success the person is stored locally, and the config gets the id,
				// account, password and a load count one higher. Then the main screen opens and
				// this one finishes.
				UserTableDao userTableDao = new UserTableDao(
						getApplicationContext());
				userTableDao.insertSysUser(person);

				AppConfigView appConfig = AppConfigService
						.LoadConfig(BaseActivity.this);
				appConfig.setUserid(String.valueOf(person.getId()));
				appConfig.setUsername(person.getAccount());
				appConfig.setPassword(password);
				appConfig.setCountload(appConfig.getCountload() + 1);
				AppConfigService.SaveConfig(BaseActivity.this, appConfig);
				Intent intent = new Intent(BaseActivity.this,
						MainNew2Activity.class);
				BaseActivity.this.startActivity(intent);
				this.finish();
			} else {
				// This call passes isLogin as true, so a successful forced exit will retry the
				// login.
				if (responseEntity != null && responseEntity.getReturnCode() == 2) {
					showDialogsForCompel(responseEntity.getData(), true,
							password);

				}
			}
		}

		// Runs for every task id, so each completion closes the progress dialog.
		synchronized (this) {
			hideProgressDialog();
		}
	}

	protected Animation inFromRightAnimation() {
		// Slides in from one parent width to the right to its own place over 200 ms, speeding up
		// as it goes.
		Animation inFromRight = new TranslateAnimation(
				Animation.RELATIVE_TO_PARENT, +1.0f, Animation.RELATIVE_TO_PARENT,
				0.0f, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f);
		inFromRight.setDuration(200);
		inFromRight.setInterpolator(new AccelerateInterpolator());
		return inFromRight;
	}

	protected Animation outToLeftAnimation() {
		// Moves from its own place to one parent width to the left.
		Animation outtoLeft = new TranslateAnimation(
				Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT,
				-1.0f, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f);
		outtoLeft.setDuration(200);
		outtoLeft.setInterpolator(new AccelerateInterpolator());
		return outtoLeft;
	}

	protected Animation inFromLeftAnimation() {
		// Mirror of inFromRightAnimation: enters from one parent width to the left.
		Animation inFromLeft = new TranslateAnimation(
				Animation.RELATIVE_TO_PARENT, -1.0f, Animation.RELATIVE_TO_PARENT,
				0.0f, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f);
		inFromLeft.setDuration(200);
		inFromLeft.setInterpolator(new AccelerateInterpolator());
		return inFromLeft;
	}

	/**
	 * Login and compel state shared by the compel dialog, runTask(int) and
	 * notifyTaskCompleted(int); it is set on the main thread before the worker reads it.
	 */
	private PersonEntity person;
	private boolean isLogin;
	private String password;
	private String compelInfo;

	/**
	 * Dialog For Compel or start login again
	 */
	public void showDialogsForCompel(String compelInfo, boolean isLogin,
			String password) {
		// Stores the arguments for task 99 and its follow-up before the dialog shows; the negative
		// button starts the forced login, and the positive one only closes the dialog.
		this.isLogin = isLogin;
		this.password = password;
		this.compelInfo = compelInfo;
		new AlertDialog.Builder(this)
				.setTitle("账号已在另一终端登录")
				.setMessage("是否强行登录?")
				.setNegativeButton("强行登录",
						new android.content.DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {

								startTask(99);
							}
						}).setPositiveButton("取消", null).show();
	}

	public void showDialogsForCompel(String compelInfo) {
		// Used outside the login flow: with isLogin false, a successful forced exit only shows the
		// toast.
		showDialogsForCompel(compelInfo, false, "");
	}

	public void reLogin() {
		// Only shows a prompt; it does not navigate.
		ToastUtil.showToast(getApplicationContext(), "请重新登录");
	}
}
