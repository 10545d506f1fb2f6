/*
 * newInstance stores the path and its kind in the arguments, and onCreateView reads them back and
 * passes the image to the shared ImageLoader.
 */
package com.cydatix.hzty.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cydatix.hzty.R;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * ViewPagerFragment 的一页：显示一张图片。
 * pic 为 true 时 path 是完整的网络地址，否则是本机文件路径（刚拍的或从相册选的）。
 */
public class ImageFragment extends BaseFragments {

	/**
	 * The framework keeps arguments when it recreates the fragment, so the page can rebuild itself
	 * from them.
	 */
	public static ImageFragment newInstance(String path, boolean pic) {
		ImageFragment fragment = new ImageFragment();
		Bundle args = new Bundle();
		args.putString("path", path);
		args.putBoolean("pic", pic);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_image, container, false);
		ImageView imageView = (ImageView) view.findViewById(R.id.image_show);
		String path = getArguments().getString("path");
		ImageLoader.getInstance().displayImage(getArguments().getBoolean("pic") ? path : "file://" + path, imageView);
		return view;
	}
}
