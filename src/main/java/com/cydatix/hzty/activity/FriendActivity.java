/*
 * Friend screen with two modes chosen by intent extras. With "createPK" or "add", it loads the
 * friend list into a checkable PKadapter (task 1), and the right button returns the checked
 * members. For "createPK" it sets result 11 directly; for "add" it first sends them to the PK ring
 * PKID (task 5). Otherwise the screen toggles between the friend list (task 1, friendAdapter plus
 * letter side bar) and the friend-application log (task 2, friendLogadapter). Agree and refuse
 * buttons in the log come back through onClick and run tasks 3 and 4 on the stored personFriend.
 * runTask maps each task number to one web call. notifyTaskCompleted applies the result, and on
 * failure with return code 2 it shows a dialog built from the response data.
 */
package com.cydatix.hzty.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.cydatix.hzty.R;
import com.cydatix.hzty.adapter.FriendsAdapter;
import com.cydatix.hzty.adapter.PersonFriendAdapter;
import com.cydatix.hzty.entity.request.AddMemberToPkringRequestEntity;
import com.cydatix.hzty.entity.request.FriendApplyOperatRequestEntity;
import com.cydatix.hzty.entity.request.FriendRequestEntity;
import com.cydatix.hzty.entity.response.PersonEntity;
import com.cydatix.hzty.entity.response.PersonFriendEntity;
import com.cydatix.hzty.entity.response.ResponseEntity;
import com.cydatix.hzty.util.ToastUtil;
import com.cydatix.hzty.webapi.FriendWebApi;
import com.cydatix.hzty.webapi.PKCircleWebApi;
import com.cydatix.view.sortlist.SideBar;

import java.util.ArrayList;
import java.util.List;

