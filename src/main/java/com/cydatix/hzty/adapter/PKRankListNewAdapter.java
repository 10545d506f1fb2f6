/*
 * Shows PK ranking rows built on AbsBaseAdapter, which supplies the row view and the entity for
 * each position. Each row shows a one-based rank, the PK name, the member count and a running
 * total. The total is a distance in kilometres for jogging and riding, and a step count for
 * walking. Only the first row shows a header with the previous day's date, the day the statistics
 * cover. Rows whose status is QUIT show a join button that reports the row position to a listener
 * set from outside.
 */
package com.cydatix.hzty.adapter;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydatix.hzty.R;
import com.cydatix.hzty.activity.MotionAssistActivity;
import com.cydatix.hzty.entity.response.MyPkringEntity;
import com.cydatix.hzty.util.NumUtils;

import java.util.Calendar;
import java.util.List;

/**
 * 
 * PK排行榜list
 */
public class PKRankListNewAdapter extends
		AbsBaseAdapter<MyPkringEntity> {
	private int type;
	private InPKClickListener inPKClickListener;

	public PKRankListNewAdapter(Context context, List<MyPkringEntity> list,
			int type) {
		super(context, list, R.layout.list_item_pk_rank);
		this.type = type;
	}

	@Override
	protected View newView(View convertView, final MyPkringEntity t, final int position) {
		ViewHolder viewHodler = (ViewHolder) convertView.getTag();
		// With no holder in the tag, the views are looked up again on this bind.
		if (viewHodler == null) {
			viewHodler = new ViewHolder();
			viewHodler.pk_index = (TextView) convertView
					.findViewById(R.id.tv_rank_index);
			viewHodler.pk_name = (TextView) convertView
					.findViewById(R.id.pk_name);
			viewHodler.pk_person_num = (TextView) convertView
					.findViewById(R.id.pk_person_num);
			viewHodler.pk_distance = (TextView) convertView
					.findViewById(R.id.pk_distance);
			viewHodler.pk_type_tv = (TextView) convertView
					.findViewById(R.id.pk_pkrank_type_tv);
			viewHodler.pk_date_tv = (TextView) convertView
					.findViewById(R.id.tv_rank_date);
			viewHodler.pk_date_ll = (LinearLayout) convertView
					.findViewById(R.id.ll_rank_date);
			viewHodler.pk_in_tv = (TextView) convertView
					.findViewById(R.id.tv_pk_in);
		}
		// The date is one day back, found by subtracting 1000*60*60*24 = 86,400,000 ms, which fits
		// in an int. Calendar months are zero-based, hence the +1.
		if (position == 0) {
			viewHodler.pk_date_ll.setVisibility(View.VISIBLE);
			Calendar calendar = Calendar.getInstance();
			calendar.setTimeInMillis(System.currentTimeMillis() - 1000 * 60
					* 60 * 24);
			viewHodler.pk_date_tv.setText("数据统计取自"
					+ calendar.get(Calendar.YEAR) + "年"
					+ (calendar.get(Calendar.MONTH) + 1) + "月"
					+ calendar.get(Calendar.DAY_OF_MONTH) + "日");
		} else {
			viewHodler.pk_date_ll.setVisibility(View.GONE);
		}

		// Position 0 is shown as rank "1".
		viewHodler.pk_index.setText((position + 1) + "");
		viewHodler.pk_name.setText(t.getName());
		viewHodler.pk_person_num.setText(t.getMemberCount() + "人");

		// Jogging and riding divide the stored value by 1000 before formatting, so 2500 becomes
		// 2.5 km. Any other sport id leaves both text views as they were.
		if (t.getSportsId() == MotionAssistActivity.SPOTY_TYPE_JOGGING) {
			viewHodler.pk_distance.setText(NumUtils.formatDouble(t
					.getKilometre() / 1000.0) + "公里");
			viewHodler.pk_type_tv.setText("距离累计:");
		} else if (t.getSportsId() == MotionAssistActivity.SPOTY_TYPE_RIDE) {
			viewHodler.pk_distance.setText(NumUtils.formatDouble(t
					.getKilometre() / 1000.0) + "公里");
			viewHodler.pk_type_tv.setText("距离累计:");
		} else if (t.getSportsId() == MotionAssistActivity.SPOTY_TYPE_WALK) {
			viewHodler.pk_distance.setText(t.getStep() + "步");
			viewHodler.pk_type_tv.setText("步数累计:");
		}

		// The join button is shown only for status "QUIT". Its listener captures this row's
		// position and does nothing if no InPKClickListener is set when tapped.
		if (t.getStatus() != null
				&& t.getStatus().equals("QUIT")) {
			viewHodler.pk_in_tv.setVisibility(View.VISIBLE);
			viewHodler.pk_in_tv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (inPKClickListener != null) {
						inPKClickListener.inPK(position);
					}
				}
			});
		} else {
			viewHodler.pk_in_tv.setVisibility(View.GONE);
		}

		return convertView;
	}

	/**
	 * The listener is read when the button is clicked, not when the row is bound, so setting it
	 * later still takes effect on rows already shown.
	 */
	public void setInPKClickListener(InPKClickListener inPKClickListener) {
		this.inPKClickListener = inPKClickListener;
	}

	/**
	 * The callback receives the adapter position of the row whose join button was tapped.
	 */
	public interface InPKClickListener {
		// 参加pk
		void inPK(int position);
	}

	class ViewHolder {
		private TextView pk_index;
		private TextView pk_name;
		private TextView pk_person_num;
		private TextView pk_distance;
		private TextView pk_type_tv;
		private TextView pk_in_tv;
		private TextView pk_date_tv;
		private LinearLayout pk_date_ll;
	}
}
