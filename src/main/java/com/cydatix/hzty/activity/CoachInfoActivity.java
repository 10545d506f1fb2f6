/*
 * Shows a coach's profile from the PersonEntity passed in the "coachInfo" extra, and lets the user
 * edit it only when the "isCoach" extra is true. Tapping the avatar offers two sources. The album
 * goes straight to request 13. The camera writes to topPath under request 12; that photo is shrunk
 * in place and then sent to a crop activity, which also returns under request 13. Request 13
 * writes the returned bitmap to a new JPEG, stores its path in topPath and shows it. topPath is
 * kept in the saved instance state, so the camera result can still find its file after the
 * activity is recreated.
 */
package com.cydatix.hzty.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydatix.hzty.R;
import com.cydatix.hzty.bitmapfun.ImageFetcher;
import com.cydatix.hzty.entity.response.PersonEntity;
import com.cydatix.hzty.fragment.LoveSportFragment;
import com.cydatix.hzty.util.DialogUtils;
import com.cydatix.hzty.util.FileManager;
import com.cydatix.hzty.util.UtilsFile;
import com.cydatix.hzty.view.CircleImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CoachInfoActivity extends BaseActivity implements View.OnClickListener {
	private ImageFetcher mImageFetcher;

	/**
	 * Holds either the camera output path or the saved cropped avatar path. It starts empty and is
	 * restored in onCreate when a saved value exists.
	 */
	private String topPath = "";

	private EditText nickName;
	private CircleImageView user_head;
	private EditText user_name;
	private EditText user_age;
	private EditText user_sportName;
	private EditText user_hight;
	private EditText user_weight;
	private EditText user_idearweight;
	private EditText user_sign;
	private TextView queding;
	private String error = "";
	LoveSportFragment loveSportFragment;
	private EditText ciachExplain;
	private CheckBox user_sex;
	private EditText coachTel;

	private LinearLayout coach_certificate;
	private ImageView corchtype;
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		if (savedInstanceState != null && savedInstanceState.getString("topPath") != null) {
			topPath = savedInstanceState.getString("topPath");
		}
		setContentView(R.layout.activity_coach_info);
		// title
		getTitleActionBar().setAppTitleLeftButton(R.drawable.icon_back,
				R.drawable.title_btn_selector, new View.OnClickListener() {
					public void onClick(View v) {
						finish();
					}
				});
		mImageFetcher = new ImageFetcher(getApplicationContext(), null);

		getTitleActionBar().setAppTopTitle("个人资料");
		user_head = (CircleImageView) findViewById(R.id.user_head);
		user_name = (EditText) findViewById(R.id.user_name);
		nickName = (EditText) findViewById(R.id.user_nickName);
		user_sex = (CheckBox) findViewById(R.id.user_sex);
		user_age = (EditText) findViewById(R.id.user_age);
		user_sportName = (EditText) findViewById(R.id.user_sportage);
		user_hight = (EditText) findViewById(R.id.user_hight);
		user_weight = (EditText) findViewById(R.id.user_weight);
		user_idearweight = (EditText) findViewById(R.id.user_idear_weight);
		coach_certificate =(LinearLayout)findViewById(R.id.coach_certificate);
		corchtype = (ImageView)findViewById(R.id.coach_type);
		coachTel = (EditText) findViewById(R.id.coach_tel);
		ciachExplain = (EditText)findViewById(R.id.coach_explain);
		user_sign = (EditText) findViewById(R.id.user_sign);
		queding = (TextView) findViewById(R.id.settlement);
		queding.setOnClickListener(this);
		user_head.setOnClickListener(this);

		// Requires the "coachInfo" extra, its head image and its coach entity to be present,
		// because each is dereferenced directly.
		PersonEntity personEntity = (PersonEntity) getIntent().getExtras()
				.get("coachInfo");
		// 头像
		if (!TextUtils.isEmpty(personEntity.getHeadimg().getOrgUrl())) {
			// The full image URL is the server base path plus the entity's relative OrgUrl;
			// icon_addpic is passed along with it.
			mImageFetcher.display(
					FileManager.getAppServerPath()
							+ personEntity.getHeadimg().getOrgUrl(),
					user_head, R.drawable.icon_addpic);
		}
		// Only a sex value of 1 checks the box; every other value leaves it unchecked.
		if(personEntity.getSex()==1){
			user_sex.setChecked(true);
		}else{
			user_sex.setChecked(false);
		}
		user_name.setText(personEntity.getCoachEntity().getRealName());
		nickName.setText(personEntity.getNickname()+"");
		// A zero age, sports age, height, weight or ideal weight is treated as unset, so that
		// field stays empty instead of showing "0".
		if (personEntity.getAge() != 0) {

			user_age.setText(personEntity.getAge() + "");
		}
		if (personEntity.getSportsAge() != 0) {

			user_sportName.setText(personEntity.getSportsAge() + "");
		}
		if (personEntity.getHeight() != 0) {
			user_hight.setText(personEntity.getHeight() + "");
		}
		user_sign.setText(personEntity.getSignature());
		if (personEntity.getWeight() != 0) {
			user_weight.setText(personEntity.getWeight() + "");
		}
		if (personEntity.getIdealWeight() != 0) {
			user_idearweight.setText(personEntity.getIdealWeight() + "");
		}

		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager
				.beginTransaction();
		// The liked-sports list is handed to the fragment, which replaces whatever currently sits
		// in the R.id.fragment container.
		loveSportFragment = LoveSportFragment.newInstance(personEntity
				.getLikesports());
		fragmentTransaction.replace(R.id.fragment, loveSportFragment);
		fragmentTransaction.show(loveSportFragment);
		fragmentTransaction.commit();
			// Adds three full-width, 200-pixel-high image views with 5-pixel margins to the
			// certificate strip, each with the same default drawable as its background.
			for(int i=0;i<3;i++){
				ImageView imageView = new ImageView(getApplicationContext());
				LinearLayout.LayoutParams locationParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 200);
				locationParams.setMargins(5, 5, 5, 5);
		        imageView.setLayoutParams(locationParams);
		        imageView.setBackgroundResource(R.drawable.icon_default_head_girl);
				coach_certificate.addView(imageView);
			}
		// In coach mode the fields are enabled and the button keeps its layout label. Otherwise
		// the button reads "关注" (follow) and every field is disabled.
		if (getIntent().getBooleanExtra("isCoach", false)) {
			setView(getIntent().getBooleanExtra("isCoach", true));
		} else {
			queding.setText("关注");
			setView(getIntent().getBooleanExtra("isCoach", false));
		}
	}

	/**
	 * Toggles the avatar and all editable fields together; a disabled avatar cannot open the
	 * photo-source dialog.
	 */
	public void setView(boolean isEnabled) {
		user_head.setEnabled(isEnabled);
		user_name.setEnabled(isEnabled);
		nickName.setEnabled(isEnabled);
		user_sex.setEnabled(isEnabled);
		user_age.setEnabled(isEnabled);
		user_sportName.setEnabled(isEnabled);
		user_hight.setEnabled(isEnabled);
		user_weight.setEnabled(isEnabled);
		user_idearweight.setEnabled(isEnabled);
		coachTel.setEnabled(isEnabled);
		user_sign.setEnabled(isEnabled);
		ciachExplain.setEnabled(isEnabled);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.user_head:
			// Each dialog row stores its icon under "key1" and its label under "key2". Album is
			// added first and camera second, and the listener's switch depends on that order for
			// positions 0 and 1.
			List<Map<String, Object>> listAll = new ArrayList<Map<String, Object>>();

			Map<String, Object> item1 = new HashMap<String, Object>();
			Map<String, Object> item2 = new HashMap<String, Object>();

			item1.put("key1", R.drawable.icon_album);
			item2.put("key1", R.drawable.icon_camera);
			item1.put("key2", "从相册选取");
			item2.put("key2", "拍摄头像");
			listAll.add(item1);
			listAll.add(item2);

			DialogUtils.showListDialog(this, "更换头像", listAll, listener);
			break;

		case R.id.settlement:
			// Coach mode starts task 1 and viewer mode starts task 2. Both task hooks below only
			// delegate to BaseActivity.
			if (getIntent().getBooleanExtra("isCoach", false)) {
				
				startTask(1, R.string.loading);
			} else {
				
				startTask(2, R.string.loading);
			}
			break;
		}
	}

	@Override
	protected int runTask(int taskID) {
		return super.runTask(taskID);
	}

	@Override
	protected void notifyTaskCompleted(int taskID) {

		super.notifyTaskCompleted(taskID);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Keeps the pending camera path across recreation so onActivityResult can still find the
		// photo file.
		outState.putString("topPath", topPath);
	}

	/**
	 * Last avatar bitmap received from the crop or picker result.
	 */
	private Bitmap bmp;

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			// Request 12 is the camera capture written to topPath. It is first downscaled in
			// place, then passed to the crop activity.
			if (requestCode == 12) {
				getSmallPic(topPath);

				Uri uri = Uri.fromFile(new File(topPath));
				saveImages(uri);
			} else if (requestCode == 13) {
				// The crop result normally arrives as the "data" extra. When that is absent, the
				// bitmap is loaded from the returned content URI. If both fail, the avatar is left
				// unchanged.
				bmp = data.getParcelableExtra("data");
				if (bmp == null && data.getData() != null) {
					try {
						bmp = MediaStore.Images.Media.getBitmap(getContentResolver(), data.getData());
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				if (bmp == null) {
					return;
				}
				// topPath now points at the newly saved JPEG, or is null if saving failed.
				topPath = saveBitmap(bmp);
				// Clears the background so the placeholder does not show behind the new bitmap.
				user_head.setBackgroundResource(0);
				user_head.setImageBitmap(bmp);
				
			}
		}
	}

	/**
	 * Writes the bitmap as a JPEG at quality 90, using a millisecond-timestamp file name under the
	 * app directory. It returns the file path, or null on any exception; the stream is always
	 * closed in the finally block.
	 */
	public String saveBitmap(Bitmap bitmap) {
		String fileName = String.valueOf(System.currentTimeMillis()) + ".jpg";

		File files = new File(FileManager.getAppPath() + "/");
		if (!files.exists()) {
			files.mkdirs();
		}
		File f = new File(files, fileName);
		// Removes any file that already has the same timestamped name, so the write starts from an
		// empty file.
		if (f.exists()) {
			f.delete();
		}
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(f);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
			fos.flush();
			return f.toString();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			UtilsFile.closeQuietly(fos);
		}
		return null;
	}

	private void saveImages(Uri uri) {
		// Asks for a square 1:1 crop scaled to 100×100. With return-data set, the bitmap comes
		// back in the "data" extra, which request 13 handles.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 100);
		intent.putExtra("outputY", 100);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, 13);
	}

	/**
	 * Decodes in two passes: bounds only to pick a sample size, then pixels. The result overwrites
	 * the same file at quality 100. A failed decode leaves the file untouched.
	 */
	private void getSmallPic(String imagesPath) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// 设置此属性，可以只读取图片尺寸，而不解码出内容部分
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(imagesPath, options);
		// Aims for roughly 400×400 so a large camera photo is not decoded at full size.
		options.inSampleSize = calculateInSampleSize(options, 400, 400);
		options.inJustDecodeBounds = false;
		Bitmap bitmap = BitmapFactory.decodeFile(imagesPath, options);
		if (bitmap == null) {
			return;
		}
		File file = new File(imagesPath);
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			if (bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)) {
				out.flush();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			UtilsFile.closeQuietly(out);
		}
	}

	/**
	 * Returns the smaller of the rounded height and width ratios, so both decoded sides stay at
	 * about the requested size or more. Example: width 3000 and height 4000 against 400×400 give
	 * round(10.0) = 10 and round(7.5) = 8, so the result is 8. An image that already fits returns
	 * 1. BitmapFactory rounds non-power-of-two values down to a power of two.
	 */
	public static int calculateInSampleSize(BitmapFactory.Options options,
			int reqWidth, int reqHeight) {
		// 源图片的高度和宽度
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;
		if (height > reqHeight || width > reqWidth) {
			// 计算出实际宽高和目标宽高的比率
			final int heightRatio = Math.round((float) height
					/ (float) reqHeight);
			final int widthRatio = Math.round((float) width / (float) reqWidth);
			// 取较小的比值作为采样率
			inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
		}
		return inSampleSize;
	}

	/**
	 * Position 0 picks from the album, using the same crop extras and request 13. Position 1
	 * launches the camera.
	 */
	AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			Intent intent = null;
			switch (position) {
			case 0:
				intent = new Intent(Intent.ACTION_GET_CONTENT);
				intent.setType("image/*");

				intent.putExtra("crop", "true");
				intent.putExtra("aspectX", 1);
				intent.putExtra("aspectY", 1);
				intent.putExtra("outputX", 100);
				intent.putExtra("outputY", 100);
				intent.putExtra("return-data", true);

				startActivityForResult(intent, 13);
				break;

			case 1:
				// The output file name is fixed and stored in topPath before the camera starts,
				// because the camera result under request 12 does not carry the path back.
				String fileName = String.valueOf(System.currentTimeMillis())
						+ ".jpg";
				File files = new File(FileManager.getAppPath() + "/");
				if (!files.exists()) {
					files.mkdirs();
				}
				File f = new File(files, fileName);
				intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(f));
				topPath = f.toString();
				startActivityForResult(intent, 12);
				break;
			}
		}
	};
}
