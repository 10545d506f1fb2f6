/*
 * Shows the signed-in user's message center as a pull-to-refresh list that is filled page by page
 * from the server. onCreate builds the list, requests the first page and clears the user's stored
 * new-message count. Pulls and returns from the reply screen adjust the shared page object and
 * start task 1 again. runTask turns page's pageNum and numPerPage into a request, and
 * notifyTaskCompleted stores the returned page and either replaces or extends the adapter's rows.
 * Tapping a row opens SendMessageActivity for that row's sender.
 */
package com.cydatix.hzty.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.cydatix.hzty.R;
import com.cydatix.hzty.adapter.AbsBaseAdapter;
import com.cydatix.hzty.db.DBHelper;
import com.cydatix.hzty.entity.JPushNewMessageEntity;
import com.cydatix.hzty.entity.request.UserMessageRequestEntity;
import com.cydatix.hzty.entity.response.Page;
import com.cydatix.hzty.entity.response.PersonEntity;
import com.cydatix.hzty.entity.response.ResponseEntity;
import com.cydatix.hzty.entity.response.UserMessageCenterEntity;
import com.cydatix.hzty.view.CircleImageView;
import com.cydatix.hzty.webapi.UserMessageWebapi;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>Title: MyMessageListActivity.java</p>
 *
 * <p>Description: 个人消息中心</p>
 *
 */
public class MyMessageListActivity extends BaseActivity {

	private PullToRefreshListView mListView;

	/**
	 * Holds only the rows of the last page received, not everything on screen.
	 */
	private List<UserMessageCenterEntity> list = new ArrayList<UserMessageCenterEntity>();

	/**
	 * Paging state read by onRefresh and runTask; it is created in onCreate and replaced by the
	 * server's page after each successful load.
	 */
	private Page<UserMessageCenterEntity> page;

