/*
 * Renders each friend-request record as a list row with an avatar, the friend's nickname, a status
 * sentence and up to two action labels. newView first resets the recycled row's action views, then
 * picks the avatar source, then derives the sentence and the action state from the pair of
 * applyStatus and friendStatus. Only an incoming request still in the APPLYING state makes the two
 * action labels clickable. Every other combination turns the first label into plain grey text.
 * Clicks go to the listener passed in, with the row's entity placed in the clicked view's tag.
 */
package com.cydatix.hzty.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydatix.hzty.R;
import com.cydatix.hzty.entity.response.PersonFriendEntity;
import com.cydatix.hzty.util.FileManager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class PersonFriendAdapter extends AbsBaseAdapter<PersonFriendEntity>{

	private View.OnClickListener onclick;
	/**
	 * Shared by every row. The girl head icon covers loading, an empty URI and failure, and
	 * RGB_565 stores two bytes per pixel instead of four.
	 */
	private DisplayImageOptions options;
	
	public PersonFriendAdapter(Context context,
			View.OnClickListener onclick, AbsListView abslist
			) {
		super(context, null, R.layout.adapter_person_friend_item, abslist);
		this.onclick = onclick;
		options = new DisplayImageOptions.Builder()
		.showStubImage(R.drawable.icon_default_head_girl)          //设置图片下载期间显示的图片
		.showImageForEmptyUri(R.drawable.icon_default_head_girl)  //设置图片Uri为空或是错误的时候显示的图片
		.showImageOnFail(R.drawable.icon_default_head_girl)       //设置图片加载或解码过程中发生错误显示的图片     
		.cacheInMemory(true)                        //设置下载的图片是否缓存在内存中
		.cacheOnDisc(true)                          //设置下载的图片是否缓存在SD卡中
		.bitmapConfig(Bitmap.Config.RGB_565)
		.build();
	}

	/**
	 * Caches the row's child views in the row's tag, so findViewById runs only when a row has no
	 * holder yet.
	 */
	public class ViewHolder {
		private TextView personFriendName;
		private ImageView personFriendHead;
		private TextView personFriendMessage;
		private TextView personFriendOperatinginfo;
		private TextView personFriendOperatinginfo1;
	}
	@Override
	protected View newView(View convertView, PersonFriendEntity t, int position) {
		ViewHolder viewHodler = (ViewHolder) convertView.getTag();
		if (viewHodler == null) {
			viewHodler = new ViewHolder();
			viewHodler.personFriendName = (TextView) convertView.findViewById(R.id.person_friend_name);
			viewHodler.personFriendHead = (ImageView) convertView.findViewById(R.id.person_friend_head);
			viewHodler.personFriendMessage = (TextView) convertView.findViewById(R.id.person_friend_message);
			viewHodler.personFriendOperatinginfo = (TextView) convertView.findViewById(R.id.person_friend_operatinginfo);
			viewHodler.personFriendOperatinginfo1 = (TextView) convertView.findViewById(R.id.person_friend_operatinginfo1);
			convertView.setTag(viewHodler);
		} 
		// Rows are recycled, so visibility, background and text colour go back to defaults before
		// each bind; otherwise a row that last showed the two buttons would keep them.
		viewHodler.personFriendOperatinginfo.setVisibility(View.VISIBLE);
		viewHodler.personFriendOperatinginfo1.setVisibility(View.GONE);
		// A non-empty head image URL is loaded from the app server path. Without one, the avatar
		// falls back to a local icon by sex: 1 gives the boy icon and any other value gives the
		// girl icon.
		if(t.getFriendInfo().getHeadimg() != null 
				&& !TextUtils.isEmpty(t.getFriendInfo().getHeadimg().getOrgUrl())){
			String url =  FileManager.getAppServerPath() + t.getFriendInfo().getHeadimg().getOrgUrl();
			ImageLoader.getInstance().displayImage(url, viewHodler.personFriendHead, options);
		}else{
			if(t.getFriendInfo().getSex() == 1){
				viewHodler.personFriendHead.setImageResource(R.drawable.icon_default_head_boy);
			}else{
				viewHodler.personFriendHead.setImageResource(R.drawable.icon_default_head_girl);
			}
		}
		viewHodler.personFriendName.setText(t.getFriendInfo().getNickname());
		// in collects the status sentence and check marks whether the row needs live buttons. When
		// friendStatus matches none of the four values, in stays null and the message is cleared.
		String in = null;
		boolean check =false;
		viewHodler.personFriendOperatinginfo.setBackgroundResource(R.drawable.icon_vitality);
		viewHodler.personFriendOperatinginfo.setTextColor(Color.WHITE);
		if(t.getApplyStatus() == 1){
			if(t.getFriendStatus().equals("PASSED")){
				in = "我已成功添加"+t.getFriendInfo().getNickname()+"为好友!";
				viewHodler.personFriendOperatinginfo.setVisibility(View.GONE);
				check =false;
			}else if(t.getFriendStatus().equals("APPLYING")){
				in = "我申请加"+t.getFriendInfo().getNickname()+"为好友!";
				viewHodler.personFriendOperatinginfo.setText("等待对方同意");
				check =false;
			}else if(t.getFriendStatus().equals("IGNORED")){
				in = t.getFriendInfo().getNickname()+"忽略了我的请求!";
				viewHodler.personFriendOperatinginfo.setText("被忽略");
				check =false;
			}else if(t.getFriendStatus().equals("REFUSED")){
				in = t.getFriendInfo().getNickname()+"拒绝了我的请求!";
				viewHodler.personFriendOperatinginfo.setText("被拒绝");
				check =false;
			}
		}else if(t.getApplyStatus() == 2){
			if(t.getFriendStatus().equals("PASSED")){
				in = "我已同意"+t.getFriendInfo().getNickname()+"加为好友!";
				viewHodler.personFriendOperatinginfo.setVisibility(View.GONE);
				check =false;
			}else if(t.getFriendStatus().equals("APPLYING")){
				in = t.getFriendInfo().getNickname()+"加我为好友";
				viewHodler.personFriendOperatinginfo.setText("同意");
				viewHodler.personFriendOperatinginfo1.setText("拒绝");
				check =true;
			}else if(t.getFriendStatus().equals("IGNORED")){
				in = "我已忽略"+t.getFriendInfo().getNickname()+"的好友请求!";
				viewHodler.personFriendOperatinginfo.setText("");
				check =false;
			}else if(t.getFriendStatus().equals("REFUSED")){
				in = "我已拒绝"+t.getFriendInfo().getNickname()+"的好友请求!";
				viewHodler.personFriendOperatinginfo.setText("");
				check =false;
			}
		}
		// Non-actionable rows drop the background, listener and tag, so a recycled view cannot
		// fire the click handler with a stale entity.
		if(!check){
			viewHodler.personFriendOperatinginfo.setBackgroundDrawable(null);
			viewHodler.personFriendOperatinginfo.setOnClickListener(null);
			viewHodler.personFriendOperatinginfo.setTag(null);
			viewHodler.personFriendOperatinginfo.setTextColor(convertView.getContext().getResources().getColor(R.color.darkgrey));
		}else{
			// Both labels carry the same entity and the same listener, so the listener must tell
			// agree from refuse by the view it receives.
			viewHodler.personFriendOperatinginfo.setTag(t);
			viewHodler.personFriendOperatinginfo.setOnClickListener(onclick);
			viewHodler.personFriendOperatinginfo1.setVisibility(View.VISIBLE);
			viewHodler.personFriendOperatinginfo1.setTag(t);
			viewHodler.personFriendOperatinginfo1.setOnClickListener(onclick);
		}
		viewHodler.personFriendMessage.setText(in);
		return convertView;
	}
	
}
