/*
 * Binds the legs of a relay as list rows. Position 0 is shown as the starting leg, and later
 * positions show their position as the leg number. Each row also shows the distance, the start
 * time, the creator's nickname, the first content image, the creator's head and the praise and
 * comment counters. The praise and comment views share the listener given to the constructor and
 * carry the row's entity in their tag.
 */
package com.cydatix.hzty.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydatix.hzty.R;
import com.cydatix.hzty.entity.response.RelayDetailEntity;
import com.cydatix.hzty.util.FileManager;
import com.cydatix.hzty.util.TimeUtils;
import com.cydatix.hzty.view.CircleImageView;

public class RelayListAdapter extends AbsBaseAdapter<RelayDetailEntity> {
	private View.OnClickListener onclick;
	/**
	 * Used to load the praise drawables in newView.
	 */
	Context mContext;

	public RelayListAdapter(Context context, View.OnClickListener onlick,
   			AbsListView absListview
			) {
		super(context, null, R.layout.list_item_relay_list, absListview);
		onclick = onlick;
		mContext = context;
	}

	public class Viewholder {
		private TextView relayfirst;
		/**
		 * The state view's text as it was in the layout. It is saved when the holder is made so
		 * that non-first rows can restore it after row 0 replaced it.
		 */
		private CharSequence relaystateText;
	    private TextView relayNum;//如果是正常接力，那么就显示接力的名次
	    private TextView relaystate;
	    private TextView relayDis;//接力的距离
	    private CircleImageView headImg;//接力的头像
	    private TextView releaseDate;//接力的时间
	    private TextView relayTitle;//接力的标题
	    private ImageView contentImg;//接力的内容的图片
		private TextView dynamic_prise;
		private TextView dynamic_comment;
	}

	@Override
	protected View newView(View convertView,RelayDetailEntity t, int position) {
		Viewholder viewholder = (Viewholder) convertView.getTag();
		if (viewholder == null) {
			viewholder = new Viewholder();
			viewholder.relayfirst = (TextView) convertView.findViewById(R.id.di);
			viewholder.relayNum = (TextView) convertView.findViewById(R.id.relay_num);
			viewholder.relaystate = (TextView) convertView.findViewById(R.id.duan);
			viewholder.relaystateText = viewholder.relaystate.getText();
			viewholder.relayDis = (TextView) convertView.findViewById(R.id.relay_dis);
			viewholder.headImg = (CircleImageView) convertView.findViewById(R.id.img_pic);
			viewholder.releaseDate = (TextView) convertView.findViewById(R.id.tv_time);
			viewholder.relayTitle = (TextView) convertView.findViewById(R.id.relay_title);
			viewholder.contentImg = (ImageView) convertView.findViewById(R.id.relay_bg);
			viewholder.dynamic_prise = (TextView) convertView.findViewById(R.id.dynamic_prise);
			viewholder.dynamic_comment = (TextView) convertView.findViewById(R.id.dynamic_comment);
			convertView.setTag(viewholder);
		} 
		// Rows are recycled, so both branches set the rank views' visibility and the state text.
		// Position 3 shows "3" with the saved state text.
		if (position == 0) {
			viewholder.relayfirst.setVisibility(View.GONE);
			viewholder.relayNum.setVisibility(View.GONE);
			viewholder.relaystate.setText("首发");
		}else{
			viewholder.relayfirst.setVisibility(View.VISIBLE);
			viewholder.relayNum.setVisibility(View.VISIBLE);
			viewholder.relaystate.setText(viewholder.relaystateText);
			viewholder.relayNum.setText(position + "");
		}
		// The cast truncates, so a distance of 3.9 shows as 3.
		viewholder.relayDis.setText((int) t.getDistince() + "");
		viewholder.releaseDate.setText(TimeUtils.getToTime(t.getRelayStartTime()));
		if (t.getRelayCreator() != null) 
			viewholder.relayTitle.setText(t.getRelayCreator().getNickname() + "接力");
		// Only the first image of the list is shown. With no images the view is cleared, so a
		// recycled row drops its old picture.
		if (t.getImageList() != null && t.getImageList().size() != 0) 
			mImageFetcher.display(FileManager.getAppServerPath() + t.getImageList().get(0).getOrgUrl(), viewholder.contentImg, R.drawable.icon_default_head_girl);
		else
			viewholder.contentImg.setImageDrawable(null);
		if (t.getRelayCreator() != null)
			mImageFetcher.display(FileManager.getAppServerPath() + t.getRelayCreator().getHeadimg().getOrgUrl(), viewholder.headImg, R.drawable.icon_default_head_girl);

        // Already-praised entries get the selected praise icon, and others get the praise
        // selector.
        if (t.isPraise()) {
            Drawable drawable = mContext.getResources().getDrawable(R.drawable.icon_prise_s);
			/// 这一步必须要做,否则不会显示.
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),drawable.getMinimumHeight());
			viewholder.dynamic_prise.setCompoundDrawables(drawable, null, null,null);
		} else {
            Drawable drawable = mContext.getResources().getDrawable(R.drawable.btn_praise_selector);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),drawable.getMinimumHeight());
			viewholder.dynamic_prise.setCompoundDrawables(drawable, null, null,null);
		}
        // The praise listener is attached only for entries not yet praised, while the comment
        // listener is attached for every row.
        if (!t.isPraise()) viewholder.dynamic_prise.setOnClickListener(onclick);
		viewholder.dynamic_prise.setText(t.getPraiseCount() + "");
	    viewholder.dynamic_comment.setText(t.getCommentCount() + "");
		viewholder.dynamic_comment.setOnClickListener(onclick);
        // The tags let the shared listener find the entity of the clicked row.
        viewholder.dynamic_prise.setTag(t);
        viewholder.dynamic_comment.setTag(t);
		return convertView;
	}

}
