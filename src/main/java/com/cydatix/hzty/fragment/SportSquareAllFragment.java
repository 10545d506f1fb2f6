/*
 * Shows a paged feed of sport-square posts in a pull-to-refresh list and lets the user praise
 * posts, comment on them, reply to comments and delete their own posts and comments. Click
 * handlers in MotionAdapter record the target post and comment in shared fields (dyitemid,
 * commentitemid, currentPosition, currentComPosition) and then call startTask with an id. runTask
 * builds the request for that id, and notifyTaskCompleted applies the reply to listData, so those
 * fields must be set before the task starts. Page loading is task 3, driven by pageno, loading and
 * lastPage, which the refresh listener, the scroll listener and the completion handler all update.
 * A broadcast receiver registered in onCreate and removed in onDestroy puts newly published posts
 * at the top of the list.
 */
package com.cydatix.hzty.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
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

/**
 * 运动圈动态 全部动态
 */

public class SportSquareAllFragment extends BaseFragments {

	private PullToRefreshListView pullToRefreshListView;
	private ListView listView;
	/**
	 * Holds only the most recent page returned by task 3; after a first-page load it is the same
	 * list object as listData.
	 */
	private List<SportsSquareNewEntity> dynamicEntities;
	private Page<SportsSquareNewEntity> page;
	private MotionAdapter adapter;
	private ImageFetcher mImageFetcher;
	private PopupWindow popupWindow;
	private View popview;
	private EditText popeditText;
	private Button popcommentBtn;
	/**
	 * Index in listData of the post that the last praise, comment or delete action targeted;
	 * notifyTaskCompleted edits that index, so it must be set before the task starts.
	 */
	private int currentPosition;
	private DisplayImageOptions options;
	private DisplayImageOptions options2;
	/**
	 * Id of the target post, sent by tasks 1, 2 and 4.
	 */
	private long dyitemid;
	/**
	 * Id of the comment being replied to or deleted; the post's own comment button sets it to -1
	 * so that task 1 sends a top-level comment.
	 */
	private long commentitemid;
	private TextView nextPagetv;
	private ProgressBar loadPb;
	/**
	 * Number of the page last requested; 1 means the list is replaced, and higher numbers append
	 * to it.
	 */
	private int pageno = 1;
	/**
	 * True while a page request is outstanding, so the scroll listener does not request another
	 * one.
	 */
	private boolean loading;
	/**
	 * Set when a page comes back empty; it stops further scroll-triggered loads until a refresh
	 * clears it.
	 */
	private boolean lastPage;
	private List<SportsSquareNewEntity> listData;
	/**
	 * Broadcast action that SquareBroadCast listens for.
	 */
	private static final String SQUAREPUBLISH = "squarePublish";
	private SquareBroadCast broadCast;
	/**
	 * Index, inside the post's comment list, of the comment being deleted by task 5.
	 */
	private int currentComPosition;
	private int numComment = 5;// 显示5条回复内容，多余的展开

