/*
 * Shows another user's profile header and, when the two users are friends, a paged list of that
 * user's posts. Each post can be liked, commented on, replied to and have its comments deleted,
 * and the header drives the friend request actions. Each action is a numbered task: startTask
 * passes the id to runTask, which builds and sends one web request, and notifyTaskCompleted
 * applies the response under the same id. Click listeners first store the target in shared fields
 * (currentPosition, currentComPosition, dyitemid, commentitemid), and both task methods read them.
 * Task 5 loads the friend relationship on start and on every pull-to-refresh, and the post list
 * (task 0) is loaded only when that relationship is PASSED.
 */
package com.cydatix.hzty.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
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
import com.cydatix.hzty.bitmapfun.ImageFetcher;
import com.cydatix.hzty.entity.request.CommonCommentRequestEntity;
import com.cydatix.hzty.entity.request.CommonIDRequestEntity;
import com.cydatix.hzty.entity.request.FriendApplyOperatRequestEntity;
import com.cydatix.hzty.entity.request.OtherInfoRequestEntity;
import com.cydatix.hzty.entity.request.SquareListRequestEntity;
import com.cydatix.hzty.entity.response.CommentEntity;
import com.cydatix.hzty.entity.response.Page;
import com.cydatix.hzty.entity.response.PersonEntity;
import com.cydatix.hzty.entity.response.PersonFriendEntity;
import com.cydatix.hzty.entity.response.ResponseEntity;
import com.cydatix.hzty.entity.response.SportsSquareNewEntity;
import com.cydatix.hzty.util.DpUtil;
import com.cydatix.hzty.util.FileManager;
import com.cydatix.hzty.util.InputSoftManagerUtils;
import com.cydatix.hzty.util.TimeUtils;
import com.cydatix.hzty.util.ToastUtil;
import com.cydatix.hzty.view.CircleImageView;
import com.cydatix.hzty.webapi.DynamicWebApi;
import com.cydatix.hzty.webapi.FriendWebApi;
import com.cydatix.hzty.webapi.ScoreWebApi;
import com.cydatix.hzty.webapi.SportsSquareNewWebApi;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户主页(新)
 */
public class OtherUserHomePageNewActivity extends BaseActivity {

	/**
	 * Wraps listView. Its pull-to-refresh callback resets paging and reloads the relationship, and
	 * every task completion stops its refresh indicator.
	 */
	private PullToRefreshListView pullToRefreshListView;
	private ListView listView;
	/**
	 * Attached to the list only while task 5 reports PASSED. Load-more requires it to be attached
	 * and its nextPagetv to be visible.
	 */
	private View footView;
	/**
	 * Reads listData directly, so any change to listData must be followed by notifyDataSetChanged.
	 */
	private MotionAdapter adapter;
	
	/**
	 * Read from the "personEntity" intent extra. It supplies the person id and the header fields,
	 * and a successful task 9 replaces it.
	 */
	private PersonEntity personEntity;
	/**
	 * Stays null until task 5 or task 6 succeeds. setViewState, tasks 7 and 8 and
	 * ButtonClickListener all dereference it, so they depend on one of those tasks having
	 * completed first.
	 */
	private PersonFriendEntity personFriendEntity;
	private TextView refuse_frend,addFrend,signtv,nick,leveltv,scoretv;
	private CircleImageView headIv;
	private LinearLayout addFriendll;
	private ImageView sexiv;
	//初始化头像
	private DisplayImageOptions options; 
	/**
	 * Used only for the small head images inside comment rows. Post owners and the header go
	 * through ImageLoader instead.
	 */
	private ImageFetcher mImageFetcher;
	
	
	/**
	 * Display options for post pictures, using the large placeholder image for stub, empty and
	 * failed loads.
	 */
	private DisplayImageOptions options2;
	
	/**
	 * Holds the last page parsed by task 0. Only its result list is used afterwards.
	 */
	private Page<SportsSquareNewEntity> page;
	/**
	 * Results of the most recent task 0 page. On page 1, listData is pointed at this same list
	 * object, so the two fields share it until the next reload.
	 */
	private List<SportsSquareNewEntity> dynamicEntities; // 动态集合
	/**
	 * Rows shown by the adapter. Every row listener uses its position as an index into this list.
	 */
	private List<SportsSquareNewEntity> listData;
	//评论PopupWindow初始化数据
	private PopupWindow popupWindow;
	private Button popcommentBtn;
	private View popview;
	private EditText popeditText;
	
	/**
	 * Number of comments revealed per step. A post shows numComment * showNum comments, so 5, then
	 * 10 after one tap on "more", and so on.
	 */
	private int numComment = 5;
	/**
	 * Index in listData of the post being acted on. The like, comment and delete listeners set it,
	 * and the completions of tasks 2, 3, 4 and 10 use it to find the post again.
	 */
	private int currentPosition; //当前点击动态所在的位置
	/**
	 * Index of the comment to delete within its post's comment list. The delete completion removes
	 * the comment at this index.
	 */
	private int currentComPosition;//点击删除按钮动态中对应评论
	/**
	 * Post id sent by the like (task 2) and comment (task 3) requests.
	 */
	private long dyitemid; //动态的id
	/**
	 * Set to -1 for a direct comment on a post. A positive value makes task 3 a reply to that
	 * comment, and it is also the id sent by the delete tasks 4 and 10.
	 */
	private long commentitemid; //评论的id
	/**
	 * Page number, starting at 1. The scroll listener raises it before task 0 runs, and refresh
	 * resets it to 1.
	 */
	private int pageno=1;
	/**
	 * Id of the profile owner. It is sent by tasks 0, 5, 6, 7, 8 and 9, and it keeps the default 0
	 * when no personEntity extra is present.
	 */
	private long id;
	private int lastItem;
	/**
	 * Footer widgets. Their visibility shows whether more pages may exist, and the scroll listener
	 * checks nextPagetv before it loads.
	 */
	private TextView nextPagetv;
	private ProgressBar loadPb;


