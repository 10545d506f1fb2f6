/*
 * Shows another user's profile page. The header comes from the PersonEntity passed in the intent,
 * and the motion, record and invitation tabs each sit in their own container whose visibility is
 * switched. Network work is dispatched by numeric action id through startTask: runTask builds the
 * request for each id, and notifyTaskCompleted applies the result. Action 1 loads the friend
 * relation into personFriendEntity. setViewState turns that relation into the button labels, the
 * tab area visibility and the isScroll flag. The friend buttons start actions 2 to 4, whose
 * results update the same state, and action 5 posts a comment whose target is read from the motion
 * fragment.
 */
package com.cydatix.hzty.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cydatix.hzty.R;
import com.cydatix.hzty.bitmapfun.ImageFetcher;
import com.cydatix.hzty.entity.request.CommonCommentRequestEntity;
import com.cydatix.hzty.entity.request.CommonIDRequestEntity;
import com.cydatix.hzty.entity.request.FriendApplyOperatRequestEntity;
import com.cydatix.hzty.entity.request.OtherInfoRequestEntity;
import com.cydatix.hzty.entity.response.PersonEntity;
import com.cydatix.hzty.entity.response.PersonFriendEntity;
import com.cydatix.hzty.entity.response.ResponseEntity;
import com.cydatix.hzty.fragment.DynamicMotion2Fragment;
import com.cydatix.hzty.fragment.InvitationFragment;
import com.cydatix.hzty.fragment.RecordFragment;
import com.cydatix.hzty.util.FileManager;
import com.cydatix.hzty.view.CircleImageView;
import com.cydatix.hzty.view.MessageInputLayout;
import com.cydatix.hzty.webapi.DynamicWebApi;
import com.cydatix.hzty.webapi.FriendWebApi;
import com.cydatix.hzty.webapi.ScoreWebApi;

/**
 * 他人主页
 * @Package com.cydatix.hzty.activity
 */
public class OtherPageHomeActivity extends BaseActivity implements View.OnClickListener{
	private ImageFetcher mImageFetcher;
	private CircleImageView frendHead;// 朋友头像
	private TextView frendNickname;   // 朋友昵称

	private TextView frendDegree;    //朋友职称
	private TextView frendScore;    // 朋友积分
	private TextView frendSignature ;// 朋友签名

	private TextView addFrend;       //添加朋友