	/**
	 * Registers the receiver on the hosting activity; onDestroy unregisters it from the same
	 * activity.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		broadCast = new SquareBroadCast();
		IntentFilter filter = new IntentFilter();
		filter.addAction(SQUAREPUBLISH);
		// The export-flag argument exists from API 33, so the receiver is marked not exported
		// there; older versions use the two-argument form.
		if (Build.VERSION.SDK_INT >= 33) {
			getActivity().registerReceiver(broadCast, filter,
					Context.RECEIVER_NOT_EXPORTED);
		} else {
			getActivity().registerReceiver(broadCast, filter);
		}
	}

	/**
	 * Builds the list, its footer and adapter, the image options and the comment popup, and then
	 * requests page 1.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.fragment_allsportsquare, null);

		pullToRefreshListView = (PullToRefreshListView) view
				.findViewById(R.id.lv_sportsquare);

		// The adapter and the footer go on the inner ListView that the pull-to-refresh wrapper
		// hosts.
		listView = pullToRefreshListView.getRefreshableView();

		page = new Page<SportsSquareNewEntity>();
		dynamicEntities = new ArrayList<SportsSquareNewEntity>();
		listData = new ArrayList<SportsSquareNewEntity>();
		View footView = inflater.inflate(R.layout.listview_footview, null);
		loadPb = (ProgressBar) footView.findViewById(R.id.pb_list_footview);
		nextPagetv = (TextView) footView.findViewById(R.id.tv_list_nextpage);
		// The footer is added before setAdapter, which older ListView versions require. It holds
		// the loading bar and the next-page text, and it counts in the list's item count, which
		// the bottom-of-list check relies on.
		listView.addFooterView(footView);
		adapter = new MotionAdapter();
		listView.setAdapter(adapter);

		pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {

			@Override
			public void onRefresh() {
				// A refresh shows the footer again, because an empty last page hides it. It also
				// resets pageno and lastPage so that scrolling can load further pages again.
				loadPb.setVisibility(View.VISIBLE);
				nextPagetv.setVisibility(View.VISIBLE);
				nextPagetv.setText("正在加载更多...");
				pageno = 1;
				lastPage = false;
				loading = true;
				startTask(3);

			}
		});
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {

					// The last visible position equals getCount() - 1 only when the footer is on
					// screen. An idle stop there advances pageno by one and requests the next
					// page, unless one is loading or the last page was reached.
					if (view.getLastVisiblePosition() == view.getCount() - 1
							&& !loading && !lastPage) {
						pageno = pageno + 1;
						loading = true;
						startTask(3);
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}
		});

		// Avatar options: the girl head icon stands in while loading, for a missing URL and on
		// failure. Images are cached in memory and on disk and decoded as RGB_565, two bytes per
		// pixel with no alpha.
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.icon_default_head_girl)
				.showImageForEmptyUri(R.drawable.icon_default_head_girl)
				.showImageOnFail(R.drawable.icon_default_head_girl)
				.cacheInMemory(true).cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();

		// Same settings for post pictures, with a different placeholder.
		options2 = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.image_deflat_340)
				.showImageForEmptyUri(R.drawable.image_deflat_340)
				.showImageOnFail(R.drawable.image_deflat_340)
				.cacheInMemory(true).cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		// Loads comment avatars in getView, while post avatars and pictures go through
		// ImageLoader.
		mImageFetcher = new ImageFetcher(getActivity(), null);

		initPop();
		// The first page is requested as soon as the view exists (again when the pager rebuilds it).
		pageno = 1;
		loading = true;
		startTask(3);
		return view;

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		getActivity().unregisterReceiver(broadCast);
	}

	/**
	 * Builds the single comment popup shared by every post and comment; which one it targets
	 * depends on the fields set by the click that opened it.
	 */
	private void initPop() {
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
				// Blank input after trimming only shows a toast. Otherwise the popup closes and
				// task 1 reads the text from the edit field, which is cleared only on success, so
				// a failed comment can be sent again.
				if (popeditText.getText().toString().trim().equals("")) {
					ToastUtil.showToast(getActivity(), "写点内容吧");
				} else {
					popupWindow.dismiss();
					startTask(1, R.string.loading);
				}
			}
		});

		// Focusable lets the edit field take keyboard input. A background drawable is set, which
		// older PopupWindow versions need before an outside touch dismisses the popup, and the
		// soft-input settings resize the window for the keyboard.
		popupWindow.setFocusable(true);
		popupWindow.setAnimationStyle(R.style.AnimBottom);
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		popupWindow.setBackgroundDrawable(dw);
		popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
		popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

	}

	/**
	 * Builds and sends the request for each task id. The ids match the branches of
	 * notifyTaskCompleted: 1 comment, 2 praise, 3 page of posts, 4 delete post, 5 delete comment.
	 * Request values come from the shared fields set before startTask.
	 */
	@Override
	protected ResponseEntity runTask(int taskId, ResponseEntity resp) {
		SportsSquareNewWebApi api = new SportsSquareNewWebApi();
		DynamicWebApi dynamicWebApi = new DynamicWebApi();
		switch (taskId) {

		case 0:
			CommonPageRequestEntity dyPageRequestEntity = new CommonPageRequestEntity(
					getActivity());
			dyPageRequestEntity.setNumPerPage(3);
			dyPageRequestEntity.setPageNum(pageno);
			dyPageRequestEntity.setVersion("NEW");
			resp = dynamicWebApi.getDynamicList(dyPageRequestEntity);
			break;

		case 1:
			CommonCommentRequestEntity commonCommentRequestEntity = new CommonCommentRequestEntity(
					getActivity());
			commonCommentRequestEntity.setContent(popeditText.getText()
					.toString().trim());
			commonCommentRequestEntity.setId(dyitemid);
			// A positive commentitemid means a reply to that comment, sent as type 2 with the
			// comment id as parent; the -1 from the post's comment button gives type 1 with an
			// empty parent. Example: replying to comment 42 sends parentId "42" and type 2.
			if (commentitemid > 0) {
				commonCommentRequestEntity.setParentId(commentitemid + "");
				commonCommentRequestEntity.setCommentType(2L);
			} else {
				commonCommentRequestEntity.setParentId("");
				commonCommentRequestEntity.setCommentType(1L);
			}

			resp = api.comment(commonCommentRequestEntity);
			break;
		case 2:
			CommonIDRequestEntity commonIDRequestEntity = new CommonIDRequestEntity(
					getActivity());
			// The praise request carries only the post id; the reply is the updated post, which
			// case 2 of notifyTaskCompleted swaps in.
			commonIDRequestEntity.setId(dyitemid);
			resp = api.praise(commonIDRequestEntity);
			break;
		case 3:

			CommonPageRequestEntity pageRequestEntity = new CommonPageRequestEntity(
					getActivity());
			// Three posts are requested per page, numbered by pageno.
			pageRequestEntity.setNumPerPage(3);
			pageRequestEntity.setPageNum(pageno);
			pageRequestEntity.setVersion("NEW");

			resp = api.getSportSquare(pageRequestEntity);

			break;

		case 4:
			CommonIDRequestEntity requestEntity = new CommonIDRequestEntity(
					getActivity());
			requestEntity.setId(dyitemid);
			resp = api.delSquare(requestEntity);
			break;
		case 5:

			CommonIDRequestEntity requestEntity2 = new CommonIDRequestEntity(
					getActivity());
			requestEntity2.setId(commentitemid);
			resp = api.delSquareComment(requestEntity2);
			break;

		default:
			break;
		}
		// The response from the branch is handed to the base class's runTask, whose result is
		// returned.
		return super.runTask(taskId, resp);
	}

	/**
	 * Applies each finished task to listData and redraws the list. On failure, return code 2
	 * passes the response data to the activity's dialog and 998 calls reLogin. For tasks 2 to 5,
	 * other codes show the server message.
	 */
	@Override
	protected void notifyTaskCompleted(int taskId, ResponseEntity resp) {
		super.notifyTaskCompleted(taskId, resp);
		// A page that a pull to refresh overtook (pageno is back at 1) is dropped; the refresh's own
		// answer follows and ends the indicator.
		if (taskId == 3 && resp != null && resp.isPageOtherThan(pageno)) {
			return;
		}
		// Ends the pull indicator after any task that passes the stale-page check, not only after
		// page loads.
		pullToRefreshListView.onRefreshComplete();
		if (taskId == 3) {
			loading = false;
			// A page that did not load is asked for again on the next scroll to the bottom.
			if ((resp == null || !resp.getSuccess()) && pageno > 1) {
				// Example: the scroll to page 3 fails, so pageno drops back to 2, and the next
				// bottom scroll raises it to 3 again. Page 1 is never decremented.
				pageno--;
			}
		}
		// Even with a null response, loading was already cleared above; no list change follows.
		if (resp == null) {
			return;
		}
		switch (taskId) {

		case 1:
			if (resp != null && resp.getSuccess()) {
				CommentEntity commentEntity = resp
						.getData(CommentEntity.class);
				// The new comment from the reply goes to the end of the post's comments, and the
				// count goes up by one. currentPosition was set by the click that opened the
				// popup, and the edit field is emptied only here.
				listData.get(currentPosition).getComments().add(commentEntity);
				listData.get(currentPosition).setCommentCount(
						listData.get(currentPosition).getCommentCount() + 1);
				adapter.notifyDataSetChanged();
				popeditText.setText("");
			} else {
				if (resp.getReturnCode() == 2) {
					((BaseActivity) getActivity()).showDialogsForCompel(resp
							.getData());
				} else if (resp.getReturnCode() == 998) {
					((BaseActivity) getActivity()).reLogin();
				}
			}
			break;
		case 2:
			if (resp != null && resp.getSuccess()) {
				SportsSquareNewEntity pariseItemDyEntity = resp
						.getData(SportsSquareNewEntity.class);
				// The reply carries the whole updated post, which replaces the old entry. The old
				// showNum is copied across, so expanded comments stay expanded.
				pariseItemDyEntity.setShowNum(listData.get(currentPosition)
						.getShowNum());
				listData.remove(currentPosition);
				listData.add(currentPosition, pariseItemDyEntity);
				adapter.notifyDataSetChanged();
			} else {
				if (resp.getReturnCode() == 2) {
					((BaseActivity) getActivity()).showDialogsForCompel(resp
							.getData());
				} else if (resp.getReturnCode() == 998) {
					((BaseActivity) getActivity()).reLogin();
				} else if (resp != null) {
					ToastUtil.showToast(getActivity(), resp.getMsg());
				}
			}
			break;
		case 3:
			if (resp != null && resp.getSuccess()) {
				page = resp.getPageData(SportsSquareNewEntity.class);

				if (page != null) {
					dynamicEntities = page.getResult();

					// An empty page marks the end: the footer is hidden and, unless page 1 itself
					// was empty, a toast says everything has loaded.
					if (dynamicEntities.size() <= 0) {
						lastPage = true;
						loadPb.setVisibility(View.GONE);
						nextPagetv.setVisibility(View.GONE);
						if (pageno != 1) {
							ToastUtil.showToast(getActivity(), "已经加载完了...");
						}
					} else {

						// 初始显示条数
						for (int i = 0; i < dynamicEntities.size(); i++) {
							// Each new post starts with showNum 1, so getView shows up to
							// numComment comments before adding a more row.
							dynamicEntities.get(i).setShowNum(1);
						}
						if (pageno == 1) {
							// Page 1 clears the old list and makes the new page the backing list,
							// so a refresh drops earlier pages; later pages append. The adapter
							// reads the listData field on every call, so it follows the swap.
							listData.clear();
							listData = dynamicEntities;
						} else if (pageno > 1) {
							listData.addAll(dynamicEntities);
						}
						adapter.notifyDataSetChanged();
					}
				}

			} else {
				if (resp.getReturnCode() == 2) {
					((BaseActivity) getActivity()).showDialogsForCompel(resp
							.getData());
				} else if (resp.getReturnCode() == 998) {
					((BaseActivity) getActivity()).reLogin();
				} else if (resp != null) {
					ToastUtil.showToast(getActivity(), resp.getMsg());
				}
			}
			break;

		case 4:

			if (resp != null && resp.getSuccess()) {

				// Removes the deleted post locally; when two or fewer posts remain, the footer is
				// hidden.
				listData.remove(currentPosition);
				if (listData.size() <= 2) {
					loadPb.setVisibility(View.GONE);
					nextPagetv.setVisibility(View.GONE);
				}
				adapter.notifyDataSetChanged();

			} else {
				if (resp.getReturnCode() == 2) {
					((BaseActivity) getActivity()).showDialogsForCompel(resp
							.getData());
				} else if (resp.getReturnCode() == 998) {
					((BaseActivity) getActivity()).reLogin();
				} else if (resp != null) {
					ToastUtil.showToast(getActivity(), resp.getMsg());
				}
			}
			break;
		case 5:

			if (resp != null && resp.getSuccess()) {

				// Removes the comment at currentComPosition, which the delete button set from its
				// tag, and lowers the count by one.
				listData.get(currentPosition).getComments()
						.remove(currentComPosition);
				listData.get(currentPosition).setCommentCount(
						listData.get(currentPosition).getCommentCount() - 1);
				adapter.notifyDataSetChanged();

			} else {
				if (resp.getReturnCode() == 2) {
					((BaseActivity) getActivity()).showDialogsForCompel(resp
							.getData());
				} else if (resp.getReturnCode() == 998) {
					((BaseActivity) getActivity()).reLogin();
				} else if (resp != null) {
					ToastUtil.showToast(getActivity(), resp.getMsg());
				}
			}
			break;

		default:
			break;

		}

	}

	/**
	 * Renders listData. getView rebuilds each row's comment and picture areas from the entity on
	 * every bind, so recycled rows show no leftovers.
	 */
	private class MotionAdapter extends BaseAdapter {

		public void setList(List<SportsSquareNewEntity> dynamicEntities) {
			SportSquareAllFragment.this.dynamicEntities = dynamicEntities;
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

			// Positions double as ids.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder holder;
			// Views are looked up once per inflated row and kept in a ViewHolder tag, so recycled
			// rows reuse them.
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

				holder.delBtn = (Button) convertView
						.findViewById(R.id.btn_square_del);
				holder.moretv = (TextView) convertView
						.findViewById(R.id.tv_dyn_more);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			holder.moretv.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

				}
			});

			// Listeners are set again on every bind because they capture position; otherwise a
			// recycled row would act on its old post. Tapping a row opens the web view, passing
			// relativePath, only for posts of type DefaultConst.TYPE_SPORT_ASSISTANT or 16.
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (listData.get(position).getType() == DefaultConst.TYPE_SPORT_ASSISTANT
							|| listData.get(position).getType() == 16) {
						Intent sport_assistant = new Intent(getActivity(),
								WebViewActivity.class);
						sport_assistant.putExtra("webPath", listData.get(position).getRelativePath());
						sport_assistant.putExtra("tag", 13);
						startActivity(sport_assistant);
					}
				}
			});

			// An avatar URL goes to ImageLoader. Without one, the default head icon follows the
			// publisher's sex: the boy icon for 1 and the girl icon otherwise.
			if (listData.get(position) != null
					&& listData.get(position).getPublisher() != null
					&& listData.get(position).getPublisher().getHeadImageUrl() != null) {
				ImageLoader.getInstance().displayImage(
						listData.get(position).getPublisher().getHeadImageUrl(),
						holder.headIv, options);
			} else {
				if (listData.get(position).getPublisher().getSex() == 1) {
					holder.headIv
							.setImageResource(R.drawable.icon_default_head_boy);
				} else {
					holder.headIv
							.setImageResource(R.drawable.icon_default_head_girl);
				}
			}
			holder.nameTv.setText(ReMarkUtils.getReMarkOrNickName(listData.get(position).getPublisher()));
			holder.leveltv.setText(listData.get(position).getPublisher()
					.getSportsTitle());
			holder.contentTv.setText(listData.get(position).getContent());
			holder.prisenametv.setText(listData.get(position)
					.getPraisePersons());
			holder.praiseCountTv.setText(listData.get(position)
					.getPraiseCount() + "");
			holder.commentCounttv.setText(listData.get(position)
					.getCommentCount() + "");
			holder.dateTv.setText(TimeUtils.formatTimeToSec(listData.get(
					position).getCreateTime()));
			// The share label is hidden on every bind in this list.
			holder.sharetv.setVisibility(View.GONE);
			holder.praiseBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Praise records the post id and index for runTask and notifyTaskCompleted
					// before starting task 2.
					currentPosition = position;
					dyitemid = listData.get(position).getId();
					startTask(2, R.string.loading);
				}
			});

			holder.prisenametv.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent i = new Intent(getActivity(),
							PraiseListActivity.class);
					// The praise list screen gets the post id and the sport-square constant.
					i.putExtra("id", listData.get(position).getId());
					i.putExtra("PraiseListActivity", PraiseListActivity.INTENT_SPORTSQURE_PARISE);
					startActivity(i);
				}
			});

			holder.commentBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// commentitemid becomes -1 so that runTask sends a top-level comment, and the
					// keyboard is shown along with the popup.
					dyitemid = listData.get(position).getId();
					commentitemid = -1;
					currentPosition = position;
					popupWindow.showAtLocation(popview, Gravity.BOTTOM, 0, 0);
					InputSoftManagerUtils.show(getActivity(), v);
				}
			});

			holder.headIv.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Avatar taps open another user's page only when the publisher is not the
					// logged-in user.
					if (listData.get(position).getPublisher().getId() != getMyApplication()
							.getUserView().getId()) {
					Intent intent = new Intent(getActivity(),
							OtherUserHomePageNewActivity.class);
					intent.putExtra("otheruserid", listData.get(position)
							.getPublisher().getId());
					intent.putExtra("personEntity", listData.get(position)
							.getPublisher());
					startActivity(intent);
					}
				}
			});

			if (listData.get(position).getComments() != null
					&& listData.get(position).getComments().size() > 0) {
				// Recycled rows keep their old comment views, so the container is emptied before
				// it is rebuilt.
				holder.commentcontentll.removeAllViews();

				for (int i = 0; i < listData.get(position).getComments().size(); i++) {
					// Comments with an index below numComment * showNum are shown; at exactly that
					// index a more row is added and the loop stops. Example: 12 comments with
					// showNum 1 show indexes 0 to 4 plus a more row; after one tap, showNum is 2
					// and indexes 0 to 9 show. With 5 or fewer comments, no more row appears.
					if (i < numComment * listData.get(position).getShowNum()) {

						View view = getActivity().getLayoutInflater().inflate(
								R.layout.list_item_listcomment_new, null);
						LinearLayout comll = (LinearLayout) view
								.findViewById(R.id.comment_line_new);
						RelativeLayout comrl = (RelativeLayout) view
								.findViewById(R.id.rl_comment_line_new);
						ImageView commentHeadIv = (ImageView) view
								.findViewById(R.id.comment_head_new);
						TextView moreTv = (TextView) view
								.findViewById(R.id.more);
						TextView comcontenttv = (TextView) view
								.findViewById(R.id.comment_content_new);
						TextView comnicknametv = (TextView) view
								.findViewById(R.id.comment_nickname_new);

						Button delComBtn = (Button) view
								.findViewById(R.id.btn_square_comment_del);
						// The index goes in the tag because the changing loop variable cannot be
						// captured by the anonymous listener; the click reads it back to find the
						// comment.
						comll.setTag(i);
						comll.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								// Tapping a comment opens the popup as a reply: commentitemid
								// becomes that comment's id, so runTask sends type 2.
								dyitemid = listData.get(position).getId();
								commentitemid = listData.get(position)
										.getComments()
										.get(Integer.valueOf(v.getTag().toString())).getId();
								currentPosition = position;
								popupWindow.showAtLocation(popview,
										Gravity.BOTTOM, 0, 0);
							}
						});

						// 登录用户发表的评论显示删除按钮
						if ((listData.get(position).getComments().get(i)
								.getPerson().getId() == getMyApplication()
								.getUserView().getId())) {
							delComBtn.setVisibility(View.VISIBLE);
							delComBtn.setTag(i);
							delComBtn
									.setOnClickListener(new View.OnClickListener() {

										@Override
										public void onClick(View v) {
											// Sets both indexes for notifyTaskCompleted and the
											// comment id for runTask before starting task 5.
											currentPosition = position;
											currentComPosition = Integer
													.valueOf(v.getTag().toString());
											commentitemid = listData
													.get(position)
													.getComments()
													.get(Integer.valueOf(v.getTag().toString())).getId();
											startTask(
													5,
													R.string.loading);
										}
									});

						} else {
							delComBtn.setVisibility(View.GONE);
						}

						if (listData.get(position).getComments().get(i) != null
								&& listData.get(position).getComments().get(i)
										.getPerson() != null
								&& listData.get(position).getComments().get(i)
										.getPerson().getHeadImageUrl() != null) {
							// Comment avatars go through mImageFetcher with the girl icon as its
							// default; with no URL, the icon follows the commenter's sex.
							mImageFetcher
									.display(
											listData.get(position)
													.getComments().get(i)
													.getPerson().getHeadImageUrl(),
											commentHeadIv,
											R.drawable.icon_default_head_girl);
						} else {
							if (listData.get(position).getComments().get(i)
									.getPerson().getSex() == 1) {
								commentHeadIv
										.setImageResource(R.drawable.icon_default_head_boy);
							} else {
								commentHeadIv
										.setImageResource(R.drawable.icon_default_head_girl);
							}
						}

						String comNickname = listData.get(position)
								.getComments().get(i).getPerson().getName();

						// 评论的评论
						if (listData.get(position).getComments().get(i)
								.getCommentType() == 2) {

							if (listData.get(position).getComments().get(i) != null
									&& listData.get(position).getComments()
											.get(i).getParentCommentPerson() != null
									&& listData.get(position).getComments()
											.get(i).getParentCommentPerson()
											.getName() != null) {
								// Type 2 comments whose parent author has a name read "name 回复
								// parent name", with the two characters of 回复 coloured light grey;
								// otherwise only the commenter's name shows.
								String comPNick = listData.get(position)
										.getComments().get(i)
										.getParentCommentPerson().getName();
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
								.getComments().get(i).getContent());

						// Comment rows show the comment layout and hide the more label; the more
						// row below does the opposite.
						comrl.setVisibility(View.VISIBLE);
						moreTv.setVisibility(View.GONE);
						holder.commentcontentll.addView(view);
					} else if (i == numComment
							* listData.get(position).getShowNum()) {
						View view = getActivity().getLayoutInflater().inflate(
								R.layout.list_item_listcomment_new, null);
						LinearLayout layout = (LinearLayout) view
								.findViewById(R.id.comment_line_new);
						RelativeLayout comrl = (RelativeLayout) view
								.findViewById(R.id.rl_comment_line_new);
						TextView moreTv = (TextView) view
								.findViewById(R.id.more);
						moreTv.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								// Each tap raises showNum by one, which reveals numComment more
								// comments on the next bind.
								int num = listData.get(position).getShowNum();
								listData.get(position).setShowNum(num + 1);
								notifyDataSetChanged();
							}
						});
						comrl.setVisibility(View.GONE);
						moreTv.setVisibility(View.VISIBLE);
						holder.commentcontentll.addView(view);
						break;
					}
				}
			} else {
				holder.commentcontentll.removeAllViews();
			}

			if (listData.get(position).getFiles() != null
					&& listData.get(position).getFiles().size() > 0) {

				// As with the comments, the picture strip is cleared before it is rebuilt.
				holder.imagesll.removeAllViews();
				for (int i = 0; i < listData.get(position).getFiles().size(); i++) {
					// At most the first two pictures are shown, each 100dp square with a 5dp left
					// margin; the loop breaks at the third.
					if (i < 2) {
						ImageView imageView = new ImageView(getActivity());

						LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
								DpUtil.dip2px(getActivity(), 100), DpUtil
										.dip2px(getActivity(), 100));
						lp.leftMargin = DpUtil.dip2px(getActivity(), 5);
						imageView.setLayoutParams(lp);
						imageView.setScaleType(ImageView.ScaleType.FIT_XY);
						if (listData.get(position).getFiles().get(i)
								.getFilePath() != null) {
							// File paths are relative and are joined to the app server path.
							ImageLoader.getInstance().displayImage(
									FileManager.getAppServerPath()
											+ listData.get(position).getFiles()
													.get(i).getFilePath(),
									imageView, options2);
						} else {
							imageView
									.setImageResource(R.drawable.image_deflat_340);
						}
						imageView.setTag(i);
						imageView.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								// Opens the viewer with all of the post's files, not just the two
								// thumbnails, starting at the tapped index read from the tag.
								Intent intent = new Intent(getActivity(),
										PictureShowActivity.class);
								intent.putParcelableArrayListExtra("url",
										(ArrayList<? extends Parcelable>) listData
												.get(position).getFiles());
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
				holder.imagesll.removeAllViews();
			}
			// A praised post shows the selected praise icon; otherwise it shows the selector
			// drawable.
			if (listData.get(position).isPraise()) {
				holder.praiseBtn.setImageResource(R.drawable.icon_prise_s);
			} else {
				holder.praiseBtn
						.setImageResource(R.drawable.btn_praise_selector);
			}
			// Only the logged-in user's own posts show the delete button, which starts task 4 for
			// this post.
			if (listData.get(position).getPublisher().getId() == getMyApplication()
					.getUserView().getId()) {
				holder.delBtn.setVisibility(View.VISIBLE);
				holder.delBtn.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dyitemid = listData.get(position).getId();
						currentPosition = position;
						startTask(4,
								R.string.loading);
					}
				});
			} else {
				holder.delBtn.setVisibility(View.GONE);
			}

			return convertView;
		}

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
			private LinearLayout commentcontentll;
			private Button delBtn;
			private TextView moretv;

		}
	}

	/**
	 * Inserts a newly published post, carried as a serializable extra named squareNewEntity, at
	 * the top of the list; an intent without that extra changes nothing.
	 */
	private class SquareBroadCast extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {

			if (intent.getAction().equals(SQUAREPUBLISH)) {

				SportsSquareNewEntity sportsSquareNewEntity = (SportsSquareNewEntity) intent
						.getSerializableExtra("squareNewEntity");
				if (sportsSquareNewEntity != null) {
					listData.add(0, sportsSquareNewEntity);
					adapter.notifyDataSetChanged();
				}
			}
		}

	}
}
