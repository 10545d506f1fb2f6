/*
 * Ranks PK groups in list_item_pk_rank rows by list position, with a one-time header on the first
 * row giving the date the statistics are taken from. The type passed at construction picks what
 * the total column shows. Jogging and riding show accumulated distance in kilometres, and walking
 * shows accumulated steps. Position 0 is ranked 1, so the list must already be in rank order.
 */
package com.cydatix.hzty.adapter;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydatix.hzty.R;
import com.cydatix.hzty.activity.MotionAssistActivity;
import com.cydatix.hzty.entity.response.PkringRanking3Entity;
import com.cydatix.hzty.util.NumUtils;

import java.util.Calendar;
import java.util.List;

/**
 * 
 * 运动群组列表数据
 * 
 */
public class PKRankListAdapter extends AbsBaseAdapter<PkringRanking3Entity> {
	/**
	 * Compared against the MotionAssistActivity sport constants; any other value leaves the total
	 * and its label as the layout or a recycled row last set them.
	 */
	private int type;

	public PKRankListAdapter(Context context, List<PkringRanking3Entity> list, int type) {
		super(context, list, R.layout.list_item_pk_rank);
		this.type = type;
	}

	@Override
	protected View newView(View convertView, PkringRanking3Entity t, int position) {
		ViewHolder viewHodler = (ViewHolder) convertView.getTag();
		if (viewHodler == null) {
			viewHodler = new ViewHolder();
			viewHodler.pk_index = (TextView) convertView.findViewById(R.id.tv_rank_index);
			viewHodler.pk_name = (TextView) convertView.findViewById(R.id.pk_name);
			viewHodler.pk_person_num = (TextView) convertView.findViewById(R.id.pk_person_num);
			viewHodler.pk_distance = (TextView) convertView.findViewById(R.id.pk_distance);
			viewHodler.pk_type_tv = (TextView) convertView.findViewById(R.id.pk_pkrank_type_tv);
			viewHodler.pk_date_tv = (TextView) convertView.findViewById(R.id.tv_rank_date);
			viewHodler.pk_date_ll = (LinearLayout) convertView.findViewById(R.id.ll_rank_date);
		}
		// Only the first row shows the date header; every other row hides it, so a recycled first
		// row loses it again.
		if (position == 0) {
			viewHodler.pk_date_ll.setVisibility(View.VISIBLE);
			Calendar calendar = Calendar.getInstance();
			// Goes back 24 × 60 × 60 × 1000 = 86,400,000 ms, so on the first of a month the header
			// names the last day of the previous month.
			calendar.setTimeInMillis(System.currentTimeMillis() - 24*60*60*1000);
			viewHodler.pk_date_tv.setText("数据统计取自" + calendar.get(Calendar.YEAR) + "年"
					+ (calendar.get(Calendar.MONTH) + 1) + "月" + calendar.get(Calendar.DATE) + "日");
		} else {
			viewHodler.pk_date_ll.setVisibility(View.GONE);
		}
		// The rank is position + 1, so the third row shows "3".
		viewHodler.pk_index.setText((position + 1) + "");
		viewHodler.pk_name.setText((t.getPkringName()));
		viewHodler.pk_person_num.setText(t.getMemberCount() + "人");
		if (type == MotionAssistActivity.SPOTY_TYPE_JOGGING) {
			// getKilometre is divided by 1000, so it holds metres: 5230 becomes 5.23 before
			// NumUtils formats it.
			viewHodler.pk_distance.setText(NumUtils.formatDouble(t.getKilometre() / 1000.0) + "公里");
			viewHodler.pk_type_tv.setText("距离累计:");
		} else if (type == MotionAssistActivity.SPOTY_TYPE_RIDE) {
			viewHodler.pk_distance.setText(NumUtils.formatDouble(t.getKilometre() / 1000.0) + "公里");
			viewHodler.pk_type_tv.setText("距离累计:");
		} else if (type == MotionAssistActivity.SPOTY_TYPE_WALK) {
			// Walking shows the raw step count with "步" and a steps label instead of a distance.
			viewHodler.pk_distance.setText(t.getStep() + "步");
			viewHodler.pk_type_tv.setText("步数累计:");
		}

		return convertView;
	}

	class ViewHolder {
		private TextView pk_index;
		private TextView pk_name;
		private TextView pk_person_num;
		private TextView pk_distance;
		private TextView pk_type_tv;
		private TextView pk_date_tv;
		private LinearLayout pk_date_ll;

	}

}
