/*
 * Shows pause and stop buttons and forwards each tap to the listener the host registered through
 * the matching setter.
 */
package com.cydatix.hzty.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cydatix.hzty.R;

public class MotionPauseOrStopFragment extends BaseFragments {

	private TextView pause,stop;
	private PauseClickListener pauseClickListener;
	private StopClickListener stopClickListener;
	
	public interface PauseClickListener{
		public void pauseClick();
	}
	
	public void setPauseClickListener(PauseClickListener pause){
		this.pauseClickListener = pause;
	}
	
	public interface StopClickListener{
		public void stopClick();
	}
	
	public void setStopClickListener(StopClickListener stop){
		this.stopClickListener = stop;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_motion_pauseorstop, container, false);
		
		pause = (TextView) view.findViewById(R.id.motion_pause);
		stop = (TextView) view.findViewById(R.id.motion_stop);
		
		pause.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The host must call setPauseClickListener before the first tap. An unset listener
				// throws a NullPointerException here, and the same holds for stop below.
				pauseClickListener.pauseClick();
			}
		});
		
		stop.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				stopClickListener.stopClick();
			}
		});
		return view;
	}

}
