/*
 * Shows a paged list of local "square" posts for the city saved in preferences, with pull to
 * refresh, loading more on scroll, praise, comments and replies, and deleting one's own posts and
 * comments. Every server call goes through startTask with a task id: runTask builds the request
 * for that id, and notifyTaskCompleted switches on the same id to update listData and redraw the
 * adapter. Click handlers in MotionAdapter first store the chosen row, post id and comment id in
 * fields, then start a task, and both runTask and notifyTaskCompleted read those fields back. A
 * receiver registered in onCreate puts newly published posts at the top of the list.
 */
package com.cydatix.hzty.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Spannable;
import android.text.SpannableString;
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
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.cydatix.hzty.R;
import com.cydatix.hzty.activity.BaseActivity;
import com.cydatix.hzty.activity.OtherUserHomePageNewActivity;
import com.cydatix.hzty.activity.PictureShowActivity;
import com.cydatix.hzty.activity.PraiseListActivity;
import com.cydatix.hzty.activity.WebViewActivity;
import com.cydatix.hzty.bitmapfun.ImageFetcher;
import com.cydatix.hzty.data.DefaultConst;
import com.cydatix.hzty.entity.FileSiteEntity;
import com.cydatix.hzty.entity.request.CommonCommentRequestEntity;
import com.cydatix.hzty.entity.request.CommonIDRequestEntity;
import com.cydatix.hzty.entity.request.CommonPageRequestEntity;
import com.cydatix.hzty.entity.request.SquareListRequestEntity;
import com.cydatix.hzty.entity.response.CommentEntity;
import com.cydatix.hzty.entity.response.Page;
import com.cydatix.hzty.entity.response.ResponseEntity;
import com.cydatix.hzty.entity.response.SportsSquareNewEntity;
import com.cydatix.hzty.util.DpUtil;
import com.cydatix.hzty.util.FileManager;
import com.cydatix.hzty.util.InputSoftManagerUtils;
import com.cydatix.hzty.util.ReMarkUtils;
import com.cydatix.hzty.util.TimeUtils;
import com.cydatix.hzty.util.ToastUtil;
import com.cydatix.hzty.view.CircleImageView;
import com.cydatix.hzty.webapi.DynamicWebApi;
import com.cydatix.hzty.webapi.SportsSquareNewWebApi;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class SameCityFragment extends BaseFragments
{
	private PullToRefreshListView pullToRefreshListView;

	private ListView listView;

	/**
	 * The last page object from a successful list request; it is replaced on every successful task
	 * 3.
	 */
	private Page<SportsSquareNewEntity> page;

	/**
	 * Items of the most recently received page; on page 1 this list becomes listData itself.
	 */
	private List<SportsSquareNewEntity> dynamicEntities;

	/**
	 * Rows the adapter shows. Every adapter method reads this field, so assigning a new list here,
	 * as page 1 does, is enough to switch the adapter's data.
	 */
	private List<SportsSquareNewEntity> listData;

	private MotionAdapter adapter;

	private ProgressBar loadPb;

	private TextView nextPagetv;

	/**
	 * pageno is the page most recently requested; loading blocks a second scroll request while one
	 * runs; lastPage stops scroll loading until a refresh clears it.
	 */
	private int pageno = 1;
	private boolean loading;
	private boolean lastPage;

	/**
	 * Index in listData of the row whose button was last tapped; the answers to tasks 1, 2, 4 and
	 * 5 update this row.
	 */
	private int currentPosition;

	/**
	 * Index inside that row's comment list of the comment being deleted by task 5.
	 */
	private int currentComPosition;

	/**
	 * Post id sent by the comment, praise and delete-post tasks.
	 */
	private long dyitemid;

	/**
	 * A value above 0 turns task 1 into a reply to this comment and is the id task 5 deletes; the
	 * comment button sets it to -1 for a plain comment.
	 */
	private long commentitemid;

	private PopupWindow popupWindow;

	private View popview;

	private EditText popeditText;

	private Button popcommentBtn;

	private double latitude;

	private double longitude;

	/**
	 * City sent with every list request; it stays null when the preference has no "cityName".
	 */
	private String cityName;

	/**
	 * Avatar options use the girl head icon for stub, empty URI and failure; options2 does the
	 * same for post images. Both cache in memory and on disk and decode as RGB_565, two bytes per
	 * pixel.
	 */
	private DisplayImageOptions options;

	private DisplayImageOptions options2;

	/**
	 * Loads comment avatars; post avatars and post images go through ImageLoader instead.
	 */
	private ImageFetcher mImageFetcher;

	/**
	 * Action used both for the receiver's IntentFilter and for the check in onReceive, so the two
	 * must stay equal.
	 */
	private static final String SQUAREPUBLISH = "squarePublish";

	/**
	 * Registered in onCreate and unregistered in onDestroy on the same activity.
	 */
	private SquareBroadCast squareBroadCast;

	//评论显示评论条数  <5条显示,>5条隐藏
	private int numComment = 5;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Preferences are read from the file "loaction" as named; missing coordinates come back as
		// 0 and a missing city as null.
		SharedPreferences preferences =
				getActivity().getSharedPreferences("loaction", Context.MODE_PRIVATE);
		latitude = preferences.getFloat("latitude", 0);
		longitude = preferences.getFloat("longitude", 0);
		cityName = preferences.getString("cityName", null);
		squareBroadCast = new SquareBroadCast();
		// RECEIVER_NOT_EXPORTED exists only from API 33, so older versions use the call without
		// flags; with the flag, broadcasts from other apps do not reach the receiver.
		if (Build.VERSION.SDK_INT >= 33)
		{
			getActivity().registerReceiver(squareBroadCast, new IntentFilter(SQUAREPUBLISH),
					Context.RECEIVER_NOT_EXPORTED);
		}
		else
		{
			getActivity().registerReceiver(squareBroadCast, new IntentFilter(SQUAREPUBLISH));
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// A fresh Page and fresh lists are made each time the view is built, and the first page is
		// then requested again below.
		View view = inflater.inflate(R.layout.fragment_allsportsquare, null);
		pullToRefreshListView = (PullToRefreshListView) view.findViewById(R.id.lv_sportsquare);
		listView = pullToRefreshListView.getRefreshableView();
		page = new Page<SportsSquareNewEntity>();
		dynamicEntities = new ArrayList<SportsSquareNewEntity>();
		listData = new ArrayList<SportsSquareNewEntity>();
		View footView = inflater.inflate(R.layout.listview_footview, null);
		loadPb = (ProgressBar) footView.findViewById(R.id.pb_list_footview);
		nextPagetv = (TextView) footView.findViewById(R.id.tv_list_nextpage);
		// The footer holds the progress bar and "next page" text. It is added before setAdapter
		// because older ListView versions reject footers added after the adapter.
		listView.addFooterView(footView);
		adapter = new MotionAdapter();
		listView.setAdapter(adapter);
		// A pull restarts at page 1, clears lastPage and shows the footer again, because the
		// page-1 result decides once more whether more pages exist.
		pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
			@Override
			public void onRefresh()
			{
				loadPb.setVisibility(View.VISIBLE);
				nextPagetv.setVisibility(View.VISIBLE);
				nextPagetv.setText("正在加载更多...");
				pageno = 1;
				lastPage = false;
				loading = true;
				startTask(3);
			}

		});
		listView.setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState)
			{
				// getCount includes the footer row, so this fires when the footer itself becomes
				// visible after scrolling stops. Such a stop at the bottom requests another page
				// unless one is loading or the last page was reached.
				if (scrollState == SCROLL_STATE_IDLE
						&& view.getLastVisiblePosition() == view.getCount() - 1
						&& !loading && !lastPage)
				{
					// pageno moves forward before the request; notifyTaskCompleted moves it back
					// if that page fails.
					pageno++;
					loading = true;
					startTask(3);
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
					int totalItemCount)
			{
			}
		});

		options =
				new DisplayImageOptions.Builder().showStubImage(R.drawable.icon_default_head_girl)
						.showImageForEmptyUri(R.drawable.icon_default_head_girl)
						.showImageOnFail(R.drawable.icon_default_head_girl).cacheInMemory(true)
						.cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();
		options2 =
				new DisplayImageOptions.Builder().showStubImage(R.drawable.image_deflat_340)
						.showImageForEmptyUri(R.drawable.image_deflat_340)
						.showImageOnFail(R.drawable.image_deflat_340).cacheInMemory(true)
						.cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();

		mImageFetcher = new ImageFetcher(getActivity(), null);

		// The popup must exist before any row's comment or reply button can show it.
		initPop();
		// Initial load: page 1 with loading set so a scroll to the bottom cannot start a second
		// request first.
		pageno = 1;
		loading = true;
		startTask(3);

		return view;
	}

	@Override
	public void onDestroy()
	{
		// Pairs with the registration in onCreate; it is made on the same activity, as
		// unregistering a receiver that was never registered throws.
		getActivity().unregisterReceiver(squareBroadCast);
		super.onDestroy();
	}

	/**
	 * Builds the single comment popup shared by all rows; the row handlers only set the target ids
	 * and show it.
	 */
	private void initPop()
	{
		// Full width and as tall as its content, so it appears as a bar at the bottom when shown
		// with Gravity.BOTTOM.
		popupWindow = new PopupWindow(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		popview =
				LayoutInflater.from(getActivity()).inflate(
						R.layout.pop_common, null);
		popupWindow.setContentView(popview);
		popeditText = (EditText) popview.findViewById(R.id.et_comment);
		popcommentBtn = (Button) popview.findViewById(R.id.btn_comment);
		popcommentBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v)
			{
				// A field that is empty or only spaces is refused here. The text is trimmed later,
				// when the request is built.
				if (popeditText.getText().toString().trim().equals(""))
				{
					ToastUtil.showToast(getActivity(), "写点内容吧");
				}
				else
				{
					// The popup is closed before the request; the typed text stays in popeditText,
					// and runTask reads it from there.
					popupWindow.dismiss();
					startTask(1, R.string.loading);
				}
			}
		});
		// Focusable so the EditText inside can take keyboard input; INPUT_METHOD_NEEDED keeps the
		// keyboard showing over the popup.
		popupWindow.setFocusable(true);
		popupWindow.setAnimationStyle(R.style.AnimBottom);
		// Translucent black background behind the input bar.
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		popupWindow.setBackgroundDrawable(dw);
		popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
		// 弹出软键盘时调整布局大小
		popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

	}

	/**
	 * Builds and sends the request for one task id: 1 comment, 2 praise, 3 city square page, 4
	 * delete post, 5 delete comment. For an id with no case, the incoming requestObject is passed
	 * on unchanged. The result always goes through super.runTask.
	 */
	@Override
	protected ResponseEntity runTask(int taskid, ResponseEntity requestObject)
	{
		SportsSquareNewWebApi api = new SportsSquareNewWebApi();
		DynamicWebApi dynamicWebApi = new DynamicWebApi();
		ResponseEntity responseObject = requestObject;
		switch (taskid)
		{
		case 0: // 动态列表
			CommonPageRequestEntity cpreq = new CommonPageRequestEntity(getActivity());
			cpreq.setNumPerPage(3);
			cpreq.setPageNum(pageno);
			cpreq.setVersion("NEW");
			responseObject = dynamicWebApi.getDynamicList(cpreq);
			break;
		case 1: // 评论
			CommonCommentRequestEntity commentRequestEntity =
					new CommonCommentRequestEntity(getActivity());
			commentRequestEntity.setContent(popeditText.getText().toString().trim());
			commentRequestEntity.setId(dyitemid);
			// Example: the comment button sets commentitemid to -1, so the request has type 1 and
			// an empty parentId. Tapping a comment with id 42 sends parentId "42" and type 2, a
			// reply.
			if (commentitemid > 0)
			{
				commentRequestEntity.setParentId(commentitemid + "");
				commentRequestEntity.setCommentType(2L);
			}
			else
			{
				commentRequestEntity.setParentId("");
				commentRequestEntity.setCommentType(1L);
			}
			responseObject = api.comment(commentRequestEntity);
			break;

		// Only the post id is sent; the answer carries the updated post, which notifyTaskCompleted
		// puts in place of the old row.
		case 2: // 点赞
			CommonIDRequestEntity commonIDRequestEntity =
					new CommonIDRequestEntity(getActivity());
			commonIDRequestEntity.setId(dyitemid);
			responseObject = api.praise(commonIDRequestEntity);
			break;

		// Three posts per page. The "size <= 2" test on page 1 in notifyTaskCompleted relies on
		// this number.
		case 3: // 同城广场列表
			SquareListRequestEntity entity = new SquareListRequestEntity(getActivity());
			entity.setNumPerPage(3);
			entity.setPageNum(pageno);
			entity.setCity(cityName);
			responseObject = api.getSportSquareBy(entity);
			break;

		case 4: // 删除广场动态
			CommonIDRequestEntity commonIDRequestEntity2 =
					new CommonIDRequestEntity(getActivity());
			commonIDRequestEntity2.setId(dyitemid);
			responseObject = api.delSquare(commonIDRequestEntity2);
			break;

		// Deletes the comment whose id the delete button stored in commentitemid.
		case 5: // 删除评论
			CommonIDRequestEntity commonIDRequestEntity3 =
					new CommonIDRequestEntity(getActivity());
			commonIDRequestEntity3.setId(commentitemid);
			responseObject = api.delSquareComment(commonIDRequestEntity3);
			break;

		}
		return super.runTask(taskid, responseObject);
	}

	/**
	 * Applies a task's result to the list. Apart from a superseded page answer, which returns at
	 * once, every call stops the refresh animation. Task 3 also clears loading and steps pageno
	 * back on failure. For each task, a non-success code 2 shows the kicked-out dialog and code
	 * 998 starts a new login. Other failures show the server message as a toast, except for a
	 * comment, where nothing is shown.
	 */
	@Override
	protected void notifyTaskCompleted(int taskid, ResponseEntity reqResult)
	{
		super.notifyTaskCompleted(taskid, reqResult);
		// A page that a pull to refresh overtook (pageno is back at 1) is dropped; the refresh's own
		// answer follows.
		if (taskid == 3 && reqResult != null && reqResult.isPageOtherThan(pageno))
			return;
		// Called for every task id, not only for a refresh, so the pull indicator never stays
		// spinning.
		pullToRefreshListView.onRefreshComplete();
		if (taskid == 3)
		{
			loading = false;
			// A page that did not load is asked for again on the next scroll to the bottom.
			if ((reqResult == null || !reqResult.getSuccess()) && pageno > 1)
				pageno--;
		}
		if (reqResult == null)
			return;
		switch (taskid)
		{
		// Praise keeps the row's showNum from the old entity, so comments the user already
		// expanded stay expanded after the swap.
		case 2:
			if (reqResult != null && reqResult.getSuccess())
			{
				SportsSquareNewEntity pariseItemDyEntity =
						reqResult.getData(SportsSquareNewEntity.class);
				int num = listData.get(currentPosition).getShowNum();
				pariseItemDyEntity.setShowNum(num);
				listData.remove(currentPosition);
				listData.add(currentPosition, pariseItemDyEntity);
				adapter.notifyDataSetChanged();
			}
			else if (reqResult.getReturnCode() == 2)
				((BaseActivity) getActivity()).showDialogsForCompel(reqResult.getData()); //被踢
			else if (reqResult.getReturnCode() == 998)
				((BaseActivity) getActivity()).reLogin();
			else if (reqResult != null)
			{
				ToastUtil.showToast(getActivity(), reqResult.getMsg());
			}
			break;
		case 3:
			if (reqResult != null && reqResult.getSuccess())
			{
				// A null page hides the footer but keeps the rows already shown.
				page = reqResult.getPageData(SportsSquareNewEntity.class);
				if (page != null)
				{
					dynamicEntities = page.getResult();
					if (dynamicEntities.size() > 0)
					{
						for (int i = 0; i < dynamicEntities.size(); i++)
						{
							// Each new post starts by showing one block of comments (numComment
							// per block).
							dynamicEntities.get(i).setShowNum(1); //默认显示评论的数量
						}
						// Example: page 1 returns 2 posts, fewer than the 3 asked for, so lastPage
						// is set and the footer hidden. With 3 posts the footer stays, and the
						// next scroll asks for page 2. Later pages end only when an empty page
						// comes back.
						if (pageno == 1)
						{
							// The old list is cleared and then replaced by the new page's list, so
							// listData and dynamicEntities are the same object after page 1.
							listData.clear();
							listData = dynamicEntities;
							if (listData.size() <= 2)
							{
								lastPage = true;
								loadPb.setVisibility(View.GONE);
								nextPagetv.setVisibility(View.GONE);
							}
						}
						else if (pageno > 1)
						{
							// Later pages are appended, and the adapter keeps its scroll position
							// over the added rows.
							listData.addAll(dynamicEntities);
						}
						adapter.notifyDataSetChanged();
					}
					else
					{
						// An empty page ends paging; the "all loaded" toast is shown only when it
						// happens past page 1.
						lastPage = true;
						loadPb.setVisibility(View.GONE);
						nextPagetv.setVisibility(View.GONE);
						if (pageno != 1)
						{
							ToastUtil.showToast(getActivity(), "已经加载完了...");
						}
					}
				}
				else
				{
					loadPb.setVisibility(View.GONE);
					nextPagetv.setVisibility(View.GONE);
				}
			}
			else if (reqResult.getReturnCode() == 2)
			{
				((BaseActivity) getActivity()).showDialogsForCompel(reqResult.getData()); //被踢
			}
			else if (reqResult.getReturnCode() == 998)
			{
				((BaseActivity) getActivity()).reLogin();
			}
			else if (reqResult != null)
			{
				ToastUtil.showToast(getActivity(), reqResult.getMsg());
			}
			break;

		case 1:
			if (reqResult != null && reqResult.getSuccess())
			{
				// The returned comment is appended to the row's comment list and the count raised
				// by one; the input is cleared only on success, so a failed comment keeps its
				// text.
				CommentEntity commentEntity = reqResult.getData(CommentEntity.class);
				listData.get(currentPosition).getComments().add(commentEntity);
				listData.get(currentPosition).setCommentCount(
						listData.get(currentPosition).getCommentCount() + 1);
				adapter.notifyDataSetChanged();
				popeditText.setText("");
			}
			else if (reqResult.getReturnCode() == 2)
				((BaseActivity) getActivity()).showDialogsForCompel(reqResult.getData()); //被踢
			else if (reqResult.getReturnCode() == 998)
				((BaseActivity) getActivity()).reLogin();
			break;

		case 4:
			if (reqResult != null && reqResult.getSuccess())
			{
				// After removing the post, two rows or fewer left means a scroll-to-bottom footer
				// is no longer shown.
				listData.remove(currentPosition);
				if (listData.size() <= 2)
				{
					loadPb.setVisibility(View.GONE);
					nextPagetv.setVisibility(View.GONE);
				}
				adapter.notifyDataSetChanged();
			}
			else if (reqResult.getReturnCode() == 2)
			{
				((BaseActivity) getActivity()).showDialogsForCompel(reqResult.getData()); //被踢
			}
			else if (reqResult.getReturnCode() == 998)
			{
				((BaseActivity) getActivity()).reLogin();
			}
			else if (reqResult != null)
			{
				ToastUtil.showToast(getActivity(), reqResult.getMsg());
			}
			break;

		case 5:
			if (reqResult != null && reqResult.getSuccess())
			{
				// Removes the comment by its index in the row and lowers the row's comment count
				// to match.
				listData.get(currentPosition).getComments().remove(currentComPosition);
				listData.get(currentPosition).setCommentCount(
						listData.get(currentPosition).getCommentCount() - 1);
				adapter.notifyDataSetChanged();
			}
			else if (reqResult.getReturnCode() == 2)
			{
				((BaseActivity) getActivity()).showDialogsForCompel(reqResult.getData()); //被踢
			}
			else if (reqResult.getReturnCode() == 998)
			{
				((BaseActivity) getActivity()).reLogin();
			}
			else if (reqResult != null)
			{
				ToastUtil.showToast(getActivity(), reqResult.getMsg());
			}
			break;
		}
	}

	/**
	 * Adapter over listData that rebuilds each row's comment lines and image strip on every bind,
	 * and wires the per-row buttons that start tasks.
	 */
	private class MotionAdapter extends BaseAdapter
	{

		public void setList(List<SportsSquareNewEntity> list)
		{
			SameCityFragment.this.dynamicEntities = list;
		}

		@Override
		public int getCount()
		{
			// Counts only posts; the footer view added to the ListView is not part of this
			// adapter.
			return listData.size();
		}

		@Override
		public Object getItem(int position)
		{
			return listData.get(position);
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		/**
		 * Rows are reused through a ViewHolder, so every listener is set again on each call to
		 * capture the current position. Each dynamic container is emptied before it is filled, and
		 * each optional view is shown or hidden explicitly.
		 */
		@Override
		public View getView(final int position, View convertView, ViewGroup parent)
		{
			ViewHolder holder = null;
			if (convertView == null)
			{
				holder = new ViewHolder();
				convertView =
						getActivity().getLayoutInflater().inflate(R.layout.list_item_dynamicnew,
								null);
				holder.headIv = (CircleImageView) convertView.findViewById(R.id.dynamic_head_new);
				holder.nameTv = (TextView) convertView.findViewById(R.id.dynamic_name_new);
				holder.leveltv = (TextView) convertView.findViewById(R.id.dynamic_level_new);
				holder.contentTv = (TextView) convertView.findViewById(R.id.tv_content_new);
				holder.dateTv = (TextView) convertView.findViewById(R.id.dynamic_time_new);
				holder.imagesll = (LinearLayout) convertView.findViewById(R.id.ll_motion_imges);
				holder.prisenametv =
						(TextView) convertView.findViewById(R.id.dynamic_prise_name_new);
				holder.sharetv = (TextView) convertView.findViewById(R.id.dynamic_shared);

				holder.praiseBtn = (ImageButton) convertView.findViewById(R.id.btn_dy_praise);
				holder.praiseCountTv = (TextView) convertView.findViewById(R.id.tv_dy_praise_count);
				holder.commentBtn = (ImageButton) convertView.findViewById(R.id.btn_dy_comment);
				holder.commentCounttv =
						(TextView) convertView.findViewById(R.id.tv_dy_comment_count);

				holder.commentcontentll =
						(LinearLayout) convertView.findViewById(R.id.lv_commentList_new);
				holder.delBtn = (Button) convertView.findViewById(R.id.btn_square_del);
				convertView.setTag(holder);
			}
			else
			{
				holder = (ViewHolder) convertView.getTag();
			}
			convertView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v)
				{
					// Only these two post types open a web page, with the post's relative path;
					// other rows ignore taps.
					if (listData.get(position).getType() == DefaultConst.TYPE_SPORT_ASSISTANT || listData.get(position).getType()==16)
					{
						Intent sport_assistant =
								new Intent(getActivity(), WebViewActivity.class);
						sport_assistant.putExtra("webPath", listData.get(position)
								.getRelativePath());
						sport_assistant.putExtra("tag", 13);
						startActivity(sport_assistant);
					}
				}
			});

			// Without an avatar URL, the default head follows the publisher's sex: 1 gives the boy
			// icon, anything else the girl icon.
			if (listData.get(position) != null && listData.get(position).getPublisher() != null
					&& listData.get(position).getPublisher().getHeadImageUrl() != null)
			{
				ImageLoader.getInstance().displayImage(
						listData.get(position).getPublisher().getHeadImageUrl(), holder.headIv,
						options);
			}
			else
			{
				if (listData.get(position).getPublisher().getSex() == 1)
				{
					holder.headIv.setImageResource(R.drawable.icon_default_head_boy);
				}
				else
				{
					holder.headIv.setImageResource(R.drawable.icon_default_head_girl);
				}
			}
			holder.nameTv.setText(ReMarkUtils
					.getReMarkOrNickName(listData.get(position).getPublisher()));
			holder.leveltv.setText(listData.get(position).getPublisher().getSportsTitle());
			holder.contentTv.setText(listData.get(position).getContent());

			holder.prisenametv.setText(listData.get(position).getPraisePersons());
			holder.praiseCountTv.setText(listData.get(position).getPraiseCount() + "");
			holder.commentCounttv.setText(listData.get(position).getCommentCount() + "");
			holder.dateTv.setText(TimeUtils.formatTimeToSec(listData.get(position).getCreateTime()));
			// The share label is hidden in every row.
			holder.sharetv.setVisibility(View.GONE);

			holder.praiseBtn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v)
				{
					// Stores the row and post id before starting task 2, so the answer replaces
					// the right row.
					currentPosition = position;
					dyitemid = listData.get(position).getId();
					startTask(2, R.string.loading);
				}
			});
			holder.prisenametv.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v)
				{
					Intent i = new Intent(getActivity(), PraiseListActivity.class);
					i.putExtra("id", listData.get(position).getId());
					i.putExtra("PraiseListActivity", PraiseListActivity.INTENT_SPORTSQURE_PARISE);
					startActivity(i);
				}
			});

			// Plain comment on the post: commentitemid is reset to -1 so a reply target from an
			// earlier tap does not carry over.
			holder.commentBtn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v)
				{
					dyitemid = listData.get(position).getId();
					commentitemid = -1;
					currentPosition = position;

					popupWindow.showAtLocation(popview, Gravity.BOTTOM, 0, 0);
					InputSoftManagerUtils.show(getActivity(), v); //打开软件盘
				}
			});

			holder.headIv.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v)
				{
					// Tapping one's own avatar does nothing; other users open their home page with
					// the publisher object.
					if (listData.get(position).getPublisher().getId() != getMyApplication()
							.getUserView().getId())
					{
						Intent intent = new Intent(getActivity(), OtherUserHomePageNewActivity.class);
						intent.putExtra("personEntity", listData.get(position).getPublisher());
						intent.putExtra("isReq", true);
						startActivity(intent);
					}
				}
			});

			if (listData.get(position).getComments() != null
					&& listData.get(position).getComments().size() > 0)
			{
				// The container is emptied first because a reused row still holds the comment
				// views of the post it showed before.
				holder.commentcontentll.removeAllViews();

				for (int i = 0; i < listData.get(position).getComments().size(); i++)
				{
					// Shows numComment times showNum comments, then one "more" row. Example with
					// 12 comments: showNum 1 shows 0–4 and "more" at index 5; showNum 2 shows 0–9
					// and "more"; showNum 3 shows all 12 with no "more" row, since the loop ends
					// before index 15.
					if (i < numComment * listData.get(position).getShowNum())
					{
						View view =
								getActivity().getLayoutInflater().inflate(
										R.layout.list_item_listcomment_new, null);
						LinearLayout comll = (LinearLayout) view.findViewById(R.id.comment_line_new);
						RelativeLayout comrl = (RelativeLayout) view.findViewById(R.id.rl_comment_line_new);
						ImageView commentHeadIv = (ImageView) view.findViewById(R.id.comment_head_new);
						TextView moreTv = (TextView) view.findViewById(R.id.more);
						TextView comcontenttv = (TextView) view.findViewById(R.id.comment_content_new);
						TextView comnicknametv = (TextView) view.findViewById(R.id.comment_nickname_new);
						Button delComBtn = (Button) view.findViewById(R.id.btn_square_comment_del);
						// The comment index is kept in the tag, so the listener reads it from the
						// tapped view rather than from the loop variable.
						comll.setTag(i);
						comll.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v)
							{
								dyitemid = listData.get(position).getId();
								// Tapping a comment line makes the popup a reply to that comment.
								commentitemid = listData.get(position).getComments().get(Integer.valueOf(v.getTag().toString())).getId();
								currentPosition = position;
								popupWindow.showAtLocation(popview, Gravity.BOTTOM, 0, 0);
							}
						});

						// The delete button appears only on comments written by the logged-in
						// user.
						if (listData.get(position).getComments().get(i).getPerson().getId() == getMyApplication()
								.getUserView().getId())
						{
							delComBtn.setVisibility(View.VISIBLE);
							delComBtn.setTag(i);
							delComBtn.setOnClickListener(new OnClickListener() {

								@Override
								public void onClick(View v)
								{
									currentPosition = position;
									// Both the index, used to remove the comment locally, and the
									// id, sent to the server, are stored before task 5 starts.
									currentComPosition = Integer.valueOf(v.getTag().toString());
									commentitemid = listData.get(position).getComments().get(Integer.valueOf(v.getTag().toString())).getId();
									startTask(5, R.string.loading);
								}
							});
						}
						else
						{
							delComBtn.setVisibility(View.GONE);
						}

						if (listData.get(position).getComments().get(i) != null
								&& listData.get(position).getComments().get(i).getPerson() != null
								&& listData.get(position).getComments().get(i).getPerson()
										.getHeadImageUrl() != null)
						{
							mImageFetcher.display(listData.get(position).getComments().get(i).getPerson().getHeadImageUrl(), commentHeadIv, R.drawable.icon_default_head_girl);
						}
						else
						{
							// Without an avatar URL the default head again follows sex, 1 meaning
							// the boy icon.
							if (listData.get(position).getComments().get(i).getPerson().getSex()==1)
							{
								commentHeadIv.setImageResource(R.drawable.icon_default_head_boy);
							}
							else
							{
								commentHeadIv.setImageResource(R.drawable.icon_default_head_girl);
							}
						}

						String comNickname =
								listData.get(position).getComments().get(i).getPerson().getName();
						// Type 2 is a reply. When the parent commenter's name is known it shows as
						// "A 回复 B", otherwise only the author's name.
						if (listData.get(position).getComments().get(i).getCommentType() == 2)
						{
							if (listData.get(position).getComments().get(i) != null
									&& listData.get(position).getComments().get(i)
											.getParentCommentPerson() != null
									&& listData.get(position).getComments().get(i)
											.getParentCommentPerson().getName() != null)
							{
								String comPNick =
										listData.get(position).getComments().get(i)
												.getParentCommentPerson().getName();
								String comannick = comNickname + " 回复 " + comPNick;
								SpannableString spannableString = new SpannableString(comannick);
								// Grays the two characters of the first "回复" found in the combined
								// text.
								spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#bcbec0")), comannick.indexOf("回复"), comannick.indexOf("回复") + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);;
								comnicknametv.setText(spannableString);
							}
							else
							{
								comnicknametv.setText(comNickname);
							}
						}
						else
						{
							comnicknametv.setText(comNickname);
						}

						comcontenttv.setText(listData.get(position).getComments().get(i)
								.getContent());
						// A normal comment line shows its body and hides the "more" text; the
						// "more" row below does the opposite.
						comrl.setVisibility(View.VISIBLE);
						moreTv.setVisibility(View.GONE);
						holder.commentcontentll.addView(view);
					}
					else if (i == numComment * listData.get(position).getShowNum())
					{
						// The "more" row uses the same layout with the comment body hidden.
						View view =
								getActivity().getLayoutInflater().inflate(R.layout.list_item_listcomment_new, null);
						LinearLayout layout = (LinearLayout) view.findViewById(R.id.comment_line_new);
						RelativeLayout comrl = (RelativeLayout) view.findViewById(R.id.rl_comment_line_new);
						TextView moreTv = (TextView) view.findViewById(R.id.more);
						moreTv.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v)
							{
								// One more tap raises showNum, and the redraw shows the next
								// numComment comments.
								int num = listData.get(position).getShowNum();
								listData.get(position).setShowNum(num + 1);
								adapter.notifyDataSetChanged();
							}
						});
						comrl.setVisibility(View.GONE);
						moreTv.setVisibility(View.VISIBLE);
						holder.commentcontentll.addView(view);
						// Nothing is shown past the "more" row.
						break;
					}
				}
			}
			else
			{
				holder.commentcontentll.removeAllViews();
			}

			// At most two 100dp square thumbnails with a 5dp left margin are shown; a tap opens
			// the viewer with all of the post's files and the tapped index.
			if (listData.get(position).getFiles() != null
					&& listData.get(position).getFiles().size() > 0)
			{
				holder.imagesll.removeAllViews();
				for (int i = 0; i < listData.get(position).getFiles().size(); i++)
				{
					if (i < 2)
					{
						ImageView imageView = new ImageView(getActivity());
						LinearLayout.LayoutParams layoutParams =
								new LinearLayout.LayoutParams(DpUtil.dip2px(getActivity(), 100),
										DpUtil.dip2px(getActivity(), 100));
						layoutParams.leftMargin = DpUtil.dip2px(getActivity(), 5);
						imageView.setLayoutParams(layoutParams);
						imageView.setScaleType(ScaleType.FIT_XY);
						// File paths are relative and are prefixed with the app server path; a
						// null path shows the placeholder image.
						if (listData.get(position).getFiles().get(i).getFilePath() != null)
						{
							ImageLoader.getInstance().displayImage(
									FileManager.getAppServerPath()
											+ listData.get(position).getFiles().get(i)
													.getFilePath(), imageView, options2);
						}
						else
						{
							imageView.setImageResource(R.drawable.image_deflat_340);
						}
						imageView.setTag(i);
						imageView.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v)
							{
								Intent intent = new Intent(getActivity(), PictureShowActivity.class);
								intent.putParcelableArrayListExtra("url", (ArrayList<? extends Parcelable>) listData.get(position).getFiles());
								intent.putExtra("pos", Integer.parseInt(v.getTag().toString()));
								intent.putExtra("pic", true);
								startActivity(intent);
							}
						});
						holder.imagesll.addView(imageView);
					}
					else
					{
						break;
					}

				}
			}
			else
			{
				holder.imagesll.removeAllViews();
			}

			// A praised post shows the filled icon; otherwise the pressable selector is shown.
			if (listData.get(position).isPraise())
			{
				holder.praiseBtn.setImageResource(R.drawable.icon_prise_s);
			}
			else
			{
				holder.praiseBtn.setImageResource(R.drawable.btn_praise_selector);
			}

			// The delete button appears only on the user's own posts and stores the row and id
			// before task 4.
			if (listData.get(position).getPublisher().getId()==getMyApplication()
					.getUserView().getId())
			{
				holder.delBtn.setVisibility(View.VISIBLE); 
				holder.delBtn.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v)
					{
						dyitemid = listData.get(position).getId();
						currentPosition = position;
						startTask(4, R.string.loading);
					}
				});
			}
			else
			{
				holder.delBtn.setVisibility(View.GONE);
			}

			return convertView;
		}

		/**
		 * Caches a row's views, found once when the row is first inflated.
		 */
		private class ViewHolder
		{
			private CircleImageView headIv;

			private TextView nameTv;

			private TextView leveltv;

			private TextView prisenametv;

			private ImageButton praiseBtn;

			private TextView praiseCountTv;

			private ImageButton commentBtn;

			private TextView commentCounttv;

			private TextView contentTv;

			private TextView dateTv;

			private TextView sharetv;

			private LinearLayout commentcontentll;

			private LinearLayout imagesll;

			private Button delBtn;

		}

	}

	/**
	 * Adds a post announced by a SQUAREPUBLISH broadcast without reloading the list.
	 */
	private class SquareBroadCast extends BroadcastReceiver
	{

		@Override
		public void onReceive(Context context, Intent intent)
		{
			// Only the action this receiver was registered for is handled.
			if (intent.getAction().equals(SQUAREPUBLISH))
			{
				SportsSquareNewEntity sportsSquareNewEntity =
						(SportsSquareNewEntity) intent.getSerializableExtra("squareNewEntity");
				if (sportsSquareNewEntity != null)
				{
					// The new post goes to index 0, so it appears first.
					listData.add(0, sportsSquareNewEntity);
					adapter.notifyDataSetChanged();
				}
			}
		}
	}

}