	private ImageView frendSex;      // 朋友性别
	private ScrollView scrollView;
	/**
	 * Friend relation from action 1, and later from action 2; it is null until one of those
	 * results arrives, and onClick, setViewState and actions 3 and 4 all read it.
	 */
	private PersonFriendEntity personFriendEntity;
	private PersonEntity personEntity;
	private LinearLayout line_fragment;
	private TextView refuse_frend;
	private TextView rb_before, rb_yesterday, rb_today;
	/**
	 * Broadcast action sent by the scroll listener in initView to ask for more motion items once
	 * the list is dragged to its end.
	 */
	private static final String loadmoreaction2 = "loadmoreaction2";
	/**
	 * Input bar built in onCreate; action 5 reads the comment text from it.
	 */
	public MessageInputLayout messageLayout;
	private DynamicMotion2Fragment dynamicMotionFragment;
	private RecordFragment recordFragment;
	private InvitationFragment invitationFragment;
	private FragmentManager fragmentManager = null;
	/**
	 * Reassigned with a fresh transaction before each use, since a FragmentTransaction can be
	 * committed only once.
	 */
	private FragmentTransaction fragmentTransaction = null;
	/**
	 * Set to true only once the relation is PASSED, either in setViewState or after a successful
	 * agree; it gates the load-more broadcast.
	 */
	private boolean isScroll = false;
 @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_page);
		// The extra must hold a PersonEntity, because the title, the fragments, the header and
		// every request below read it without a null check.
		personEntity = (PersonEntity) getIntent().getSerializableExtra("personEntity");
		mImageFetcher = new ImageFetcher(getApplicationContext(), null);
		messageLayout = new MessageInputLayout(this, this);//键盘对象
		messageLayout.setLayoutGong();//键盘 选择公开私聊 布局
        getTitleActionBar().setAppTopTitle(personEntity.getNickname()+"主页");
        getTitleActionBar().setAppTitleLeftButton(R.drawable.icon_back, R.drawable.title_btn_selector, new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
		initView();
		fragmentManager = getSupportFragmentManager();
		fragmentTransaction = fragmentManager.beginTransaction();
		// The motion and invitation fragments get the viewed user's id; RecordFragment is created
		// without one.
		dynamicMotionFragment = DynamicMotion2Fragment.newInstance(personEntity.getId(), DynamicMotion2Fragment.FREND_DYNAMIC_TAG);
		recordFragment = new RecordFragment();
		invitationFragment = InvitationFragment.newInstance(personEntity.getId());
		// Each fragment goes into its own container. The three tabs switch by changing container
		// visibility, not by fragment transactions.
		fragmentTransaction.replace(R.id.dynamicMotionFragment, dynamicMotionFragment);
		fragmentTransaction.replace(R.id.recordFragment, recordFragment);
		fragmentTransaction.replace(R.id.invitationFragment, invitationFragment);
		fragmentTransaction.commit();

		// Runs after the commit so the page opens on the motion tab: initRadio hides all three
		// containers and the motion one is then shown again.
		rb_before.performClick();

		// The score and signature are reloaded by action 6 only when the caller sets isReq to
		// true; otherwise the header keeps the values from the passed entity.
		if(getIntent().hasExtra("isReq") && getIntent().getBooleanExtra("isReq", false)){
			startTask(6, R.string.loading);// 重新拉取用户信息
		}
		// Always loads the friend relation, which the friend buttons and the tab area depend on.
		startTask(1);
    }
	public void initView(){
		line_fragment = (LinearLayout) findViewById(R.id.line_fragment);

		frendHead = (CircleImageView)findViewById(R.id.frend_head);//朋友头像

		frendSex = (ImageView) findViewById(R.id.frend_sex);//朋友性别
		frendNickname = (TextView) findViewById(R.id.frend_nickname);//朋友昵称

		frendDegree = (TextView) findViewById(R.id.frend_degree);//朋友职称
		frendScore = (TextView) findViewById(R.id.user_jifen);//朋友积分
		frendSignature = (TextView) findViewById(R.id.frend_signature);//朋友个性签名

		addFrend = (TextView) findViewById(R.id.add_frend);
		refuse_frend=(TextView)findViewById(R.id.refuse_frend);
		scrollView = (ScrollView) findViewById(R.id.sv_friend_page);

		addFrend.setOnClickListener(this);
		refuse_frend.setOnClickListener(this);

		rb_before = (TextView) findViewById(R.id.rb_before);
		rb_yesterday = (TextView) findViewById(R.id.rb_yesterday);
		rb_today = (TextView) findViewById(R.id.rb_today);

		rb_before.setOnClickListener(this);
		rb_yesterday.setOnClickListener(this);
		rb_today.setOnClickListener(this);

		// 设置radiobtuton数据
		rb_before.setText("运动状态");
		rb_yesterday.setText("战绩");
		rb_today.setText("约");

		if(personEntity.getHeadimg() != null){
			mImageFetcher.display(FileManager.getAppServerPath() + personEntity.getHeadimg().getOrgUrl(), this.frendHead, R.drawable.icon_default_head_girl);
		} else {
			if(personEntity.getSex() == 1)
				frendHead.setImageResource(R.drawable.icon_default_head_boy);
			else
				frendHead.setImageResource(R.drawable.icon_default_head_girl);

		}
		if(personEntity.getSex() == 1)
			frendSex.setImageResource(R.drawable.icon_btn_boy);
		else
			frendSex.setImageResource(R.drawable.icon_btn_girl);
		frendNickname.setText(personEntity.getNickname());
		frendSignature.setText(personEntity.getSignature());
		frendScore.setText(""+personEntity.getScore());
		frendDegree.setText (personEntity.getSportsTitle());

		// Load-more detection for the motion tab: a move marks a drag in index, and the next
		// ACTION_UP checks whether the content is scrolled to its end.
		scrollView.setOnTouchListener(new View.OnTouchListener() {
			int index = 0;
			public boolean onTouch(View v, MotionEvent event) {
				if(findViewById(R.id.dynamicMotionFragment).getVisibility() == View.VISIBLE){
					switch (event.getAction()){
						case MotionEvent.ACTION_MOVE:
							index = 1;
							break;
					}
					if (event.getAction() == MotionEvent.ACTION_UP && index > 0){//拖动后抬起
						index = 0;
						View view = ((ScrollView) v).getChildAt(0);
						// Bottom test example: child height 2000, scrollY 1200 and view height 800
						// give 2000 <= 2000, so the broadcast is sent; with scrollY 1100 it is
						// not. isScroll stops the broadcast until the two users are friends.
						if (view.getMeasuredHeight() <= v.getScrollY() + v.getHeight() && isScroll){//滚动到底部时加载更多
							Intent intent = new Intent();
							intent.setAction(loadmoreaction2);
							sendBroadcast(intent);
						}
					}
				}
				// Returning false leaves the touch to the ScrollView, so normal scrolling still
				// works.
				return false;
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.add_frend:
				// Maps the current state to an action. UNAPPLY sends an apply (action 2), an
				// incoming APPLYING request is agreed (action 3), and an incoming REFUSED one is
				// applied again (action 2). Any other state, such as an outgoing APPLYING request,
				// does nothing.
				if(personFriendEntity.getFriendStatus().equals("UNAPPLY")){
					startTask(2,R.string.loading);// 申请好友
				}else if(personFriendEntity.getRelation().equals("PASSIVE")&&personFriendEntity.getFriendStatus().equals("APPLYING")){
					startTask(3,R.string.loading);// 同意好友
				}else if(personFriendEntity.getRelation().equals("PASSIVE")&&personFriendEntity.getFriendStatus().equals("REFUSED")){
					startTask(2,R.string.loading);// 再次申请好友
				}
				break;
			case R.id.refuse_frend:
				// This button is shown only for an incoming APPLYING request, by setViewState.
				startTask(4,R.string.loading);// 拒绝申请好友
				break;
			case R.id.rb_before:
				// 部分初始化
				initRadio();
				fragmentTransaction = fragmentManager.beginTransaction();
				findViewById(R.id.dynamicMotionFragment).setVisibility(View.VISIBLE);
				rb_before.setTextColor(getResources().getColor(R.color.white));
				rb_before.setBackgroundResource(R.drawable.icon_yddtp);// 运动状态
				fragmentTransaction.commit();
				break;
			case R.id.rb_yesterday:
				initRadio();
				fragmentTransaction = fragmentManager.beginTransaction();
				findViewById(R.id.recordFragment).setVisibility(View.VISIBLE);
				rb_yesterday.setTextColor(getResources().getColor(R.color.white));
				rb_yesterday.setBackgroundResource(R.drawable.icon_ydjlp);// 战绩
				fragmentTransaction.commit();
				break;
			case R.id.rb_today:
				initRadio();
				fragmentTransaction = fragmentManager.beginTransaction();
				findViewById(R.id.invitationFragment).setVisibility(View.VISIBLE);
				rb_today.setTextColor(getResources().getColor(R.color.white));
				rb_today.setBackgroundResource(R.drawable.icon_ydzsp);// 约
				fragmentTransaction.commit();
				break;
			default:
				break;
		}
	}
	/**
	 * Resets all three tabs to the unselected colour and background and hides all three
	 * containers. Each tab case then restyles and shows only its own, so this call must come
	 * first.
	 */
	private void initRadio(){
		rb_before.setTextColor(getResources().getColor(R.color.title2_text_selected));
		rb_yesterday.setTextColor(getResources().getColor(R.color.title2_text_selected));
		rb_today.setTextColor(getResources().getColor(R.color.title2_text_selected));

		rb_before.setBackgroundResource(R.drawable.icon_yddt);
		rb_yesterday.setBackgroundResource(R.drawable.icon_ydjl);
		rb_today.setBackgroundResource(R.drawable.icon_ydzs);

		findViewById(R.id.dynamicMotionFragment).setVisibility(View.GONE);
		findViewById(R.id.recordFragment).setVisibility(View.GONE);
		findViewById(R.id.invitationFragment).setVisibility(View.GONE);
	}
	@Override
	protected ResponseEntity runTask(int actionId, ResponseEntity responseEntity) {
		FriendWebApi personWebApi = new FriendWebApi();
		if (actionId == 1) {
			CommonIDRequestEntity commonIDRequestEntity = new CommonIDRequestEntity(getApplicationContext());
			commonIDRequestEntity.setId(personEntity.getId());
			commonIDRequestEntity.setVersion("NEW");
			responseEntity = personWebApi.friendRelationshipDetail(commonIDRequestEntity);
		}
		else if(actionId == 2){
			CommonIDRequestEntity commonIDRequestEntity = new CommonIDRequestEntity(getApplicationContext());
			commonIDRequestEntity.setId(personEntity.getId());
			commonIDRequestEntity.setVersion("NEW");
			responseEntity = personWebApi.add(commonIDRequestEntity);
		}else if (actionId == 3) {
			// Agree and refuse both pass the apply status from the loaded relation, so they need
			// action 1 to have finished first.
			FriendApplyOperatRequestEntity friendApplyOperatRequestEntity = new FriendApplyOperatRequestEntity(this,personEntity.getId(), personFriendEntity.getApplyStatus());
			friendApplyOperatRequestEntity.setReason("");
			friendApplyOperatRequestEntity.setVersion("NEW");
			responseEntity = personWebApi.agree(friendApplyOperatRequestEntity);
		}else if(actionId ==4){
			FriendApplyOperatRequestEntity friendApplyOperatRequestEntity = new FriendApplyOperatRequestEntity(this, personEntity.getId(), personFriendEntity.getApplyStatus());
			friendApplyOperatRequestEntity.setReason("");
			friendApplyOperatRequestEntity.setVersion("NEW");
			responseEntity = personWebApi.refused(friendApplyOperatRequestEntity);
		}else if (actionId == 5) {
			CommonCommentRequestEntity requestEntity = new CommonCommentRequestEntity(this);

			// isParent picks the kind of comment: type 1 comments on the topic itself, while type
			// 2 replies to the comment whose id is commentId. The topic id comes from the fragment
			// in both cases.
			if (dynamicMotionFragment.isParent) {
				requestEntity.setCommentType(1);
			} else {//评论回复
				requestEntity.setParentId( dynamicMotionFragment.commentId+"");
				requestEntity.setCommentType(2);
			}
			requestEntity.setContent(messageLayout.getInputText());
			DynamicWebApi webApi = new DynamicWebApi();
			requestEntity.setId(dynamicMotionFragment.topicId);
			responseEntity = webApi.comment(requestEntity);
		} else {
			if (actionId == 6) {
				// Action 6 asks the score API for the other user's profile info.
				ScoreWebApi friendWebApi = new ScoreWebApi();
				OtherInfoRequestEntity requestEntity = new OtherInfoRequestEntity(this);
				requestEntity.setPerId(personEntity.getId());
				responseEntity = friendWebApi.getOtherInfo(requestEntity);
			}
			responseEntity = super.runTask(actionId, responseEntity);
		}

		return responseEntity;
	}
	/**
	 * Turns personFriendEntity into the button state. ACTIVE means the current user sent the
	 * request and PASSIVE means they received it. For example, PASSIVE with APPLYING shows both
	 * buttons, labelled agree and refuse. PASSED hides the add button and turns on isScroll in
	 * either relation.
	 */
	public void setViewState(){
		// The tab area is hidden unless the two are friends; only a successful agree in action 3
		// shows it again.
		if (!personFriendEntity.getFriendStatus().equals("PASSED")) {
			line_fragment.setVisibility(View.GONE);
		}

		if (personFriendEntity.getRelation().equals("ACTIVE")) {// 主动关系
			addFrend.setVisibility(View.VISIBLE);
			if( personFriendEntity.getFriendStatus().equals("UNAPPLY")){//未申请
					addFrend.setText("加入好友");
			}else if( personFriendEntity.getFriendStatus().equals("APPLYING")){//申请中
					addFrend.setText("等待对方同意");
			}else if( personFriendEntity.getFriendStatus().equals("PASSED")) {//申请通过
					addFrend.setVisibility(View.GONE);
					addFrend.setText("私信");
					isScroll = true;
			}else if(personFriendEntity.getFriendStatus().equals("REFUSED")||personFriendEntity.getFriendStatus().equals("IGNORED")){
					addFrend.setText("加为好友");
			}
		} else if (personFriendEntity.getRelation().equals("PASSIVE")) {// 被动关系
			addFrend.setVisibility(View.VISIBLE);
			if (personFriendEntity.getFriendStatus().equals("REFUSED")) {// 已拒绝
					addFrend.setText("已拒绝");
			} else if (personFriendEntity.getFriendStatus().equals("IGNORED")) {// 已忽略
					addFrend.setText("已忽略");
			} else if (personFriendEntity.getFriendStatus().equals("PASSED")) {// 申请通过
					addFrend.setVisibility(View.GONE);
					refuse_frend.setVisibility(View.GONE);
					addFrend.setText("私信");
					isScroll = true;
			} else if (personFriendEntity.getFriendStatus().equals("APPLYING")) {// 申请中
					refuse_frend.setVisibility(View.VISIBLE);
					refuse_frend.setText("拒绝加好友");
					addFrend.setText("同意加好友");

			}
		}
	}
	@Override
	protected void notifyTaskCompleted(int actionId, ResponseEntity responseEntity) {
		// The base class receives only the action id. In every failure branch below, return code 2
		// means a forced upgrade and 998 means log in again; any other code is ignored.
		super.notifyTaskCompleted(actionId);
		if (actionId == 1) {
			if (responseEntity.getSuccess()) {
				personFriendEntity = responseEntity.getData(PersonFriendEntity.class);
				// This sets a first visibility; setViewState then overrides it for each relation
				// and status.
				if(personFriendEntity.getFriendStatus().equals("PASSED")){
					addFrend.setVisibility(View.GONE);
				}else{
					addFrend.setVisibility(View.VISIBLE);
				}

				setViewState();
			} else {
				if (responseEntity.getReturnCode() == 2) {//强制升级
					showDialogsForCompel(responseEntity.getData());
				}else if(responseEntity.getReturnCode() == 998){//重新登录
					reLogin();
				}
			}

		}else if(actionId==2){
			if (responseEntity.getSuccess()) {
				personFriendEntity = responseEntity.getData(PersonFriendEntity.class);
				setViewState();
			} else {
				if (responseEntity.getReturnCode() == 2) {//强制升级
					showDialogsForCompel(responseEntity.getData());
				}else if(responseEntity.getReturnCode() == 998){//重新登录
					reLogin();
				}
			}
		}else if(actionId==3){
			if (responseEntity.getSuccess()) {
				// Agree succeeded, so the page switches to the friend view locally instead of
				// reloading the relation: tabs shown, both buttons hidden, load-more enabled.
				line_fragment.setVisibility(View.VISIBLE);
				addFrend.setText("私信");
				addFrend.setVisibility(View.GONE);
				personFriendEntity.setStatus(1);
				refuse_frend.setVisibility(View.GONE);
				isScroll = true;
			} else {
				if (responseEntity.getReturnCode() == 2) {//强制升级
					showDialogsForCompel(responseEntity.getData());
				}else if(responseEntity.getReturnCode() == 998){//重新登录
					reLogin();
				}
			}
		}else if(actionId==4){
			if (responseEntity.getSuccess()) {
				// After a refusal the refuse button is hidden and the relation is loaded again
				// so the add button matches the new status.
				addFrend.setVisibility(View.VISIBLE);
				refuse_frend.setVisibility(View.GONE);
				startTask(1);
			} else {

				if (responseEntity.getReturnCode() == 2) {//强制升级
					showDialogsForCompel(responseEntity.getData());
				}else if(responseEntity.getReturnCode() == 998){//重新登录
					reLogin();
				}
			}
		}else if(actionId==6){
			if (responseEntity.getSuccess()) {
					// Only the score and signature are refreshed from the reloaded profile; the
					// other header fields keep the values from the intent.
					PersonEntity personEntity1=responseEntity.getData(PersonEntity.class);
				frendScore.setText(""+personEntity1.getScore());
				frendSignature.setText(personEntity1.getSignature ());

			} else {

				if (responseEntity.getReturnCode() == 2) {//强制升级
					showDialogsForCompel(responseEntity.getData());
				}else if(responseEntity.getReturnCode() == 998){//重新登录
					reLogin();
				}
			}
		}
	}
	
}
