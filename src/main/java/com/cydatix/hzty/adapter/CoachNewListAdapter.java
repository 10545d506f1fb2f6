/*
 * Fills list rows with coach entities, reusing inflated rows through a view holder stored in each
 * row's tag. Each bind resets every view, because a recycled row still holds the previous coach's
 * state. The head image comes from the URL through Universal Image Loader, with gender-based
 * default drawables as fallback. Tapping a row's click area opens the coach detail screen, passing
 * the coach id. The constructor's hasConcern flag decides whether a notAttention extra is added.
 */
package com.cydatix.hzty.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cydatix.hzty.R;
import com.cydatix.hzty.activity.CoachDetailActivity;
import com.cydatix.hzty.entity.response.CoachDetailsEntity;
import com.cydatix.hzty.view.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class CoachNewListAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<CoachDetailsEntity> list;
	/**
	 * False when the list holds coaches the user does not follow; each click then adds the
	 * notAttention extra.
	 */
	private boolean hasConcern;
	private DisplayImageOptions options;
	private Context context;

	public CoachNewListAdapter(Context context, List<CoachDetailsEntity> list, boolean hasConcern) {
		this.inflater = LayoutInflater.from(context);
		this.list = list;
		this.hasConcern = hasConcern;
		this.context = context;
		// The default girl head is shown while loading, for an empty URI and on failure. RGB_565
		// uses two bytes per pixel instead of four, and images are cached in memory and on disk.
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.icon_default_head_girl)
				.showImageForEmptyUri(R.drawable.icon_default_head_girl)
				.showImageOnFail(R.drawable.icon_default_head_girl)
				.cacheInMemory(true).cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	/**
	 * This only swaps the reference; the adapter does not notify itself, so the caller must
	 * refresh the list view afterwards.
	 */
	public void setList(List<CoachDetailsEntity> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is the position, not the coach id.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.list_item_coach_new_list,
					null);
			holder.headIv = (CircleImageView) convertView
					.findViewById(R.id.iv_list_item_coach_new_list_head);
			holder.sexIv = (ImageView) convertView
					.findViewById(R.id.iv_list_item_coach_new_list_sex);
			holder.nameTv = (TextView) convertView
					.findViewById(R.id.tv_list_item_coach_new_list_name);
			holder.typeTv = (Button) convertView
					.findViewById(R.id.tv_list_item_coach_new_list_type);
			holder.professionTv = (TextView) convertView
					.findViewById(R.id.tv_list_item_coach_new_list_profession);
			holder.priceTv = (TextView) convertView
					.findViewById(R.id.tv_list_item_coach_new_list_price);
			holder.attentionCountTv = (TextView) convertView
					.findViewById(R.id.tv_list_item_coach_new_list_attention);
			holder.click_to_coach_page = (RelativeLayout) convertView.findViewById(R.id.click_to_coach_page);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Set again on every bind, so a recycled row opens the coach at its current position
		// rather than the one it first showed.
		holder.click_to_coach_page.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(context, CoachDetailActivity.class);
				intent.putExtra("theCoachID", list.get(position).getId());
				intent.putExtra("isOther", true);
				// 列表里未关注的教练，详情页显示"关注"
				if (!hasConcern) {
					intent.putExtra("notAttention", true);
				}
				// FLAG_ACTIVITY_NEW_TASK lets startActivity work even when the stored context is
				// not an Activity.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			}
		});
		
		// 头像
		if (list.get(position).getPersonEntity() != null
				&& list.get(position).getPersonEntity().getHeadImageUrl() != null) {
			ImageLoader.getInstance().displayImage(list.get(position).getPersonEntity().getHeadImageUrl(), holder.headIv,options);
		} else if (list.get(position).getPersonEntity() != null
				&& list.get(position).getPersonEntity().getSex() == 1) {
			holder.headIv.setImageResource(R.drawable.icon_default_head_boy);
		} else {
			holder.headIv.setImageResource(R.drawable.icon_default_head_girl);
		}
		// 性别
		if (list.get(position).getPersonEntity() != null
				&& list.get(position).getPersonEntity().getSex() == 1) {
			holder.sexIv.setBackgroundResource(R.drawable.icon_btn_boy);
		} else {
			holder.sexIv.setBackgroundResource(R.drawable.icon_btn_girl);
		}
		// 专业
		if (list.get(position).getCoachType() != null
				&& list.get(position).getCoachType().equals("PROFESSION")) {
			holder.professionTv.setVisibility(View.VISIBLE);
		} else {
			holder.professionTv.setVisibility(View.GONE);
		}
		// 运动类型
		if (list.get(position).getSports() != null
				&& list.get(position).getSports().size() > 0) {
			holder.typeTv.setVisibility(View.VISIBLE);
			holder.typeTv
					.setText(list.get(position).getSports().get(0).getName());
			// The background drawable is looked up by reflection from the first sport's id; for
			// example, id 3 reads the static field R.drawable.coach_type_icon_3. If no such field
			// exists, the stack trace is printed and the background is left unchanged.
			try {
				int resId = R.drawable.class.getDeclaredField("coach_type_icon_"
						+ list.get(position).getSports().get(0).getId()).getInt(null);
				holder.typeTv.setBackgroundResource(resId);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			// With no sports, the text is cleared and the button is hidden.
			holder.typeTv.setText("");
			holder.typeTv.setVisibility(View.GONE);
		}
		// 小时价格
		holder.priceTv.setText(list.get(position).getHourly() + "元/小时");
		// 名字
		holder.nameTv.setText(list.get(position).getRealName());
		// 关注数量
		holder.attentionCountTv.setText("关注数:" + list.get(position).getFansCount());
		return convertView;
	}

	private class ViewHolder {
		private CircleImageView headIv;
		private ImageView sexIv;
		private TextView nameTv;
		private Button typeTv;
		private TextView professionTv;
		private TextView priceTv;
		private TextView attentionCountTv;
		private RelativeLayout click_to_coach_page;
	}
}
