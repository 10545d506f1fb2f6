/*
 * Home screen that shows the signed-in user's profile header, a row of six shortcut tiles and a
 * three-page ViewPager whose fragments move one shared header as they scroll. onCreate wires the
 * views, builds the pager through setupAdapter, fills the header from the application's user
 * object in initUI, registers a receiver that lowers the shown score, and starts background task 0
 * to check for a newer app version when a network is connected. A background change runs from a
 * list dialog through gallery, camera and crop activities back into onActivityResult. That result
 * is shown at once and also written to a fixed external file, which initUI loads on later
 * launches. Pages report scrolling through the ScrollTabHolder callbacks, which move mHeader
 * upward down to a floor, and on a page change the incoming fragment is told the header's current
 * offset.
 */
package com.cydatix.hzty.activity;

import android.app.DownloadManager;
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
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.util.SparseArrayCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.astuetz.PagerSlidingTabStrip;
import com.desmond.parallaxheaderviewpager.ScrollTabHolder;
import com.cydatix.hzty.R;
import com.cydatix.hzty.android.MyApplication;
import com.cydatix.hzty.android.SystemUtils;
import com.cydatix.hzty.entity.request.CheckNewVersionRequestEntity;
import com.cydatix.hzty.entity.response.AppVersionEntity;
import com.cydatix.hzty.entity.response.PersonEntity;
import com.cydatix.hzty.entity.response.ResponseEntity;
import com.cydatix.hzty.fragment.MotionAssistantFragment;
import com.cydatix.hzty.fragment.MotionDynamicFragment;
import com.cydatix.hzty.fragment.MotionRecordNewFragment;
import com.cydatix.hzty.util.DialogUtils;
import com.cydatix.hzty.util.FileManager;
import com.cydatix.hzty.util.ImageTools;
import com.cydatix.hzty.util.NetworkManager;
import com.cydatix.hzty.util.ToastUtil;
import com.cydatix.hzty.util.UtilBitmap;
import com.cydatix.hzty.util.Utils;
import com.cydatix.hzty.util.UtilsFile;
import com.cydatix.hzty.view.CircleImageView;
import com.cydatix.hzty.webapi.ApplicationWebApi;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MainNew2Activity extends BaseActivity implements ScrollTabHolder {

	/**
	 * Click targets inside the six tile layouts inflated in onCreate; ButtonClickListener tells
	 * them apart by view id.
	 */
	private LinearLayout pkll, scorell, friendll, togetherll, coachll, shopll,
			sportSquerll, squrell;
	/**
	 * Head-image display options: one placeholder for loading, empty URI and failure, with memory
	 * and disk caching, and RGB_565 to halve per-pixel memory against ARGB_8888.
	 */
	private DisplayImageOptions options;
	private CircleImageView headImageview;
	private ImageView animoIv, sexiv;
	private LinearLayout backgroundll;
	private TextView dgreetv, scoretv, nickNametv, signtv;
	private Button addDyBtn;
	public static final String TAG = MainNew2Activity.class.getSimpleName();
	/**
	 * Divisor for both width and height when shrinking a background bitmap, so 1200x800 becomes
	 * 600x400, a quarter of the pixels.
	 */
	private static final int SCALE = 2;
	/**
	 * Single file for the custom background: saveLocalBitmap overwrites it, and initUI reads it
	 * only when the "isHomePage" preference is true.
	 */
	private static String photoUrl = Environment
			.getExternalStorageDirectory() + "/cydatix/bg.png";

	/**
	 * True when the gallery was opened straight with request 13 (the phone-model branch);
	 * onActivityResult then reads a content URI instead of a "data" bitmap extra.
	 */
	private boolean isPicture = false;
	/**
	 * Camera output path set before request 12; onActivityResult later replaces it with the path
	 * returned by saveBitmap.
	 */
	private String topPath = "";
	/**
	 * Limits "restore default" to one disk write; it is set back to true after each new picture,
	 * so the next restore writes again.
	 */
	private boolean ifFirst = true;
	/**
	 * 处理返回按钮
	 */
	private long exitTime = 0;

	/**
	 * Sub-folder under the public Downloads directory and prefix of the downloaded APK name.
	 */
	public static final String DOWNLOAD_FOLDER_NAME = "QuYunDong";

	/**
	 * Installed version code as text, filled in by downloadWithUrl just before it builds the file
	 * name.
	 */
	public String versionCode;

	/**
	 * 保存在手机里面的app版本
	 */
	public String DOWNLOAD_FILE_NAME;

	/**
	 * Cleared when the user taps the dialog's right button; while false, later completions of task
	 * 0 in this instance show no dialog.
	 */
	private boolean isFirstUpdateMsg = true;;

	/**
	 * Registered in onCreate and unregistered in onDestroy, so both calls must stay paired.
	 */
	private ScoreBroadCast scoreBroadCast;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new2main);
		getTitleActionBar().getAppTopTitle().setText("运动管理");
		// Tapping the title sends the TOTOP broadcast action to whatever receivers are registered
		// for it.
		getTitleActionBar().getAppTopTitle().setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(TOTOP);
						sendBroadcast(intent);
					}
				});
		getTitleActionBar().setAppTitleRightButton(
				R.drawable.icon_main_settings, R.drawable.title_btn_selector,
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(MainNew2Activity.this,
								SettingsActivity.class);
						startActivity(intent);
					}
				});
		options = new DisplayImageOptions.Builder().showStubImage(
				R.drawable.icon_default_head_girl).showImageForEmptyUri(
				R.drawable.icon_default_head_girl).showImageOnFail(
				R.drawable.icon_default_head_girl).cacheInMemory(true)
				.cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();
		// Must run before setupAdapter, because the adapter and the offscreen limit read
		// mNumFragments, which is still 0 until this call.
		initValues();
		mViewPager = (ViewPager) findViewById(R.id.view_pager);
		mPagerSlidingTabStrip = (PagerSlidingTabStrip) findViewById(R.id.tabs_new2);
		mHeader = findViewById(R.id.header);
		headImageview = (CircleImageView) findViewById(R.id.user_head_main_new);
		dgreetv = (TextView) findViewById(R.id.user_drgee_main_new);
		animoIv = (ImageView) findViewById(R.id.animation_main_new);
		scorell = (LinearLayout) findViewById(R.id.score_line_main_new);
		sexiv = (ImageView) findViewById(R.id.user_sex_main_new);
		backgroundll = (LinearLayout) findViewById(R.id.home_layout_main_new);
		scoretv = (TextView) findViewById(R.id.tv_user_score_main_new);
		nickNametv = (TextView) findViewById(R.id.user_nickname_main_new);
		signtv = (TextView) findViewById(R.id.user_sign_main_new);
		addDyBtn = (Button) findViewById(R.id.add_dongtai_new);
		squrell = (LinearLayout) findViewById(R.id.ll_mainnew_sportsquare);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Integer division runs before the float conversion, so a 1080 px screen gives 216 px
		// tiles. Six such tiles total 1296 px, wider than the screen.
		float width = dm.widthPixels / 5;
		// Inflated with no parent, so the layout params set on the next line are the only sizing
		// each tile gets.
		View sport = getLayoutInflater().inflate(R.layout.layout_main_square,
				null);
		sport.setLayoutParams(new android.widget.FrameLayout.LayoutParams(
				(int) width, FrameLayout.LayoutParams.WRAP_CONTENT));
		View pk = getLayoutInflater().inflate(R.layout.layout_main_pk, null);
		pk.setLayoutParams(new android.widget.FrameLayout.LayoutParams(
				(int) width, FrameLayout.LayoutParams.WRAP_CONTENT));
		View friend = getLayoutInflater()
				.inflate(R.layout.layout_main_friend, null);
		friend.setLayoutParams(new android.widget.FrameLayout.LayoutParams(
				(int) width, FrameLayout.LayoutParams.WRAP_CONTENT));
		View together = getLayoutInflater().inflate(
				R.layout.layout_main_together, null);
		together.setLayoutParams(new android.widget.FrameLayout.LayoutParams(
				(int) width, FrameLayout.LayoutParams.WRAP_CONTENT));
		View coach = getLayoutInflater().inflate(R.layout.layout_main_coach,
				null);
		coach.setLayoutParams(new android.widget.FrameLayout.LayoutParams(
				(int) width, FrameLayout.LayoutParams.WRAP_CONTENT));
		View shop = getLayoutInflater()
				.inflate(R.layout.layout_main_shop, null);
		shop.setLayoutParams(new android.widget.FrameLayout.LayoutParams(
				(int) width, FrameLayout.LayoutParams.WRAP_CONTENT));
		sportSquerll = (LinearLayout) sport
				.findViewById(R.id.main_layout_0_new2);
		pkll = (LinearLayout) pk.findViewById(R.id.main_layout_4_new);
		friendll = (LinearLayout) friend.findViewById(R.id.main_layout_1_new);
		togetherll = (LinearLayout) together
				.findViewById(R.id.main_layout_2_new);
		coachll = (LinearLayout) coach.findViewById(R.id.main_layout_5_new);
		shopll = (LinearLayout) shop.findViewById(R.id.main_layout_3_new);
		// The order of these addView calls fixes the left-to-right order of the tiles.
		squrell.addView(sport);
		squrell.addView(pk);
		squrell.addView(friend);
		squrell.addView(together);
		squrell.addView(coach);
		squrell.addView(shop);
		// A single listener type serves every tap target and dispatches on the view id.
		sportSquerll.setOnClickListener(new ButtonClickListener());
		pkll.setOnClickListener(new ButtonClickListener());
		friendll.setOnClickListener(new ButtonClickListener());
		togetherll.setOnClickListener(new ButtonClickListener());
		coachll.setOnClickListener(new ButtonClickListener());
		shopll.setOnClickListener(new ButtonClickListener());
		headImageview.setOnClickListener(new ButtonClickListener());
		dgreetv.setOnClickListener(new ButtonClickListener());
		animoIv.setOnClickListener(new ButtonClickListener());
		scorell.setOnClickListener(new ButtonClickListener());
		backgroundll.setOnClickListener(new ButtonClickListener());
		addDyBtn.setOnClickListener(new ButtonClickListener());
		// The ImageView's background must be an AnimationDrawable, or this cast throws; it is
		// started only if not already running.
		AnimationDrawable draw = (AnimationDrawable) animoIv.getBackground();
		if (!draw.isRunning()) {
			draw.start();
		}
		// Restores the header offset stored by onSaveInstanceState, so the header keeps its
		// position after the activity is recreated.
		if (savedInstanceState != null) {
			mHeader.setTranslationY(savedInstanceState
					.getFloat(HEADER_TRANSLATION_Y));
		}
		setupAdapter();
		initUI();
		scoreBroadCast = new ScoreBroadCast();
		// Listens for the "score" action; ScoreBroadCast subtracts the extra from the displayed
		// score.
		registerReceiver(scoreBroadCast, new IntentFilter("score"));
		// Task 0 is handled by runTask and notifyTaskCompleted below; with no network the version
		// check is skipped for this launch.
		if (NetworkManager.isNetworkConnected(MainNew2Activity.this)) {
			startTask(0);
		}
	}

	private void initUI() {
		// Called from onCreate and again when UserInfoNewActivity returns with request 100, so the
		// header always reflects the application's current user object.
		PersonEntity person = getMyApplication().getUserView();
		// Stored as plain digits, because ScoreBroadCast parses this text back into an int.
		scoretv.setText(person.getScore() + "");
		nickNametv.setText(person.getNickname());
		dgreetv.setText(person.getSportsTitle());
		signtv.setText(person.getSignature());
		// A remote head image is used only when headimg exists and its orgUrl is non-empty; the
		// URL is the app server path followed by orgUrl.
		if (person.getHeadimg() != null
				&& !TextUtils.isEmpty(person.getHeadimg().getOrgUrl())) {
			ImageLoader.getInstance().displayImage(
					FileManager.getAppServerPath()
							+ person.getHeadimg().getOrgUrl(), headImageview,
					options);
		} else {
			// Sex value 1 picks the boy resources; any other value, including unset, picks the
			// girl resources.
			if (person.getSex() == 1) {
				headImageview.setImageResource(R.drawable.icon_default_head_boy);
			} else {
				headImageview
						.setImageResource(R.drawable.icon_default_head_girl);
			}
		}
		if (person.getSex() == 1) {
			sexiv.setBackgroundResource(R.drawable.icon_btn_boy);
		} else {
			sexiv.setBackgroundResource(R.drawable.icon_btn_girl);
		}
		SharedPreferences preferences = this.getSharedPreferences("guide_first",
				MODE_PRIVATE);
		// The flag is false until saveLocalBitmap first runs, so a fresh install keeps the
		// layout's own background.
		boolean isHomePage = preferences.getBoolean("isHomePage", false);
		if (isHomePage) {
			Bitmap bitmap = BitmapFactory.decodeFile(photoUrl);
			if (bitmap != null) {
				// Each dimension is halved and the full-size decode is recycled once the scaled
				// copy exists, since only the copy is displayed.
				Bitmap bitmap1 = ImageTools.zoomBitmap(bitmap,
						bitmap.getWidth() / SCALE, bitmap.getHeight() / SCALE);
				bitmap.recycle();
				Drawable bd = UtilBitmap.bitmapToDrawableByBD(bitmap1);
				backgroundll.setBackground(bd);
			}
		}
	}

	private void initValues() {
		getResources().getDimensionPixelSize(R.dimen.tab_height);

		mMinHeaderHeight = getResources().getDimensionPixelSize(
				R.dimen.min_header_height);
		mHeaderHeight = getResources()
				.getDimensionPixelSize(R.dimen.header_height);
		// The header may move up by at most the min header height, so with 100 px its translation
		// stays between 0 and -100.
		mMinHeaderTranslation = -mMinHeaderHeight;

		// Three pages, matching the three cases in getItem and getPageTitle; any other count would
		// hit their exceptions.
		mNumFragments = 3;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(scoreBroadCast);
	}

	/** 兑换后（ShopOrderActivity）扣去的积分 */
	private class ScoreBroadCast extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Reads the score back from the TextView and subtracts the "score" extra, defaulting
			// to 0, so a shown 500 with an extra of 120 becomes 380.
			int myScore = Integer.parseInt(scoretv.getText().toString());
			scoretv.setText((myScore - intent.getIntExtra("score", 0)) + "");
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Saved so that onCreate can restore the header's offset after recreation.
		outState.putFloat(HEADER_TRANSLATION_Y, mHeader.getTranslationY());
		super.onSaveInstanceState(outState);
	}

	/**
	 * 声明Fragment的适配器
	 */
	private void setupAdapter() {
		// The adapter is built once and reused if setupAdapter runs again.
		if (mAdapter == null) {
			mAdapter = new ViewPagerAdapter(getSupportFragmentManager(),
					mNumFragments);
		}

		mViewPager.setAdapter(mAdapter);
		// An offscreen limit equal to the page count keeps all three fragments alive, so each one
		// stays registered in the adapter's holder array.
		mViewPager.setOffscreenPageLimit(mNumFragments);
		// The tab strip acts as the pager's page listener and forwards events to this delegate, so
		// the listener is set here rather than on the pager.
		mPagerSlidingTabStrip.setOnPageChangeListener(getViewPagerPageChangeListener());
		mPagerSlidingTabStrip.setViewPager(mViewPager);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		if (resultCode == RESULT_OK) {
			// Gallery pick on other phone models: the chosen URI goes to the crop activity, which
			// answers with request 13.
			if (requestCode == 14) {
				Uri uri = data.getData();
				saveImages(uri);
			} else if (requestCode == 12) {
				// The camera wrote its photo to topPath; the file is first downsampled in place,
				// then handed to the crop activity.
				getSmallPic(topPath);
				Uri uri = Uri.fromFile(new File(topPath));
				saveImages(uri);
				// A new picture re-enables the one-time save in the "restore default" option.
				ifFirst = true;
			} else if (requestCode == 13) {
				// Crop result, or a direct gallery result on the special phone model. bmp holds
				// the raw image and bitmap2 the halved copy in the gallery case.
				Bitmap bmp = null;
				Bitmap bitmap2 = null;
				// Matches model names whose first six characters equal the literal, the same test
				// ListItemClickListener uses to choose request 13 or 14.
				if (SystemUtils.getPhoneModel().length() >= 6
						&& SystemUtils.getPhoneModel().substring(0, 6)
								.equals("HUAWEI")) {
					if (isPicture) {
						if (data == null) {
							return;
						} else {
							ContentResolver resolver = this
									.getContentResolver();
							Uri uri = data.getData();
							try {
								// Here the result is a plain gallery pick without cropping, so the
								// image is loaded from its content URI and halved before display.
								bmp = MediaStore.Images.Media.getBitmap(
										resolver, uri);
								if (bmp != null) {
									bitmap2 = ImageTools.zoomBitmap(bmp, bmp
											.getWidth()
											/ SCALE, bmp.getHeight() / SCALE);
									bmp.recycle();
									backgroundll
											.setBackgroundDrawable(UtilBitmap
													.bitmapToDrawableByBD(bitmap2));
								}
							} catch (FileNotFoundException e) {
								e.printStackTrace();
								return;
							} catch (IOException e) {
								e.printStackTrace();
								return;
							}
						}
					} else {
						// The crop activity was asked for return-data, so the cropped bitmap
						// arrives in the "data" extra. It is also saved as a timestamped JPEG and
						// shown unscaled.
						bmp = (Bitmap) data.getParcelableExtra("data");
						topPath = saveBitmap(bmp);
						Drawable bd = UtilBitmap.bitmapToDrawableByBD(bmp);
						backgroundll.setBackground(bd);
					}
				} else {
					bmp = (Bitmap) data.getParcelableExtra("data");
					topPath = saveBitmap(bmp);
					Drawable bd = UtilBitmap.bitmapToDrawableByBD(bmp);
					backgroundll.setBackground(bd);
				}
				// In the gallery case the halved bitmap2 is saved, because bmp has already been
				// recycled; without external storage only a toast is shown.
				if (FileManager.isSdcard() && !isPicture) {
					saveLocalBitmap(bmp);
				} else if (FileManager.isSdcard() && isPicture) {
					saveLocalBitmap(bitmap2);
				} else {
					ToastUtil.showToast(MainNew2Activity.this, "sdcard不存在");
				}
				ifFirst = true;
			}
		} else if (requestCode == 100) {
			// Reached only when the result is not RESULT_OK, because this branch pairs with the
			// resultCode check. It refreshes the header and sets MotionDynamicFragment's static
			// isUpdateUI flag.
			initUI();
			MotionDynamicFragment.isUpdateUI = true;
		}

	}

	private class ButtonClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.home_layout_main_new:

				// Each dialog row is a map with an icon under "key1" and a label under "key2"; the
				// order album, camera, restore sets positions 0 to 2 in ListItemClickListener.
				List<Map<String, Object>> picdatas = new ArrayList<Map<String, Object>>();
				Map<String, Object> picfirstMap = new HashMap<String, Object>();
				Map<String, Object> picsecMap = new HashMap<String, Object>();
				Map<String, Object> picRestoreMap = new HashMap<String, Object>();
				picfirstMap.put("key1", R.drawable.icon_album);
				picsecMap.put("key1", R.drawable.icon_camera);
				picRestoreMap.put("key1", R.drawable.icon_default);
				picfirstMap.put("key2", "从相册选取");
				picsecMap.put("key2", "拍摄");
				picRestoreMap.put("key2", "恢复默认");
				picdatas.add(picfirstMap);
				picdatas.add(picsecMap);
				picdatas.add(picRestoreMap);
				DialogUtils.showListDialog(MainNew2Activity.this, "更换背景",
						picdatas, new ListItemClickListener());
				break;

			case R.id.user_head_main_new:
				Intent intent = new Intent(MainNew2Activity.this,
						UserInfoNewActivity.class);
				intent.putExtra("isHomeUser", true);
				// Request 100 is handled in onActivityResult, which reloads the header from the
				// user object.
				startActivityForResult(intent, 100);
				break;

			case R.id.user_drgee_main_new:
				Intent userLevel = new Intent(MainNew2Activity.this,
						SportLevelActivity.class);
				// Passes the title text currently shown, not a value read from the user object.
				userLevel.putExtra("degree", dgreetv.getText().toString());
				startActivity(userLevel);
				break;

			case R.id.score_line_main_new:
				Intent scoreIntent = new Intent(MainNew2Activity.this,
						ScroreListActivity.class);
				startActivity(scoreIntent);
				break;

			case R.id.animation_main_new:
				Intent anIntent = new Intent();
				// Opens the motion assistant preset to walking.
				anIntent.setClass(MainNew2Activity.this.getMyApplication(),
						MotionAssistActivity.class);
				anIntent.putExtra("sportType", MotionAssistActivity.SPOTY_TYPE_WALK);
				startActivity(anIntent);
				break;

			case R.id.add_dongtai_new:
				Intent intent_ = new Intent(MainNew2Activity.this,
						CreateDynamicActivity.class);
				startActivity(intent_);
				break;

			// Each tile id below opens one screen; the ids come from the tile layouts inflated in
			// onCreate.
			case R.id.main_layout_5_new:
				Intent coachIntent = new Intent(MainNew2Activity.this,
						SearchCoachNewActivity.class);
				startActivity(coachIntent);
				break;

			case R.id.main_layout_1_new:
				Intent friendIntent = new Intent(MainNew2Activity.this,
						FriendActivity.class);
				startActivity(friendIntent);
				break;

			case R.id.main_layout_4_new:
				Intent pkIntent = new Intent(MainNew2Activity.this,
						MySportPKActivity.class);
				startActivity(pkIntent);
				break;

			case R.id.main_layout_3_new:
				Intent shopIntent = new Intent(MainNew2Activity.this,
						ExchangeShopActivity.class);
				startActivity(shopIntent);
				break;

			case R.id.main_layout_0_new2:
				Intent plazaIntent = new Intent(MainNew2Activity.this,
						SportSquareActivity.class);
				startActivity(plazaIntent);
				break;

			case R.id.main_layout_2_new:
				Intent togetherIntent = new Intent(MainNew2Activity.this,
						MyTogetherActivity.class);
				startActivity(togetherIntent);
				break;

			}
		}

	};

	/**
	 * 设置ViewPager滑动时的监听
	 * 
	 * @return
	 */
	private ViewPager.OnPageChangeListener getViewPagerPageChangeListener() {
		ViewPager.OnPageChangeListener listener = new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
				// position is the left page of the visible pair. Dragging toward a lower page
				// (position below the current item) brings in page position; otherwise page
				// position + 1 comes in. With current 1, a drag toward page 0 gives position 0,
				// and a drag toward page 2 gives position 1, so holder 2 is used.
				int currentItem = mViewPager.getCurrentItem();
				// Zero offset means the pager is settled, so there is no incoming page to align.
				if (positionOffsetPixels > 0) {
					ScrollTabHolder fragmentContent;
					SparseArrayCompat<ScrollTabHolder> scrollTabHolders = mAdapter
							.getScrollTabHolders();
					if (position < currentItem) {
						// SparseArrayCompat keeps keys sorted, so once keys 0 to 2 are all
						// present, index i holds page i.
						fragmentContent = scrollTabHolders.valueAt(position);
					} else {
						fragmentContent = scrollTabHolders
								.valueAt(position + 1);
					}

					// First argument is the visible header height: a 600 px header translated by
					// -200 gives 400, and the full height is passed as the second.
					fragmentContent.adjustScroll(
							(int) (mHeader.getHeight() + mHeader
									.getTranslationY()), mHeader.getHeight());
				}
			}

			@Override
			public void onPageSelected(int position) {
				SparseArrayCompat<ScrollTabHolder> scrollTabHolders = mAdapter
						.getScrollTabHolders();
				// Skips alignment until all three pages have registered, so valueAt never indexes
				// past the holders present.
				if (scrollTabHolders == null
						|| scrollTabHolders.size() != mNumFragments) {
					return;
				}
				ScrollTabHolder currentHolder = scrollTabHolders.valueAt(position);
				currentHolder.adjustScroll((int) (mHeader.getHeight() + mHeader
						.getTranslationY()), mHeader.getHeight());
				// Only page 0 shows the add button; pages 0 and 1 each send a refresh broadcast,
				// page 2 sends none.
				if (position == 0) {
					addDyBtn.setVisibility(View.VISIBLE);
					Intent intent = new Intent(UPDATEDY);
					sendBroadcast(intent);
				} else if(position==1) {
					addDyBtn.setVisibility(View.GONE);
					Intent intent = new Intent(UPDATERECORD);
					sendBroadcast(intent);
				}else{
					addDyBtn.setVisibility(View.GONE);
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				mScrollState = state;
			}
		};
		return listener;
	}

	/**
	 * Broadcast action strings used by this activity: TOTOP on a title tap, UPDATEDY and
	 * UPDATERECORD on page selection.
	 */
	private static final String HEADER_TRANSLATION_Y = "header_translation_y";
	private static final String TOTOP = "totop";
	private static final String UPDATEDY = "updatedy";
	private static final String UPDATERECORD = "updaterecord";

	/**
	 * Header view moved by setTranslationY, from 0 (fully shown) down to mMinHeaderTranslation.
	 */
	private View mHeader;
	private ViewPager mViewPager;
	private PagerSlidingTabStrip mPagerSlidingTabStrip;
	private ViewPagerAdapter mAdapter;
	/**
	 * Full header height, added by getScrollY once the list has scrolled past its first row.
	 */
	private int mHeaderHeight;
	private int mMinHeaderHeight;
	private int mMinHeaderTranslation;
	private int mNumFragments;
	private int mScrollState;

	// ViewPager的适配器
	private static class ViewPagerAdapter extends FragmentPagerAdapter {

		/**
		 * Holder per page position, filled in instantiateItem; every page fragment must implement
		 * ScrollTabHolder or the cast there throws.
		 */
		private SparseArrayCompat<ScrollTabHolder> mScrollTabHolders;
		private int mNumFragments;

		public ViewPagerAdapter(FragmentManager fm, int numFragments) {
			super(fm);
			mNumFragments = numFragments;
			mScrollTabHolders = new SparseArrayCompat<ScrollTabHolder>();
		}

		@Override
		public Fragment getItem(int position) {
			Fragment fragment;
			// Maps positions 0 to 2 to the dynamic, record and assistant fragments; any other
			// position throws.
			switch (position) {
			case 0:
				fragment = MotionDynamicFragment.newInstance(position);
				break;
			case 1:
				fragment = MotionRecordNewFragment.newInstance(position);
				break;
			case 2:
				fragment = MotionAssistantFragment.newInstance(position);
				break;
			default:
				throw new IllegalArgumentException("Wrong page given "
						+ position);
			}
			return fragment;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// super returns either the fragment already held by the FragmentManager or a new one
			// from getItem; both are recorded, overwriting the old entry.
			Object object = super.instantiateItem(container, position);
			mScrollTabHolders.put(position, (ScrollTabHolder) object);

			return object;
		}

		@Override
		public int getCount() {
			return mNumFragments;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			String title;
			// Same position mapping as getItem; an unknown position throws.
			switch (position) {
			case 0:
				title = "运动动态";
				break;
			case 1:
				title = "运动记录";
				break;
			case 2:
				title = "运动助手";
				break;
			default:
				throw new IllegalArgumentException(
						"wrong position for the fragment in vehicle page");
			}

			return title;
		}

		public int getItemPosition(Object object) {
			// POSITION_NONE makes every page be treated as changed, so notifyDataSetChanged
			// rebuilds all of them.
			return POSITION_NONE;
		}

		public SparseArrayCompat<ScrollTabHolder> getScrollTabHolders() {
			return mScrollTabHolders;
		}
	}

	@Override
	public void adjustScroll(int scrollHeight, int headerHeight) {

	}

	@Override
	public void onListViewScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount, int pagePosition) {
		// Only the page on screen moves the header; scrolling in offscreen pages is ignored.
		if (mViewPager.getCurrentItem() == pagePosition) {
			int scrollY = getScrollY(view);
			scrollHeader(scrollY);
		}
	}

	@Override
	public void onScrollViewScroll(ScrollView scrollView, int left, int top,
			int oldLeft, int oldTop, int pagePosition) {
		if (mViewPager.getCurrentItem() == pagePosition) {
			int scrollY = scrollView.getScrollY();
			scrollHeader(scrollY);
		}
	}

	private void scrollHeader(int scrollY) {
		// -scrollY is clamped at the floor. With a floor of -100, scrollY 40 gives -40 and scrollY
		// 250 gives -100.
		float newTranslationY = Math.max(-scrollY, mMinHeaderTranslation);
		mHeader.setTranslationY(newTranslationY);

	}

	/**
	 * Estimates the list's pixel scroll by assuming every row is as tall as the first visible
	 * child.
	 */
	private int getScrollY(AbsListView view) {
		View c = view.getChildAt(0);
		// With no children the list counts as unscrolled, so the header returns to 0.
		if (c == null) {
			return 0;
		}

		int firstVisiblePosition = view.getFirstVisiblePosition();
		int top = c.getTop();

		int headerHeight = 0;
		if (firstVisiblePosition >= 1) {
			headerHeight = mHeaderHeight;
		}

		// With first visible position 3, row height 80, top -20 and mHeaderHeight 300, the result
		// is 20 + 240 + 300 = 560.
		return -top + firstVisiblePosition * c.getHeight() + headerHeight;
	}

	/**
	 * 将图片保存在本地
	 * 
	 * @param bm
	 */
	public void saveLocalBitmap(Bitmap bm) {
		// The preference is committed before the file is written, so it reads true even if the
		// write then fails; initUI then decodes null and keeps the layout background.
		SharedPreferences preferences = this.getSharedPreferences("guide_first",
				MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean("isHomePage", true);
		editor.commit();
		File f = new File(photoUrl);
		// An old file is deleted first; when none exists, its parent folders are created so the
		// stream can open.
		if (f.exists()) {
			f.delete();
		} else {
			f.getParentFile().mkdirs();
		}
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(f);
			// PNG is lossless, so the quality argument 100 has no effect here.
			bm.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.flush();
			out.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// Closes the stream even when compress or flush throws.
			UtilsFile.closeQuietly(out);
		}
	}

	/**
	 * 切取图片并保存
	 * 
	 * @param uri
	 */
	private void saveImages(Uri uri) {
		// 截取图片
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// 下面这个crop=true 是设置在开启的裁剪中的sendbox可裁剪
		intent.putExtra("crop", "true");
		// A 3:2 aspect with a 300x200 output keeps the cropped image the same shape as the
		// requested size.
		intent.putExtra("aspectX", 3);
		intent.putExtra("aspectY", 2);
		intent.putExtra("outputX", 300);
		intent.putExtra("outputY", 200);
		// 这个属性是设置截图后是否返回data
		intent.putExtra("return-data", true);
		// The crop result returns as request 13 with isPicture false, so onActivityResult reads
		// the "data" extra.
		startActivityForResult(intent, 13);
	}

	/**
	 * 尺寸压缩图片并保存
	 * 
	 * @param imagesPath
	 */
	private void getSmallPic(String imagesPath) {
		// Two-pass decode: the first pass reads only the size, then inSampleSize is computed
		// toward 400x400 for the real decode.
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(imagesPath, options);
		// Calculate inSampleSize
		options.inSampleSize = UserInfoActivity.calculateInSampleSize(options,
				400, 400);
		// Decode bitmap with inSampleSize set
		options.inJustDecodeBounds = false;
		Bitmap bitmap1 = BitmapFactory.decodeFile(imagesPath, options);
		File file = new File(imagesPath);
		FileOutputStream out = null;
		try {
			// The stream is opened only after the decode finishes, because opening it truncates
			// the same file the bitmap is read from.
			out = new FileOutputStream(file);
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

	/**
	 * 存储bitmap,并返回路径
	 * 
	 * @param bitmap
	 */
	public String saveBitmap(Bitmap bitmap) {
		// The millisecond timestamp gives each save its own name in the app folder.
		String fileName = System.currentTimeMillis() + ".jpg";
		String filePath = null;
		File files = new File(FileManager.getAppPath() + "/");
		if (!files.exists()) {
			files.mkdirs();
		}
		File f = new File(files, fileName);
		if (f.exists()) {
			f.delete();
		}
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
		// Returns the saved file's path, or null if any step threw.
		return filePath;
	}

	/**
	 * 设置桌面背景图片
	 */
	private class ListItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> adapter, View view,
				int position, long id) {
			// Positions follow the row order built in ButtonClickListener: 0 album, 1 camera, 2
			// restore default.
			switch (position) {
			case 0:
				Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
				intent.setType("image/*");
				// On the special model the gallery result goes straight to request 13 and skips
				// cropping; other models use request 14, which leads to the crop activity.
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
				String fileName = System.currentTimeMillis() + ".jpg";
				File file = new File(FileManager.getAppPath() + "/");
				if (!file.exists())
					file.mkdirs();
				File filePath = new File(file, fileName);
				Intent it = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				// With EXTRA_OUTPUT the camera writes the photo to this file, so the path is kept
				// in topPath for request 12.
				it.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(filePath));
				topPath = filePath.toString();
				isPicture = false;
				startActivityForResult(it, 12);
				break;
			case 2:
				// The default drawable is written to the background file only on the first restore
				// after a picture; repeated restores skip the disk write.
				backgroundll.setBackgroundResource(R.drawable.bg);
				if (ifFirst) {
					ifFirst = false;
					Bitmap bitmap = UtilBitmap.drawableToBitmap(backgroundll
							.getBackground());
					saveLocalBitmap(bitmap);
				}
				break;
			}
		}
	}

	@Override
	protected ResponseEntity runTask(int taskId, ResponseEntity resp) {
		// Task 0 sends the installed version code and the "ANDROID" platform to getNewVer; the
		// response then passes through super.runTask.
		switch (taskId) {
		case 0:
			ApplicationWebApi applicationWebApi = new ApplicationWebApi();
			CheckNewVersionRequestEntity req = new CheckNewVersionRequestEntity(
					getApplicationContext());
			req.setVersionCode(String.valueOf(Utils
					.getVersionCode(MainNew2Activity.this)));
			req.setPlatform("ANDROID");
			resp = applicationWebApi.getNewVer(req);
			break;
		}
		return super.runTask(taskId, resp);
	}

	@Override
	protected void notifyTaskCompleted(int taskId, ResponseEntity resp) {
		super.notifyTaskCompleted(taskId, resp);

		switch (taskId) {
		case 0:
			if (resp != null) {
				if (resp.getSuccess()) {
					if (resp.getData() != null) {
						final AppVersionEntity appVersionEntity = resp
								.getData(AppVersionEntity.class);
						boolean iscancle;
						// A mandatory update makes the dialog non-cancelable.
						if (appVersionEntity.isMust()) {
							iscancle = false;
						} else {
							iscancle = true;
						}
						if (isFirstUpdateMsg) {
							DialogUtils.showMenuDialog(
									MainNew2Activity.this,
									iscancle,
									"检测到新版本",
									appVersionEntity.getUpdateLog().replace(
											"\\n", "\n"), "下载", "取消",
									new DialogUtils.OnClickLeftListener() {
										@Override
										public void onClick() {
											// 下载
											String url = "https://app-server.example"
													+ appVersionEntity
															.getDownloadUrl();
											// For a mandatory update the app exits right after the
											// download is queued.
											downloadWithUrl(url);
											if (appVersionEntity.isMust()) {
												MyApplication myApp = (MyApplication) getApplication();
												myApp.exit();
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
					// Return code 2 shows the forced-update dialogs with the response data, and
					// 998 asks for a new login; any other code is ignored.
					if (resp.getReturnCode() == 2) {
						showDialogsForCompel(resp.getData());
					} else if (resp.getReturnCode() == 998) {
						reLogin();
					}
				}
			}
			break;
		}
	}

	private void downloadWithUrl(String url) {
		// An empty URL queues nothing.
		if (!url.isEmpty()) {
			DownloadManager downloadManager;

			// "download" is the value of Context.DOWNLOAD_SERVICE.
			downloadManager = (DownloadManager) getSystemService("download");

			Uri uri = Uri.parse(url);
			DownloadManager.Request request = new DownloadManager.Request(uri);
			request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE
					| DownloadManager.Request.NETWORK_WIFI);
			request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
			request.setTitle(getResources().getString(R.string.app_name));
			versionCode = Utils.getVersionCode(getApplicationContext()) + "";
			// Uses the installed version, so version 12 saves as QuYunDong_12.apk inside
			// Downloads/QuYunDong.
			DOWNLOAD_FILE_NAME = DOWNLOAD_FOLDER_NAME + "_"
					+ versionCode + ".apk";
			// 自 Android 10 起只能存入标准公共目录
			request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS,
					DOWNLOAD_FOLDER_NAME + "/" + DOWNLOAD_FILE_NAME);
			final MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
			// The MIME type comes from the URL's file extension; an unknown extension yields null.
			request.setMimeType(mimeTypeMap.getMimeTypeFromExtension(MimeTypeMap
					.getFileExtensionFromUrl(url)));
			downloadManager.enqueue(request);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// A second back press within 2000 ms finishes the activity. A press at t shows the
			// toast, one at t+1500 exits, and one at t+2500 shows the toast again.
			if ((System.currentTimeMillis() - exitTime) > 2000) {
				Toast.makeText(getApplicationContext(), "再按一次退出程序",
						Toast.LENGTH_SHORT).show();
				exitTime = System.currentTimeMillis();
			} else {
				finish();
			}
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		// Back is always consumed here; other keys return whatever the superclass returns.
		return flag;
	}
}