	/**
	 * Builds the screen in order: person data, title buttons, header and footer views, list
	 * listeners, image options and the comment popup. It then fills the header and starts task 5,
	 * which chains to task 0 when the users are friends.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_otheruserhomepagenew);
		if(getIntent().hasExtra("personEntity")){
			personEntity = (PersonEntity) getIntent().getSerializableExtra("personEntity");
		}
		if(personEntity!=null){
			id = personEntity.getId();
		}
		getTitleActionBar().setAppTitleLeftButton(R.drawable.icon_back, R.drawable.title_btn_selector, new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// personEntity is used here without a check, so the activity expects the "personEntity"
		// extra to be present.
		getTitleActionBar().getAppTopTitle().setText(personEntity.getName() + "的主页");
		
		// The message button passes both the id and the nickname, while the title and header show
		// getName().
		getTitleActionBar().setAppTitleRightButton1("发消息", R.drawable.title_btn_selector, new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(getApplicationContext(), SendMessageActivity.class);
				intent.putExtra("toPersonId", personEntity.getId());
				intent.putExtra("toPersonName", personEntity.getNickname());
				startActivity(intent);
			}
		});
		// The lists must exist before the adapter is set, because getCount reads listData.size()
		// as soon as the list lays out.
		page = new Page<SportsSquareNewEntity>();
		dynamicEntities = new ArrayList<SportsSquareNewEntity>();
		listData = new ArrayList<SportsSquareNewEntity>();
		
		pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.lv_userhomepagenew);
		listView = pullToRefreshListView.getRefreshableView();
		//添加头部
		View view = getLayoutInflater().inflate(R.layout.headview_otheruserhomenew, null);
		headIv = (CircleImageView) view.findViewById(R.id.user_head_coachdetail);
		nick = (TextView) view.findViewById(R.id.tv_coachdetail_name);
		leveltv = (TextView) view.findViewById(R.id.user_drgee_otheruserhomenew);
		signtv = (TextView) view.findViewById(R.id.tv_coachdetail_cetificate);
		sexiv = (ImageView) view.findViewById(R.id.iv_coachdetail_sex);
		scoretv = (TextView) view.findViewById(R.id.tv_user_score_userhomenew);
		addFrend = (TextView) view.findViewById(R.id.add_frend_otheruserhomenew);
		refuse_frend = (TextView) view.findViewById(R.id.refuse_frend_otheruserhomenew);
		addFriendll = (LinearLayout) view.findViewById(R.id.ll_headview_otheruserhomenew_addfriend);
		//添加尾部
		footView = LayoutInflater.from(this).inflate(R.layout.listview_footview, null);
		loadPb = (ProgressBar) footView.findViewById(R.id.pb_list_footview);
		nextPagetv = (TextView) footView.findViewById(R.id.tv_list_nextpage);
		
		// Added before setAdapter, because older ListView versions reject a header added after an
		// adapter is set. The adapter's positions exclude this header, so row positions index
		// listData directly.
		listView.addHeaderView(view);
		
		adapter = new MotionAdapter();
		listView.setAdapter(adapter);
		
		listView.setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				case SCROLL_STATE_IDLE:
					// getCount includes the header and footer views, so this fires when the last
					// row of any kind is fully in view while the footer still offers more. pageno
					// is raised before the request, and task 0 reads it.
					if (view.getLastVisiblePosition() == view.getCount() - 1 && listView.getFooterViewsCount() > 0 && nextPagetv.getVisibility() == View.VISIBLE) {
						pageno+=1;
						startTask(0);
					}
					break;
				default:
					break;
				}
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				
			}
		});
		
		// The footer is restored before reloading because task 0 may have hidden it at the end of
		// the list. Refresh runs task 5 rather than task 0, so the friend check is redone and the
		// list is cleared if the users are no longer friends.
		pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// 刷新顺便恢复状态
				loadPb.setVisibility(View.VISIBLE);
				nextPagetv.setVisibility(View.VISIBLE);
				nextPagetv.setText("正在加载更多...");
				pageno=1;
				startTask(5);
			}
		});
		
		// Both buttons share one listener class, which branches on the clicked view's id.
		addFrend.setOnClickListener(new ButtonClickListener ());
		refuse_frend.setOnClickListener(new ButtonClickListener ());
		
		
		
		// Avatar options: the girl default head serves as stub, empty and failure image, results
		// are cached in memory and on disk, and RGB_565 stores 2 bytes per pixel instead of
		// ARGB_8888's 4.
		options = new DisplayImageOptions.Builder()  
	     .showStubImage(R.drawable.icon_default_head_girl)          
	     .showImageForEmptyUri(R.drawable.icon_default_head_girl)  
	     .showImageOnFail(R.drawable.icon_default_head_girl)      
	     .cacheInMemory(true)                        
	     .cacheOnDisc(true)  
		 .bitmapConfig(Bitmap.Config.RGB_565)  
	     .build();  
		options2 = new DisplayImageOptions.Builder()  
		.showStubImage(R.drawable.image_deflat_340)          
		.showImageForEmptyUri(R.drawable.image_deflat_340)  
		.showImageOnFail(R.drawable.image_deflat_340)      
		.cacheInMemory(true)                        
		.cacheOnDisc(true)  
		.bitmapConfig(Bitmap.Config.RGB_565)  
		.build();  
		
		// Used only by comment rows for head images, with a drawable fallback passed on each call.
		mImageFetcher = new ImageFetcher(this, null);
		
		// initPop and initUI need the views found above, so they run after the lookups and before
		// any task can complete.
		initPop();
		initUI();
		startTask(5);
		// Task 11 runs only when the intent carries "isReq" set to true. It refreshes the score,
		// signature and title in the header.
		if(getIntent().hasExtra("isReq") && getIntent().getBooleanExtra("isReq", false)){
			startTask(11,R.string.loading);
		}
	}
	/**
	 * Fills the header from personEntity. A sex value of 1 selects the boy icon and any other
	 * value selects the girl icon. Task 9 calls it again after replacing personEntity.
	 */
	private void initUI() {
		nick.setText(personEntity.getName());
		setHeadImg(personEntity);
		signtv.setText(personEntity.getSignature());
		if(personEntity.getSex()==1){
			sexiv.setBackgroundResource(R.drawable.icon_btn_boy);
		}else{
			sexiv.setBackgroundResource(R.drawable.icon_btn_girl);
		}
		scoretv.setText(""+personEntity.getScore());
		leveltv.setText(personEntity.getSportsTitle());
		
	}
	/**
	 * Only a null URL falls back to a sex-based default here. Any non-null URL goes to
	 * ImageLoader, whose options supply the stub, empty-URI and failure images.
	 */
	private void setHeadImg(PersonEntity personEntity) {
		if(personEntity.getHeadImageUrl() != null){
			ImageLoader.getInstance().displayImage(personEntity.getHeadImageUrl(), headIv,options);
		}else {
			if(personEntity.getSex()==1){
				headIv.setImageResource(R.drawable.icon_default_head_boy);
			}else{
				headIv.setImageResource(R.drawable.icon_default_head_girl);
			}
		}
	}


