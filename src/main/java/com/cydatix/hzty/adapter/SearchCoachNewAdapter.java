/*
 * Binds each row of a coach search list from a PersonEntity: the coach's real name, follower
 * count, sex icon, round head photo and sport-type badge. Head photos load asynchronously through
 * Universal Image Loader, using one set of display options built in the constructor and shared by
 * every row. Child views are found once per row view and cached in a ViewHolder kept in the row's
 * tag.
 */
package com.cydatix.hzty.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydatix.hzty.R;
import com.cydatix.hzty.entity.response.PersonEntity;
import com.cydatix.hzty.util.FileManager;
import com.cydatix.hzty.view.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.reflect.Field;
import java.util.List;

public class SearchCoachNewAdapter extends AbsBaseAdapter<PersonEntity> {


	/**
	 * The stub, empty-URL and failure images are all the girl default head. RGB_565 bitmaps use
	 * two bytes per pixel instead of four.
	 */
	private DisplayImageOptions options;

	public SearchCoachNewAdapter(Context context, List<PersonEntity> list) {
		super(context, list, R.layout.adapter_coach_item_new);
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.icon_default_head_girl)
				.showImageForEmptyUri(R.drawable.icon_default_head_girl)
				.showImageOnFail(R.drawable.icon_default_head_girl)
				.cacheInMemory(true).cacheOnDisc(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	@Override
	protected View newView(View convertView, PersonEntity t, int position) {
		// A recycled row already carries its holder in the tag, so the findViewById lookups below
		// run only for a new row view.
		ViewHolder viewHolder = (ViewHolder) convertView.getTag();
		if (viewHolder == null) {
			viewHolder = new ViewHolder();
			viewHolder.headView = (CircleImageView) convertView
					.findViewById(R.id.coach_head);
			viewHolder.name = (TextView) convertView
					.findViewById(R.id.coach_name);
			viewHolder.sex = (ImageView) convertView
					.findViewById(R.id.coach_sex);
			viewHolder.type = (TextView) convertView
					.findViewById(R.id.coach_type);
			viewHolder.concernNum = (TextView) convertView
					.findViewById(R.id.concern_num);
			convertView.setTag(viewHolder);
		}
		viewHolder.name.setText(t.getCoachEntity().getRealName());
		viewHolder.concernNum.setText("关注数:" + t.getCoachEntity().getFansCount());
		// Sex code 1 shows the boy icon; any other value, 0 included, shows the girl icon.
		if (t.getSex() == 1) {
			viewHolder.sex.setImageResource(R.drawable.icon_btn_boy);
		} else {
			viewHolder.sex.setImageResource(R.drawable.icon_btn_girl);
		}
		// With a photo path, the URL is the server base path plus orgUrl. Without one, the default
		// head follows the sex code instead of the loader's girl placeholder.
		if (t.getHeadimg() != null && !TextUtils.isEmpty(t.getHeadimg().getOrgUrl())) {
			ImageLoader.getInstance().displayImage(FileManager.getAppServerPath() + t.getHeadimg().getOrgUrl(), viewHolder.headView, options);
		} else {
			if (t.getSex() == 1) {
				viewHolder.headView.setImageResource(R.drawable.icon_default_head_boy);
			} else {
				viewHolder.headView.setImageResource(R.drawable.icon_default_head_girl);
			}
		}
		// 动态取Resource值
		int typeImg = R.drawable.coach_type_icon_14;
		// The badge drawable is found by name, so sport type 3 resolves to coach_type_icon_3. If
		// no such field exists, the exception is printed and typeImg keeps coach_type_icon_14.
		try {
			Field field = R.drawable.class.getDeclaredField("coach_type_icon_"
					+ t.getCoachEntity().getSportType());
			Object obj = field.get(null);
			// The static field holds the resource id as an Integer, so parsing its text gives the
			// int id.
			typeImg = Integer.parseInt(obj.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
		viewHolder.type.setBackgroundResource(typeImg);
		String[] Types = { "健步", "跑步", "骑行", "羽毛球", "健身", "乒乓球", "网球", "高尔夫",
				"游泳", "篮球", "足球", "武术", "棒球", "其他" };
		// Sport type i maps to Types[i - 1], so type 1 shows 健步 and type 14 shows 其他. A value
		// outside 0 to 14 sets no text here.
		for (int i = 1; i < Types.length + 1; i++) {
			if (t.getCoachEntity().getSportType() == i) {
				viewHolder.type.setText(Types[i - 1]);
				break;
			}
		}
		if (t.getCoachEntity().getSportType()==0) {
			viewHolder.type.setText("其他");
		}

		return convertView;
	}

	private class ViewHolder {
		private TextView name;
		private TextView type;
		private CircleImageView headView;
		private ImageView sex;
		private TextView concernNum;
	}

}
