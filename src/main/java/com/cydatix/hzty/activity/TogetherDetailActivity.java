/*
 * Shows one group-activity invitation: its organiser, times, cost, member avatars and a paged
 * comment list, plus sign-up, withdraw and comment actions. Each server call is a numbered task:
 * runTask builds and sends the request for a task id, and notifyTaskCompleted updates the screen
 * for the same id. onCreate starts task 1, which reloads the invitation. Its handler then starts
 * task 3, which sets the join button, and task 2, which loads comments. The join button's text is
 * the state the click handler reads to choose between task 4, task 5 or opening the member list.
 */
package com.cydatix.hzty.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cydatix.hzty.R;
import com.cydatix.hzty.adapter.CommentAdapter;
import com.cydatix.hzty.bitmapfun.ImageFetcher;
import com.cydatix.hzty.entity.request.CommonCommentRequestEntity;
import com.cydatix.hzty.entity.request.CommonIDPageRequestEntity;
import com.cydatix.hzty.entity.request.CommonIDRequestEntity;
import com.cydatix.hzty.entity.response.BasePersonEntity;
import com.cydatix.hzty.entity.response.CommentEntity;
import com.cydatix.hzty.entity.response.InvitationEntity;
import com.cydatix.hzty.entity.response.Page;
import com.cydatix.hzty.entity.response.PersonEntity;
import com.cydatix.hzty.entity.response.ResponseEntity;
import com.cydatix.hzty.util.FileManager;
import com.cydatix.hzty.util.InputSoftManagerUtils;
import com.cydatix.hzty.util.SystemManager;
import com.cydatix.hzty.util.TimeUtils;
import com.cydatix.hzty.util.ToastUtil;
import com.cydatix.hzty.util.Utils;
import com.cydatix.hzty.view.CircleImageView;
import com.cydatix.hzty.webapi.ActivityTogetherWebAPi;

import java.util.List;

