/*
 * Lays out group-activity invitations as cards about half the screen wide with a 4:5
 * width-to-height ratio. The constructor computes the card size and badge radius once. Each bind
 * sizes the two image views, places the sports-type badge over the bottom bar, and picks the badge
 * and bar drawables by building R.drawable field names from the sports type id. It also sets
 * title, member count and city. The first image goes through mImageFetcher when the host is
 * MainActivity, and otherwise through Universal Image Loader into the second image view.
 */
package com.cydatix.hzty.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cydatix.hzty.R;
import com.cydatix.hzty.activity.MainActivity;
import com.cydatix.hzty.bitmapfun.ImageFetcher;
import com.cydatix.hzty.entity.response.InvitationEntity;
import com.cydatix.hzty.util.FileManager;
import com.cydatix.hzty.util.SystemManager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.reflect.Field;
import java.util.List;

public class TogetherAdapter extends AbsBaseAdapter<InvitationEntity> {

	/**
	 * Half of the screen width minus 35dp, with integer division: for a 1080px screen where
	 * dp2xp(35) is 105, width is (1080-105)/2 = 487.
	 */
	private int width = 0;
	/**
	 * Width is divided by 4 before multiplying, so 487 gives 121*5 = 605 rather than 608.
	 */
	private int height = 0;
	/**
	 * Pixel width of the decoded together_1 drawable, decoded once here and used to offset the
	 * badge.
	 */
	private int radius = 0;
	/**
	 * Used only for hosts other than MainActivity; RGB_565 stores 2 bytes per pixel, half of
	 * ARGB_8888.
	 */
	private DisplayImageOptions options = new DisplayImageOptions.Builder()
	.showStubImage(R.drawable.image_defaulet_560)
	.showImageForEmptyUri(R.drawable.image_defaulet_560)
	.showImageOnFail(R.drawable.image_defaulet_560)
	.cacheInMemory(true)
	.cacheOnDisc(true)
	.bitmapConfig(Bitmap.Config.RGB_565)
	.build();
	/**
	 * Checked on each bind to choose which image loader fills the card.
	 */
	protected Context context;
	public TogetherAdapter(Context context, List<InvitationEntity> list,
			AbsListView absview) {
		super(context, list, R.layout.adapter_together_main_item, absview);
		this.context = context;
		SystemManager sysManager= SystemManager.getInstance(context);
		width= ((sysManager.getScreenWidth() - sysManager.dp2xp(35)) / 2);
		height = (width / 4) * 5;
		radius=BitmapFactory.decodeResource(context.getResources(), R.drawable.together_1).getWidth();
		// Assigns the inherited mImageFetcher field, since it is not declared in this class.
		mImageFetcher = new ImageFetcher(context, null);
		}
	@Override
	protected View newView(View convertView, InvitationEntity t,
			int position) {

		ViewHolder viewHodler = null;
		if (null == viewHodler) {
			viewHodler = new ViewHolder();
			viewHodler.tvTitle = (TextView) convertView
					.findViewById(R.id.together_tv_title);
			viewHodler.together_tv_city = (TextView) convertView
					.findViewById(R.id.together_tv_city);
			viewHodler.together_poper_join = (TextView) convertView
			.findViewById(R.id.together_poper_join);
			viewHodler.together_image = (ImageView) convertView.findViewById(R.id.together_image);
			viewHodler.together_picture = (ImageView) convertView.findViewById(R.id.together_picture);
			viewHodler.together_image_type = (ImageView) convertView.findViewById(R.id.together_image_type);
			viewHodler.together_layout_city = (LinearLayout) convertView.findViewById(R.id.together_layout_city);
			viewHodler.together_bttom_layout =(LinearLayout) convertView.findViewById(R.id.together_bottom_layout);
			RelativeLayout.LayoutParams params =(RelativeLayout.LayoutParams) viewHodler.together_bttom_layout.getLayoutParams();
			RelativeLayout.LayoutParams type_params =(RelativeLayout.LayoutParams) viewHodler.together_image_type.getLayoutParams();
			// Left margin puts the badge's right edge 10px inside the card; top margin lifts it
			// half a radius above the bottom bar, e.g. width 487, radius 60, bar height 100 gives
			// margins 417 and 605-100-30 = 475.
			type_params.setMargins(width-radius-10, height-params.height-radius/2, 0, 0);
			viewHodler.together_image_type.setLayoutParams(type_params);
			RelativeLayout.LayoutParams layoutParamsimage=(RelativeLayout.LayoutParams)viewHodler.together_image.getLayoutParams();
			// Both image views are forced to the computed card size so the grid cells line up.
			layoutParamsimage.width=width;
			layoutParamsimage.height=height;
			viewHodler.together_image.setLayoutParams(layoutParamsimage);
			RelativeLayout.LayoutParams layoutParamsPicture=(RelativeLayout.LayoutParams)viewHodler.together_picture.getLayoutParams();
			layoutParamsPicture.width=width;
			layoutParamsPicture.height=height;
			viewHodler.together_picture.setLayoutParams(layoutParamsPicture);
			convertView.setTag(viewHodler);
		}
		viewHodler.tvTitle.setText(t.getTitle());
		//按运动类型查找背景和类型图标，找不到时用默认图
		int bgresId=R.drawable.together_other_k;
		int typeId=R.drawable.together_other;
		try {
			// Names are "together_<id>_k" for the bar background and "together_<id>" for the
			// badge, e.g. id 3 gives together_3_k and together_3; the fields are static, so get
			// takes null.
			Field field=R.drawable.class.getDeclaredField("together_"+t.getSportsType().getId()+"_k");
			// The field value is read through toString and parsed back to the int resource id.
			bgresId=Integer.parseInt(field.get(null).toString());
			field=R.drawable.class.getDeclaredField("together_"+t.getSportsType().getId());
			typeId=Integer.parseInt(field.get(null).toString());
		} catch (NoSuchFieldException e) {
		} catch (NumberFormatException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}catch (NullPointerException e) {
		}
		viewHodler.together_image_type.setBackgroundResource(typeId);
		viewHodler.together_bttom_layout.setBackgroundResource(bgresId);
		viewHodler.together_poper_join.setText(String.valueOf(t.getMemberCount()));
		String png="";
		if( t.getImages()!=null&&t.getImages().size()>=1){
			// In MainActivity the fragment-sized image goes into together_image, which is shown
			// while together_picture is hidden; other hosts load the detail image into
			// together_picture and leave visibility unchanged.
			if(context instanceof MainActivity){
			mImageFetcher.display(FileManager.getAppServerPath()+t.getImages().get(0).getTogetherFragmentImage(), viewHodler.together_image,R.drawable.image_deflat_340);
			viewHodler.together_image.setVisibility(View.VISIBLE);
			viewHodler.together_picture.setVisibility(View.GONE);
			}
			else{
				if(t.getImages().size()>0 &&png!=null){
					ImageLoader.getInstance().displayImage(FileManager.getAppServerPath()+t.getImages().get(0).getTogetherDetailImage(), viewHodler.together_picture, options);
				}
			}
		}else{
			// With no images the first image view is hidden and the second shown.
			viewHodler.together_image.setVisibility(View.GONE);
			viewHodler.together_picture.setVisibility(View.VISIBLE);
		}
		viewHodler.together_tv_city.setText(t.getCityName());
		return convertView;
	}

	class ViewHolder {
//	用于显示活动的标题
		TextView tvTitle;
//		用于显示活动的城市和热度
		TextView together_poper_join,together_tv_city;
//		用于显示活动的图片,用于显示活动的图片
		ImageView together_image,together_picture;
//		用于显示活动的类型，用于显示城市结构
		ImageView together_image_type;
		LinearLayout together_layout_city,together_bttom_layout;
	}

	

}
