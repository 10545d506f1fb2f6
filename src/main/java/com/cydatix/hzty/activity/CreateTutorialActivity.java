/*
 * Lets the user write a tutorial with a title, body text, a square cover image and more images
 * from AddImageFragment, then publish it or save it as a draft. Button clicks start tasks: runTask
 * uploads the images, fills a CoachCourseRequestEntity and sends it, and notifyTaskCompleted
 * reports the shared responseEntity. The cover comes from the gallery or camera through
 * onActivityResult, which crops it and leaves the file path in topPath for runTask to upload. When
 * started with a reEdit extra, the fields are prefilled from an existing course and its id is
 * carried into the request.
 */
package com.cydatix.hzty.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydatix.hzty.R;
import com.cydatix.hzty.bitmapfun.ImageFetcher;
import com.cydatix.hzty.entity.request.CoachCourseRequestEntity;
import com.cydatix.hzty.entity.response.CoachCourseEntity;
import com.cydatix.hzty.entity.response.FileView;
import com.cydatix.hzty.entity.response.ResponseEntity;
import com.cydatix.hzty.fragment.AddImageFragment;
import com.cydatix.hzty.util.DialogUtils;
import com.cydatix.hzty.util.FileManager;
import com.cydatix.hzty.util.ToastUtils;
import com.cydatix.hzty.util.UploadUtils;
import com.cydatix.hzty.util.UtilsFile;
import com.cydatix.hzty.webapi.CoachCourseWebApi;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CreateTutorialActivity extends BaseActivity implements
		View.OnClickListener {
	private CoachCourseRequestEntity coachCourseRequestEntity;
	private EditText tutorial_title;// 标题
	private EditText tutorial_content;// 内容
	private ImageView tutorial_pic;
	private TextView btn_comments;
	private TextView btn_consultation;
	private static final int PUBLISH = 1;
	private static final int DRAFTBOX = 2;
	private static final int CANCEL = 3;
	private ResponseEntity responseEntity;
	private AddImageFragment addImageFragment;
	private FragmentManager mFragmentManager;
	/**
	 * Non-null only when the activity was opened with the reEdit extra; runTask then copies its id
	 * into each request.
	 */
	private CoachCourseEntity coachCourseEntity;
	private ImageFetcher mImageFetcher;
	/**
	 * Last cropped cover bitmap from the crop result's data extra; it is also what tutorial_pic
	 * displays.
	 */
	private Bitmap bmp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tutorial);
		getTitleActionBar().setAppTopTitle("写教程");
		getTitleActionBar().setAppTitleLeftButton(R.drawable.icon_back,
				R.drawable.title_btn_selector, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
		// The draft button starts DRAFTBOX without a loading message, while publish passes
		// R.string.loading.
		getTitleActionBar().setAppTitleRightButton1("存草稿",
				R.drawable.title_btn_selector, new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						startTask(DRAFTBOX);
					}
				});
		tutorial_title = (EditText) findViewById(R.id.tutorial_title);
		tutorial_content = (EditText) findViewById(R.id.tutorial_content);
		tutorial_pic = (ImageView) findViewById(R.id.tutorial_pic);

		btn_comments = (TextView) findViewById(R.id.btn_comments);
		btn_consultation = (TextView) findViewById(R.id.btn_consultation);
		btn_comments.setOnClickListener(this);
		btn_consultation.setOnClickListener(this);
		tutorial_pic.setOnClickListener(this);
		// The fragment fills the fragment_edit_coverphoto container, and runTask later reads its
		// image paths for upload.
		addImageFragment = new AddImageFragment();
		mFragmentManager = getSupportFragmentManager();
		FragmentTransaction ft = mFragmentManager.beginTransaction();
		ft.replace(R.id.fragment_edit_coverphoto, addImageFragment);
		ft.commit();
		// DraftboxActivity puts a serializable CoachCourseEntity here when a draft is tapped; only
		// its title and content are restored into the form.
		if (getIntent().hasExtra("reEdit")) {
			coachCourseEntity = (CoachCourseEntity) getIntent().getExtras()
					.get("reEdit");
			tutorial_title.setText(coachCourseEntity.getTitle());
			tutorial_content.setText(coachCourseEntity.getContent());
		}
	}

	@Override
	protected int runTask(int taskId) {

		// 上传文件
		CoachCourseWebApi coachCourseWebApi = new CoachCourseWebApi();
		// Rebuilt on each task from the live EditText contents, replacing any earlier request.
		coachCourseRequestEntity = new CoachCourseRequestEntity(getApplicationContext());
		// 重新编辑的草稿带上它的 id，服务器改这一条
		if (coachCourseEntity != null) {
			coachCourseRequestEntity.setId(coachCourseEntity.getId());
		}
		coachCourseRequestEntity.setTitle(tutorial_title.getText().toString());
		coachCourseRequestEntity.setContent(tutorial_content.getText().toString());
		// PUBLISH 1 发布，DRAFTBOX 2 存草稿
		coachCourseRequestEntity.setStatus(taskId);
		// An upload that throws or is refused ends the task as failed, so nothing is published
		// or saved without its images.
		try {
			// iconthumbnail stays null when no cover was chosen, so setCoverImagePaths receives
			// null rather than an empty array.
			String[] iconthumbnail = null, imgs;
			// topPath is empty until a cover is picked or shot; saveBitmap can also leave it null,
			// which isEmpty treats the same way.
			if (!TextUtils.isEmpty(topPath)) {
				ResponseEntity response = UploadUtils
						.uploadFile(topPath, "upload");
				if (response.getSuccess()) {
					FileView fileView = response.getData(FileView.class);
					iconthumbnail = new String[] { fileView.getRealUrl() };
				} else {
					throw new IOException(response.getMsg());
				}
			}
			// imgs is sized to the response list and filled in its order, so three responses give
			// three URLs.
			List<ResponseEntity> listResponseEntity = UploadUtils.uploadFile(
					addImageFragment.getImagesPath(), "upload");
			imgs = new String[listResponseEntity.size()];
			for (int i = 0; i < listResponseEntity.size(); i++) {
				FileView fileView = listResponseEntity.get(i).getData(
						FileView.class);
				imgs[i] = fileView.getRealUrl();
			}
			coachCourseRequestEntity.setCoverImagePaths(iconthumbnail);
			coachCourseRequestEntity.setCourseImagePaths(imgs);
		} catch (Exception e) {
			e.printStackTrace();
			responseEntity = new ResponseEntity();
			return super.runTask(taskId);
		}
		// Both branches call releaseCourse, and the two requests differ only in the status set
		// from taskId. Any other taskId leaves responseEntity unchanged.
		if (taskId == PUBLISH) {
			responseEntity = coachCourseWebApi
					.releaseCourse(coachCourseRequestEntity);
		} else if (taskId == DRAFTBOX) {
			responseEntity = coachCourseWebApi
					.releaseCourse(coachCourseRequestEntity);
		}
		return super.runTask(taskId);
	}

	@Override
	protected void notifyTaskCompleted(int taskId) {
		// Return code 2 shows the server's data in a dialog for either task. Code 998 calls
		// reLogin only for drafts; a publish with 998 gets the generic failure toast.
		if (taskId == PUBLISH) {
			if (responseEntity.getSuccess()) {
				ToastUtils.showToast(this, "教程发布成功");
			} else {
				if (responseEntity.getReturnCode() == 2) {
					showDialogsForCompel(responseEntity.getData());
				} else {
					ToastUtils.showToast(this, "教程发布失败");
				}
			}
		} else if (taskId == DRAFTBOX) {
			if (responseEntity.getSuccess()) {
				ToastUtils.showToast(this, "存入草稿箱成功");
			} else {
				if (responseEntity.getReturnCode() == 2) {
					showDialogsForCompel(responseEntity.getData());
				} else if (responseEntity.getReturnCode() == 998) {
					reLogin();
				} else {
					ToastUtils.showToast(this, "存入草稿箱失败");
				}
			}
		}
		super.notifyTaskCompleted(taskId);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Builds a two-row chooser: row 0 is the album and row 1 the camera, matching the
		// positions handled by listener.
		case R.id.tutorial_pic:
			List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
			Map<String, Object> m1 = new HashMap<String, Object>();
			Map<String, Object> m2 = new HashMap<String, Object>();
			m1.put("key1", R.drawable.icon_album);
			m2.put("key1", R.drawable.icon_camera);
			m1.put("key2", "从相册选取");
			m2.put("key2", "拍摄头像");
			list.add(m1);
			list.add(m2);
			DialogUtils.showListDialog(this, "更换头像", list, listener);
			break;
		// Forwards the coach id this activity was started with, defaulting to -1, so the draft
		// list is fetched for that id.
		case R.id.btn_comments:
			Intent intent = new Intent(getApplicationContext(),
					DraftboxActivity.class);
			intent.putExtra("coachIdForDraft", getIntent().getLongExtra(
					"coachIdForDraft", -1));
			startActivity(intent);
			break;
		case R.id.btn_consultation:
			startTask(PUBLISH, R.string.loading);
			break;
		}
	}

	/**
	 * Path of the local cover file to upload; empty means no cover. It is set before the camera
	 * starts and is replaced by the cropped file's path when a crop returns.
	 */
	private String topPath = "";
	// 选头像判断对话框
	AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
			switch (arg2) {
			// The gallery pick asks for a 1:1, 100x100 crop returned inline as a bitmap. Its
			// result arrives as request 13, the same code as the camera's crop step.
			case 0:
				Intent it1 = new Intent(Intent.ACTION_GET_CONTENT);
				it1.setType("image/*");
				it1.putExtra("crop", "true");
				it1.putExtra("aspectX", 1);
				it1.putExtra("aspectY", 1);
				it1.putExtra("outputX", 100);
				it1.putExtra("outputY", 100);
				it1.putExtra("return-data", true);
				startActivityForResult(it1, 13);
				break;
			case 1:
				// The camera writes full size to a timestamp-named JPEG in the app folder, and its
				// result arrives as request 12.
				String fileName = System.currentTimeMillis() + ".jpg";
				File files = new File(FileManager.getAppPath() + "/");
				if (!files.exists()) {
					files.mkdirs();
				}
				File picture = new File(files, fileName);
				Intent it = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				it.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(picture));
				topPath = picture.toString();
				startActivityForResult(it, 12);
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// -1 is Activity.RESULT_OK, so cancelled or failed results are ignored.
		if (resultCode == -1) {
			// Camera flow: the photo is shrunk in place and then sent to the crop activity, whose
			// result returns as 13 and takes the branch below.
			if (requestCode == 12) {
				getSmallPic(topPath);
				Uri uri = Uri.fromFile(new File(topPath));
				saveImages(uri);
			} else if (requestCode == 13) {
				// The cropped bitmap comes back in the data extra because return-data was set. It
				// is written to a new file whose path replaces topPath.
				bmp = data.getParcelableExtra("data");
				topPath = saveBitmap(bmp);
				tutorial_pic.setBackgroundResource(0);
				tutorial_pic.setImageBitmap(bmp);
			}
		}
	}

	/**
	 * Writes the bitmap as a quality-90 JPEG named by the current time in milliseconds and returns
	 * its path, or null if writing throws.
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
		try {
			FileOutputStream out = new FileOutputStream(f);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.flush();
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return f.toString();
	}

	private void saveImages(Uri uri) {
		// Asks the camera app's crop action for the same 100x100 square and inline bitmap as the
		// gallery path, so both flows end in onActivityResult with request 13.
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

	// 压缩图片并覆盖原文件
	private void getSmallPic(String imagesPath) {
		// The first decode reads only the dimensions into options. The second uses the computed
		// sample size to load a smaller bitmap, which then overwrites the same file.
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(imagesPath, options);
		options.inSampleSize = calculateInSampleSize(options, 400, 400);
		options.inJustDecodeBounds = false;
		Bitmap bitmap = BitmapFactory.decodeFile(imagesPath, options);
		File file = new File(imagesPath);
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			// Overwrites the original at quality 100. The stream is flushed only when compress
			// returns true.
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
	 * Takes the smaller of the rounded height and width ratios, so one side stays near the
	 * requested size. For example, 3000 wide by 4000 high against 400x400 gives heightRatio
	 * round(10.0)=10 and widthRatio round(7.5)=8, so 8 is returned and the image decodes near
	 * 375x500. An image no larger than the request on both sides keeps 1.
	 */
	public static int calculateInSampleSize(BitmapFactory.Options options,
			int reqWidth, int reqHeight) {
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;
		if (height > reqHeight || width > reqWidth) {
			final int heightRatio = Math.round((float) height
					/ (float) reqHeight);
			final int widthRatio = Math.round((float) width / (float) reqWidth);
			inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
		}
		return inSampleSize;
	}
}
