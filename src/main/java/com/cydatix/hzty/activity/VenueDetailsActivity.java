/*
 * Shows one venue, identified by the id extra, with its comments and the people who collected it,
 * and lets the user collect it. Three background tasks share the activity's fields. Task 1 loads
 * the venue and fills the header and collector grids, task 2 loads one page of comments using the
 * page state in pageData, and task 3 sends the collect request. Pull-to-refresh either restarts
 * comments from a fresh page or advances pageData before starting task 2. Buttons open the map,
 * nearby venues, booking and the dialer, most of them passing the loaded venue.
 */
package com.cydatix.hzty.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.cydatix.hzty.R;
import com.cydatix.hzty.adapter.AbsBaseAdapter;
import com.cydatix.hzty.adapter.CommentAdapter;
import com.cydatix.hzty.bitmapfun.ImageFetcher;
import com.cydatix.hzty.data.DefaultConst;
import com.cydatix.hzty.entity.request.CollectTypeRequestEntity;
import com.cydatix.hzty.entity.request.CommonIDPageRequestEntity;
import com.cydatix.hzty.entity.request.VenueDetailsRequestEntity;
import com.cydatix.hzty.entity.response.CommentEntity;
import com.cydatix.hzty.entity.response.Page;
import com.cydatix.hzty.entity.response.PersonEntity;
import com.cydatix.hzty.entity.response.ResponseEntity;
import com.cydatix.hzty.entity.response.SportsPlacesEntity;
import com.cydatix.hzty.util.FileManager;
import com.cydatix.hzty.util.SystemManager;
import com.cydatix.hzty.util.ToastUtil;
import com.cydatix.hzty.util.ToastUtils;
import com.cydatix.hzty.webapi.CollectWebApi;
import com.cydatix.hzty.webapi.SportsPlaceWebApi;

import java.util.ArrayList;
import java.util.List;

