/*
 * Lists score-flow entries as rows of a running number, a description and the score, with the
 * holder cached in each row's tag.
 */
package com.cydatix.hzty.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.cydatix.hzty.R;
import com.cydatix.hzty.entity.response.ScoreFlowEntity;

import java.util.List;

public class ScoreAdapter extends AbsBaseAdapter<ScoreFlowEntity> {

	public ScoreAdapter(Context mContext, List<ScoreFlowEntity> mDataList) {
		super(mContext, mDataList, R.layout.list_item_srore);
	}

	 public class ViewHolder {
	        private TextView score_num,score_name,score_score;
	    }

	@Override
	protected View newView(View convertView, ScoreFlowEntity t, int position) {
		 ViewHolder viewHolder = (ViewHolder) convertView.getTag();
	        if (viewHolder == null) {
	            viewHolder = new ViewHolder();
	            viewHolder.score_num = (TextView) convertView.findViewById(R.id.score_num);
	            viewHolder.score_name = (TextView) convertView.findViewById(R.id.score_name);
	            viewHolder.score_score = (TextView) convertView.findViewById(R.id.score_score);
	            convertView.setTag(viewHolder);
	        }
	        // Java evaluates position+1 before the string join, so position 0 shows "1", not "01".
	        viewHolder.score_num.setText(position+1+"");
	        viewHolder.score_name.setText(t.getDescription());
	        // The score is turned into text by joining it with an empty string.
	        viewHolder.score_score.setText(t.getScore()+"");

        return convertView;
	}

}
