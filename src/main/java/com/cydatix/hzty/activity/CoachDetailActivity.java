/*
 * Shows one coach's profile header above a pull-to-refresh list of that coach's published courses,
 * and lets the user follow, unfollow, call or book the coach, or open the request and fan lists.
 * The task id passed to startTask selects the matching branch first in runTask, which builds and
 * sends the web request, and then in notifyTaskCompleted, which applies the response. Id 0 loads
 * the profile, 1 loads one course page, 2 follows and 3 unfollows. The extras coachid and isOther
 * decide which coach is shown and whether the screen acts as the coach's own view or as a
 * visitor's view.
 */
package com.cydatix.hzty.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.cydatix.hzty.R;
import com.cydatix.hzty.entity.request.CommonIDRequestEntity;
import com.cydatix.hzty.entity.request.CourseListRequestEntity;
import com.cydatix.hzty.entity.response.CoachCourseEntity;
import com.cydatix.hzty.entity.response.CoachEntity;
import com.cydatix.hzty.entity.response.Page;
import com.cydatix.hzty.entity.response.PersonEntity;
import com.cydatix.hzty.entity.response.ResponseEntity;
import com.cydatix.hzty.util.DpUtil;
import com.cydatix.hzty.util.FileManager;
import com.cydatix.hzty.util.ToastUtil;
import com.cydatix.hzty.view.CircleImageView;
import com.cydatix.hzty.webapi.CoachCourseWebApi;
import com.cydatix.hzty.webapi.CoachWebApi;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * The BaseActivity task hooks runTask and notifyTaskCompleted are overridden here, and both key on
 * the same four task ids.
 */
public class CoachDetailActivity extends BaseActivity {

	private PullToRefreshListView pullToRefreshListView;
	private ListView listView;
	private ListViewAdapter adapter;

	private Button reqBtn;
	private Button oderBtn;

	/**
	 * coachCourseEntities holds only the latest page returned by the server, while listData is
	 * what the adapter draws, so every list change must go through listData followed by
	 * notifyDataSetChanged.
	 */
	List<CoachCourseEntity> coachCourseEntities;
	List<CoachCourseEntity> listData;
	private CoachEntity coachEntity;
	
	private ImageView sexiv;
	private PersonEntity personEntity;

	/**
	 * Stays 0 when the "theCoachID" extra is absent, and every request then sends id 0.
	 */
	private long coachid = 0;

	private CircleImageView headIv;
	private TextView coachNick;
	private TextView cityTv;
	private TextView cetificatetv;
	private DisplayImageOptions options;
	private DisplayImageOptions options2;

	Page<CoachCourseEntity> page;
	/**
	 * The 1-based course page number sent by task 1; the refresh listener changes it before each
	 * load and a failed load undoes the step.
	 */
	int pno=1;
	private boolean isOther = false;
	/**
	 * True unless the "notAttention" extra is present; only the presence of the extra counts, not
	 * its value.
	 */
	private boolean inAttention;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.setContentView(R.layout.activity_coachdetail);

		// The back button returns result code 101 to the caller before closing; leaving by other
		// routes does not set it.
		getTitleActionBar().setAppTitleLeftButton(R.drawable.icon_back,
				R.drawable.title_btn_selector, new OnClickListener() {
					@Override
					public void onClick(View v) {
						setResult(101);
						CoachDetailActivity.this.finish();
					}
				});

		if (getIntent().hasExtra("theCoachID")) {
			coachid = getIntent().getLongExtra("theCoachID", 0);
		}
		if (getIntent().hasExtra("isOther")) {
			isOther = getIntent().getBooleanExtra("isOther", false);
		}
		if(getIntent().hasExtra("notAttention")){
			inAttention = false;
		}else{
			inAttention = true;
		}
		getTitleActionBar().getAppTopTitle().setText("教练详情");

