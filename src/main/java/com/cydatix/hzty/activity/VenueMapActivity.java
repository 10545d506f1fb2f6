/*
 * Shows the map screen for one sports venue. It reads the SportsPlacesEntity passed in the intent
 * extras, sets the title, and adds a back button that closes the activity.
 */
package com.cydatix.hzty.activity;

import android.os.Bundle;
import android.view.View;

import com.cydatix.hzty.R;
import com.cydatix.hzty.entity.response.SportsPlacesEntity;

/**
 * 场馆地图
 */
public class VenueMapActivity extends BaseActivity
{

	private SportsPlacesEntity placesEntity;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_venue_map);
		// The intent must carry extras. If getExtras() returns null, this line throws a
		// NullPointerException.
		placesEntity = (SportsPlacesEntity) getIntent().getExtras().get("SportsPlacesEntity");
		getTitleActionBar().setAppTopTitle("场馆地图");

		getTitleActionBar().setAppTitleLeftButton(R.drawable.icon_back, R.drawable.title_btn_selector,
				new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						finish();
					}
				});

	}

}
