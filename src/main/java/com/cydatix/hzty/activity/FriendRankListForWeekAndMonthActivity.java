/*
 * Shows the friend ranking for the last week or month, chosen by whether the intent carries a
 * "week" or "month" extra, for the sport type in the "sportType" extra. onCreate sets the title
 * and starts task 1. runTask builds the date range, calls SportAssistantWebApi and stores the
 * reply in responseEntity for notifyTaskCompleted, which fills the inner adapter. Unlike the daily
 * list, it never shows the no-ranking view.
 */
package com.cydatix.hzty.activity;

import android.content.Context;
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
import com.cydatix.hzty.util.FileManager;
import com.cydatix.hzty.webapi.SportAssistantWebApi;

import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.List;

public class FriendRankListForWeekAndMonthActivity extends BaseActivity{
	private FriendRankListAdapter friendRankListAdapter;
	private ListView listView1;
	private ResponseEntity responseEntity;
	private List<SportAssistantRankingEntity> rankingList;
	private LinearLayout rankbot;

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
		listView1 = (ListView) findViewById(R.id.listview_ranking_list);
		// The adapter is still null here; it is replaced once task 1 succeeds.
		listView1.setAdapter(friendRankListAdapter);
		
		rankbot = (LinearLayout) findViewById(R.id.rank_bot);
		rankbot.setVisibility(View.GONE);
		
		// Only the presence of the key is checked; with neither key, this code sets no title.
		if (this.getIntent().hasExtra("week")) {
			
			this.getTitleActionBar()
			.setAppTopTitle("周排行榜");
		}else if (this.getIntent().hasExtra("month")) {
			
			this.getTitleActionBar()
			.setAppTopTitle("月排行榜");
		}
		this.startTask(1, R.string.loading);

	}

	/**
	 * Asks the ranking of the sport in the "sportType" extra over the last 7 days (week) or the
	 * last 30 days (month), today included.
	 */
	@Override
	protected int runTask(int taskId) {
		RankingRequestEntity rankingRequestEntity = new RankingRequestEntity(getApplicationContext());
		rankingRequestEntity.setSportTypeId(getIntent().getIntExtra("sportType", -1));
		Calendar calendar = Calendar.getInstance();
		// The end of the range is now, and the start keeps the same time of day rather than
		// midnight.
		rankingRequestEntity.setOverDate(calendar.getTimeInMillis());
		// Any intent without "week" gets the 30-day range. For example, on the 20th, a week starts
		// on the 14th; on the 3rd, it falls back across the month boundary.
		calendar.add(Calendar.DAY_OF_MONTH, getIntent().hasExtra("week") ? -6 : -29);
		rankingRequestEntity.setCurrentDate(calendar.getTimeInMillis());
		responseEntity = new SportAssistantWebApi().ranking(rankingRequestEntity);
		return super.runTask(taskId);
	}

	/**
	 * A successful task 1 lists the ranking. On failure, return code 2 shows a dialog with the
	 * reply data, 998 triggers re-login, and any other code is ignored.
	 */
	@Override
	protected void notifyTaskCompleted(int taskId) {

		super.notifyTaskCompleted(taskId);

		if (taskId == 1) {

			if (responseEntity.getSuccess()) {
				// A new adapter is made on each success with no data and then filled by
				// updateALLData.
				friendRankListAdapter = new FriendRankListAdapter(this, null, listView1);
				listView1.setAdapter(friendRankListAdapter);
				rankingList = responseEntity.getArrayData(SportAssistantRankingEntity.class);
				friendRankListAdapter.updateALLData(rankingList);
			} else {

				if (this.responseEntity.getReturnCode() == 2) {
					showDialogsForCompel(this.responseEntity.getData());
				} else if (this.responseEntity.getReturnCode() == 998) {

					reLogin();

				}

			}

		}

	}

	/*
	 * 排行榜---
	 */
	public class FriendRankListAdapter extends
			AbsBaseAdapter<SportAssistantRankingEntity> {
		protected FriendRankListAdapter(Context context,
				List<SportAssistantRankingEntity> data, AbsListView mlistView) {
			super(context, data, R.layout.list_item_friend_rank, mlistView);
		}

		@Override
		protected View newView(View view, SportAssistantRankingEntity t,
				int position) {
			// A holder stored in the tag skips the lookups; column widths are left as the layout
			// defines them.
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
			}
			viewHodler.user_name.setText(t
					.getPerson().getNickname());
			// 头像
			mImageFetcher = new ImageFetcher(
					FriendRankListForWeekAndMonthActivity.this
							.getApplicationContext(), null);
			// When the head URL is present, ImageFetcher loads it with the girl head as the
			// default image; otherwise a default head is chosen by sex, with 1 giving the boy
			// head.
			if (t.getPerson().getHeadimg() != null
					&& !TextUtils.isEmpty(t.getPerson().getHeadimg()
							.getOrgUrl())) {

				mImageFetcher.display(FileManager.getAppServerPath()
						+ t.getPerson()
								.getHeadimg().getOrgUrl(), viewHodler.user_head,
						R.drawable.icon_default_head_girl);
			} else {
				if (t.getPerson().getSex() == 1) {
					viewHodler.user_head
							.setImageResource(R.drawable.icon_default_head_boy);

				} else {
					viewHodler.user_head
							.setImageResource(R.drawable.icon_default_head_girl);
				}
			}
			
			viewHodler.rank_num.setText(t.getRanking()+"");
			// Walking shows the steps as received, the other sports the distance in km, as the
			// daily list does.
			viewHodler.user_score.setText(getIntent().getIntExtra("sportType", -1) == MotionAssistActivity.SPOTY_TYPE_WALK ? t.getResults() + ""
					: new DecimalFormat("######0.00").format(t.getResultsDistance() / 1000.0));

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
