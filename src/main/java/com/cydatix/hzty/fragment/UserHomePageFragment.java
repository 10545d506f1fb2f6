/*
 * Builds the signed-in user's home screen: a profile header sized from the screen width, shortcut
 * tiles that open other activities, and three child fragments stacked in main_content that the tab
 * labels switch with hide/show transactions. onCreate registers a connectivity receiver and a
 * "score" receiver on the host activity, and onDestroy unregisters both. A header-background
 * change goes from a list dialog to the gallery or camera, usually through a crop screen, and ends
 * in onActivityResult with request 13. That handler sets the background and saves it to photoUrl,
 * which initView reads back on the next launch. Network work runs through runTask and
 * notifyTaskCompleted, which share the responseEntity field.
 */
package com.cydatix.hzty.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cydatix.hzty.R;
import com.cydatix.hzty.activity.BaseActivity;
import com.cydatix.hzty.activity.CreateDynamicActivity;
import com.cydatix.hzty.activity.FriendActivity;
import com.cydatix.hzty.activity.FriendNewActivity;
import com.cydatix.hzty.activity.MessageListActivity;
import com.cydatix.hzty.activity.MotionAssistActivity;
import com.cydatix.hzty.activity.MotionAssistWithMapNewActivity;
import com.cydatix.hzty.activity.MySportPKActivity;
import com.cydatix.hzty.activity.ScroreListActivity;
import com.cydatix.hzty.activity.SearchCoachNewActivity;
import com.cydatix.hzty.activity.SportSquareActivity;
import com.cydatix.hzty.activity.UserHomeNewActivity;
import com.cydatix.hzty.activity.UserInfoActivity;
import com.cydatix.hzty.activity.UserInfoNewActivity;
import com.cydatix.hzty.android.SystemUtils;
import com.cydatix.hzty.entity.request.BaseRequestEntity;
import com.cydatix.hzty.entity.request.CommonCommentRequestEntity;
import com.cydatix.hzty.entity.response.CommentEntity;
import com.cydatix.hzty.entity.response.PersonEntity;
import com.cydatix.hzty.entity.response.ResponseEntity;
import com.cydatix.hzty.entity.response.ScoreAndVitalityEntity;
import com.cydatix.hzty.util.AppConfigService;
import com.cydatix.hzty.util.AppConfigView;
import com.cydatix.hzty.util.DialogUtils;
import com.cydatix.hzty.util.FileManager;
import com.cydatix.hzty.util.ImageTools;
import com.cydatix.hzty.util.SystemManager;
import com.cydatix.hzty.util.ToastUtil;
import com.cydatix.hzty.util.UtilBitmap;
import com.cydatix.hzty.util.UtilsFile;
import com.cydatix.hzty.view.CircleImageView;
import com.cydatix.hzty.view.StickyScrollView;
import com.cydatix.hzty.webapi.DynamicWebApi;
import com.cydatix.hzty.webapi.ScoreWebApi;
import com.cydatix.hzty.webapi.UserWebAPi;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 用户主页
 */
public class UserHomePageFragment extends BaseFragments implements View.OnClickListener {

	private static final String refresh = "refresh";
	/**
	 * Action of the broadcast sent when a drag ends with the scroll view at its bottom while the
	 * dynamic tab is visible.
	 */
	private static final String loadmoreaction = "loadmoreaction";
	/**
	 * saveLocalBitmap writes the chosen header background here as a PNG. initView decodes it again
	 * when the "isHomePage" preference is true.
	 */
	private static String photoUrl = Environment.getExternalStorageDirectory()
			+ "/cydatix/bg.png";
	/**
	 * Divisor for both sides when shrinking a bitmap. 2 turns 1200x800 into 600x400, a quarter of
	 * the pixels.
	 */
	private static final int SCALE = 2;
	private ImageView imageView;
	private LinearLayout message_line;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Both receivers are registered on the host activity and touch this fragment's views, so
		// they are unregistered in onDestroy to match.
		broadCast = new NoNetWorkBroadCast();
		IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
		getActivity().registerReceiver(broadCast, filter);
		
