/*
 * Supplies province names to a wheel picker, one item per entry of the public province list, each
 * shown as country_name text inside country_layout.
 */
package com.cydatix.hzty.adapter;

import android.content.Context;

import com.cydatix.hzty.R;
import com.cydatix.hzty.entity.ProvinceEntity;

import java.util.ArrayList;
import java.util.List;

import kankan.wheel.widget.adapters.AbstractWheelTextAdapter;

/**
 * Province wheel adapter
 *
 */
public class CountryAdapter extends AbstractWheelTextAdapter {

	/**
	 * Public and empty at first. Callers fill it before the wheel reads its size and names.
	 */
	public List<ProvinceEntity> province;
    
    public CountryAdapter(Context context) {
        super(context, R.layout.country_layout, NO_RESOURCE);
        setItemTextResource(R.id.country_name);
        province = new ArrayList<ProvinceEntity>();
    }
    
    @Override
    public int getItemsCount() {
        return province.size();
    }
    
    @Override
    protected CharSequence getItemText(int index) {
    	
    	
        // index must be below province.size().
        return province.get(index).getProvinceName();
    }
}
