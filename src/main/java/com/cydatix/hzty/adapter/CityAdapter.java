package com.cydatix.hzty.adapter;

import android.content.Context;

import com.cydatix.hzty.R;
import com.cydatix.hzty.entity.CityEntity;

import java.util.ArrayList;
import java.util.List;

import kankan.wheel.widget.adapters.AbstractWheelTextAdapter;

/**
 * City wheel adapter, the twin of CountryAdapter and DistrictsAdapter.
 */
public class CityAdapter extends AbstractWheelTextAdapter {

	/**
	 * The caller fills this list; the wheel shows one item per city.
	 */
	public List<CityEntity> cityList;

    public CityAdapter(Context context) {
        super(context, R.layout.country_layout, NO_RESOURCE);
        setItemTextResource(R.id.country_name);
        cityList = new ArrayList<CityEntity>();
    }

    @Override
    public int getItemsCount() {
        return cityList.size();
    }

    @Override
    protected CharSequence getItemText(int index) {
        return cityList.get(index).getCityName();
    }
}