		scoreBroadCast = new ScoreBroadCast();
		IntentFilter filter2 = new IntentFilter();
		// This receiver is matched only by this custom action string, with no data or category.
		filter2.addAction("score");
		getActivity().registerReceiver(scoreBroadCast,filter2);
	}
	/**
	 * One fifth of the screen width, set in onCreateView. It is the avatar's side and the unit for
	 * all header margins.
	 */
	private int diameter;
	/**
	 * Pixel width of the boy icon, used as both sides of the sex icon's box.
	 */
	private int radius_sex;
	private ImageView tv_bg_0, tv_bg_1, tv_bg_2, tv_bg_3, tv_bg_4, tv_bg_5;
	private LinearLayout main_layout_0, main_layout_1, main_layout_2,
			main_layout_3, main_layout_4, main_layout_5;
	private TextView jifen;
	private View view;
	private TextView user_name;
	private LinearLayout ll_bg_home;
	private AppConfigView appConfigView;

	private PersonEntity userView;
	private PersonEntity personTestCoach;
	
	/**
	 * The three fragments below share main_content, and the tab handlers keep exactly one of them
	 * shown.
	 */
	public MotionRecordNewFragment motionRecordNewFragment;
	private DynamicMotionFragment dynamicMotionFragment;
	private MotionAssistantFragment motionAssistantFragment;
	private MotionRecordFragment motionRecordFragment;
	/**
	 * A committed transaction can't be reused, so each tab click assigns a fresh one here before
	 * initRadio queues its hides on it.
	 */
	private FragmentManager fragmentManager = null;
	private FragmentTransaction fragmentTransaction = null;

	private LinearLayout scrore_line;
	private StickyScrollView scrollView;
	private int tabTitleTop = 0;
	private int scrollTop = 0;
	private int tabTitleHeight;

	private TextView user_sing,user_degree;
	private TextView rb_before, rb_today, rb_yesterday;

	private boolean isfirst = false;
	private ImageView user_sex;
	private int width_username;

	private NoNetWorkBroadCast broadCast;

	private CircleImageView user_head;

	private LinearLayout noNetWorkLl;
	private TextView message_num;

	/**
	 * Path of the camera output file, set before the capture starts (request 12). After a crop
	 * that returns inline data, it holds the path saveBitmap wrote instead.
	 */
	private String topPath = "";
	/**
	 * True only when a gallery pick on the matched phone model skipped the crop and came back as
	 * request 13. It decides whether that result carries a content Uri or an inline "data" bitmap,
	 * and which bitmap gets saved.
	 */
	private boolean isPicture = false;
	public ImageView image;
	/**
	 * False while the dynamic tab is current and true after switching to another tab. Returning to
	 * the dynamic tab in that state refreshes its list first.
	 */
	private boolean isOnDynamic;

	/**
	 * Pinned copy of the tab bar, looked up lazily by initSuspend.
	 */
	private LinearLayout suspensionLayout;
	private static WindowManager.LayoutParams suspendLayoutParams;

	private ScoreBroadCast scoreBroadCast;
	
	/**
	 * Holds the pinned bar's three tab labels so the tab handlers can mirror the selected state on
	 * both bars. It stays null until initSuspend runs.
	 */
	class ViewHolear {
		TextView rb_before, rb_today, rb_yesterday;
	}
	private ViewHolear viewHolder;
	
	
	private ImageView animation_iv;
	
	private AnimationDrawable animationDrawable;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = LayoutInflater.from(getActivity()).inflate(R.layout.activity_homepage, null);
		
		// For example, a 1080 px wide screen gives a diameter of 216.
		diameter = SystemManager.getInstance(getActivity()).getScreenWidth()/5;
		radius_sex = BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.icon_btn_boy).getWidth();
		userView = getMyApplication().getUserView();
		appConfigView = AppConfigService.LoadConfig(getActivity());
		isfirst = appConfigView.isFirst();
		// Both dialog buttons clear the first-run flag and persist the config. The right button
		// also opens the post editor with request 10, and an OK result from it finishes the host
		// activity.
		if (appConfigView.isFirst()) {
			DialogUtils.showMenuDialog(getActivity(),
					"健康运动,快乐同行", "从今天开始，早睡早起，多运动O(∩_∩)O哈哈~ ", "先看看", "去发布",
					new DialogUtils.OnClickLeftListener() {
						@Override	
						public void onClick() {
							appConfigView.setFirst(false);
							AppConfigService.SaveConfig(getActivity(),
									appConfigView);
						}
					}, new DialogUtils.OnClickRightListener() {
						@Override
						public void onClick() {
							appConfigView.setFirst(false);
							AppConfigService.SaveConfig(getActivity(),
									appConfigView);
							Intent intent2 = new Intent(getActivity(),
									CreateDynamicActivity.class);
							startActivityForResult(intent2, 10);
						}
					});
		} 
		// initView has to run before the tab click at the end, because that click uses rb_before,
		// image and the tab views it binds.
		initView();
		// runTask handles ids 1, 3 and 6 itself and passes every other id, including this 5, to
		// the base class.
		startTask(5);
		fragmentManager = getActivity().getSupportFragmentManager();
		fragmentTransaction = fragmentManager.beginTransaction();
		motionRecordNewFragment = (MotionRecordNewFragment) MotionRecordNewFragment.newInstance(1);
		motionAssistantFragment = (MotionAssistantFragment) MotionAssistantFragment.newInstance(2);
		dynamicMotionFragment = DynamicMotionFragment.newInstance(0L,
				DynamicMotionFragment.DYNAMIC_TAG);

		// On first creation the three fragments are added under fixed tags. On restore the manager
		// has already re-added them, so they are found by the same tags instead, which avoids
		// duplicates.
		if (savedInstanceState == null) {
			fragmentTransaction
					.add(R.id.main_content, dynamicMotionFragment,
							"dynamicMotionFragment");
			fragmentTransaction.add(R.id.main_content, motionRecordNewFragment, "motionRecordNewFragment");
			fragmentTransaction.add(R.id.main_content, motionAssistantFragment,
					"motionAssistantFragment");
			fragmentTransaction.commit();
		} else {
			dynamicMotionFragment = (DynamicMotionFragment) fragmentManager
					.findFragmentByTag("dynamicMotionFragment");
			motionRecordNewFragment = (MotionRecordNewFragment) fragmentManager.findFragmentByTag("motionRecordNewFragment");
			motionAssistantFragment = (MotionAssistantFragment) fragmentManager
					.findFragmentByTag("motionAssistantFragment");
			dynamicMotionFragment.onActivityCreated(savedInstanceState);
			motionRecordNewFragment.onActivityCreated(savedInstanceState);
			motionAssistantFragment.onActivityCreated(savedInstanceState);
		}

		// Runs the rb_before branch of onClick, which hides all three fragments and shows the
		// dynamic one. isOnDynamic starts false, so no refresh happens here.
		rb_before.performClick();
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		getActivity().unregisterReceiver(broadCast);
		getActivity().unregisterReceiver(scoreBroadCast);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}

	public void initView() {
		image = (ImageView) view.findViewById(R.id.add_dongtai);
		image.setOnClickListener(this);
		message_line = (LinearLayout) view.findViewById(R.id.message_line);
		message_num = (TextView) view.findViewById(R.id.message_num);
		message_line.setOnClickListener(this);
		animation_iv = (ImageView) view.findViewById(R.id.animation);
		//赋值动画  
		animationDrawable=(AnimationDrawable) animation_iv.getBackground();  
        //启动动画  
        animationDrawable.start();

		user_sex = (ImageView) view.findViewById(R.id.user_sex);
		user_sing = (TextView) view.findViewById(R.id.user_sing);
		user_degree = (TextView) view.findViewById(R.id.user_drgee);

		rb_before = (TextView) view.findViewById(R.id.rb_before);
		rb_yesterday = (TextView) view.findViewById(R.id.rb_yesterday);
		rb_today = (TextView) view.findViewById(R.id.rb_today);
		ll_bg_home = (LinearLayout) view
				.findViewById(R.id.home_tab_other_layout);
        imageView=(ImageView) view.findViewById(R.id.iv_a);
		noNetWorkLl = (LinearLayout) view.findViewById(R.id.ll_nonetwork);
		noNetWorkLl.setOnClickListener(this);
		
		ll_bg_home.setOnClickListener(this);
		// saveLocalBitmap sets this flag. If the saved file is missing, decodeFile returns null
		// and the layout's own background stays.
		SharedPreferences sp = getActivity().getSharedPreferences("guide_first",
				getActivity().MODE_PRIVATE);
		boolean isFirst = sp.getBoolean("isHomePage", false);
		if (isFirst) {
			Bitmap bitmap = BitmapFactory.decodeFile(photoUrl);
			if (bitmap != null) {
				Bitmap newBitmap = ImageTools.zoomBitmap(bitmap,
						bitmap.getWidth() / SCALE,
						bitmap.getHeight() / SCALE);
				// The full-size bitmap is released once the scaled copy exists, so only the
				// half-size one stays in memory.
				bitmap.recycle();
				Drawable drawable = UtilBitmap.bitmapToDrawableByBD(newBitmap);
				ll_bg_home.setBackground(drawable);
			}
		} 
		
		rb_before.setOnClickListener(this);
		rb_yesterday.setOnClickListener(this);
		rb_today.setOnClickListener(this);
		animation_iv.setOnClickListener(this);
		
		user_head = (CircleImageView) view.findViewById(R.id.user_head);
		user_head.setOnClickListener(this);
		user_name = (TextView) view.findViewById(R.id.user_nickname);
		jifen = (TextView) view.findViewById(R.id.user_jifen);

		// The avatar loads only when a non-empty relative URL exists. The URL is joined to the app
		// server path.
		if (userView != null && userView.getHeadimg() != null
				&& !TextUtils.isEmpty(userView.getHeadimg().getOrgUrl())) {
			ImageLoader.getInstance().displayImage(
					FileManager.getAppServerPath()
							+ userView.getHeadimg().getOrgUrl(), user_head);
		}

		scrore_line = (LinearLayout) view.findViewById(R.id.score_line);
		scrore_line.setOnClickListener(this);

		if (userView != null) {
			jifen.setText("" + userView.getScore());
			user_name.setText(userView.getNickname());
			user_sing.setText(userView.getSignature());
			user_degree.setText(userView.getSportsTitle());
			// Sex 1 shows the boy icon, and any other value, including 0, shows the girl icon.
			if (userView.getSex() == 1) {
				user_sex.setImageResource(R.drawable.icon_btn_boy);
			} else {
				user_sex.setImageResource(R.drawable.icon_btn_girl);
			}
		}
		
		// With a diameter of 216, the avatar is 216x216 at left 144 (216/3=72, times 2) and top 93
		// (108-15). Integer division means 200 gives 132, not 133.
		RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
				diameter, diameter);
		param.setMargins(diameter/3*2, diameter/2 - 15, 0, 0);
		user_head.setLayoutParams(param);

		RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(
				radius_sex, radius_sex);
		// The left margin puts the icon's right edge on the avatar's right edge. With radius_sex
		// 40 and diameter 216, left is 144+216-40=320 and top is 216+40-15=241.
		p.setMargins(diameter/3*2 + diameter - radius_sex, diameter + radius_sex - 15, 0, 0);
		user_sex.setLayoutParams(p);

		RelativeLayout.LayoutParams pa = new RelativeLayout.LayoutParams(
				diameter + 20, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// With a diameter of 216, the name is 236 wide at left 144 and top 324 (108*3), just under
		// the avatar.
		pa.setMargins(diameter/3*2, diameter/2*3, 0, 0);
		user_name.setLayoutParams(pa);
		
		RelativeLayout.LayoutParams para = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// With a diameter of 216, the score row sits at left 417 and top 339.
		para.setMargins(diameter*2-15, diameter/2*3+15, 0, 0);
		scrore_line.setLayoutParams(para);
		
		tv_bg_0 = (ImageView) view.findViewById(R.id.tv_bg_0);
		tv_bg_1 = (ImageView) view.findViewById(R.id.tv_bg_1);
		tv_bg_2 = (ImageView) view.findViewById(R.id.tv_bg_2);
		tv_bg_3 = (ImageView) view.findViewById(R.id.tv_bg_3);

		main_layout_0 = (LinearLayout) view.findViewById(R.id.main_layout_0);
		main_layout_1 = (LinearLayout) view.findViewById(R.id.main_layout_1);
		main_layout_2 = (LinearLayout) view.findViewById(R.id.main_layout_2);
		main_layout_3 = (LinearLayout) view.findViewById(R.id.main_layout_3);
		main_layout_4 = (LinearLayout) view.findViewById(R.id.main_layout_4);
		main_layout_5 = (LinearLayout) view.findViewById(R.id.main_layout_5);

		main_layout_0.setOnClickListener(this);
		main_layout_1.setOnClickListener(this);
		main_layout_2.setOnClickListener(this);
		main_layout_3.setOnClickListener(this);
		main_layout_4.setOnClickListener(this);
		main_layout_5.setOnClickListener(this);

	user_degree.setOnClickListener(this);
		
		
		
		scrollView = (StickyScrollView) view.findViewById(R.id.ScrollView);
		// Posting runs the scroll after layout, so fullScroll sees the measured content and opens
		// the page at its bottom.
		scrollView.post(new Runnable() {
			public void run() {
				scrollView.fullScroll(ScrollView.FOCUS_DOWN);
			}
		});
		// Works only while the dynamic fragment is visible. A MOVE sets index, and the following
		// UP checks whether the content bottom is in view. For example, content 3000 tall, a 1200
		// viewport and scrollY 1800 give 3000 <= 3000, so loadmoreaction is broadcast. Returning
		// false leaves normal scrolling intact.
		scrollView.setOnTouchListener(new View.OnTouchListener() {
			
			int index = 0;
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(dynamicMotionFragment.isVisible()){
					switch(event.getAction()){
					case MotionEvent.ACTION_MOVE:
						index = 1;
					}
					if(event.getAction() == MotionEvent.ACTION_UP && index > 0){
						index = 0;
						View view = ((ScrollView) v)
								.getChildAt(0);
						// 滑到底部时通知加载更多
						if (view.getMeasuredHeight() <= v.getScrollY()
								+ v.getHeight()) {
							Intent intent = new Intent();
							intent.setAction(loadmoreaction);
							getActivity().sendBroadcast(intent);
						}
					}
				}
				return false;
			}
		});

	}

	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		// Request 10: an OK result finishes the host activity.
		case R.id.add_dongtai:
			Intent intent_ = new Intent(getActivity(),
					CreateDynamicActivity.class);
			startActivityForResult(intent_, 10);
			break;

		case R.id.user_head:
			// 跳转个人头像页面
			Intent intent1 = new Intent(getActivity(),
					UserInfoNewActivity.class);
			intent1.putExtra("isHomeUser", true);
			startActivityForResult(intent1, 10);
			break;
		// List order matters, because the listener switches on position: 0 album, 1 camera, 2
		// restore default.
		case R.id.home_tab_other_layout:
			List<Map<String, Object>> list = new ArrayList<Map<String,Object>>();
			Map<String, Object> m1 = new HashMap<String, Object>();
			Map<String, Object> m2 = new HashMap<String, Object>();
			Map<String, Object> m3 = new HashMap<String, Object>();
			m1.put("key1", R.drawable.icon_album);
			m2.put("key1", R.drawable.icon_camera);
			m3.put("key1", R.drawable.icon_default);
			m1.put("key2", "从相册选取");
			m2.put("key2", "拍摄");
			m3.put("key2", "恢复默认");
			list.add(m1);
			list.add(m2);
			list.add(m3);
			
			DialogUtils.showListDialog(getActivity(), "更换背景", list, listener);
			
			break;
		case R.id.user_drgee:
			Intent level = new Intent(UserHomePageFragment.this.getActivity(),FriendNewActivity.class);
			startActivity(level);
			break;
		case R.id.score_line:
			// 跳转积分列表页面
			Intent intent5 = new Intent(UserHomePageFragment.this
					.getActivity(), ScroreListActivity.class);
			startActivity(intent5);
			break;
		case R.id.ll_nonetwork:
			Intent inten;
			// Above API 10 the settings action string is used. Older systems get the settings
			// component named explicitly.
			if (Build.VERSION.SDK_INT > 10) {
				inten = new Intent("android.settings.WIRELESS_SETTINGS");
			} else {
				inten = new Intent();
				inten.setClassName("com.android.settings",
						"com.android.settings.WirelessSettings");
			}
			getActivity().startActivity(inten);
			break;
		case R.id.animation:
			Intent intent6=new Intent();
			intent6.setClass(this.getMyApplication(),MotionAssistActivity.class);
			intent6.putExtra("sportType", MotionAssistActivity.SPOTY_TYPE_WALK);
			startActivity(intent6);
			break;
		case R.id.main_layout_0: 
			tabNormal();
			Intent HealthIndex = new Intent(getActivity(), MotionAssistWithMapNewActivity.class);
			startActivity(HealthIndex);
			break;
		case R.id.main_layout_4: 
			tabNormal();
			Intent intent3 = new Intent(getActivity(), MySportPKActivity.class);
			startActivity(intent3);
			break;
		case R.id.main_layout_1: 
			tabNormal();
			Intent together = new Intent(getActivity(), FriendActivity.class);
			startActivity(together);
			break;
		case R.id.main_layout_2: 
			tabNormal();
			Intent intent = new Intent(getActivity(), UserHomeNewActivity.class);
			startActivity(intent);
			break;
		case R.id.main_layout_5: 
			tabNormal();
			Intent intent4 = new Intent(getActivity(), SearchCoachNewActivity.class);
			startActivity(intent4);
			break;
		case R.id.main_layout_3: 
			tabNormal();
			Intent intent2 = new Intent(getActivity(),
					SportSquareActivity.class);
			startActivity(intent2);
			break;
		// The pattern shared by all three tabs is: new transaction, initRadio resets both bars and
		// hides all fragments, then one fragment is shown and its label is set to white on both
		// bars, then commit. The add-post button is visible only on this tab.
		case R.id.rb_before:
			if (isOnDynamic) {
				dynamicMotionFragment.refresh();
			}
			isOnDynamic = false;
			image.setVisibility(View.VISIBLE);
			fragmentTransaction = fragmentManager.beginTransaction();
			initRadio();
			fragmentTransaction.show(dynamicMotionFragment);
			if (viewHolder != null) {
				viewHolder.rb_before.setTextColor(getResources().getColor(
						R.color.white));
				viewHolder.rb_before
						.setBackgroundResource(R.drawable.icon_yddtp);
			}
			rb_before.setTextColor(getResources().getColor(R.color.white));
			rb_before.setBackgroundResource(R.drawable.icon_yddtp);
			fragmentTransaction.commit();
			break;
		case R.id.rb_yesterday:
			isOnDynamic = true;
			image.setVisibility(View.GONE);
			fragmentTransaction = fragmentManager.beginTransaction();
			initRadio();
			fragmentTransaction.show(motionRecordNewFragment);
			if (viewHolder != null) {
				viewHolder.rb_yesterday.setTextColor(getResources().getColor(
						R.color.white));
				viewHolder.rb_yesterday
						.setBackgroundResource(R.drawable.icon_ydjlp);
			}
			rb_yesterday.setTextColor(getResources().getColor(R.color.white));
			rb_yesterday.setBackgroundResource(R.drawable.icon_ydjlp);
			// Asks the record fragment to update before the transaction that shows it is
			// committed.
			motionRecordNewFragment.notifyUpdate();
			fragmentTransaction.commit();
			break;
		case R.id.rb_today:
			isOnDynamic = true;
			image.setVisibility(View.GONE);
			fragmentTransaction = fragmentManager.beginTransaction();
			initRadio();
			fragmentTransaction.show(motionAssistantFragment);
			if (viewHolder != null) {
				viewHolder.rb_today.setTextColor(getResources().getColor(
						R.color.white));
				viewHolder.rb_today.setBackgroundResource(R.drawable.icon_ydzsp);
			}
			rb_today.setTextColor(getResources().getColor(R.color.white));
			rb_today.setBackgroundResource(R.drawable.icon_ydzsp);
			fragmentTransaction.commit();
			break;
		case R.id.message_line:
			Intent i = new Intent(getActivity(),MessageListActivity.class);
			startActivity(i);	
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The flow is: 14 (gallery) goes to crop, 12 (camera) shrinks the file and then crops, and
		// both crops return as 13. 13 sets and saves the background, and 10 finishes the host.
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == 14) {
				Uri uri = data.getData();
				saveImages(uri);
			} else if (requestCode == 12) {
				// The camera wrote a full-size file at topPath. It is shrunk in place before
				// cropping, and the crop then returns a 300x200 bitmap in the "data" extra.
				getSmallPic(topPath);
				Uri uri = Uri.fromFile(new File(topPath));
				saveImages(uri);
				// Re-arms "restore default" so that its next use writes the default image over the
				// saved custom one.
				ifFirst = true;
			} else if (requestCode == 13) {
				Bitmap bmp = null;
				Bitmap smallBitmap = null;

				// Compares the first six characters of the phone model with a fixed prefix. The
				// length check keeps substring from throwing on shorter model names.
				if (SystemUtils.getPhoneModel().length() >= 6
						&& SystemUtils.getPhoneModel().substring(0, 6)
								.equals("HUAWEI")) {
					// This branch handles a gallery result that skipped the crop: data holds a
					// content Uri, and the image is loaded and halved.
					if (isPicture) {
						if (data == null) {
							return;
						}
						ContentResolver resolver = getActivity()
								.getContentResolver();
						// 照片的原始资源地址
						Uri uri = data.getData();
						try {
							// 使用ContentProvider通过URI获取原始图片
							bmp = MediaStore.Images.Media.getBitmap(resolver,
									uri);
							if (bmp != null) {
								smallBitmap = ImageTools.zoomBitmap(bmp,
										bmp.getWidth() / SCALE, bmp.getHeight()
												/ SCALE);
								bmp.recycle();
								// 为防止原始图片过大导致内存溢出，这里先缩小原图显示，然后释放原始Bitmap占用的内存

								Drawable bd = UtilBitmap
										.bitmapToDrawableByBD(smallBitmap);
								ll_bg_home.setBackgroundDrawable(bd);
							}
						} catch (FileNotFoundException e) {
							e.printStackTrace();
							return;
						} catch (IOException e) {
							e.printStackTrace();
							return;
						}
					} else {
						// Otherwise the crop returned its bitmap inline. It is also written as a
						// JPEG into the app directory, and its path goes into topPath.
						bmp = (Bitmap) data.getParcelableExtra("data");
						topPath = saveBitmap(bmp);
						Drawable bd = UtilBitmap.bitmapToDrawableByBD(bmp);
						ll_bg_home.setBackground(bd);
					}
				} else {
					bmp = (Bitmap) data.getParcelableExtra("data");
					topPath = saveBitmap(bmp);
					Drawable bd = UtilBitmap.bitmapToDrawableByBD(bmp);
					ll_bg_home.setBackground(bd);
				}

				// Saves the inline bitmap when there was a crop, or the halved copy when there
				// wasn't. Without an SD card a toast is shown and nothing is saved.
				if (FileManager.isSdcard() && !isPicture) {
					saveLocalBitmap(bmp);
				} else if (FileManager.isSdcard() && isPicture) {
					saveLocalBitmap(smallBitmap);
				} else {
					ToastUtil.showToast(getActivity(), "sdcard不存在");
				}
				ifFirst = true;

			} else if (requestCode == 10) {
				// Both the post editor and the profile screen are started with 10, so an OK from
				// either closes the host activity.
				getActivity().finish();
			}
		}
	}

	/**
	 * 保存图片到本地
	 */
	public void saveLocalBitmap(Bitmap bm) {
		// The flag is committed before the file is written. initView then trusts the flag and
		// tolerates a missing file through its null check.
		SharedPreferences pref = getActivity().getSharedPreferences(
				"guide_first", getActivity().MODE_PRIVATE);
		SharedPreferences.Editor edit = pref.edit();
		edit.putBoolean("isHomePage", true);
		edit.commit();

		// An old file is deleted first. Otherwise the parent folders are created so that opening
		// the stream can succeed.
		File f = new File(photoUrl);
		if (f.exists()) {
			f.delete();
		} else {
			f.getParentFile().mkdirs();
		}
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(f);
			bm.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.flush();
			out.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// The finally block also closes the stream when an exception skipped the close in the
			// try block.
			UtilsFile.closeQuietly(out);
		}
	}

	/**
	 * Handles the background dialog's rows by position, in the order built in onClick.
	 */
	AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
			switch (arg2) {
			case 0:
				Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
				intent.setType("image/*");
				// On the matched model the gallery result goes straight to 13 with isPicture true
				// and no crop. Other models use 14, which is then sent to the crop screen.
				if (SystemUtils.getPhoneModel().length() >= 6
						&& SystemUtils.getPhoneModel().substring(0, 6)
								.equals("HUAWEI")) {
					isPicture = true;
					startActivityForResult(intent, 13);
				} else {
					isPicture = false;
					startActivityForResult(intent, 14);
				}
				break;
			case 1:
				// The file is named by the current milliseconds. Because the camera writes
				// straight to this file through EXTRA_OUTPUT, its path is stored in topPath before
				// the capture starts.
				String fileName = System.currentTimeMillis() + ".jpg";
				File file = new File(FileManager.getAppPath() + "/");
				if (!file.exists()) {
					file.mkdirs();
				}
				File filePath = new File(file, fileName);
				Intent it = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				it.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(filePath));
				topPath = filePath.toString();
				isPicture = false;
				startActivityForResult(it, 12);
				break;
			case 2:
				// Turns the default drawable into a bitmap and saves it to photoUrl, which also
				// sets "isHomePage". ifFirst then blocks repeated saves until a new picture is
				// chosen.
				ll_bg_home.setBackgroundResource(R.drawable.bg);
				if (ifFirst) {
					ifFirst = false;
					saveLocalBitmap(UtilBitmap.drawableToBitmap(ll_bg_home
							.getBackground()));
				}
				break;
			}
		}
	};
	/**
	 * Starts true, so the first "restore default" also overwrites the saved file.
	 */
	private boolean ifFirst = true;

	/**
	 * 裁剪
	 * 
	 * @param uri
	 */
	private void saveImages(Uri uri) {
		// Requests a 3:2 crop scaled to 300x200 and returned inline. The result comes back as
		// request 13 with the bitmap in the "data" extra.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 3);
		intent.putExtra("aspectY", 2);
		intent.putExtra("outputX", 300);
		intent.putExtra("outputY", 200);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, 13);
	}

	/**
	 * Writes the bitmap as a JPEG at quality 100 into the app directory, named by the current
	 * milliseconds. Returns the file's path, or null if any step throws.
	 */
	public String saveBitmap(Bitmap bitmap) {
		String fileName = System.currentTimeMillis() + ".jpg";
		File files = new File(FileManager.getAppPath() + "/");
		if (!files.exists()) {
			files.mkdirs();
		}
		File f = new File(files, fileName);
		if (f.exists()) {
			f.delete();
		}
		String filePath;
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(f);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.flush();
			out.close();
			filePath = f.toString();
		} catch (Exception e) {
			e.printStackTrace();
			filePath = null;
		} finally {
			UtilsFile.closeQuietly(out);
		}
		return filePath;

	}

	/**
	 * 将原图按400x400采样压缩后覆盖保存
	 * 
	 * @param imagesPath
	 */
	private void getSmallPic(String imagesPath) {
		// Uses a two-pass decode: the first pass reads only the image bounds so the sample size
		// can be chosen for a 400x400 target, and the second pass decodes at that size. For
		// example, a 3200x2400 photo with a sample size of 4 decodes to 800x600.
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(imagesPath, options);
		options.inSampleSize = UserInfoActivity.calculateInSampleSize(options,
				400, 400);
		options.inJustDecodeBounds = false;
		Bitmap bitmap1 = BitmapFactory.decodeFile(imagesPath, options);

		File file = new File(imagesPath);
		FileOutputStream out = null;
		try {
			// Overwrites the source file with the smaller copy. The stream is flushed only when
			// compress succeeds.
			out = new FileOutputStream(file);
			// The smaller JPEG replaces the original file at the same path, so topPath still
			// points to it for the crop step.
			if (bitmap1.compress(Bitmap.CompressFormat.JPEG, 100, out)) {
				out.flush();
				out.close();
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			UtilsFile.closeQuietly(out);
		}
	}


	public void tabNormal() {
	}

	/**
	 * The caller must begin fragmentTransaction before calling this, because the hides are queued
	 * on it. The caller then shows one fragment and commits.
	 */
	private void initRadio() {
		rb_before
				.setTextColor(getResources().getColor(R.color.title2_text_selected));
		rb_yesterday.setTextColor(
				getResources().getColor(R.color.title2_text_selected));
		rb_today.setTextColor(
				getResources().getColor(R.color.title2_text_selected));
		rb_before.setBackgroundResource(R.drawable.icon_yddt);
		rb_yesterday.setBackgroundResource(R.drawable.icon_ydjl);
		rb_today.setBackgroundResource(R.drawable.icon_ydzs);
		fragmentTransaction.hide(dynamicMotionFragment);
		fragmentTransaction.hide(motionRecordNewFragment);
		fragmentTransaction.hide(motionAssistantFragment);
		if (viewHolder != null) {
			viewHolder.rb_before.setTextColor(getResources().getColor(
					R.color.title2_text_selected));
			viewHolder.rb_today.setTextColor(
					getResources().getColor(R.color.title2_text_selected));
			viewHolder.rb_yesterday.setTextColor(
					getResources().getColor(R.color.title2_text_selected));
			viewHolder.rb_before.setBackgroundResource(R.drawable.icon_yddt);
			viewHolder.rb_today.setBackgroundResource(R.drawable.icon_ydzs);
			viewHolder.rb_yesterday.setBackgroundResource(R.drawable.icon_ydjl);
		}
	}

	/**
	 * The first call binds the pinned bar once and points its labels at this onClick. Their ids
	 * match the main bar's, so both bars run the same cases. Every call makes the bar visible.
	 */
	void initSuspend() {
		if (suspensionLayout == null) {
			suspensionLayout = (LinearLayout) view
					.findViewById(R.id.home_top_title_layout);

			viewHolder = new ViewHolear();
			viewHolder.rb_before = (TextView) suspensionLayout
					.findViewById(R.id.rb_before);
			viewHolder.rb_today = (TextView) suspensionLayout
					.findViewById(R.id.rb_today);
			viewHolder.rb_yesterday = (TextView) suspensionLayout
					.findViewById(R.id.rb_yesterday);

			viewHolder.rb_before.setOnClickListener(this);
			viewHolder.rb_today.setOnClickListener(this);
			viewHolder.rb_yesterday.setOnClickListener(this);
		}

		suspensionLayout.setVisibility(View.VISIBLE);

	}

	/**
	 * Written by runTask and read by notifyTaskCompleted. One field serves every task id.
	 */
	private ResponseEntity responseEntity;

	@Override
	protected int runTask(int taskId) {
		// Task 1 fetches score and vitality, and task 3 posts a comment on the dynamic fragment's
		// current topic. The comment is top-level (type 1) when isParent is set, and otherwise a
		// reply to commentId (type 2). Task 6 fetches user info and then falls through to the base
		// class.
		if (taskId == 1) {
			UserWebAPi userWebAPi = new UserWebAPi();
			BaseRequestEntity request = new BaseRequestEntity(getActivity());
			responseEntity = userWebAPi.getScoreAndVitality(request);
			return 1;
		} else if (taskId == 3) {
			CommonCommentRequestEntity request = new CommonCommentRequestEntity(
					getActivity());
			if (dynamicMotionFragment.isParent) {
				request.setCommentType(1L);
			} else {
				request.setParentId(String.valueOf(dynamicMotionFragment.commentId));
				request.setCommentType(2L);
			}
			DynamicWebApi dynamicWebApi = new DynamicWebApi();
			request.setId(dynamicMotionFragment.topicId);
			responseEntity = dynamicWebApi.comment(request);
			return 3;
		} else if (taskId == 6) {
			ScoreWebApi scoreApi = new ScoreWebApi();
			responseEntity = scoreApi.getUserInfo(new BaseRequestEntity(
					getMyApplication()));
		}
		return super.runTask(taskId);
	}

	@Override
	protected void notifyTaskCompleted(int taskId) {
		super.notifyTaskCompleted(taskId);
		if (taskId == 1) {
			if (responseEntity.getSuccess()) {
				ScoreAndVitalityEntity scoreAndVitalityEntity = responseEntity
						.getData(ScoreAndVitalityEntity.class);
				if (scoreAndVitalityEntity != null) {
					jifen.setText("" + scoreAndVitalityEntity.getScore());
				}
			} else {
				// On failure, return code 2 shows the forced dialog with the response data and 998
				// sends the user to log in again. Both require the host to be a BaseActivity.
				if (responseEntity.getReturnCode() == 2) {
					((BaseActivity) getActivity())
							.showDialogsForCompel(responseEntity.getData());
				} else if (responseEntity.getReturnCode() == 998) {
					((BaseActivity) getActivity()).reLogin();
				}
			}
		} else if (taskId == 3) {
			if (responseEntity.getSuccess()) {
				CommentEntity listComment = responseEntity
						.getData(CommentEntity.class);
				dynamicMotionFragment.setDynamic(listComment);
			} else {
				if (responseEntity.getReturnCode() == 2) {
					((BaseActivity) getActivity())
							.showDialogsForCompel(responseEntity.getData());
				} else if (responseEntity.getReturnCode() == 998) {
					((BaseActivity) getActivity()).reLogin();
				}
			}
		} else if (taskId == 6) {
			if (responseEntity.getSuccess()) {

				PersonEntity person = responseEntity
						.getData(PersonEntity.class);
				// Task 6 only refreshes the score text, and only on success.
				jifen.setText(person.getScore() + "");

			}
		}
	}

	/**
	 * Updates the no-network banner: it is hidden when either network is connected and shown when
	 * both are down. If mobile info is absent and Wi-Fi is down, the banner is left as it is.
	 */
	private class NoNetWorkBroadCast extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// 获取手机的连接服务管理器，这里是连接管理器类
			ConnectivityManager cm = (ConnectivityManager) context
					.getSystemService(context.CONNECTIVITY_SERVICE);
			NetworkInfo.State wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI)
					.getState();
			NetworkInfo mobileInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			// Devices without mobile networking return null here, so the state is kept nullable
			// instead of dereferenced.
			NetworkInfo.State mobile = mobileInfo == null ? null : mobileInfo.getState();
			if (wifi != null && mobile != null
					&& NetworkInfo.State.CONNECTED != wifi
					&& NetworkInfo.State.CONNECTED == mobile) {
				noNetWorkLl.setVisibility(View.GONE);
			} else if (wifi != null && mobile != null
					&& NetworkInfo.State.CONNECTED != wifi
					&& NetworkInfo.State.CONNECTED != mobile) {
				noNetWorkLl.setVisibility(View.VISIBLE);
			} else if (wifi != null && NetworkInfo.State.CONNECTED == wifi) {
				noNetWorkLl.setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * Subtracts the broadcast's "score" extra, which defaults to 0, from the displayed score. For
	 * example, 120 shown with an extra of 30 becomes 90.
	 */
	private class ScoreBroadCast extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			if(intent.getAction().equals("score")){
				int score = intent.getIntExtra("score",0);
				// Relies on jifen holding plain integer text, which is what every setText on it in
				// this fragment writes.
				int myScore = Integer.parseInt(jifen.getText().toString());
				jifen.setText((myScore - score)+"");
			}
		}
		
	}

	
}
