/*
 * Binds IntercityChallengeEntity rows into a challenge list, filling title, sport name and icon,
 * distance, registration count, sign-up deadline and background image. The action button is set
 * according to challenge status. The constructor's listener is attached only to a button that
 * allows sign-up, and that button's tag holds the challenge for the listener to read. The other
 * status branches detach the listener, which matters because rows are recycled.
 */
package com.cydatix.hzty.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydatix.hzty.R;
import com.cydatix.hzty.entity.response.IntercityChallengeEntity;
import com.cydatix.hzty.util.FileManager;
import com.cydatix.hzty.util.TimeUtils;

public class IntercityChallengeAdapter extends AbsBaseAdapter<IntercityChallengeEntity> {

	View.OnClickListener onClick;
	private Context context;

	public IntercityChallengeAdapter(Context context, View.OnClickListener onClick, AbsListView absList) {
		super(context, null, R.layout.intercitychallenge_adapter, absList);
		this.onClick = onClick;
		this.context = context;
	}
	
	@Override
	protected View newView(View convertView, final IntercityChallengeEntity t, final int position) {
		
		ViewHolder viewHolder = (ViewHolder) convertView.getTag();
		
		if (viewHolder == null) {
			viewHolder = new ViewHolder();
			viewHolder.challenge_end = (TextView) convertView.findViewById(R.id.challenge_end);
			viewHolder.challenge_dis = (TextView) convertView.findViewById(R.id.challenge_dis);
			viewHolder.challenge_sporttype = (TextView) convertView.findViewById(R.id.challenge_sporttype);
			viewHolder.challenge_num = (TextView) convertView.findViewById(R.id.challenge_num);
			viewHolder.challenge_btn = (TextView) convertView.findViewById(R.id.challenge_btn);
			viewHolder.challenge_title = (TextView) convertView.findViewById(R.id.challenge_title);
			viewHolder.city_bg = (ImageView) convertView.findViewById(R.id.city_bg);
			convertView.setTag(viewHolder);
		}
		viewHolder.challenge_title.setText(t.getChallengeName());
		
		// A null sports object clears the text, so a recycled row does not keep an old sport name.
		if(t.getSports()!=null){
			viewHolder.challenge_sporttype.setText(t.getSports().getName());
		}else{
			viewHolder.challenge_sporttype.setText("");
		}
		// look up the sport's icon by resource name
		try {
			Integer id;
			// Looks up the drawable id by reflection on the R.drawable field named
			// "citychallenge_" plus the sport id. Any failure, including a null sport or a missing
			// field, is printed and the row's icon is cleared.
			id = Integer.parseInt(R.drawable.class.getDeclaredField("citychallenge_"+t.getSports().getId()).get(null).toString());
			Drawable img =  context.getResources().getDrawable(id);
			img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
			viewHolder.challenge_sporttype.setCompoundDrawables(img , null, null, null);
		} catch (Exception e1) {
			e1.printStackTrace();
			viewHolder.challenge_sporttype.setCompoundDrawables(null, null, null, null);
		}
		// The distance gets a km suffix. The registration count is concatenated with an empty
		// string so setText receives text.
		viewHolder.challenge_dis.setText(t.getMovingDistance()+" km");
		viewHolder.challenge_num.setText(t.getRegNumber()+"");
		TimeUtils.verifyTheDate(t.getSignUpTimeEnd());
		// The sign-up end is formatted for display by TimeUtils.getHoursminutes.
		viewHolder.challenge_end.setText(TimeUtils.getHoursminutes(t.getSignUpTimeEnd()));
		// Status 1 is labelled not started, 2 is open and 3 is ended. Each of these branches sets
		// the label, style and listener. Any other status leaves the button as the recycled row
		// had it.
		if(t.getStatus()==1){
			viewHolder.challenge_btn.setText(" 未开始 ");
			viewHolder.challenge_btn.setOnClickListener(null);
			viewHolder.challenge_btn.setBackgroundResource(R.drawable.btn_somebody_selector);
		}else if(t.getStatus()==2){
			
			// While open, a joined user sees a passive "registered" label. A challenge whose
			// registration count equals its maximum shows "full". Only otherwise does the button
			// get the sign-up style, the listener and the tag.
			if (t.isJoin()){
				viewHolder.challenge_btn.setText(" 已报名 ");
				viewHolder.challenge_btn.setOnClickListener(null);
				viewHolder.challenge_btn.setBackgroundResource(R.drawable.btn_somebody_selector);
				viewHolder.challenge_btn.setTag(t);
			}else{
				if(t.getMaxRegNumber()==t.getRegNumber()){
					viewHolder.challenge_btn.setText("名额已满");
					viewHolder.challenge_btn.setBackgroundResource(R.drawable.btn_somebody_selector);
					viewHolder.challenge_btn.setOnClickListener(null);
				}else{
					viewHolder.challenge_btn.setText("我要报名");
					viewHolder.challenge_btn.setBackgroundResource(R.drawable.btn_roll_call_selector);
					viewHolder.challenge_btn.setOnClickListener(onClick);
					viewHolder.challenge_btn.setTag(t);
				}
			}
			
			
		}else if(t.getStatus()==3){
			viewHolder.challenge_btn.setOnClickListener(null);
			viewHolder.challenge_btn.setText(" 已结束 ");
			viewHolder.challenge_btn.setBackgroundResource(R.drawable.btn_somebody_selector);
		}
		
		// Only the first image of the list is used. A null or empty list still calls the fetcher,
		// with an empty url and the default drawable.
		if (t.getListImg() != null && !t.getListImg().isEmpty()) { 
			mImageFetcher.display(FileManager.getAppServerPath()
					+ t.getListImg().get(0).getOrgUrl()
					, viewHolder.city_bg, R.drawable.icon_default_head_girl);
		} else { 
			mImageFetcher.display("", viewHolder.city_bg, R.drawable.icon_default_head_girl);
		}
		
		return convertView;
	}

	/**
	 * Kept in the convert view's tag, so the view lookups run only on first inflation.
	 */
	public class ViewHolder {

		private TextView challenge_title;
		private TextView challenge_sporttype;
		private TextView challenge_dis;
		private TextView challenge_end;
		private TextView challenge_btn;
		private TextView challenge_num;
		private ImageView city_bg;
	}
}