	/**
	 * Builds the one comment popup that every post and reply reuses. Its send button starts task
	 * 3, which reads the text, dyitemid and commentitemid set by the last row click.
	 */
	private void initPop() {
		popupWindow = new PopupWindow(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		popview = LayoutInflater.from(this).inflate(R.layout.pop_common, null);
		popupWindow.setContentView(popview);
		popeditText = (EditText) popview.findViewById(R.id.et_comment);
		popcommentBtn = (Button) popview.findViewById(R.id.btn_comment);
		popcommentBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Empty text or text made only of spaces is rejected here. Task 3 trims the text
				// when it builds the request.
				if(popeditText.getText().toString().trim().equals("")){
					ToastUtil.showToast(OtherUserHomePageNewActivity.this, "写点内容吧");
				}else{
					popupWindow.dismiss();
					startTask(3,R.string.loading);
				}
			}
		});
		// Focusable so the EditText inside the popup can receive typing.
		popupWindow.setFocusable(true);
		popupWindow.setAnimationStyle(R.style.AnimBottom);
		// Semi-transparent black background. A PopupWindow needs a background drawable to dismiss
		// on outside touches on older Android versions.
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		popupWindow.setBackgroundDrawable(dw);
		// Together these keep the popup and its input field resized above the soft keyboard
		// instead of covered by it.
		popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
		popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
	}

	/**
	 * Builds one request for the task id and stores the web API's answer in resp. An id not
	 * handled here leaves resp as passed in, and every result goes through super.runTask.
	 */
	@Override
	protected ResponseEntity runTask(int taskId, ResponseEntity resp) {
		new DynamicWebApi();
		FriendWebApi friendWebApi = new FriendWebApi();
		SportsSquareNewWebApi squareNewWebApi = new SportsSquareNewWebApi();
		
		CommonIDRequestEntity requestIdEntity ;
		switch (taskId) {
		// Requests one page of the friend's posts, 3 per page, at the current pageno.
		case 0:
			// 查询好友动态
			SquareListRequestEntity requestEntity = new SquareListRequestEntity(this);
			requestEntity.setFriendId(id);
			requestEntity.setPageNum(pageno);
			requestEntity.setVersion("NEW");
			requestEntity.setNumPerPage(3);
			resp = squareNewWebApi.getFriendSportSquare(requestEntity);
			break;
		// Toggles or records a like on post dyitemid. The completion expects the updated post
		// entity in the response.
		case 2: // 点赞
			CommonIDRequestEntity commonIDRequestEntity = new CommonIDRequestEntity(this);
			commonIDRequestEntity.setId(dyitemid);
			resp = squareNewWebApi.praise(commonIDRequestEntity);
			break;
		// Example: the comment button sets commentitemid to -1, giving type 1 with an empty
		// parent. Tapping comment 42 sets commentitemid to 42, giving type 2 with parent "42".
		case 3: // 评论
			CommonCommentRequestEntity commentRequestEntity = new CommonCommentRequestEntity(this);
			commentRequestEntity.setContent(popeditText.getText().toString().trim());
			commentRequestEntity.setId(dyitemid);
			if(commentitemid>0){
				commentRequestEntity.setParentId(""+commentitemid);
				commentRequestEntity.setCommentType(2);
			}else{
				commentRequestEntity.setParentId("");
				commentRequestEntity.setCommentType(1);
			}
			resp = squareNewWebApi.comment(commentRequestEntity);
			break;
		// Sends a comment deletion for commentitemid. Its completion is identical to task 10's.
		case 4: //删除动态评论
			CommonIDRequestEntity commonIDRequestEntity3 = new CommonIDRequestEntity(this);
			commonIDRequestEntity3.setId(commentitemid);
			resp = squareNewWebApi.delSquareComment(commonIDRequestEntity3);
			break;
		// Loads the relationship between the current user and the profile owner. Its completion
		// decides whether the post list is shown.
		case 5:
			requestIdEntity = new CommonIDRequestEntity(this);
			requestIdEntity.setId(id);
			requestIdEntity.setVersion("NEW");
			resp = friendWebApi.friendRelationshipDetail(requestIdEntity);
			break;
		// Sends a friend application. The response carries the updated relationship for
		// setViewState.
		case 6:
			requestIdEntity = new CommonIDRequestEntity(this);
			requestIdEntity.setId(id);
			requestIdEntity.setVersion("NEW");
			resp = friendWebApi.add(requestIdEntity);
			break;
		// Accepts the pending application, passing the apply status stored by task 5 or task 6, so
		// personFriendEntity must already be loaded.
		case 7:
			FriendApplyOperatRequestEntity request = new FriendApplyOperatRequestEntity(this,
					id,
					personFriendEntity.getApplyStatus());
			request.setReason("");
			request.setVersion("NEW");
			resp = friendWebApi.agree (request);
			break;
		// Refuses the pending application with an empty reason, again using the stored apply
		// status.
		case 8:
			FriendApplyOperatRequestEntity refuse = new FriendApplyOperatRequestEntity(this, 
					id, 
					personFriendEntity.getApplyStatus());
			refuse.setReason("");// 拒绝理由
			refuse.setVersion("NEW");
			resp = friendWebApi.refused(refuse);
			break;
		// Reloads the full person record. Its completion replaces personEntity and redraws the
		// header.
		case 9:
			CommonIDRequestEntity queryfriend = new CommonIDRequestEntity(this);
			queryfriend.setId(id);
			queryfriend.setVersion("NEW");
			resp =friendWebApi.getDetailByFriendId(queryfriend);
			break;
		// Same deletion request as task 4. The row delete buttons start this one.
		case 10: //删除动态评论
			CommonIDRequestEntity commonIDRequest = new CommonIDRequestEntity(this);
			commonIDRequest.setId(commentitemid);
			resp = squareNewWebApi.delSquareComment(commonIDRequest);
			break;
		// Uses personEntity.getId() rather than the id field. The two are equal whenever the
		// intent supplied the person.
		case 11:
			ScoreWebApi scoreWebApi = new ScoreWebApi();
			OtherInfoRequestEntity otherInfoRequestEntity = new OtherInfoRequestEntity(this);
			otherInfoRequestEntity.setPerId(personEntity.getId());
			resp = scoreWebApi.getOtherInfo(otherInfoRequestEntity);
			break;
		}
		return super.runTask(taskId, resp);
	}
	
	/**
	 * Applies each task's response. Most branches handle return code 2 with showDialogsForCompel,
	 * 998 with reLogin and, for the list tasks, any other failure with a toast of the message.
	 */
	@Override
	protected void notifyTaskCompleted(int taskId, ResponseEntity resp) {
		super.notifyTaskCompleted(taskId, resp);
		// Runs before the null check, so the pull-to-refresh spinner stops even when a request
		// produced no response.
		pullToRefreshListView.onRefreshComplete();
		if (resp == null) {
			return;
		}
		switch (taskId) {
		// Example with 3 per page: an empty page hides the footer and shows a "no data" toast on
		// page 1 or an "all loaded" toast later. A non-empty page 1 replaces the rows, and a later
		// page appends them.
		case 0:
			if (resp != null && resp.getSuccess()) {
				page = resp.getPageData(SportsSquareNewEntity.class);
				if (page != null) {
					dynamicEntities = page.getResult();
					// An empty later page leaves pageno already raised, but the hidden nextPagetv
					// stops the scroll listener from asking again.
					if(dynamicEntities.size()<=0){
						loadPb.setVisibility(View.GONE);
						nextPagetv.setVisibility(View.GONE);
						nextPagetv.setText("已经加载完了");
						if (pageno == 1) {
							ToastUtil.showToast(OtherUserHomePageNewActivity.this, "暂无数据");
						} else {
							ToastUtil.showToast(OtherUserHomePageNewActivity.this, "已经加载完了...");
						}
					} else {
						//给list添加默认显示评论的条数
						for(int a = 0;a<dynamicEntities.size();a++){
							dynamicEntities.get(a).setShowNum(1);
						}
						// Page 1 results are 2 or fewer, which is below the page size of 3, so no
						// next page can exist and the load-more footer is hidden. A full page of 3
						// keeps it visible.
						if (pageno == 1) { // 刷新操作
							listData.clear();
							listData = dynamicEntities;
							if (listData.size() <= 2) {
								loadPb.setVisibility(View.GONE);
								nextPagetv.setVisibility(View.GONE);
							}
						} else if (pageno > 1) {
							// 加载更多的数据
							listData.addAll(dynamicEntities);
						}
						adapter.notifyDataSetChanged();
					}
					
				}
			} else if (resp.getReturnCode() == 2) {
				showDialogsForCompel(resp.getData());
			} else if (resp.getReturnCode() == 998) {
				reLogin();
			} else {
				if (resp != null) {
					ToastUtil.showToast(OtherUserHomePageNewActivity.this, resp.getMsg());
				}
			}
			break;
		// The server returns the whole updated post, and it replaces the entry at currentPosition.
		// showNum is copied over first so the comments the user expanded stay expanded.
		case 2: // 点赞
			if (resp != null && resp.getSuccess()) {
				SportsSquareNewEntity pariseItemDyEntity = resp.getData(SportsSquareNewEntity.class);
				pariseItemDyEntity.setShowNum(listData.get(currentPosition).getShowNum());
				listData.remove(currentPosition);
				listData.add(currentPosition, pariseItemDyEntity);
				adapter.notifyDataSetChanged();
			} else if (resp.getReturnCode() == 2) {
				showDialogsForCompel(resp.getData());
			} else if (resp.getReturnCode() == 998) {
				reLogin();
			} else {
				if (resp != null) {
					ToastUtil.showToast(OtherUserHomePageNewActivity.this, resp.getMsg());
				}
			}
			break;
		// The returned comment is appended and the count raised by one. The input is cleared only
		// on success, so the typed text survives a failed send.
		case 3: // 评论
			if (resp != null) {
				if (resp.getSuccess()) {
					CommentEntity commentEntity = resp.getData(CommentEntity.class);
					listData.get(currentPosition).getComments().add(commentEntity);
					listData.get(currentPosition).setCommentCount(listData.get(currentPosition).getCommentCount() + 1);
					adapter.notifyDataSetChanged();
					popeditText.setText("");
				} 
			}
			break;
		// Removes the comment at currentComPosition from the post at currentPosition and lowers
		// the count. Both indexes were set by the delete button just before the request.
		case 4: // 删除动态评论
			if (resp != null && resp.getSuccess()) {
				listData.get(currentPosition).getComments().remove(currentComPosition);
				listData.get(currentPosition).setCommentCount(listData.get(currentPosition).getCommentCount() - 1);
				adapter.notifyDataSetChanged();
			} else if (resp.getReturnCode() == 2) {
				showDialogsForCompel(resp.getData());
			} else if (resp.getReturnCode() == 998) {
				reLogin();
			} else {
				if (resp != null) {
					ToastUtil.showToast(OtherUserHomePageNewActivity.this, resp.getMsg());
				}
			}
			break;
		// PASSED attaches the footer once, since the count check prevents a second copy, and loads
		// posts at the current pageno. Any other status empties the list and detaches the footer,
		// so non-friends see only the header.
		case 5:
			if (resp.getSuccess()) {
				personFriendEntity = resp.getData(PersonFriendEntity.class);
				if(personFriendEntity.getFriendStatus().equals("PASSED")){
					addFrend.setVisibility(View.GONE);
					if(listView.getFooterViewsCount() <= 0){
						listView.addFooterView(footView);
					}
					startTask(0);
				}else {
					addFrend.setVisibility(View.VISIBLE);
					listData.clear();
					listView.removeFooterView(footView);
					adapter.notifyDataSetChanged();
				}
				setViewState();
			} else if (resp.getReturnCode() == 2) {
				showDialogsForCompel(resp.getData());
			} else if (resp.getReturnCode() == 998) {
				reLogin();
			}
			break;
		// The application response carries the new relationship, and setViewState redraws the
		// buttons from it.
		case 6:
			if (resp.getSuccess()) {
				personFriendEntity = resp.getData(PersonFriendEntity.class);
				setViewState();
				
			} else if (resp.getReturnCode() == 2) {
				showDialogsForCompel(resp.getData());
			} else if (resp.getReturnCode() == 998) {
				reLogin();
			}
			break;
			//点击同意按钮
		case 7:
			// Only the local status is updated here. The post list is not loaded until a later
			// task 5, for example on pull-to-refresh.
			if (resp.getSuccess()) {
				addFriendll.setVisibility(View.VISIBLE);
				addFrend.setText("私信");
				addFrend.setVisibility(View.GONE);
				personFriendEntity.setStatus(1);
				refuse_frend.setVisibility(View.GONE);
			} else if (resp.getReturnCode() == 2) {
				showDialogsForCompel(resp.getData());
			} else if (resp.getReturnCode() == 998) {
				reLogin();
			}
			break;
		case 8:
			if (resp.getSuccess()) {
				// After refusing, the relationship is loaded again so the add button matches the
				// new status.
				addFrend.setVisibility(View.VISIBLE);
				refuse_frend.setVisibility(View.GONE);
				startTask(5);
			} else if (resp.getReturnCode() == 2) {
				showDialogsForCompel(resp.getData());
			} else if (resp.getReturnCode() == 998) {
				reLogin();
			}
			break;
		// Replaces the header's data source with the fresh record and redraws every header field.
		case 9:
			if (resp != null && resp.getSuccess()) {
				personEntity = resp.getData(PersonEntity.class);
				initUI();
			} else if (resp.getReturnCode() == 2) {
				showDialogsForCompel(resp.getData());
			} else if (resp.getReturnCode() == 998) {
				reLogin();
			}
			break;

		case 10: // 删除动态评论
			if (resp != null && resp.getSuccess()) {
				listData.get(currentPosition).getComments().remove(currentComPosition);
				listData.get(currentPosition).setCommentCount(listData.get(currentPosition).getCommentCount() - 1);
				adapter.notifyDataSetChanged();
			} else if (resp.getReturnCode() == 2) {
				showDialogsForCompel(resp.getData());
			} else if (resp.getReturnCode() == 998) {
				reLogin();
			} else {
				if (resp != null) {
					ToastUtil.showToast(OtherUserHomePageNewActivity.this, resp.getMsg());
				}
			}
			break;
		// Updates only score, signature and title. Name, sex and head image keep their values from
		// the intent.
		case 11:
			if(resp.getSuccess()){
				PersonEntity entity = resp.getData(PersonEntity.class);
				scoretv.setText(""+entity.getScore());
				signtv.setText(entity.getSignature());
				leveltv.setText(entity.getSportsTitle());
			}else if (resp.getReturnCode() == 2) {
				showDialogsForCompel(resp.getData());
			} else if (resp.getReturnCode() == 998) {
				reLogin();
			}
			break;
		}
	}
	
	/**
	 * Sets the friend buttons from relation and friendStatus. For example, PASSIVE with APPLYING
	 * shows the add button as "同意加好友" together with the refuse button, while ACTIVE with APPLYING
	 * shows "等待对方同意". addFriendll is made visible for any status other than PASSED and is never
	 * hidden here. Any relation or status not listed leaves the buttons as they were.
	 */
	public void setViewState(){
		
		if (!personFriendEntity.getFriendStatus().equals("PASSED")){
			addFriendll.setVisibility(View.VISIBLE);
		}
		if(personFriendEntity.getRelation().equals("ACTIVE")){
			addFrend.setVisibility(View.VISIBLE);
			if(personFriendEntity.getFriendStatus().equals("UNAPPLY")){
				addFrend.setText("加入好友");
			}else if(personFriendEntity.getFriendStatus().equals("APPLYING")){
				addFrend.setText("等待对方同意");
			}else if(personFriendEntity.getFriendStatus().equals("PASSED")){
				addFrend.setVisibility(View.GONE);
				addFrend.setText("私信");
			}else if(personFriendEntity.getFriendStatus().equals("REFUSED")||personFriendEntity.getFriendStatus().equals("IGNORED")){
				addFrend.setText("加为好友");
			}
		}else if(personFriendEntity.getRelation().equals("PASSIVE")){
			addFrend.setVisibility(View.VISIBLE);
			if(personFriendEntity.getFriendStatus().equals("REFUSED")){
				addFrend.setText("已拒绝");
			}else if(personFriendEntity.getFriendStatus().equals("IGNORED")){
				addFrend.setText("已忽略");
			}else if(personFriendEntity.getFriendStatus().equals("PASSED")){
				addFrend.setVisibility(View.GONE);
				refuse_frend.setVisibility(View.GONE);
				addFrend.setText("私信");
			}else if(personFriendEntity.getFriendStatus().equals("APPLYING")){
				refuse_frend.setVisibility(View.VISIBLE);
				refuse_frend.setText("拒绝加好友");
				addFrend.setText("同意加好友");
			}
		}
	}
	
	/**
	 * Binds one row per listData entry. Positions exclude the list header, and every listener
	 * captures its row's final position.
	 */
	private class MotionAdapter extends BaseAdapter {
		
		public void setList(List<SportsSquareNewEntity> dynamicEntities2) {
			dynamicEntities = dynamicEntities2;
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
		
		/**
		 * Recycles rows through ViewHolder. The comment and image containers are cleared on every
		 * bind, because a recycled view may still hold another post's children.
		 */
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			final ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = getLayoutInflater().inflate(R.layout.list_item_dynamicnew, null);
				holder.headIv = (CircleImageView) convertView.findViewById(R.id.dynamic_head_new);
				holder.nameTv = (TextView) convertView.findViewById(R.id.dynamic_name_new);
				holder.leveltv = (TextView) convertView.findViewById(R.id.dynamic_level_new);
				holder.contentTv = (TextView) convertView.findViewById(R.id.tv_content_new);
				holder.dateTv = (TextView) convertView.findViewById(R.id.dynamic_time_new);
				holder.imagesll = (LinearLayout) convertView.findViewById(R.id.ll_motion_imges);
				holder.prisenametv = (TextView) convertView.findViewById(R.id.dynamic_prise_name_new);
				holder.sharetv = (TextView) convertView.findViewById(R.id.dynamic_shared);
				holder.praiseBtn = (ImageButton) convertView.findViewById(R.id.btn_dy_praise);
				holder.praiseCountTv = (TextView) convertView.findViewById(R.id.tv_dy_praise_count);
				holder.commentBtn = (ImageButton) convertView.findViewById(R.id.btn_dy_comment);
				holder.commentCounttv = (TextView) convertView.findViewById(R.id.tv_dy_comment_count);
				holder.commentcontentll = (LinearLayout) convertView.findViewById(R.id.lv_commentList_new);
				holder.delBtn = (Button) convertView.findViewById(R.id.btn_square_del);
				holder.moretv = (Button)convertView.findViewById(R.id.tv_dyn_more);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			//头像
			if(listData.get(position)!=null&&listData.get(position).getPublisher()!=null&&listData.get(position).getPublisher().getHeadImageUrl()!=null){
				ImageLoader.getInstance().displayImage(listData.get(position).getPublisher().getHeadImageUrl(),holder.headIv,options);
			}else{
				if(listData.get(position).getPublisher().getSex() == 1){
					holder.headIv.setImageResource(R.drawable.icon_default_head_boy);
				}else{
					holder.headIv.setImageResource(R.drawable.icon_default_head_girl);
				}
			}
			
			holder.nameTv.setText(listData.get(position).getPublisher().getName());
			holder.leveltv.setText(listData.get(position).getPublisher().getSportsTitle());
			holder.contentTv.setText(listData.get(position).getContent());
			holder.prisenametv.setText(listData.get(position).getPraisePersons());
			holder.praiseCountTv.setText(listData.get(position).getPraiseCount()+"");
			holder.commentCounttv.setText(listData.get(position).getCommentCount()+"");
			holder.dateTv.setText(TimeUtils.formatTimeToSec(listData.get(position).getCreateTime()));
			
			 //点赞
			holder.praiseBtn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					currentPosition = position;
					dyitemid = listData.get(position).getId();
					startTask(2,R.string.loading);
				}
			});
			//进入点赞列表
			holder.prisenametv.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View v) {
					Intent i =new Intent(OtherUserHomePageNewActivity.this,PraiseListActivity.class);
					i.putExtra("id", listData.get(position).getId());
					i.putExtra("PraiseListActivity", PraiseListActivity.INTENT_SPORTSQURE_PARISE);
					startActivity(i);
				}
			});
			
			//评论按钮
			holder.commentBtn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					dyitemid = listData.get(position).getId();
					commentitemid = -1;
					currentPosition = position;
					popupWindow.showAtLocation(popview, Gravity.BOTTOM, 0, 0);
					InputSoftManagerUtils.show(OtherUserHomePageNewActivity.this, v);
				}
			});
			// 评论
			if (listData.get(position).getComments() != null && listData.get(position).getComments().size() > 0) {
				holder.commentcontentll.removeAllViews();
				for (int a = 0; a < listData.get(position).getComments().size(); a++) {
					//numComment 默认显示评论的条数，showNum该条动态打开查看评论的次数。点一次多五条评论
					if (a < numComment * listData.get(position).getShowNum()) {
						View view = getLayoutInflater().inflate(R.layout.list_item_listcomment_new, null);
						LinearLayout comll = (LinearLayout) view.findViewById(R.id.comment_line_new);
						RelativeLayout comrl = (RelativeLayout) view.findViewById(R.id.rl_comment_line_new);
						ImageView commentHeadIv = (ImageView) view.findViewById(R.id.comment_head_new);
						TextView more = (TextView) view.findViewById(R.id.more);
						TextView comcontenttv = (TextView) view.findViewById(R.id.comment_content_new);
						TextView comnicknametv = (TextView) view.findViewById(R.id.comment_nickname_new);
						final Button delComBtn = (Button) view.findViewById(R.id.btn_square_comment_del);
						// The tag holds the comment's index, so the click handler can look up that
						// comment's id.
						comll.setTag(a);
						// Tapping a comment sets commentitemid to its id, which turns the next
						// popup send into a type 2 reply.
						comll.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								dyitemid = listData.get(position).getId();
								commentitemid = listData.get(position).getComments().get(Integer.valueOf(v.getTag().toString())).getId();
								currentPosition = position;
								popupWindow.showAtLocation(popview, Gravity.BOTTOM, 0, 0);
							}
						});
						// 删除动态评论
						if (listData.get(position).getComments().get(a).getPerson().getId() == getMyApplication().getUserView().getId()) {
							delComBtn.setVisibility(View.VISIBLE);
							delComBtn.setTag(a);
							// currentPosition, currentComPosition and commentitemid must all be
							// set before task 10 starts, because its completion removes the
							// comment at those indexes.
							delComBtn.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									currentPosition = position;
									currentComPosition = Integer.valueOf(v.getTag().toString());
									commentitemid = listData.get(position).getComments().get(Integer.valueOf(v.getTag().toString())).getId();
									startTask(10,R.string.loading);
								}
							});
						} else {
							delComBtn.setVisibility(View.GONE);
						}
						// Comment heads load through mImageFetcher with the girl head as default.
						// Without a URL, the sex-based default is used.
						if(listData.get(position).getComments().get(a)!=null && listData.get(position).getComments().get(a).getPerson()!=null && listData.get(position).getComments().get(a).getPerson().getHeadImageUrl()!=null){
							mImageFetcher.display(listData.get(position).getComments().get(a).getPerson().getHeadImageUrl(), 
									commentHeadIv,R.drawable.icon_default_head_girl);
						}else{
							if(listData.get(position).getComments().get(a).getPerson().getSex()==1){
								commentHeadIv.setImageResource(R.drawable.icon_default_head_boy);
							}else{
								commentHeadIv.setImageResource(R.drawable.icon_default_head_girl);
							}
						}
						
						String comNickname = listData.get(position).getComments().get(a).getPerson().getName();
						// Type 2 comments are replies. For "Li" replying to "Wang", the label is
						// "Li 回复 Wang", and the span from index 3 to 5 greys only the two
						// characters of "回复". Without a parent name, only the commenter's name is
						// shown.
						if(listData.get(position).getComments().get(a).getCommentType()==2){
							if(listData.get(position).getComments().get(a)!=null && listData.get(position).getComments().get(a).getParentCommentPerson()!=null
									&& listData.get(position).getComments().get(a).getParentCommentPerson().getName()!=null){
								String comPNick = listData.get(position).getComments().get(a).getParentCommentPerson().getName();
								String comannick = comNickname + " 回复 " + comPNick;
								SpannableString spannableString = new SpannableString(comannick);
								spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#bcbec0")), comannick.indexOf("回复"), comannick.indexOf("回复")+2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
								comnicknametv.setText(spannableString);
							}else{
								comnicknametv.setText(comNickname);
							}
						}else{
							comnicknametv.setText(comNickname);
						}
						comcontenttv.setText(listData.get(position).getComments().get(a).getContent());
						comrl.setVisibility(View.VISIBLE);
						more.setVisibility(View.GONE);
						holder.commentcontentll.addView(view);
					} else if (a == numComment*listData.get(position).getShowNum()) {
						View view = getLayoutInflater().inflate(R.layout.list_item_listcomment_new, null);
						LinearLayout layout = (LinearLayout) view.findViewById(R.id.comment_line_new);
						RelativeLayout comrl = (RelativeLayout) view.findViewById(R.id.rl_comment_line_new);
						TextView more = (TextView) view.findViewById(R.id.more);
						more.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								int num = listData.get(position).getShowNum();
								listData.get(position).setShowNum(num + 1);
								notifyDataSetChanged();
							}
						});
						comrl.setVisibility(View.GONE);
						more.setVisibility(View.VISIBLE);
						holder.commentcontentll.addView(view);
						break;
					}
				}
			} else {
				holder.commentcontentll.removeAllViews();
			}

			//图片
			if (listData.get(position).getFiles() != null && listData.get(position).getFiles().size() > 0) {
				holder.imagesll.removeAllViews();
				for (int a = 0; a < listData.get(position).getFiles().size() && a<2; a++) {
					ImageView imageView = new ImageView(OtherUserHomePageNewActivity.this);
					LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DpUtil.dip2px(OtherUserHomePageNewActivity.this, 100), DpUtil.dip2px(OtherUserHomePageNewActivity.this, 100));
					layoutParams.leftMargin = DpUtil.dip2px(OtherUserHomePageNewActivity.this, 5);
					imageView.setLayoutParams(layoutParams);
					imageView.setScaleType(ScaleType.FIT_XY);
					if(listData.get(position).getFiles().get(a).getFilePath()!=null){
						ImageLoader.getInstance().displayImage(FileManager.getAppServerPath() + listData.get(position).getFiles().get(a).getFilePath(), imageView,options2);
					}else {
						imageView.setImageResource(R.drawable.image_deflat_340);
					}
					// The tag carries the picture's index, which becomes the starting position in
					// the viewer.
					imageView.setTag(a);
					imageView.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(OtherUserHomePageNewActivity.this, PictureShowActivity.class);
							// Passes the post's full file list, not just the 2 shown. The cast
							// requires getFiles to be an ArrayList of Parcelable items at runtime.
							intent.putParcelableArrayListExtra("url", (ArrayList<? extends Parcelable>) listData.get(position).getFiles());
							intent.putExtra("pos", Integer.parseInt(v.getTag().toString()));
							intent.putExtra("pic", true);
							startActivity(intent);
						}
					});
					holder.imagesll.addView(imageView);
				}
				
			} else {
				holder.imagesll.removeAllViews();
			}
			//是否点过赞
			if(listData.get(position).isPraise()){
				holder.praiseBtn.setImageResource(R.drawable.icon_prise_s);
			}else{
				holder.praiseBtn.setImageResource(R.drawable.btn_praise_selector);
			}
			// Delete and share are always hidden for posts on another user's page.
			holder.delBtn.setVisibility(View.GONE);
			holder.sharetv.setVisibility(View.GONE);
			
			return convertView;
		}
		
		/**
		 * Caches the row's child views so they are looked up only once per inflated row.
		 */
		private class ViewHolder {
			private CircleImageView headIv;
			private TextView nameTv,leveltv,contentTv,dateTv;
			private LinearLayout imagesll,commentcontentll;
			private TextView prisenametv,sharetv; 
			private ImageButton praiseBtn;
			private TextView praiseCountTv;
			private ImageButton commentBtn;
			private TextView commentCounttv;
			private Button delBtn,moretv;
		}
	}
	
	/**
	 * For the add button, UNAPPLY or REFUSED sends an application (task 6) and PASSIVE with
	 * APPLYING accepts (task 7). Other states, such as ACTIVE with APPLYING or IGNORED, do
	 * nothing. The REFUSED check comes after the PASSIVE check, so PASSIVE with REFUSED also
	 * applies again. The refuse button always starts task 8.
	 */
	private class ButtonClickListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.add_frend_otheruserhomenew:
				if(personFriendEntity.getFriendStatus().equals("UNAPPLY")){
					startTask(6,R.string.loading);
				}else if(personFriendEntity.getRelation().equals("PASSIVE")&&personFriendEntity.getFriendStatus().equals("APPLYING")){
					startTask(7,R.string.loading);
				}else if(personFriendEntity.getFriendStatus().equals("REFUSED")){
					startTask(6,R.string.loading);
				}
				break;
			case R.id.refuse_frend_otheruserhomenew:
					startTask(8,R.string.loading);
				break;
			}
		}
		
	}

}