		// The coach's own view gets a publish button that opens CreateDynamicActivity with request
		// code 100, while a visitor's view gets the follow or unfollow button instead.
		if (!isOther) {

			getTitleActionBar().setAppTitleRightButton1("发布",
					R.drawable.title_btn_selector, new OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent();
							intent.setClass(getApplicationContext(),
									CreateDynamicActivity.class);
							intent.putExtra("coachCourse", true);
							startActivityForResult(intent, 100);
						}
					});

		} else {
			if(!inAttention){
				
				changeToAttention();
			}else{
				
				changeToCancelAttention();
			}
			
			
		}

		pullToRefreshListView = (PullToRefreshListView) this
				.findViewById(R.id.lv_coachdetail);
		listView = pullToRefreshListView.getRefreshableView();
		reqBtn = (Button) this.findViewById(R.id.btn_coachdetail_req);
		oderBtn = (Button) this.findViewById(R.id.btn_coachdetail_oder);
		reqBtn.setOnClickListener(new ButtonClickListener());
		oderBtn.setOnClickListener(new ButtonClickListener());

		View view = getLayoutInflater().inflate(R.layout.headview_coachdetail,
				null);

		headIv = (CircleImageView) view
				.findViewById(R.id.user_head_coachdetail);
		coachNick = (TextView) view.findViewById(R.id.tv_coachdetail_name);
		cityTv = (TextView) view.findViewById(R.id.tv_coachdetail_city);
		cetificatetv = (TextView) view
				.findViewById(R.id.tv_coachdetail_cetificate);
		sexiv=(ImageView) view.findViewById(R.id.iv_coachdetail_sex);
		// The same order button either opens the fan list (own view) or books the coach by phone
		// (visitor); ButtonClickListener repeats this isOther check.
		if (isOther) {
			oderBtn.setText("预约");
		} else {
			oderBtn.setText("关注我的");
		}

		coachCourseEntities = new ArrayList<CoachCourseEntity>();
		listData = new ArrayList<CoachCourseEntity>();
		page = new Page<CoachCourseEntity>();
		// The profile view is added as a list header, so it scrolls with the courses and shares
		// the pull-to-refresh gesture.
		listView.addHeaderView(view);
		adapter = new ListViewAdapter();
		listView.setAdapter(adapter);
		pullToRefreshListView.setOnRefreshListener(listener);

		// Both loads start here; the image options are built just below them, so they must exist
		// before any task result reaches updateUI or getView.
		startTask(0, R.string.loading);
		startTask(1, R.string.loading);

		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.icon_default_head_girl)
				.showImageForEmptyUri(R.drawable.icon_default_head_girl)
				.showImageOnFail(R.drawable.icon_default_head_girl)
				.cacheInMemory(true).cacheOnDisc(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		options2 = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.image_deflat_340)
				.showImageForEmptyUri(R.drawable.image_deflat_340)
				.showImageOnFail(R.drawable.image_deflat_340).cacheInMemory(true)
				.cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();

	}
	/**
	 * Replaces the right title button with a follow button that runs task 2; after a successful
	 * follow, case 2 swaps it for the unfollow button.
	 */
	private void changeToAttention(){
		getTitleActionBar().setAppTitleRightButton1("关注",
				R.drawable.title_btn_selector, new OnClickListener() {
					@Override
					public void onClick(View v) {
						startTask(2, R.string.loading);

					}
				});
	}
	/**
	 * The reverse of changeToAttention: the button runs task 3, and after success case 3 swaps
	 * back.
	 */
	private void changeToCancelAttention(){
		getTitleActionBar().setAppTitleRightButton1("取消关注",
				R.drawable.title_btn_selector, new OnClickListener() {
					@Override
					public void onClick(View v) {
						startTask(3, R.string.loading);

					}
				});
	}
	/**
	 * Each branch fills resp from one web call for coachid; an unknown id leaves resp as passed in
	 * and hands it on to the base class unchanged.
	 */
	@Override
	protected ResponseEntity runTask(int taskId, ResponseEntity resp) {
		CoachWebApi api = new CoachWebApi();
		switch (taskId) {
		case 0:
			CommonIDRequestEntity commonIDRequestEntity = new CommonIDRequestEntity(
					this);
			commonIDRequestEntity.setId(coachid);
			resp = api.personalData(commonIDRequestEntity);
			break;
		case 1:
			CoachCourseWebApi coachCourseWebApi = new CoachCourseWebApi();
			CourseListRequestEntity courseListRequestEntity = new CourseListRequestEntity(
					this);
			courseListRequestEntity.setId(coachid);
			// Status 1 is the only course status requested here.
			courseListRequestEntity.setStatus(1);
			courseListRequestEntity.setPageNum(pno);
			resp = coachCourseWebApi.myCourse(courseListRequestEntity);
			break;
		case 2:
			CommonIDRequestEntity req = new CommonIDRequestEntity(getApplicationContext());
			req.setId(coachid);
			resp = api.attention(req);
			break;
		case 3:
			CommonIDRequestEntity req2 = new CommonIDRequestEntity(getApplicationContext());
			req2.setId(coachid);
			resp = api.cancelAttention(req2);
			break;
		default:
			break;
		}
		return super.runTask(taskId, resp);

	}

	/**
	 * The base handler runs first, then the result is applied by task id; failures of tasks 2 and
	 * 3 show no message here and leave the button unchanged.
	 */
	@Override
	protected void notifyTaskCompleted(int taskId, ResponseEntity resp) {
		super.notifyTaskCompleted(taskId, resp);
		switch (taskId) {
		case 0:
			// updateUI runs only when the response, person and coach entity are all non-null, so
			// it can read both entities without checks.
			if (resp != null && resp.getSuccess()) {
				personEntity = resp.getData(PersonEntity.class);
				if(personEntity!=null){
					coachEntity = personEntity.getCoachEntity();
					if(coachEntity!=null){
						updateUI();
					}
					
				}
				
								
			} else {
				if(resp!=null){
					ToastUtil.showToast(this, resp.getMsg());
				}
			}
			break;
		case 1:
			// The refresh spinner is stopped first, on every outcome, including null or failed
			// responses.
			pullToRefreshListView.onRefreshComplete();
			if (resp != null && resp.getSuccess()) {
				page = resp.getPageData(CoachCourseEntity.class);
				if(page!=null){
					coachCourseEntities = page.getResult();
					if(coachCourseEntities!=null&&coachCourseEntities.size()>0){
						// On page 1 listData becomes the new page list; on later pages, rows are
						// appended. An empty page keeps the current rows and only shows a message.
						if(pno==1){
							listData.clear();
							listData= coachCourseEntities;
							
						}else{
							listData.addAll(coachCourseEntities);
						}
						adapter.notifyDataSetChanged();
					}else{

						if (pno == 1) {
							ToastUtil.showToast(this, "教练暂无发布教程");
						} else {
							ToastUtil.showToast(this, "没有更多内容了...");
						}
					}
				}
				
				
			}else{
				// Undoes the refresh listener's increment, for example a failed load of page 3
				// sets pno back to 2, so the next pull requests page 3 again.
				if (pno > 1) {
					pno--;
				}
				if(resp!=null){
					ToastUtil.showToast(this, resp.getMsg());
				}
			}
			break;
		case 2:
			if(resp != null && resp.getSuccess()){
				ToastUtil.showToast(getApplicationContext(), "关注成功");
				changeToCancelAttention();
			}
			break;
		case 3:
			if(resp != null && resp.getSuccess()){
				ToastUtil.showToast(getApplicationContext(), "取消关注成功");
				changeToAttention();
			}
			break;
		default:
			break;
		}

	}

	/**
	 * Fills the header from personEntity and coachEntity, which case 0 has already checked for
	 * null.
	 */
	private void updateUI() {
		StringBuilder stringBuilder = new StringBuilder();

		String coachName = coachEntity.getRealName();
		int coachAge = personEntity.getAge();
		stringBuilder.append(coachName);
		// An age of 0 or less is left out, so the name line reads "name" instead of "name, 0" plus
		// the age suffix.
		if (coachAge > 0) {
			stringBuilder.append(", " + coachAge + "岁");
		}
		// The server path from FileManager is prefixed to the relative image URL; without one, a
		// default head icon is chosen by sex, 1 giving the boy icon and anything else the girl
		// icon.
		if (personEntity.getHeadimg() != null
				&& personEntity.getHeadimg().getOrgUrl() != null) {
			ImageLoader.getInstance().displayImage(
					FileManager.getAppServerPath()
							+ personEntity.getHeadimg().getOrgUrl(), headIv,
					options);
		} else {
			if(personEntity.getSex()==1){
				headIv.setImageResource(R.drawable.icon_default_head_boy);
			}else{
				headIv.setImageResource(R.drawable.icon_default_head_girl);
			}
		}

		coachNick.setText(stringBuilder.toString());

		// A null or empty city shows a fixed placeholder text.
		if (coachEntity.getCity() != null && !coachEntity.getCity().equals("")) {
			cityTv.setText(coachEntity.getCity());
		} else {
			cityTv.setText("未知市");

		}

		cetificatetv.setText(coachEntity.getCertificate());
		if(personEntity.getSex()==1){
			
			sexiv.setBackgroundResource(R.drawable.icon_btn_boy);
			
		}else{
			
			sexiv.setBackgroundResource(R.drawable.icon_btn_girl);
		}
	
	}

	private PullToRefreshBase.OnRefreshListener listener = new PullToRefreshBase.OnRefreshListener() {

		// Resets or advances pno and then starts task 1 without a loading-message argument, while
		// the first load in onCreate passes one.
		@Override
		public void onRefresh() {
			// mode 1 reloads the first page, otherwise load the next page
			if (pullToRefreshListView.getCurrentMode2() == 1) {
				pno = 1;
			} else {

				pno++;
			}
			startTask(1);
		}
	};

	/**
	 * Shared by the request and order buttons and chosen by view id.
	 */
	private class ButtonClickListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_coachdetail_req:
				
				Intent intent=new Intent(CoachDetailActivity.this,ReqRecordActivity.class);
				// ReqRecordActivity receives the coach id and isOther, so it can tell which coach
				// and which view opened it.
				intent.putExtra("coachid", coachid);
				intent.putExtra("isOther", isOther);
				startActivity(intent);
				
				break;
			case R.id.btn_coachdetail_oder:
				if (!isOther) {
					Intent fanIntent = new Intent(CoachDetailActivity.this,
							FansListActivity.class);
					fanIntent.putExtra("coachid", coachid);
					startActivity(fanIntent);
				} else if (coachEntity != null) {
					Intent intent2 = new Intent(
							"android.intent.action.DIAL",
							Uri.parse("tel:" + coachEntity.getTelephone()));
					startActivity(intent2);
				}
				break;

			default:
				break;
			}
		}

	}

	/**
	 * Draws one row per entry in listData, reading that field at each call, so after listData is
	 * reassigned the adapter needs no new list.
	 */
	private class ListViewAdapter extends BaseAdapter {

		private class ViewHolder {

			private TextView contentTv;
			private LinearLayout imageLl;

			private TextView datetv;

		}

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
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;

			// Rows are reused through the ViewHolder tag; views are looked up only when a row is
			// first inflated.
			if (convertView == null) {

				viewHolder = new ViewHolder();
				convertView = getLayoutInflater().inflate(
						R.layout.list_item_coachdetail, null);

				viewHolder.contentTv = (TextView) convertView
						.findViewById(R.id.tv_list_item_coachdetail_content);
				viewHolder.imageLl = (LinearLayout) convertView
						.findViewById(R.id.ll_list_item_coachdetail_image);
				viewHolder.datetv = (TextView) convertView
						.findViewById(R.id.tv_list_item_coachdetail_date);

				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			viewHolder.contentTv.setText(listData.get(position).getContent());
			// Recycled rows still hold the images of their previous course, so they are cleared
			// before new ones are added.
			viewHolder.imageLl.removeAllViews();
			if (listData.get(position).getCourseImages() != null
					&& listData.get(position).getCourseImages().size() > 0) {
				// show at most two images
				int len = 2;
				// len is the image count capped at 2, for example 5 images give 2 thumbnails and 1
				// image gives 1.
				if (listData.get(position).getCourseImages().size() < 2) {
					len = listData.get(position).getCourseImages().size();
				}
				for (int i = 0; i < len; i++) {
					ImageView imageView = new ImageView(
							CoachDetailActivity.this);
					// Each thumbnail is 100 dp square with a 5 dp left margin, converted to pixels
					// by DpUtil.
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
							DpUtil.dip2px(CoachDetailActivity.this, 100),
							DpUtil.dip2px(CoachDetailActivity.this, 100));
					params.leftMargin = DpUtil.dip2px(CoachDetailActivity.this,
							5);
					imageView.setScaleType(ImageView.ScaleType.FIT_XY);
					imageView.setLayoutParams(params);
					if (listData.get(position).getCourseImages().get(i) != null
							&& listData.get(position).getCourseImages().get(i)
									.getOrgUrl() != null) {// 加载图片地址

						ImageLoader.getInstance().displayImage(
								FileManager.getAppServerPath()
										+ listData.get(position)
												.getCourseImages().get(i)
												.getOrgUrl(), imageView,
								options2);
					} else {// 加载默认图片
						imageView
								.setImageResource(R.drawable.image_deflat_340);
					}
					// The tag stores the thumbnail's index, which the click handler reads back as
					// the start position in the picture viewer.
					imageView.setTag(i);
					imageView.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent intent = new Intent(CoachDetailActivity.this,
									PictureShowActivity.class);
							// The full image list of the course is passed, not only the thumbnails
							// shown, so the viewer can page past the second image.
							intent.putParcelableArrayListExtra("url",
									(ArrayList<? extends Parcelable>) listData.get(position)
											.getCourseImages());
							intent.putExtra("pos", (Integer) v.getTag());
							intent.putExtra("pic", true);
							startActivity(intent);
						}
					});
					viewHolder.imageLl.addView(imageView);
				}
			}

			return convertView;
		}

	}

}
