/*
 * Turns the parcelable list under "url" into a plain string array, taking orgUrl from ImageEntity
 * items and filePath from all other items. The array, the start position and the pic flag go to a
 * ViewPagerFragment placed in the content area. A missing list yields an empty array.
 */
package com.cydatix.hzty.activity;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;

import com.cydatix.hzty.R;
import com.cydatix.hzty.entity.FileSiteEntity;
import com.cydatix.hzty.entity.response.ImageEntity;
import com.cydatix.hzty.fragment.ViewPagerFragment;

import java.util.ArrayList;

/**
 * 查看图片：翻页显示传入的图片。
 * "url" 为 ImageEntity（取 orgUrl）或 FileSiteEntity（取 filePath）的列表，"pos" 为先显示的序号，
 * "pic" 为 true 时按服务器图片显示（ViewPagerFragment 在路径前加服务器地址）。
 */
public class PictureShowActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_picture_show);
		getTitleActionBar().setAppTitleLeftButton(R.drawable.icon_back, R.drawable.title_btn_selector, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		getTitleActionBar().getAppTopTitle().setText("查看图片");

		ArrayList<Parcelable> list = getIntent().getParcelableArrayListExtra("url");
		String[] images = new String[list == null ? 0 : list.size()];
		for (int i = 0; i < images.length; i++) {
			Parcelable item = list.get(i);
			// Any item that is not an ImageEntity is cast to FileSiteEntity, so the list must hold
			// only these two types.
			images[i] = item instanceof ImageEntity ? ((ImageEntity) item).getOrgUrl()
					: ((FileSiteEntity) item).getFilePath();
		}
		ViewPagerFragment fragment = ViewPagerFragment.newInstance(images);
		fragment.setPic(getIntent().getBooleanExtra("pic", false));
		// Without a pos extra, the first image is shown.
		fragment.setIndex(getIntent().getIntExtra("pos", 0));
		getSupportFragmentManager().beginTransaction().replace(R.id.picture_show_content, fragment).commit();
	}
}
