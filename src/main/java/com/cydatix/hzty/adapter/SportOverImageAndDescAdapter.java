/*
 * Binds a post-workout entry made of an optional text description and any number of photos stacked
 * vertically. Each bind hides whichever part the entity lacks. It rebuilds the photo column from
 * scratch, creating one ImageView per image and loading it through Universal Image Loader from the
 * app server path.
 */
package com.cydatix.hzty.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydatix.hzty.R;
import com.cydatix.hzty.entity.response.SportDescriptionEntity;
import com.cydatix.hzty.util.DpUtil;
import com.cydatix.hzty.util.FileManager;
import com.cydatix.hzty.util.SystemManager;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class SportOverImageAndDescAdapter extends
        AbsBaseAdapter<SportDescriptionEntity> {

    /**
     * Kept because each bind creates new ImageViews, and those need a Context.
     */
    private Context context;

    public SportOverImageAndDescAdapter(Context context,
                                        List<SportDescriptionEntity> list, AbsListView abs) {
        super(context, list, R.layout.adapter_sport_over_imageanddesc, abs);
        this.context = context;
    }

    @Override
    protected View newView(View convertView, SportDescriptionEntity t,
                           int position) {
        // The holder in a recycled row's tag saves repeating the findViewById calls.
        ViewHolder v = (ViewHolder) convertView.getTag();
        if (v == null) {
            v = new ViewHolder();
            v.desc = (TextView) convertView.findViewById(R.id.desc_sport_over);
            v.images = (LinearLayout) convertView.findViewById(R.id.imagesss);
            convertView.setTag(v);
        }
        // A null or empty description is hidden with GONE, so the row leaves no blank space for
        // it.
        if (t.getDescription() != null
                && !TextUtils.isEmpty(t.getDescription())) {
            v.desc.setVisibility(View.VISIBLE);
            v.desc.setText(t.getDescription());
        } else {
            v.desc.setVisibility(View.GONE);
        }

        if (t.getImages() != null && t.getImages().size() > 0) {
            v.images.setVisibility(View.VISIBLE);
            // A recycled row can still contain the previous entity's photos. Clearing them first
            // stops images from piling up across binds.
            v.images.removeAllViews();
            for (int i = 0; i < t.getImages().size(); i++) {
                ImageView image = new ImageView(context);
                image.setScaleType(ImageView.ScaleType.FIT_XY);
                // Each photo is as wide as the screen and two thirds as tall, with the division
                // done first. A width of 1080 px gives 360 * 2 = 720 px, and so does 1081.
                LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                        SystemManager.getInstance(context).getScreenWidth(),
                        SystemManager.getInstance(context).getScreenWidth() / 3
                                * 2);
                // Puts a 5 dp gap above every photo, the first one included, converted to device
                // pixels.
                param.topMargin = DpUtil.dip2px(context, 5);
                image.setLayoutParams(param);
                // The URL is the server base path plus the image's orgUrl. It loads asynchronously
                // with the loader's default options.
                ImageLoader.getInstance().displayImage(FileManager.getAppServerPath() +
                                t.getImages().get(i).getOrgUrl(), image);
                v.images.addView(image);
            }
        } else {
            v.images.setVisibility(View.GONE);
        }
        return convertView;
    }

    class ViewHolder {
        TextView desc;
        LinearLayout images;
    }
}
