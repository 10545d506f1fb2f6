/*
 * Shows a paged list of feed items, either personal dynamics or topic posts depending on the "tag"
 * argument, and lets the user praise, comment, reply, collect and share them. Each action picks a
 * task id and calls startTask; runTask branches on that id to call a web API and store the reply
 * in responseEntity, and notifyTaskCompleted branches on the same id to apply the reply to the
 * adapter's list. Click handlers set the shared fields selectPosition, topicId, commentId and
 * isParent before starting a task, and the task code reads them back. Load-more requests and newly
 * posted dynamics arrive as broadcasts, with isToLoad and isLoading gating the paging.
 */
package com.cydatix.hzty.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cydatix.hzty.R;
import com.cydatix.hzty.activity.BaseActivity;
import com.cydatix.hzty.activity.PictureShowActivity;
import com.cydatix.hzty.activity.PraiseListActivity;
import com.cydatix.hzty.adapter.AbsBaseAdapter;
import com.cydatix.hzty.adapter.PicGridAdapter;
import com.cydatix.hzty.android.MyApplication;
import com.cydatix.hzty.data.DefaultConst;
import com.cydatix.hzty.entity.request.CollectTypeRequestEntity;
import com.cydatix.hzty.entity.request.CommonCommentRequestEntity;
import com.cydatix.hzty.entity.request.CommonIDPageRequestEntity;
import com.cydatix.hzty.entity.request.CommonIDRequestEntity;
import com.cydatix.hzty.entity.request.CommonPageRequestEntity;
import com.cydatix.hzty.entity.request.ShareCreateRequestEntity;
import com.cydatix.hzty.entity.response.CollectEntity;
import com.cydatix.hzty.entity.response.CommentEntity;
import com.cydatix.hzty.entity.response.ImageEntity;
import com.cydatix.hzty.entity.response.Page;
import com.cydatix.hzty.entity.response.PersonDynamicEntity;
import com.cydatix.hzty.entity.response.PersonEntity;
import com.cydatix.hzty.entity.response.ResponseEntity;
import com.cydatix.hzty.entity.response.TopicsEntity;
import com.cydatix.hzty.util.FileManager;
import com.cydatix.hzty.util.InputSoftManagerUtils;
import com.cydatix.hzty.util.ListViewUtility;
import com.cydatix.hzty.util.ToastUtil;
import com.cydatix.hzty.view.CircleImageView;
import com.cydatix.hzty.view.MessageInputLayout;
import com.cydatix.hzty.view.MyListView;
import com.cydatix.hzty.webapi.CollectWebApi;
import com.cydatix.hzty.webapi.DynamicWebApi;
import com.cydatix.hzty.webapi.ShareWebApi;
import com.cydatix.hzty.webapi.TopicWebApi;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * The OnClickListener interface is met only by the empty onClick near the end; every clickable
 * view in a row gets its own anonymous listener instead.
 */
public class DynamicMotion2NewFragment extends BaseFragments implements OnClickListener {
	/**
	 * The three tags are compared with == throughout. onCreate interns the tag read from the
	 * arguments, so an equal string, including one restored from saved arguments, matches its
	 * field.
	 */
	public static String TOPIC_TAG = "topic";
	/**
	 * Selects DynamicWebApi.getDynamicList, with three items per page and version "NEW", and
	 * PersonDynamicEntity rows.
	 */
	public static String DYNAMIC_TAG = "dynamic";
	/**
	 * Selects DynamicWebApi.getDynamicListForFriend, which also sends the id argument and yields
	 * PersonDynamicEntity rows.
	 */
	public static String FREND_DYNAMIC_TAG = "frend_dynamic";
	private MyListView listView;
	private DynamicMotionAdapter dynamicMotionAdapter;
	private ResponseEntity responseEntity;
	/**
	 * Holds PersonDynamicEntity or TopicsEntity items depending on tag, which is why the element
	 * type is Object and every reader casts.
	 */
	private List<Object> list = new ArrayList<Object>();
	private PopupWindow popupWindow;
	private Button commentBtn;
	private EditText editText;
	private PersonEntity personEntity;
	private String tag;
	/**
	 * Taken from the "sportid" argument and sent as the request id by the topic and friend list
	 * requests; it stays 0 when the argument is absent.
	 */
	long id;
	/**
	 * Adapter position of the item being acted on. Row click handlers set it before tasks 2, 5, 6,
	 * 7, 8 and 9, and runTask, setDynamic and showPicDialog read it. It is -1 until the first
	 * click.
	 */
	private int selectPosition = -1;
	/**
	 * Id of the item the next comment belongs to, set by the comment and reply click handlers and
	 * sent by task 9.
	 */
	public long topicId;
	private DisplayImageOptions options;
	/**
	 * True sends a top-level comment (type 1); false sends a reply (type 2) whose parent is
	 * commentId.
	 */
	public boolean isParent;
	public long commentId;
	/**
	 * Action for load-more requests; onReceive pages forward when it arrives.
	 */
	private static final String loadmoreaction2 = "loadmoreaction2";
	/**
	 * Action that delivers a newly created dynamic, which onReceive inserts at the top of the
	 * list.
	 */
	private static final String dyaction2 = "dyaction2";
	private View view;
	/**
	 * True from the moment the receiver starts a load-more task 1 until its completion runs, so a
	 * second load-more broadcast is ignored meanwhile.
	 */
	private boolean isLoading = false;
	/**
	 * Set true only after a non-empty page or a list change that leaves items; while false,
	 * load-more broadcasts do nothing.
	 */
	private boolean isToLoad = false;
	/**
	 * Paging state. It is replaced by the page parsed from each successful task 1 reply and
	 * advanced by the receiver before the next request.
	 */
	private Page page;
	private MyBroadCast receiver;
	/**
	 * Menu for the user's own dynamic; indices 0, 1 and 2 map to the branches of the same numbers
	 * in showPicDialog.
	 */
	String[] item = new String[] { "分享至微信", "分享至朋友圈", "分享至微博" };

