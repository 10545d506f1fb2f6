/*
 * Shows a paged feed of sports posts inside one tab of a parallax-header pager, with praise,
 * comments, replies and image previews on each post. Each network call is started by startTask
 * with a task id: id 3 loads a page, 2 praises a post and 1 posts a comment or reply. runTask
 * builds the request for that id and notifyTaskCompleted merges the reply into listData before
 * redrawing the adapter. Click handlers record the target post and comment in shared fields
 * (currentPosition, dyitemid, commentitemid), which the request builder and the completion handler
 * read later.
 */
package com.cydatix.hzty.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.desmond.parallaxheaderviewpager.ScrollTabHolderFragment;
import com.cydatix.hzty.R;
import com.cydatix.hzty.activity.OtherPageHomeActivity;
import com.cydatix.hzty.activity.PictureShowActivity;
import com.cydatix.hzty.bitmapfun.ImageFetcher;
import com.cydatix.hzty.entity.request.CommonCommentRequestEntity;
import com.cydatix.hzty.entity.request.CommonIDRequestEntity;
import com.cydatix.hzty.entity.request.CommonPageRequestEntity;
import com.cydatix.hzty.entity.response.CommentEntity;
import com.cydatix.hzty.entity.response.Page;
import com.cydatix.hzty.entity.response.ResponseEntity;
import com.cydatix.hzty.entity.response.SportsSquareNewEntity;
import com.cydatix.hzty.util.DpUtil;
import com.cydatix.hzty.util.FileManager;
import com.cydatix.hzty.util.InputSoftManagerUtils;
import com.cydatix.hzty.util.TimeUtils;
import com.cydatix.hzty.util.ToastUtil;
import com.cydatix.hzty.view.CircleImageView;
import com.cydatix.hzty.webapi.SportsSquareNewWebApi;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class MotionDynamicNewFragment extends ScrollTabHolderFragment{

	/**
	 * Public tag derived from the class name, usable wherever a string key for this fragment is
	 * needed.
	 */
	public static final String TAG = MotionDynamicNewFragment.class.getSimpleName();
	/**
	 * Bundle key under which newInstance stores the tab index; onCreateView reads it back into
	 * mPosition.
	 */
	private static final String ARG_POSITION = "position";

	private int mPosition;
	/**
	 * Static, so it is shared by every instance; another screen can set it to make the next
	 * onResume reload page 1, after which it is cleared.
	 */
	public static boolean isUpdateUI;// 是否更新界面
	private ListView mListView;
	private MotionAdapter adapter;
	/**
	 * options is used for publisher avatars and options2 for post images; each falls back to its
	 * own placeholder drawable on a stub, empty URI or failure.
	 */
	private DisplayImageOptions options;
	private DisplayImageOptions options2;

	private View foodView;
	/**
	 * Index of the last visible list row, recomputed on every scroll event.
	 */
	private int lastItem;// 最后一个可见项
	private ImageFetcher mImageFetcher;// 处理网络图片的工具类

	/**
	 * Holds the result list of the most recent page response; on page 1 it becomes listData
	 * itself.
	 */
	private List<SportsSquareNewEntity> dynamicEntities = null;
	/**
	 * Backing list of the adapter: the posts of every page loaded so far, in load order.
	 */
	private List<SportsSquareNewEntity> listData = null;
	private Page<SportsSquareNewEntity> page = null;
	/**
	 * Page number sent with the next load; it is rolled back when a load fails or returns nothing,
	 * so the same page is asked for again.
	 */
	private int pageno = 1;// 当前是第几页数据
	/**
	 * Index into listData of the post last tapped; completion handlers for tasks 1 and 2 write
	 * their result to this index.
	 */
	private int currentPosition;
	/**
	 * Comments shown per step of a post's showNum; a post shows showNum * 5 comments before a
	 * "more" row.
	 */
	private int numComment = 5;
	private PopupWindow popupWindow;
	private EditText popeditText;
	private Button popcommentBtn;

	private View popview;

	/**
	 * Id of the comment being replied to; a value of 0 or below means a top-level comment on the
	 * post.
	 */
	private long commentitemid;
	/**
	 * Id of the post that the next praise or comment request targets.
	 */
	private long dyitemid;

	/**
	 * The position goes into the arguments Bundle so it is restored with the fragment; it is later
	 * passed to the scroll holder to name this tab.
	 */
	public static Fragment newInstance(int position) {
		MotionDynamicNewFragment f = new MotionDynamicNewFragment();
		Bundle b = new Bundle();
		b.putInt(ARG_POSITION, position);
		f.setArguments(b);
		return f;
	}
	
	@Override
	public void onResume() {
		// Runs before super.onResume so the reload is started as soon as the fragment becomes
		// visible again; the flag is reset right away so it triggers once per request.
		if (isUpdateUI) {
			// Resetting to page 1 makes the completion handler replace listData instead of
			// appending to it.
			pageno=1;
			startTask(3);
			isUpdateUI = false;
		}
		super.onResume();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		page = new Page<SportsSquareNewEntity>();
		listData = new ArrayList<SportsSquareNewEntity>();
		dynamicEntities = new ArrayList<SportsSquareNewEntity>();
		// Avatar images are decoded as RGB_565, which uses half the memory of ARGB_8888 and has no
		// alpha channel.
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.icon_default_head_girl)
				.showImageForEmptyUri(R.drawable.icon_default_head_girl)
				.showImageOnFail(R.drawable.icon_default_head_girl)
				.cacheInMemory(true).cacheOnDisc(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		options2 = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.image_deflat_340)
				.showImageForEmptyUri(R.drawable.image_deflat_340)
				.showImageOnFail(R.drawable.image_deflat_340).cacheInMemory(true)
				.cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();
		// Comment avatars are loaded through this fetcher, while publisher avatars and post images
		// use ImageLoader.
		mImageFetcher = new ImageFetcher(getActivity(), null); // 图片处理工具类
		// The popup is built here, once per fragment, and is reused by every comment and reply
		// button.
		initPop();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_list_view, container, false);
		mListView = (ListView) view.findViewById(R.id.listview);

		// The placeholder header takes list position 0 and reserves room under the parallax
		// header, so data rows start at list position 1.
		View placeHolderView = inflater.inflate(R.layout.header_placeholder,
				mListView, false);
		mListView.addHeaderView(placeHolderView);
		mPosition = getArguments().getInt(ARG_POSITION);
		setAdapter();
		mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// getCount includes the header, so with 1 header and 10 posts the count is 11 and
				// the next page is requested once the row at position 10 is visible and scrolling
				// has stopped.
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
						&& view.getLastVisiblePosition() == view.getCount() - 1) {
					// The page number is bumped before the request so runTask sends the new value;
					// notifyTaskCompleted undoes this on failure.
					pageno++;
					startTask(3, R.string.loading);
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// Scroll events go to the host so it can move the shared parallax header;
				// mPosition tells it which tab scrolled.
				if (mScrollTabHolder != null)
					mScrollTabHolder.onListViewScroll(view, firstVisibleItem,
							visibleItemCount, totalItemCount, mPosition);
				// For example, firstVisibleItem 3 with 5 visible rows gives lastItem 7.
				lastItem = firstVisibleItem + visibleItemCount - 1;
			}
		});
		// The first page is requested as soon as the view exists, so every new view starts a fresh
		// load.
		startTask(3);
		return view;
	}
	
	private void setAdapter() {
		// Without an attached activity no adapter is set and the list stays empty.
		if (getActivity() == null)
			return;
		adapter = new  MotionAdapter();
		mListView.setAdapter(adapter);
	}
	
	private void initPop() {
		// Full width and wrap-content height, so the comment bar spans the bottom of the screen
		// when shown with Gravity.BOTTOM.
		popupWindow = new PopupWindow(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		popview = LayoutInflater.from(getActivity()).inflate(
				R.layout.pop_common, null);
		popupWindow.setContentView(popview);
		popeditText = (EditText) popview.findViewById(R.id.et_comment);
		popcommentBtn = (Button) popview.findViewById(R.id.btn_comment);
		popcommentBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// An empty or blank field is rejected here. The text is trimmed again when the
				// comment request is built.
				if (popeditText.getText().toString().trim().equals("")) {
					ToastUtil.showToast(getActivity(), "写点内容吧");
				} else {
					// The popup is closed before the request starts; the typed text stays in the
					// field until a successful reply clears it.
					popupWindow.dismiss();
					startTask(1, R.string.loading);
				}
			}
		});
		// Focusable plus INPUT_METHOD_NEEDED lets the EditText get the soft keyboard, and
		// ADJUST_RESIZE keeps the bar above it.
		popupWindow.setFocusable(true);
		popupWindow.setAnimationStyle(R.style.AnimBottom);
		// Semi-transparent black background behind the comment bar.
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		popupWindow.setBackgroundDrawable(dw);
		popupWindow
				.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
		popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
	}
	
	@Override
	protected ResponseEntity runTask(int taskId, ResponseEntity resp) {
		// A new API object is made for each task; the request type and the fields it reads depend
		// on the task id.
		SportsSquareNewWebApi api = new SportsSquareNewWebApi();
		switch (taskId) {
		case 3:// 获取运动广场数据
			CommonPageRequestEntity commonPageRequestEntity = new CommonPageRequestEntity(getActivity());
			// Sends the current pageno, which the scroll listener or onResume has already set.
			commonPageRequestEntity.setPageNum(pageno);
			resp = api.getSportSquare(commonPageRequestEntity);
			break;
		case 2:// 点赞
			CommonIDRequestEntity commonIDRequestEntity = new CommonIDRequestEntity(getActivity());
			// dyitemid was set by the praise button of the tapped row.
			commonIDRequestEntity.setId(dyitemid);
			resp = api.praise(commonIDRequestEntity);
			break;
		case 1:// 评论
			CommonCommentRequestEntity commentRequestEntity = new CommonCommentRequestEntity(getActivity());
			commentRequestEntity.setContent(popeditText.getText().toString().trim());
			commentRequestEntity.setId(dyitemid);
			// A positive commentitemid comes from tapping an existing comment row and makes the
			// request a reply (type 2) with that comment as parent; the comment button sets it to
			// -1, giving a top-level comment (type 1) with an empty parent id.
			if(commentitemid>0)
			{
				commentRequestEntity.setParentId(""+commentitemid);
				commentRequestEntity.setCommentType(2L);
			}
			else
			{
				commentRequestEntity.setParentId("");
				commentRequestEntity.setCommentType(1L);
			}
			resp = api.comment(commentRequestEntity);
			break;
		}
		// Each branch only fills resp; the result is then handed to the superclass, and an unknown
		// id passes resp on unchanged.
		return super.runTask(taskId, resp);
	}
	
	@Override
	protected void notifyTaskCompleted(int taskId, ResponseEntity resp) {
		super.notifyTaskCompleted(taskId, resp);
		switch (taskId) {
		case 3:
			// On a missing or failed response the server message is shown if there is one, and the
			// page number is stepped back so the next scroll asks for the same page again.
			if (resp == null || !resp.getSuccess()) {
				if (resp != null)
					ToastUtil.showToast(getActivity(), resp.getMsg());
				if (pageno > 1)
					pageno--;
				return;
			}
			page = resp.getPageData(SportsSquareNewEntity.class);
			if (null != page) {
				dynamicEntities = page.getResult();
				// An empty page means the end of the feed; for example, if page 3 is empty pageno
				// returns to 2, and the next scroll to the bottom asks for page 3 again.
				if (dynamicEntities.size() <= 0) {
					ToastUtil.showToast(getActivity(), "已经加载完了...");
					if (pageno > 1)
						pageno--;
					return;
				}

				// Every new post starts with showNum 1, so at most 5 comments are shown until
				// "more" is tapped.
				for (int i = 0; i < dynamicEntities.size(); i++) {
					dynamicEntities.get(i).setShowNum(1);
				}

				// Page 1 replaces the whole list, which is how a refresh from onResume drops old
				// posts; later pages are appended after the existing ones.
				if (pageno == 1) {
					listData.clear();
					listData = dynamicEntities;
				} else if (pageno > 1) {
					listData.addAll(dynamicEntities);
				}
				adapter.notifyDataSetChanged();
			}
			break;
		case 1:
			if (resp == null || !resp.getSuccess()) {
				return;
			}
			CommentEntity commentEntity = resp.getData(CommentEntity.class);
			// The new comment is appended only when the post already has a comment list, but the
			// count is raised in either case, so the count can be ahead of the shown comments.
			if (listData.get(currentPosition).getComments() != null)
				listData.get(currentPosition).getComments().add(commentEntity);
			listData.get(currentPosition).setCommentCount(
					listData.get(currentPosition).getCommentCount() + 1);
			adapter.notifyDataSetChanged();
			// The field is cleared only on success, so after a failed post the text is still there
			// when the popup opens again.
			popeditText.setText("");
			break;
		case 2:
			if (resp == null || !resp.getSuccess()) {
				return;
			}
			// The server's copy of the post, with the praise, replaces the item; the local showNum
			// is carried over so its comments stay expanded as far as before.
			SportsSquareNewEntity praised = resp.getData(SportsSquareNewEntity.class);
			praised.setShowNum(listData.get(currentPosition).getShowNum());
			listData.set(currentPosition, praised);
			adapter.notifyDataSetChanged();
			break;
		}
	}

	@Override
	public void adjustScroll(int scrollHeight, int headerHeight) {
		// Aligns this list with the shared header: when the header has moved, or when the
		// placeholder header (position 0) is on screen, position 1, the first post, is placed
		// scrollHeight pixels from the top.
		if (mListView != null && (scrollHeight != 0 || mListView
				.getFirstVisiblePosition() < 1)) {

			mListView.setSelectionFromTop(1, scrollHeight);
		}
	}
	
	/**
	 * Adapter positions count posts only; the header added to the ListView is not part of
	 * listData.
	 */
	private class MotionAdapter extends BaseAdapter {
		public void setList(List<SportsSquareNewEntity> list) {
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
			// The row index doubles as the item id, so ids are not stable across reloads.
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder;
			// Rows are recycled, so the holder caches the child views and every field below is
			// reset on each bind.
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
						.findViewById(R.id.tv_content_new);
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
			// 显示头像
			if (listData.get(position) == null
					|| listData.get(position).getPublisher() == null
					|| listData.get(position).getPublisher().getHeadimg() == null
					|| listData.get(position).getPublisher().getHeadimg()
							.getOrgUrl() == null) {
				// Without a usable avatar URL, sex 1 gets the boy icon and every other value, or a
				// missing publisher, gets the girl icon.
				if (listData.get(position).getPublisher() != null
						&& listData.get(position).getPublisher().getSex() == 1) {
					holder.headIv.setImageResource(R.drawable.icon_default_head_boy);
				} else {
					holder.headIv.setImageResource(R.drawable.icon_default_head_girl);
				}
			} else {
				ImageLoader.getInstance().displayImage(
						FileManager.getAppServerPath()
								+ listData.get(position).getPublisher()
										.getHeadimg().getOrgUrl(),
						holder.headIv, options);
			}
			holder.nameTv.setText(listData.get(position).getPublisher() == null ? "" : listData.get(position).getPublisher()
					.getNickname());// 设置昵称
			holder.leveltv.setText(listData.get(position).getPublisher() == null ? "" : listData.get(position).getPublisher()
					.getSportsTitle());// 等级
			holder.contentTv.setText(listData.get(position).getContent());// 设置内容
			holder.prisenametv.setText(listData.get(position)
					.getPraisePersons());// 点赞人
			holder.praiseCountTv.setText(""
					+ listData.get(position).getPraiseCount());
			holder.commentCounttv.setText(""
					+ listData.get(position).getCommentCount());// 设置赞和评论数
			holder.dateTv.setText(TimeUtils.formatTimeToSec(listData.get(
					position).getCreateTime()));
			// The listener captures this bind's position; the praise result later replaces the
			// post at currentPosition.
			holder.praiseBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					currentPosition = position;// 设置当前点击项
					dyitemid = listData.get(position).getId();// 当前动态id
					startTask(2);
				}
			});
			holder.commentBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dyitemid = listData.get(position).getId();
					// -1 marks the next comment as top-level rather than a reply.
					commentitemid = -1;
					currentPosition = position;// 设置当前点击项
					popupWindow.showAtLocation(popview, Gravity.BOTTOM, 0, 0);
					// The keyboard is shown together with the popup so the user can type at once.
					InputSoftManagerUtils.show(getActivity(), v); // 弹出软键盘
				}
			});
			// 点击头像
			holder.headIv.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Tapping one's own avatar does nothing; any other publisher's profile is
					// opened with the publisher entity passed as an extra.
					if (listData.get(position).getPublisher().getId() == getMyApplication().getUserView().getId())
						return;
					Intent intent = new Intent(getActivity(), OtherPageHomeActivity.class);
					intent.putExtra("personEntity", listData.get(position)
							.getPublisher());
					startActivity(intent);
				}
			});
			if (listData.get(position).getComments() != null
					&& listData.get(position).getComments().size() > 0) {
				// The container is cleared before filling, since a recycled row still holds the
				// previous post's comment views.
				holder.commentcontentll.removeAllViews();
				// For example, 12 comments with showNum 1 show comments 0 to 4; with showNum 3 the
				// limit is 15, so all 12 are shown.
				for (int i = 0; i < listData.get(position).getComments().size()
						&& i < listData.get(position).getShowNum() * numComment; i++) {
					View view1 = getActivity().getLayoutInflater().inflate(
							R.layout.list_item_listcomment_new, null);
					LinearLayout comll = (LinearLayout) view1
							.findViewById(R.id.comment_line_new);
					ImageView commentHeadIv = (ImageView) view1
							.findViewById(R.id.comment_head_new);
					TextView moreTv = (TextView) view1.findViewById(R.id.more);
					TextView comcontenttv = (TextView) view1
							.findViewById(R.id.comment_content_new);
					TextView comnicknametv = (TextView) view1
							.findViewById(R.id.comment_nickname_new);
					// The tag stores the comment index, because the loop variable cannot be
					// captured by the listener.
					comll.setTag(i);
					comll.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							dyitemid = listData.get(position).getId();
							// The tapped comment's id becomes the parent, so the popup now sends a
							// reply instead of a top-level comment.
							commentitemid = listData.get(position).getComments()
									.get(Integer.valueOf(v.getTag().toString())).getId();
							currentPosition = position;
							popupWindow.showAtLocation(popview, Gravity.BOTTOM, 0, 0);
						}
					});
					if (listData.get(position).getComments().get(i) == null
							|| listData.get(position).getComments().get(i)
									.getPerson() == null
							|| listData.get(position).getComments().get(i)
									.getPerson().getHeadimg() == null
							|| listData.get(position).getComments().get(i)
									.getPerson().getHeadimg().getOrgUrl() == null) {
						if (listData.get(position).getComments().get(i) != null
								&& listData.get(position).getComments().get(i)
										.getPerson() != null
								&& listData.get(position).getComments().get(i)
								.getPerson().getSex() == 1) {
							commentHeadIv.setImageResource(R.drawable.icon_default_head_boy);
						} else {
							commentHeadIv.setImageResource(R.drawable.icon_default_head_girl);
						}
					} else {
						mImageFetcher.display(FileManager.getAppServerPath()
								+ listData
										.get(position).getComments().get(i)
										.getPerson().getHeadimg().getOrgUrl(),
								commentHeadIv,
								R.drawable.icon_default_head_girl);
					}

					String comNickname = listData.get(position).getComments()
							.get(i).getPerson() == null ? "" : listData.get(position)
							.getComments().get(i).getPerson().getNickname();
					// Type 2 is a reply; if the parent commenter's nickname is known the label
					// reads "name 回复 parentName", otherwise just the commenter's name.
					if (listData.get(position).getComments().get(i)
							.getCommentType() == 2) {
						if (listData.get(position).getComments().get(i) != null
								&& listData.get(position).getComments().get(i)
										.getParentCommentPerson() != null
								&& listData.get(position).getComments().get(i)
										.getParentCommentPerson().getNickname() != null) {
							String comPNick = listData.get(position)
									.getComments().get(i).getParentCommentPerson()
									.getNickname();
							String comannick = comNickname + " 回复 " + comPNick;
							SpannableString spannableString = new SpannableString(
									comannick);
							// Only the two characters of "回复" are greyed; in "A 回复 B" they span
							// indexes 2 to 4.
							spannableString.setSpan(new ForegroundColorSpan(
									Color.parseColor("#bcbec0")), comannick
									.indexOf("回复"), comannick.indexOf("回复") + 2,
									Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
							comnicknametv.setText(spannableString);
						} else {
							comnicknametv.setText(comNickname);
						}
					} else {
						comnicknametv.setText(comNickname);
					}
					comcontenttv.setText(listData.get(position).getComments()
							.get(i).getContent());
					// The comment row is shown and the "more" view of the same layout is hidden;
					// the extra row below uses the opposite setting.
					comll.setVisibility(View.VISIBLE);
					moreTv.setVisibility(View.GONE);
					holder.commentcontentll.addView(view1);
				}
				// 评论数超过当前显示数时，追加“更多”项
				if (listData.get(position).getComments().size() > listData
						.get(position).getShowNum() * numComment) {
					View view1 = getActivity().getLayoutInflater().inflate(
							R.layout.list_item_listcomment_new, null);
					LinearLayout comll = (LinearLayout) view1
							.findViewById(R.id.comment_line_new);
					TextView moreTv = (TextView) view1.findViewById(R.id.more);
					moreTv.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// Raising showNum by 1 shows 5 more comments when the list redraws.
							int num = listData.get(position).getShowNum();
							listData.get(position).setShowNum(num + 1);
							notifyDataSetChanged();
						}
					});
					comll.setVisibility(View.GONE);
					moreTv.setVisibility(View.VISIBLE);
					holder.commentcontentll.addView(view1);
				}
			} else {
				holder.commentcontentll.removeAllViews();
			}

			if (listData.get(position).getImages() != null
					&& listData.get(position).getImages().size() > 0) {
				holder.imagesll.removeAllViews();
				// At most two images are shown per post, each 100 dp square with a 5 dp left
				// margin.
				for (int i = 0; i < listData.get(position).getImages().size()
						&& i < 2; i++) {
					ImageView imageView = new ImageView(getActivity());
					LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
							DpUtil.dip2px(getActivity(), 100),
							DpUtil.dip2px(getActivity(), 100));
					layoutParams.leftMargin = DpUtil.dip2px(getActivity(), 5);

					imageView.setLayoutParams(layoutParams);
					imageView
							.setScaleType(ImageView.ScaleType.FIT_XY);// 拉伸填满View的宽高
					if (listData.get(position).getImages().get(i)
							.getOrgUrl() != null) {
						ImageLoader.getInstance().displayImage(
								FileManager.getAppServerPath()
										+ listData.get(position).getImages()
												.get(i).getOrgUrl(), imageView,
								options2);
					} else {
						imageView.setImageResource(R.drawable.image_deflat_340);
					}
					// The image index is kept in the tag so the viewer can open at the tapped
					// picture.
					imageView.setTag(i);
					imageView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(getActivity(),
									PictureShowActivity.class);
							// The viewer gets the post's full image list, including images beyond
							// the two shown.
							intent.putParcelableArrayListExtra(
									"url",
									(ArrayList) listData.get(position)
											.getImages());
							intent.putExtra("pos", Integer.parseInt(v.getTag()
									.toString()));
							intent.putExtra("pic", true);
							startActivity(intent);
						}
					});
					holder.imagesll.addView(imageView);
				}
			} else {// 如果没有显示图片，则将图片viewgroup清空，防止因为复用出现图片错位
				holder.imagesll.removeAllViews();
			}
			// A praised post gets a fixed praised icon; otherwise the normal selector background
			// is used.
			if (listData.get(position).isPraise()) {
				holder.praiseBtn
						.setBackgroundResource(R.drawable.icon_prise_s);
			} else {
				holder.praiseBtn
						.setBackgroundResource(R.drawable.btn_praise_selector);
			}
			return convertView;
		}
		/**
		 * Holds the child views of one recycled row so they are looked up only when the row is
		 * first inflated.
		 */
		private class ViewHolder {

			private CircleImageView headIv;// 头像
			private TextView nameTv;// 昵称
			private TextView leveltv;// 等级
			private TextView contentTv;// 内容
			private TextView dateTv;// 时间
			private TextView prisenametv;// 点赞人名
			private TextView sharetv;// 分享
			private ImageButton praiseBtn;// 点赞
			private TextView praiseCountTv;// 点赞数量
			private ImageButton commentBtn;// 评论
			private TextView commentCounttv;// 评论数量
			private LinearLayout imagesll;// 图片展示
			private LinearLayout commentcontentll;// 评论内容

		}
	}
	/**
	 * Handles clicks by view id; a click on the praise button id shows a short toast, and other
	 * ids do nothing.
	 */
	private class ButtonClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_dy_praise:
				Toast.makeText(getActivity(), "o", Toast.LENGTH_LONG).show();
				break;
			}
		}
	}
}
