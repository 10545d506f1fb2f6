/*
 * Shows a paged feed of personal dynamics, a friend's dynamics or topics, chosen by the "tag"
 * argument, and lets the user praise, comment on, reply to, collect and share items. Every network
 * action goes through startTask with a numeric task ID: runTask builds the request for that ID and
 * stores the reply in the shared responseEntity field, and notifyTaskCompleted reads that field to
 * update the adapter's list. Row click handlers record the row in selectPosition, and for comments
 * also topicId, commentId and isParent, before they start a task or open the comment popup, so
 * those fields must be set before the matching task runs. A broadcast receiver registered in
 * onCreate loads further pages and inserts newly published dynamics at the top.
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
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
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
import com.cydatix.hzty.activity.OtherPageHomeActivity;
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
import com.cydatix.hzty.util.Constant;
import com.cydatix.hzty.util.FileManager;
import com.cydatix.hzty.util.InputSoftManagerUtils;
import com.cydatix.hzty.util.ListViewUtility;
import com.cydatix.hzty.util.ToastUtil;
import com.cydatix.hzty.util.Utils;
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
 * 动态活动
 */
public class DynamicMotionFragment extends BaseFragments implements OnClickListener{
	/**
	 * Broadcast action that carries a newly created dynamic in the "perdyentity" extra;
	 * MyBroadCast inserts it at the top of the list.
	 */
	private static final String dyaction="dyaction";
	/**
	 * Broadcast action asking for the next page; it is ignored while a load is running or before a
	 * non-empty list has arrived.
	 */
	private static final String loadmoreaction="loadmoreaction";
	/**
	 * Tag values passed to newInstance; runTask, notifyTaskCompleted and setDynamic compare the
	 * interned tag against these with ==, so callers must pass one of these constants.
	 */
	public static String TOPIC_TAG="topic";	
	public static String DYNAMIC_TAG="dynamic";
	public static String FREND_DYNAMIC_TAG="frend_dynamic";
	private View view;
	
	private MyListView listView;
	private DisplayImageOptions options;
	private DynamicMotionAdapter dynamicMotionAdapter;
	/**
	 * Backing list handed to the adapter; it holds PersonDynamicEntity or TopicsEntity items
	 * depending on the tag, hence the Object element type.
	 */
	private List<Object> list=new ArrayList<Object>();
	/**
	 * Adapter position of the row last acted on; it stays -1 until a row's praise, comment, reply
	 * or menu view is clicked. Tasks 2 and 5 to 8, showPicDialog and setDynamic read the item at
	 * this position.
	 */
	private int selectPosition=-1;
	/**
	 * True while a load-more request is in flight; set by the receiver and cleared when task 1
	 * completes, so repeated scroll broadcasts start at most one request.
	 */
	private boolean isLoading=false;
	/**
	 * Enables load-more: true once a loaded or changed list is non-empty, false when a page came
	 * back empty.
	 */
	private boolean isToLoad=false;
	/**
	 * Cleared right after the first load in onActivityCreated, so notifyUpdate does not repeat a
	 * load that has not finished starting.
	 */
	private boolean isFirst=true;
	/**
	 * Reply of the most recent task, written in runTask and read in notifyTaskCompleted; each new
	 * task overwrites it.
	 */
	private ResponseEntity responseEntity;
	/**
	 * Paging state: replaced by the page returned from task 1, and its page number is advanced by
	 * the receiver before the next task 1.
	 */
	private Page page;
	private MyBroadCast receiver;
	private String tag;
	/**
	 * Target of the next comment (task 9): the dynamic ID or topic ID of the row whose comment or
	 * reply view was clicked.
	 */
	public long topicId;
	/**
	 * True for a top-level comment, sent as comment type 1; false for a reply to commentId, sent
	 * as type 2 with that ID as parentId.
	 */
	public boolean isParent;
	public long commentId;
	/**
	 * Signed-in user, compared with each dynamic's creator to decide whether the menu view
	 * appears.
	 */
	private PersonEntity personEntity;
	private PopupWindow popupWindow;
	private EditText editText;
	private Button commentBtn;
	/**
	 * Menu entries for the user's own dynamic; their order is the "which" index in showPicDialog,
	 * where 0 and 1 go to wechatShare, 2 to ShareSinaWeibo and 3 to task 8.
	 */
	String item[]={"分享至微信","分享至朋友圈","分享至微博","分享至运动广场"};

