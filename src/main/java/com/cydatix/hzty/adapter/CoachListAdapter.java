/*
 * Binds coach people into list_item_coach cards: nickname, city, fan count, a sport-type badge
 * with matching strip background, a cover image and a round head image. The card size is computed
 * once in the constructor from the screen width. newView applies it to a row's layout params when
 * that row's holder is first built. Sport drawables are found by name through reflection on
 * R.drawable, with "other" drawables as the fallback.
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

public class CoachListAdapter extends AbsBaseAdapter<PersonEntity> {
	protected Context context;
	/**
	 * Card width and height in pixels, and the pixel width of together_1, which serves as the
	 * badge size.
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

	public CoachListAdapter(Context context, List<PersonEntity> listData) {
		super(context, listData, R.layout.list_item_coach);
		SystemManager manager = SystemManager.getInstance(context);
		// Two cards share the screen width less 35 dp. For example, a 1080 px screen where
		// dp2xp(35) returns 105 gives (1080 - 105) / 2 = 487.
		width = (manager.getScreenWidth() - manager.dp2xp(35)) / 2;
		// The division comes first, so 487 / 4 = 121 and the height is 605.
		height = (width / 4) * 5;
		Bitmap image = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.together_1);
		// The bitmap is decoded only to read its pixel width.
		radius = image.getWidth();
		// This assigns the base class's fetcher, which the three-argument super call leaves null.
		mImageFetcher = new ImageFetcher(context, null);
	}

	@Override
	protected View newView(View view, PersonEntity t, int position) {
		ViewHolder holder = (ViewHolder) view.getTag();
		if (holder == null) {
			holder = new ViewHolder();
			holder.circleImageView = (CircleImageView) view
					.findViewById(R.id.coach_user_head);
			holder.coach_nick = (TextView) view.findViewById(R.id.coach_nick);
			holder.together_image = (ImageView) view
					.findViewById(R.id.together_image);
			holder.coach_join = (TextView) view.findViewById(R.id.coach_join);
			holder.coach_image_type = (ImageView) view
					.findViewById(R.id.coach_image_type);
			holder.coach_bottom_layout = (LinearLayout) view
					.findViewById(R.id.coach_bottom_layout);
			holder.coach_city = (TextView) view.findViewById(R.id.coach_city);

			// Sizing happens only for newly inflated rows, because recycled rows already carry
			// these params.
			LayoutParams params = (LayoutParams) holder.coach_bottom_layout
					.getLayoutParams();
			LayoutParams type_params = (LayoutParams) holder.coach_image_type
					.getLayoutParams();
			// Puts the badge near the card's right edge and half over the top of the bottom strip.
			// With width 487, height 605, radius 60 and strip height 100, the left margin is 417
			// and the top margin is 475.
			type_params.setMargins(width - radius - 10, height - params.height
					- radius / 2, 0, 0);

			// The head is a square a quarter of the card width (121 px for width 487), inset 8 px
			// from the top left.
			LayoutParams circle_head_param = new LayoutParams(width / 4,
					width / 4);
			circle_head_param.setMargins(8, 8, 0, 0);
			holder.circleImageView.setLayoutParams(circle_head_param);
			holder.coach_image_type.setLayoutParams(type_params);
			LayoutParams layoutParamsimage = (LayoutParams) holder.together_image
					.getLayoutParams();
			layoutParamsimage.width = width;
			layoutParamsimage.height = height;
			holder.together_image.setLayoutParams(layoutParamsimage);
			view.setTag(holder);
		}
		holder.coach_nick.setText(t.getNickname());
		holder.coach_city.setText(t.getCoachEntity().getAddress());
		holder.coach_join.setText(t.getCoachEntity().getFansCount() + "");

		if (t.getCoachEntity().getSporetypes() != null
				&& t.getCoachEntity().getSporetypes().size() > 0) {
			int resID = R.drawable.together_other_k;
			int typeId = R.drawable.together_other;
			try {
				// Only the first sport type counts. An id of 3 looks up the static field
				// together_3_k and parses its value as a drawable id.
				resID = Integer.parseInt(R.drawable.class.getDeclaredField(
						"together_"
								+ t.getCoachEntity().getSporetypes().get(0)
										.getId() + "_k").get(null).toString());

				// If together_3_k exists but together_3 does not, resID keeps the specific strip
				// and typeId stays the "other" badge.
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
			holder.coach_image_type.setBackgroundResource(typeId);
			holder.coach_bottom_layout.setBackgroundResource(resID);
		} else {
			holder.coach_image_type.setBackgroundResource(R.drawable.together_other);
			holder.coach_bottom_layout.setBackgroundResource(R.drawable.together_other_k);
		}
		// An empty image list clears any recycled image and shows the default background instead.
		if (t.getCoachEntity().getCoachImage().size() > 0) {
			mImageFetcher.display(t.getCoachEntity().getCoachImage().get(0).getOrgUrl(), holder.together_image,R.drawable.image_defaulet_560);
		} else {
			holder.together_image.setImageDrawable(null);
			holder.together_image
					.setBackgroundResource(R.drawable.image_defaulet_560);
		}
		if (t.getHeadimg() != null) {
			mImageFetcher.display(t.getHeadimg().getOrgUrl(), holder.circleImageView,R.drawable.icon_default_head_girl);
		} 
			
		return view;
	}

}
