/*
 * Shows a paged list of consultation questions for one coach, each with its replies, and lets the
 * user either ask a new question or reply to one. Task 1 fetches the page numbered by pageno for
 * coachid; notifyTaskCompleted then parses each record's reply array from the raw JSON, attaches
 * it to the matching parsed record, and replaces or extends listData. Task 2 sends the popup's
 * text as a reply to consultationid and appends the returned reply to the row at curposition. When
 * isOther is true, a title button opens CoachReqActivity to ask a question. When it is false, each
 * row shows a reply link that sets consultationid and curposition before opening the popup, so
 * both are set before task 2 runs.
 */
package com.cydatix.hzty.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.cydatix.hzty.R;
import com.cydatix.hzty.entity.request.CoachConsultationEntity;
import com.cydatix.hzty.entity.request.ConsultationReplyRequestEntity;
import com.cydatix.hzty.entity.request.ReRecordRequestEntity;
import com.cydatix.hzty.entity.response.ImageEntity;
import com.cydatix.hzty.entity.response.Page;
import com.cydatix.hzty.entity.response.PersonEntity;
import com.cydatix.hzty.entity.response.ReplayCoachEntity;
import com.cydatix.hzty.entity.response.ResponseEntity;
import com.cydatix.hzty.util.FileManager;
import com.cydatix.hzty.util.TimeUtils;
import com.cydatix.hzty.util.ToastUtil;
import com.cydatix.hzty.webapi.CoachCosultWebApi;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReqRecordActivity  extends   BaseActivity {
	private   Page<CoachConsultationEntity>page;
	private  List<CoachConsultationEntity>coachConsultationEntities;
	/**
	 * Rows the adapter renders. A first-page load makes this field point to the page's own result
	 * list, and later pages are appended to it.
	 */
	private  List<CoachConsultationEntity>listData;
	private PullToRefreshListView pullToRefreshListView;
	private ListView listView;
	private ListViewAdapter adapter;
	/**
	 * Page number, starting at 1, sent with task 1. The refresh listener resets or increments it,
	 * and a failed load-more steps it back.
	 */
	private int   pageno=1;
	private DisplayImageOptions options;
	private EditText   popet;
	private Button   popbtn;
	private View popview;
	private PopupWindow popupWindow;
	private long coachid=0;
	/**
	 * Defaults to true when the intent has no extra. True shows the ask button and hides every
	 * row's reply link.
	 */
	private boolean  isOther=true;
	/**
	 * Id of the consultation being replied to, paired with curposition below. Both are set when a
	 * row's reply link is tapped, and -1 means no row has been chosen yet.
	 */
	private long consultationid=0;
	private int curposition=-1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reqrecord);
		getTitleActionBar().setAppTitleLeftButton(R.drawable.icon_back, R.drawable.title_btn_selector, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		getTitleActionBar().getAppTopTitle().setText("咨询记录");
		
		if(getIntent().hasExtra("isOther")){
			isOther=getIntent().getBooleanExtra("isOther", true);
		}
		if(getIntent().hasExtra("coachid")){
			coachid=getIntent().getLongExtra("coachid", 0);
		}
		if(isOther){
			getTitleActionBar().setAppTitleRightButton1("提问", R.drawable.title_btn_selector, new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent=new Intent(ReqRecordActivity.this, CoachReqActivity.class);
					intent.putExtra("coachid", coachid);
					// onActivityResult checks only the result code, not this request code 1. A new
					// question appears when the asking screen returns result code 1 with a content
					// extra.
					startActivityForResult(intent, 1);
				}
			});
		}
		
		pullToRefreshListView=(PullToRefreshListView)findViewById(R.id.lv_reqrecord);
		listView=pullToRefreshListView.getRefreshableView();
		page=new Page<CoachConsultationEntity>();
		coachConsultationEntities=new ArrayList<CoachConsultationEntity>();
		listData=new ArrayList<CoachConsultationEntity>();
		adapter=new  ListViewAdapter();;
		listView.setAdapter(adapter);
		pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// mode 1: pull down to refresh from the first page, otherwise load the next page
				if(pullToRefreshListView.getCurrentMode2() == 1){
					pageno=1;
				}else{
					// For example, after pages 1 and 2 are shown, pulling up asks for page 3. If
					// that load fails, notifyTaskCompleted steps pageno back to 2.
					pageno++;
				}
				startTask(1);
				
			}
		});
		
		// The girl default head serves as the stub, empty-URL and failure image. RGB_565 uses two
		// bytes per pixel instead of four.
		options = new DisplayImageOptions.Builder().showStubImage(R.drawable.icon_default_head_girl).showImageForEmptyUri(R.drawable.icon_default_head_girl).showImageOnFail(R.drawable.icon_default_head_girl).cacheInMemory(true).cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();
		startTask(1,R.string.loading);
		
		// popet, which runTask reads for task 2, is created only in initPop.
		initPop();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch(resultCode){
		case 1:
			if(data!=null){
				String contens=data.getStringExtra("content");
				// The new question is built locally from the returned text, the current user and
				// the current time, then shown at the top without a reload. It has no id and no
				// replies.
				CoachConsultationEntity coachConsultationEntity=new CoachConsultationEntity();
				coachConsultationEntity.setQuestion(contens);
				coachConsultationEntity.setAskPerson(getMyApplication().getUserView());
				coachConsultationEntity.setAskTime(System.currentTimeMillis());
				listData.add(0, coachConsultationEntity);
				adapter.notifyDataSetChanged();
			}
			break;
		}
	}


	@Override
	protected ResponseEntity runTask(int taskId, ResponseEntity resp) {
		ResponseEntity responseEntity=resp;
		CoachCosultWebApi cosultWebApi=new CoachCosultWebApi();
		switch(taskId){
		case 1:
			ReRecordRequestEntity requestEntity=new ReRecordRequestEntity(this);
			requestEntity.setPageNum(pageno);
			requestEntity.setId(coachid);
			responseEntity=cosultWebApi.pageList(requestEntity);
			break;
		case 2:
			ConsultationReplyRequestEntity consultationReplyRequestEntity=new ConsultationReplyRequestEntity(this);
			consultationReplyRequestEntity.setId(consultationid);
			// The reply text is read and trimmed again from the popup field, the same check the
			// send button made before starting the task.
			consultationReplyRequestEntity.setReplyContent(popet.getText().toString().trim());
			responseEntity=cosultWebApi.reply(consultationReplyRequestEntity);
			break;
		}
		return super.runTask(taskId, responseEntity);
	}

	@Override
	protected void notifyTaskCompleted(int taskId, ResponseEntity resp) {
		super.notifyTaskCompleted(taskId, resp);
		// Called for both task ids, so the refresh indicator stops after a reply too.
		pullToRefreshListView.onRefreshComplete();
		switch(taskId){
		case 1:
			if(resp!=null&&resp.getSuccess()){
				page=resp.getPageData(CoachConsultationEntity.class);
				if(page!=null) 
			    {
			    	coachConsultationEntities=page.getResult();
			    	if(coachConsultationEntities!=null&&coachConsultationEntities.size()>0)
			    	 {
			    		// The page parser leaves replies unset, so the raw data is parsed again.
			    		// The b-th object of its result array is assumed to describe the b-th
			    		// entity of the parsed page.
			    		String data=resp.getData();
			    		try
			    		{
							JSONObject dataobj=new JSONObject(data);
							JSONArray resultjsonarray=dataobj.getJSONArray("result");
							for(int b=0;b<resultjsonarray.length();b++){
								JSONObject replayobj1=(JSONObject) resultjsonarray.get(b);
								List<ReplayCoachEntity> replayCoachEntities=new ArrayList<ReplayCoachEntity>();
								JSONArray jsonArray = replayobj1.getJSONArray("cReplyEntities");
								for(int a=0;a<jsonArray.length();a++){
									ReplayCoachEntity replayCoachEntity=new ReplayCoachEntity();
									JSONObject replayobj = (JSONObject) jsonArray.get(a);
									replayCoachEntity.setId(replayobj.getInt("id"));
									replayCoachEntity.setReplayContent(replayobj.getString("replyContent"));
									JSONObject replayPersonobj = replayobj.getJSONObject("replyPerson");
									PersonEntity personEntity=new PersonEntity();
									personEntity.setId(replayPersonobj.getLong("id"));
									personEntity.setSex(replayPersonobj.getInt("sex"));
									personEntity.setNickname(replayPersonobj.getString("nickName"));
									personEntity.setAttention(replayPersonobj.getBoolean("attention"));
									ImageEntity imageEntity=new ImageEntity();
									// A missing or JSON-null head image becomes an empty URL
									// rather than null, so getView still prefixes it with the
									// server path.
									if(!replayPersonobj.isNull("headimg")){
										JSONObject imageobj = replayPersonobj.getJSONObject("headimg");
										imageEntity.setOrgUrl(imageobj.getString("orgUrl"));
									}else{
										imageEntity.setOrgUrl("");
									}
									personEntity.setHeadimg(imageEntity);
									replayCoachEntity.setReplayPerson(personEntity);
									replayCoachEntities.add(replayCoachEntity);
									// The list is attached inside the reply loop, so a record with
									// an empty reply array never reaches this line and keeps its
									// existing reply list.
									coachConsultationEntities.get(b).setCoachEntities(replayCoachEntities);
								}
								
							}
						} catch (JSONException e) {
							e.printStackTrace();
							// A parsing error only shows its message, and the records parsed
							// before it are still shown below.
							Toast.makeText(this, e.getMessage(),Toast.LENGTH_SHORT).show();
						}
			    		// On page 1 the old rows are cleared, and listData then points to the
			    		// page's result list itself, so later pages are appended to that list.
			    		if(pageno==1)
			    		 {
							listData.clear();
							listData=coachConsultationEntities;
							adapter.notifyDataSetChanged();
						}else{
							listData.addAll(coachConsultationEntities);
							adapter.notifyDataSetChanged();
						}
					}else{
						// An empty page 1 clears the rows. An empty later page leaves pageno
						// advanced, so the next pull up asks for the number after it.
						if(pageno==1){
							listData.clear();
							adapter.notifyDataSetChanged();
							ToastUtil.showToast(this, "暂无咨询记录");
						}else{
							ToastUtil.showToast(this, "没有更多内容了...");
						}
					}
			    } 
			}else if(pageno>1){
				pageno--;
			}
			break;
		case 2:
			// The response data is a single reply with the same shape as the items in task 1's
			// reply arrays.
			if(resp!=null&&resp.getSuccess()){
				String data=resp.getData();
				try {
					JSONObject dataobj=new JSONObject(data);
					ReplayCoachEntity replayCoachEntity=new ReplayCoachEntity();
					replayCoachEntity.setId(dataobj.getInt("id"));
					replayCoachEntity.setReplayContent(dataobj.getString("replyContent"));
					JSONObject replayPersonobj = dataobj.getJSONObject("replyPerson");
					PersonEntity personEntity=new PersonEntity();
					personEntity.setId(replayPersonobj.getLong("id"));
					personEntity.setSex(replayPersonobj.getInt("sex"));
					personEntity.setNickname(replayPersonobj.getString("nickName"));
					personEntity.setAttention(replayPersonobj.getBoolean("attention"));
					ImageEntity imageEntity=new ImageEntity();
					if(!replayPersonobj.isNull("headimg")){
						JSONObject imageobj = replayPersonobj.getJSONObject("headimg");
						imageEntity.setOrgUrl(imageobj.getString("orgUrl"));
					}else{
						imageEntity.setOrgUrl("");
					}
					personEntity.setHeadimg(imageEntity);
					replayCoachEntity.setReplayPerson(personEntity);
					// a consultation without replies yet has no reply list
					if(listData.get(curposition).getCoachEntities()==null){
						listData.get(curposition).setCoachEntities(new ArrayList<ReplayCoachEntity>());
					}
					// Appended to the end of that row's replies. This relies on curposition still
					// indexing the same row in listData.
					listData.get(curposition).getCoachEntities().add(replayCoachEntity);
					adapter.notifyDataSetChanged();
					// The field is cleared only after success, so after a failure the typed text
					// stays for another try.
					popet.setText("");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			break;
		}
	}
	private void  initPop(){
		// The popup spans the full width and wraps its content's height.
		popupWindow=new PopupWindow(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		LayoutInflater inflater=LayoutInflater.from(this);
		popview=inflater.inflate(R.layout.pop_common, null);
		popupWindow.setContentView(popview);
		popet=(EditText) popview.findViewById(R.id.et_comment);
		popbtn=(Button) popview.findViewById(R.id.btn_comment);
		popbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Text that is empty after trimming is rejected here.
				if(popet.getText().toString().trim().equals("")){
					ToastUtil.showToast(ReqRecordActivity.this, "写点内容吧");
				}else{
					popupWindow.dismiss();
					startTask(2, R.string.loading);
				}
			}
		});
		// Focus lets the EditText take keyboard input. The input-method settings below let the
		// popup resize around the soft keyboard.
		popupWindow.setFocusable(true);
		popupWindow.setAnimationStyle(R.style.AnimBottom);
		// Semi-transparent black behind the popup content.
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		popupWindow.setBackgroundDrawable(dw);
		popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
		popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
	 }
	/**
	 * Reads the listData field on every call, so reassigning it in notifyTaskCompleted takes
	 * effect at the next notifyDataSetChanged.
	 */
	private  class ListViewAdapter extends BaseAdapter{
		@Override
		public int getCount() {
			return listData.size();
		}
		@Override
		public Object getItem(int position) {
			return listData.get(position);
		}
		@Override
		public long getItemId(int position) {
			// The row position doubles as the item id.
			return position;
		}
		@Override
		public View getView(final  int position, View convertView, ViewGroup parent) {
			ViewHolder   holder=null;
			// A new row view is inflated only when none is recycled. Its child views are cached in
			// a ViewHolder tag so rebinding skips findViewById.
			if (convertView==null){
				holder=new  ViewHolder();
				convertView=getLayoutInflater().inflate(R.layout.list_item_reqrecord, null);
				holder.headIv=(ImageView) convertView.findViewById(R.id.iv_reqrecord_headimg);
				holder.nameTv=(TextView) convertView.findViewById(R.id.tv_reqrecord_name);
				holder.dateTv=(TextView) convertView.findViewById(R.id.tv_reqrecord_date);
				holder.contentTv=(TextView) convertView.findViewById(R.id.tv_reqrecord_content);
				holder.replayll=(LinearLayout) convertView.findViewById(R.id.ll_reqrecord_replay);
				holder.commenttv=(TextView) convertView.findViewById(R.id.coach_reqrecord_comment);
				convertView.setTag(holder);
			}else{
				holder=(ViewHolder) convertView.getTag();
			}
			CoachConsultationEntity coachConsultationEntity=listData.get(position);
			PersonEntity  askPersonEntity=coachConsultationEntity.getAskPerson();
			coachConsultationEntity.getAnswerPerson();
			// The asker's head loads from the server path plus orgUrl when present. Otherwise sex
			// 1 gets the boy default and any other value gets the girl default.
			if((askPersonEntity.getHeadimg() != null && askPersonEntity.getHeadimg().getOrgUrl() != null)) {
				ImageLoader.getInstance().displayImage(FileManager.getAppServerPath() + askPersonEntity.getHeadimg().getOrgUrl(), holder.headIv, options);
			} else {
				if(askPersonEntity.getSex() == 1){
					holder.headIv.setImageResource(R.drawable.icon_default_head_boy);
				} else {
					holder.headIv.setImageResource(R.drawable.icon_default_head_girl);
				}
			}
			holder.nameTv.setText(askPersonEntity.getNickname());
			holder.dateTv.setText(TimeUtils.toTimes(coachConsultationEntity.getAskTime()));
			holder.contentTv.setText(coachConsultationEntity.getQuestion());
			if(listData.get(position).getCoachEntities()!=null&&listData.get(position).getCoachEntities().size()>0){
				holder.replayll.setVisibility(View.VISIBLE);
				// Reply views are rebuilt on every bind because a recycled row may still hold
				// another row's replies.
				holder.replayll.removeAllViews();
				for(int a=0;a<listData.get(position).getCoachEntities().size();a++){
					View view=getLayoutInflater().inflate(R.layout.include_reqrecord, null);
					ImageView comheadIv=(ImageView) view.findViewById(R.id.iv_reqrecord_comment_headimg);
					TextView  comNickTv=(TextView) view.findViewById(R.id.tv_reqrecord_comment_name);
					TextView  comcontenttv=(TextView) view.findViewById(R.id.tv_reqrecord_comment_content);
					comcontenttv.setText(listData.get(position).getCoachEntities().get(a).getReplayContent());
					comNickTv.setText(listData.get(position).getCoachEntities().get(a).getReplayPerson().getNickname());
					if((listData.get(position).getCoachEntities().get(a).getReplayPerson().getHeadimg() != null && listData.get(position).getCoachEntities().get(a).getReplayPerson().getHeadimg().getOrgUrl() != null)) {
						ImageLoader.getInstance().displayImage(FileManager.getAppServerPath() + listData.get(position).getCoachEntities().get(a).getReplayPerson().getHeadimg().getOrgUrl(), comheadIv, options);
					} else {
							// Reply heads without an image always use the girl default, whatever
							// the replier's sex.
							comheadIv.setImageResource(R.drawable.icon_default_head_girl);
					}
					holder.replayll.addView(view);
				}
			}else{
				holder.replayll.setVisibility(View.GONE);
			}
			// The listener is set on every bind, so a recycled row's link records the position it
			// currently shows.
			if(isOther){
				holder.commenttv.setVisibility(View.GONE);
			}else{
				holder.commenttv.setVisibility(View.VISIBLE);
				holder.commenttv.setOnClickListener(new  View.OnClickListener() {
					@Override
					public void onClick(View v) {
						consultationid=listData.get(position).getId();
						curposition=position;
						popupWindow.showAtLocation(popview, Gravity.BOTTOM, 0, 0);
					}
				});
			}
			return convertView;
		}
		private class  ViewHolder{
			private ImageView headIv;
			private TextView   nameTv;
			private TextView    dateTv;
			private TextView    contentTv;
			private LinearLayout  replayll;
			private TextView    commenttv;
		}
	}
	
}
