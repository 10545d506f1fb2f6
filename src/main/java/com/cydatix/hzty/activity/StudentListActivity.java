/*
 * Shows a grid of students that runTask builds for task 1, ten entries sharing one head image,
 * which notifyTaskCompleted applies to the adapter. Tapping the last grid position puts the
 * adapter into one view mode and tapping the second-to-last puts it into the other. A tapped cell
 * also gets a listener that removes its entry from the adapter's list. Separately, showPicDialog
 * offers camera or gallery, onActivityResult records the chosen image's path in curPath, and
 * calculateInSampleSize computes a BitmapFactory downscale factor.
 */
package com.cydatix.hzty.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.cydatix.hzty.R;
import com.cydatix.hzty.adapter.StudentAdapter;
import com.cydatix.hzty.entity.response.ImageEntity;
import com.cydatix.hzty.entity.response.PersonEntity;
import com.cydatix.hzty.util.FileManager;
import com.cydatix.hzty.util.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class StudentListActivity extends BaseActivity {

	List<PersonEntity> list = new ArrayList<PersonEntity>();
	private GridView myGridView;
	private StudentAdapter studentAdapter;
	private static int TAG_HIDDEN_ADD = 1;
	private static int TAG_HIDDEN_REDUCE = 2;
	private static int TAG_HIDDEN = 3;
	/**
	 * Both request codes tell onActivityResult which started activity a result belongs to.
	 */
	public static final int REQUEST_CODE_IMG_SELECTOR = 112;
	/** 拍照请求码 **/
	public static final int REQUEST_CODE_CAMERA = 111;

	private int Tag;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_student);
		getTitleActionBar().setAppTopTitle("我的学员");
		getTitleActionBar().setAppTitleLeftButton(R.drawable.icon_back,
				R.drawable.title_btn_selector, new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		myGridView = (GridView) findViewById(R.id.grdview);
		studentAdapter = new StudentAdapter(getApplicationContext(), null);
		myGridView.setAdapter(studentAdapter);
		myGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
									final int arg2, long arg3) {
				// Positions are compared with this activity's list: with ten students, position 9
				// calls setView(true), position 8 calls setView(false), and any other position
				// leaves the mode as it was.
				if (arg2 == list.size() - 1) {
					studentAdapter.setView(true);
					studentAdapter.notifyDataSetChanged();
				} else if (arg2 == list.size() - 2) {
					studentAdapter.setView(false);
					studentAdapter.notifyDataSetChanged();
				}
				// The delete listener is attached to the clicked item's add_del view only after
				// that item has been clicked once. It looks up the cell's current position on each tap.
				arg1.findViewById(R.id.add_del).setOnClickListener(
						new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								ToastUtils.showToast(getApplicationContext(),
										"测试...............");
								int pos = myGridView.getPositionForView(v);
								// INVALID_POSITION means the view is no longer in the grid; the
								// size check keeps remove from going past the end of the adapter's
								// list.
								if (pos == AdapterView.INVALID_POSITION
										|| pos >= studentAdapter.getList().size()) {
									return;
								}
								studentAdapter.getList().remove(pos);
								studentAdapter.notifyDataSetChanged();
							}
						});
			}

		});

		startTask(1);

	}

	@Override
	protected int runTask(int taskId) {

		if (taskId == 1) {
			ImageEntity imageEntity = new ImageEntity();
			imageEntity
					.setOrgUrl("http://img2.imgtn.bdimg.com/it/u=3882293393,4258719595&fm=116&gp=0.jpg");
			for (int i = 0; i < 10; i++) {
				PersonEntity personEntity = new PersonEntity();
				personEntity.setNickname("优雅" + i);
				// Every person shares one ImageEntity instance, so changing it changes all ten
				// head images.
				personEntity.setHeadimg(imageEntity);
				list.add(personEntity);
			}
			return 1;
		} else {
			return super.runTask(taskId);
		}

	}

	@Override
	protected void notifyTaskCompleted(int taskId) {
		super.notifyTaskCompleted(taskId);
		if (taskId == 1) {
			studentAdapter.updateALLData(list);
		}
	}

	/**
	 * 选择图片对话框
	 */
	private void showPicDialog() {

		// The list order fixes the dialog's which index: 0 takes a photo and 1 opens the gallery.
		final ArrayList<String> operate = new ArrayList<String>();

		operate.add("拍照");
		operate.add("图库");

		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		builder.setTitle("图片来源");

		builder.setItems(operate.toArray(new String[operate.size()]),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (which == 0) {
							// The photo file is named by the current time in milliseconds and
							// placed inside the app path, whose directory is created first if it
							// is missing.
							String fileName = System.currentTimeMillis() + ".jpg";
							File out = new File(FileManager.getAppPath() + "" + "/");
							if (!out.exists()) {
								out.mkdirs();
							}
							File files = new File(out, fileName);
							Intent it = new Intent(
									MediaStore.ACTION_IMAGE_CAPTURE);
							it.putExtra(MediaStore.EXTRA_OUTPUT,
									Uri.fromFile(files));
							startActivityForResult(it, REQUEST_CODE_CAMERA);
							// Set after the camera is launched but before any result arrives,
							// since onActivityResult runs only after this click handler returns.
							curPath = files.toString();
						} else if (which == 1) {
							Intent intent = new Intent();
							/* 开启Pictures画面Type设定为image */
							intent.setType("image/*");
							/* 使用Intent.ACTION_GET_CONTENT这个Action */
							intent.setAction(Intent.ACTION_GET_CONTENT);
							/* 取得相片后返回到本画面 */
							startActivityForResult(intent,
									REQUEST_CODE_IMG_SELECTOR);
						}
					}

				});
		builder.show();

	}

	private String curPath;// 图片路径

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			if (requestCode == REQUEST_CODE_CAMERA) {// 拍照返回
				getSmallPic();
			} else if (requestCode == REQUEST_CODE_IMG_SELECTOR) {
				// A gallery result hands its content URI to addPic, which resolves it to a file
				// path.
				Uri uri = data.getData();
				addPic(uri);
			}
		}
	}

	private void getSmallPic() {
	}

	private void addPic(Uri uri) {
		Cursor cursor = getContentResolver().query(uri, null, null, null, null);
		// 查询数据获取相应路径
		if (cursor != null) {
			// If the provider has no "_data" column, the URI path is used.
			int column_index = cursor.getColumnIndex("_data");
			cursor.getColumnIndex("orientation");

			if (column_index == -1) {
				this.curPath = uri.getPath();
			} else if (cursor.moveToFirst()) {
				this.curPath = cursor.getString(column_index);
			}
			cursor.deactivate();
			cursor.close();
		} else {
			// A null cursor also falls back to the URI's own path.
			this.curPath = uri.getPath();// 直接获取图片路径
		}
	}

	/**
	 * Reads outWidth and outHeight, which BitmapFactory fills when decoding with these options.
	 * Example: a 3000 high by 2000 wide image with a 600x600 request gives ratios round(5.0)=5 and
	 * round(3.33)=3. The smaller value, 3, is returned, and dividing each side by 3 gives 1000 and
	 * about 667, both still at least 600.
	 */
	public static int calculateInSampleSize(BitmapFactory.Options options,
											int reqWidth, int reqHeight) {
		// 原始图片的宽高
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;

		// An image no larger than the request in either direction keeps 1, meaning no downscaling.
		if (height > reqHeight || width > reqWidth) {
			// 计算宽高的比
			final int heightRatio = Math.round((float) height
					/ (float) reqHeight);
			final int widthRatio = Math.round((float) width / (float) reqWidth);
			inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
		}
		return inSampleSize;
	}

}
