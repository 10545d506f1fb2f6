/*
 * Loads one challenge by the id passed in the intent, fills the screen with its name, organizer,
 * mode, sport, dates, text, cover image, member avatars and signup count, and lets the user sign
 * up. Task 1 fetches the detail and hands it to setview. Task 2 signs up, then redraws the join
 * button, the avatars and the count from the reply. Both tasks store their reply in
 * responseEntity, which notifyTaskCompleted reads for the same id. The join button's label doubles
 * as its state: onClick starts a signup only when the label reads "我要报名".
 */
package com.cydatix.hzty.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydatix.hzty.R;
import com.cydatix.hzty.bitmapfun.ImageFetcher;
import com.cydatix.hzty.entity.request.CommonIDRequestEntity;
import com.cydatix.hzty.entity.response.IntercityChallengeDetailEntity;
import com.cydatix.hzty.entity.response.IntercityChallengeEntity;
import com.cydatix.hzty.entity.response.ResponseEntity;
import com.cydatix.hzty.util.FileManager;
import com.cydatix.hzty.util.SystemManager;
import com.cydatix.hzty.util.TimeUtils;
import com.cydatix.hzty.webapi.IntercityChallengeWebapi;

import java.lang.reflect.Field;

/**
 * 详情
 */
public class IntercityChallengeDetailActivity extends BaseActivity implements
		View.OnClickListener {
	// 标题
	private TextView title, model, type, begin_timer, end_timer, content, unti,
			add_preferen, tv_already_per;
	// 地图
	private ImageView mapImg;
	// 成员队列
	private LinearLayout memberLayout;
	// id
	private long id;
	// 返回数据
	private ResponseEntity responseEntity;
	// 加载网络图片
	private ImageFetcher mImageFetcher;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.intercitchallenge_detail);
		// id falls back to 0 when the extra is absent, and both tasks use it.
		id = getIntent().getLongExtra("id", 0);
		getTitleActionBar().setAppTitleLeftButton(R.drawable.icon_back,
				R.drawable.title_btn_selector, new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						IntercityChallengeDetailActivity.this.finish();
					}
				});
		
		// One fetcher loads both the cover image and every member avatar.
		mImageFetcher = new ImageFetcher(getApplicationContext(), null);
		
		memberLayout = (LinearLayout) findViewById(R.id.together_enter_num_layout_head);
		title = (TextView) findViewById(R.id.challenge_title);
		unti = (TextView) findViewById(R.id.challenge_unti);
		type = (TextView) findViewById(R.id.challenge_type);
		model = (TextView) findViewById(R.id.challenge_model);
		begin_timer = (TextView) findViewById(R.id.challenge_begintimer);
		end_timer = (TextView) findViewById(R.id.challenge_endtimer);
		content = (TextView) findViewById(R.id.challenge_content);
		mapImg = (ImageView) findViewById(R.id.challenge_map);
		// 加入
		add_preferen = (TextView) findViewById(R.id.add_preferen);
		add_preferen.setOnClickListener(this);
		tv_already_per = (TextView) findViewById(R.id.together_joinper_already);

		// Loading the detail is the only task started on entry. Signup waits for a button tap.
		startTask(1, R.string.loading);
	}

	@Override
	protected int runTask(int taskId) {
		int result = 1;
		IntercityChallengeWebapi webapi = new IntercityChallengeWebapi();
		// Both tasks share one request keyed by id. Only the webapi call differs.
		CommonIDRequestEntity requestEntity = new CommonIDRequestEntity(
				getApplicationContext(), id);
		if (taskId == 1) {
			responseEntity = webapi.view(requestEntity);// 详情
		} else if (taskId == 2) {
			responseEntity = webapi.signUp(requestEntity);// 报名
			result = 2;
		}

		else {
			result = super.runTask(taskId);
		}
		return result;
	}

	@Override
	protected void notifyTaskCompleted(int taskId) {
		super.notifyTaskCompleted(taskId);
		if (taskId == 1) {// 详情
			if (responseEntity.getSuccess()) {
				IntercityChallengeDetailEntity detailEntity = responseEntity
						.getData(IntercityChallengeDetailEntity.class);
				setview(detailEntity);
			} else {
				if (responseEntity.getReturnCode() == 2) {
					showDialogsForCompel(responseEntity.getData());
				} else if (responseEntity.getReturnCode() == 998) {
					reLogin();
				}
			}
		} else if (taskId == 2) {// 加入
			// On failure, return code 2 shows a dialog built from the reply data and 998 calls
			// reLogin, as in task 1.
			if (responseEntity.getSuccess()) {
				IntercityChallengeEntity intercityChallengeEntity = responseEntity
						.getData(IntercityChallengeEntity.class);
				// RESULT_OK is set on any successful signup, so the list screen reloads its first
				// tab when this screen closes.
				setResult(RESULT_OK);
				// 详情状态 1-未开始，2-进行中，3-已结束
				if (intercityChallengeEntity.getStatus() == 1) {
					add_preferen.setText("未开始");
					add_preferen.setBackgroundResource(R.color.tab_4);
				} else if (intercityChallengeEntity.getStatus() == 2) {
					// 判断 是否报名 、已报名人数=最大限额数 报名人数未满 ，显示 我要报名
					if (intercityChallengeEntity.isJoin()) {
						add_preferen.setText("已报名");
						add_preferen.setBackgroundResource(R.color.tab_4);
					} else if (intercityChallengeEntity.getMaxRegNumber() == intercityChallengeEntity
							.getRegNumber()) {
						// The quota counts as full only when the two counts are exactly equal. For
						// example, max 30 with 30 registered shows "名额已满", while 29 registered
						// falls through to "我要报名".
						add_preferen.setText("名额已满");
						add_preferen.setBackgroundResource(R.color.tab_4);

					} else {
						add_preferen.setText("我要报名");
						add_preferen.setBackgroundResource(R.color.common_radio_nomal);
					}
				} else if (intercityChallengeEntity.getStatus() == 3) {
					add_preferen.setText("已结束");
					add_preferen.setBackgroundResource(R.color.tab_4);
				}
				if (intercityChallengeEntity.getAddPerson() != null
						&& intercityChallengeEntity.getAddPerson().size() > 0) {
					// Avatars are cleared first, so the reply's roster replaces the ones setview
					// added instead of being appended. Null entries and entries without a headimg
					// are skipped.
					memberLayout.removeAllViews();
					for (int i = 0; i < intercityChallengeEntity.getAddPerson()
							.size(); i++) {
						if (intercityChallengeEntity.getAddPerson().get(i) != null
								&& intercityChallengeEntity.getAddPerson().get(i)
										.getHeadimg() != null) {
							addMember(intercityChallengeEntity.getAddPerson()
									.get(i).getHeadimg().getOrgUrl(), -1);
						}

					}
				}
				// The count is taken from the signup reply, not incremented locally.
				tv_already_per.setText(intercityChallengeEntity.getRegNumber()
						+ "");
			} else {
				if (responseEntity.getReturnCode() == 2) {
					showDialogsForCompel(responseEntity.getData());
				} else if (responseEntity.getReturnCode() == 998) {
					reLogin();
				}
			}

		}

	}

	/**
	 * Copies every detail field into the views, picks the join button's label and background from
	 * status, isJoin and the counts, attaches the sport icon, loads the first image and appends
	 * member avatars.
	 */
	public void setview(IntercityChallengeDetailEntity detailEntity) {
		title.setText(detailEntity.getChallengeName());
		unti.setText("主办单位：" + detailEntity.getOrganizers());
		// 1-线上 2-线下
		if (detailEntity.getChallengeModel() == 1) {
			// A model other than 1 or 2 leaves the text as the layout set it.
			model.setText("模式 : 线上");
		}
		if (detailEntity.getChallengeModel() == 2) {
			model.setText("模式 : 线下");
		}
		type.setText("类型：" + detailEntity.getSports().getName());
		begin_timer.setText("比赛时间：" + TimeUtils.getToday年月日(detailEntity.getGameTimeStart()));

		end_timer.setText("报名截止：" + TimeUtils.getToday年月日(detailEntity.getSignUpTimeEnd()));
		content.setText(detailEntity.getGameDetails());

		// 详情状态 1-未开始，2-进行中，3-已结束
		if (detailEntity.getStatus() == 1) {
			add_preferen.setText("未开始");
			add_preferen.setBackgroundResource(R.color.tab_4);
		} else if (detailEntity.getStatus() == 2) {
			// 判断 是否报名 、已报名人数=最大限额数 报名人数未满 ，显示 我要报名
			if (detailEntity.isJoin()) {
				add_preferen.setText("已报名");
				add_preferen.setBackgroundResource(R.color.tab_4);
			} else if (detailEntity.getMaxRegNumber() == detailEntity
					.getRegNumber()) {
				// Same status mapping as the signup branch in notifyTaskCompleted, so both paths
				// show the same label for the same data.
				add_preferen.setBackgroundResource(R.color.tab_4);
				add_preferen.setText("名额已满");

			} else {
				add_preferen.setText("我要报名");
				add_preferen.setBackgroundResource(R.color.common_radio_nomal);
			}
		} else if (detailEntity.getStatus() == 3) {
			add_preferen.setBackgroundResource(R.color.tab_4);
			add_preferen.setText("已结束");
		}
		// 按运动类型id查找对应的图标资源
		try {
			// The icon is looked up by name. For example, sport id 7 gives the static field
			// R.drawable.sporttype_7, which is read with get(null) and parsed into a resource id.
			Field field = R.drawable.class.getDeclaredField("sporttype_"
					+ detailEntity.getSports().getId());
			int x = Integer.parseInt(field.get(null).toString());
			Drawable img = getResources().getDrawable(x);
			// setCompoundDrawables draws with the drawable's own bounds, so without setBounds the
			// icon would have zero size.
			img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
			title.setCompoundDrawables(null, null, img, null);
		} catch (Exception e) {
			// Any failure, such as a sport id with no matching drawable, is only printed. The
			// title keeps no icon, and the image and member steps below still run.
			e.printStackTrace();

		}

		// 图片
		if (detailEntity.getImages() == null
				|| detailEntity.getImages().size() == 0) {
			// With no images, the empty URL leaves the placeholder showing.
			mImageFetcher.display("", mapImg, R.drawable.icon_default_head_girl);
		} else {
			// Only the first image is shown. Its URL is the server path followed by orgUrl.
			mImageFetcher.display(FileManager.getAppServerPath()
					+ detailEntity.getImages().get(0).getOrgUrl(),
					mapImg, R.drawable.icon_default_head_girl);
		}
		// 加入人员
		if (detailEntity.getAddPerson() != null
				&& detailEntity.getAddPerson().size() > 0) {

			// Avatars are appended without clearing memberLayout, and people without a headimg are
			// skipped.
			for (int i = 0; i < detailEntity.getAddPerson().size(); i++) {
				if (detailEntity.getAddPerson().get(i).getHeadimg() != null) {
					addMember(detailEntity.getAddPerson().get(i).getHeadimg()
							.getOrgUrl(), -1);
				}
			}
		}
		tv_already_per.setText(detailEntity.getRegNumber() + "");

	}

	// 加入成员
	private void addMember(String img, int index) {
		// Builds one avatar of dp2xp(40) on each side, with dp2xp(3) margin on all sides, and adds
		// it to memberLayout.
		ImageView im = new ImageView(this);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				SystemManager.getInstance(this).dp2xp(40), SystemManager
						.getInstance(this).dp2xp(40));
		// bottomMargin briefly holds the 3-unit value, then setMargins applies it to all four
		// sides.
		params.bottomMargin = SystemManager.getInstance(this).dp2xp(3);
		params.setMargins(params.bottomMargin, params.bottomMargin,
				params.bottomMargin, params.bottomMargin);
		im.setLayoutParams(params);
		im.setScaleType(ImageView.ScaleType.FIT_XY);
		// A null img still adds the view, just without loading an image into it.
		if (img != null) {
			mImageFetcher.display(FileManager.getAppServerPath() + img, im,
					R.drawable.icon_default_head_girl);
		}
		// An index of -1 appends. Any other index inserts at that position, and every call here
		// passes -1.
		if (index != -1) {
			memberLayout.addView(im, index);
		} else {
			memberLayout.addView(im);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		// 点击加入
		case R.id.add_preferen:
			// Other labels ("已报名", "名额已满", "未开始", "已结束") make the tap do nothing.
			if (add_preferen.getText().toString().equals("我要报名")) {
				startTask(2, R.string.loading);
			}
			break;
		default:
			break;
		}

	}

}
