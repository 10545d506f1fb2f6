/*
 * Lists the consultation records for one coach (questions with their replies) page by page, and
 * lets a coach reply to a question through a bottom popup. Task 1 fetches page pno. The scroll
 * listener bumps pno and starts task 1 when the footer comes to rest on screen, and
 * notifyTaskCompleted either replaces (page 1) or extends listData, rolling pno back after a
 * failed fetch. Task 2 sends the popup text as a reply to consultationid, and its success resets
 * pno to 1 and reloads. isLoading keeps list fetches from overlapping. listData is what the
 * adapter reads, so each change to it is followed by notifyDataSetChanged.
 */
package com.cydatix.hzty.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cydatix.hzty.R;
import com.cydatix.hzty.entity.request.CoachPageIDRequestEntity;
import com.cydatix.hzty.entity.request.CoachReplyEntity;
import com.cydatix.hzty.entity.request.CoachReplyRequestEntity;
import com.cydatix.hzty.entity.response.CoachConsultationEntity;
import com.cydatix.hzty.entity.response.Page;
import com.cydatix.hzty.entity.response.PersonEntity;
import com.cydatix.hzty.entity.response.ResponseEntity;
import com.cydatix.hzty.util.TimeUtils;
import com.cydatix.hzty.util.ToastUtil;
import com.cydatix.hzty.webapi.CoachCosultTwoPointOneWebApi;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class CoachReqRecordActivity extends BaseActivity {

	private ListView listView;
	private ListViewAdapter adapter;
	/**
	 * Holds the records of the most recently fetched page; reassigned on each successful fetch.
	 */
	private List<CoachConsultationEntity> coachConsultationEntities;
	private List<CoachConsultationEntity> listData;
	private Page<CoachConsultationEntity> page;
	private ProgressBar loadPb;
	private TextView nextPagetv;
	private int pno = 1; // current page number
	private boolean isLoading = false; // a list page request is in flight
	/**
	 * Sent with every page request and passed to the question screen; stays 0 when the intent
	 * lacks it.
	 */
	private long coachid = 0;
	private DisplayImageOptions options;
	/**
	 * true (the default) shows the ask button in the title bar and hides the per-row reply links;
	 * false hides the ask button and shows the reply links.
	 */
	private boolean isOther = true;
	private View popview; // reply popup
	private PopupWindow popupWindow; // reply popup
	private Button popbtn; // reply popup
	private EditText popet; // reply popup
	/**
	 * Record id that the next task 2 reply targets, set when a row's reply link is tapped.
	 */
	private long consultationid = 0;

	/**
	 * Position of the row whose reply link was last tapped; -1 before any tap.
	 */
	private int curposition = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_coachreqrecord);
		getTitleActionBar().setAppTitleLeftButton(R.drawable.icon_back,
				R.drawable.title_btn_selector, new OnClickListener() {

					@Override
					public void onClick(View v) {
						finish();
					}
				});
		getTitleActionBar().getAppTopTitle().setText("咨询记录");
		// The hasExtra guard keeps the default true when the caller does not pass the flag.
		if (getIntent().hasExtra("isOther")) {
			isOther = getIntent().getBooleanExtra("isOther", true);
		}
		if (getIntent().hasExtra("coachid")) {
			coachid = getIntent().getLongExtra("coachid", 0);
		}
		if (isOther) {
			getTitleActionBar().setAppTitleRightButton1("提问",
					R.drawable.title_btn_selector, new OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent intent = new Intent(
									CoachReqRecordActivity.this,
									CoachReqActivity.class);
							intent.putExtra("coachid", coachid);
							// The question screen is started for a result; onActivityResult
							// switches on the result code 1 it returns.
							startActivityForResult(intent, 1);
						}
					});
		}
		listView = (ListView) findViewById(R.id.lv_coach_req_record);
		coachConsultationEntities = new ArrayList<CoachConsultationEntity>();
		listData = new ArrayList<CoachConsultationEntity>();
		page = new Page<CoachConsultationEntity>();
		adapter = new ListViewAdapter();
		View footView = getLayoutInflater().inflate(
				R.layout.listview_footview, null);
		loadPb = (ProgressBar) footView.findViewById(R.id.pb_list_footview);
		nextPagetv = (TextView) footView.findViewById(R.id.tv_list_nextpage);
		// The footer is added before setAdapter, which older Android versions require for ListView
		// footers.
		listView.addFooterView(footView);
		listView.setAdapter(adapter);
		listView.setOnScrollListener(new OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
					// The footer is the last row, so a last visible position of getCount() - 1
					// means the footer is on screen. An idle stop there advances pno and fetches
					// the next page unless a page is still loading.
					if (!isLoading
							&& view.getLastVisiblePosition() == view.getCount() - 1) {
						// isLoading is set before the task starts so that further idle events at
						// the footer do not queue a second fetch.
						isLoading = true;
						pno = pno + 1;
						startTask(1);
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}
		});
		// Stub, empty-URI and failure images are all the girl default head.
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.icon_default_head_girl)
				.showImageForEmptyUri(R.drawable.icon_default_head_girl)
				.showImageOnFail(R.drawable.icon_default_head_girl)
				.cacheInMemory(true).cacheOnDisc(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		// The first page loads right away with pno still 1; isLoading blocks a scroll-triggered
		// fetch meanwhile.
		isLoading = true;
		startTask(1);

		initPop();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (resultCode) {
		case 1:
			// A returned record is inserted at index 0, so the new question shows first without a
			// refetch.
			if (data != null) {
				CoachConsultationEntity coachConsultationEntity = (CoachConsultationEntity) data
						.getSerializableExtra("coachConsultationEntity");
				listData.add(0, coachConsultationEntity);
				adapter.notifyDataSetChanged();
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected ResponseEntity runTask(int taskID, ResponseEntity resp) {
		CoachCosultTwoPointOneWebApi coachCosultTwoPointOneWebApi = new CoachCosultTwoPointOneWebApi();
		switch (taskID) {
		case 1:
			CoachPageIDRequestEntity coachPageIDRequestEntity = new CoachPageIDRequestEntity(
					this);
			coachPageIDRequestEntity.setId(coachid);
			// pno is 1-based: page 1 is the first request and the value a reply resets to.
			coachPageIDRequestEntity.setPageNum(pno);
			resp = coachCosultTwoPointOneWebApi
					.fetchConsultRecordList(coachPageIDRequestEntity);
			break;
		case 2:// reply
			CoachReplyRequestEntity coachReplyRequestEntity = new CoachReplyRequestEntity(
					this);
			coachReplyRequestEntity.setConsultationId(consultationid);
			// The reply text is read from the popup when the task runs, with surrounding
			// whitespace trimmed.
			coachReplyRequestEntity.setReplyContent(popet.getText().toString()
					.trim());
			resp = coachCosultTwoPointOneWebApi
					.replyQuestion(coachReplyRequestEntity);
			break;

		default:
			break;
		}
		return super.runTask(taskID, resp);
	};

	@Override
	protected void notifyTaskCompleted(int taskID, ResponseEntity resp) {
		super.notifyTaskCompleted(taskID, resp);
		switch (taskID) {
		case 1:
			isLoading = false;
			// Example: a footer stop moves pno from 2 to 3; if that fetch fails, pno returns to 2,
			// so the next stop asks for page 3 again. Page 1 is never lowered to 0.
			if ((resp == null || !resp.getSuccess()) && pno > 1) {
				pno = pno - 1;
			}
			if (resp != null && resp.getSuccess()) {
				page = resp.getPageData(CoachConsultationEntity.class);
				if (page != null) {
					coachConsultationEntities = page.getResult();
					if (coachConsultationEntities != null
							&& coachConsultationEntities.size() > 0) {
						// Page 1 replaces the list. If it holds fewer items than the page size
						// (say 7 of 10), there is no further page, so the footer's spinner and
						// text are hidden.
						if (pno == 1) {
							listData.clear();
							listData = coachConsultationEntities;
							adapter.notifyDataSetChanged();
							if (listData.size() < page.getNumPerPage()) {
								loadPb.setVisibility(View.GONE);
								nextPagetv.setVisibility(View.GONE);
							}
						} else {
							// Later pages are appended after the rows already shown.
							listData.addAll(coachConsultationEntities);
							adapter.notifyDataSetChanged();
						}
					} else {
						// An empty page 1 hides the whole footer. An empty later page keeps the
						// footer text but changes it to an end-of-list message and hides the
						// spinner. pno keeps that page number either way.
						if (pno == 1) {
							loadPb.setVisibility(View.GONE);
							nextPagetv.setVisibility(View.GONE);
						} else {
							nextPagetv.setText("已经是加载完了");
							loadPb.setVisibility(View.GONE);
						}
					}
				}
			} else if (resp != null) {
				// Failed responses branch on the return code: 2 passes the response data to
				// showDialogsForCompel, 998 calls reLogin, and 5001 hides the footer. Other codes
				// leave the screen unchanged.
				if (resp.getReturnCode() == 2) {
					showDialogsForCompel(resp.getData());
				} else if (resp.getReturnCode() == 998) {
					reLogin();
				} else if (resp.getReturnCode() == 5001) {
					loadPb.setVisibility(View.GONE);
					nextPagetv.setVisibility(View.GONE);
				}
			}
			break;
		case 2:
			if (resp != null) {
				if (resp.getSuccess()) {
					// 回复后重新加载第一页，列表显示新回复
					pno = 1;
					// Marks a fetch as running so that a scroll to the footer cannot start a
					// second list request alongside this reload.
					isLoading = true;
					startTask(1);
				}
			}
			break;
		default:
			break;
		}
	}

	private class ListViewAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return listData.size();
		}

		@Override
		public Object getItem(int position) {
			return listData.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Row ids are simply positions in listData.
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder = null;
			// A new row inflates its layout once and caches the child views in a ViewHolder tag. A
			// recycled row reuses them.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = getLayoutInflater().inflate(
						R.layout.list_item_reqrecord, null);
				holder.headIv = (ImageView) convertView
						.findViewById(R.id.iv_reqrecord_headimg);
				holder.nameTv = (TextView) convertView
						.findViewById(R.id.tv_reqrecord_name);
				holder.dateTv = (TextView) convertView
						.findViewById(R.id.tv_reqrecord_date);
				holder.contentTv = (TextView) convertView
						.findViewById(R.id.tv_reqrecord_content);
				holder.replayll = (LinearLayout) convertView
						.findViewById(R.id.ll_reqrecord_replay);
				holder.commenttv = (TextView) convertView
						.findViewById(R.id.coach_reqrecord_comment);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			CoachConsultationEntity coachConsultationEntity = listData
					.get(position);
			PersonEntity askPersonEntity = coachConsultationEntity
					.getPersonEntity();
			// The asker comes from the record itself and the replier from the record's coach
			// entity.
			PersonEntity replyPersonEntity = coachConsultationEntity
					.getCoachEntity().getPersonEntity();
			// With no head URL the default head is chosen by sex (1 gives the boy image, anything
			// else the girl image). Otherwise the image is loaded with the shared options.
			if (askPersonEntity.getHeadImageUrl() != null) {
				ImageLoader.getInstance().displayImage(
						askPersonEntity.getHeadImageUrl(), holder.headIv,
						options);
			} else {
				if (askPersonEntity.getSex() == 1) {
					holder.headIv.setImageResource(R.drawable.icon_default_head_boy);
				} else {
					holder.headIv.setImageResource(R.drawable.icon_default_head_girl);
				}
			}
			holder.nameTv.setText(askPersonEntity.getNickname());
			holder.dateTv.setText(TimeUtils.toTimes(coachConsultationEntity
					.getAskTime()));
			holder.contentTv.setText(coachConsultationEntity.getQuestion());
			List<CoachReplyEntity> coachReplyEntities = coachConsultationEntity
					.getcReplyEntities();
			if (coachReplyEntities != null && coachReplyEntities.size() > 0) {
				holder.replayll.setVisibility(View.VISIBLE);
				// Recycled rows still hold the reply views of the record they showed before, so
				// they are cleared before this record's replies are added; otherwise replies would
				// pile up.
				holder.replayll.removeAllViews();
				for (int i = 0; i < coachReplyEntities.size(); i++) {
					View view = getLayoutInflater().inflate(
							R.layout.include_reqrecord, null);
					ImageView comheadIv = (ImageView) view
							.findViewById(R.id.iv_reqrecord_comment_headimg);
					TextView comNickTv = (TextView) view
							.findViewById(R.id.tv_reqrecord_comment_name);
					TextView comcontenttv = (TextView) view
							.findViewById(R.id.tv_reqrecord_comment_content);
					comcontenttv.setText(coachReplyEntities.get(i)
							.getReplyContent());
					comNickTv.setText(coachReplyEntities.get(i)
							.getCreatePerson().getName());
					if (coachReplyEntities.get(i).getCreatePerson()
							.getHeadImageUrl() != null) {
						ImageLoader.getInstance().displayImage(
								coachReplyEntities.get(i).getCreatePerson()
										.getHeadImageUrl(), comheadIv, options);
					} else {
						if (coachReplyEntities.get(i)
								.getCreatePerson().getSex() == 1) {
							comheadIv
									.setImageResource(R.drawable.icon_default_head_boy);
						} else {
							comheadIv
									.setImageResource(R.drawable.icon_default_head_girl);
						}
					}
					holder.replayll.addView(view);
				}
			} else {
				// Rows without replies hide the reply container, so a recycled row does not show
				// another record's replies.
				holder.replayll.setVisibility(View.GONE);
			}
			if (isOther) {
				holder.commenttv.setVisibility(View.GONE);
			} else {
				holder.commenttv.setVisibility(View.VISIBLE);
				// The listener is rebound on every bind so that it captures this row's current
				// position, not the position the recycled view first had.
				holder.commenttv.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// Tapping stores the target record id for task 2 and opens the reply popup
						// at the bottom of the screen.
						consultationid = listData.get(position).getId();
						curposition = position;
						popupWindow.showAtLocation(popview, Gravity.BOTTOM, 0,
								0);
					}
				});
			}
			return convertView;
		}

		private class ViewHolder {
			private ImageView headIv;
			private TextView nameTv;
			private TextView dateTv;
			private TextView contentTv;
			private LinearLayout replayll;
			private TextView commenttv;
		}
	}

	private void initPop() {// reply popup

		// The popup spans the full width, and its height wraps the input field and button.
		popupWindow = new PopupWindow(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		popview = LayoutInflater.from(this).inflate(R.layout.pop_common, null);
		popupWindow.setContentView(popview);
		popet = (EditText) popview.findViewById(R.id.et_comment);
		popbtn = (Button) popview.findViewById(R.id.btn_comment);
		popbtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Empty input only shows a toast and keeps the popup open. Otherwise the popup
				// closes and task 2 sends the reply.
				if (popet.getText().toString().equals("")) {
					ToastUtil.showToast(CoachReqRecordActivity.this, "写点内容吧");
				} else {
					popupWindow.dismiss();
					startTask(2, R.string.loading);

				}
			}
		});
		// Focusable lets the popup's EditText take keyboard input; the background drawable lets
		// taps outside dismiss the popup on older Android versions.
		popupWindow.setFocusable(true);
		popupWindow.setAnimationStyle(R.style.AnimBottom); // slide-up animation
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		popupWindow.setBackgroundDrawable(dw);
		// Requesting the input method and resizing for it keep the popup above the soft keyboard
		// while the user types.
		popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
		popupWindow
				.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
	}
}
