/*
 * Shows the signed-in user's profile tab: avatar, sex icon, nickname, score, signature, sports
 * title and two unread-count badges, and opens other screens when its rows are tapped. onCreate
 * prepares image-loading options and a DBHelper, and onCreateView binds the views and attaches the
 * click listeners. onResume calls updateUI, which reads the user from
 * getMyApplication().getUserView() and that user's unread counts from the database. The click
 * handler reads personDaoData, which only updateUI assigns, so it relies on onResume having run
 * before any tap.
 */
package com.cydatix.hzty.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydatix.hzty.R;
import com.cydatix.hzty.activity.CoachApply1NewActivity;
import com.cydatix.hzty.activity.CoachNewMainPageActivity;
import com.cydatix.hzty.activity.DayTargetActivity;
import com.cydatix.hzty.activity.MyMessageListActivity;
import com.cydatix.hzty.activity.MyPublishDynamicActivity;
import com.cydatix.hzty.activity.ScroreListActivity;
import com.cydatix.hzty.activity.SettingsActivity;
import com.cydatix.hzty.activity.StrideCheckActivity;
import com.cydatix.hzty.activity.UserInfoNewActivity;
import com.cydatix.hzty.activity.WebViewActivity;
import com.cydatix.hzty.db.DBHelper;
import com.cydatix.hzty.entity.JPushNewMessageEntity;
import com.cydatix.hzty.entity.response.PersonEntity;
import com.cydatix.hzty.util.DialogUtils;
import com.cydatix.hzty.util.FileManager;
import com.cydatix.hzty.util.ToastUtil;
import com.cydatix.hzty.view.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class MeUserTabFragment extends BaseFragments {

	private ImageView my_msg;
	private CircleImageView headiv;
	private ImageView sexiv;
	private TextView userNametv;
	private TextView scoretv;
	private TextView leveltv;
	private LinearLayout myInfoll;
	private LinearLayout myDyll;
	private LinearLayout measureStepll;
	private LinearLayout coachll;
	private LinearLayout targetll;
	private TextView myPublishCounttv;
	private LinearLayout settingsll;
	private LinearLayout scorell;
	private TextView messageCounttv;
	private TextView signtv;
	/**
	 * Current user snapshot, replaced on every updateUI call and read by the coach and level click
	 * cases.
	 */
	private PersonEntity personDaoData;
	private DBHelper dbHelper;// 数据库管理
	/**
	 * Built once in onCreate and shared by both remote-avatar branches of updateUI.
	 */
	private DisplayImageOptions options;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The same girl drawable is used as the placeholder while loading, for an empty URI and on
		// failure, so a remote avatar never leaves the view blank; RGB_565 uses 2 bytes per pixel
		// instead of 4 and has no alpha.
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.icon_default_head_girl)
				.showImageForEmptyUri(R.drawable.icon_default_head_girl)
				.showImageOnFail(R.drawable.icon_default_head_girl)
				.cacheInMemory(true).cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		dbHelper = new DBHelper(getActivity());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_meusertab, null);
		headiv = (CircleImageView) view.findViewById(R.id.user_head_tab_me);
		sexiv = (ImageView) view.findViewById(R.id.user_sex_tab_me);
		userNametv = (TextView) view.findViewById(R.id.user_nickname_tab_me);
		scoretv = (TextView) view.findViewById(R.id.tv_user_score_tab_me);
		signtv = (TextView) view.findViewById(R.id.user_sign_tab_me);
		leveltv = (TextView) view.findViewById(R.id.user_drgee_tab_me);
		myInfoll = (LinearLayout) view.findViewById(R.id.ll_tab_me_myinfo);
		myDyll = (LinearLayout) view.findViewById(R.id.ll_tab_me_dy);
		measureStepll = (LinearLayout) view
				.findViewById(R.id.ll_tab_me_measurestep);
		coachll = (LinearLayout) view.findViewById(R.id.ll_tab_me_coach);
		settingsll = (LinearLayout) view.findViewById(R.id.ll_tab_me_settings);
		scorell = (LinearLayout) view.findViewById(R.id.score_line_tab_me);
		targetll = (LinearLayout) view.findViewById(R.id.ll_tab_me_daytarget);
		my_msg = (ImageView) view.findViewById(R.id.iv_my_message);
		myPublishCounttv = (TextView) view
				.findViewById(R.id.tv_tab_me_mypublish_new_count);
		messageCounttv = (TextView) view
				.findViewById(R.id.tv_tab_me_new_message_count);
		// Each row gets its own ButtonClickListener instance, but the instances share no state and
		// dispatch on the tapped view's id, so a new row needs both a binding here and a case in
		// the switch.
		myInfoll.setOnClickListener(new ButtonClickListener());
		myDyll.setOnClickListener(new ButtonClickListener());
		measureStepll.setOnClickListener(new ButtonClickListener());
		coachll.setOnClickListener(new ButtonClickListener());
		leveltv.setOnClickListener(new ButtonClickListener());
		settingsll.setOnClickListener(new ButtonClickListener());
		scorell.setOnClickListener(new ButtonClickListener());
		targetll.setOnClickListener(new ButtonClickListener());
		// The message icon has its own listener and is kept out of ButtonClickListener's switch.
		my_msg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(getActivity(), MyMessageListActivity.class);
				startActivity(intent);
			}
		});
		return view;
	}

	/**
	 * Repaints the whole header from the application's user object and the stored unread counts,
	 * so edits made on other screens appear when this tab resumes.
	 */
	private void updateUI() {
		personDaoData = getMyApplication().getUserView();
		// WeChat accounts use the stored head image URL as is; other accounts take the path of
		// their first file entry and prefix it with FileManager.getAppServerPath().
		if(personDaoData.getAccountType().equals("WECHAT_ACCOUNT_TYPE")){
			if (personDaoData.getWechatHeadImg() != null && !personDaoData.getWechatHeadImg().equals("")) {
				ImageLoader.getInstance().displayImage(
						personDaoData.getWechatHeadImg(), headiv, options);
			} else {
				// Sex 1 selects the boy default; any other value, including 0, gets the girl
				// default.
				if (personDaoData.getSex() == 1) {
					headiv.setImageResource(R.drawable.icon_default_head_boy);
				} else {
					headiv.setImageResource(R.drawable.icon_default_head_girl);
				}
			}
		}else{
			if (personDaoData.getFiles() != null && !personDaoData.getFiles().isEmpty() && personDaoData.getFiles().get(0).getFilePath()!=null && !personDaoData.getFiles().get(0).getFilePath().equals("")) {
				ImageLoader.getInstance().displayImage(
						FileManager.getAppServerPath()+personDaoData.getFiles().get(0).getFilePath(), headiv, options);
			} else {
				if (personDaoData.getSex() == 1) {
					headiv.setImageResource(R.drawable.icon_default_head_boy);
				} else {
					headiv.setImageResource(R.drawable.icon_default_head_girl);
				}
			}
		}
		if (personDaoData.getSex() == 1) {
			sexiv.setBackgroundResource(R.drawable.icon_btn_boy);
		} else {
			sexiv.setBackgroundResource(R.drawable.icon_btn_girl);
		}
		userNametv.setText(personDaoData.getNickname());
		// Appending an empty string turns the score into text, so it is not passed to the setText
		// overload that takes an int resource id.
		scoretv.setText(personDaoData.getScore() + "");
		signtv.setText(personDaoData.getSignature());
		leveltv.setText(personDaoData.getSportsTitle());
		// Unread counters are stored per user id; when no row exists, both badges keep the
		// visibility and text they already had.
		JPushNewMessageEntity jPushNewMessageEntity = dbHelper
				.getJPushNewMessageEntityByDB(personDaoData.getId());
		if (jPushNewMessageEntity != null) {
			int commentCount = jPushNewMessageEntity.getCommentCount();
			int praiseCount = jPushNewMessageEntity.getPraiseCount();
			// The publish badge shows comments and praises together, e.g. 2 comments and 3 praises
			// display as 5, and it is hidden only when neither count is above zero.
			if (commentCount > 0 || praiseCount > 0) {
				myPublishCounttv.setVisibility(View.VISIBLE);
				myPublishCounttv.setText((commentCount + praiseCount) + "");
			} else {
				myPublishCounttv.setVisibility(View.GONE);
			}
			int messageCount = jPushNewMessageEntity.getMessageCount();
			if (messageCount > 0) {
				messageCounttv.setVisibility(View.VISIBLE);
				messageCounttv.setText(messageCount + "");
			} else {
				messageCounttv.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onResume() {
		// updateUI runs on every resume and before super.onResume, so personDaoData is filled
		// before the user can tap a row.
		updateUI();
		super.onResume();
	}

	/**
	 * Shared handler for the eight rows bound in onCreateView; it picks the target screen by view
	 * id.
	 */
	private class ButtonClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.ll_tab_me_myinfo:
				Intent intent1 = new Intent(getActivity(),
						UserInfoNewActivity.class);
				intent1.putExtra("isHomeUser", true);
				startActivityForResult(intent1, 100);
				break;
			case R.id.ll_tab_me_dy:
				Intent myDynamicIntent = new Intent(getActivity(),
						MyPublishDynamicActivity.class);
				startActivity(myDynamicIntent);
				break;
			case R.id.ll_tab_me_daytarget:
				Intent intent_target = new Intent();
				intent_target.setClass(getActivity(), DayTargetActivity.class);
				startActivity(intent_target);
				break;
			case R.id.ll_tab_me_measurestep:
				Intent intent2 = new Intent();
				intent2.setClass(getActivity(), StrideCheckActivity.class);
				startActivity(intent2);
				break;
			case R.id.ll_tab_me_coach:
				// Cases are tried in order: status 1 opens the coach page only when the coach id
				// is non-zero; status 1 with id 0 falls through to the apply dialog, as does any
				// status other than 1, 2 or 3.
				if (personDaoData.getCoachID() != 0&&personDaoData.getCoachCheckStatus()==1) {
					Intent coachIntent = new Intent();
					coachIntent.setClass(getActivity(),
							CoachNewMainPageActivity.class);
					startActivity(coachIntent);
				}else if(personDaoData.getCoachCheckStatus()==2){
					ToastUtil.showToast(getActivity(), "教练申请审核中...");
				}else if(personDaoData.getCoachCheckStatus()==3){
					ToastUtil.showToast(getActivity(), "教练申请被拒绝");
				}  else {
					// The left button opens the coach application screen with request code 1; the
					// right button's handler does nothing.
					DialogUtils.showMenuDialog(getActivity(),
							true,
							"提示",
							"您还不是教练，先申请个吧~",
							"去申请",
							"取消", new DialogUtils.OnClickLeftListener() {
								@Override
								public void onClick() {
									Intent intent = new Intent(getActivity(),
											CoachApply1NewActivity.class);
									startActivityForResult(intent, 1);
								}
							}, new DialogUtils.OnClickRightListener() {
								@Override
								public void onClick() {
								}
							});
				}

				break;
			case R.id.user_drgee_tab_me:
				Intent webIntent = new Intent(getActivity(),
						WebViewActivity.class);
				// Sends the title currently on screen and builds the web path from the user id,
				// e.g. id 42 gives /diction/rankmap/42.
				webIntent.putExtra("level", leveltv.getText().toString());
				webIntent.putExtra("tag", 9);
				webIntent.putExtra("webPath", "/diction/rankmap/"
						+ personDaoData.getId());
				startActivity(webIntent);
				break;
			case R.id.ll_tab_me_settings:
				Intent settingsIntent = new Intent(getActivity(),
						SettingsActivity.class);
				startActivity(settingsIntent);
				break;
			case R.id.score_line_tab_me:
				Intent scoreIntent = new Intent(getActivity(),
						ScroreListActivity.class);
				startActivity(scoreIntent);
				break;
			}
		}
	}
}
