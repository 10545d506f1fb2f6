/*
 * Binds relay ranking rows. Each RelayEntity supplies the creator's nickname as the title, the
 * creator's head image loaded through the inherited image fetcher, the relay distance with a km
 * suffix and a rank badge. The badge text is always the index padded with spaces; only its
 * background differs between index 0 and the rest.
 */
package com.cydatix.hzty.adapter;

import android.content.Context;
import android.view.View;
import android.widget.AbsListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cydatix.hzty.R;
import com.cydatix.hzty.entity.response.RelayEntity;
import com.cydatix.hzty.util.FileManager;
import com.cydatix.hzty.view.CircleImageView;

import java.util.List;

public class RankingListAdapter extends AbsBaseAdapter<RelayEntity> {

	public RankingListAdapter(Context context, List<RelayEntity> list,
			AbsListView absview
			) {
		super(context, list, R.layout.adapter_ranking, absview);
	}
	 public class ViewHolder {
		private TextView rankingNum;
		private CircleImageView rankingHead;
		private TextView rankingTitle;
		private TextView rankingDis;
		private RelativeLayout rankingline;
	}

	@Override
	protected View newView(View convertView, RelayEntity t, int position) {
		// The holder is created and tagged once per row view, and later binds reuse it.
		ViewHolder viewHolder = (ViewHolder) convertView.getTag();
		if (viewHolder == null) {
			viewHolder = new ViewHolder();
			viewHolder.rankingNum = (TextView) convertView.findViewById(R.id.ranking_num);
			viewHolder.rankingHead = (CircleImageView) convertView.findViewById(R.id.ranking_head);
			viewHolder.rankingTitle = (TextView) convertView.findViewById(R.id.ranking_title);
			viewHolder.rankingDis = (TextView) convertView.findViewById(R.id.ranking_dis);
			viewHolder.rankingline = (RelativeLayout) convertView.findViewById(R.id.rankingline);			
			convertView.setTag(viewHolder);
		}
		viewHolder.rankingTitle.setText(t.getRelayCreator().getNickname() + "的接力");
		// The URL is the server path joined with the creator's head image path, with the girl head
		// icon as the placeholder.
		mImageFetcher.display(FileManager.getAppServerPath() + t.getRelayCreator().getHeadimg().getOrgUrl(), viewHolder.rankingHead, R.drawable.icon_default_head_girl);

		viewHolder.rankingDis.setText(t.getRelayDistince()+"km");
		// Index 0 gets the state corner background and any other index gets the ranking corner
		// background, so an index of 3 shows " 3 " in the ranking style.
		if (t.getIndex() != 0) {
			viewHolder.rankingNum.setText(" "+ t.getIndex() + " ");
			viewHolder.rankingNum.setBackgroundResource(R.drawable.boder_ranking_corner);
		} else {
			viewHolder.rankingNum.setText(" "+ t.getIndex() + " ");
			viewHolder.rankingNum.setBackgroundResource(R.drawable.boder_state_corner);
		}
		return convertView;
	}

}
