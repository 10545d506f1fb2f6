/*
 * Generic list adapter base that keeps its own list of items and lets subclasses fill one row view
 * per item. The data methods change that list and then call notifyDataSetChanged. getView reuses
 * or inflates a row from layoutResID and passes it, the item and the position to the subclass's
 * newView. The four-argument constructor also creates an ImageFetcher and hooks it to the list
 * view's scrolling.
 */
package com.cydatix.hzty.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.cydatix.hzty.bitmapfun.ImageFetcher;

import java.util.ArrayList;
import java.util.List;

public abstract class AbsBaseAdapter<T> extends BaseAdapter {
	protected List<T> listData;
	protected LayoutInflater inflater;
	protected int layoutResID;
	/**
	 * Stays null after the three-argument constructor unless a subclass assigns it itself.
	 */
	protected ImageFetcher mImageFetcher;

	protected AbsBaseAdapter(Context context, List<T> list, int layoutResID) {
		// A null list becomes empty, and the items are copied into a new ArrayList, so later
		// changes to the caller's list do not reach the adapter.
		final List<T> mList = (list == null ? new ArrayList<T>() : list);
		inflater = LayoutInflater.from(context);
		listData = new ArrayList<T>();
		listData.addAll(mList);
		this.layoutResID = layoutResID;
	}
	
	protected AbsBaseAdapter(Context context, List<T> list, int layoutResID,AbsListView listview) {
		final List<T> mList = (list == null ? new ArrayList<T>() : list);
		inflater = LayoutInflater.from(context);
		listData = new ArrayList<T>();
		listData.addAll(mList);
		this.layoutResID = layoutResID;
		mImageFetcher = new ImageFetcher(context, null);
		// Takes the list view's single scroll listener slot, so listview must not be null.
		listview.setOnScrollListener(new ScrollListViewListener(mImageFetcher));
		
		
	}

	/**
	 * 添加数据，添加到尾部
	 * 
	 * @param list
	 */
	public void addMoreData(List<T> list) {
		if (list == null || list.size() < 1) {
			return;
		}
		listData.addAll(list);
		notifyDataSetChanged();
	}
	public void updateALLData(List<T> list) {
		// Only null is ignored here: an empty list clears every item.
		if (list == null ) {
			return;
		}
		listData.clear();
		listData.addAll(list);
		notifyDataSetChanged();
	}

	/**
	 * 添加数据，添加到头部
	 * 
	 * @param list
	 */
	public void addHeadData(List<T> list) {
		if (list == null || list.size() < 1) {
			return;
		}
		if (listData == null) {
			listData = new ArrayList<T>();
		}
		listData.addAll(0, list);
		notifyDataSetChanged();
	}

	/**
	 * 清空数据
	 */
	public void clearDate() {
		if (listData == null) {
			listData = new ArrayList<T>();
		}
		listData.clear();
		notifyDataSetChanged();
	}

	/**
	 * Returns the live internal list, so edits made through it need a notifyDataSetChanged call to
	 * show.
	 */
	public List<T> getList() {
		return listData;
	}

	@Override
	public int getCount() {
		return (listData == null ? 0 : listData.size());
	}

	@Override
	public T getItem(int position) {
		return listData.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position, so an item's id shifts when items are added at the head.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row keeps what it showed before, so newView must set every field it uses.
		final View view = (convertView == null ? inflater.inflate(layoutResID,
				null) : convertView);
		final T obj = (listData == null || listData.size() < 1 ? null
				: listData.get(position));
		return newView(view, obj, position);
	}

	/**
	 * @param view
	 *            条目里的视图
	 * @param t
	 *            传递过来的泛型实例
	 * @param position
	 *            条目的索引
	 */
	protected abstract View newView(View view, T t, int position);

}
