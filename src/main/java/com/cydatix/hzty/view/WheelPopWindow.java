/*
 * Builds a popup holding three WheelView wheels plus location, confirm and cancel controls,
 * inflated from city_pop_layout in the constructor. The popup fills the width, wraps its height,
 * takes focus, and opens with the AnimBottom style over a translucent black background. Callers
 * reach the wheels and controls through the public fields, attach one change listener to all three
 * wheels, and give the first wheel its adapter through setAdapter.
 */
package com.cydatix.hzty.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cydatix.hzty.R;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.AbstractWheelTextAdapter;

public class WheelPopWindow extends PopupWindow {

    LayoutInflater inflater;
    private View view;
    public WheelView mProvince;
    public WheelView mCity;
    public WheelView mArea;
    public LinearLayout location, confirm;
    public TextView tv_location, tv_cancle, tv_confirm;
    private Context mContext;

    public WheelPopWindow(Context context) {
        super(context);
        inflater = LayoutInflater.from(context);
        mContext = context;
        init();
    }

    /**
     * The constructor runs this; calling it again inflates a fresh layout and replaces the content
     * view and every view field.
     */
    public void init() {
        view = inflater.inflate(R.layout.city_pop_layout, null);
        mProvince = (WheelView) view.findViewById(R.id.mProvince);
        mCity = (WheelView) view.findViewById(R.id.mCity);
        mArea = (WheelView) view.findViewById(R.id.mArea);
        location = (LinearLayout) view.findViewById(R.id.ll_location);
        confirm = (LinearLayout) view.findViewById(R.id.ll_confirm);
        tv_location = (TextView) view.findViewById(R.id.tv_location);
        tv_confirm = (TextView) view.findViewById(R.id.tv_confirm);
        tv_cancle = (TextView) view.findViewById(R.id.tv_cancle);
        // Each wheel shows seven rows at a time.
        mProvince.setVisibleItems(7);
        mCity.setVisibleItems(7);
        mArea.setVisibleItems(7);

        setContentView(view);
        // -1 and -2 are the layout values MATCH_PARENT and WRAP_CONTENT.
        this.setWidth(-1);
        this.setHeight(-2);
        this.setFocusable(true);
        this.setAnimationStyle(R.style.AnimBottom);
        /*半透明黑色背景*/
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        this.setBackgroundDrawable(dw);

    }

    /**
     * One listener receives changes from all three wheels, so it has to tell them apart by which
     * WheelView reports the change.
     */
    public void addChangingListener(OnWheelChangedListener changingListener) {
        mProvince.addChangingListener(changingListener);
        mCity.addChangingListener(changingListener);
        mArea.addChangingListener(changingListener);
    }

    /**
     * Only the first wheel gets this adapter; mCity and mArea need theirs set through the public
     * fields.
     */
    public void setAdapter(AbstractWheelTextAdapter adapters) {
        if (mProvince == null) {
            throw new NullPointerException("ListView is null");
        }
        mProvince.setViewAdapter(adapters);
    }

}
