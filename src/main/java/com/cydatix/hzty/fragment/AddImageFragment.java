/*
 * Keeps the picked image paths in the inherited listimg and shows them in a grid whose inner
 * adapter reads listimg and maxNumber directly. onCreateView reads the arguments, seeds listimg
 * with any given server paths and wires grid clicks: an image cell asks whether to delete it, and
 * the trailing cell offers camera or gallery. Each choice starts another activity.
 * onActivityResult turns the returned result into a path, appends it while below maxNumber and
 * refreshes the grid. curPath goes into the instance state so a camera result can still find its
 * file after the fragment is recreated.
 */
package com.cydatix.hzty.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.cydatix.hzty.R;
import com.cydatix.hzty.util.FileManager;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 添加图片：以九宫格显示已选的图片，末格"+"拍照或从相册选一张，点已选的图片可删除。
 * 已选路径放在 ViewPagerFragment 的 listimg 里，由 getImagesPath() 取出。
 * 参数（都可不传）："max_number" 最多几张（默认 9）；修改教练资料时
 * "changeCoachCertificationMsg"/"coachCertificatePic" 或 "changeCoachIdMsg"/"coachIdPic" 带入已上传的图片（服务器路径）。
 */
public class AddImageFragment extends ViewPagerFragment {

	/**
	 * Lets onActivityResult tell which of the two launched activities is answering.
	 */
	private static final int REQUEST_CODE_CAMERA = 111;// 拍照
	private static final int REQUEST_CODE_IMG_SELECTOR = 112;// 图片选择

	private GridView gridView;
	private ImageGridAdapter adapter;
	/**
	 * Read from the arguments in onCreateView; it caps both the stored list and the number of grid
	 * cells.
	 */
	private int maxNumber;
	/** 带入的服务器图片，其余为本机文件 */
	private List<String> serverPaths = new ArrayList<String>();
	/** 拍照时照片写入的文件 */
	private String curPath;

	public AddImageFragment() {
		// ViewPagerFragment.onCreate 读取参数，调用方可以不设参数
		setArguments(new Bundle());
	}

	public GridView getGridView() {
		return gridView;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Restores the camera's target file; without it, a photo taken across a recreation could
		// not be added.
		if (savedInstanceState != null) {
			curPath = savedInstanceState.getString("curPath");
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("curPath", curPath);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_add_image, container, false);
		gridView = (GridView) view.findViewById(R.id.add_image_grid);
		Bundle b = getArguments();
		maxNumber = b.getInt("max_number", 9);
		ArrayList<String> given = null;
		if (b.getBoolean("changeCoachCertificationMsg")) {
			given = b.getStringArrayList("coachCertificatePic");
		} else if (b.getBoolean("changeCoachIdMsg")) {
			given = b.getStringArrayList("coachIdPic");
		}
		// Seeds only an empty list, so when the view is built again while listimg still holds
		// entries, the given images are not added twice.
		if (given != null && listimg.isEmpty()) {
			serverPaths.addAll(given);
			listimg.addAll(given);
		}
		adapter = new ImageGridAdapter();
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// Positions below listimg.size() are images; the next one is the add cell, which
				// exists only while fewer than maxNumber are picked.
				if (position < listimg.size()) {
					showDeleteDialog(position);
				} else {
					showPicDialog();
				}
			}
		});
		return view;
	}

	private void showPicDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle("图片来源");
		builder.setItems(new String[] { "拍照", "图库" }, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (which == 0) {
					File path = new File(FileManager.getAppPath() + "/");
					if (!path.exists())
						path.mkdirs();
					File file = new File(path, System.currentTimeMillis() + ".jpg");
					// The camera writes to the EXTRA_OUTPUT file and hands back no path, so the
					// target is remembered here before launch.
					curPath = file.toString();
					Intent it = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					it.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
					startActivityForResult(it, REQUEST_CODE_CAMERA);
				} else {
					Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
					intent.setType("image/*");
					startActivityForResult(intent, REQUEST_CODE_IMG_SELECTOR);
				}
			}
		});
		builder.show();
	}

	private void showDeleteDialog(final int position) {
		new AlertDialog.Builder(getActivity()).setMessage("删除这张图片？")
				.setPositiveButton("删除", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Grid position equals list index because images fill the first cells in
						// order; serverPaths keeps its entry.
						listimg.remove(position);
						adapter.notifyDataSetChanged();
					}
				}).setNegativeButton("取消", null).show();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed picks add nothing.
		if (resultCode != Activity.RESULT_OK) {
			return;
		}
		String path = null;
		if (requestCode == REQUEST_CODE_CAMERA) {
			path = curPath;
		} else if (requestCode == REQUEST_CODE_IMG_SELECTOR && data != null && data.getData() != null) {
			Uri uri = data.getData();
			Cursor cursor = getActivity().getContentResolver().query(uri, null, null, null, null);
			if (cursor != null) {
				// The content Uri is resolved to a file path through its "_data" column; if the
				// column or a row is missing, path stays null and nothing is added.
				int index = cursor.getColumnIndex("_data");
				if (index >= 0 && cursor.moveToFirst()) {
					path = cursor.getString(index);
				}
				cursor.close();
			} else {
				// With no cursor, the Uri's own path part is used.
				path = uri.getPath();
			}
		}
		// Also enforces the cap, so a result that arrives when the list is already full is
		// dropped.
		if (path != null && listimg.size() < maxNumber) {
			listimg.add(path);
			adapter.notifyDataSetChanged();
		}
	}

	/** 已选的图片，未满 maxNumber 张时末尾多一格"+"（其项为 ""） */
	private class ImageGridAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// Adds one cell for the add button while below the cap: with maxNumber 9 and 3 picked
			// there are 4 cells, and with 9 picked there are 9.
			return listimg.size() < maxNumber ? listimg.size() + 1 : listimg.size();
		}

		@Override
		public Object getItem(int position) {
			return position < listimg.size() ? listimg.get(position) : "";
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(getActivity()).inflate(R.layout.adapter_add_image_item, parent, false);
			}
			ImageView iv = (ImageView) convertView.findViewById(R.id.add_image_item);
			String path = (String) getItem(position);
			// The empty string marks the add cell; cancelling first stops a pending load for a
			// recycled view from replacing the add icon.
			if (path.equals("")) {
				ImageLoader.getInstance().cancelDisplayTask(iv);
				iv.setImageResource(R.drawable.icon_addpic);
			} else {
				ImageLoader.getInstance().displayImage(
						serverPaths.contains(path) ? FileManager.getAppServerPath() + path : "file://" + path, iv);
			}
			return convertView;
		}
	}
}