public class VenueDetailsActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Entries per collector grid, held as a float so the page count division keeps its fraction.
	 * It matches the adapter's own int page size and the six grid columns.
	 */
	private static final float APP_PAGE_SIZE = 6.0f;

	private ImageFetcher mImageFetcher;
	private TextView tv_name, tv_phone,venue_map,tv_time,tv_number,collect_num;
	private LinearLayout layout,scrollLayout1;
	private ImageView venue_picture;
	private SportsPlacesEntity placesEntity;
	private Page<CommentEntity> pageData;
	private PullToRefreshListView refreshListView;
	/**
	 * Venue id from the launching intent, 0 when absent; all three requests send it.
	 */
	private long id;
	private CommentAdapter commentAdapter;
	/**
	 * Holds only the adapter of the last grid built by setValue.
	 */
	private SportsVenueAdapter sportTypeAdapter;
	private int columns = 6;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_venue_details);
		getTitleActionBar().setAppTopTitle("场馆详情");
		id = getIntent().getLongExtra("id", 0);

		getTitleActionBar().setAppTitleLeftButton(R.drawable.icon_back,R.drawable.title_btn_selector,new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		getTitleActionBar().setAppTitleRightButton(R.drawable.icon_venue_collect, R.drawable.title_btn_selector, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The icon switches to collected before the request returns, and switches back
				// if the request fails. Once collected, later taps do nothing.
				if (placesEntity != null && !placesEntity.isCollent()) {
					getTitleActionBar().setAppTitleRightButton(R.drawable.icon_venue_collect_p, R.drawable.title_btn_selector);
					startTask(3, R.string.loading);
					ToastUtils.showToast(getApplicationContext(), "收藏");
				}
			}
		});

		venue_picture = (ImageView) findViewById(R.id.iv_venue_picture);
		tv_name = (TextView) findViewById(R.id.tv_venue_name);
		tv_name.setBackgroundColor(Color.argb(55, 0, 0, 0));
		venue_map = (TextView) findViewById(R.id.tv_venue_map);
		scrollLayout1 = (LinearLayout) findViewById(R.id.scrollLayout1);
		collect_num = (TextView) findViewById(R.id.tv_venue_collect_num);
		tv_number = (TextView) findViewById(R.id.tv_number);


		findViewById(R.id.tv_venue_map).setOnClickListener(this);
		findViewById(R.id.btn_round_venue).setOnClickListener(this);
		findViewById(R.id.btn_reserver).setOnClickListener(this);

		tv_time = (TextView) findViewById(R.id.tv_time);
		tv_time.setVisibility(View.VISIBLE);

		layout = (LinearLayout) findViewById(R.id.ll_start_time);

		refreshListView = (PullToRefreshListView) findViewById(R.id.listView1);

		commentAdapter = new CommentAdapter(this, null,refreshListView.getRefreshableView());
		refreshListView.getRefreshableView().setOnItemClickListener(
				new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {

					}
				});
		refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Mode 1 restarts the comment list from a new Page. Otherwise the next page is
				// loaded only while the current page number is below the total.
				if (refreshListView.getCurrentMode2() == 1) {
					pageData = new Page<CommentEntity>();
					startTask(2, R.string.loading);
				} else {
					if (pageData.getPageNum() < pageData.getTotalPage()) {
						pageData.setPageNum(pageData.getNextPage());
						startTask(2, R.string.loading);
					} else {
						// 已加载到底
						refreshListView.onRefreshComplete();
						ToastUtil.showToast(getApplicationContext(),
								"数据加载完成");
					}
				}
			}
		});
		refreshListView.getRefreshableView()
				.setAdapter(commentAdapter);

		tv_phone = (TextView) findViewById(R.id.tv_call_phone);
		tv_phone.setOnClickListener(this);
		pageData = new Page<CommentEntity>();
		// Both tasks start together, since the first comment page does not need the venue details.
		startTask(1, R.string.loading);
		startTask(2, R.string.loading);
	}

	@Override
	public void onClick(View v) {
				switch (v.getId()) {
				case R.id.tv_venue_map:// 查看路线
					// placesEntity is still null if task 1 has not finished, and it is passed on
					// as it is.
					Intent intent = new Intent(VenueDetailsActivity.this,VenueMapActivity.class);
					intent.putExtra("SportsPlacesEntity", placesEntity);
					startActivity(intent);
						break;
				case R.id.tv_call_phone:
					String phone = tv_phone.getText().toString();
		
					// Dials at once with whatever text the phone view holds, which showData sets
					// from the venue.
					Intent mIntent = new Intent(Intent.ACTION_CALL,Uri.parse("tel:"+ phone));
					startActivity(mIntent);
					break;
				case R.id.ll_start_time:// 时间
					tv_time.setVisibility(View.GONE);
					View view = View.inflate(getApplicationContext(),R.layout.view_item_time, null);
					layout.addView(view);
					break;

				case R.id.btn_round_venue:
					
					// Nothing happens until the venue has loaded, since the coordinates come from
					// its venue record.
					if (placesEntity == null) {
						break;
					}
					Intent roundIntent = new Intent(VenueDetailsActivity.this,VenueRoundActivity.class);
					roundIntent.putExtra("longitude", placesEntity.getSportsVenues().getLongitude());
					roundIntent.putExtra("latitude", placesEntity.getSportsVenues().getLatitude());
					startActivity(roundIntent);
					break;
				case R.id.btn_reserver:
					
					Intent reserverIntent = new Intent(VenueDetailsActivity.this,ReserverVenueActivity.class);
					reserverIntent.putExtra("SportsPlacesEntity", placesEntity);
					startActivity(reserverIntent);
					break;
				default:
					break;
				}

	}
	
	@Override
	protected ResponseEntity runTask(int taskId, ResponseEntity resp) {

		// Each call builds its own web API objects, and ids it does not know go to the base class.
		SportsPlaceWebApi webApi = new SportsPlaceWebApi();

		if (taskId == 1) {// 加载场馆详情
			VenueDetailsRequestEntity requestEntity = new VenueDetailsRequestEntity(
					this);
			requestEntity.setId(id);
			resp = webApi.view(requestEntity);
		}else if (taskId == 2) {// 加载评论
			CommonIDPageRequestEntity request = new CommonIDPageRequestEntity(
					this);
			// Sends pageData's page size and number, so the refresh listener must set pageData
			// before starting this task.
			request.setNumPerPage(pageData.getNumPerPage());
			request.setPageNum(pageData.getPageNum());
			request.setId(id);
			resp = webApi.getcommentList(request);
		}else if (taskId == 3) {// 收藏
			CollectTypeRequestEntity requestEntity = new CollectTypeRequestEntity(getApplicationContext());
			CollectWebApi collectWebApi = new CollectWebApi();
			requestEntity.setType(DefaultConst.TYPE_VENUES);
			requestEntity.setId(id);
			resp = collectWebApi.collect(requestEntity);
		} else {
			resp = super.runTask(taskId, resp);
		}
		return resp;

	}

	@Override
	protected void notifyTaskCompleted(int taskId, ResponseEntity resp) {
		super.notifyTaskCompleted(taskId, resp);
		// A successful load stores the venue, fills the header, shows the collected icon if
		// already collected and builds the collector grids. Failures other than return code 2 are
		// not reported here.
		if (taskId == 1) {
			if (resp.getSuccess()) {
				placesEntity = resp.getData(SportsPlacesEntity.class);
				showData(placesEntity);
				if (placesEntity.isCollent()) {
					getTitleActionBar().setAppTitleRightButton(R.drawable.icon_venue_collect_p, R.drawable.title_btn_selector);
				}
				setValue(placesEntity.getPraisePersons());

			} else {
				if (resp.getReturnCode() == 2) {
					showDialogsForCompel(resp.getData());
				}
			}
		}
		// Stops the refresh spinner first, whatever the outcome. The page number in the reply
		// decides between replacing the list (page 1) and appending to it.
		if (taskId == 2) {
			refreshListView.onRefreshComplete();
			if (resp != null) {
    			if (resp.getSuccess()) {
    				pageData = resp.getPageData(CommentEntity.class);
    				if (pageData.getPageNum() == 1) {
    					commentAdapter.updateALLData(pageData.getResult());
    				} else {
    					commentAdapter.addMoreData(pageData.getResult());
    				}
    				
    			} else {
    				if (resp.getReturnCode() == 2) {
    					showDialogsForCompel(resp.getData());
    				} else {
    					ToastUtil.showToast(this, "获取数据失败,请重试!");
    				}
    			}
			}

		}
		if (taskId == 3) {// 收藏
			// The count shown is the loaded collector list plus one, so 4 collectors show 5, and
			// the user's own avatar goes in at the front of the collector row. On failure the icon
			// returns to not collected, undoing the early switch made on the tap.
			if (resp.getSuccess()) {
				placesEntity.setCollent(true);
				getTitleActionBar().getAppTitleRightButton().setClickable(false);
				collect_num.setText(String.valueOf(placesEntity.getPraisePersons().size() + 1));
				addMember(getMyApplication().getUserView(), 0);
			} else {
				getTitleActionBar().setAppTitleRightButton(R.drawable.icon_venue_collect, R.drawable.title_btn_selector);
				if (resp.getReturnCode() == 2) {
					showDialogsForCompel(resp.getData());
				}
			}
		}
	}

	/**
	 * Builds a 40 dp square avatar with 3 dp margins on every side; the bottom margin only holds
	 * the converted value until setMargins copies it to all four. A server image is loaded when
	 * the person has a non-empty original URL. Otherwise a default is chosen by sex: 1 gives the
	 * boy image and anything else the girl image. The view is tagged with the person's id. An
	 * index of -1 appends, and any other index inserts at that position.
	 */
	private void addMember(PersonEntity berPersonEntity, int index) {
		ImageFetcher mImageFetcher = new ImageFetcher(VenueDetailsActivity.this, null);
		ImageView headView = new ImageView(this);
		android.widget.LinearLayout.LayoutParams lp = new android.widget.LinearLayout.LayoutParams(SystemManager.getInstance(VenueDetailsActivity.this).dp2xp(40), 
				SystemManager.getInstance(VenueDetailsActivity.this).dp2xp(40));
		lp.bottomMargin = SystemManager.getInstance(VenueDetailsActivity.this).dp2xp(3);
		lp.setMargins(lp.bottomMargin, lp.bottomMargin, lp.bottomMargin, lp.bottomMargin);
		headView.setLayoutParams(lp);
		headView.setScaleType(ImageView.ScaleType.FIT_XY);
		if (berPersonEntity.getHeadimg() != null&& !TextUtils.isEmpty(berPersonEntity.getHeadimg().getOrgUrl())) {
			mImageFetcher.display(FileManager.getAppServerPath()+ berPersonEntity.getHeadimg().getOrgUrl(),headView,
					R.drawable.icon_default_head_girl);
		} else {
			if (berPersonEntity.getSex() == 1) {// 男
				headView.setImageResource(R.drawable.icon_default_head_boy);
			} else {// 女和不知道
				headView.setImageResource(R.drawable.icon_default_head_girl);
			}
		}
		
		headView.setTag(berPersonEntity.getId());
		if (index != -1) {
			scrollLayout1.addView(headView, index);
		} else {
			scrollLayout1.addView(headView);
		}
	}
	
	public void setValue(List<PersonEntity> personEntities) {
		
		// A null list builds no grids, and an empty one gives a page count of 0 and also builds
		// none.
		if (personEntities != null) {
			// The float divisor stops the division from being truncated before ceil. For example,
			// 7 entries give ceil(7 / 6.0) = 2 grids. Each adapter then takes its own slice of 6
			// entries per page index.
			int PageCount = (int) Math.ceil(personEntities.size() / APP_PAGE_SIZE);
			for (int i = 0; i < PageCount; i++) {
				GridView gridView = new GridView(VenueDetailsActivity.this);
				// 设置列数
				gridView.setNumColumns(columns);
				gridView.setVerticalScrollBarEnabled(false);
				// 设置子项间距
				gridView.setVerticalSpacing(5);
				gridView.setHorizontalSpacing(5);
				// 设置GridView的布局参数
				gridView.setLayoutParams(new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT));
				// Each adapter receives the whole list plus its page index and keeps only its own
				// slice.
				sportTypeAdapter = new SportsVenueAdapter(VenueDetailsActivity.this, personEntities, i);
				// 设置GridView的Adapter
				gridView.setAdapter(sportTypeAdapter);
				sportTypeAdapter.notifyDataSetChanged();
				// 添加GridView的子项的点击事件
				gridView.setOnItemClickListener(mainGridItemClickListener);
				// 将GridView添加到布局
				scrollLayout1.addView(gridView);
			}

		}
	}

	/**
	 * 滚动主件的子项点击事件
	 */
	private AdapterView.OnItemClickListener mainGridItemClickListener = new AdapterView.OnItemClickListener() {

		// Any item, whatever its position, opens the full collector list for this venue.
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {

				Intent intent = new Intent(getApplicationContext(), PraiseListActivity.class);
				intent.putExtra("id", placesEntity.getId());
				intent.putExtra(PraiseListActivity.class.getSimpleName(), PraiseListActivity.INTENT_COLLECT_TAG);
				startActivity(intent);
			
		}
	};

	/**
	 * Replaces the shared image fetcher and loads only the first venue image, and only when its
	 * URL is non-empty. The praise count view is left unchanged when the count is 0. The collector
	 * count is the size of the praise list. For a collected venue the right button is set with 0
	 * as its background resource and made unclickable.
	 */
	private void showData(SportsPlacesEntity data) {
		mImageFetcher = new ImageFetcher(getApplicationContext(), null);

		tv_name.setText(data.getFieldName());
		
		if (data.getImages() != null && data.getImages().size() > 0
				&& !TextUtils.isEmpty(data.getImages().get(0).getOrgUrl())) {
			mImageFetcher.display(FileManager.getAppServerPath() + data.getImages().get(0).getOrgUrl(),
					venue_picture, R.drawable.image_deflat_540);
		}
		venue_map.setText(data.getSportsVenues().getAddress());
		if (data.getPraiseCount() != 0) {
			tv_number.setText(String.valueOf(data.getPraiseCount()));
		}

		tv_phone.setText(data.getPhone());
		collect_num.setText(String.valueOf(data.getPraisePersons().size()));
		if (data.isCollent()) {
			getTitleActionBar().setAppTitleRightButton(R.drawable.icon_venue_collect_p, 0);
			getTitleActionBar().getAppTitleRightButton().setClickable(false);
		}

	}

	private class SportsVenueAdapter extends AbsBaseAdapter<PersonEntity> {

		private List<PersonEntity> mList = null;
		public static final int APP_PAGE_SIZE = 6;
		private LayoutInflater mInflater;

		public SportsVenueAdapter(Context context, List<PersonEntity> list,
				int page) {
			super(context, list, R.layout.list_item_praise);
			mInflater = LayoutInflater.from(context);
			mList = new ArrayList<PersonEntity>();
			// Slices the list for this page. For page 1 of 7 entries, begin is 6 and end is 12,
			// and the size bound stops the loop after index 6, so the grid holds one entry.
			int begin = page * APP_PAGE_SIZE;
			int end = begin + APP_PAGE_SIZE;
			for (int i = begin; i < list.size() && i < end; i++) {
				mList.add(list.get(i));
			}
			// Assigns the activity's shared fetcher field, since this adapter has none of its own,
			// so it replaces the one showData created.
			mImageFetcher = new ImageFetcher(getApplicationContext(), null);
		}

		@Override
		protected View newView(View convertView, PersonEntity t, final int position) {
			ViewHolder viewHolder;
			// A view without a tag is inflated fresh and given a holder, while a tagged view is
			// reused with its holder.
			if (convertView.getTag() == null) {
				viewHolder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.list_item_sporttype, null);
				viewHolder.funcbg = (ImageView) convertView.findViewById(R.id.like_type);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			
			// The check looks at the original URL, while the path loaded is built from the
			// head-image value.
			if (t.getHeadimg() != null && !TextUtils.isEmpty(t.getHeadimg().getOrgUrl())) {
				 String path = FileManager.getAppServerPath() + t.getHeadimg().getHeadImage();
				 mImageFetcher.display(path, viewHolder.funcbg, R.drawable.icon_default_head_girl);
			}else{
				if (t.getSex() == 1) {// 男
					viewHolder.funcbg.setImageResource(R.drawable.icon_default_head_boy);
				} else {// 女和不知道
					viewHolder.funcbg.setImageResource(R.drawable.icon_default_head_girl);
				}
			}
			return convertView;
		}
	}
	/**
	 * Keeps the row's avatar view so reused rows skip the lookup.
	 */
	public final class ViewHolder {
		private ImageView funcbg;
	}

}
