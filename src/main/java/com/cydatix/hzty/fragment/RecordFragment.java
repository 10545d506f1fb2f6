/*
 * onCreateView finds the five text views and takes the person from the host activity's intent. If
 * one is present, it shows that person and starts task 1. For that id, runTask builds a request
 * with the person's id and calls the score API. notifyTaskCompleted then redraws the same views
 * from the returned person through show.
 */
package com.cydatix.hzty.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cydatix.hzty.R;
import com.cydatix.hzty.entity.request.OtherInfoRequestEntity;
import com.cydatix.hzty.entity.response.PersonEntity;
import com.cydatix.hzty.entity.response.ResponseEntity;
import com.cydatix.hzty.webapi.ScoreWebApi;

/**
 * 他人主页的"战绩"页：等级、称号、经验、积分和活跃度。
 * 先显示主页传入的 "personEntity"，再向服务器取一次最新的。
 */
public class RecordFragment extends BaseFragments {

	private TextView lvTv, titleTv, expTv, scoreTv, vitalityTv;
	/**
	 * Kept so that runTask can read the id of the person being shown.
	 */
	private PersonEntity person;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_record, container, false);
		lvTv = (TextView) view.findViewById(R.id.record_lv);
		titleTv = (TextView) view.findViewById(R.id.record_title);
		expTv = (TextView) view.findViewById(R.id.record_exp);
		scoreTv = (TextView) view.findViewById(R.id.record_score);
		vitalityTv = (TextView) view.findViewById(R.id.record_vitality);
		person = (PersonEntity) getActivity().getIntent().getSerializableExtra("personEntity");
		// With no person, no request is made and the views keep their layout text.
		if (person != null) {
			show(person);
			startTask(1);
		}
		return view;
	}

	private void show(PersonEntity p) {
		lvTv.setText("等级：Lv" + p.getLv());
		// A null title shows as an empty label instead of "null".
		titleTv.setText("称号：" + (p.getSportsTitle() == null ? "" : p.getSportsTitle()));
		expTv.setText("经验：" + p.getExp());
		scoreTv.setText("积分：" + p.getScore());
		vitalityTv.setText("活跃度：" + p.getVitality());
	}

	@Override
	protected ResponseEntity runTask(int taskId, ResponseEntity resp) {
		if (taskId == 1) {
			OtherInfoRequestEntity requestEntity = new OtherInfoRequestEntity(getActivity());
			requestEntity.setPerId(person.getId());
			resp = new ScoreWebApi().getOtherInfo(requestEntity);
		}
		return super.runTask(taskId, resp);
	}

	@Override
	protected void notifyTaskCompleted(int taskId, ResponseEntity resp) {
		super.notifyTaskCompleted(taskId, resp);
		// getView() is null once the view is gone, so a late result is dropped; a failed response
		// or empty data leaves the first values on screen.
		if (taskId == 1 && resp != null && resp.getSuccess() && getView() != null) {
			PersonEntity fresh = resp.getData(PersonEntity.class);
			if (fresh != null) {
				show(fresh);
			}
		}
	}
}
