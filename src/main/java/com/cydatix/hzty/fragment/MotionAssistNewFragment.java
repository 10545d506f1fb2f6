package com.cydatix.hzty.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydatix.hzty.R;
import com.cydatix.hzty.util.ToastUtil;

/**
 * Screen for a new motion entry. All fields are looked up, but only the back button has a
 * listener.
 */
public class MotionAssistNewFragment extends BaseFragments{
	
	private ImageView motion_type_image;
	private TextView motion_back,motion_type_text,motion_km,motion_time_min,motion_time_sec,motion_calorie;
	private EditText motion_description;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_new_motion, container, false);
		
		motion_back = (TextView) view.findViewById(R.id.motion_assist_new_back);
		motion_type_text = (TextView) view.findViewById(R.id.motion_assist_new_sport_type_text);
		motion_type_image = (ImageView) view.findViewById(R.id.motion_assist_new_sport_type_image);
		motion_km = (TextView) view.findViewById(R.id.motion_assist_new_km);
		motion_time_min = (TextView) view.findViewById(R.id.motion_assist_new_time_min);
		motion_time_sec = (TextView) view.findViewById(R.id.motion_assist_new_time_sec);
		motion_calorie = (TextView) view.findViewById(R.id.motion_assist_new_calorie);
		motion_description = (EditText) view.findViewById(R.id.motion_assist_new_description);

		// Back finishes the whole host activity, not only this fragment.
		motion_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getActivity().finish();
			}
		});
		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * 暂停
	 */
	public void pauseMotion(){
		// Pause, start and stop only show a fixed toast; they change no session state.
		ToastUtil.showToast(getActivity(), "motionPause");
	}
	
	/**
	 * 开始
	 */
	public void startMotion(){
		ToastUtil.showToast(getActivity(), "motionStart");
	}
	
	/**
	 * 结束
	 */
	public void stopMotion(){
		ToastUtil.showToast(getActivity(), "motionStop");
	}
}
