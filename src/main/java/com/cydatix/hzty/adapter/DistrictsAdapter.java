/*
 * Supplies district names to a wheel picker from the public district list, each shown as
 * country_name text in country_layout, the same layout the province wheel uses.
 */
package com.cydatix.hzty.adapter;

import android.content.Context;

import com.cydatix.hzty.R;
import com.cydatix.hzty.entity.DistrictEntity;

import java.util.ArrayList;
import java.util.List;

import kankan.wheel.widget.adapters.AbstractWheelTextAdapter;

public class DistrictsAdapter extends AbstractWheelTextAdapter {

	/**
	 * Public and empty at first. Callers fill it before the wheel reads its size and names.
	 */
	public List<DistrictEntity> district;
    
    public DistrictsAdapter(Context context) {
        super(context, R.layout.country_layout, NO_RESOURCE);
        setItemTextResource(R.id.country_name);
        district = new ArrayList<DistrictEntity>();
    }
    
    @Override
    public int getItemsCount() {
        return district.size();
    }
    
    @Override
    protected CharSequence getItemText(int index) {
    	
    	
        // index must be below district.size().
        return district.get(index).getDistrictName();
    }
}
