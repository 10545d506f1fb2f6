/*
 * Shows the message thread with one person, named by the toPersonName intent extra and identified
 * by toPersonId, and lets the user send and delete messages. Three tasks share one runTask and
 * notifyTaskCompleted pair: 1 loads a page of messages, 2 sends the typed text, and 3 deletes the
 * message at adapter position deleteId. A successful send or delete resets the page to 1 and
 * reloads, while pull-down fetches the next page and prepends it above the rows already loaded.
 * For every task, return code 2 shows a dialog and 998 calls reLogin.
 */
package com.cydatix.hzty.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.cydatix.hzty.R;
import com.cydatix.hzty.adapter.AbsBaseAdapter;
import com.cydatix.hzty.entity.request.CommonIDRequestEntity;
import com.cydatix.hzty.entity.request.UserMessageRequestEntity;
import com.cydatix.hzty.entity.response.Page;
import com.cydatix.hzty.entity.response.PersonEntity;
import com.cydatix.hzty.entity.response.ResponseEntity;
import com.cydatix.hzty.entity.response.UserMessageEntity;
import com.cydatix.hzty.util.ToastUtil;
import com.cydatix.hzty.util.Utils;
import com.cydatix.hzty.webapi.UserMessageWebapi;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class SendMessageActivity extends BaseActivity{

	/**
	 * Paging state read by runTask and replaced by each successful load response.
	 */
	private Page<UserMessageEntity> page;
	private PullToRefreshListView listView;
	private EditText msg_content;
	private TextView send_msg;
	/**
	 * Holds only the most recent page's results, not the whole thread.
	 */
	List<UserMessageEntity> list = new ArrayList<UserMessageEntity>();
	private sendMessageAdapter adapter;
	/**
	 * Adapter position of the message to delete, set by a row's delete button just before task 3
	 * starts.
	 */
	private int deleteId;
	private PersonEntity personEntity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sendmessage_list);
		//标题栏
		getTitleActionBar().getAppTopTitle().setText("给"+getIntent().getStringExtra("toPersonName")+"的消息");
		getTitleActionBar().setAppTitleLeftButton(R.drawable.icon_back, R.drawable.title_btn_selector, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		listView = (PullToRefreshListView) findViewById(R.id.listView1);
		msg_content = (EditText) findViewById(R.id.msg_content);
		send_msg = (TextView) findViewById(R.id.send_msg);
		send_msg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//是否有表情
				if (Utils.isContainEmoji(msg_content.getText().toString())) {
					ToastUtil.showToast(getApplicationContext(), "目前不支持表情功能");
				//是否有输入内容
				} else if (!TextUtils.isEmpty(msg_content.getText().toString())) {
					startTask(2,R.string.loading);

				} else {
					ToastUtil.showToast(getApplicationContext(), "请输入内容");
				}
			}
		});
		//设置刷新监听
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Only mode 1, pull-down, loads more: it asks for the next page while pageNum is
				// below totalPage, and any other pull just ends the refresh.
				if (listView.getCurrentMode2() == 1) {
					if (page.getPageNum() < page.getTotalPage()) {
						page.setPageNum(page.getNextPage());
						startTask(1, R.string.loading);
					} else {
						listView.onRefreshComplete();
						ToastUtil.showToast(getApplicationContext(), "已经没有啦");
					}
				} else {
					listView.onRefreshComplete();
				}

			}
		});
		page = new Page<UserMessageEntity>();
		// The adapter starts with no list; the first task 1 result fills it through updateALLData.
		adapter = new sendMessageAdapter(getApplicationContext(), null);
		listView.getRefreshableView().setAdapter(adapter);
		personEntity = getMyApplication().getUserView();
		//请求信息列表
		startTask(1,R.string.loading);
	}

	@Override
	protected ResponseEntity runTask(int taskId, ResponseEntity resp) {
		UserMessageWebapi msgApi = new UserMessageWebapi();
		UserMessageRequestEntity entity = new UserMessageRequestEntity(getApplicationContext());
		//请求信息列表
		if (taskId == 1) {
			entity.setMsgType(1);
			// If the toPersonId extra is missing, the receiver id falls back to 0.
			entity.setReceivePerId(getIntent().getLongExtra("toPersonId", 0));
			entity.setNumPerPage(page.getNumPerPage());
			entity.setPageNum(page.getPageNum());
			resp = msgApi.getUserMessageInfo(entity);
		}
		//发消息
		else if (taskId == 2) {
			entity.setMsgType(1);
			entity.setReceivePerId(getIntent().getLongExtra("toPersonId", 0));
			entity.setContent(msg_content.getText().toString());
			resp = msgApi.add(entity);

		}
		//删除消息
		else if (taskId == 3) {
			CommonIDRequestEntity req = new CommonIDRequestEntity(getApplicationContext());
			// deleteId is an adapter position, so the message id is read from the adapter's
			// current data.
			req.setId(adapter.getItem(deleteId).getId());
			resp = msgApi.delete(req);
		}
		return super.runTask(taskId, resp);
	}
	@Override
	protected void notifyTaskCompleted(int taskId, ResponseEntity resp) {
		//信息列表
		if (taskId == 1) {
			listView.onRefreshComplete();
			if (resp.getSuccess()) {
				page = resp.getPageData(UserMessageEntity.class);
				list = page.getResult();
				//加载首页,setSelection()到列表末尾
				if (page.getPageNum() == 1) {
					adapter.updateALLData(list);
					// On page 1, selecting row numPerPage scrolls toward the end of the first
					// batch.
					listView.getRefreshableView().setSelection(page.getNumPerPage());
				} else {
					//设置到列表首部
					adapter.addHeadData(list);
					//最后一页时, setSeletion到适当位置
					if (page.getPageNum() == page.getTotalPage()) {
						int mod = (int) (page.getTotalCount() % page.getNumPerPage());
						listView.getRefreshableView().setSelection(mod == 0 ? page.getNumPerPage():mod);
					} else {
						//发送列表底部
						listView.getRefreshableView().setSelection(page.getNumPerPage());
					}
				}
			} else if (resp.getReturnCode() == 2) {
				showDialogsForCompel(resp.getData());
			} else if (resp.getReturnCode() == 998) {
				reLogin();
			}
		}
		//发消息
		else if (taskId == 2) {
			if (resp.getSuccess()) {
				// After a send, the input is cleared and the thread reloads from page 1.
				page.setPageNum(1);
				msg_content.setText("");
				startTask(1,R.string.loading);
			} else if (resp.getReturnCode() == 2) {
				showDialogsForCompel(resp.getData());
			} else if (resp.getReturnCode() == 998) {
				reLogin();
			}
		}
		//删除消息
		else if (taskId == 3) {
			if (resp.getSuccess()) {
				ToastUtil.showToast(getApplicationContext(), "删除成功");
				// The thread reloads from page 1 so the list reflects the deletion.
				page.setPageNum(1);
				startTask(1,R.string.loading);
			} else if (resp.getReturnCode() == 2) {
				showDialogsForCompel(resp.getData());
			} else if (resp.getReturnCode() == 998) {
				reLogin();
			}
		}
		super.notifyTaskCompleted(taskId, resp);
	}
	/**
	 * Binds each message row: the sender's avatar and name, the content, the time, and a delete
	 * button shown only on the current user's own messages.
	 */
	private class sendMessageAdapter extends AbsBaseAdapter<UserMessageEntity> {

		//默认头像
		private DisplayImageOptions options = new DisplayImageOptions.Builder().showStubImage(R.drawable.icon_default_head_girl)
				.showImageForEmptyUri(R.drawable.icon_default_head_girl).showImageOnFail(R.drawable.icon_default_head_girl)
				.cacheInMemory(true).cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();

		protected sendMessageAdapter(Context context, List<UserMessageEntity> list) {
			super(context, list, R.layout.adapter_sendmassage);
		}

		@Override
		protected View newView(View convertView, UserMessageEntity t, int position) {
			// A recycled row carries its ViewHolder in its tag; a new row has none, so its views
			// are looked up once and stored there.
			ViewHolder viewHolder = (ViewHolder) convertView.getTag();
			if (viewHolder == null) {
				viewHolder = new ViewHolder();
				viewHolder.head = (ImageView) convertView.findViewById(R.id.msg_userhead);
				viewHolder.name = (TextView) convertView.findViewById(R.id.msg_username);
				viewHolder.content = (TextView) convertView.findViewById(R.id.msg_content);
				viewHolder.date = (TextView) convertView.findViewById(R.id.msg_date);
				viewHolder.delete = (TextView) convertView.findViewById(R.id.msg_delete);
				convertView.setTag(viewHolder);
			};
			//加载数据
			if (t.getSendPerson() != null) {
				// Without a head image URL, the avatar falls back by sex: 1 gets the boy icon and
				// any other value the girl icon.
				if (t.getSendPerson().getHeadImageUrl() != null) {
					ImageLoader.getInstance().displayImage(t.getSendPerson().getHeadImageUrl(), viewHolder.head,options);
				} else {
					if (t.getSendPerson().getSex() == 1) {
						viewHolder.head.setImageResource(R.drawable.icon_default_head_boy);
					} else {
						viewHolder.head.setImageResource(R.drawable.icon_default_head_girl);
					}
				}
					viewHolder.name.setText(t.getSendPerson().getName());
				// The current user's own messages show their nickname; other messages show the
				// sender's name.
				if (t.getSendPerson().getId() == personEntity.getId()) {
					viewHolder.name.setText(t.getSendPerson().getNickname());
				} else {
					viewHolder.name.setText(t.getSendPerson().getName());
				}
			} else {
				viewHolder.head.setImageResource(R.drawable.icon_default_head_girl);
				viewHolder.name.setText("");
			}

			viewHolder.content.setText(t.getContent());
			viewHolder.date.setText(t.getCreateTime());
			if (t.getSendPerson() != null) {
				//是否删除该信息
				if (getMyApplication().getUserView().getId() == t.getSendPerson().getId()) {
					viewHolder.delete.setVisibility(View.VISIBLE);
				} else {
					viewHolder.delete.setVisibility(View.GONE);
				}
			} else {
				viewHolder.delete.setVisibility(View.GONE);
			}

			//点击删除
			viewHolder.delete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					deleteId = position;
					startTask(3, R.string.loading);
				}
			});
			return convertView;
		}
	}

	/**
	 * Keeps the five row views on the row's tag so recycled rows skip findViewById.
	 */
	private class  ViewHolder {
		private ImageView head;
		private TextView name;
		private TextView content;
		private TextView date;
		private TextView delete;
	}

}