	/**
	 * ID from the "sportid" argument, sent as the request ID for topic and friend lists; it stays
	 * 0 when the argument is absent.
	 */
	long id;
	/**
	 * Factory that stores the ID and tag under the "sportid" and "tag" keys that onCreate reads
	 * back.
	 */
	public static DynamicMotionFragment newInstance(long sportsid,String TAG){
		DynamicMotionFragment listFragment=new DynamicMotionFragment();
		Bundle args=new Bundle();
		args.putLong("sportid", sportsid);
		args.putString("tag", TAG);
		listFragment.setArguments(args);
		return  listFragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		page=new Page();
		personEntity=((MyApplication)getActivity().getApplication()).getUserView();
		// getArguments() is dereferenced directly, so the fragment must be created with arguments,
		// as newInstance does.
		tag=getArguments().getString("tag");
		// Interning makes the == comparisons against the tag constants hold even for a tag string
		// rebuilt from the Bundle.
		if(tag!=null){tag=tag.intern();}
		if(getArguments().containsKey("sportid")){
			id=getArguments().getLong("sportid");
		}
		initPop();
		receiver=new MyBroadCast();
		IntentFilter filter=new IntentFilter();
		filter.addAction(loadmoreaction);
		filter.addAction(dyaction);
		// Registered on the host activity here and unregistered in onDestroy; both calls must use
		// the same activity.
		getActivity().registerReceiver(receiver, filter);
		// Avatar options for the universal image loader: the default head image is shown while
		// loading, for empty URIs and on failure, and RGB_565 stores two bytes per pixel instead
		// of four.
		options=new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.icon_default_head_girl) // resource or drawable
		.showImageForEmptyUri(R.drawable.icon_default_head_girl) // resource or drawable
		.showImageOnFail(R.drawable.icon_default_head_girl) // resource or drawable
		.cacheInMemory(true).cacheOnDisc(true)
		.considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565)
		.build();

	}


	/**
	 * Full reload starting from a fresh Page, shown with the standard loading message.
	 */
	public void refresh(){
		page=new Page();
		startTask(1, R.string.loading);
	}

	/**
	 * Builds the comment popup once. The send button dismisses it and runs task 9, which reads the
	 * text still in editText, so the text is cleared only after a successful post.
	 */
	private void initPop(){
		popupWindow = new PopupWindow(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
		view=LayoutInflater.from(getActivity()).inflate(R.layout.pop_common, null);
		popupWindow.setContentView(view);
		editText=(EditText)view.findViewById(R.id.et_comment);
		commentBtn=(Button)view.findViewById(R.id.btn_comment);
		commentBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Empty input is rejected with a toast and the popup stays open; whitespace-only
				// text passes this check.
				if(editText.getText().toString().equals("")){
					ToastUtil.showToast(getActivity(), "写点内容吧");
				}else{
					popupWindow.dismiss();
					startTask(9, R.string.loading);
				}
			}
		});

		// Focusable plus INPUT_METHOD_NEEDED and ADJUST_RESIZE let the EditText take keyboard
		// input with the popup resized above the keyboard; the background is semi-transparent
		// black.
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
	@Override
	public void onDestroy() {
		// Pairs with the registration in onCreate so broadcasts no longer reach this fragment once
		// it is destroyed.
		getActivity().unregisterReceiver(receiver);
		super.onDestroy();
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view=inflater.inflate(R.layout.fragment_dynamic, container,false);
		listView=(MyListView)view.findViewById(R.id.listView1);
		// The adapter receives the fragment's list field; later changes go through the adapter's
		// getList().
		dynamicMotionAdapter=new DynamicMotionAdapter(getActivity(), list,listView);
		listView.setAdapter(dynamicMotionAdapter);
		listView.setFocusable(false);
		return view;

	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Initial load; it runs once here, and later reloads go through notifyUpdate, refresh or
		// onActivityResult.
		startTask(1);
		isFirst=false;

	}

	/**
	 * 
	 * 方法描述：首次在onActivityCreated中加载数据，之后需要重新加载时调用notifyUpdate
	 */
	public void notifyUpdate(){
		// Before onActivityCreated has run, the initial load is still pending, so no extra request
		// is made.
		if(!isFirst){
			// Page number 0 is sent with the next task 1 request.
			page.setPageNum(0);
			startTask(1, R.string.loading);
		}
	}
	@Override
	protected int runTask(int taskID) {
		// Task 1 loads one page for the current tag; a tag matching none of the constants leaves
		// responseEntity as it was.
		if(taskID==1){
			if(tag==DYNAMIC_TAG){
				DynamicWebApi dynamicWebApi=new DynamicWebApi();
				CommonPageRequestEntity req=new CommonPageRequestEntity(getActivity());
				// Dynamic feeds ask for three items per page in the "NEW" format; the topic list
				// keeps the request's default page size.
				req.setNumPerPage(3);
				req.setPageNum(page.getPageNum());
				req.setVersion("NEW");
				responseEntity=dynamicWebApi.getDynamicList(req);
			}else if(tag==TOPIC_TAG){
				CommonIDPageRequestEntity req=new CommonIDPageRequestEntity(getActivity());
				req.setId(id);
				req.setPageNum(page.getPageNum());
				// Topic list for the ID given as "sportid", at the current page number.
				responseEntity=new TopicWebApi().getTList(req);
			}else if(tag==FREND_DYNAMIC_TAG){
				CommonIDPageRequestEntity req=new CommonIDPageRequestEntity(getActivity());
				req.setId(id);
				req.setNumPerPage(3);
				req.setPageNum(page.getPageNum());
				req.setVersion("NEW");
				responseEntity=new DynamicWebApi().getDynamicListForFriend(req);
			}
			return 1;
		}else if(taskID==2){
			CommonIDRequestEntity topicRequestEntity=new CommonIDRequestEntity(getActivity());
			if(tag==DYNAMIC_TAG){
				DynamicWebApi dynamicWebApi=new DynamicWebApi();
				PersonDynamicEntity topicsEntity=(PersonDynamicEntity)dynamicMotionAdapter.getItem(selectPosition);
				topicRequestEntity.setId(topicsEntity.getId());
				responseEntity=dynamicWebApi.praise(topicRequestEntity);	
			}else if(tag==TOPIC_TAG){
				TopicWebApi topicWebApi=new TopicWebApi();
				TopicsEntity topicsEntity=(TopicsEntity)dynamicMotionAdapter.getItem(selectPosition);
				topicRequestEntity.setId(topicsEntity.getTopicId());
				responseEntity=topicWebApi.praise(topicRequestEntity);	
			}else if(tag==FREND_DYNAMIC_TAG){
				DynamicWebApi dynamicWebApi=new DynamicWebApi();
				PersonDynamicEntity topicsEntity=(PersonDynamicEntity)dynamicMotionAdapter.getItem(selectPosition);
				topicRequestEntity.setId(topicsEntity.getId());
				responseEntity=dynamicWebApi.praise(topicRequestEntity);		
			}
			return 2;
		}else if(taskID==5){
			CollectWebApi collectWebApi=new CollectWebApi();
			CollectTypeRequestEntity typeRequestEntity=new CollectTypeRequestEntity(getActivity());
			typeRequestEntity.setType(DefaultConst.TYPE_TOPICS);
			TopicsEntity topicsEntity=(TopicsEntity)dynamicMotionAdapter.getItem(selectPosition);
			typeRequestEntity.setId(topicsEntity.getTopicId());
			responseEntity=collectWebApi.check(typeRequestEntity);
			return 5;
		}else if(taskID==6){
			CollectWebApi collectWebApi=new CollectWebApi();
			CollectTypeRequestEntity typeRequestEntity=new CollectTypeRequestEntity(getActivity());
			typeRequestEntity.setType(DefaultConst.TYPE_TOPICS);
			TopicsEntity topicsEntity=(TopicsEntity)dynamicMotionAdapter.getItem(selectPosition);
			typeRequestEntity.setId(topicsEntity.getTopicId());
			responseEntity=collectWebApi.cancel(typeRequestEntity);
			return 6;
		}else if(taskID==7){
			CollectWebApi collectWebApi=new CollectWebApi();
			CollectTypeRequestEntity typeRequestEntity=new CollectTypeRequestEntity(getActivity());
			typeRequestEntity.setType(DefaultConst.TYPE_TOPICS);
			TopicsEntity topicsEntity=(TopicsEntity)dynamicMotionAdapter.getItem(selectPosition);
			typeRequestEntity.setId(topicsEntity.getTopicId());
			responseEntity=collectWebApi.collect(typeRequestEntity);
			return 7;
		}else if(taskID==8){
			ShareWebApi shareWebApi=new ShareWebApi();
			ShareCreateRequestEntity requestEntity=new ShareCreateRequestEntity(getActivity());
			PersonDynamicEntity dynamicEntity=(PersonDynamicEntity)dynamicMotionAdapter.getItem(selectPosition);
			requestEntity.setId(dynamicEntity.getId());
			requestEntity.setType(DefaultConst.TYPE_DYNAMIC);
			requestEntity.setRelativePath("dynamic/view/%s?showType=1");
			shareWebApi.share(requestEntity);
			return 8;
		}else if(taskID==9){
			CommonCommentRequestEntity commentRequestEntity=new CommonCommentRequestEntity(getActivity());
			// A top-level comment has type 1 and no parent; a reply has type 2 and carries
			// commentId as parentId.
			if(isParent){
				commentRequestEntity.setCommentType(1L);
			}else{
				commentRequestEntity.setParentId(String.valueOf(commentId));
				commentRequestEntity.setCommentType(2L);
			}
			// Text containing emoji is refused: a toast is requested through the handler with
			// message 2333 and the task returns -1 without sending anything.
			if(Utils.isContainEmoji(editText.getText().toString())){
				handler.sendEmptyMessage(2333);
				return -1;
			}
			commentRequestEntity.setContent(editText.getText().toString());			
			DynamicWebApi dynamicWebApi=new DynamicWebApi();
			// topicId was set by the row click that opened the popup; topic comments go to the
			// topic API, all others to the dynamic API.
			commentRequestEntity.setId(topicId);	
			if(tag==TOPIC_TAG){
				responseEntity=new TopicWebApi().sendComment(commentRequestEntity);
			}else{
			responseEntity=dynamicWebApi.comment(commentRequestEntity);
			}
		}
		// Task 9 and unknown IDs return the base class's result.
		return super.runTask(taskID);
	}
	@Override
	protected void notifyTaskCompleted(int taskID) {
		super.notifyTaskCompleted(taskID);
		if(taskID==1){
			// On success the page is parsed with the entity type that matches the tag; return
			// codes 2 and 998 go to the activity's forced dialog and re-login, and a null reply
			// only shows a toast.
			if(responseEntity!=null&&responseEntity.getSuccess()){
				if(tag==DYNAMIC_TAG){
					page=responseEntity.getPageData(PersonDynamicEntity.class);
				}else if(tag==TOPIC_TAG){
					page=responseEntity.getPageData(TopicsEntity.class);
				}else if(tag==FREND_DYNAMIC_TAG){
					page=responseEntity.getPageData(PersonDynamicEntity.class);

				}
				// When the reply reports items and a page number other than 1, the new items are
				// appended, for example page 2 after page 1; otherwise, including page 1 and an
				// empty total, the list is replaced. isToLoad follows whether the page had any
				// items.
				if(page!=null&&page.getTotalCount()>0&&page.getPageNum()!=1){
					if(page.getPageNum()==1){
						dynamicMotionAdapter.updateALLData(page.getResult());
						if(page.getResult().size()>0){
							isToLoad=true;}else{
								isToLoad=false;
							}
					}else{
						dynamicMotionAdapter.addMoreData(page.getResult());
						if(page.getResult().size()>0){
						isToLoad=true;}else{
							isToLoad=false;
						}
					}
				}else if(page!=null){
					dynamicMotionAdapter.updateALLData(page.getResult());
					if(page.getResult().size()>0){
						isToLoad=true;}else{
							isToLoad=false;
						}
				}
			}else if(responseEntity!=null&&responseEntity.getReturnCode()==2){
				((BaseActivity)getActivity()).showDialogsForCompel(responseEntity.getData());
			}else if(responseEntity!=null&&responseEntity.getReturnCode()==998){
				((BaseActivity)getActivity()).reLogin();
			}else if(responseEntity==null){
				ToastUtil.showToast(getActivity(), "加载失败啦/(ㄒoㄒ')/~~");
			}
			// Cleared for every task 1 outcome, so a failed load-more does not block later
			// broadcasts.
			isLoading=false;
		}
		else if(taskID==2&&responseEntity!=null){
			if(responseEntity.getSuccess()){
				if(tag==DYNAMIC_TAG){
					PersonDynamicEntity topicsEntity=responseEntity.getData(PersonDynamicEntity.class);
					dynamicMotionAdapter.getList().set(selectPosition, topicsEntity);
				}
				else if(tag==TOPIC_TAG){
					TopicsEntity topicsEntity=responseEntity.getData(TopicsEntity.class);
					dynamicMotionAdapter.getList().set(selectPosition, topicsEntity);
				}
				else if(tag==FREND_DYNAMIC_TAG){
					PersonDynamicEntity topicsEntity=responseEntity.getData(PersonDynamicEntity.class);
					dynamicMotionAdapter.getList().set(selectPosition, topicsEntity);
				}
				dynamicMotionAdapter.notifyDataSetChanged();
				if(dynamicMotionAdapter.getList().size()>0){
				isToLoad=true;}else{
					isToLoad=false;
				}
			}else if(responseEntity.getReturnCode()==2){
				((BaseActivity)getActivity()).showDialogsForCompel(responseEntity.getData());
			}else if(responseEntity.getReturnCode()==998){
				((BaseActivity)getActivity()).reLogin();
			}
		}else if(taskID==5&&responseEntity!=null){
			// Builds the topic menu from the collected state: option 2 reads cancel-collect when
			// collected and collect otherwise, and option 3 is a plain cancel entry.
			if(responseEntity.getSuccess()){
				CollectEntity collectEntity=responseEntity.getData(CollectEntity.class);
				if(collectEntity.isCollect()){
					String item[]={"分享至微信","分享至朋友圈","取消收藏","取消"};
					showPicDialog(item, collectEntity.isCollect(), true);	
				}else{
					String item[]={"分享至微信","分享至朋友圈","收藏","取消"};	
					showPicDialog(item, collectEntity.isCollect(), true);
				}
			}else if(responseEntity.getReturnCode()==2){
				((BaseActivity)getActivity()).showDialogsForCompel(responseEntity.getData());
			}else if(responseEntity.getReturnCode()==998){
				((BaseActivity)getActivity()).reLogin();
			}
		}else if(taskID==9&&responseEntity!=null){

			// A successful comment is appended locally instead of reloading the page, and the
			// input is emptied for the next comment.
			if(responseEntity.getSuccess()){
				CommentEntity listComment=responseEntity.getData(CommentEntity.class);
				setDynamic(listComment);	
				editText.setText("");
			}else if(responseEntity.getReturnCode()==2){
				((BaseActivity)getActivity()).showDialogsForCompel(responseEntity.getData());
			}
			else if(responseEntity.getReturnCode()==998){
				((BaseActivity)getActivity()).reLogin();
			}
		}
	}

	/**
	 * Appends the posted comment to the selected row's comment list and raises its count by one,
	 * so a count of 4 becomes 5, then redraws; the cast must match the tag.
	 */
	public void setDynamic(CommentEntity listComment){
		if(tag==DYNAMIC_TAG){
			PersonDynamicEntity topics=(PersonDynamicEntity)dynamicMotionAdapter.getItem(selectPosition);
			topics.getComments().add(listComment);
			topics.setCommentCount(topics.getCommentCount()+1);
			dynamicMotionAdapter.getList().set(selectPosition, topics);
		}else if(tag==TOPIC_TAG){
			TopicsEntity topics=(TopicsEntity)dynamicMotionAdapter.getItem(selectPosition);
			topics.getCommentEntities().add(listComment);
			topics.setCommentCount(topics.getCommentCount()+1);
			dynamicMotionAdapter.getList().set(selectPosition, topics);
		}else if(tag==FREND_DYNAMIC_TAG){
			PersonDynamicEntity topics=(PersonDynamicEntity)dynamicMotionAdapter.getItem(selectPosition);
			topics.getComments().add(listComment);
			topics.setCommentCount(topics.getCommentCount()+1);
			dynamicMotionAdapter.getList().set(selectPosition, topics);
		}
		dynamicMotionAdapter.notifyDataSetChanged();
		if(dynamicMotionAdapter.getList().size()>0){
		isToLoad=true;}else{
			isToLoad=false;
		}	
	}
	/**
	 * Toggles a message input layout and gives the optional image the opposite visibility: the
	 * image shows when the layout is hidden and hides when it is shown; a null image is skipped.
	 */
	public void setMessageLayout(MessageInputLayout messageLayout,ImageView image){
		if(messageLayout.getLayoutVisibility()==View.VISIBLE){
			messageLayout.setLayoutGong();
			if(image!=null){
			image.setVisibility(View.VISIBLE);}
		}else{
			messageLayout.setLayoutVISIBLE();
			if(image!=null){
			image.setVisibility(View.GONE);}
			}
	}
	/**
	 * Renders both entity kinds in one row layout, branching on each item's runtime type; every
	 * click handler captures the row's position and item.
	 */
	public class DynamicMotionAdapter extends AbsBaseAdapter<Object> {
		private ViewHolder viewHodler;
		

		protected DynamicMotionAdapter(Context context, List<Object> data ,AbsListView listView){
			super(context, data, R.layout.list_item_dynamic,listView);
		}

		public void regress() {

		}

		/**
		 * Row views are recycled, so texts, visibilities and listeners are assigned again on each
		 * call; the holder is cached in the view's tag so the child lookups run once per view.
		 */
		@Override
		protected View newView(View convertView, final Object t, final int position) {
			viewHodler=(ViewHolder) convertView.getTag();
			if(viewHodler== null){
				viewHodler= new ViewHolder() ;
				viewHodler.circleImageView=(CircleImageView)convertView.findViewById(R.id.dynamic_head);
				viewHodler.dynamicDate=(TextView)convertView.findViewById(R.id.dynamic_date);
				viewHodler.dynamicTitle=(TextView)convertView.findViewById(R.id.dynamic_title);
				viewHodler.dynamicPrise=(TextView)convertView.findViewById(R.id.dynamic_prise);
				viewHodler.dynamic_prise_name=(TextView)convertView.findViewById(R.id.dynamic_prise_name);
				viewHodler.dynamicComment=(TextView)convertView.findViewById(R.id.dynamic_comment);
				viewHodler.gridView=(GridView)convertView.findViewById(R.id.gv_pic);
				viewHodler.name=(TextView)convertView.findViewById(R.id.dynamic_name);
				viewHodler.dynamic_level=(TextView)convertView.findViewById(R.id.dynamic_level);
				viewHodler.dynamic_time=(TextView)convertView.findViewById(R.id.dynamic_time);
				viewHodler.lv_commentList = (LinearLayout)convertView.findViewById(R.id.lv_commentList);
				viewHodler.dynamic_list=(LinearLayout)convertView.findViewById(R.id.dynamic_list);
				convertView.setTag(viewHodler);
			}
			// Filled by whichever entity branch runs and used afterwards by the shared praise
			// icon, image grid and comment list code.
			boolean isPraise=false;
			ArrayList<ImageEntity> images=null;
			List<CommentEntity> comments=null;
			boolean isView=false;
			//若为动态
			if(t instanceof PersonDynamicEntity){
				final PersonDynamicEntity t2=(PersonDynamicEntity)t;
				// The menu view appears only on the signed-in user's own dynamics.
				if(t2.getCreater().getId()==personEntity.getId()){
					viewHodler.dynamicDate.setVisibility(View.VISIBLE);
				}else{
					viewHodler.dynamicDate.setVisibility(View.GONE);
				}
				viewHodler.circleImageView.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Tapping an avatar opens that person's home page unless it belongs to the
						// signed-in user.
						if(t2.getCreater().getId()!=getMyApplication().getUserView().getId()){
							Intent intent=new Intent(getActivity(),OtherPageHomeActivity.class);
							intent.putExtra("personEntity", t2.getCreater());
							startActivity(intent);}
					}
				});

				//点赞列表
				viewHodler.dynamic_list.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// The praiser list opens only when at least one praise exists.
						if(t2.getPraiseCount()>0){
							Intent i = new Intent(getActivity(),PraiseListActivity.class);
							i.putExtra("id", t2.getId());
							i.putExtra("PraiseListActivity", PraiseListActivity.INTENT_SPORTS_DYNAMIC);
							startActivity(i);
						}
					}
				});

				if(t2.getContent()!=null&&!TextUtils.isEmpty(t2.getContent())){
					viewHodler.dynamicTitle.setText(t2.getContent());
				}else{
					viewHodler.dynamicTitle.setText(t2.getContent());
				}
				viewHodler.dynamicPrise.setText(t2.getPraiseCount()+"");
				viewHodler.dynamicComment.setText(t2.getCommentCount()+"");
				viewHodler.dynamic_time.setText(formatTime(t2.getCreateTime()));
				viewHodler.dynamic_level.setText(t2.getCreater().getSportsTitle());
				images=((PersonDynamicEntity) t).getImages();
				comments=t2.getComments();
				isView=t2.isView();
				isPraise=t2.isPraise();
				//设置名字
				viewHodler.name.setText(t2.getCreater().getNickname());
				//点赞人名字
				if(t2.getPraiseCount()!=0){
					viewHodler.dynamic_prise_name.setText(t2.getPraisePersons());
				}else{
					viewHodler.dynamic_prise_name.setText("");
				}
				// A creator with a head image URL has it loaded from the app server path;
				// otherwise sex 1 gets the boy icon and any other value the girl icon.
				if(t2.getCreater().getHeadimg()!=null&&!TextUtils.isEmpty(t2.getCreater().getHeadimg().getOrgUrl())){
					ImageLoader.getInstance().displayImage(FileManager.getAppServerPath()+t2.getCreater().getHeadimg().getOrgUrl(), viewHodler.circleImageView,options);
				}else{
					if(t2.getCreater().getSex()==1){
						viewHodler.circleImageView.setImageResource(R.drawable.icon_default_head_boy);
					}else{
						viewHodler.circleImageView.setImageResource(R.drawable.icon_default_head_girl);
					}
				}
			}
			//话题
			else if(t instanceof TopicsEntity){
				TopicsEntity t1 = (TopicsEntity)t;	
				viewHodler.dynamicTitle.setText(t1.getContent());
				viewHodler.dynamicPrise.setText(t1.getPraiseCount()+"");
				viewHodler.dynamicComment.setText(t1.getCommentCount()+"");
				viewHodler.name.setText(t1.getCreator().getNickname());
				t1.getCreator();
				comments= t1.getCommentEntities();
				images=((TopicsEntity) t).getImages();
				isView=t1.isView();
				isPraise=t1.isPraise();
				// Topic avatars load through mImageFetcher from getHeadImage, with the girl icon
				// as fallback.
				if(t1.getCreator().getHeadimg()==null){
					viewHodler.circleImageView.setImageDrawable(getResources().getDrawable(R.drawable.icon_default_head_girl));
				}else{
					mImageFetcher.display(FileManager.getAppServerPath()+t1.getCreator().getHeadimg().getHeadImage(),viewHodler.circleImageView,R.drawable.icon_default_head_girl);
				}

				//点赞人名字
				if(t1.getPraiseCount()!=0){
					viewHodler.dynamic_prise_name.setText(t1.getPraisePersons());
				}else{
					viewHodler.dynamic_prise_name.setText("");
				}
				//点赞列表
				final TopicsEntity t6 = t1;
				viewHodler.dynamic_list.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if(t6.getPraiseCount()>0){
							Intent i = new Intent(getActivity(),PraiseListActivity.class);
							i.putExtra("id", t6.getTopicId());
							i.putExtra("PraiseListActivity", PraiseListActivity.INTENT_CIRCLE_PRAISE_TOP_TAG);
							startActivity(i);
						}
					}
				});
			}
			// The position is kept in the view's tag, and the click handler reads it back from
			// there into selectPosition.
			viewHodler.dynamicDate.setTag(position);
			viewHodler.dynamicDate.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					selectPosition=Integer.valueOf(v.getTag().toString());
					// For a topic the menu waits for task 5 to report the collected state; for a
					// dynamic the fixed four-option menu opens directly, and only on the user's
					// own.
					if(t instanceof TopicsEntity){
						TopicsEntity t4 = (TopicsEntity)t;
						startTask(5, R.string.loading);
					}else if(t instanceof PersonDynamicEntity){
						PersonDynamicEntity t5=(PersonDynamicEntity)t;
						if(personEntity.getId()==t5.getCreater().getId()){
							showPicDialog(item, false, false);
						}
					}
				}
			});
			// A praised row shows a static praised icon and an unpraised one the selector;
			// setBounds is needed because setCompoundDrawables draws with the drawable's existing
			// bounds.
			if(isPraise){
				Drawable drawable = getResources().getDrawable(R.drawable.icon_prise_s);  
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
				viewHodler.dynamicPrise.setCompoundDrawables(drawable, null, null, null);
			}else{
				Drawable drawable = getResources().getDrawable(R.drawable.btn_praise_selector);  
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
				viewHodler.dynamicPrise.setCompoundDrawables(drawable, null, null, null);	
			}
			viewHodler.dynamicPrise.setTag(position);
			viewHodler.dynamicPrise.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					selectPosition=Integer.valueOf(v.getTag().toString());
					// Praise is requested only for unpraised items; an already praised dynamic
					// gets a toast and an already praised topic does nothing.
					if(t instanceof TopicsEntity){
						TopicsEntity t2 = (TopicsEntity)t;
						if(!t2.isPraise()){
							startTask(2, R.string.loading);
						}
					}else{
						PersonDynamicEntity t3=(PersonDynamicEntity)t;
						if(!t3.isPraise()&&!t3.isPraise()){
							startTask(2, R.string.loading);
						}else{
							ToastUtil.showToast(getActivity(), "您已点赞!");
						}
					}


				}
			});
			viewHodler.dynamicComment.setTag(position);
			viewHodler.dynamicComment.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Sets up a top-level comment on this row, with its ID in topicId, then opens
					// the popup.
					selectPosition=Integer.valueOf(v.getTag().toString());
					if(t instanceof TopicsEntity){
						topicId=((TopicsEntity)t).getTopicId();
					}else{
					PersonDynamicEntity t1 = (PersonDynamicEntity)t;
					topicId= t1.getId();
					}
					isParent=true;
					showPop();
				}
			});
			// The image grid shows only when there is at least one image; its height is set from
			// its children because it sits inside a list row.
			if(images!=null&&images.size()>0&&!images.get(0).equals("")){
				viewHodler.gridView.setVisibility(View.VISIBLE);
				final PicGridAdapter picGridAdapter=new PicGridAdapter( getActivity(), mImageFetcher,images,viewHodler.gridView);
				viewHodler.gridView.setAdapter(picGridAdapter);
				ListViewUtility.setGridViewHeightBasedOnChildren(viewHodler.gridView);
				viewHodler.gridView.setOnItemClickListener(new OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
							long arg3) {
						// Opens the picture viewer with all of this row's image data and the
						// tapped index.
						Intent intent = new Intent(getActivity(),PictureShowActivity.class);
						intent.putParcelableArrayListExtra("url", picGridAdapter.picData);
						intent.putExtra("pos", arg2);
						intent.putExtra("pic", true);
						startActivity(intent);
					}
				});
			}else{
				viewHodler.gridView.setVisibility(View.GONE);
			}
			// Comment rows are rebuilt on every bind, so rows left from a recycled view are
			// removed first.
			viewHodler.lv_commentList.removeAllViews();
			if(comments!=null&&comments.size()>0){
				for(int i=0;i<comments.size();i++){
					View view = LayoutInflater.from(getActivity()).inflate(R.layout.list_item_listcomment, null,false);
					TextView comment_content = (TextView)view.findViewById(R.id.comment_content);
					ImageView comment_head = (ImageView)view.findViewById(R.id.comment_head);
					if(comments.get(i).getPerson().getHeadimg()!=null){
						mImageFetcher.display(FileManager.getAppServerPath()+comments.get(i).getPerson().getHeadimg().getOrgUrl(), comment_head, R.drawable.icon_default_head_girl);
					}else{
						comment_head.setImageDrawable(getResources().getDrawable(R.drawable.icon_default_head_girl));
					}
					final TextView more = (TextView)view.findViewById(R.id.more);
					final LinearLayout line = (LinearLayout)view.findViewById(R.id.comment_line);
					if(comments.get(i).getParentCommentPerson()!=null){
						// Reply text reads author, " 回复 ", parent author, " : ", content; both
						// names get the comment_name color.
						String s= comments.get(i).getPerson().getNickname()+" 回复 "+comments.get(i).getParentCommentPerson().getNickname()+" : "+comments.get(i).getContent();
						SpannableStringBuilder stb = new SpannableStringBuilder(comments.get(i).getPerson().getNickname()+" 回复 "+comments.get(i).getParentCommentPerson().getNickname()+" : "+comments.get(i).getContent()); 
						ForegroundColorSpan  colorSpan = new ForegroundColorSpan(getResources().getColor(R.color.comment_name));
						stb.setSpan(colorSpan, 0, comments.get(i).getPerson().getNickname().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);  
						ForegroundColorSpan  colorSpan1 = new ForegroundColorSpan(getResources().getColor(R.color.comment_name));
						// The parent name starts after the author name plus " 回复 ", which is four
						// characters: with the author "Tom" the span runs from 7 to 7 plus the
						// parent name's length.
						stb.setSpan(colorSpan1,comments.get(i).getPerson().getNickname().length()+4,comments.get(i).getPerson().getNickname().length()+4+comments.get(i).getParentCommentPerson().getNickname().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);   
						comment_content.setText(stb);
						comment_content.setTextColor(getResources().getColor(R.color.comment));
					}else{
						String s= comments.get(i).getPerson().getNickname()+" : "+comments.get(i).getContent();
						SpannableStringBuilder stb = new SpannableStringBuilder(comments.get(i).getPerson().getNickname()+" : "+comments.get(i).getContent()); 
						ForegroundColorSpan  colorSpan = new ForegroundColorSpan(getResources().getColor(R.color.comment_name));
						stb.setSpan(colorSpan, 0, comments.get(i).getPerson().getNickname().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);  	
						comment_content.setText(stb);
						comment_content.setTextColor(getResources().getColor(R.color.comment));
					}
					line.setTag(i);
					// Tapping a comment sets up a reply: the row position goes to selectPosition,
					// the tapped comment's ID to commentId, and isParent false selects comment
					// type 2.
					line.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							selectPosition=position;
							int selectPositions=Integer.valueOf(v.getTag().toString());
							if(t instanceof PersonDynamicEntity){
								PersonDynamicEntity t2=(PersonDynamicEntity) t;
								topicId=t2.getId();
								commentId=t2.getComments().get(selectPositions).getId();
							}else{
								TopicsEntity t3=(TopicsEntity) t;
								topicId=t3.getTopicId();
								commentId=t3.getCommentEntities().get(selectPositions).getId();
							}
							isParent=false;
							showPop();
						}
					});
					// Until the item is expanded, only the first two comments show: rows from
					// index 2 on are hidden, and "more" is made visible in the last row. With 5
					// comments rows 0 and 1 show and rows 2 to 4 are hidden.
					if(isView==false&&i>=2){
						if(i==comments.size()-1){
							more.setVisibility(View.VISIBLE);}
						more.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								// Expanding sets the item's view flag and redraws the list, so
								// later binds show every comment row.
								if(t instanceof PersonDynamicEntity){
									PersonDynamicEntity t2=(PersonDynamicEntity)t;
									t2.setView(true);}
								else{
									TopicsEntity t1 = (TopicsEntity)t;
									t1.setView(true);}
								dynamicMotionAdapter.notifyDataSetChanged();
							}
						});
						line.setVisibility(View.GONE);
					}else{
						line.setVisibility(View.VISIBLE);
						more.setVisibility(View.GONE);}
					viewHodler.lv_commentList.addView(view);
				}
			}
			return convertView;
		}
	}

	/**
	 * Cached child views of one list row, stored in that row's tag.
	 */
	public class ViewHolder{
		private CircleImageView  circleImageView;
		private TextView dynamicPrise;
		private TextView dynamicComment;
		private TextView dynamicTitle;
		private TextView dynamicDate;
		private GridView gridView;
		private TextView name;
		private TextView dynamic_level;
		private TextView dynamic_prise_name;
		private TextView dynamic_time;
		private LinearLayout dynamic_list;
		public LinearLayout lv_commentList;

	}


	/**
	 * Handles load-more and new-dynamic broadcasts sent to the host activity.
	 */
	private class MyBroadCast extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			if(intent.getAction().equals(loadmoreaction)){
				// Loads the next page only when isToLoad is set, no load is running and the
				// current page is below the total: page 2 of 3 moves to page 3, while page 3 of 3
				// shows a done toast.
				if(isToLoad&&!isLoading){
					if(page.getPageNum()<page.getTotalPage()){
						page.setPageNum(page.getNextPage());
						isLoading=true;
						startTask(1,R.string.loading2);
					}else{
						ToastUtil.showToast(getActivity(), "已经加载完咯");
						isLoading=false;
					}
				}
			}else if(intent.getAction().equals(dyaction)){
				// The new dynamic goes to index 0 so it appears first without a reload.
				PersonDynamicEntity personDynamicEntity=(PersonDynamicEntity)intent.getSerializableExtra("perdyentity");
				dynamicMotionAdapter.getList().add(0,personDynamicEntity);
				dynamicMotionAdapter.notifyDataSetChanged();
				if(dynamicMotionAdapter.getList().size()>0){
				isToLoad=true;}else{
					isToLoad=false;
				}	
			}
		}

	}
	/**
	 * Formats epoch milliseconds as year-month-day hour:minute in the default time zone; a new
	 * formatter is built on each call.
	 */
	public String formatTime(long time){
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		return sdf.format(time);
	}
	/**
	 * Toggles the soft keyboard and shows the comment popup at the bottom of the fragment's root
	 * view; callers set selectPosition, topicId and isParent first.
	 */
	public void showPop(){
		InputSoftManagerUtils.toggle(getActivity());
		popupWindow.showAtLocation(getView(), Gravity.BOTTOM, 0, 0);
	}

	/**
	 * Shows toasts that runTask requests by message code; 2333 is the emoji refusal.
	 */
	Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 2333:
				ToastUtil.showToast(getActivity(), "暂时不支持表情功能o(╯□╰)o");
				break;

			default:
				break;
			}
			super.handleMessage(msg);
		}
	};
	@Override
	public void onClick(View v) {
	
	}
	/**
	 * Shows an option list whose indexes have fixed meanings: 0 and 1 pass the selected item to
	 * wechatShare with mode 0 or 1, 2 toggles collection for a topic or calls ShareSinaWeibo for a
	 * dynamic, and 3 runs task 8 only for a dynamic. selectPosition must already point at the row.
	 */
	private void showPicDialog(String[] item, final boolean isCollect,final boolean isTopic){
		ArrayList<String> operate = new ArrayList<String>();
		for (int i = 0; i < item.length; i++)
			operate.add(item[i]);
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setItems(operate.toArray(new String[operate.size()]),new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
             if (which==0) {
            	 if(isTopic){
            	 TopicsEntity topics=(TopicsEntity) dynamicMotionAdapter.getItem(selectPosition);
            	 String topic_path=Constant.Share_topics+String.valueOf(topics.getTopicId());
            	 ((BaseActivity)getActivity()).wechatShare(0,topic_path,topics.getTitle());}else{
            	 PersonDynamicEntity dynamicEntity=(PersonDynamicEntity) dynamicMotionAdapter.getItem(selectPosition);
            	 String dynamic_path=Constant.Share_dynamic+String.valueOf(dynamicEntity.getId());
            		 ((BaseActivity)getActivity()).wechatShare(0,dynamic_path,dynamicEntity.getContent());}
				} else if(which==1)
				{
					 if(isTopic){
	                	 TopicsEntity topics=(TopicsEntity) dynamicMotionAdapter.getItem(selectPosition);
	                	 String topic_path=Constant.Share_topics+String.valueOf(topics.getTopicId());
	                	 ((BaseActivity)getActivity()).wechatShare(1,topic_path,topics.getTitle());}else{
	                	 PersonDynamicEntity dynamicEntity=(PersonDynamicEntity) dynamicMotionAdapter.getItem(selectPosition);
	                	 String dynamic_path=Constant.Share_dynamic+String.valueOf(dynamicEntity.getId());
	                		 ((BaseActivity)getActivity()).wechatShare(1,dynamic_path,dynamicEntity.getContent());}
				}else if(which==2){
               	   if(isTopic){
               	    // isCollect comes from task 5, so option 2 cancels a collected topic with task
               	    // 6 and collects an uncollected one with task 7.
               	    if(isCollect){
               		  startTask(6,R.string.loading);
               	    }else{
               		  startTask(7,R.string.loading);
               	    }
		           	 }else{
		           		PersonDynamicEntity dynamicEntity=(PersonDynamicEntity) dynamicMotionAdapter.getItem(selectPosition);
		           		// Shares the server path plus the first image's URL, or the server path
		           		// alone when the dynamic has no images.
		           		String path=FileManager.getAppServerPath();
		           		if(dynamicEntity.getImages()!=null&&!dynamicEntity.getImages().isEmpty()){
		           		path+=dynamicEntity.getImages().get(0).getOrgUrl();}
		           		((BaseActivity)getActivity()).ShareSinaWeibo(path,dynamicEntity.getContent(),String.valueOf(dynamicEntity.getId())); 
		           	 }
			    }else if(which==3){
			    	if(!isTopic){
			    		 startTask(8,R.string.loading);
			    	}
			     
			     }
			}
		});
		builder.show();
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 10 with RESULT_OK reloads the current page number.
		if(requestCode==10&&resultCode==Activity.RESULT_OK){
			startTask(1);
		}
		
	}
}
