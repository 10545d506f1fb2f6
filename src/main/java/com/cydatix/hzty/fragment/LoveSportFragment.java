/*
 * Shows the user's liked sports as one row of icons in a GridView that is exactly wide enough for
 * its items. The list comes in through the arguments; a null or empty list is replaced by one
 * blank placeholder entry, so the grid always has a cell. onActivityResult reloads the list from
 * the application's user view into the same adapter and recomputes the row width and column count.
 */
package com.cydatix.hzty.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.cydatix.hzty.R;
import com.cydatix.hzty.adapter.GridViewAdapter;
import com.cydatix.hzty.android.MyApplication;
import com.cydatix.hzty.entity.response.PersonEntity;
import com.cydatix.hzty.entity.response.SportsTypeEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class LoveSportFragment extends BaseFragments {
	private GridView gridView;
	GridViewAdapter ga;
	/**
	 * The 60 is only a starting value; onCreateView replaces it with the minimum width of the
	 * together_zuqiu drawable, and onActivityResult reuses that width.
	 */
	private int cWidth=60;//需要显示成图片的宽度
    private int hSpacing=10; //中间隔开10
    PersonEntity userView;
	List<SportsTypeEntity> sportsType = new ArrayList<SportsTypeEntity>();

	/**
	 * The list is stored with putSerializable, so at runtime it must be a Serializable
	 * implementation such as ArrayList. onCreate casts it back.
	 */
	public static LoveSportFragment newInstance(List<SportsTypeEntity> sportsType) {
		LoveSportFragment fragment = new LoveSportFragment();
		Bundle args = new Bundle();
		args.putSerializable("sportsType", (Serializable)sportsType);
		fragment.setArguments(args);
		return fragment;
	}

	public LoveSportFragment() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sportsType = (List<SportsTypeEntity>)getArguments().getSerializable("sportsType");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_love_sport, null);		
		gridView = (GridView) view.findViewById(R.id.gridview);
		// The placeholder has id 0, an empty name and status 0, so the grid keeps one column
		// instead of zero.
		if(sportsType == null || sportsType.size() == 0){
			sportsType = new ArrayList<SportsTypeEntity>();
			SportsTypeEntity sportsTypeEntity = new SportsTypeEntity();
			sportsTypeEntity.setId(0L);
			sportsTypeEntity.setName("");
			sportsTypeEntity.setStatus(0);
			sportsType.add(sportsTypeEntity);
		}
		ga = new GridViewAdapter(getActivity(),sportsType);
        cWidth = getResources().getDrawable(R.drawable.together_zuqiu).getMinimumWidth();  
        int ii = ga.getCount();  
        // 计算gridview的宽度  
        int gridviewWidth = ii * (cWidth + hSpacing);  
        // 设置gridview的参数  
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(gridviewWidth, LinearLayout.LayoutParams.WRAP_CONTENT);  
        gridView.setLayoutParams(params);  
        gridView.setColumnWidth(cWidth);  
        gridView.setHorizontalSpacing(hSpacing);  
        gridView.setStretchMode(GridView.NO_STRETCH);  
        gridView.setNumColumns(ii);  
		gridView.setAdapter(ga);
		gridView.setClickable(false);
		return view;
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Runs for any request and result code and always reloads the liked sports from the
		// application's user view.
		userView = ((MyApplication) getActivity().getApplication()).getUserView();
		ga.sportsType.clear();
		sportsType = userView.getLikesports();
		// Only null gets the placeholder here. An empty list is kept, giving a width of 0 and 0
		// columns.
		if(sportsType == null){
			sportsType = new ArrayList<SportsTypeEntity>();
			SportsTypeEntity sportsTypeEntity = new SportsTypeEntity();
			sportsTypeEntity.setId(0L);
			sportsTypeEntity.setName("");
			sportsTypeEntity.setStatus(0);
			sportsType.add(sportsTypeEntity);
		}
		ga.sportsType.addAll(sportsType);
		int ii = ga.getCount();  
        // 计算gridview的宽度  
        int gridviewWidth = ii * (cWidth + hSpacing);  
        // 设置gridview的参数  
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(gridviewWidth, LinearLayout.LayoutParams.WRAP_CONTENT);  
        gridView.setLayoutParams(params);  
        gridView.setColumnWidth(cWidth);  
        gridView.setHorizontalSpacing(hSpacing);  
        gridView.setStretchMode(GridView.NO_STRETCH);  
        gridView.setNumColumns(ii);  
        // The adapter's own list was cleared and refilled above, so this redraws the grid with the
        // new entries under the new width and column count.
        ga.notifyDataSetChanged();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
	}


}
