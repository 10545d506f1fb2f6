/*
 * Shows the user's commodity items, each row with a name, a formatted creation time and a photo.
 * The layout comes from the caller, so it must contain shop_name, shop_date and shop_photo views.
 * Photos load through the shared ImageLoader from the app server base path plus the item's
 * relative orgUrl.
 */
package com.cydatix.hzty.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydatix.hzty.R;
import com.cydatix.hzty.bitmapfun.ImageFetcher;
import com.cydatix.hzty.entity.response.MyMommodityEntity;
import com.cydatix.hzty.util.FileManager;
import com.cydatix.hzty.util.TimeUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class MyTreasureAdapter extends AbsBaseAdapter<MyMommodityEntity> {
    private ImageFetcher fetcher;

    /**
     * layoutID must name a layout that holds views with the ids shop_name, shop_date and
     * shop_photo, or the holder lookups return null.
     */
    public MyTreasureAdapter(Context context, List<MyMommodityEntity> mList,
                             int layoutID) {
        super(context, mList, layoutID);
        fetcher = new ImageFetcher(context,null);
    }

    @Override
    protected View newView(View v, MyMommodityEntity t, int position) {
        ViewHolder holder = (ViewHolder) v.getTag();
        if (holder == null) {
            holder = new ViewHolder();
            holder.shop_name = (TextView) v.findViewById(R.id.shop_name);
            holder.shop_date = (TextView) v.findViewById(R.id.shop_date);
            holder.shop_photo = (ImageView) v
                    .findViewById(R.id.shop_photo);
            v.setTag(holder);
        }
        holder.shop_name.setText(t.getName());
        // createTime must hold a decimal long; a null or non-numeric value throws
        // NumberFormatException out of newView.
        Long time=Long.parseLong(t.getCreateTime());
        String times= TimeUtils.toTimes(time);
        holder.shop_date.setText(times);
        // The photo is loaded only for a non-empty orgUrl. Otherwise any pending load is
        // cancelled and the image view is cleared.
        if(!TextUtils.isEmpty(t.getOrgUrl())){
            ImageLoader.getInstance().displayImage(FileManager.getAppServerPath()
                            + t.getOrgUrl(),
                    holder.shop_photo);
        } else {
            // Cancelling first keeps a slower load started for the row's previous item from
            // landing on it after the view is recycled.
            ImageLoader.getInstance().cancelDisplayTask(holder.shop_photo);
            holder.shop_photo.setImageDrawable(null);
        }
        return v;
    }

    private class ViewHolder {
        private TextView shop_name;
        private TextView shop_date;
        private ImageView shop_photo;
    }
}
