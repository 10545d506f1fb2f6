/*
 * Shows the friend ranking for the sport whose type comes in the "sportType" intent extra, and
 * opens the weekly or monthly ranking from two buttons. onCreate binds the views and starts task
 * 1. runTask asks SportAssistantWebApi for the ranking and keeps the reply in responseEntity,
 * which notifyTaskCompleted then reads. On success, notifyTaskCompleted builds the inner adapter,
 * whose score column depends on isWalk, and fills it with the reply's list. On failure, it shows a
 * dialog or asks for a new login, depending on the return code.
 */
package com.cydatix.hzty.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cydatix.hzty.R;
import com.cydatix.hzty.adapter.AbsBaseAdapter;
import com.cydatix.hzty.bitmapfun.ImageFetcher;
import com.cydatix.hzty.entity.request.RankingRequestEntity;
import com.cydatix.hzty.entity.response.ResponseEntity;
import com.cydatix.hzty.entity.response.SportAssistantRankingEntity;
import com.cydatix.hzty.util.DpUtil;
import com.cydatix.hzty.util.FileManager;
import com.cydatix.hzty.util.SystemManager;
import com.cydatix.hzty.webapi.SportAssistantWebApi;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class FriendRankListActivity extends BaseActivity implements
		View.OnClickListener {

	private FriendRankListAdapter friendRankListAdapter;
	private ListView listView1;
	private TextView btn_week;
	private TextView btn_month;
	private ResponseEntity responseEntity;
	private List<SportAssistantRankingEntity> rankingList;
	/**
	 * Set only in onCreate, from the extra, and passed to the adapter to pick how scores are
	 * shown.
	 */
	public boolean isWalk;
	private LinearLayout rank_bot;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_friendranklist);

		getTitleActionBar().setAppTitleLeftButton(R.drawable.icon_back,
				R.drawable.title_btn_selector, new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						finish();
					}
				});
		getTitleActionBar().setAppTopTitle("排行榜");

		// A missing extra gives -1; the same read is repeated in runTask and onClick instead of
		// keeping this value.
		int sportType = getIntent().getIntExtra("sportType", -1);
		// 运动类型 3 为走路
		if (sportType == MotionAssistActivity.SPOTY_TYPE_WALK) {
			isWalk = true;
		}
		listView1 = (ListView) this.findViewById(R.id.listview_ranking_list);
		btn_week = (TextView) this.findViewById(R.id.btn_rank_week);
		btn_month = (TextView) this.findViewById(R.id.btn_rank_month);
		rank_bot = (LinearLayout) findViewById(R.id.rank_bot);
		// The bottom bar of the shared layout is not used on this screen.
		rank_bot.setVisibility(View.GONE);
		btn_week.setOnClickListener(this);
		btn_month.setOnClickListener(this);
		// The adapter field is still null at this point; the list gets a real adapter only after
		// task 1 succeeds.
		listView1.setAdapter(friendRankListAdapter);

		// Id 1 is the id notifyTaskCompleted checks before it touches responseEntity.
		this.startTask(1, R.string.loading);

	}

	@Override
	protected int runTask(int taskId) {
		SportAssistantWebApi sportAssistantWebApi = new SportAssistantWebApi();
		RankingRequestEntity rankingRequestEntity = new RankingRequestEntity(
				this.getApplicationContext());
		rankingRequestEntity.setSportTypeId(this.getIntent().getIntExtra(
				"sportType", -1));
		// The reply goes into a field because notifyTaskCompleted reads it later; the return value
		// comes from the base class unchanged.
		responseEntity = sportAssistantWebApi.ranking(rankingRequestEntity);
		return super.runTask(taskId);
	}

	@Override
	protected void notifyTaskCompleted(int taskId) {

		super.notifyTaskCompleted(taskId);

		if (taskId == 1) {

			if (responseEntity.getSuccess()) {

				rankingList = new ArrayList<SportAssistantRankingEntity>();

				if (isWalk) {
					// A new adapter is made on each successful load, starting with no data; the
					// list is filled by updateALLData below.
					friendRankListAdapter = new FriendRankListAdapter(this,
							null, listView1,true); // 运动和走路的排行榜分数显示不同。
				} else {
					friendRankListAdapter = new FriendRankListAdapter(this,
							null, listView1,false);
				}
				listView1.setAdapter(friendRankListAdapter);

				rankingList = this.responseEntity
						.getArrayData(SportAssistantRankingEntity.class);

				this.friendRankListAdapter.updateALLData(rankingList);
			} else {
				// Only codes 2 and 998 get handling; any other failure code leaves the list as it
				// was.
				if (this.responseEntity.getReturnCode() == 2) {
					showDialogsForCompel(this.responseEntity.getData());
				} else if (this.responseEntity.getReturnCode() == 998) {

					reLogin();

				}

			}
			// Checked whether or not the call succeeded; only this exact message shows the
			// no-ranking view.
			if (this.responseEntity.getMsg().equals("数据为空")) {
				findViewById(R.id.no_rank).setVisibility(View.VISIBLE);
			}

		}

	}

	@Override
	public void onClick(View v) {

		// Both buttons open the same screen with the same sport type and differ only in the extra
		// key; the target checks only that the key is present, so the true value does not matter.
		Intent intent = new Intent(this, FriendRankListForWeekAndMonthActivity.class);
		intent.putExtra("sportType", getIntent().getIntExtra("sportType", -1));
		
		switch (v.getId()) {
		
		case R.id.btn_rank_week:
			
			intent.putExtra("week", true);
			startActivity(intent);
			
			break;
		case R.id.btn_rank_month:
			
			intent.putExtra("month", true);
			startActivity(intent);
			
			break;
		default:
			break;
		}
		

	}
	/*
	 * 排行榜---
	 */
	public class FriendRankListAdapter extends
			AbsBaseAdapter<SportAssistantRankingEntity> {

		/**
		 * Shadows the activity's field and is fixed for the life of the adapter.
		 */
		private boolean isWalk;//标识走路或运动，用以区分排行榜分数的显示.
		private DisplayImageOptions options;
		
		protected FriendRankListAdapter(Context context,
				List<SportAssistantRankingEntity> data, AbsListView mlistView,boolean isWalk) {
			super(context, data, R.layout.list_item_friend_rank, mlistView);
			this.isWalk =isWalk;
			// The girl default head is shown while loading, for an empty URI and on failure;
			// images are cached in memory and on disk.
			options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.icon_default_head_girl)
					.showImageForEmptyUri(R.drawable.icon_default_head_girl)
					.showImageOnFail(R.drawable.icon_default_head_girl)
					.cacheInMemory(true)
					.cacheOnDisk(true)
					.considerExifParams(true)
					.build();
		}

		@Override
		protected View newView(View view, SportAssistantRankingEntity t,
				int position) {
			// A holder stored in the tag is reused; otherwise the views are looked up and the
			// column widths are set from the screen width.
			ViewHolder viewHodler = (ViewHolder) view.getTag();
			if (viewHodler == null) {
				viewHodler = new ViewHolder();

				viewHodler.rank_num = (TextView) view
						.findViewById(R.id.rank_num);// 第几名
				viewHodler.user_name = (TextView) view
						.findViewById(R.id.user_name);// 名字
				viewHodler.user_score = (TextView) view
						.findViewById(R.id.user_score);// 得分
				viewHodler.user_head = (ImageView) view
						.findViewById(R.id.user_head);// 用户头像
				
				//按屏幕宽度设置各列的宽度
				LinearLayout.LayoutParams param1 = new LinearLayout.LayoutParams(SystemManager
						.getInstance(getApplicationContext()).getScreenWidth() / 6,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				// On a 1080 px wide screen, rank and head get 180 px each and name and score 360
				// px each, which adds up to the full 1080 px.
				LinearLayout.LayoutParams param2 = new LinearLayout.LayoutParams(SystemManager
						.getInstance(getApplicationContext()).getScreenWidth() / 3,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				
				viewHodler.rank_num.setLayoutParams(param1);
				viewHodler.user_name.setLayoutParams(param2);
				viewHodler.user_score.setLayoutParams(param2);
				viewHodler.user_head.setLayoutParams(param1);
				
			}
			viewHodler.user_name.setText(t
					.getPerson().getNickname());
			// 头像
			mImageFetcher = new ImageFetcher(
					FriendRankListActivity.this
							.getApplicationContext(), null);
			// Runs on every bind and replaces the head width set above with a 50 dp square.
			LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(DpUtil.dip2px(
					FriendRankListActivity.this.getApplicationContext(), 50.0F),
					DpUtil.dip2px(FriendRankListActivity.this.getApplicationContext(), 50.0F));
			viewHodler.user_head.setLayoutParams(param);
			viewHodler.user_head.setScaleType(ImageView.ScaleType.FIT_XY);
			// A remote image is loaded only when the head image exists and its URL is non-empty;
			// the full URL is the server base path followed by that relative URL.
			if (t.getPerson().getHeadimg() != null
					&& !TextUtils.isEmpty(t.getPerson().getHeadimg()
							.getOrgUrl())) {

				String head = FileManager.getAppServerPath()
						+ t.getPerson()
								.getHeadimg().getOrgUrl();
				ImageLoader imageLoader = ImageLoader.getInstance();
				imageLoader.displayImage(head, viewHodler.user_head,options);
			} else {
				// Sex 1 gets the boy default head, and any other value gets the girl one.
				if (t.getPerson().getSex() == 1) {
					viewHodler.user_head
							.setImageResource(R.drawable.icon_default_head_boy);

				} else {
					viewHodler.user_head
							.setImageResource(R.drawable.icon_default_head_girl);
				}
			}

			viewHodler.rank_num.setText(t.getRanking() + "");
			if (this.isWalk) {
				viewHodler.user_score.setText(t.getResults() + "");
			} else {
				// The distance is divided by 1000 and always shown with two decimals, for example
				// 5230 becomes "5.23" and 800 becomes "0.80".
				double dis = t.getResultsDistance() / 1000.0;
				viewHodler.user_score.setText(new DecimalFormat("######0.00")
						.format(dis) + "");
			}

			return view;
		}

		class ViewHolder {
			private TextView rank_num;
			private TextView user_name;
			private TextView user_score;
			private ImageView user_head;

		}

	}

}
