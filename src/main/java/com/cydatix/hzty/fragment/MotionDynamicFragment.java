/*
 * Shows a paged feed of posts in a list under a parallax tab header, three posts per request, and
 * loads the next page when the list is scrolled to its end. Network work goes through the base
 * class's startTask, runTask and notifyTaskCompleted cycle, with task id 0 for a page load, 1 for
 * a comment or reply and 2 for a praise. Row click handlers set dyitemid, commentitemid and
 * currentPosition before starting task 1 or 2, and the completion handler uses currentPosition to
 * patch that row in listData. A bottom popup holds the comment input. A receiver registered in
 * onCreate and unregistered in onDestroy inserts new posts, reloads page one or scrolls to the
 * top.
 */
package com.cydatix.hzty.fragment;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.desmond.parallaxheaderviewpager.ScrollTabHolderFragment;
import com.cydatix.hzty.R;
import com.cydatix.hzty.activity.BaseActivity;
import com.cydatix.hzty.activity.OtherPageHomeActivity;
import com.cydatix.hzty.activity.PictureShowActivity;
import com.cydatix.hzty.activity.PraiseListActivity;
import com.cydatix.hzty.bitmapfun.ImageFetcher;
import com.cydatix.hzty.entity.request.CommonCommentRequestEntity;
import com.cydatix.hzty.entity.request.CommonIDRequestEntity;
import com.cydatix.hzty.entity.request.CommonPageRequestEntity;
import com.cydatix.hzty.entity.response.CommentEntity;
import com.cydatix.hzty.entity.response.Page;
import com.cydatix.hzty.entity.response.PersonDynamicEntity;
import com.cydatix.hzty.entity.response.ResponseEntity;
import com.cydatix.hzty.util.Constant;
import com.cydatix.hzty.util.DpUtil;
import com.cydatix.hzty.util.FileManager;
import com.cydatix.hzty.util.InputSoftManagerUtils;
import com.cydatix.hzty.util.TimeUtils;
import com.cydatix.hzty.util.ToastUtil;
import com.cydatix.hzty.view.CircleImageView;
import com.cydatix.hzty.webapi.DynamicWebApi;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class MotionDynamicFragment extends ScrollTabHolderFragment {
	/**
	 * Bundle key under which newInstance stores the tab index that onCreateView reads back into
	 * mPosition.
	 */
	private static final String ARG_POSITION = "position";
	/**
	 * The three broadcast actions that DyBroadCast tells apart: insert a post at the top, reload
	 * from page one, and scroll to the top.
	 */
	private static final String ADDDYUPDATE = "addDyUpdate";
	private static final String UPDATEDY = "updatedy";
	private static final String TOTOP = "totop";
	public static final String TAG = MotionDynamicFragment.class
			.getSimpleName();
	/**
	 * Static, so other code can set it; the next onResume then reloads page one and clears it, so
	 * each request causes a single reload.
	 */
	public static boolean isUpdateUI = false;
	/**
	 * Tab index passed along with every scroll event so the scroll holder knows which tab's list
	 * moved.
	 */
	private int mPosition;

	private PopupWindow popupWindow;
	private View popview;
	private EditText popeditText;
	private Button popcommentBtn;

	/**
	 * Set by the praise, comment and reply click handlers just before startTask, then read in
	 * runTask when the request is built.
	 */
	private long dyitemid;// 动态Id
	/**
	 * Comment being replied to: the comment button sets -1 for a top-level comment, and a reply
	 * row sets that comment's id; runTask sends a reply only when the value is greater than zero.
	 */
	private long commentitemid;
	private ListView mListView;
	private MotionAdapter adapter;

	/**
	 * Last page parsed from a task-0 response; dynamicEntities holds its result list, and listData
	 * holds the rows the adapter actually shows.
	 */
	private Page<PersonDynamicEntity> page;
	private List<PersonDynamicEntity> dynamicEntities;
	private List<PersonDynamicEntity> listData;
	/**
	 * Index into listData of the row whose comment or praise task is running; notifyTaskCompleted
	 * writes the result back to this index.
	 */
	private int currentPosition;
	private DyBroadCast dyBroadCast;
	private int lastItem;
	/**
	 * 1-based page number: bumped before a load-more request, reset to 1 for a reload, and rolled
	 * back when a later page fails.
	 */
	private int pageno = 1;
	/**
	 * Keeps a second scroll-triggered load from starting while one is in flight; every task-0
	 * completion clears it.
	 */
	private boolean loadingMore;
	/**
	 * Set when a page comes back empty so scrolling stops requesting pages; set back to false when
	 * a non-empty page arrives.
	 */
	private boolean noMore;
	/**
	 * Comments shown per step of a post's comment list: a post with showNum n shows up to
	 * numComment * n comments, so showNum 2 shows up to 10.
	 */
	private int numComment = 5;

	/**
	 * Footer widgets that show the loading state or the end-of-list text.
	 */
	private ProgressBar loadPb;
	private TextView nextPagetv;

	private View foodView;

	/**
	 * options is for avatars and falls back to the girl avatar; options2 is for post pictures and
	 * falls back to the 340 placeholder.
	 */
	private DisplayImageOptions options;
	private DisplayImageOptions options2;
	/**
	 * Loads comment avatars, while post avatars and pictures go through ImageLoader.
	 */
	private ImageFetcher mImageFetcher;

	/**
	 * onCreateView reads the position from the arguments, so instances must be created here for
	 * that read to find it.
	 */
	public static Fragment newInstance(int position) {
		MotionDynamicFragment f = new MotionDynamicFragment();
		Bundle b = new Bundle();
		b.putInt(ARG_POSITION, position);
		f.setArguments(b);
		return f;
	}

	@Override
	public void onResume() {
		// Resets the footer to the loading state and reloads page one without a progress message;
		// nextPagetv and loadPb exist only once onCreateView has run.
		if (isUpdateUI) {
			nextPagetv.setText("正在加载更多...");
			loadPb.setVisibility(View.VISIBLE);
			nextPagetv.setVisibility(View.VISIBLE);
			pageno = 1;
			startTask(0);
			isUpdateUI = false;
		}
		super.onResume();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Lists, image options and the popup are built here, before onCreateView starts the first
		// load.
		super.onCreate(savedInstanceState);
		page = new Page<PersonDynamicEntity>();
		dynamicEntities = new ArrayList<PersonDynamicEntity>();
		listData = new ArrayList<PersonDynamicEntity>();
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.icon_default_head_girl)
				.showImageForEmptyUri(R.drawable.icon_default_head_girl)
				.showImageOnFail(R.drawable.icon_default_head_girl)
				.cacheInMemory(true).cacheOnDisc(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		options2 = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.image_deflat_340)
				.showImageForEmptyUri(R.drawable.image_deflat_340)
				.showImageOnFail(R.drawable.image_deflat_340)
				.cacheInMemory(true).cacheOnDisc(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		mImageFetcher = new ImageFetcher(getActivity(), null);
		initPop();
		dyBroadCast = new DyBroadCast();
		IntentFilter filter = new IntentFilter();
		filter.addAction(ADDDYUPDATE);
		filter.addAction(UPDATEDY);
		filter.addAction(TOTOP);
		// Registered on the activity, so onDestroy must unregister from the same activity.
		getActivity().registerReceiver(dyBroadCast, filter);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The placeholder header takes list position 0 so the first post sits below the parallax
		// header; adjustScroll aligns on position 1 for that reason.
		View view = inflater.inflate(R.layout.fragment_list_view, container,
				false);
		mListView = (ListView) view.findViewById(R.id.listview);
		View placeHolderView = inflater.inflate(R.layout.header_placeholder,
				mListView, false);
		mListView.addHeaderView(placeHolderView);
		// The footer counts as the last list position, which the load-more check below relies on.
		foodView = inflater.inflate(R.layout.listview_footview, null);
		loadPb = (ProgressBar) foodView.findViewById(R.id.pb_list_footview);
		nextPagetv = (TextView) foodView.findViewById(R.id.tv_list_nextpage);
		mListView.addFooterView(foodView);
		mPosition = getArguments().getInt(ARG_POSITION);
		setAdapter();
		mListView.setOnScrollListener(new OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// 滑到底部时加载下一页
				if (scrollState == SCROLL_STATE_IDLE) {
					// The last visible position equals getCount() - 1 only when the footer is on
					// screen. Example: header, three posts and footer give a count of 5, so last
					// visible 4 requests page 2.
					if (!loadingMore && !noMore
							&& view.getLastVisiblePosition() == view.getCount() - 1) {
						loadingMore = true;
						pageno++;
						startTask(0);
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// Forwards every scroll to the parallax holder so the shared header follows this
				// list.
				if (mScrollTabHolder != null)
					mScrollTabHolder.onListViewScroll(view, firstVisibleItem,
							visibleItemCount, totalItemCount, mPosition);
				// Index of the last row on screen, including header and footer positions.
				lastItem = firstVisibleItem + visibleItemCount - 1;
			}
		});
		// Every view creation loads the current pageno, which is 1 for a new fragment.
		startTask(0);
		return view;
	}

	@Override
	public void onDestroy() {
		getActivity().unregisterReceiver(dyBroadCast);
		super.onDestroy();
	}

	private void setAdapter() {
		// Guarded because the adapter inflates rows through getActivity().
		if (getActivity() != null) {
			adapter = new MotionAdapter();
			mListView.setAdapter(adapter);
		}
	}

	private void initPop() {
		// Full width and wrap-content height so the input bar spans the bottom of the screen.
		popupWindow = new PopupWindow(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		popview = LayoutInflater.from(getActivity()).inflate(
				R.layout.pop_common, null);
		popupWindow.setContentView(popview);
		popeditText = (EditText) popview.findViewById(R.id.et_comment);

		popcommentBtn = (Button) popview.findViewById(R.id.btn_comment);
		popcommentBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Blank or whitespace-only input shows a toast and leaves the popup open;
				// otherwise the popup closes and task 1 reads the same text again in runTask. The
				// text is cleared only after a successful comment, so a failed one keeps the
				// draft.
				if (popeditText.getText().toString().trim().equals("")) {
					ToastUtil.showToast(getActivity(), "写点内容吧");
				} else {
					// 评论动态
					popupWindow.dismiss();// 关闭对话框
					startTask(1, R.string.loading);

				}
			}
		});
		// Focusable so the EditText can take keyboard input; together with INPUT_METHOD_NEEDED and
		// ADJUST_RESIZE the popup sits above the soft keyboard.
		popupWindow.setFocusable(true);
		popupWindow.setAnimationStyle(R.style.AnimBottom);
		// Black at alpha 0xb0 (176 of 255, about 69% opaque) behind the popup.
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		popupWindow.setBackgroundDrawable(dw);
		popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
		popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
	}

	@Override
	protected ResponseEntity runTask(int taskId, ResponseEntity resp) {
		DynamicWebApi dynamicWebApi = new DynamicWebApi();
		switch (taskId) {
		case 0:// 初始化数据
			CommonPageRequestEntity request = new CommonPageRequestEntity(
					getActivity());
			// Three posts per page, so a short list may not fill the screen, and reaching the
			// footer triggers the next page.
			request.setNumPerPage(3);
			request.setPageNum(pageno);
			request.setVersion("NEW");
			resp = dynamicWebApi.getDynamicList(request);
			break;
		case 1:// 评论
			CommonCommentRequestEntity commentRequestEntity = new CommonCommentRequestEntity(
					getActivity());
			commentRequestEntity.setContent(popeditText.getText().toString()
					.trim());
			commentRequestEntity.setId(dyitemid);
			// Example: replying to comment 42 sends parent "42" with type 2; a top-level comment
			// (-1) sends an empty parent with type 1.
			if (commentitemid > 0) {
				commentRequestEntity.setParentId(commentitemid + "");
				commentRequestEntity.setCommentType(2);// 回复
			} else {
				commentRequestEntity.setParentId("");
				commentRequestEntity.setCommentType(1);// 评论
			}
			resp = dynamicWebApi.comment(commentRequestEntity);
			break;
		case 2:// 点赞
			CommonIDRequestEntity commonIDRequestEntity = new CommonIDRequestEntity(
					getActivity());
			commonIDRequestEntity.setId(dyitemid);
			resp = dynamicWebApi.praise(commonIDRequestEntity);
			break;
		}
		return super.runTask(taskId, resp);
	}

	@Override
	protected void notifyTaskCompleted(int taskId, ResponseEntity resp) {
		super.notifyTaskCompleted(taskId, resp);
		switch (taskId) {
		case 0:
			// Cleared before any checks so a failed or empty load does not block later scroll
			// loads.
			loadingMore = false;
			if (resp != null && resp.getSuccess()) {
				page = resp.getPageData(PersonDynamicEntity.class);
				if (page != null) {
					dynamicEntities = page.getResult();
					// An empty page hides the footer and returns before the adapter is notified,
					// so rows already shown stay; the toast says no data on page 1 and end of list
					// otherwise.
					if (dynamicEntities.size() <= 0) {// 已经加载完了
						noMore = true;
						loadPb.setVisibility(View.GONE);
						nextPagetv.setVisibility(View.GONE);
						nextPagetv.setText("已经加载完了");
						if (pageno == 1)
							ToastUtil.showToast(getActivity(), "暂无数据");
						else
							ToastUtil.showToast(getActivity(), "已经加载完了...");
						return;
					} else {
						noMore = false;
						// Each post starts with showNum 1, so it shows at most numComment comments
						// until the more row is tapped.
						for (int i = 0; i < dynamicEntities.size(); i++) {
							dynamicEntities.get(i).setShowNum(1);
						}
						// Page 1 replaces listData with the new result list, and later pages
						// append, which gives the adapter one continuous list.
						if (pageno == 1) {// 刷新
							listData.clear();
							listData = dynamicEntities;
						} else if (pageno > 1) {// 加载更多
							listData.addAll(dynamicEntities);
						}
						adapter.notifyDataSetChanged();
					}
				}
			} else {
				// Rolls back the page that failed so the next scroll asks for it again; for
				// example, a failed page 3 sets pageno to 2, and the next scroll requests 3 again.
				if (pageno > 1)
					pageno--;
				if (resp != null) {
					ToastUtil.showToast(getActivity(), resp.getMsg());
				}
			}
			break;
		case 1:
			// The new comment is appended and the count raised locally instead of reloading, so
			// the row updates without a network round trip.
			if (resp != null && resp.getSuccess()) {
				CommentEntity commentEntity = resp
						.getData(CommentEntity.class);

				listData.get(currentPosition).getComments().add(commentEntity);
				listData.get(currentPosition).setCommentCount(
						listData.get(currentPosition).getCommentCount() + 1);
				adapter.notifyDataSetChanged();
				popeditText.setText("");
			}
			break;
		case 2:
			// The server returns the whole updated post; its showNum is copied from the old row
			// before replacing it at the same index, so expanded comments stay expanded.
			if (resp != null && resp.getSuccess()) {
				// 已经成功点赞
				PersonDynamicEntity pariseItemDyEntity = resp
						.getData(PersonDynamicEntity.class);
				int num = listData.get(currentPosition).getShowNum();
				pariseItemDyEntity.setShowNum(num);
				listData.remove(currentPosition);
				listData.add(currentPosition, pariseItemDyEntity);
				adapter.notifyDataSetChanged();

			} else {
				if (resp != null) {
					ToastUtil.showToast(getActivity(), resp.getMsg());
				}
			}
			break;
		}
	}

	/**
	 * Shows a short toast for clicks on a view with id btn_dy_praise and ignores other ids.
	 */
	private class ButtonClickListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_dy_praise:
				Toast.makeText(getActivity(), "o", Toast.LENGTH_LONG).show();
				break;
			}

		}

	}

	/**
	 * ADDDYUPDATE puts the serialized post from the intent at the top of listData; UPDATEDY
	 * reloads page one with a loading message; TOTOP scrolls the list smoothly back to the first
	 * position.
	 */
	private class DyBroadCast extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(ADDDYUPDATE)) {
				PersonDynamicEntity personDynamicEntity = (PersonDynamicEntity) intent
						.getSerializableExtra("personDynamicEntity");
				listData.add(0, personDynamicEntity);
				adapter.notifyDataSetChanged();
			} else if (intent.getAction().equals(UPDATEDY)) {
				loadPb.setVisibility(View.VISIBLE);
				nextPagetv.setText("正在加载更多...");
				nextPagetv.setVisibility(View.VISIBLE);
				pageno = 1;
				startTask(0, R.string.loading);
			} else if (intent.getAction().equals(TOTOP)) {
				mListView.smoothScrollToPosition(0);
			}
		}
	}

	private void showPicDialog() {

	}

	@Override
	public void adjustScroll(int scrollHeight, int headerHeight) {
		if (mListView != null
				&& (scrollHeight != 0 || mListView.getFirstVisiblePosition() < 1)) {
			mListView.setSelectionFromTop(1, scrollHeight);
		}
	}

	/**
	 * Adapter over listData; the item id is just the position.
	 */
	private class MotionAdapter extends BaseAdapter {

		public void setList(List<PersonDynamicEntity> list) {
			dynamicEntities = list;
		}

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
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = getActivity().getLayoutInflater().inflate(
						R.layout.list_item_dynamicnew, null);
				holder.headIv = (CircleImageView) convertView
						.findViewById(R.id.dynamic_head_new);
				holder.nameTv = (TextView) convertView
						.findViewById(R.id.dynamic_name_new);
				holder.leveltv = (TextView) convertView
						.findViewById(R.id.dynamic_level_new);
				holder.contentTv = (TextView) convertView
						.findViewById(R.id.tv_content_new);// 内容
				holder.dateTv = (TextView) convertView
						.findViewById(R.id.dynamic_time_new);
				holder.imagesll = (LinearLayout) convertView
						.findViewById(R.id.ll_motion_imges);
				holder.prisenametv = (TextView) convertView
						.findViewById(R.id.dynamic_prise_name_new);
				holder.sharetv = (TextView) convertView
						.findViewById(R.id.dynamic_shared);

				holder.praiseBtn = (ImageButton) convertView
						.findViewById(R.id.btn_dy_praise);
				holder.praiseCountTv = (TextView) convertView
						.findViewById(R.id.tv_dy_praise_count);
				holder.commentBtn = (ImageButton) convertView
						.findViewById(R.id.btn_dy_comment);
				holder.commentCounttv = (TextView) convertView
						.findViewById(R.id.tv_dy_comment_count);

				holder.commentcontentll = (LinearLayout) convertView
						.findViewById(R.id.lv_commentList_new);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Loads the avatar from the server path plus orgUrl only when the whole chain is
			// present; otherwise it picks a default by sex, where 1 gives the boy image and any
			// other value the girl image.
			if (listData.get(position) != null
					&& listData.get(position).getCreater() != null
					&& listData.get(position).getCreater().getHeadimg() != null
					&& listData.get(position).getCreater().getHeadimg()
							.getOrgUrl() != null) {
				ImageLoader.getInstance().displayImage(
						FileManager.getAppServerPath()
								+ listData.get(position).getCreater()
										.getHeadimg().getOrgUrl(),
						holder.headIv, options);
			} else {
				if (listData.get(position).getCreater().getSex() == 1) {
					holder.headIv
							.setImageResource(R.drawable.icon_default_head_boy);
				} else {
					holder.headIv
							.setImageResource(R.drawable.icon_default_head_girl);
				}
			}

			holder.nameTv.setText(listData.get(position).getCreater()
					.getNickname());
			holder.leveltv.setText(listData.get(position).getCreater()
					.getSportsTitle());
			holder.contentTv.setText(listData.get(position).getContent());
			holder.prisenametv.setText(listData.get(position)
					.getPraisePersons());// 点赞的人
			holder.praiseCountTv.setText(listData.get(position)
					.getPraiseCount() + "");// 点赞的数量
			holder.commentCounttv.setText(listData.get(position)
					.getCommentCount() + "");// 评论的数量

			holder.dateTv.setText(TimeUtils.formatTimeToSec(listData.get(
					position).getCreateTime()));
			// Compares the signed-in user's id from the application with the post creator's id.
			if (getMyApplication().getUserView().getId() != listData.get(
					position).getCreater().getId()) {
				// 只能分享自己的动态
				holder.sharetv.setVisibility(View.INVISIBLE);
			} else {
				holder.sharetv.setVisibility(View.VISIBLE);
				holder.sharetv.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// Dialog item index 0 or 1 becomes the first argument of wechatShare, and
						// the shared link is Constant.Share_dynamic followed by the post id.
						String items[] = { "分享到微信", "分享到朋友圈" };
						ArrayList<String> operate = new ArrayList<String>();
						for (int i = 0; i < items.length; i++) {
							operate.add(items[i]);
						}
						AlertDialog.Builder builder = new AlertDialog.Builder(
								getActivity());
						builder.setItems(
								operate.toArray(new String[operate.size()]),
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										if (which == 0) {// 分享微信
											PersonDynamicEntity personDynamic = (PersonDynamicEntity) adapter
													.getItem(position);
											String dynamic_path = Constant.Share_dynamic
													+ String.valueOf(personDynamic
															.getId());
											((BaseActivity) getActivity())
													.wechatShare(0,
															dynamic_path,
															personDynamic
																	.getContent());
										} else if (which == 1) {// 分享微信朋友圈
											PersonDynamicEntity personDynamic = (PersonDynamicEntity) adapter
													.getItem(position);
											String dynamic_path = Constant.Share_dynamic
													+ String.valueOf(personDynamic
															.getId());
											((BaseActivity) getActivity())
													.wechatShare(1,
															dynamic_path,
															personDynamic
																	.getContent());
										}
									}
								});
						builder.show();
					}
				});
			}

			// Records the row and post id before task 2 so the completion handler can replace this
			// row.
			holder.praiseBtn.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					currentPosition = position;
					dyitemid = listData.get(position).getId();
					startTask(2, R.string.loading);
				}
			});
			// Opens the praise list for this post with the sports-dynamic type flag.
			holder.prisenametv.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent i = new Intent(getActivity(),
							PraiseListActivity.class);
					i.putExtra("id", listData.get(position).getId());
					i.putExtra("PraiseListActivity", PraiseListActivity.INTENT_SPORTS_DYNAMIC);
					startActivity(i);
				}
			});

			// Marks a top-level comment by setting commentitemid to -1, then shows the popup at
			// the bottom with the keyboard.
			holder.commentBtn.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					dyitemid = listData.get(position).getId();
					commentitemid = -1;// 不是回复评论
					currentPosition = position;
					popupWindow.showAtLocation(popview, Gravity.BOTTOM, 0, 0);
					InputSoftManagerUtils.show(getActivity(), v);
				}
			});
			// Opens the creator's home page only for other users; tapping your own avatar does
			// nothing.
			holder.headIv.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					if (listData.get(position).getCreater().getId() != getMyApplication()
							.getUserView().getId()) {
						Intent intent = new Intent(getActivity(),
								OtherPageHomeActivity.class);
						intent.putExtra("personEntity", listData.get(position)
								.getCreater());
						startActivity(intent);
						
					}
				}
			});

			// For showNum n, comment indexes 0 to 5n-1 become rows, and index 5n becomes a more
			// row followed by a break. Example: 12 comments with showNum 1 show 5 rows and more,
			// then 10 rows and more, then all 12, since j never reaches 15.
			if (listData.get(position).getComments() != null
					&& listData.get(position).getComments().size() > 0) {
				holder.commentcontentll.removeAllViews();// 删除之前的
				for (int j = 0; j < listData.get(position).getComments().size(); j++) {
					if (j < numComment * listData.get(position).getShowNum()) {
						final View commentView = getActivity()
								.getLayoutInflater().inflate(
										R.layout.list_item_listcomment_new,
										null);
						LinearLayout comll = (LinearLayout) commentView
								.findViewById(R.id.comment_line_new);
						ImageView commentHeadIv = (ImageView) commentView
								.findViewById(R.id.comment_head_new);
						TextView moreTv = (TextView) commentView
								.findViewById(R.id.more);
						TextView comcontenttv = (TextView) commentView
								.findViewById(R.id.comment_content_new);
						TextView comnicknametv = (TextView) commentView
								.findViewById(R.id.comment_nickname_new);
						// The tag carries the comment index so the click handler can find which
						// comment's id to reply to.
						comll.setTag(j);
						comll.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								dyitemid = listData.get(position).getId();
								commentitemid = listData.get(position)
										.getComments()
										.get(Integer.valueOf(v.getTag()
												.toString())).getId();// 需要回复的listComment的id
								currentPosition = position;
								popupWindow.showAtLocation(popview,
										Gravity.BOTTOM, 0, 0);
							}
						});
						if (listData.get(position).getComments().get(j) != null
								&& listData.get(position).getComments().get(j)
										.getPerson() != null
								&& listData.get(position).getComments().get(j)
										.getPerson().getHeadimg() != null
								&& listData.get(position).getComments().get(j)
										.getPerson().getHeadimg().getOrgUrl() != null) {
							mImageFetcher
									.display(
											FileManager.getAppServerPath()
													+ listData.get(position)
															.getComments()
															.get(j).getPerson()
															.getHeadimg()
															.getOrgUrl(),
											commentHeadIv,
											R.drawable.icon_default_head_girl);
						} else {
							if (listData.get(position).getComments().get(j)
									.getPerson().getSex() == 1) {
								commentHeadIv
										.setImageResource(R.drawable.icon_default_head_boy);
							} else {
								commentHeadIv
										.setImageResource(R.drawable.icon_default_head_girl);
							}
						}
						String comNickname = listData.get(position)
								.getComments().get(j).getPerson().getNickname();
						// For a reply with a known parent nickname, the name reads "A 回复 B" and
						// the first occurrence of the two characters 回复 is colored grey #bcbec0.
						if (listData.get(position).getComments().get(j)
								.getCommentType() == 2) {
							if (listData.get(position).getComments().get(j) != null
									&& listData.get(position).getComments()
											.get(j).getParentCommentPerson() != null
									&& listData.get(position).getComments()
											.get(j).getParentCommentPerson()
											.getNickname() != null) {
								String comPNick = listData.get(position)
										.getComments().get(j)
										.getParentCommentPerson().getNickname();
								String comannick = comNickname + " 回复 "
										+ comPNick;
								SpannableString spannableString = new SpannableString(
										comannick);
								spannableString
										.setSpan(
												new ForegroundColorSpan(Color
														.parseColor("#bcbec0")),
												comannick.indexOf("回复"),
												comannick.indexOf("回复") + 2,
												Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
								comnicknametv.setText(spannableString);
							} else {
								comnicknametv.setText(comNickname);
							}
						} else {
							comnicknametv.setText(comNickname);
						}

						comcontenttv.setText(listData.get(position)
								.getComments().get(j).getContent());
						// The shared item layout holds both a comment line and a more link; a
						// comment row shows the line and hides the link.
						comll.setVisibility(View.VISIBLE);
						moreTv.setVisibility(View.GONE);
						holder.commentcontentll.addView(commentView);
					} else if (j == numComment
							* listData.get(position).getShowNum()) {
						final View moreView = getActivity().getLayoutInflater()
								.inflate(R.layout.list_item_listcomment_new,
										null);
						LinearLayout comll = (LinearLayout) moreView
								.findViewById(R.id.comment_line_new);
						TextView moreTv = (TextView) moreView
								.findViewById(R.id.more);
						// Raising showNum and notifying the adapter redraws this post with
						// numComment more comments.
						moreTv.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								int num = listData.get(position).getShowNum();
								num++;
								listData.get(position).setShowNum(num);
								notifyDataSetChanged();
							}
						});
						// The more row hides the comment line and shows only the link.
						comll.setVisibility(View.GONE);
						moreTv.setVisibility(View.VISIBLE);
						holder.commentcontentll.addView(moreView);
						break;
					}
				}
			} else {
				holder.commentcontentll.removeAllViews();// 删除之前的
			}
			// Shows at most two pictures as 100dp squares with a 5dp left margin; the loop stops
			// at index 2.
			if (listData.get(position).getImages() != null
					&& listData.get(position).getImages().size() > 0) {
				holder.imagesll.removeAllViews();// 删除之前的
				for (int i = 0; i < listData.get(position).getImages().size(); i++) {
					if (i < 2) {
						ImageView imageView = new ImageView(getActivity());
						LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
								DpUtil.dip2px(getActivity(), 100),
								DpUtil.dip2px(getActivity(), 100));
						layoutParams.leftMargin = DpUtil.dip2px(getActivity(),
								5);
						imageView.setLayoutParams(layoutParams);
						imageView.setScaleType(ScaleType.FIT_XY);
						if (listData.get(position).getImages().get(i)
								.getOrgUrl() != null) {
							ImageLoader.getInstance().displayImage(
									FileManager.getAppServerPath()
											+ listData.get(position)
													.getImages().get(i)
													.getOrgUrl(), imageView,
									options2);
						} else {
							imageView
									.setImageResource(R.drawable.image_deflat_340);
						}

						// The tag index is sent as "pos" with the post's full image list, so the
						// viewer opens on the tapped picture.
						imageView.setTag(i);
						imageView.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								Intent intent = new Intent(getActivity(),
										PictureShowActivity.class);
								intent.putParcelableArrayListExtra(
										"url",
										listData.get(
												position).getImages());
								intent.putExtra("pos",
										Integer.parseInt(v.getTag().toString()));
								intent.putExtra("pic", true);
								startActivity(intent);
							}
						});
						holder.imagesll.addView(imageView);
					} else {
						break;
					}
				}
			} else {
				holder.imagesll.removeAllViews();// 删除之前的
			}
			// A praised post gets the fixed selected icon; otherwise it gets the pressable
			// selector.
			if (listData.get(position).isPraise()) {
				holder.praiseBtn.setBackgroundResource(R.drawable.icon_prise_s);
			} else {
				holder.praiseBtn
						.setBackgroundResource(R.drawable.btn_praise_selector);
			}
			return convertView;
		}

		/**
		 * Holds a row's child views, found once when the row is inflated, so reused rows skip
		 * findViewById.
		 */
		private class ViewHolder {
			private CircleImageView headIv;
			private TextView nameTv;
			private TextView leveltv;
			private TextView contentTv;
			private TextView dateTv;
			private LinearLayout imagesll;
			private TextView prisenametv;
			private TextView sharetv;

			private ImageButton praiseBtn;
			private TextView praiseCountTv;

			private ImageButton commentBtn;
			private TextView commentCounttv;

			private LinearLayout commentcontentll;// 设置评论ll

		}
	}
}