public class TogetherDetailActivity extends BaseActivity implements
		View.OnClickListener{
	/**
	 * Holds the entity passed in the intent until task 1 replaces it with the server copy; every
	 * request reads its id.
	 */
	private InvitationEntity invitation=null;
	private List<BasePersonEntity> listBasePer;
	private ImageFetcher imageFetcher;
	private CircleImageView iv_head;
	private ImageView tv_sex;
	private TextView  tv_title,tv_bewrite, iv_type,tv_name, tv_date, tv_add_city, tv_poperMaxNum,
			tv_poperMinNum, tv_topDate, tv_poperPrice,
			tv_start_time, tv_end_time, tv_already_per, tv_join, tv_comment;
	private ImageView in_activity;
	/**
	 * Gates load-more; set only once the server reports at least one comment or a comment has been
	 * posted.
	 */
	private boolean isScroll = false;
	private LinearLayout memberLayout;
	private PopupWindow popupWindow;
	private View viewpop;
	private EditText editText;
	private Button commentBtn;
	/**
	 * Paging cursor for comments: created empty by task 1, then replaced by each task 2 response;
	 * the scroll listener advances its page number.
	 */
	private Page<CommentEntity> page;
	private CommentAdapter adapter;
	
	private ScrollView scrollView;
	private static final String loadmoreaction = "loadmoreaction";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_together_detail);
		initPop();
		imageFetcher = new ImageFetcher(this, null);
		getTitleActionBar().setAppTopTitle("详情");
		getTitleActionBar().setAppTitleLeftButton(R.drawable.icon_back,
				R.drawable.title_btn_selector, new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						// Reports RESULT_OK to the caller before closing.
						setResult(RESULT_OK);
						finish();
					}
				});

		// Must be present: runTask dereferences it for every task, starting with the task 1
		// request issued two lines below.
		invitation = (InvitationEntity) getIntent().getSerializableExtra("InvitationEntity");
		initView();
		startTask(1, R.string.loading);
	}

	private void initView() {
		tv_name = (TextView) findViewById(R.id.together_detail_nick);
		tv_sex = (ImageView) findViewById(R.id.together_detail_sex);
		tv_date = (TextView) findViewById(R.id.together_detail_date);
		tv_title = (TextView) findViewById(R.id.together_detail_tv_title);
		tv_add_city = (TextView) findViewById(R.id.together_detail_add);
		tv_bewrite = (TextView) findViewById(R.id.together_detail_bewrite);
		tv_poperMinNum = (TextView) findViewById(R.id.together_detail_poper_minperson);
		tv_topDate = (TextView) findViewById(R.id.together_detail_create_date_stop);
		tv_poperMaxNum = (TextView) findViewById(R.id.together_detail_poper_count);
		tv_poperPrice = (TextView) findViewById(R.id.together_detail_poper_picr);
		
		tv_start_time = (TextView) findViewById(R.id.together_detail_start_time);
		tv_end_time = (TextView) findViewById(R.id.together_detail_end_time);

		iv_head = (CircleImageView) findViewById(R.id.together_detail_head);
		in_activity = (ImageView) findViewById(R.id.together_detail_activity);
		iv_type = (TextView) findViewById(R.id.together_detail_type);
		tv_already_per=(TextView)findViewById(R.id.together_joinper_already);
		tv_comment = (TextView) findViewById(R.id.together_comment_tv);
		tv_join = (TextView) findViewById(R.id.together_join_tv);
		memberLayout = (LinearLayout) findViewById(R.id.together_enter_num_layout_head);
		scrollView = (ScrollView) findViewById(R.id.sv_scrollview);
		SystemManager system = SystemManager.getInstance(this);
		// The banner is screen-wide with a 3:2 ratio, e.g. a 1080 px screen gives 1080 x 720.
		RelativeLayout.LayoutParams para = (RelativeLayout.LayoutParams) in_activity.getLayoutParams();
		para.width = system.getScreenWidth();
		para.height = para.width * 2 / 3;
		in_activity.setLayoutParams(para);

		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) findViewById(
				R.id.together_detail_activity_image).getLayoutParams();
		params.width = system.getScreenWidth();
		// Uses the banner width, so both views get the same height, e.g. 720 for a 1080 px width.
		params.height = para.width * 2 / 3;
		findViewById(R.id.together_detail_activity_image).setLayoutParams(
				params);
		// Decodes the together_1 drawable only to read its width, which is used as the badge size
		// for placement.
		int typeTu = BitmapFactory.decodeResource(getResources(),
				R.drawable.together_1).getWidth();
		RelativeLayout.LayoutParams paramsType = (RelativeLayout.LayoutParams) iv_type.getLayoutParams();
		// Puts the sport badge in the banner's bottom-right corner: with a 720 x 1080 banner and a
		// 120 px badge, the margins are 602 top and 962 left.
		paramsType.topMargin = params.height - typeTu + 2;
		paramsType.leftMargin = para.width - typeTu + 2;
		iv_type.setLayoutParams(paramsType);
		tv_comment.setOnClickListener(this);
		findViewById(R.id.together_detail_comment).setOnClickListener(this);
		// The adapter starts with no list; task 2 fills it and task 7 prepends to it.
		adapter = new CommentAdapter(this, null, (AbsListView) findViewById(R.id.together_detail_comment_list));
		((AbsListView) findViewById(R.id.together_detail_comment_list)).setAdapter(adapter);
		tv_join.setOnClickListener(this);
		memberLayout.setOnClickListener(this);
		
		// Loads the next comment page when the scroll view is dragged to its bottom
		scrollView.setOnTouchListener(new View.OnTouchListener() {
			// Set to 1 by any move event; reset to 0 only after a drag-release at the bottom
			// passes the isScroll check.
			int index = 0;

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				float startx = 0;

				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					startx = event.getX();
					break;
				case MotionEvent.ACTION_MOVE:
					index = 1;
					break;
				default:
					break;
				}

				if (event.getAction() == (MotionEvent.ACTION_UP)
						&& index > 0 && !(event.getX() - startx < 10))
					if (isScroll) {
						index = 0;
						ScrollView scll = (ScrollView) v;
						View view = scll.getChildAt(0);
						// At the bottom when the content height is no more than scroll offset plus
						// viewport, e.g. 2000 <= 1200 + 800.
						if (view.getMeasuredHeight() <= scll.getScrollY()
								+ scll.getHeight()) {
							// Requests the next page only while pages remain, e.g. page 2 of 3
							// advances to 3 and then stops.
							if (page.getPageNum() < page.getTotalPage()) {
								page.setPageNum(page.getNextPage());
								startTask(2, R.string.loading2);
							}
						}
					}
				// Returns false so the ScrollView still handles the touch and scrolls normally.
				return false;
			}
		});
	}

	/**
	 * Fills every view from invitation; it is called after task 1 succeeds, so it shows the server
	 * copy.
	 */
	private void initData() {

		// Without a sport type nothing is filled in, not even the title or the members.
		if (null==invitation || null==invitation.getSportsType()) {
			return;
		}

		tv_title.setText(invitation.getTitle());
		if(invitation.getOrganiser()!=null){
			tv_name.setText(invitation.getOrganiser().getNickname());
		}
		int typeId = R.drawable.together_other;
		try {
			// Looks up the drawable named together_ plus the sport type id through reflection,
			// e.g. id 5 resolves R.drawable.together_5; a missing field keeps together_other.
			typeId = Integer.parseInt(R.drawable.class
					.getDeclaredField(
							"together_" + invitation.getSportsType().getId())
					.get(null).toString());
		} catch (NoSuchFieldException e) {
		} catch (NumberFormatException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		iv_type.setBackgroundResource(typeId);

		if (invitation.getOrganiser() != null) {
			tv_name.setText(invitation.getOrganiser().getNickname());
			tv_add_city.setText(invitation.getCityName());
			if (invitation.getOrganiser().getSex() == 1) {
				tv_sex.setBackgroundResource(R.drawable.icon_btn_boy);
			} else {
				tv_sex.setBackgroundResource(R.drawable.icon_btn_girl);
			}
			// Status 1 leaves the button unchanged, status 2 offers sign-up, and any other value
			// shows the closed label and removes the click listener.
			if (invitation.getStatus() == 1) {
			} else if (invitation.getStatus() == 2) {
				tv_join.setText("我要报名");
			} else if (invitation.getStatus() == 3) {
				tv_join.setText("报名结束");
				tv_join.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.conners_darkgray));
				tv_join.setOnClickListener(null);
			} else {
				tv_join.setText("报名结束");
				tv_join.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.conners_darkgray));
				tv_join.setOnClickListener(null);
			}
			// The organiser always gets the registration-info label and a live listener, whatever
			// the status branch set above.
			if (invitation.getOrganiser().getId() == getMyApplication()
					.getUserView().getId()) {
				tv_join.setText("报名信息");
				tv_join.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.conners_orange));
				tv_join.setOnClickListener(this);
				tv_join.setClickable(true);
			}
		}

		// Loads the organiser's avatar from the app server path when it has a URL; otherwise it
		// picks the boy default for sex 1 and the girl default for anything else, including no
		// organiser.
		if ((invitation.getOrganiser() != null) && (invitation.getOrganiser().getHeadimg() != null)
				&& (!TextUtils.isEmpty(invitation.getOrganiser().getHeadimg()
						.getOrgUrl()))) {
			imageFetcher.display(FileManager.getAppServerPath()
					+ invitation.getOrganiser().getHeadimg().getOrgUrl(),
					iv_head, R.drawable.icon_default_head_girl);
		} else {
			if (invitation.getOrganiser() != null && invitation.getOrganiser().getSex() == 1) {
				iv_head.setImageResource(R.drawable.icon_default_head_boy);
			} else {
				iv_head.setImageResource(R.drawable.icon_default_head_girl);
			}
		}
		tv_date.setText(TimeUtils.getToday年月日(invitation.getCreateTime()));
		int resID = R.drawable.image_deflat_1080;
		// Picks the placeholder drawable by the banner's current width: 600 px or more gets the
		// 1080 variant.
		if (in_activity.getWidth() >= 600) {
			resID = R.drawable.image_deflat_1080;
		} else {
			resID = R.drawable.image_deflat_540;
		}

		// Only the first image is shown; with no images the banner keeps its layout drawable.
		if (null != invitation.getImages() && invitation.getImages().size() > 0) {
			imageFetcher.display(FileManager.getAppServerPath()
					+ invitation.getImages().get(0).getOrgUrl(), in_activity,
					resID);
		}

		tv_bewrite.setText(invitation.getActivityBrief());

		tv_poperMinNum.setText(String.valueOf(invitation.getMinJoinerNum()));
		tv_topDate.setText(TimeUtils.toTimes(invitation.getEnrollEndTime()));
		tv_poperMaxNum.setText(String.valueOf(invitation.getMaxJoinerNum()));

		// Exact zero cost shows the free label in red; any other value shows the yen sign followed
		// by the double's text, e.g. 25.0.
		if (invitation.getCost() == 0.0) {
				tv_poperPrice.setText("免费");
				tv_poperPrice.setTextColor(getResources().getColor(R.color.red));
		} else {
				tv_poperPrice.setText(String.valueOf("￥" + invitation.getCost()));
		}

		tv_start_time.setText(TimeUtils.toTimes(invitation.getActiveStartTime()));
		tv_end_time.setText(TimeUtils.toTimes(invitation.getActiveEndTime()));
		
		tv_already_per.setText(String.valueOf(String.valueOf(invitation.getMemberCount()))+"人");
		
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) tv_name.getLayoutParams();
		// Places the nickname 13 dp plus 60 px from the left edge.
		params.leftMargin =SystemManager.getInstance(this).dp2xp(13)+ 60;
		tv_name.setLayoutParams(params);
		// Appends every joined person in server order; index -1 makes addMember add at the end.
		for (int i = 0; i < invitation.getJoinedPerson().size(); i++) {
			addMember(invitation.getJoinedPerson().get(i), -1);
		}
	}

	private void initPop() {
		// -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
		popupWindow = new PopupWindow(-1, -2);
 			viewpop = LayoutInflater.from(this).inflate(R.layout.pop_common, null);
		popupWindow.setContentView(viewpop);
		editText = (EditText) viewpop.findViewById(R.id.et_comment);
		commentBtn = (Button) viewpop.findViewById(R.id.btn_comment);
		commentBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only a completely empty input is rejected; text made only of spaces is still
				// sent.
				if (editText.getText().toString().equals("")) {
					ToastUtil.showToast(getApplicationContext(),"写点内容吧");
				} else {
					// Dismisses before the task starts; task 7 still reads editText, which is
					// cleared only after a successful post.
					popupWindow.dismiss();
					startTask(7, R.string.loading);
				}
			}
		});
		popupWindow.setFocusable(true);
		popupWindow.setAnimationStyle(R.style.AnimBottom);
		// A translucent black background fills the popup behind the comment bar.
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		popupWindow.setBackgroundDrawable(dw);
		// Lets the keyboard open for the popup and resizes the popup's window around it.
		popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
		popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
	}

	@Override
	protected ResponseEntity runTask(int taskId, ResponseEntity response) {
		ActivityTogetherWebAPi webApi = new ActivityTogetherWebAPi();
		CommonCommentRequestEntity commentRequest;

		switch (taskId) {
		case 1:
			response = webApi.getActivityView(new CommonIDRequestEntity(this,invitation.getId()));
			// Creating the page here ensures task 2, started after task 1 completes, never reads a
			// null page; the first comment request uses Page's default page number and size.
			page = new Page<CommentEntity>();
			break;
			
		case 2:
			CommonIDPageRequestEntity CommonIDPageRequestEntity = null;
			CommonIDPageRequestEntity = new CommonIDPageRequestEntity(this);
			// Sends the cursor's current page, which the scroll listener has already advanced for
			// load-more.
			CommonIDPageRequestEntity.setNumPerPage(page.getNumPerPage());
			CommonIDPageRequestEntity.setPageNum(page.getPageNum());
			CommonIDPageRequestEntity.setId(invitation.getId());
			response = webApi.getCommentList(CommonIDPageRequestEntity);
			break;
			
		case 3:
			response = webApi.checkJoin(new CommonIDRequestEntity(this,invitation.getId()));
			break;
			
		case 4:
			response = webApi.joinActivity(new CommonIDRequestEntity(this,invitation.getId()));
			break;
		case 5:
			response = webApi.exitActivity(new CommonIDRequestEntity(this,invitation.getId()));
			break;
		case 6:
			response = webApi.getActivityMemberList(new CommonIDRequestEntity(this,invitation.getId()));
			break;
		case 7:
			commentRequest = new CommonCommentRequestEntity(this);
			if(!Utils.isContainEmoji(editText.getText()
					.toString())){
				commentRequest.setContent(editText.getText()
						.toString());
				commentRequest.setId(invitation.getId());
				// Comment type is always 1 for comments posted from this screen.
				commentRequest.setCommentType(1l);
				response = webApi.sendComment(commentRequest);
				break;
			}else{
				// Content that isContainEmoji flags is not sent; the handler shows a toast, and
				// the null return makes notifyTaskCompleted skip its switch.
				handler.sendEmptyMessage(2333);	
				return null;
			}
		}
		return response;
	}

	/**
	 * Builds a 40 dp square avatar with a 3 dp margin on every side and tags it with the person's
	 * id so remove can find it later.
	 */
	private void addMember(PersonEntity berPersonEntity, int index) {
		ImageView im = new ImageView(this);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(SystemManager.getInstance(this).dp2xp(40), SystemManager
				.getInstance(this).dp2xp(40));
		params.bottomMargin = SystemManager.getInstance(this).dp2xp(3);
		// bottomMargin is computed only to reuse its 3 dp value for all four margins.
		params.setMargins(params.bottomMargin, params.bottomMargin,
				params.bottomMargin, params.bottomMargin);
		im.setLayoutParams(params);
		im.setScaleType(ImageView.ScaleType.FIT_XY);
		if ((berPersonEntity.getHeadimg() != null)
				&& (!TextUtils.isEmpty(berPersonEntity.getHeadimg().getOrgUrl()))) {
			imageFetcher.display(FileManager.getAppServerPath()
					+ berPersonEntity.getHeadimg().getOrgUrl(), im,
					R.drawable.icon_default_head_girl);

		} else {

			if (berPersonEntity.getSex() == 1) {
				im.setImageResource(R.drawable.icon_default_head_boy);
			} else {
				im.setImageResource(R.drawable.icon_default_head_girl);
			}
		}
		im.setTag(Long.valueOf(berPersonEntity.getId()));

		// Index 0 puts the signed-up user first; -1 appends.
		if (index != -1)
			memberLayout.addView(im, index);
		else
			memberLayout.addView(im);
	}

	/**
	 * Removes only the first child whose tag's text matches perId and skips untagged children;
	 * with no match the layout is unchanged.
	 */
	private void remove(long perId) {
		for (int i = 0; i < memberLayout.getChildCount(); i++) {
			View v=memberLayout.getChildAt(i);
			if(v.getTag()!=null &&Integer.parseInt(v.getTag().toString())==perId){
				memberLayout.removeViewAt(i);
				break;
			}
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void notifyTaskCompleted(int taskId, ResponseEntity res) {
		// Every branch below is skipped for a null response, including the emoji case from task 7.
		super.notifyTaskCompleted(taskId);
		if (res != null) {
			switch (taskId) {
			case 1:
				if (res.getSuccess()) {
					invitation = res.getData(InvitationEntity.class);
					initData();
					// Status 4 is the only case that shows the ended label here; other statuses
					// keep what initData set.
					if(invitation.getStatus() == 1){}
					else if(invitation.getStatus() == 4){
						tv_join.setText("活动结束");
						tv_join.setBackgroundDrawable(getResources().getDrawable(
								R.drawable.conners_darkgray));
						tv_join.setClickable(false);
					}
					// Both follow-ups start without a loading message; task 3 may then overwrite
					// the join label set above.
					startTask(3);
					startTask(2);
				} else if (res.getReturnCode() == 2) {
					showDialogsForCompel(res.getData());
				} else if (res.getReturnCode() == 998) {
					reLogin();
				}
				break;
				
			case 2:
				if (res.getSuccess()) {
					// The server's page replaces the cursor, so its page number and total drive
					// the next load-more.
					page = res.getPageData(CommentEntity.class);
					if (page.getTotalCount() > 0) {
						isScroll = true;
					}
					// The first page replaces the list; later pages are appended.
					if (page.getPageNum() != 1) {
						this.adapter.addMoreData(page.getResult());
					} else {
						this.adapter.updateALLData(page.getResult());
					}
				} else if (res.getReturnCode() == 2) {
					showDialogsForCompel(res.getData());
				} else if (res.getReturnCode() == 998) {
					reLogin();
				}
				break;
				
			case 3:
				if (res.getSuccess()) {
					final String ActStatu = res.getData();
					// A true result for a member who is not the organiser shows withdraw when
					// status is 1, 2 or 3.
					if (((invitation.getStatus() == 1)
							|| (invitation.getStatus() == 2) || invitation
							.getStatus() == 3)
							&& ("true".equals(ActStatu))
							&& (invitation.getOrganiser() == null || (invitation.getOrganiser().getId()) != getMyApplication()
									.getUserView().getId())) {
						tv_join.setText("我要退出");
						tv_join.setOnClickListener(this);
						tv_join.setClickable(true);
						tv_join.setBackgroundDrawable(getResources().getDrawable(
								R.drawable.conners_orange));
					} else if (((invitation.getStatus() == 1) || (invitation
							.getStatus() == 2))
							&& ("false".equals(ActStatu))
							&& (invitation.getOrganiser() == null || (invitation.getOrganiser().getId()) != getMyApplication()
									.getUserView().getId())) {

						tv_join.setText("我要报名");
						tv_join.setClickable(true);
						tv_join.setBackgroundDrawable(getResources().getDrawable(
								R.drawable.conners_orange));
					} else if ((invitation.getStatus() == 3)
							&& ("false".equals(ActStatu))
							&& (invitation.getOrganiser() == null || (invitation.getOrganiser().getId()) != getMyApplication()
									.getUserView().getId())) {
						tv_join.setText("报名结束");
						tv_join.setClickable(false);
						tv_join.setBackgroundDrawable(getResources().getDrawable(
								R.drawable.conners_darkgray));
					}
				} else if (res.getReturnCode() == 2) {
					showDialogsForCompel(res.getData());
				} else if (res.getReturnCode() == 998) {
					reLogin();
				}
				break;
			case 4:
				if (res.getSuccess()) {
					// The server can report success with this full-event message and no data; only
					// then is nothing changed except a toast.
					if ((res.getMsg()).equals("人数已满，请选择其它的进行报名！")
							&& res.getData()==null) {
						ToastUtil.showToast(getApplicationContext(), "人数已满！");
					} else {
						ToastUtil.showToast(getApplicationContext(), "报名成功!");
						tv_join.setText("我要退出");
						tv_join.setClickable(true);
						tv_join.setBackgroundDrawable(getResources().getDrawable(
								R.drawable.conners_orange));
						final InvitationEntity data=res.getData(InvitationEntity.class);
						// Updates the count and avatars locally rather than reloading the
						// invitation.
						invitation.setMemberCount(invitation.getMemberCount()+1);
						tv_already_per.setText(String.valueOf(String.valueOf(invitation.getMemberCount()))+"人");
						addMember(getMyApplication().getUserView(), 0);
					}
				} else if (res.getReturnCode() == 2) {
					showDialogsForCompel(res.getData());

				} else if (res.getReturnCode() == 998) {
					reLogin();
				}
				break;
			case 5:
				if (res.getSuccess()) {
					ToastUtil.showToast(getApplicationContext(), "退出成功!");
					// The label after withdrawing depends on status: 1 or 2 offers sign-up again,
					// 3 and 4 show disabled labels, and other values leave the text as withdraw.
					if ((invitation.getStatus() == 1)
							|| (invitation.getStatus() == 2)) {
						tv_join.setText("我要报名");
						tv_join.setClickable(true);
						tv_join.setBackgroundDrawable(getResources().getDrawable(
								R.drawable.conners_orange));
					} else if (invitation.getStatus() == 3) {
						tv_join.setText("报名结束");
						tv_join.setBackgroundDrawable(getResources().getDrawable(
								R.drawable.conners_darkgray));
						tv_join.setClickable(false);
					} else if (invitation.getStatus() == 4) {
						tv_join.setText("活动结束");
						tv_join.setBackgroundDrawable(getResources().getDrawable(
								R.drawable.conners_darkgray));
						tv_join.setClickable(false);
					}
					invitation.setMemberCount(invitation.getMemberCount()-1);
					tv_already_per.setText(String.valueOf(String.valueOf(invitation.getMemberCount()))+"人");
					// Removes the current user's avatar by the id stored in its tag.
					remove(getMyApplication().getUserView().getId());
				} else if (res.getReturnCode() == 2) {
					showDialogsForCompel(res.getData());
				} else if (res.getReturnCode() == 998) {
					reLogin();
				}
				break;
				
			case 6:
				if (res.getSuccess()) {
					// Stores the member list; nothing else on this screen reads it.
					listBasePer = res.getArrayData(BasePersonEntity.class);
				} else if (res.getReturnCode() == 2) {
					showDialogsForCompel(res.getData());
				} else if (res.getReturnCode() == 998) {
					reLogin();
				}
				break;
			case 7:
				if (res.getSuccess()) {
					// Puts the new comment at the top without refetching; the first
					// adapter.getList() call needs an existing list, which task 2 supplies.
					adapter.getList().add(0, res.getData(CommentEntity.class));
					adapter.notifyDataSetChanged();
					ToastUtil.showToast(this,"评论成功!");
					if(adapter.getList().size()>0){
						isScroll = true;
					}
					// Clearing happens only on success, so a failed post keeps the typed text for
					// another try.
					editText.setText("");
				}else if (res.getReturnCode() == 2) {
					showDialogsForCompel(res.getData());
				} else if (res.getReturnCode() == 998) {
					reLogin();
				}
				break;
			}
		}

	}
 
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		case R.id.together_enter_num_layout_head:
			Intent intent = new Intent(getApplicationContext(),PraiseListActivity.class);
			Bundle bundle = new Bundle();
			bundle.putLong("id", invitation.getId());
			bundle.putInt("PraiseListActivity", PraiseListActivity.INTENT_TOGETHER_MEMBER_TAG);
			intent.putExtras(bundle);
			startActivity(intent);
			break;
			
		case R.id.together_detail_comment:
			showPop();
			break;

		case R.id.together_comment_tv:
			Intent intent_share = new Intent();
			intent_share.setClass(getApplicationContext(), TogetherShareActivity.class);
			intent_share.putExtra("togetherID", invitation.getId());
			startActivity(intent_share);
			
			
			break;
			
		case R.id.together_join_tv:
			// The label is the state: sign-up starts task 4, withdraw starts task 5, the two
			// closed labels disable the button, and registration info opens the member list.
			if (tv_join.getText().toString().equals("我要报名")) {
				tv_join.setClickable(true);
				startTask(4, R.string.enterup);
			} else if (tv_join.getText().toString().equals("我要退出")) {
				tv_join.setClickable(true);
				startTask(5, R.string.canerenter);
			} else if (tv_join.getText().toString().equals("报名结束")) {
				tv_join.setClickable(false);
			} else if (tv_join.getText().toString().equals("活动结束")) {
				tv_join.setClickable(false);
			} else if (tv_join.getText().toString().equals("报名信息")) {
				tv_join.setClickable(true);
				Intent intent1 = new Intent();
				intent1.setClass(getApplicationContext(), TogetherMemberListActivity.class);
				intent1.putExtra("memberList", invitation.getId());
				startActivity(intent1);
			}
			break;
			
			
		}
	}
	
	private void showPop() {
		// Toggles the soft keyboard before showing the popup; the popup itself requests input
		// through its input-method mode.
		InputSoftManagerUtils.toggle(getApplicationContext());// 弹出/隐藏键盘
		popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
	}

	/**
	 * Created as a field, so it is bound to the thread that builds the activity and shows toasts
	 * for messages sent from runTask.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			// Matches the code sent by runTask task 7 when a comment is blocked.
			case 2333:
				ToastUtil.showToast(getApplicationContext(), "暂时不支持表情功能o(╯□╰)o");
				break;
			}
			super.handleMessage(msg);
		}
	};
}