public class FriendActivity extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener {
	private PullToRefreshListView list;
	private FriendsAdapter PKadapter = null;
	private FriendsAdapter friendAdapter;
	private PersonFriendAdapter friendLogadapter;
	private LinearLayout layout_friend;
	private LinearLayout layout_friendlog;
	private TextView tv_friend;
	private TextView tv_addlog;
	/**
	 * True while the friend-list tab is showing; onClick switches tabs only when this differs from
	 * the tab tapped, and onItemClick opens a profile only while it is true.
	 */
	private boolean isFriend = false;
	private List<PersonEntity> listFriend;
	/**
	 * Set from the tapped button's tag just before tasks 3 and 4, which read its friend id and
	 * applyStatus.
	 */
	private PersonFriendEntity personFriend;//当前操作对象
	private LinearLayout title;
	private  SideBar sideBar;
	private TextView dialog;
	/**
	 * Filled from PKadapter.checkedList in the order the ids were checked, then sent either as the
	 * "members" extra or as task 5's member list.
	 */
	private String[]addList;
	/**
	 * Target ring id from the "add" extra, defaulting to 0.
	 */
	private long PKID;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fragment_friends);
		
		getTitleActionBar().setAppTopTitle("运动好友");
		getTitleActionBar().setAppTitleLeftButton(R.drawable.icon_back,
				R.drawable.title_btn_selector, new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						finish();
					}
				});
		
		// "createPK" is tested first, so if both extras are present the screen behaves as create
		// mode.
		if(getIntent().hasExtra("createPK")){
			getTitleActionBar().setAppTitleRightButton1("确定", R.drawable.title_btn_selector, new View.OnClickListener(){

				@Override
				public void onClick(View arg0) {
					Intent intent=new Intent();
					intent.setClass(getApplicationContext(), CreatePKActivity.class);
					// The "members" extra is only added when at least one friend is checked, while
					// "memberDetail" is always returned.
					if(PKadapter.checkedList.size()>0){
						addList=new String[PKadapter.checkedList.size()];
						for (int i = 0; i < addList.length; i++) {
							addList[i] = PKadapter.checkedList.get(i);
						}
						intent.putExtra("members", addList);
					}
					intent.putExtra("memberDetail", PKadapter.listValue);
					// Result code 11 is also the code returned after a successful task 5, so the
					// caller sees one code for both modes.
					setResult(11,intent);
					finish();
				}}); 
		}else if(getIntent().hasExtra("add")){
			PKID=getIntent().getLongExtra("add",0l);
			getTitleActionBar().setAppTitleRightButton1("确定", R.drawable.title_btn_selector, new View.OnClickListener(){

				@Override
				public void onClick(View arg0) {
					if(PKadapter.checkedList.size()>0){
						addList=new String[PKadapter.checkedList.size()];
						for (int i = 0; i < addList.length; i++) {
							addList[i] = PKadapter.checkedList.get(i);
						}
						startTask(5);
					}else {
						ToastUtil.showToast(getApplicationContext(), "请选择添加的圈友");
					}
				}}); 
		}else {
			getTitleActionBar().setAppTitleRightButton(R.drawable.icon_friend_add,
					R.drawable.title_btn_selector, new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(
									getApplicationContext(),
									SearchFriendActivity.class);
							startActivity(intent);
						}
					});
		}
		
		initView();
	}

	void initView() {
		layout_friend = (LinearLayout) findViewById(R.id.friend_layout_myfriend_id);
		layout_friendlog = (LinearLayout) findViewById(R.id.friend_layout_addlog);
		tv_friend = (TextView) findViewById(R.id.friend_myfriend_tv);
		tv_addlog = (TextView) findViewById(R.id.friend_addlog_tv);
		list = (PullToRefreshListView) findViewById(R.id.friend_gv_new);
		title=(LinearLayout) findViewById(R.id.friend_title);
		sideBar = (SideBar) findViewById(R.id.sidrbar);
		dialog = (TextView) findViewById(R.id.friend_dialog);
		// In picking mode the tab header, side bar and letter popup are hidden and only the friend
		// list (task 1) is loaded.
		if(getIntent().hasExtra("createPK")||getIntent().hasExtra("add")){
			title.setVisibility(View.GONE);
			PKadapter=new FriendsAdapter(this, true,list.getRefreshableView());
			PKadapter.setFieldName("nickname");
			startTask(1,R.string.loading);
			list.getRefreshableView().setAdapter(PKadapter);
			sideBar.setVisibility(View.GONE);
			dialog.setVisibility(View.GONE);
		}else {
			friendAdapter = new FriendsAdapter(this, false,list.getRefreshableView());
			friendLogadapter = new PersonFriendAdapter(this,this, list.getRefreshableView());
			friendAdapter.setFieldName("nickname");
			
			layout_friendlog.setOnClickListener(this);
			layout_friend.setOnClickListener(this);
			// isFriend is still false here, so onClick's log branch does nothing; the log content
			// comes from task 2 started next.
			layout_friendlog.performClick();
			startTask(2, R.string.loading);
			
			// friendAdapter is attached first, and task 2's completion swaps in friendLogadapter.
			list.getRefreshableView().setAdapter(friendAdapter);
		}
		sideBar.setTextView(dialog);
		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
					@Override
					public void onTouchingLetterChanged(String s) {
						int position=0;
						//该字母首次出现的位置
						if(getIntent().hasExtra("createPK")){
							// The +1 skips the pull-to-refresh header row, which takes position 0
							// in the refreshable ListView.
							position =  PKadapter.sectionPosition(s)+1;
						}else {
							position =  friendAdapter.sectionPosition(s)+1;
						}
						
						if (position != -1) {
							ListView lv = list.getRefreshableView();
							lv.setSelection(position);
						}
					}
		});
		list.getRefreshableView().setOnItemClickListener(this);;
	}

	
	@Override
	protected ResponseEntity runTask(int taskType, ResponseEntity response) {
		FriendWebApi wabapi = new FriendWebApi();
		PKCircleWebApi pkapi=new PKCircleWebApi();
		switch (taskType) {
		case 1:// 好友圈
			FriendRequestEntity entity = new FriendRequestEntity(this);
			// Every request in this activity is tagged with version "NEW".
			entity.setVersion("NEW");
			response = wabapi.getPersonFriendList(entity);
			break;
		case 2:
			FriendRequestEntity entity2 = new FriendRequestEntity(this);
			entity2.setVersion("NEW");
			response = wabapi.getApplyFriendDetailList(entity2);
			break;
		case 3:
			// Tasks 3 and 4 send the same friend id and current applyStatus; only the API call
			// differs, agree versus refused.
			FriendApplyOperatRequestEntity requestEntity=new FriendApplyOperatRequestEntity(this, personFriend.getFriendInfo().getId(), personFriend.getApplyStatus());
			requestEntity.setVersion("NEW");
			response=wabapi.agree(requestEntity);
			break;
		case 4:
			FriendApplyOperatRequestEntity requestEntity2=new FriendApplyOperatRequestEntity(this, personFriend.getFriendInfo().getId(), personFriend.getApplyStatus());
			requestEntity2.setVersion("NEW");
			response=wabapi.refused(requestEntity2);
			break;
		case 5:
			AddMemberToPkringRequestEntity add=new AddMemberToPkringRequestEntity(getApplicationContext());
			add.setMembers(addList);
			add.setId(PKID);
			response=pkapi.addMember(add);
			break;
		}
		return response;
	}

	@Override
	protected void notifyTaskCompleted(int taskType, ResponseEntity resp) {
		super.notifyTaskCompleted(taskType, resp);
		// Task numbers are exclusive, so only one of the following branches runs per call.
		if (taskType == 1) {
			if (resp.getSuccess()) {
				// friendAdapter is null in picking mode, hence the check before clearing it.
				if(friendAdapter!=null){
					friendAdapter.clearDate();
				}
				listFriend = resp.getArrayData(PersonEntity.class);
				// Picking mode feeds the list to PKadapter with no side bar; browse mode gives
				// friendAdapter the side bar to fill with letters.
				if(getIntent().hasExtra("createPK")||getIntent().hasExtra("add")){
					list.getRefreshableView().setAdapter(PKadapter);
					PKadapter.setList(listFriend,null);
				}else {
					friendAdapter.setList(listFriend,sideBar);
				}
			} else {
				if (resp.getReturnCode() == 2) {
					showDialogsForCompel(resp.getData());
				}
			}
		}if (taskType == 2) {
			if (resp.getSuccess()) {
				List<PersonFriendEntity> listFriend = resp
						.getArrayData(PersonFriendEntity.class);
				// A null list is turned into an empty one so the log view clears instead of
				// keeping stale rows.
				friendLogadapter.updateALLData(listFriend!=null?listFriend:new ArrayList<PersonFriendEntity>());
				list.getRefreshableView().setAdapter(friendLogadapter);
			} else {
				if (resp.getReturnCode() == 2) {
					showDialogsForCompel(resp.getData());
				}
			}
		}else if(taskType == 3){
			if (resp.getSuccess()) {
				// Agreeing adds a friend, so both the log (2) and the friend list (1) are
				// reloaded, without a loading message.
				friendAdapter.clearDate();
				startTask(2);
				startTask(1);
			} else {
				if (resp.getReturnCode() == 2) {
					showDialogsForCompel(resp.getData());
				}
			}
		}else if(taskType == 4){
			if (resp.getSuccess()) {
				// Refusing only changes the log, so only task 2 is reloaded; the tabs are restyled
				// to the log tab and the side bar hidden.
				friendAdapter.clearDate();
				startTask(2);
				layout_friend.setBackgroundResource(R.drawable.icon_yddt);
				layout_friendlog.setBackgroundResource(R.drawable.icon_ydzsp);
				tv_friend.setTextColor(getResources().getColor(R.color.tab_2));
				tv_addlog.setTextColor(getResources().getColor(R.color.white));
				sideBar.setVisibility(View.GONE);
			} else {
				if (resp.getReturnCode() == 2) {
					showDialogsForCompel(resp.getData());
				}
			}
		}else if(taskType == 5){
			if(resp.getSuccess()){
				ToastUtil.showToast(getApplicationContext(), "添加圈友成功");
				Intent intent=new Intent();
				// On success the chosen members' details go back with result 11 and the screen
				// closes.
				intent.putExtra("memberDetail", PKadapter.listValue);
				setResult(11,intent);
				finish();
			}else {
				if(resp.getReturnCode() == 2){
					showDialogsForCompel(resp.getData());
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.friend_layout_myfriend_id:
			if (!isFriend) {
				View sentItemView = LayoutInflater.from(this).inflate(R.layout.adapter_friend_item, null);
				sentItemView.findViewById(R.id.catalog).setVisibility(View.VISIBLE);
				
				isFriend = !isFriend;
				layout_friend.setBackgroundResource(R.drawable.icon_yddtp);
				layout_friendlog.setBackgroundResource(R.drawable.icon_ydzs);
				tv_friend.setTextColor(getResources().getColor(R.color.white));
				tv_addlog.setTextColor(getResources().getColor(R.color.tab_2));
				// The side bar stays hidden when picking members for a new PK.
				if(!getIntent().hasExtra("createPK")){
					sideBar.setVisibility(View.VISIBLE);
				}
				// The request starts before the adapter swap, so friendAdapter shows its current
				// rows until task 1 completes.
				startTask(1,R.string.loading);
				list.getRefreshableView().setAdapter(friendAdapter);
			}
			break;
		case R.id.friend_layout_addlog:
			if (isFriend) {
				View sentItemView = LayoutInflater.from(this).inflate(R.layout.adapter_friend_item, null);
				sentItemView.findViewById(R.id.catalog).setVisibility(View.GONE);
				isFriend = !isFriend;
				layout_friend.setBackgroundResource(R.drawable.icon_yddt);
				layout_friendlog.setBackgroundResource(R.drawable.icon_ydzsp);
				tv_friend.setTextColor(getResources().getColor(R.color.tab_2));
				tv_addlog.setTextColor(getResources().getColor(R.color.white));
				sideBar.setVisibility(View.GONE);
				startTask(2,R.string.loading);
				list.getRefreshableView().setAdapter(friendLogadapter);
			}
			break;
		// These ids belong to the agree and refuse buttons in log rows; each click arrives with
		// the row's PersonFriendEntity as the view tag.
		case R.id.person_friend_operatinginfo:
			personFriend=(PersonFriendEntity)v.getTag();
			startTask(3,R.string.addfriending);
			break;
		case R.id.person_friend_operatinginfo1:
			personFriend=(PersonFriendEntity)v.getTag();
			startTask(4,R.string.addfriending);
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// Positions are shifted by one for the header row, so arg2-1 is the adapter index of the
		// tapped friend.
		if(isFriend&&!(getIntent().hasExtra("createPK"))){
			Intent intent=new Intent(this, OtherPageHomeActivity.class);
			intent.putExtra("personEntity", friendAdapter.getItem(arg2-1));
			startActivity(intent);
		}else if(getIntent().hasExtra("createPK")){
			
		}
	}
}