	/**
	 * The TAG passed here should be one of the three constants; any other string matches no
	 * branch, so task 1 sends no request and the list stays empty.
	 */
	public static DynamicMotion2NewFragment newInstance(long sportsid,
			String TAG) {

		DynamicMotion2NewFragment listFragment = new DynamicMotion2NewFragment();
		Bundle args = new Bundle();

		args.putLong("sportid", sportsid);
		args.putString("tag", TAG);

		listFragment.setArguments(args);
		return listFragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		page = new Page();
		// The logged-in user; its id is compared with each dynamic's creator id to decide whether
		// the row's menu trigger is shown.
		personEntity = ((MyApplication) getActivity().getApplication())
				.getUserView();
		tag = getArguments().getString("tag");
		if (tag != null) {
			tag = tag.intern();
		}
		// id is only overwritten when the argument was given, so the default 0 survives otherwise.
		if (getArguments().containsKey("sportid")) {
			id = getArguments().getLong("sportid");
		}
		// Builds the comment popup here, before any view exists, because the comment and reply
		// click handlers in the adapter need popupWindow and editText ready.
		initPop();
		receiver = new MyBroadCast();
		IntentFilter filter = new IntentFilter();
		filter.addAction(loadmoreaction2);
		filter.addAction(dyaction2);
		// Registered on the host activity; onDestroy unregisters the same receiver object, so each
		// onCreate is matched by one onDestroy.
		getActivity().registerReceiver(receiver, filter);
		// Used only for creator heads of PersonDynamicEntity rows; RGB_565 stores 2 bytes per
		// pixel instead of 4, and the girl icon covers loading, empty and failed images.
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.icon_default_head_girl).showImageForEmptyUri(R.drawable.icon_default_head_girl).showImageOnFail(R.drawable.icon_default_head_girl)
				.cacheInMemory(true).cacheOnDisc(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	/**
	 * Builds a full-width bottom popup holding one EditText and a send button; its content is
	 * inflated without a parent.
	 */
	private void initPop() {
		popupWindow = new PopupWindow(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		view = LayoutInflater.from(getActivity()).inflate(
				R.layout.pop_common, null);
		popupWindow.setContentView(view);
		editText = (EditText) view.findViewById(R.id.et_comment);
		commentBtn = (Button) view.findViewById(R.id.btn_comment);
		commentBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only a completely empty string is refused; text of spaces passes. The popup is
				// dismissed before task 9 starts, and task 9 reads editText, so the text must stay
				// until the reply arrives.
				if (editText.getText().toString().equals("")) {
					ToastUtil.showToast(getActivity(), "写点内容吧");
				} else {
					popupWindow.dismiss();
					startTask(9, R.string.loading);
				}
			}
		});
		// Focusable is what lets the EditText receive keystrokes; together with
		// INPUT_METHOD_NEEDED and ADJUST_RESIZE, the soft keyboard can open while the popup is
		// shown.
		popupWindow.setFocusable(true);
		popupWindow.setAnimationStyle(com.cydatix.hzty.R.style.AnimBottom);
		// Translucent black: alpha 0xb0 out of 0xff over black.
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		// 设置SelectPicPopupWindow弹出窗体的背景
		popupWindow.setBackgroundDrawable(dw);
		popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
		popupWindow
				.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroy() {
		// Unregisters before super.onDestroy, while getActivity still returns the host that
		// registered the receiver.
		getActivity().unregisterReceiver(receiver);
		super.onDestroy();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_dynamic, container,
				false);
		listView = (MyListView) view.findViewById(R.id.listView1);
		// The adapter is built over the list field. The item click listener below is empty, so all
		// row interaction goes through the per-view listeners set in newView.
		dynamicMotionAdapter = new DynamicMotionAdapter(getActivity(), list,
				listView);
		listView.setAdapter(dynamicMotionAdapter);
		listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {

			}
		});
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// First load. page is still the fresh Page from onCreate, so this request uses that Page's
		// default page number.
		startTask(1, R.string.loading);
	}

	@Override
	protected int runTask(int taskId) {
		int result = 1;
		if (taskId == 1) {
			if (tag == DYNAMIC_TAG) {
				DynamicWebApi dynamicWebApi = new DynamicWebApi();
				CommonPageRequestEntity request = new CommonPageRequestEntity(
						getActivity());
				// Three items per page. The topic branch below sets no page size and no version,
				// and the value returned by its getNumPerPage call is not used.
				request.setNumPerPage(3);
				request.setVersion("NEW");
				request.setPageNum(page.getPageNum());
				// Whatever the API returns is stored as-is; for task 1, notifyTaskCompleted checks
				// for null before using it.
				responseEntity = dynamicWebApi.getDynamicList(request);
			} else if (tag == TOPIC_TAG) {
				TopicWebApi service = new TopicWebApi();
				CommonIDPageRequestEntity request = new CommonIDPageRequestEntity(
						getActivity());
				request.setId(id);
				request.getNumPerPage();
				request.setPageNum(page.getPageNum());
				responseEntity = service.getTList(request);
			} else if (tag == FREND_DYNAMIC_TAG) {
				DynamicWebApi dynamicWebApi = new DynamicWebApi();
				CommonIDPageRequestEntity request = new CommonIDPageRequestEntity(
						getActivity());
				request.setId(id);
				request.setNumPerPage(3);
				request.setVersion("NEW");
				request.setPageNum(page.getPageNum());
				responseEntity = dynamicWebApi.getDynamicListForFriend(request);
			}
		} else if (taskId == 2) {
			// Praise for the item at selectPosition. Topics are identified by getTopicId and
			// dynamics by getId, so the cast must match the tag's item type.
			CommonIDRequestEntity request = new CommonIDRequestEntity(
					getActivity());
			if (tag == DYNAMIC_TAG) {
				DynamicWebApi dynamicWebApi = new DynamicWebApi();
				PersonDynamicEntity topic = (PersonDynamicEntity) dynamicMotionAdapter
						.getItem(selectPosition);
				request.setId(topic.getId());
				responseEntity = dynamicWebApi.praise(request);
			} else if (tag == TOPIC_TAG) {
				TopicWebApi service = new TopicWebApi();
				TopicsEntity topic = (TopicsEntity) dynamicMotionAdapter
						.getItem(selectPosition);
				request.setId(topic.getTopicId());
				responseEntity = service.praise(request);
			} else if (tag == FREND_DYNAMIC_TAG) {
				DynamicWebApi dynamicWebApi = new DynamicWebApi();
				PersonDynamicEntity topic = (PersonDynamicEntity) dynamicMotionAdapter
						.getItem(selectPosition);
				request.setId(topic.getId());
				responseEntity = dynamicWebApi.praise(request);
			}
			result = 2;
		} else if (taskId == 5) {
			// Task 5 asks whether the selected topic is collected. notifyTaskCompleted uses the
			// answer to build the menu, whose third entry then starts task 6 (cancel) or task 7
			// (collect).
			CollectWebApi collectWebApi = new CollectWebApi();
			CollectTypeRequestEntity request = new CollectTypeRequestEntity(
					getActivity());
			request.setType(DefaultConst.TYPE_TOPICS);
			TopicsEntity topic = (TopicsEntity) dynamicMotionAdapter
					.getItem(selectPosition);
			request.setId(topic.getTopicId());
			responseEntity = collectWebApi.check(request);
			result = 5;
		} else if (taskId == 6) {
			CollectWebApi collectWebApi = new CollectWebApi();
			CollectTypeRequestEntity request = new CollectTypeRequestEntity(
					getActivity());
			request.setType(DefaultConst.TYPE_TOPICS);
			TopicsEntity topic = (TopicsEntity) dynamicMotionAdapter
					.getItem(selectPosition);
			request.setId(topic.getTopicId());
			responseEntity = collectWebApi.cancel(request);
			result = 6;
		} else if (taskId == 7) {
			CollectWebApi collectWebApi = new CollectWebApi();
			CollectTypeRequestEntity request = new CollectTypeRequestEntity(
					getActivity());
			request.setType(DefaultConst.TYPE_TOPICS);
			TopicsEntity topic = (TopicsEntity) dynamicMotionAdapter
					.getItem(selectPosition);
			request.setId(topic.getTopicId());
			responseEntity = collectWebApi.collect(request);
			result = 7;
		} else if (taskId == 8) {
			// The share reply is not stored in responseEntity, and notifyTaskCompleted has no
			// branch for task 8. The relative path keeps its %s placeholder.
			ShareWebApi shareWebApi = new ShareWebApi();
			ShareCreateRequestEntity request = new ShareCreateRequestEntity(
					getActivity());
			PersonDynamicEntity topic = (PersonDynamicEntity) dynamicMotionAdapter
					.getItem(selectPosition);
			request.setId(topic.getId());
			request.setType(DefaultConst.TYPE_DYNAMIC);
			request.setRelativePath("dynamic/view/%s?showType=1");
			shareWebApi.share(request);
			result = 8;
		} else {
			// The comment goes to topicId rather than to the item at selectPosition. A reply also
			// carries commentId as a string parent id.
			if (taskId == 9) {
				CommonCommentRequestEntity request = new CommonCommentRequestEntity(
						getActivity());
				if (isParent) {
					request.setCommentType(1);
				} else {
					request.setParentId(String.valueOf(commentId));
					request.setCommentType(2);
				}
				request.setContent(editText.getText().toString());
				DynamicWebApi dynamicWebApi = new DynamicWebApi();
				request.setId(topicId);
				responseEntity = dynamicWebApi.comment(request);
			}
			// Runs for task 9 as well as for unknown ids, so the posted comment's task result
			// comes from the base class.
			result = super.runTask(taskId);
		}

		return result;
	};

	protected void notifyTaskCompleted(int taskId) {
		// super runs first. Each branch below treats return code 2 as a dialog from BaseActivity
		// with the reply data, and 998 as a re-login.
		super.notifyTaskCompleted(taskId);
		if (taskId == 1) {
			if (responseEntity != null && responseEntity.getSuccess()) {
				if(tag == DYNAMIC_TAG){
					// The page type must match the row type the adapter binds: PersonDynamicEntity
					// for both dynamic tags and TopicsEntity for topics.
					page = responseEntity.getPageData(PersonDynamicEntity.class);
				}else if(tag == TOPIC_TAG){
					page = responseEntity.getPageData(TopicsEntity.class);
				}else if(tag == FREND_DYNAMIC_TAG){
					page = responseEntity.getPageData(PersonDynamicEntity.class);
				}
				// A page with number 1, or a result with no total, replaces the whole list; any
				// later page is appended. A refresh after requestCode 10 starts again from page
				// 1. An empty result sets isToLoad false, which stops
				// further load-more broadcasts.
				if(page == null){
					page = new Page();
					isToLoad = false;
				}else if(page.getTotalCount() <= 0 || page.getPageNum() == 1){
					dynamicMotionAdapter.updateALLData(page
							.getResult());
					if (page.getResult().size() > 0) {
						isToLoad = true;
					} else {
						isToLoad = false;
					}
				}else{
					if (page.getPageNum() == 1) {
						dynamicMotionAdapter.updateALLData(page
								.getResult());
						if (page.getResult().size() > 0) {
							isToLoad = true;
						} else {
							isToLoad = false;
						}
					}else{
						dynamicMotionAdapter.addMoreData(page.getResult());
						if (page.getResult().size() > 0) {
							isToLoad = true;
						} else {
							isToLoad = false;
						}
					}
				}
			} else if (responseEntity != null && responseEntity.getReturnCode() == 2) {
				((BaseActivity) getActivity()).showDialogsForCompel(responseEntity.getData());
			} else if (responseEntity != null && responseEntity.getReturnCode() == 998) {
				((BaseActivity) getActivity()).reLogin();
			}
			// Reset whatever the outcome, including a null reply, so the next load-more broadcast
			// can start a request.
			isLoading = false;
		} else if (taskId == 2) {
			// Replaces the item at selectPosition with the server's returned copy, so the praise
			// count and isPraise refresh without reloading the page.
			if (responseEntity.getSuccess()) {
				if(tag == DYNAMIC_TAG){
					PersonDynamicEntity topicsEntity = responseEntity
							.getData(PersonDynamicEntity.class);
					dynamicMotionAdapter.getList().set(selectPosition,
							topicsEntity);
				}else if(tag == TOPIC_TAG){
					TopicsEntity topicsEntity = responseEntity
							.getData(TopicsEntity.class);
					dynamicMotionAdapter.getList().set(selectPosition,
							topicsEntity);
				}else if(tag == FREND_DYNAMIC_TAG){
					PersonDynamicEntity topicsEntity = responseEntity
							.getData(PersonDynamicEntity.class);
					dynamicMotionAdapter.getList().set(selectPosition,
							topicsEntity);
				}
				
				dynamicMotionAdapter.notifyDataSetChanged();
				// Any change that leaves items in the list turns load-more back on.
				if (dynamicMotionAdapter.getList().size() > 0) {
					isToLoad = true;
				} else {
					isToLoad = false;
				}
			} else if (responseEntity.getReturnCode() == 2) {
				((BaseActivity) getActivity()).showDialogsForCompel(responseEntity.getData());
			} else if (responseEntity.getReturnCode() == 998) {
				((BaseActivity) getActivity()).reLogin();
			}
		} else if (taskId == 5) {
			// The menu's third entry is labelled to cancel or to collect, following isCollect.
			// showPicDialog gets isTopic true, so its fourth entry does nothing.
			if (responseEntity.getSuccess()) {
				CollectEntity collectEntity = responseEntity
						.getData(CollectEntity.class);
				if (collectEntity.isCollect()) {
					String[] item = new String[] { "分享至微信", "分享至朋友圈", "取消收藏",
							"取消" };
					showPicDialog(item, collectEntity.isCollect(), true);
				} else {
					String[] item = new String[] { "分享至微信", "分享至朋友圈", "收藏",
							"取消" };
					showPicDialog(item, collectEntity.isCollect(), true);
				}
			} else if (responseEntity.getReturnCode() == 2) {
				((BaseActivity) getActivity()).showDialogsForCompel(responseEntity.getData());
			} else if (responseEntity.getReturnCode() == 998) {
				((BaseActivity) getActivity()).reLogin();
			}
		} else if (taskId == 9) {
			// The returned comment is added to the local item rather than reloading the list.
			// editText is cleared only on success, so a failed post keeps the draft.
			if(responseEntity.getSuccess()){
				CommentEntity listComment = responseEntity.getData(CommentEntity.class);
				setDynamic(listComment);
				editText.setText("");
			}else if (responseEntity.getReturnCode() == 2) {
				((BaseActivity) getActivity()).showDialogsForCompel(responseEntity.getData());
			} else if (responseEntity.getReturnCode() == 998) {
				((BaseActivity) getActivity()).reLogin();
			}
		}
	}

	/**
	 * Appends to the item at selectPosition, which the comment click handler set. Example: an item
	 * with commentCount 4 shows 5 after this, and the new comment is drawn last on the next bind.
	 */
	public void setDynamic(CommentEntity listComment) {
		if (tag == DYNAMIC_TAG) {
			PersonDynamicEntity topics = (PersonDynamicEntity) dynamicMotionAdapter
					.getItem(selectPosition);
			topics.getComments().add(listComment);
			topics.setCommentCount(topics.getCommentCount() + 1);
			// Writes the same object back into its slot, then notifyDataSetChanged redraws the
			// row.
			dynamicMotionAdapter.getList().set(selectPosition, topics);
		} else if (tag == TOPIC_TAG) {
			TopicsEntity topics = (TopicsEntity) dynamicMotionAdapter
					.getItem(selectPosition);
			topics.getCommentEntities().add(listComment);
			topics.setCommentCount(topics.getCommentCount() + 1);
			dynamicMotionAdapter.getList().set(selectPosition, topics);
		} else if (tag == FREND_DYNAMIC_TAG) {
			PersonDynamicEntity topics = (PersonDynamicEntity) dynamicMotionAdapter
					.getItem(selectPosition);
			topics.getComments().add(listComment);
			topics.setCommentCount(topics.getCommentCount() + 1);
			dynamicMotionAdapter.getList().set(selectPosition, topics);
		}
		dynamicMotionAdapter.notifyDataSetChanged();
		if (dynamicMotionAdapter.getList().size() > 0) {
			isToLoad = true;
		} else {
			isToLoad = false;
		}
	}

	/**
	 * Toggles the input layout and gives image the opposite visibility. A null image is allowed
	 * and is simply left alone.
	 */
	public void setMessageLayout(MessageInputLayout messageLayout,
			ImageView image) {
		// 控制输入框显示和隐藏
		if (messageLayout.getLayoutVisibility() == View.VISIBLE) {
			messageLayout.setLayoutGong();
			if (image != null) {
				image.setVisibility(View.VISIBLE);
			}
		} else {
			messageLayout.setLayoutVISIBLE();
			if (image != null) {
				image.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Binds both entity types into list_item_dynamic rows; newView fills convertView for obj at
	 * position.
	 */
	public class DynamicMotionAdapter extends AbsBaseAdapter<Object> {
		protected DynamicMotionAdapter(Context context, List<Object> list,
				AbsListView listview) {
			super(context, list, R.layout.list_item_dynamic, listview);
		}

		/**
		 * Shared by every newView call and reassigned on each one. The listeners below capture obj
		 * and position rather than this field.
		 */
		private ViewHolder viewHodler;

		@Override
		protected View newView(View convertView, final Object obj,
				final int position) {
			// The holder is cached in the row's tag, so findViewById runs only the first time a
			// row view is bound.
			viewHodler = (ViewHolder) convertView.getTag();
			if (viewHodler == null) {
				viewHodler = new ViewHolder();
				viewHodler.circleImageView = (CircleImageView) convertView
						.findViewById(R.id.dynamic_head);
				viewHodler.dynamicDate = (TextView) convertView
						.findViewById(R.id.dynamic_date);
				viewHodler.dynamicTitle = (TextView) convertView
						.findViewById(R.id.dynamic_title);
				viewHodler.dynamicPrise = (TextView) convertView
						.findViewById(R.id.dynamic_prise);
				viewHodler.dynamic_prise_name = (TextView) convertView
						.findViewById(R.id.dynamic_prise_name);
				viewHodler.dynamicComment = (TextView) convertView
						.findViewById(R.id.dynamic_comment);
				viewHodler.gridView = (GridView) convertView.findViewById(R.id.gv_pic);
				viewHodler.name = (TextView) convertView.findViewById(R.id.dynamic_name);
				viewHodler.dynamic_level = (TextView) convertView
						.findViewById(R.id.dynamic_level);
				viewHodler.dynamic_time = (TextView) convertView
						.findViewById(R.id.dynamic_time);
				viewHodler.lv_commentList = (LinearLayout) convertView
						.findViewById(R.id.lv_commentList);
				viewHodler.dynamic_list = (LinearLayout) convertView
						.findViewById(R.id.dynamic_list);
				convertView.setTag(viewHodler);
			}
			// Gathered from either entity type so that the praise icon, image grid and comment
			// code below can handle both types the same way.
			List<CommentEntity> comments = null;
			boolean isView = false;
			boolean isPraise = false;
			ArrayList<ImageEntity> images = null;
			if (obj instanceof PersonDynamicEntity) {
				final PersonDynamicEntity t = (PersonDynamicEntity) obj;
				// The menu trigger shows only on items created by the logged-in user. The topic
				// branch does not change its visibility.
				if (t.getCreater().getId() == personEntity.getId()) {
					viewHodler.dynamicDate.setVisibility(View.VISIBLE);
				} else {
					viewHodler.dynamicDate.setVisibility(View.GONE);
				}
				// Opens the praise list only when at least one person has praised; otherwise it
				// shows a toast.
				viewHodler.dynamic_list.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if(t.getPraiseCount() > 0){
						Intent i = new Intent(getActivity(),PraiseListActivity.class);
						i.putExtra("id",t.getId());
						i.putExtra("PraiseListActivity",PraiseListActivity.INTENT_SPORTS_DYNAMIC);
						startActivity(i);
						}else{
							ToastUtil.showToast(getActivity(), "当前没有人点赞哦,快来点个赞吧! ~>_<~+");
						}
					}
				});
				if (t.getContent() != null && !TextUtils.isEmpty(t.getContent())) {
					viewHodler.dynamicTitle.setText(t.getContent());
				}else {
					viewHodler.dynamicTitle.setText(t.getContent());
				}
				viewHodler.dynamicPrise.setText(t.getPraiseCount() + "");
				viewHodler.dynamicComment.setText(t.getCommentCount() + "");
				viewHodler.dynamic_time.setText(formatTime(t.getCreateTime()));
				viewHodler.dynamic_level.setText(t.getCreater()
						.getSportsTitle());
				images = t.getImages();
				comments = t.getComments();
				isView = t.isView();
				isPraise = t.isPraise();
				viewHodler.name.setText(t.getCreater().getNickname());
				// Cleared when the count is zero so that a recycled row does not keep the previous
				// item's names.
				if(t.getPraiseCount() != 0){
					viewHodler.dynamic_prise_name.setText(t.getPraisePersons());
				}else{
					viewHodler.dynamic_prise_name.setText("");
				}
				// A head is loaded only when both headimg and its orgUrl are non-null; the URL
				// used is the server path plus getSportActivityImage. Otherwise sex 1 gets the boy
				// icon and any other value gets the girl icon.
				if (t.getCreater().getHeadimg() != null
						&& t.getCreater().getHeadimg().getOrgUrl() != null) {

					ImageLoader.getInstance().displayImage(FileManager.getAppServerPath()+
							t.getCreater().getHeadimg().getSportActivityImage(),
							viewHodler.circleImageView, options);
				} else {
					if (t.getCreater().getSex() == 1) {
						viewHodler.circleImageView
								.setImageResource(R.drawable.icon_default_head_boy);
					} else {
						viewHodler.circleImageView
								.setImageResource(R.drawable.icon_default_head_girl);
					}
				}

			} else if (obj instanceof TopicsEntity) {
				final TopicsEntity t = (TopicsEntity) obj;
				viewHodler.dynamicTitle.setText(t.getContent());
				viewHodler.dynamicPrise.setText(t.getPraiseCount() + "");
				viewHodler.dynamicComment.setText(t.getCommentCount() + "");
				viewHodler.name.setText(t.getCreator().getNickname());
				t.getCreator();
				comments = t.getCommentEntities();
				images = t.getImages();
				isView = t.isView();
				isPraise = t.isPraise();
				// Topic heads load through mImageFetcher. An empty URL falls back to the girl
				// placeholder.
				if (t.getCreator().getHeadimg() == null) {
					mImageFetcher.display("", viewHodler.circleImageView,
							R.drawable.icon_default_head_girl);

				} else {
					mImageFetcher.display(
							FileManager.getAppServerPath()
									+ t.getCreator().getHeadimg()
											.getHeadImage(),
							viewHodler.circleImageView,
							R.drawable.icon_default_head_girl);
				}
				if(t.getPraiseCount() != 0){
					viewHodler.dynamic_prise_name.setText(t.getPraisePersons());
				}else{
					viewHodler.dynamic_prise_name.setText("");
				}
			}

			// The position is stored in the tag on every bind, so a recycled row reports its
			// current position when clicked. A topic fetches its collect state first (task 5); a
			// dynamic opens the share menu only for its creator.
			viewHodler.dynamicDate.setTag(position);
			viewHodler.dynamicDate.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					selectPosition = Integer.valueOf(v.getTag().toString());
					if (obj instanceof TopicsEntity) {
						TopicsEntity entity = (TopicsEntity) obj;
						startTask(5, R.string.loading);
					} else if (obj instanceof PersonDynamicEntity) {
						PersonDynamicEntity t = (PersonDynamicEntity) obj;
						if (personEntity.getId() == t.getCreater().getId()) {
							showPicDialog(item, false, false);
						}
					}
				}
			});

			// setCompoundDrawables draws a drawable using the bounds already set on it, so
			// setBounds must come first or the icon would not show.
			if (isPraise) {
				Drawable drawable = getResources().getDrawable(R.drawable.icon_prise_s);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
				viewHodler.dynamicPrise.setCompoundDrawables(drawable, null,null,null);
			} else {
				Drawable drawable = getResources().getDrawable(R.drawable.btn_praise_selector);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
				viewHodler.dynamicPrise.setCompoundDrawables(drawable, null,null,null);
			}

			viewHodler.dynamicPrise.setTag(position);
			// Praise is sent only when the item is not yet praised; there is no un-praise path.
			// Any row that is not a topic is cast to PersonDynamicEntity.
			viewHodler.dynamicPrise.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					selectPosition = Integer.valueOf(v.getTag().toString());
					
					
					if (obj instanceof TopicsEntity) {
						TopicsEntity t = (TopicsEntity) obj;
						if (!t.isPraise()) {
							startTask(2, R.string.loading);
						}
					} else {
						PersonDynamicEntity t = (PersonDynamicEntity) obj;
						if (!t.isPraise()) {
							startTask(2, R.string.loading);
						}
					}
				}
			});

			viewHodler.dynamicComment.setTag(position);
			// Starts a top-level comment. The popup only opens for the three known tags.
			viewHodler.dynamicComment
					.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							selectPosition = Integer.valueOf(v.getTag()
									.toString());
							if (obj instanceof PersonDynamicEntity) {
								PersonDynamicEntity t = (PersonDynamicEntity) obj;
								topicId = t.getId();
							} else {
								TopicsEntity t = (TopicsEntity) obj;
								topicId = t.getTopicId();
							}
							isParent = true;
							if (tag == DYNAMIC_TAG) {
								showPop();
							} else if (tag == TOPIC_TAG) {
								showPop();
							} else if (tag == FREND_DYNAMIC_TAG) {
								showPop();
							}
						}
					});
			final PicGridAdapter picGridAdapter;
			// The grid is shown only when there is at least one image and is hidden otherwise, so
			// a recycled row does not keep old pictures.
			if (images != null && images.size() > 0 && !images.get(0).equals("")) {
				viewHodler.gridView.setVisibility(View.VISIBLE);
				picGridAdapter = new PicGridAdapter(getActivity(),mImageFetcher, images,viewHodler.gridView);
				viewHodler.gridView.setAdapter(picGridAdapter);
				ListViewUtility.setGridViewHeightBasedOnChildren(viewHodler.gridView);
				viewHodler.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent,
									android.view.View itemView, int index,
									long rowId) {
								Intent intent = new Intent(getActivity(),
										PictureShowActivity.class);
								// Hands the adapter's picture list and the tapped index to
								// PictureShowActivity.
								intent.putParcelableArrayListExtra("url",picGridAdapter.picData);
								intent.putExtra("pos", index);
								intent.putExtra("pic", true);
								startActivity(intent);
							}

						});

			} else {
				viewHodler.gridView.setVisibility(View.GONE);
			}
			
			// Comment views are rebuilt from scratch on every bind, because a recycled row may
			// still hold the previous item's comments.
			viewHodler.lv_commentList.removeAllViews();
			if (comments != null && comments.size() > 0) {
				for (int i = 0; i < comments.size(); i++) {
					View view = LayoutInflater.from(getActivity()).inflate(
							R.layout.list_item_listcomment, null, false);
					TextView comment_content = (TextView) view
							.findViewById(R.id.comment_content);
					ImageView comment_head = (ImageView) view
							.findViewById(R.id.comment_head);
					if (comments.get(i).getPerson().getHeadimg() != null) {
						mImageFetcher.display(
								FileManager.getAppServerPath()
										+ comments.get(i).getPerson()
												.getHeadimg().getOrgUrl(),
								comment_head,
								R.drawable.icon_default_head_girl);
					} else {
						mImageFetcher.display("", comment_head,
								R.drawable.icon_default_head_girl);
					}
					TextView more = (TextView) view.findViewById(R.id.more);
					LinearLayout line = (LinearLayout) view
							.findViewById(R.id.comment_line);
					// Reply format "A 回复 B : text". The second span starts at the length of A plus
					// 4, the length of " 回复 ". Example: A "Tom" and B "Ann" give spans 0..3 and
					// 7..10.
					if (comments.get(i).getParentCommentPerson() != null) {
						String s = comments.get(i).getPerson().getNickname()
								+ " 回复 "
								+ comments.get(i).getParentCommentPerson()
										.getNickname() + " : "
								+ comments.get(i).getContent();
						SpannableStringBuilder stb = new SpannableStringBuilder(
								comments.get(i).getPerson().getNickname()
								+ " 回复 "
								+ comments.get(i).getParentCommentPerson()
										.getNickname() + " : "
								+ comments.get(i).getContent());
						ForegroundColorSpan span0 = new ForegroundColorSpan(
								getResources().getColor(R.color.comment_name));
						stb.setSpan(span0, 0, comments.get(i).getPerson().getNickname().length(),
								Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						ForegroundColorSpan span1 = new ForegroundColorSpan(
								getResources().getColor(R.color.comment_name));
						stb.setSpan(
								span1,
								comments.get(i).getPerson().getNickname().length() + 4,
								(comments.get(i).getPerson().getNickname().length() + 4 + comments
										.get(i).getParentCommentPerson()
										.getNickname().length()),
								Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						comment_content.setText(stb);
					} else {
						// A plain comment colours only the author's name, from index 0 up to the
						// name's length.
						String s = comments.get(i).getPerson().getNickname() + " : " + comments.get(i).getContent();
						SpannableStringBuilder stb = new SpannableStringBuilder(
								comments.get(i).getPerson().getNickname()
								+ " : " + comments.get(i).getContent());
						ForegroundColorSpan span0 = new ForegroundColorSpan(
								getResources().getColor(R.color.comment_name));
						stb.setSpan(span0, 0, comments.get(i).getPerson().getNickname().length(),
								Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						comment_content.setText(stb);
					}

					// The comment's index is kept in the tag, while the row position comes from
					// the captured position. Both are needed to find commentId and to let
					// setDynamic find the item later.
					line.setTag(i);
					line.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							selectPosition = position;
							int selectPositions = Integer.valueOf(v.getTag().toString());
							if (obj instanceof PersonDynamicEntity) {
								PersonDynamicEntity t = (PersonDynamicEntity) obj;
								topicId = t.getId();
								commentId = t.getComments().get(selectPositions).getId();
							} else {
								TopicsEntity t = (TopicsEntity) obj;
								topicId = t.getTopicId();
								commentId = t.getCommentEntities().get(selectPositions).getId();
							}
							isParent = false;
							if (tag == DYNAMIC_TAG) {
								showPop();
							} else if (tag == TOPIC_TAG) {
								showPop();
							} else if (tag == FREND_DYNAMIC_TAG) {
								showPop();
							}
						}
					});
					// While the item is not expanded, comments from index 2 on are hidden, and the
					// last one's "more" link stays visible. Example: with 5 comments, 0 and 1 show
					// and 2, 3 and 4 are hidden. Tapping "more" sets view true and redraws the row
					// with all five.
					if (!isView && i >= 2) {
						if (i == comments.size() - 1) {
							more.setVisibility(View.VISIBLE);
						}
						more.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								if (obj instanceof PersonDynamicEntity) {
									PersonDynamicEntity t = (PersonDynamicEntity) obj;
									t.setView(true);
								} else {
									TopicsEntity t = (TopicsEntity) obj;
									t.setView(true);
								}
								dynamicMotionAdapter.notifyDataSetChanged();
							}
						});
						line.setVisibility(View.GONE);
					} else {
						line.setVisibility(View.VISIBLE);
						more.setVisibility(View.GONE);
					}
					viewHodler.lv_commentList.addView(view);
				}
			}

			return convertView;
		}

		/**
		 * Empty; nothing in this class calls it.
		 */
		public void regress() {
		}
	}

	private class MyBroadCast extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Example: pageNum 2 and totalPage 3 advance to the next page and append it through
			// task 1. On the last page, a toast is shown instead.
			if (intent.getAction().equals(loadmoreaction2)) {
				if (isToLoad && !isLoading) {
					if (page.getPageNum() < page.getTotalPage()) {
						page.setPageNum(page.getNextPage());
						isLoading = true;
						startTask(1, R.string.loading2);
					} else {
						ToastUtil.showToast(getActivity(), "没有更多内容！");
						isLoading = false;
					}
				}

			} else if (intent.getAction().equals(dyaction2)) {
				// The "perdyentity" extra is inserted at index 0, so the new dynamic appears first
				// without reloading.
				PersonDynamicEntity personDynamicEntity = (PersonDynamicEntity) intent
						.getSerializableExtra("perdyentity");
				dynamicMotionAdapter.getList().add(0, personDynamicEntity);
				dynamicMotionAdapter.notifyDataSetChanged();
				if (dynamicMotionAdapter.getList().size() > 0) {
					isToLoad = true;
				} else {
					isToLoad = false;
				}
			}
		}
	}

	/**
	 * Caches a row's views. lv_commentList is refilled with inflated comment views on each bind.
	 */
	public class ViewHolder {
		private CircleImageView circleImageView;
		private TextView dynamicDate;
		private TextView dynamicTitle;
		private TextView dynamicPrise;
		private TextView dynamic_prise_name;
		private TextView dynamicComment;
		private TextView name;
		private TextView dynamic_level;
		private TextView dynamic_time;
		private GridView gridView;
		private LinearLayout dynamic_list;
		public LinearLayout lv_commentList;

	}

	/**
	 * Empty; no view in this class registers the fragment itself as its listener.
	 */
	@Override
	public void onClick(View v) {

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A successful result for request code 10 reloads task 1 from the first page.
		if (requestCode == 10 && resultCode == Activity.RESULT_OK) {
			page.setPageNum(1);
			startTask(1);
		}
	}
	/**
	 * Formats epoch milliseconds as a date only, in the device's default time zone. A new
	 * formatter is made on each call.
	 */
	public String formatTime(long time){
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		return sdf.format(time);
	}
	/**
	 * The popup is shown over the fragment layout returned by onCreateView, since the popup
	 * content inflated in initPop has no window of its own until shown.
	 */
	public void  showPop(){
		// The keyboard is toggled before the popup opens, so the comment field can be typed into
		// at once.
		InputSoftManagerUtils.toggle(getActivity());
		popupWindow.showAtLocation(getView(),Gravity.BOTTOM, 0, 0);
	}

	/**
	 * Entry 0 calls wechatShare with 0 and entry 1 with 1. Entry 2 toggles collection for topics
	 * (task 6 or 7) or shares to Weibo for dynamics. Entry 3 starts task 8 for dynamics and does
	 * nothing for topics. Shared image paths are the server path plus the first image's orgUrl, or
	 * the server path alone when there are no images.
	 */
	private void showPicDialog(String[] item, boolean isCollect,
			final boolean isTopic) {
		final ArrayList<String> operate = new ArrayList<String>();
		for (int i = 0; i < item.length; i++) {
			operate.add(item[i]);
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setItems(operate.toArray(new String[operate.size()]),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (which == 0) {
							if (isTopic) {
								TopicsEntity topic = (TopicsEntity) dynamicMotionAdapter
										.getItem(selectPosition);
								String path = FileManager.getAppServerPath();
								if(topic.getImages() != null && !topic.getImages().isEmpty()){
									path +=topic.getImages().get(0).getOrgUrl();
								}
								((BaseActivity) getActivity()).wechatShare(0,
										path, topic.getTitle(),
										String.valueOf(topic.getTopicId()));
							} else {
								PersonDynamicEntity personDynamic = (PersonDynamicEntity) dynamicMotionAdapter
										.getItem(selectPosition);
								String path = FileManager.getAppServerPath();
								if(personDynamic.getImages() != null && !personDynamic.getImages().isEmpty()){
									path +=personDynamic.getImages().get(0).getOrgUrl();
								}
								((BaseActivity) getActivity()).wechatShare(0,
										path, personDynamic.getContent(),
										String.valueOf(personDynamic.getId()));
							}
						} else if (which == 1) {
							if (isTopic) {
								TopicsEntity topic = (TopicsEntity) dynamicMotionAdapter
										.getItem(selectPosition);
								String path = FileManager.getAppServerPath();
								if(topic.getImages() != null && !topic.getImages().isEmpty()){
									path +=topic.getImages().get(0).getOrgUrl();
								}
								((BaseActivity) getActivity()).wechatShare(1,
										path, topic.getTitle(),
										String.valueOf(topic.getTopicId()));
							} else {
								PersonDynamicEntity personDynamic = (PersonDynamicEntity) dynamicMotionAdapter
										.getItem(selectPosition);
								String path = FileManager.getAppServerPath();
								if(personDynamic.getImages() != null && !personDynamic.getImages().isEmpty()){
									path +=personDynamic.getImages().get(0).getOrgUrl();
								}
								((BaseActivity) getActivity()).wechatShare(1,
										path, personDynamic.getContent(),
										String.valueOf(personDynamic.getId()));
							}
						} else if (which == 2) {
							if (isTopic) {
								if (isCollect) {
									startTask(6, R.string.loading);
								} else {
									startTask(7, R.string.loading);
								}
							} else {
								PersonDynamicEntity personDynamic = (PersonDynamicEntity) dynamicMotionAdapter
										.getItem(selectPosition);
								String path = FileManager.getAppServerPath();
								if(personDynamic.getImages() != null && !personDynamic.getImages().isEmpty()){
									path +=personDynamic.getImages().get(0).getOrgUrl();
								}
								((BaseActivity) getActivity())
										.ShareSinaWeibo(path,
												personDynamic.getContent(),
												String.valueOf(personDynamic
														.getId()));
							}
						} else if (which == 3) {
							if (isTopic) {

							} else {
								startTask(8, R.string.loading);
							}
						}
					}
				});
		builder.show();
	}
}
