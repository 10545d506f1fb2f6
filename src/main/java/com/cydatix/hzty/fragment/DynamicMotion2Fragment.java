/*
 * A fragment that shows a paged feed of either dynamics (PersonDynamicEntity) or topics
 * (TopicsEntity), picked by the tag in its arguments, with praise, comment, collect and share
 * actions on each row. Work runs as numbered tasks: startTask passes an id to the inherited
 * machinery, runTask makes the web call for that id and stores the reply in the shared
 * responseEntity, and notifyTaskCompleted reads it to update the adapter. Row click listeners set
 * selectPosition, topicId, commentId and isParent before starting a task or opening the comment
 * popup, because runTask and setDynamic read those fields. A receiver registered in onCreate and
 * removed in onDestroy handles load-more requests and inserts a newly posted dynamic at the top.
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
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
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

public class DynamicMotion2Fragment extends BaseFragments implements View.OnClickListener {
	/**
	 * Intent actions the receiver is registered for in onCreate; loadmoreaction2 requests the next
	 * page and dyaction2 carries one PersonDynamicEntity to prepend.
	 */
	private static final String loadmoreaction2 = "loadmoreaction2";
	private static final String dyaction2 = "dyaction2";
	private MyBroadCast receiver;
	private DisplayImageOptions options;

	/**
	 * Runs for both registered actions and tells them apart by the intent's action string.
	 */
	private class MyBroadCast extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Load-more goes ahead only while the list has content (isToLoad) and no page request
			// is pending (isLoading). isLoading is set before startTask, so a second broadcast
			// that arrives before task 1 finishes is ignored. Example: pageNum 2 of totalPage 3
			// moves pageNum to the next page and starts task 1; at pageNum 3 of 3 only the toast
			// is shown.
			if (intent.getAction().equals(loadmoreaction2)) {
				if (isToLoad && !isLoading) {
					if (page.getPageNum() < page.getTotalPage()) {
						page.setPageNum(page.getNextPage());
						isLoading = true;
						DynamicMotion2Fragment.this.startTask(1, R.string.loading2);
					} else {
						ToastUtil.showToast(getActivity(), "没有更多内容！");
						isLoading = false;
					}
				}

			} else if (intent.getAction().equals(dyaction2)) {
				// The new dynamic is read from the serializable extra "perdyentity" and inserted
				// at index 0 so it shows first; newView picks the row layout with instanceof, so a
				// list holding both entity types still binds.
				PersonDynamicEntity personDynamicEntity = (PersonDynamicEntity) intent.getSerializableExtra("perdyentity");
				dynamicMotionAdapter.getList().add(0, personDynamicEntity);
				dynamicMotionAdapter.notifyDataSetChanged();
				// Right after an insert the list holds at least one item, so this branch sets
				// isToLoad to true, which re-enables load-more.
				if (dynamicMotionAdapter.getList().size() > 0) {
					isToLoad = true;
				} else {
					isToLoad = false;
				}
			}
		}

	}

	/**
	 * The logged-in user, taken from the application in onCreate; rows compare creator ids with it
	 * to decide whether the options control is shown.
	 */
	private PersonEntity personEntity;
	/**
	 * Backing list handed to the adapter in onCreateView. It is a fragment field, so its contents
	 * outlive a rebuilt view.
	 */
	private List<Object> list = new ArrayList<Object>();
	private DynamicMotionAdapter dynamicMotionAdapter;
	/**
	 * Shared between runTask, which writes the reply, and notifyTaskCompleted, which reads it. The
	 * next task overwrites it.
	 */
	private ResponseEntity responseEntity;
	private MyListView listView;
	private PopupWindow popupWindow;
	private EditText editText;
	private Button commentBtn;
	/**
	 * Pagination state. It starts as an empty Page, the receiver advances its page number, and
	 * each successful task 1 replaces it with the page parsed from the reply.
	 */
	private Page page;
	/**
	 * Sport id from the "sportid" argument, sent as the id in topic and friend-dynamic list
	 * requests; it stays 0 when the argument is absent.
	 */
	long id;
	/**
	 * isLoading blocks overlapping page loads; isToLoad records whether the list has content and
	 * gates the load-more broadcast.
	 */
	private boolean isLoading = false;
	private boolean isToLoad = false;

	/**
	 * Stays -1 until a row control is tapped. Tasks 2 and 5 to 8, setDynamic and the share dialog
	 * all index the adapter with it.
	 */
	private int selectPosition = -1;// 记录当前点击的item
	public long topicId; // topicEntity实体的ID；
	public long commentId; // 评论实体的ID；
	/**
	 * Task 9 sends commentType 1 with no parent when true, and commentType 2 with commentId as the
	 * parent when false.
	 */
	public boolean isParent; // 是否是直接对动态或话题的评论
	public static String TOPIC_TAG = "topic"; // 记录是否是话题界面fragment启用
	public static String DYNAMIC_TAG = "dynamic"; // 记录是否是动态页面fragment启用
	public static String FREND_DYNAMIC_TAG = "frend_dynamic"; // 记录是否是个人-话题界面fragment启用

	/**
	 * One of the three tag constants. It selects the web API, the page size and the entity class
	 * in every branch below.
	 */
	private String tag;

	/**
	 * 
	 * @param sportsid
	 *            用于区分不同赛事所发布的动态或者话题
	 * @param TAG
	 *            用于区分调用该fragment的界面
	 */
	public static DynamicMotion2Fragment newInstance(long sportsid, String TAG) {
		// The values go into the arguments bundle under "sportid" and "tag", which onCreate reads
		// back, so they survive the fragment being recreated by the platform.
		DynamicMotion2Fragment listFragment = new DynamicMotion2Fragment();
		Bundle args = new Bundle();
		args.putLong("sportid", sportsid);
		args.putString("tag", TAG);
		listFragment.setArguments(args);
		return listFragment;
	}

	/**
	 * Holds a row's child views and is stored as the row view's tag, so each lookup runs once per
	 * row view and not on every bind.
	 */
	public class ViewHolder {
		private CircleImageView circleImageView;
		private TextView name;
		private TextView dynamic_level;// 赛事赛头衔
		private TextView dynamicDate;
		private TextView dynamicTitle;
		private TextView dynamicPrise;
		private TextView dynamic_prise_name;
		private TextView dynamicComment;
		private TextView dynamic_time;
		private GridView gridView;
		private LinearLayout dynamic_list;

		public LinearLayout lv_commentList;
	}

	/**
	 * Content view of the comment popup, inflated in initPop. It is separate from the local view
	 * that onCreateView returns.
	 */
	private View view;

	/**
	 * Order matters: page and the user are set before any task can run, and the popup and receiver
	 * are created once per fragment instance.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		page = new Page();
		personEntity = ((MyApplication) getActivity().getApplication()).getUserView();
		tag = getArguments().getString("tag");
		// The tag is interned so the reference comparisons with the tag constants also hold once
		// the arguments are restored.
		if (tag != null)
			tag = tag.intern();
		// When "sportid" is absent, id keeps its default of 0.
		if (getArguments().containsKey("sportid"))
			id = getArguments().getLong("sportid");

		// The popup is built here, before any row exists, so comment taps can show it straight
		// away.
		initPop();
		receiver = new MyBroadCast();
		IntentFilter filter = new IntentFilter();
		filter.addAction(loadmoreaction2);
		filter.addAction(dyaction2);
		// Android 13 and later take an export flag for runtime receivers; RECEIVER_NOT_EXPORTED
		// limits delivery to broadcasts from this app, and older versions use the two-argument
		// form.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			getActivity().registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			getActivity().registerReceiver(receiver, filter);
		}

		// These options are used only for the creator avatar of dynamic rows. RGB_565 stores 2
		// bytes per pixel instead of the 4 of ARGB_8888.
		options = new DisplayImageOptions.Builder().showStubImage(R.drawable.icon_default_head_girl) // 载入图片前的图片
				.showImageForEmptyUri(R.drawable.icon_default_head_girl) // uri为空的图片
				.showImageOnFail(R.drawable.icon_default_head_girl) // 一切失败的图片
				.cacheInMemory(true).cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();

	}

	/**
	 * Builds the comment popup once. Its send button shows a toast for empty input; otherwise it
	 * closes the popup and starts task 9, which reads editText together with the ids and the
	 * isParent flag set by the row tap.
	 */
	private void initPop() {
		popupWindow = new PopupWindow(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		view = LayoutInflater.from(getActivity()).inflate(R.layout.pop_common, null);
		popupWindow.setContentView(view);
		editText = (EditText) view.findViewById(R.id.et_comment);
		commentBtn = (Button) view.findViewById(R.id.btn_comment);
		commentBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Only a completely empty string is rejected; text made only of spaces is sent.
				if (editText.getText().toString().equals("")) {
					ToastUtil.showToast(getActivity(), "写点内容吧");
				} else {
					popupWindow.dismiss();
					startTask(9, R.string.loading);
				}

			}
		});

		// The popup must be focusable for its EditText to accept input; INPUT_METHOD_NEEDED with
		// ADJUST_RESIZE lets the keyboard open with it. The background is black at alpha 0xb0,
		// which is 176 out of 255.
		popupWindow.setFocusable(true);
		popupWindow.setAnimationStyle(R.style.AnimBottom);
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		popupWindow.setBackgroundDrawable(dw);
		popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
		popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * Pairs with the registerReceiver call in onCreate. It runs before super, while getActivity
	 * still returns the host.
	 */
	@Override
	public void onDestroy() {
		getActivity().unregisterReceiver(receiver);
		super.onDestroy();
	}

	/**
	 * Builds the list and a new adapter over the fragment's existing list, so rows loaded earlier
	 * reappear when the view is rebuilt.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_dynamic, container, false);
		listView = (MyListView) view.findViewById(R.id.listView1);
		dynamicMotionAdapter = new DynamicMotionAdapter(getActivity(), list, listView);
		listView.setAdapter(dynamicMotionAdapter);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

			}
		});
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The first load starts after the activity exists and uses the R.string.loading message;
		// load-more uses R.string.loading2.
		startTask(1, R.string.loading);
	}

	@Override
	protected int runTask(int taskId) {
		// Ids 1 to 8 return their own id without calling the base class. Any other id, including 9
		// after its request is made, returns whatever super.runTask returns.
		int returnTaskId = taskId;
		// Dynamic and friend-dynamic lists ask for 3 items per page with version "NEW" and the
		// current pageNum. The topic list keeps the request's default page size and sends
		// page.getNextPage(). Example: after the receiver sets pageNum to 2, a dynamic request is
		// sent for page 2.
		if (taskId == 1) {
			if (tag == DYNAMIC_TAG) {
				DynamicWebApi dynamicWebApi = new DynamicWebApi();
				CommonPageRequestEntity request = new CommonPageRequestEntity(getActivity());
				request.setNumPerPage(3);
				request.setVersion("NEW");
				request.setPageNum(page.getPageNum());
				responseEntity = dynamicWebApi.getDynamicList(request);

			} else if (tag == TOPIC_TAG) {
				TopicWebApi service = new TopicWebApi();
				CommonIDPageRequestEntity request = new CommonIDPageRequestEntity(getActivity());
				request.setId(id);
				request.getNumPerPage();
				request.setPageNum(page.getNextPage());
				responseEntity = service.getTList(request);

			} else if (tag == FREND_DYNAMIC_TAG) {
				DynamicWebApi dynamicWebApi = new DynamicWebApi();
				CommonIDPageRequestEntity request = new CommonIDPageRequestEntity(getActivity());
				request.setId(id);
				request.setNumPerPage(3);
				request.setVersion("NEW");
				request.setPageNum(page.getPageNum());
				responseEntity = dynamicWebApi.getDynamicListForFriend(request);
			}
		} else if (taskId == 2) {
			// 动态和话题点赞的service不同；
			CommonIDRequestEntity request = new CommonIDRequestEntity(getActivity());
			// Each branch casts the selected row to the entity class for its tag. Topics are
			// praised by topicId, while dynamics and friend dynamics use the entity id.
			if (tag == DYNAMIC_TAG) {
				DynamicWebApi dynamicWebApi = new DynamicWebApi();
				PersonDynamicEntity topic = (PersonDynamicEntity) dynamicMotionAdapter.getItem(selectPosition);
				request.setId(topic.getId());
				responseEntity = dynamicWebApi.praise(request);

			} else if (tag == TOPIC_TAG) {
				TopicWebApi service = new TopicWebApi();
				TopicsEntity topic = (TopicsEntity) dynamicMotionAdapter.getItem(selectPosition);
				request.setId(topic.getTopicId());
				responseEntity = service.praise(request);

			} else if (tag == FREND_DYNAMIC_TAG) {
				DynamicWebApi dynamicWebApi = new DynamicWebApi();
				PersonDynamicEntity topic = (PersonDynamicEntity) dynamicMotionAdapter.getItem(selectPosition);
				request.setId(topic.getId());
				responseEntity = dynamicWebApi.praise(request);

			}

		} else if (taskId == 5) {
			// 判断收藏
			CollectWebApi collectWebApi = new CollectWebApi();
			// Asks whether the selected topic is already collected; the answer decides the dialog
			// labels in notifyTaskCompleted.
			CollectTypeRequestEntity request = new CollectTypeRequestEntity(getActivity());
			request.setType(DefaultConst.TYPE_TOPICS);// 话题
			TopicsEntity topic = (TopicsEntity) dynamicMotionAdapter.getItem(selectPosition);
			request.setId(topic.getTopicId());// 话题id
			responseEntity = collectWebApi.check(request);
		} else if (taskId == 6) {
			// 取消收藏
			CollectWebApi collectWebApi = new CollectWebApi();
			// Tasks 6 and 7 come from the third item of the topic dialog: 6 when the topic is
			// already collected, 7 when it is not.
			CollectTypeRequestEntity request = new CollectTypeRequestEntity(getActivity());
			request.setType(DefaultConst.TYPE_TOPICS);// 话题
			TopicsEntity topic = (TopicsEntity) dynamicMotionAdapter.getItem(selectPosition);
			request.setId(topic.getTopicId());// 话题id
			responseEntity = collectWebApi.cancel(request);
		}else if (taskId == 7) {
			// 收藏
			CollectWebApi collectWebApi = new CollectWebApi();
			CollectTypeRequestEntity request = new CollectTypeRequestEntity(getActivity());
			request.setType(DefaultConst.TYPE_TOPICS);// 话题
			TopicsEntity topic = (TopicsEntity) dynamicMotionAdapter.getItem(selectPosition);
			request.setId(topic.getTopicId());// 话题id
			responseEntity = collectWebApi.collect(request);
		} else if (taskId == 8) {
			// 分享接口调取
			ShareWebApi shareWebApi = new ShareWebApi();
			// Started from the dialog's fourth item for non-topic dialogs; it shares the selected
			// dynamic with DefaultConst.TYPE_DYNAMIC and the given relative path.
			ShareCreateRequestEntity request = new ShareCreateRequestEntity(getActivity());
			PersonDynamicEntity topic = (PersonDynamicEntity) dynamicMotionAdapter.getItem(selectPosition);

			request.setId(topic.getId());// 动态ID
			request.setType(DefaultConst.TYPE_DYNAMIC);// 动态type 请查看动态类型
			request.setRelativePath("dynamic/view/%s?showType=1");// 分享链接
			shareWebApi.share(request);

		} else {
			// A top-level comment carries only topicId. A reply also carries commentId, turned
			// into a string, as its parent.
			if (taskId == 9) {
				// 回复接口
				CommonCommentRequestEntity request = new CommonCommentRequestEntity(getActivity());
				if (isParent) {
					request.setCommentType(1l);
				} else {
					request.setParentId(String.valueOf(commentId));
					request.setCommentType(2l);
				}
				request.setContent(editText.getText().toString());

				DynamicWebApi dynamicWebApi = new DynamicWebApi();
				request.setId(topicId);
				responseEntity = dynamicWebApi.comment(request);
			}
			// Ids not handled above go to the base class, whose return value becomes this method's
			// result.
			returnTaskId = super.runTask(taskId);
		}
		return returnTaskId;
	}

	/**
	 * Calls super first, then handles tasks 1, 2, 5 and 9. On failure, return code 2 shows the
	 * host's compel dialog with the reply data and 998 starts re-login.
	 */
	@Override
	protected void notifyTaskCompleted(int taskId) {
		super.notifyTaskCompleted(taskId);
		if (taskId == 1) {
			// The page is parsed with the entity class for the current tag, so the list holds only
			// that type.
			if (responseEntity != null && responseEntity.getSuccess()) {
				// 根据不同的上层界面显示不同的内容
				if (tag == DYNAMIC_TAG) {
					page = responseEntity.getPageData(PersonDynamicEntity.class);
				} else if (tag == TOPIC_TAG) {
					page = responseEntity.getPageData(TopicsEntity.class);
				} else if (tag == FREND_DYNAMIC_TAG) {
					page = responseEntity.getPageData(PersonDynamicEntity.class);
				}
				// A null page resets pagination and stops load-more. A first page, or one
				// reporting no items in total, replaces the list; a later page is appended.
				// Example: pageNum 1 calls updateALLData, while pageNum 2 with totalCount 10 calls
				// addMoreData.
				if (page == null) {
					page = new Page();
					isToLoad = false;
				} else if (page.getTotalCount() <= 0 || page.getPageNum() == 1) {
					dynamicMotionAdapter.updateALLData(page.getResult());
					if (page.getResult().size() > 0) {
						isToLoad = true;
					} else {
						isToLoad = false;
					}
				} else if (page.getPageNum() == 1) {
					dynamicMotionAdapter.updateALLData(page.getResult());
					if (page.getResult().size() > 0) {
						isToLoad = true;
					} else {
						isToLoad = false;
					}
				} else {
					// An empty later page sets isToLoad to false, so further load-more broadcasts
					// do nothing until an insert or a praise sets it again.
					dynamicMotionAdapter.addMoreData(page.getResult());
					if (page.getResult().size() > 0) {
						isToLoad = true;
					} else {
						isToLoad = false;
					}
				}
			} else if (responseEntity != null) {
				if (responseEntity.getReturnCode() == 2) {
					((BaseActivity) getActivity()).showDialogsForCompel(responseEntity.getData());
				} else if (responseEntity.getReturnCode() == 998) {
					((BaseActivity) getActivity()).reLogin();
				}
			}
			// Cleared on success and on failure alike, so the next load-more broadcast can send a
			// request again.
			isLoading = false;
		} else if (taskId == 2) {
			// The row at selectPosition is replaced with the entity the server returns, so the
			// praise count and the praised state come from the server and not from a local
			// increment.
			if (responseEntity.getSuccess()) {
				if (tag == DYNAMIC_TAG) {
					PersonDynamicEntity topicsEntity = responseEntity.getData(PersonDynamicEntity.class);
					dynamicMotionAdapter.getList().set(selectPosition, topicsEntity);
				} else if (tag == TOPIC_TAG) {
					TopicsEntity topicsEntity = responseEntity.getData(TopicsEntity.class);
					dynamicMotionAdapter.getList().set(selectPosition, topicsEntity);
				} else if (tag == FREND_DYNAMIC_TAG) {
					PersonDynamicEntity topicsEntity = responseEntity.getData(PersonDynamicEntity.class);
					dynamicMotionAdapter.getList().set(selectPosition, topicsEntity);
				}

				dynamicMotionAdapter.notifyDataSetChanged();
				if (dynamicMotionAdapter.getList().size() > 0) {
					isToLoad = true;
				} else {
					isToLoad = false;
				}

			} else {
				if (responseEntity.getReturnCode() == 2) {
					((BaseActivity) getActivity()).showDialogsForCompel(responseEntity.getData());
				} else if (responseEntity.getReturnCode() == 998) {
					((BaseActivity) getActivity()).reLogin();
				}
			}

		} else if (taskId == 5) {// 收藏判断
			// The third label switches between cancel-collect and collect to match the server's
			// answer. isTopic is passed as true, so the dialog treats the third item as the
			// collect toggle.
			if (responseEntity.getSuccess()) {
				CollectEntity collectEntity = responseEntity.getData(CollectEntity.class);
				if (collectEntity.isCollect()) {
					String[] item = { "分享至微信", "分享至朋友圈", "取消收藏", "取消" };
					showPicDialog(item, collectEntity.isCollect(), true);
				} else {
					String[] item = { "分享至微信", "分享至朋友圈", "收藏", "取消" };
					showPicDialog(item, collectEntity.isCollect(), true);
				}
			} else {
				if (responseEntity.getReturnCode() == 2) {
					((BaseActivity) getActivity()).showDialogsForCompel(responseEntity.getData());
				} else if (responseEntity.getReturnCode() == 998) {
					((BaseActivity) getActivity()).reLogin();
				}
			}
		} else if (taskId == 9) {
			// On success the new comment is added to the row locally and the input is cleared for
			// the next comment.
			if (responseEntity.getSuccess()) {
				CommentEntity listComment = responseEntity.getData(CommentEntity.class);
				setDynamic(listComment);
				editText.setText("");

			} else {
				if (responseEntity.getReturnCode() == 2) {
					((BaseActivity) getActivity()).showDialogsForCompel(responseEntity.getData());
				} else if (responseEntity.getReturnCode() == 998) {
					((BaseActivity) getActivity()).reLogin();
				}
			}
		}
	}

	/**
	 * Appends the new comment to the selected row's comment list and adds one to its count, then
	 * redraws without reloading the page. Example: commentCount 4 becomes 5. The entity is changed
	 * in place, and it is the same object that gets set back into the list.
	 */
	public void setDynamic(CommentEntity listComment) {
		if (tag == DYNAMIC_TAG) {
			PersonDynamicEntity topics = (PersonDynamicEntity) dynamicMotionAdapter.getItem(selectPosition);
			topics.getComments().add(listComment);
			topics.setCommentCount(topics.getCommentCount() + 1);
			dynamicMotionAdapter.getList().set(selectPosition, topics);
		} else if (tag == TOPIC_TAG) {
			TopicsEntity topics = (TopicsEntity) dynamicMotionAdapter.getItem(selectPosition);
			topics.getCommentEntities().add(listComment);
			topics.setCommentCount(topics.getCommentCount() + 1);
			dynamicMotionAdapter.getList().set(selectPosition, topics);

		} else if (tag == FREND_DYNAMIC_TAG) {
			PersonDynamicEntity topics = (PersonDynamicEntity) dynamicMotionAdapter.getItem(selectPosition);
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
	 * Binds rows that may hold either PersonDynamicEntity or TopicsEntity and chooses fields with
	 * instanceof; the row layout is list_item_dynamic.
	 */
	public class DynamicMotionAdapter extends AbsBaseAdapter<Object> {
		/**
		 * Reassigned from convertView's tag at the start of each newView call. The click listeners
		 * below capture position and obj, not this field.
		 */
		private ViewHolder viewHodler;

		protected DynamicMotionAdapter(Context context, List<Object> list, AbsListView listview) {
			super(context, list, R.layout.list_item_dynamic, listview);
		}

		@Override
		protected View newView(View convertView, Object obj, int position) {
			// A holder is created only when the row view has none yet, and is then stored in its
			// tag.
			viewHodler = (ViewHolder) convertView.getTag();
			if (viewHodler == null) {
				viewHodler = new ViewHolder();
				viewHodler.circleImageView = (CircleImageView) convertView.findViewById(R.id.dynamic_head);
				viewHodler.dynamicDate = (TextView) convertView.findViewById(R.id.dynamic_date);
				viewHodler.dynamicTitle = (TextView) convertView.findViewById(R.id.dynamic_title);// 内容
				viewHodler.dynamicPrise = (TextView) convertView.findViewById(R.id.dynamic_prise);
				viewHodler.dynamic_prise_name = (TextView) convertView.findViewById(R.id.dynamic_prise_name);
				viewHodler.dynamicComment = (TextView) convertView.findViewById(R.id.dynamic_comment);
				viewHodler.gridView = (GridView) convertView.findViewById(R.id.gv_pic);
				viewHodler.name = (TextView) convertView.findViewById(R.id.dynamic_name);
				viewHodler.dynamic_level = (TextView) convertView.findViewById(R.id.dynamic_level);
				viewHodler.dynamic_time = (TextView) convertView.findViewById(R.id.dynamic_time);
				viewHodler.lv_commentList = (LinearLayout) convertView.findViewById(R.id.lv_commentList);
				viewHodler.dynamic_list = (LinearLayout) convertView.findViewById(R.id.dynamic_list);
				convertView.setTag(viewHodler);
			}
			// The defaults mean that a row of neither type shows no images, no comments, an
			// unpraised icon and a collapsed comment list.
			boolean isPraise = false;
			boolean isView = false;
			ArrayList<ImageEntity> images = null;
			List<CommentEntity> comments = null;
			// For dynamics, the options control (dynamicDate) is visible only when the creator id
			// equals the logged-in user's id.
			if (obj instanceof PersonDynamicEntity) {

				final PersonDynamicEntity t = (PersonDynamicEntity) obj;
				// 是否是本人发表的动态
				if (t.getCreater().getId() == personEntity.getId()) {
					viewHodler.dynamicDate.setVisibility(View.VISIBLE);
				} else {
					viewHodler.dynamicDate.setVisibility(View.GONE);
				}

				// Tapping the praise area opens the praise list only when the count is above zero;
				// otherwise a toast invites the user to praise.
				viewHodler.dynamic_list.setOnClickListener(new android.view.View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// 点赞列表
						if (t.getPraiseCount() > 0) {
							Intent i = new Intent(getActivity(), PraiseListActivity.class);
							i.putExtra("id", t.getId());
							i.putExtra("PraiseListActivity", PraiseListActivity.INTENT_SPORTS_DYNAMIC);
							startActivity(i);
						} else {
							ToastUtil.showToast(getActivity(), "当前没有人点赞哦,快来点个赞吧! ~>_<~+");

						}

					}
				});

				if (t.getContent() != null && !TextUtils.isEmpty(t.getContent())) {
					viewHodler.dynamicTitle.setText(t.getContent());
				} else {
					viewHodler.dynamicTitle.setText(t.getContent());
				}
				// Concatenating with "" turns the count into text, so setText never treats the
				// number as a string resource id.
				viewHodler.dynamicPrise.setText(t.getPraiseCount() + "");
				viewHodler.dynamicComment.setText(t.getCommentCount() + "");

				// createTime is formatted as a date only (yyyy-MM-dd) by formatTime.
				viewHodler.dynamic_time.setText(formatTime(t.getCreateTime().longValue()));
				viewHodler.dynamic_level.setText(t.getCreater().getSportsTitle());
				images = t.getImages();
				comments = t.getComments();
				isPraise = t.isPraise();
				isView = t.isView();
				viewHodler.name.setText(t.getCreater().getNickname());
				// Clearing the names when the count is zero stops a reused row view from showing
				// the names of an earlier row.
				if (t.getPraiseCount() != 0) {
					viewHodler.dynamic_prise_name.setText(t.getPraisePersons());
				} else {
					viewHodler.dynamic_prise_name.setText("");
				}
				// The creator avatar is loaded through ImageLoader with the options above only
				// when a head image and its orgUrl exist; otherwise a default drawable is chosen
				// by sex, with 1 giving the boy icon and any other value the girl icon.
				if (t.getCreater().getHeadimg() != null && t.getCreater().getHeadimg().getOrgUrl() != null) {
					ImageLoader.getInstance().displayImage(FileManager.getAppServerPath() + t.getCreater().getHeadimg().getSportActivityImage(), viewHodler.circleImageView, options);

				} else {
					if (t.getCreater().getSex() == 1) {
						viewHodler.circleImageView.setImageResource(R.drawable.icon_default_head_boy);
					} else {
						viewHodler.circleImageView.setImageResource(R.drawable.icon_default_head_girl);
					}
				}
			} else if (obj instanceof TopicsEntity) {
				TopicsEntity t = (TopicsEntity) obj;
				viewHodler.dynamicTitle.setText(t.getContent());
				viewHodler.dynamicPrise.setText(t.getPraiseCount() + "");
				viewHodler.dynamicComment.setText(t.getCommentCount() + "");
				viewHodler.name.setText(t.getCreator().getNickname());
				t.getCreator();
				comments = t.getCommentEntities();
				images = t.getImages();
				isPraise = t.isPraise();
				isView = t.isView();
				// Topic avatars use mImageFetcher. An empty path with the girl icon as fallback
				// covers a creator with no head image.
				if (t.getCreator().getHeadimg() == null) {
					mImageFetcher.display("", viewHodler.circleImageView, R.drawable.icon_default_head_girl);
				} else {
					mImageFetcher.display(FileManager.getAppServerPath() + t.getCreator().getHeadimg().getHeadImage(), viewHodler.circleImageView, R.drawable.icon_default_head_girl);
				}
				if (t.getPraiseCount() != 0) {
					viewHodler.dynamic_prise_name.setText(t.getPraisePersons());
				}

			}

			// The row position is stored in the view's tag, and the click handler reads it back
			// into selectPosition before acting.
			viewHodler.dynamicDate.setTag(position);
			viewHodler.dynamicDate.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// For a topic, the options tap starts task 5, whose completion opens the
					// dialog. For a dynamic, the dialog opens directly with the three share
					// labels, but only when the user created it.
					selectPosition = Integer.valueOf(v.getTag().toString());
					if (obj instanceof TopicsEntity) {
						TopicsEntity t = (TopicsEntity) obj;
						startTask(5, R.string.loading);
					} else if (obj instanceof PersonDynamicEntity) {
						PersonDynamicEntity t = (PersonDynamicEntity) obj;
						if (personEntity.getId() == t.getCreater().getId())
							showPicDialog(item, false, false);

					}

				}
			});
			// setCompoundDrawables uses the drawable's existing bounds, so they are set to its
			// minimum size first or the icon would not appear sized.
			if (isPraise) {
				Drawable drawable = getResources().getDrawable(R.drawable.icon_prise_s);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
				viewHodler.dynamicPrise.setCompoundDrawables(drawable, null, null, null);
			} else {
				Drawable drawable = getResources().getDrawable(R.drawable.btn_praise_selector);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
				viewHodler.dynamicPrise.setCompoundDrawables(drawable, null, null, null);
			}
			viewHodler.dynamicPrise.setTag(position);
			viewHodler.dynamicPrise.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					selectPosition = Integer.valueOf(v.getTag().toString());
					if (obj instanceof TopicsEntity) {
						TopicsEntity t = (TopicsEntity) obj;
						// Task 2 starts only when the entity is not yet praised, so repeated taps
						// on a praised row send nothing.
						if (!t.isPraise())
							startTask(2, R.string.loading);
					} else {
						PersonDynamicEntity t = (PersonDynamicEntity) obj;
						if (!t.isPraise())
							startTask(2, R.string.loading);
					}

				}
			});
			viewHodler.dynamicComment.setTag(position);
			viewHodler.dynamicComment.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Records the row and the target id and sets isParent to true, so the next
					// send is a top-level comment. All three tags open the same popup.
					selectPosition = Integer.valueOf(v.getTag().toString());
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
			// The image grid shows only when images exist. A new PicGridAdapter is built on every
			// bind, and the grid height is set after the adapter is attached.
			if (images != null && images.size() > 0 && !images.get(0).equals("")) {
				viewHodler.gridView.setVisibility(View.VISIBLE);
				final PicGridAdapter picGridAdapter = new PicGridAdapter(getActivity(), mImageFetcher, images, viewHodler.gridView);
				viewHodler.gridView.setAdapter(picGridAdapter);
				ListViewUtility.setGridViewHeightBasedOnChildren(viewHodler.gridView);
				viewHodler.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
						// The viewer receives the adapter's picData list and the tapped position.
						Intent intent = new Intent(getActivity(), PictureShowActivity.class);
						intent.putParcelableArrayListExtra("url", picGridAdapter.picData);
						// The picture viewer opens at the cell that was tapped.
						intent.putExtra("pos", arg2);
						intent.putExtra("pic", true);
						startActivity(intent);
					}
				});
			} else {
				viewHodler.gridView.setVisibility(View.GONE);

			}

			// Comment views are removed before rebuilding, so a reused row view never keeps
			// another row's comments.
			viewHodler.lv_commentList.removeAllViews();
			if (comments != null && comments.size() > 0) {
				for (int i = 0; i < comments.size(); i++) {
					SpannableStringBuilder stb;
					// One list_item_listcomment view is inflated per comment. The commenter's
					// avatar uses the head image's orgUrl or, when there is none, an empty path
					// with the default icon.
					View view = LayoutInflater.from(getActivity()).inflate(R.layout.list_item_listcomment, null, false);
					TextView comment_content = (TextView) view.findViewById(R.id.comment_content);
					ImageView comment_head = (ImageView) view.findViewById(R.id.comment_head);
					if (comments.get(i).getPerson().getHeadimg() != null) {
						mImageFetcher.display(FileManager.getAppServerPath() + comments.get(i).getPerson().getHeadimg().getOrgUrl(), comment_head, R.drawable.icon_default_head_girl);
					} else {
						mImageFetcher.display("", comment_head, R.drawable.icon_default_head_girl);
					}
					TextView more = (TextView) view.findViewById(R.id.more);
					LinearLayout line = (LinearLayout) view.findViewById(R.id.comment_line);

					// A reply reads "A 回复 B : content" with both names colored. The separator " 回复
					// " is 4 characters, so B starts at A's length plus 4. Example: A "abc" and B
					// "xy" give spans 0 to 3 and 7 to 9.
					if (comments.get(i).getParentCommentPerson() != null) {
						String s = comments.get(i).getPerson().getNickname() + " 回复 " + comments.get(i).getParentCommentPerson().getNickname() + " : " + comments.get(i).getContent();
						stb = new SpannableStringBuilder(comments.get(i).getPerson().getNickname() + " 回复 " + comments.get(i).getParentCommentPerson().getNickname() + " : " + comments.get(i).getContent());
						stb.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.comment_name)), 0, comments.get(i).getPerson().getNickname().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
						ForegroundColorSpan span = new ForegroundColorSpan(getResources().getColor(R.color.comment_name));
						int replyStart = comments.get(i).getPerson().getNickname().length() + 4;
						int replyOffset = comments.get(i).getPerson().getNickname().length() + 4;
						stb.setSpan(span, replyStart, replyOffset + comments.get(i).getParentCommentPerson().getNickname().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
						comment_content.setText(stb);
					} else {
						// A direct comment reads "A : content", and only A's name is colored.
						String s = comments.get(i).getPerson().getNickname() + " : " + comments.get(i).getContent();
						stb = new SpannableStringBuilder(comments.get(i).getPerson().getNickname() + " : " + comments.get(i).getContent());
						stb.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.comment_name)), 0, comments.get(i).getPerson().getNickname().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
						comment_content.setText(stb);
					}
					// The comment's index is stored on its line. A tap then sets selectPosition to
					// the row, commentId to that comment's id and isParent to false, so the next
					// send is a reply.
					line.setTag(i);
					line.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							selectPosition = position;// 记录点击评论所在item
							int selectPositions = Integer.valueOf(v.getTag().toString());// 记录点击评论item里面每一个评论子项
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
					// While the row is collapsed (isView false), comments from index 2 onward have
					// their line hidden, so only the first two show. The "more" control becomes
					// visible only on the last comment's view. Example: with 5 comments, indices 0
					// and 1 show, 2 to 4 are hidden, and "more" appears on index 4.
					if (!isView && i >= 2) {
						if (i == comments.size() - 1) {
							more.setVisibility(View.VISIBLE);
						}
						// Tapping "more" marks the entity as expanded and redraws, so the next
						// bind takes the visible branch for every comment.
						more.setOnClickListener(new View.OnClickListener() {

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

						// Comment lines in expanded rows, and the first two in collapsed rows,
						// stay visible without a "more" control.
						line.setVisibility(View.VISIBLE);
						more.setVisibility(View.GONE);
					}
					viewHodler.lv_commentList.addView(view);
				}
			}

			return convertView;
		}

		public void regress() {

		}

	}

	/**
	 * Share labels for the dialog on the user's own dynamics. The array has three entries, so that
	 * dialog offers choices 0 to 2 only.
	 */
	String[] item = { "分享至微信", "分享至朋友圈", "分享至微博" };

	/**
	 * Item 0 calls wechatShare with scene 0 and item 1 with scene 1. Item 2 toggles the collect
	 * state for topics and calls ShareSinaWeibo for dynamics. Item 3 starts task 8 only when
	 * isTopic is false.
	 */
	private void showPicDialog(String[] item, final boolean isCollect, final boolean isTopic) {
		List<String> operate = new ArrayList<String>();
		// The labels are copied into a list and turned back into an array for setItems, in the
		// same order, so the which index matches the position in item.
		for (int i = 0; i < item.length; i++) {
			operate.add(item[i]);
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setItems(operate.toArray(new String[] {}), new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

				if (which == 0) {

					// 分享至微信朋友
					if (isTopic) {
						TopicsEntity topic = (TopicsEntity) dynamicMotionAdapter.getItem(selectPosition);
						// The shared image path is the server base path plus the first image's
						// orgUrl, or just the base path when there are no images. Topics share
						// their title and dynamics their content, each with its id as a string.
						String path = FileManager.getAppServerPath();
						if (topic.getImages() != null && !topic.getImages().isEmpty())
							path = path + topic.getImages().get(0).getOrgUrl();
						((BaseActivity) getActivity()).wechatShare(0, path, topic.getTitle(), String.valueOf(topic.getTopicId()));

					} else {

						PersonDynamicEntity personDynamic = (PersonDynamicEntity) dynamicMotionAdapter.getItem(selectPosition);
						String path = FileManager.getAppServerPath();
						if (personDynamic.getImages() != null && !personDynamic.getImages().isEmpty())
							path = path + personDynamic.getImages().get(0).getOrgUrl();

						((BaseActivity) getActivity()).wechatShare(0, path, personDynamic.getContent(), String.valueOf(personDynamic.getId()));
					}

				} else if (which == 1) {
					// 分享至微信朋友圈
					if (isTopic) {
						TopicsEntity topic = (TopicsEntity) dynamicMotionAdapter.getItem(selectPosition);
						String path = FileManager.getAppServerPath();
						if (topic.getImages() != null && !topic.getImages().isEmpty())
							path = path + topic.getImages().get(0).getOrgUrl();
						((BaseActivity) getActivity()).wechatShare(1, path, topic.getTitle(), String.valueOf(topic.getTopicId()));

					} else {

						PersonDynamicEntity personDynamic = (PersonDynamicEntity) dynamicMotionAdapter.getItem(selectPosition);
						String path = FileManager.getAppServerPath();
						if (personDynamic.getImages() != null && !personDynamic.getImages().isEmpty())
							path = path + personDynamic.getImages().get(0).getOrgUrl();

						((BaseActivity) getActivity()).wechatShare(1, path, personDynamic.getContent(), String.valueOf(personDynamic.getId()));
					}

				} else if (which == 2) {
					// 话题收藏，动态分享至新浪微博
					if (isTopic) {
						// isCollect is the server's answer from task 5, so a collected topic
						// starts task 6 (cancel) and any other starts task 7 (collect).
						if (isCollect)
							startTask(6, R.string.loading);
						else
							startTask(7, R.string.loading);
					} else {
						// For dynamics the third item shares the content and id, with the image
						// path built the same way as for items 0 and 1.
						PersonDynamicEntity personDynamic = (PersonDynamicEntity) dynamicMotionAdapter.getItem(selectPosition);
						String path = FileManager.getAppServerPath();
						if (personDynamic.getImages() != null && !personDynamic.getImages().isEmpty())
							path = path + personDynamic.getImages().get(0).getOrgUrl();
						((BaseActivity) getActivity()).ShareSinaWeibo(path, personDynamic.getContent(), String.valueOf(personDynamic.getId()));

					}

				} else if (which == 3) {
					if (!isTopic)
						startTask(8, R.string.loading);
				}

			}
		});
		builder.show();

	}

	/**
	 * Switches the message layout between visible and hidden and sets the optional image to the
	 * opposite state; a null image is allowed.
	 */
	public void setMessageLayout(MessageInputLayout messageLayout, ImageView image) {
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

	@Override
	public void onClick(View v) {

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 10 with RESULT_OK starts task 1 through the one-argument startTask; page is
		// not reset, so the current pageNum is requested again.
		if (requestCode == 10 && resultCode == Activity.RESULT_OK) {
			startTask(1);
		}
	}

	/**
	 * A new SimpleDateFormat is made on each call, using the default locale and time zone. format
	 * accepts the boxed epoch milliseconds. Example: 0 gives "1970-01-01" in UTC.
	 */
	public String formatTime(long time) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		return sdf.format(time);
	}

	/**
	 * The keyboard is toggled before the popup is shown at the bottom of the fragment's own view,
	 * which is attached to the window (the popup's layout is not).
	 */
	public void showPop() {
		InputSoftManagerUtils.toggle(getActivity());
		// getView() is the fragment's root view from onCreateView, used as the parent the popup is
		// shown against at the bottom.
		popupWindow.showAtLocation(getView(), Gravity.BOTTOM, 0, 0);
	}

}