	private MyMessageListAdapter adapter;
	private DBHelper dbHelper;
	private PersonEntity personEntity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mymessage_list);
		getTitleActionBar().setAppTitleLeftButton(R.drawable.icon_back,
				R.drawable.title_btn_selector, new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						finish();
					}
				});
		getTitleActionBar().setAppTopTitle("消息中心");

		mListView = (PullToRefreshListView) findViewById(R.id.listView1);

		// The adapter starts with a null list; rows arrive only through updateALLData or
		// addMoreData in notifyTaskCompleted.
		adapter = new MyMessageListAdapter(getApplicationContext(), null);
		mListView.getRefreshableView().setAdapter(adapter);

		mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {

			@Override
			public void onRefresh() {
				// Mode 1 is the pull-down branch and restarts from page 1. Otherwise more rows are
				// requested only while pageNum is below totalPage: page 2 of 3 loads
				// getNextPage(), while page 3 of 3 just calls onRefreshComplete so the loading
				// indicator does not stay up.
				if (mListView.getCurrentMode2() == 1) {
					page.setPageNum(1);
					// 下来刷新。
					startTask(1, R.string.loading);
				} else {
					if (page.getPageNum() < page.getTotalPage()) {
						page.setPageNum(page.getNextPage());
						// 上拉加载更多
						startTask(1, R.string.loading);
					} else {
						mListView.onRefreshComplete();
					}
				}
			}
		});

		mListView.getRefreshableView().setOnItemClickListener(
				new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						Intent intent = new Intent();
						intent.setClass(getApplicationContext(),
								SendMessageActivity.class);
						// The click position is one ahead of the adapter index, so position 1
						// reads adapter item 0.
						intent.putExtra("toPersonName", adapter.getItem(position - 1).getSimplePersonEntity().getName());
						intent.putExtra("toPersonId", adapter.getItem(position - 1).getSimplePersonEntity().getId());
						// Request code 100 is the one onActivityResult checks to reload the list
						// after the message screen closes.
						startActivityForResult(intent, 100);
					}
				});

		// page must exist before startTask, because runTask reads its pageNum and numPerPage.
		page = new Page<UserMessageCenterEntity>();
		startTask(1, R.string.loading);

		dbHelper = new DBHelper(this);
		personEntity = getMyApplication().getUserView();
		// Sets the stored new-message count for this user to zero; when no record exists nothing
		// is written.
		JPushNewMessageEntity JPushMesssage = dbHelper.getJPushNewMessageEntityByDB(personEntity.getId());
		if(null!=JPushMesssage){
			JPushMesssage.setMessageCount(0);
			dbHelper.updateJPushNewMessageEntity(JPushMesssage);
		}

	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any return from the message screen, whatever its resultCode, reloads from page 1, which
		// replaces the rows rather than appending.
		if(requestCode == 100){
			page.setPageNum(1);
			startTask(1, R.string.loading);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	protected ResponseEntity runTask(int taskId, ResponseEntity resp) {
		UserMessageWebapi msgApi = new UserMessageWebapi();
		if (taskId == 1) {
			UserMessageRequestEntity entity = new UserMessageRequestEntity(
					getApplicationContext());
			// Message type 1 is always requested; paging values come from the current page object.
			entity.setMsgType(1);
			entity.setNumPerPage(page.getNumPerPage());
			entity.setPageNum(page.getPageNum());

			resp = msgApi.getUserMessageCenter(entity);
		}
		return super.runTask(taskId, resp);
	}

	@Override
	protected void notifyTaskCompleted(int taskId, ResponseEntity resp) {
		if (taskId == 1) {
			// The refresh indicator is stopped before the success check, so it also stops when the
			// request fails.
			mListView.onRefreshComplete();
			if (resp.getSuccess()) {

				// page is replaced by the server's page, so the next pull-up uses the returned
				// pageNum and totalPage. Page 1 replaces the rows, and later pages are appended
				// to the rows already shown.
				page = resp.getPageData(UserMessageCenterEntity.class);
				list = page.getResult();
				// 刷新列表
				if (page.getPageNum() == 1) {
					adapter.updateALLData(list);
				} else {
					adapter.addMoreData(list);
				}
			} else {
				// Of the failure codes, only 2 (a dialog with the response data) and 998 (reLogin)
				// are handled; any other failure leaves the list as it was.
				if (resp.getReturnCode() == 2) {
					showDialogsForCompel(resp.getData());
				} else if (resp.getReturnCode() == 998) {
					reLogin();
				}
			}

		}
		super.notifyTaskCompleted(taskId, resp);
	}

	/**
	 * <p>
	 * Title: MyMessageListAdapter.java
	 * </p>
	 * <p>
	 * Description:适配器
	 * </p>
	 * 
	 */
	private class MyMessageListAdapter extends
			AbsBaseAdapter<UserMessageCenterEntity> {
		private DisplayImageOptions options;

		public MyMessageListAdapter(Context context, List<UserMessageCenterEntity> list) {
			super(context, list, R.layout.list_my_message);
			// One default head image covers loading, an empty URL and a failed load; RGB_565 uses
			// two bytes per pixel instead of four.
			options = new DisplayImageOptions.Builder()
					.showStubImage(R.drawable.icon_default_head_girl)
					.showImageForEmptyUri(R.drawable.icon_default_head_girl)
					.showImageOnFail(R.drawable.icon_default_head_girl)
					.cacheInMemory(true).cacheOnDisk(true)
					.bitmapConfig(Bitmap.Config.RGB_565).build();
		}

		@Override
		protected View newView(View convertView, UserMessageCenterEntity item,
				int position) {
			// convertView is reused across rows, so the ViewHolder kept in its tag saves repeated
			// findViewById calls; a view without a tag gets a new holder here.
			ViewHolder viewHolder = (ViewHolder) convertView.getTag();
			if (viewHolder == null) {
				viewHolder = new ViewHolder();
				viewHolder.mImageView = (CircleImageView) convertView
						.findViewById(R.id.msg_head);
				viewHolder.mTv = (TextView) convertView
						.findViewById(R.id.msg_name);
				convertView.setTag(viewHolder);

			}

			String nickname = item.getSimplePersonEntity().getNickname();
			String remark = item.getSimplePersonEntity().getRemark();
			// The remark wins over the nickname when it is non-null and non-empty; for example, a
			// null remark with nickname "abc" gives "abc的消息".
			if(remark == null || remark.equals("")){
				viewHolder.mTv.setText(nickname + "的消息");
			}else{
				viewHolder.mTv.setText(remark + "的消息");
			}
			
			// A null URL skips the loader and picks a local icon by sex, where 1 gets the boy icon
			// and any other value the girl icon; an empty but non-null URL still goes to the
			// loader, which shows the empty-URI image.
			if (item.getSimplePersonEntity().getHeadImageUrl() != null) {
				ImageLoader.getInstance().displayImage(
						item.getSimplePersonEntity().getHeadImageUrl(),
						viewHolder.mImageView, options);
			} else {
				if (item.getSimplePersonEntity().getSex() == 1) {
					viewHolder.mImageView
							.setImageResource(R.drawable.icon_default_head_boy);
				} else {
					viewHolder.mImageView
							.setImageResource(R.drawable.icon_default_head_girl);
				}
			}

			return convertView;
		}

		public class ViewHolder {

			private CircleImageView mImageView;
			private TextView mTv;

		}

	}
}
