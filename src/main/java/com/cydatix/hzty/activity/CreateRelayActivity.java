/*
 * Lets a user either start a new relay or run the next leg of an existing one by attaching photos
 * and submitting them to the server. A RelayEntity in the launching intent sets id, which switches
 * both the screen and the submit path from creating a relay (task 1) to finishing a leg (task 2).
 * Photos come from the camera or a content picker and are stored in the pager fragment. On submit,
 * runTask uploads each photo, collects the returned URLs and sends the create or finish request.
 * notifyTaskCompleted then opens SportFriendsActivity or just returns RESULT_OK, with
 * responseEntity and isPointName carrying state between the two calls.
 */
package com.cydatix.hzty.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cydatix.hzty.R;
import com.cydatix.hzty.android.MyApplication;
import com.cydatix.hzty.bitmapfun.ImageFetcher;
import com.cydatix.hzty.entity.request.RelayCreateRequestEntity;
import com.cydatix.hzty.entity.request.RelayFinishRequestEntity;
import com.cydatix.hzty.entity.response.FileView;
import com.cydatix.hzty.entity.response.PersonEntity;
import com.cydatix.hzty.entity.response.RelayEntity;
import com.cydatix.hzty.entity.response.ResponseEntity;
import com.cydatix.hzty.fragment.ViewPagerFragment;
import com.cydatix.hzty.util.FileManager;
import com.cydatix.hzty.util.SystemManager;
import com.cydatix.hzty.util.ToastUtil;
import com.cydatix.hzty.util.UploadUtils;
import com.cydatix.hzty.view.CircleImageView;
import com.cydatix.hzty.webapi.RelayWebApi;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CreateRelayActivity extends BaseActivity implements View.OnClickListener {
	private ImageFetcher mImageFetcher;
	PersonEntity userView;

	private TextView di, duan, relay_title, relay_num, relay_dis, relay_explain,
			relay_import, wait_somebody, roll_call;
	private CircleImageView relayhead;
	private FragmentManager fragmentManager = null;
	private FragmentTransaction fragmentTransaction = null;
	private LinearLayout memberLayout,line_relay_add;
	private int[] image;
	/**
	 * Set only when the intent carries the "relayEntity" extra; the non-zero id branch in onCreate
	 * and task 2 in runTask read it.
	 */
	private RelayEntity relayEntity;
	private ViewPagerFragment viewPagerFragment;
	private ResponseEntity responseEntity;
	private ImageView addImage;
	/**
	 * 0 means no relay was passed in, so the screen is in create mode; any other value is the
	 * passed relay's id and selects the finish-leg path.
	 */
	private long id = 0;
	/**
	 * Path of the last captured or picked image; for the camera it is set when the capture starts,
	 * so onActivityResult can hand the EXTRA_OUTPUT file to the pager.
	 */
	private String curPath;
	private TextView tv_already_per;
	private RelativeLayout line_add_num;
	/**
	 * Written in onClick just before startTask and read in notifyTaskCompleted to choose between
	 * opening SportFriendsActivity and simply finishing.
	 */
	private boolean isPointName;// true--点名完事
	public static final int REQUEST_CODE_CAMERA = 111;
	public static final int REQUEST_CODE_IMG_SELECTOR = 112;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_create_relay);
		// In create mode the code below reads userView.getHeadimg().getOrgUrl() and getNickname()
		// directly, so a logged-in user with a head image is expected.
		userView = ((MyApplication) getApplicationContext()).getUserView();
		getTitleActionBar().setAppTopTitle("接力");

		getTitleActionBar().setAppTitleLeftButton(R.drawable.icon_back, R.drawable.title_btn_selector,
				            new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								finish();
							}
						});
		if (getIntent().hasExtra("relayEntity")) {
			relayEntity = (RelayEntity) getIntent().getSerializableExtra(
					"relayEntity");
			id = relayEntity.getId();
		}
		mImageFetcher = new ImageFetcher(getApplication(), null);
		di = (TextView) findViewById(R.id.di);
		duan = (TextView) findViewById(R.id.duan);
		relayhead = (CircleImageView) findViewById(R.id.relayhead);
		relay_title = (TextView) findViewById(R.id.relay_title);
		relay_num = (TextView) findViewById(R.id.relay_num);
		relay_dis = (TextView) findViewById(R.id.relay_dis);
		
		line_add_num = (RelativeLayout) findViewById(R.id.line_add_num);

		memberLayout = (LinearLayout) findViewById(R.id.together_enter_num_layout_head);
		tv_already_per = (TextView) findViewById(R.id.together_joinper_already);
		relay_explain = (TextView) findViewById(R.id.relay_explain);
		relay_import = (TextView) findViewById(R.id.relay_import);
		wait_somebody = (TextView) findViewById(R.id.wait_somebody);
		roll_call = (TextView) findViewById(R.id.roll_call);
		addImage = (ImageView) findViewById(R.id.add_image);
		addImage.setOnClickListener(this);
		wait_somebody.setOnClickListener(this);
		roll_call.setOnClickListener(this);
		relay_explain.setOnClickListener(this);
		relay_import.setOnClickListener(this);

		// The pager fragment holds the chosen photos, and every submit and image result goes
		// through it, so it is attached here before any click can reach getImagesPath or setImage.
		fragmentManager = getSupportFragmentManager();
		fragmentTransaction = fragmentManager.beginTransaction();
		viewPagerFragment = viewPagerFragment.newInstance();
		fragmentTransaction.replace(R.id.viewPagefragment, viewPagerFragment);
		viewPagerFragment.setAutoScroll(true);
		fragmentTransaction.commit();
 		// Create mode hides the leg counters, shows a fixed 3km distance, and uses the current
 		// user's avatar and nickname; otherwise every value comes from the passed relay.
 		if (id == 0) {// 首发
			di.setVisibility(View.GONE);
			relay_num.setVisibility(View.GONE);
			line_add_num.setVisibility(View.GONE);
			duan.setText("首发 :");
			relay_dis.setText("3km");
			mImageFetcher.display(
					FileManager.getAppServerPath()
							+ userView.getHeadimg().getOrgUrl(), relayhead,
					R.drawable.icon_default_head_girl);
			relay_title.setText(userView.getNickname() + "的接力");
		} else {
			// Creator and head image are checked separately, so a creator without a head image
			// still gets its nickname in the title.
			if (relayEntity.getRelayCreator() != null
					&& relayEntity.getRelayCreator().getHeadimg() != null) {
				mImageFetcher.display(FileManager.getAppServerPath()
						+ relayEntity.getRelayCreator().getHeadimg()
								.getOrgUrl(), relayhead,
						R.drawable.icon_default_head_girl);
			}
			if (relayEntity.getRelayCreator() != null) {
				relay_title.setText(relayEntity.getRelayCreator().getNickname()
						+ "的接力");
			}
			relay_num.setText(relayEntity.getRelayCount() + "");
			tv_already_per.setText(relayEntity.getRelayCount() + "");
			// The distance is shown with a km suffix, e.g. a distance of 5 becomes "5km".
			relay_dis.setText(relayEntity.getRelayDistince() + "km");
			if (relayEntity.getRelayPersons() != null) {
				// Appends one avatar per relay person at the end of memberLayout (index -1); each
				// person's getHeadimg() is dereferenced, so every person needs a head image.
				for (int i = 0; i < relayEntity.getRelayPersons().size(); i++) {
					addMember(relayEntity.getRelayPersons().get(i).getHeadimg()
							.getOrgUrl(), -1);
				}
			}

		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.add_image:
			showPicDialog();
			break;
		case R.id.relay_explain:
			Intent intent = new Intent(getApplicationContext(),WebViewActivity.class);
			Bundle bundle = new Bundle();
			bundle.putInt("tag", 1);
			intent.putExtras(bundle);
			startActivity(intent);
			break;
		case R.id.wait_somebody:
			// Submitting needs at least one image in the pager; otherwise only a toast is shown
			// and no task starts. The two buttons differ only in the isPointName value.
			if (viewPagerFragment.getImagesPath().length > 0) {
				isPointName = false;
				if (id == 0)
					startTask(1, R.string.loading);
				else
					startTask(2, R.string.loading);
			} else {
				ToastUtil.showToast(getApplicationContext(),
						"~~~~(>_<)~~~~  "
								+ "还没有输入成绩！");

			}
			break;
		case R.id.roll_call:
			if (viewPagerFragment.getImagesPath().length > 0) {
				isPointName = true;
				if (id == 0)
					startTask(1, R.string.loading);
				else
					startTask(2, R.string.loading);
			} else {
				ToastUtil.showToast(getApplicationContext(),
						"~~~~(>_<)~~~~  "
								+ "还没有输入成绩！");
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected int runTask(int taskId) {
		// Uploads every pager image first, then builds the request from the returned URLs; any
		// exception prints its stack trace and falls through to the super implementation's return
		// value.
		try {
			RelayWebApi relayWebApi = new RelayWebApi();
			List<ResponseEntity> list = UploadUtils.uploadFile(
					viewPagerFragment.getImagesPath(), "upload");
			// imagePaths keeps upload order: imagePaths[i] is the real URL from the i-th upload
			// response.
			String[] imagePaths = new String[list.size()];
			for (int i = 0; i < list.size(); i++) {
				FileView fileView = list.get(i).getData(FileView.class);
				imagePaths[i] = fileView.getRealUrl();

			}
			if (taskId == 1) {
				RelayCreateRequestEntity request = new RelayCreateRequestEntity(
						getApplicationContext());
				request.setImagePaths(imagePaths);
				responseEntity = relayWebApi.create(request);
				return 1;
			} else if (taskId == 2) {
				// Finishing targets the relay's last detail entry and sends both distance and
				// count raised by one, e.g. a relay at 4 km with 3 legs sends distance 5 and
				// relayNum 4.
				RelayFinishRequestEntity request = new RelayFinishRequestEntity(this,relayEntity.getLastDetailEntity().getId());
				request.setDistince(relayEntity.getRelayDistince()+1);//必填项
				request.setRelayNum(relayEntity.getRelayCount()+1);
				request.setImagePaths(imagePaths);
				responseEntity =relayWebApi.finishRelay(request);
				return 2;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return super.runTask(taskId);
	}

	@Override
	protected void notifyTaskCompleted(int taskId) {
		// Both task branches react the same way. Roll call forwards the RelayEntity returned by
		// the server, plus the local id (0 in create mode), to SportFriendsActivity. Return codes
		// other than success, 2 and 998 leave the screen open without a message.
		super.notifyTaskCompleted(taskId);
		if (taskId ==1) {
			if (responseEntity.getSuccess()) {
				if (isPointName) {
					RelayEntity relayEntity = responseEntity.getData(RelayEntity.class);
					Intent intent = new Intent(this, SportFriendsActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("relayEntity", relayEntity);
					bundle.putLong("id",id);
					intent.putExtras(bundle);
					startActivity(intent);
					setResult(RESULT_OK);
					finish();
				} else {
					setResult(RESULT_OK);
					finish();
				}
			} else if (responseEntity.getReturnCode() == 2) {// 强制登陆
				showDialogsForCompel(responseEntity.getData());
			} else if (responseEntity.getReturnCode() == 998) {// 重新登陆
				reLogin();
			}
		} else if (taskId ==2) {
			if (responseEntity.getSuccess()) {
				if (isPointName) {
					RelayEntity relayEntity = responseEntity.getData(RelayEntity.class);
					Intent intent = new Intent(this, SportFriendsActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("relayEntity", relayEntity);
					bundle.putLong("id",id);
					intent.putExtras(bundle);
					startActivity(intent);
					setResult(RESULT_OK);
					finish();
				} else {
					setResult(RESULT_OK);
					finish();
				}
			} else if (responseEntity.getReturnCode() == 2) {// 强制登陆
				showDialogsForCompel(responseEntity.getData());
			} else if (responseEntity.getReturnCode() == 998) {// 重新登陆
				reLogin();
			}
		}
	}

	/**
	 * Builds a 40dp square avatar with a 3dp margin on every side; index -1 appends it, and any
	 * other index inserts it at that position. A null img leaves the view without a picture.
	 */
	private void addMember(String img, int index) {
		ImageView im = new ImageView(this);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				SystemManager.getInstance(this).dp2xp(40),
				SystemManager.getInstance(this).dp2xp(40));
		// bottomMargin only holds the 3dp value here, and the next call copies it to all four
		// sides.
		params.bottomMargin = SystemManager.getInstance(this).dp2xp(3);
		params.setMargins(params.bottomMargin, params.bottomMargin,
				params.bottomMargin, params.bottomMargin);
		im.setLayoutParams(params);
		im.setScaleType(ImageView.ScaleType.FIT_XY);
		if (img != null)
			mImageFetcher.display(FileManager.getAppServerPath() + img, im,
					R.drawable.icon_default_head_girl);
		if (index != -1)
			memberLayout.addView(im, index);
		else
			memberLayout.addView(im);
	}

	private void showPicDialog() {
		ArrayList<String> operate = new ArrayList<String>();
		operate.add("拍照");
		operate.add("图库");
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("图片来源");
		builder.setItems(operate.toArray(new String[operate.size()]),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

						// which matches the order of the operate list: 0 is the camera, 1 is the
						// gallery.
						if (which == 0) {

							// The photo file is named by the current time in milliseconds inside
							// the app directory, which is created if missing; curPath is saved
							// before the result can come back.
							String filename = System.currentTimeMillis() + ".jpg";
							File path = new File(FileManager.getAppPath() + "/");
							if (!path.exists())
								path.mkdirs();
							File filePath = new File(path, filename);
							Intent it = new Intent(
									MediaStore.ACTION_IMAGE_CAPTURE);
							it.putExtra(MediaStore.EXTRA_OUTPUT,
									Uri.fromFile(filePath));
							startActivityForResult(it, REQUEST_CODE_CAMERA);
							curPath = filePath.toString();
						} else if (which == 1) {// 相册

							Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
							intent.setType("image/*");
							startActivityForResult(intent,REQUEST_CODE_IMG_SELECTOR);
						}
					}
				});

		builder.show();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results other than RESULT_OK, such as a cancelled capture, are ignored, so nothing is
		// added to the pager.
		if (resultCode == RESULT_OK) {
			if (requestCode == REQUEST_CODE_CAMERA) {
				getSmallPic();
			} else if (requestCode == REQUEST_CODE_IMG_SELECTOR) {
				Uri uri = data.getData();
				addPic(uri);
			}

		}
	}

	/**
	 * The camera wrote straight to curPath, so that path is passed to the pager unchanged.
	 */
	private void getSmallPic() {
		viewPagerFragment.setImage(curPath);
	}

	/**
	 * Turns a picker URI into a file path for the pager; a null cursor also falls back to
	 * uri.getPath().
	 */
	private void addPic(Uri uri) {
		Cursor cursor = this.getContentResolver().query(uri, null, null, null,
				null);
		if (cursor != null) {
			// Reads the file path from the "_data" column. If the provider has no such column, the
			// URI path is used. When there are no rows, curPath keeps its previous value.
			int column_index = cursor.getColumnIndex("_data");
			int orientation_ColumnIndex = cursor
					.getColumnIndex("orientation");
			if (column_index == -1) {
				curPath = uri.getPath();
			} else if (cursor.moveToFirst()) {
				curPath = cursor.getString(column_index);
			}
			// The cursor is deactivated and then closed before the path is used, so it does not
			// stay open after the lookup.
			cursor.deactivate();
			cursor.close();
		} else {
			curPath = uri.getPath();
		}
		viewPagerFragment.setImage(curPath);
	}
}
