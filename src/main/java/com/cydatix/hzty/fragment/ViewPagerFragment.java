/*
 * Pages through images with a row of dots in one of two modes. In pic mode the paths come from the
 * arguments, are prefixed with the server path and have no delete button. In edit mode the pages
 * are built from listimg; setImage appends a path and its page, and the delete button removes the
 * selected page. When autoScroll is set, onStart schedules a task that asks the handler every 5
 * seconds to move to the next page, and onStop shuts that task down. setviewPagerView rebuilds the
 * dots and the delete button after each change.
 */
package com.cydatix.hzty.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cydatix.hzty.R;
import com.cydatix.hzty.adapter.MyFragmentPagerAdapter;
import com.cydatix.hzty.util.FileManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class ViewPagerFragment extends BaseFragments implements  View.OnClickListener{
	private ViewPager viewPager;
	private ViewGroup group;
	/**
	 * One dot per page; onPageSelected and ScrollTask use its length as the page count.
	 */
	private ImageView[] dots;
	private ArrayList<Fragment> fragmentsList;
	private ScheduledExecutorService scheduledExecutorService;
	private String[] images;// 图片路径
	/**
	 * A path waiting to become a page in setviewPagerView; it is set back to "" afterwards so a
	 * later rebuild does not add it again.
	 */
	String image ="";
	/**
	 * Page shown first, and the dot lit first in pic mode.
	 */
	private int index = 0;// 默认显示某个图片
	private boolean pic = false;// 是否是图片.
	private MyFragmentPagerAdapter pagerAdapter;
	/**
	 * Paths in edit mode; empty strings are skipped when pages are built.
	 */
	public List<String> listimg = new ArrayList<String>();// 已添加的图片路径集合
	/**
	 * Set by onPageSelected; the delete button removes this position from both lists.
	 */
	private int selectPostion = 0;
	private boolean autoScroll = false;// 是否自动滚屏
	private ImageView imageDel;
	public void setPic(boolean pic) {
		this.pic = pic;
	}
	public void setIndex(int index) {
		this.index = index;
	}
	public void setAutoScroll(boolean autoScroll) {
		this.autoScroll = autoScroll;
	}
	/**
	 * Removes empty paths from listimg in place, stepping i back to recheck the entry that shifted
	 * into it. For example, ["a","","","b"] loses both blanks and leaves ["a","b"].
	 */
	public String[] getImagesPath() {
		for (int i = 0; i < listimg.size(); i++) {
			if(listimg.get(i).equals("")){
				listimg.remove(i);
				i--;
			}
		}
		return listimg.toArray(new String[listimg.size()]);
	}
	
	public static ViewPagerFragment newInstance(String[] images){
		ViewPagerFragment fragment = new ViewPagerFragment();
		Bundle args = new Bundle();
		args.putStringArray("images", images);
		fragment.setArguments(args);
		return fragment;
	}
	/**
	 * Carries no "images" entry, so it suits edit mode, where images is never read.
	 */
	public static ViewPagerFragment newInstance(){
		ViewPagerFragment fragment = new ViewPagerFragment();
		Bundle args = new Bundle();
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * 创建
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		images = getArguments().getStringArray("images");
		// Reads "autoScroll" from the arguments and keeps any earlier setAutoScroll value if
		// absent.
		autoScroll = getArguments().getBoolean("autoScroll", autoScroll);
	}

	/**
	 * 创建
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		View view = inflater.inflate(R.layout.fragment_viewpager, null);
		imageDel = (ImageView) view.findViewById(R.id.imageDel);
		viewPager = (ViewPager) view.findViewById(R.id.viewpager);
		group = (ViewGroup) view.findViewById(R.id.viewGroup);
		fragmentsList = new ArrayList<Fragment>();
		// Pic mode shows the given server images without a delete button. Otherwise the pager
		// shows the paths already in listimg and images are added with setImage.
		if (pic) {// 判断是否显示图片
			// Pic mode reads images.length, so it needs the instance made with an image array.
			for (int i = 0; i < images.length; i++) {
				ImageFragment fragment = ImageFragment.newInstance(FileManager.getAppServerPath()+images[i],
						pic);
				fragmentsList.add(fragment);
			}
			imageDel.setVisibility(View.GONE);
			
			dots = new ImageView[fragmentsList.size()];
			// A limit equal to the page count keeps every page loaded.
			viewPager.setOffscreenPageLimit(fragmentsList.size());
			viewPager.setAdapter(new MyFragmentPagerAdapter(
					getFragmentManager(), fragmentsList));
			viewPager.setCurrentItem(index);
			viewPager
					.setOnPageChangeListener(new MyOnPageChangeListener());

			for (int i = 0; i < fragmentsList.size(); i++) {
				ImageView imageView = new ImageView(getActivity());
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				lp.setMargins(5, 0, 5, 0);
				imageView.setLayoutParams(lp);
				dots[i] = imageView;
				if (i == index) {
					dots[i].setBackgroundResource(R.drawable.page_on);
				} else {
					dots[i].setBackgroundResource(R.drawable.page_off);
				}
				group.addView(dots[i]);
			}
			// With zero or one image the dot row is hidden.
			if(images.length<=1){
				group.setVisibility(View.GONE);
			}else{
				group.setVisibility(View.VISIBLE);
			}
		} else {
			for (int i = 0; i < listimg.size(); i++) {
				if(!listimg.get(i).equals("")){
					fragmentsList.add(ImageFragment.newInstance(listimg.get(i), pic));
				}
			}
			// Cleared so that setviewPagerView below adds no extra page beyond those built from
			// listimg.
			image = "";
			pagerAdapter = new MyFragmentPagerAdapter(
					getFragmentManager(), fragmentsList);
			viewPager.setCurrentItem(index);
			viewPager
					.setOnPageChangeListener(new MyOnPageChangeListener());
			viewPager.setOffscreenPageLimit(fragmentsList.size());
			viewPager.setAdapter(pagerAdapter);
			imageDel.setOnClickListener(this);
			setviewPagerView();
		}

		
		return view;
	}
	/**
	 * Needs the edit-mode onCreateView to have run first, since it uses pagerAdapter.
	 * setviewPagerView turns the stored path into a new page.
	 */
	public void setImage(String imagePath){
		this.image = imagePath;
		listimg.add(image);
		pagerAdapter.notifyDataSetChanged();
		setviewPagerView();
	}
	public void setviewPagerView(){
		if(!image.equals("")){
			ImageFragment fragment = ImageFragment.newInstance(image,
					pic);
			fragmentsList.add(fragment);
		}
		pagerAdapter.notifyDataSetChanged();
		if(fragmentsList.size()==0){
			imageDel.setVisibility(View.GONE);
		}else{
			imageDel.setVisibility(View.VISIBLE);
		}
		// The dot row is rebuilt from scratch, and the pager's current item is the one lit.
		dots = new ImageView[fragmentsList.size()];
		group.removeAllViews();
		for (int i = 0; i < fragmentsList.size(); i++) {
			ImageView imageView = new ImageView(getActivity());
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			lp.setMargins(5, 0, 5, 0);
			imageView.setLayoutParams(lp);
			dots[i] = imageView;
			if (i == viewPager.getCurrentItem()) {
				dots[i].setBackgroundResource(R.drawable.page_on);
			} else {
				dots[i].setBackgroundResource(R.drawable.page_off);
			}
			group.addView(dots[i]);
			
		}
		// The row is shown only while listimg holds more than one path.
		if(listimg.size()<=1){
			group.setVisibility(View.GONE);
		}else{
			group.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onStart() {
		if (autoScroll) {
			// A new executor is made on each start, and its first tick comes after 5 seconds.
			scheduledExecutorService = Executors
					.newSingleThreadScheduledExecutor();
			scheduledExecutorService.scheduleAtFixedRate(new ScrollTask(), 5,
					5, TimeUnit.SECONDS);
		}
		super.onStart();
	}

	@Override
	public void onStop() {
		if (autoScroll) {
			// Shutting down stops the ticks; onStart makes a fresh executor next time.
			scheduledExecutorService.shutdown();
		}
		super.onStop();
	}

	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int position) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
			// Records the page for delete, then lights its dot and turns every other dot off.
			selectPostion = position;
			for (int i = 0; i < dots.length; i++) {
				dots[position].setBackgroundResource(R.drawable.page_on);
				if (position != i) {
					dots[i].setBackgroundResource(R.drawable.page_off);
				}
			}
		}
	}

	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				// What 1 comes from ScrollTask, and arg1 holds the target page.
				viewPager.setCurrentItem(msg.arg1);
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	private class ScrollTask implements Runnable {
		public void run() {
			synchronized (viewPager) {
				int count = dots.length;
				// With no dots there is no page to move to, and the modulo below would divide by
				// zero.
				if (count == 0) {
					return;
				}
				Message message = handler.obtainMessage();
				message.what = 1;
				// Wraps to the first page; for example, with 3 pages, page 2 goes to (2+1)%3 = 0.
				message.arg1 = (viewPager.getCurrentItem() + 1) % count;
				message.sendToTarget();
			}
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.imageDel:
			if(fragmentsList.size()!=0){
				// Removes the page and its path. Empty paths are dropped first so listimg lines up
				// with the pages.
				fragmentsList.remove(selectPostion);
				// Empty paths are dropped before the index removal so that selectPostion points at
				// the same entry in both lists.
				getImagesPath();
				listimg.remove(selectPostion);
				pagerAdapter.notifyDataSetChanged();
				// Cleared so the rebuild only refreshes the dots and the button and adds no page.
				image = "";
				setviewPagerView();
			}
			if(fragmentsList.size()==0){
				imageDel.setVisibility(View.GONE);
			}
			break;
		}
	}
}
