/*
 * Binds the user's own coaches into list_item_coach cards with nickname, city, fan count, sport
 * badge and strip, cover image and round head image. It works exactly as CoachListAdapter does.
 * The constructor sizes the card from the screen width and assigns the base class's image fetcher.
 * newView applies the sizes to each newly built holder and then rebinds every row. Badge and strip
 * drawables are looked up by name on R.drawable, with "other" drawables as the fallback.
 */
package com.cydatix.hzty.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.cydatix.hzty.R;
import com.cydatix.hzty.bitmapfun.ImageFetcher;
import com.cydatix.hzty.entity.response.PersonEntity;
import com.cydatix.hzty.util.SystemManager;
import com.cydatix.hzty.view.CircleImageView;

import java.util.List;

public class CoachListOfMineAdapter extends AbsBaseAdapter<PersonEntity> {
	/**
	 * Card width and height in pixels, plus together_1's pixel width used as the badge size.
	 */
	private int width = 0;
	private int height = 0;
	private int radius = 0;

	public class ViewHolder {
		private ImageView circleImageView;
		private TextView coach_nick;
		private ImageView coach_image_type;
		private ImageView together_image;
		private TextView coach_join;
		private LinearLayout coach_bottom_layout;
		private TextView coach_city;

	}

	public CoachListOfMineAdapter(Context context, List<PersonEntity> listData) {
		super(context, listData, R.layout.list_item_coach);
		SystemManager manager = SystemManager.getInstance(context);
		// Half of the screen width after 35 dp is taken off. A 720 px screen where dp2xp(35)
		// returns 70 gives (720 - 70) / 2 = 325.
		width = (manager.getScreenWidth() - manager.dp2xp(35)) / 2;
		// Integer division first: 325 / 4 = 81, so the height is 405 rather than 406.
		height = (width / 4) * 5;
		Bitmap image = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.together_1);
		// Reads only the decoded bitmap's width, which offsets the badge below.
		radius = image.getWidth();
		// Sets the inherited fetcher field, which the super call used here leaves null.
		mImageFetcher = new ImageFetcher(context, null);
	}

	@Override
	protected View newView(View convertView, PersonEntity t, int position) {
		ViewHolder viewHolder = (ViewHolder) convertView.getTag();
		if (viewHolder == null) {
			viewHolder = new ViewHolder();
			viewHolder.circleImageView = (CircleImageView) convertView
					.findViewById(R.id.coach_user_head);
			viewHolder.coach_nick = (TextView) convertView
					.findViewById(R.id.coach_nick);
			viewHolder.together_image = (ImageView) convertView
					.findViewById(R.id.together_image);
			viewHolder.coach_join = (TextView) convertView
					.findViewById(R.id.coach_join);
			viewHolder.coach_image_type = (ImageView) convertView
					.findViewById(R.id.coach_image_type);
			viewHolder.coach_bottom_layout = (LinearLayout) convertView
					.findViewById(R.id.coach_bottom_layout);
			viewHolder.coach_city = (TextView) convertView
					.findViewById(R.id.coach_city);

			// Runs once per inflated row. A recycled row already carries the adjusted params in
			// its holder's views.
			LayoutParams params = (LayoutParams) viewHolder.coach_bottom_layout
					.getLayoutParams();
			LayoutParams type_params = (LayoutParams) viewHolder.coach_image_type
					.getLayoutParams();
			
			// The badge sits left of the right edge by radius + 10 and rises over the bottom strip
			// by half the radius. With width 325, height 405, radius 40 and strip 80, the margins
			// are 275 left and 305 top.
			type_params.setMargins(width - radius - 10, height
					- params.height - radius / 2, 0, 0);
			// The head square is width / 4, 81 px for width 325, with 8 px top and left margins.
			LayoutParams circle_head_param = new LayoutParams(width / 4,
					width / 4);
			circle_head_param.setMargins(8, 8, 0, 0);
			viewHolder.circleImageView.setLayoutParams(circle_head_param);
			viewHolder.coach_image_type.setLayoutParams(type_params);
			LayoutParams layoutParamsimage = (LayoutParams) viewHolder.together_image
					.getLayoutParams();
			layoutParamsimage.width = width;
			layoutParamsimage.height = height;
			viewHolder.together_image.setLayoutParams(layoutParamsimage);
			convertView.setTag(viewHolder);
		}
		viewHolder.coach_nick.setText(t.getNickname());
		viewHolder.coach_city.setText(t.getCoachEntity().getAddress());
		viewHolder.coach_join.setText(t.getCoachEntity().getFansCount() + "");

		// With no sport types, the badge and strip get the "other" drawables directly.
		if (t.getCoachEntity().getSporetypes() != null
				&& t.getCoachEntity().getSporetypes().size() > 0) {
			int resID = R.drawable.together_other_k;
			int typeId = R.drawable.together_other;
			try {
				// Builds a field name from the first sport type's id, such as together_5_k for id
				// 5, and parses the field's value as a drawable id.
				resID = Integer.parseInt(R.drawable.class.getDeclaredField(
						"together_"
								+ t.getCoachEntity().getSporetypes().get(0)
										.getId() + "_k").get(null).toString());

				// This lookup runs after resID is set, so a missing field here keeps the specific
				// strip with the default badge.
				typeId = Integer.parseInt(R.drawable.class.getDeclaredField(
						"together_"
								+ t.getCoachEntity().getSporetypes().get(0)
										.getId()).get(null).toString());
			} catch (NoSuchFieldException e) {
				// no drawable for this sport type: keep what was resolved so far
			} catch (NumberFormatException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (NullPointerException e) {
			}
			viewHolder.coach_image_type.setBackgroundResource(typeId);
			viewHolder.coach_bottom_layout.setBackgroundResource(resID);
		} else {
			viewHolder.coach_image_type.setBackgroundResource(R.drawable.together_other);
			viewHolder.coach_bottom_layout.setBackgroundResource(R.drawable.together_other_k);
		}
		// getCoachImage() is read without a null check and may be empty. An empty list clears a
		// recycled image and shows image_defaulet_560 as the background.
		if (t.getCoachEntity().getCoachImage().size() > 0) {
			mImageFetcher.display(t.getCoachEntity().getCoachImage().get(0)
							.getOrgUrl(), viewHolder.together_image,R.drawable.image_defaulet_560);
		} else {
			viewHolder.together_image.setImageDrawable(null);
			viewHolder.together_image
					.setBackgroundResource(R.drawable.image_defaulet_560);
		}
		// The head image is loaded only when present, with icon_default_head_girl passed as the
		// fallback drawable.
		if (t.getHeadimg() != null) {
			mImageFetcher.display(t.getHeadimg().getOrgUrl(), viewHolder.circleImageView,R.drawable.icon_default_head_girl);
		} 
			
		
		return convertView;
	}

}
