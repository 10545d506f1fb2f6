/*
 * Shows one exchangeable commodity whose id arrives in the "id" extra. onCreate binds the views
 * and starts a background fetch of the details. When the fetch returns, notifyTaskCompleted stores
 * the typed details in detailsEntity. It also fills the price, freight and description texts, adds
 * an avatar row of people who exchanged the item, and builds an image ViewPager. The pager's
 * height is scaled so the first image fits the screen width. Tapping the avatar row opens the
 * praise list, and the exchange button opens the order screen with the fetched details.
 */
package com.cydatix.hzty.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydatix.hzty.R;
import com.cydatix.hzty.adapter.AbsBaseAdapter;
import com.cydatix.hzty.bitmapfun.ImageFetcher;
import com.cydatix.hzty.entity.request.CommonIDRequestEntity;
import com.cydatix.hzty.entity.response.CommodityDetailsEntity;
import com.cydatix.hzty.entity.response.PersonEntity;
import com.cydatix.hzty.entity.response.ResponseEntity;
import com.cydatix.hzty.util.DpUtil;
import com.cydatix.hzty.util.FileManager;
import com.cydatix.hzty.webapi.CommodityWebApi;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShopMsgActivity extends BaseActivity implements View.OnClickListener {
	private static final int TASK_GET_DATA = 1;

	private LinearLayout scrollLayout1;
	private long id;
	private CommodityDetailsEntity detailsEntity;
	private TextView shop_exchange_num, shop_score, shop_description, shop_freight;
	private SportsVenueAdapter sportTypeAdapter;
	private int columns = 5;
	/**
	 * Field holding a page-size value; the nested adapter declares its own constant of the same
	 * name.
	 */
	private float APP_PAGE_SIZE = 4;
	private ViewPager viewPager;
	/**
	 * Pages of the image ViewPager, one ImageView per commodity image, filled by initPager;
	 * MyAdapter reads pages from it by position.
	 */
	private List<View> datas = new ArrayList<View>();
	/** 显示加载图片 加载改变等选项配置 */
	private DisplayImageOptions options;

	/**
	 * Opens the praise list for this commodity in shop-exchange mode, using the id from the
	 * fetched details.
	 */
	private AdapterView.OnItemClickListener mainGridItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			Intent intent = new Intent(getApplicationContext(), PraiseListActivity.class);
			intent.putExtra("id", detailsEntity.getId());
			intent.putExtra("PraiseListActivity", PraiseListActivity.INTENT_SHOP_EXCHANGE);
			startActivity(intent);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shop_msg);
		getTitleActionBar().setAppTopTitle("兑换商城");
		getTitleActionBar().setAppTitleLeftButton(R.drawable.icon_back,
				R.drawable.title_btn_selector, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
		// Falls back to 0 when the extra is absent, and that id is then sent in the request.
		id = getIntent().getLongExtra("id", 0L);
		initView();
		startTask(TASK_GET_DATA, R.string.loading);

		// Uses the activity's onClick, which forwards detailsEntity to the order screen.
		findViewById(R.id.shop_exchange).setOnClickListener(this);
	}

	private void initView() {
		scrollLayout1 = (LinearLayout) findViewById(R.id.scrollLayout1);
		shop_exchange_num = (TextView) findViewById(R.id.tv_shop_exchange_num);
		shop_score = (TextView) findViewById(R.id.shop_score);
		shop_freight = (TextView) findViewById(R.id.shop_freight);
		shop_description = (TextView) findViewById(R.id.shop_description);
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.image_deflat_540)
				.showImageForEmptyUri(R.drawable.image_deflat_540)
				.showImageOnFail(R.drawable.image_deflat_540).cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true).build();
		scrollLayout1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The details arrive asynchronously, so taps before a successful fetch are
				// ignored.
				if (detailsEntity == null) {
					return;
				}
				Intent intent = new Intent(getApplicationContext(), PraiseListActivity.class);
				intent.putExtra("id",detailsEntity.getId());
				intent.putExtra("PraiseListActivity", PraiseListActivity.INTENT_SHOP_EXCHANGE);
				startActivity(intent);
			}
		});
	}

	private class MyAdapter extends PagerAdapter {

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removes the page that instantiateItem added, looked up by the same position in
			// datas.
			viewPager.removeView(datas.get(position));
		}

		/**
		 * 获得相应位置上的view
		 * container view的容器，其实就是viewpager自身 position
		 * 相应的位置
		 */
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// 给container添加一个view
			container.addView(datas.get(position));
			// 返回一个和该view相对的object
			return datas.get(position);
		}

		@Override
		public int getCount() {
			return datas.size();
		}

		/**
		 * 判断instantiateItem(ViewGroup container, int position)函数所返回来的Key与一个页面视图是否是同一个
		 */
		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
	}

	@Override
	public void onClick(View v) {
		// Passes whatever detailsEntity holds at click time under the "commodityDetailsEntity"
		// key.
		Intent i = new Intent(getApplicationContext(), ShopOrderActivity.class);
		i.putExtra("commodityDetailsEntity", detailsEntity);
		startActivity(i);
	}

	@Override
	protected ResponseEntity runTask(int taskID, ResponseEntity responseEntity) {
		CommodityWebApi commodityWebApi = new CommodityWebApi();
		CommonIDRequestEntity requestEntity = new CommonIDRequestEntity(this);
		switch (taskID) {
		case TASK_GET_DATA:
			// The commodity id comes from the launch intent.
			requestEntity.setId(id);
			responseEntity = commodityWebApi.details(requestEntity);
			break;
		}
		// The base class receives the reply; for any other task id the incoming responseEntity is
		// passed through unchanged.
		return super.runTask(taskID, responseEntity);
	}

	@Override
	protected void notifyTaskCompleted(int taskID, ResponseEntity responseEntity) {
		switch (taskID) {
		case TASK_GET_DATA:
			if (responseEntity.getSuccess()) {
				detailsEntity = responseEntity.getData(CommodityDetailsEntity.class);
				
				// The avatar row and the count label are filled only when someone has exchanged
				// the item. With 3 people, for example, the label reads "已兑换 3 人".
				if(detailsEntity.getExchangePersonList().size()>0){
					List<PersonEntity> exchangePersonList = detailsEntity.getExchangePersonList();
					shop_exchange_num.setText("已兑换 "+exchangePersonList.size()+" 人");
					setValue(exchangePersonList);
				}
				
				// The raw data string is parsed again as JSON to read the image list, which is
				// separate from the typed entity above.
				String msg = responseEntity.getData();
				try {
					JSONObject object = new JSONObject(msg);
					JSONArray array = object.getJSONArray("commodityImages");
					// Only the first image sets the pager size. If the array is empty,
					// getJSONObject(0) throws JSONException, which is caught here, and the pager
					// keeps its layout height.
					int height = array.getJSONObject(0).getInt("imageHeight");
					int width = array.getJSONObject(0).getInt("imageWidth");
					ViewGroup.LayoutParams params = viewPager.getLayoutParams();
					@SuppressWarnings("deprecation")
					Display display = getWindowManager().getDefaultDisplay();
					float screenW = display.getWidth();
					// Skips scaling for a zero width so the division never runs. For example, a
					// 720x480 image on a 1080-wide screen gives a scale of 1.5 and a pager height
					// of 720.
					if (width != 0) {
						float scalW = screenW / (float) width;
						params.height = (int) ((float) height * scalW);
						viewPager.setLayoutParams(params);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
				// A second, independent parse collects every image's orgUrl, so a failed size
				// calculation does not prevent the pager from being built.
				try {
					JSONObject jsonObject = new JSONObject(msg);
					JSONArray array = jsonObject.getJSONArray("commodityImages");
					List<String> imgs = new ArrayList<String>();
					for(int i=0;i<array.length();i++){
						imgs.add(array.getJSONObject(i).getString("orgUrl"));
					}
					initPager(imgs);
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Runs after both parses, whatever their outcome, and renames the title bar with
				// the commodity name.
				initData();
			} else {
				if (responseEntity.getReturnCode() == 2) {
					showDialogsForCompel(responseEntity.getData());
				}
			}
			break;
		}
		// The base class is notified only after the views have been updated.
		super.notifyTaskCompleted(taskID, responseEntity);
	}

	/**
	 * Adds one ImageView per relative URL, prefixed with the server path, to the existing datas
	 * list, then attaches a new adapter over it.
	 */
	private void initPager(List<String> imgs) {
		for(int i=0;i<imgs.size();i++){
			ImageView iv = new ImageView(this);
			ImageLoader.getInstance().displayImage(FileManager.getAppServerPath()+imgs.get(i), iv, options);
			datas.add(iv);
		}
		MyAdapter adapter = new MyAdapter();
		viewPager.setAdapter(adapter);
	}

	private void initData() {
		getTitleActionBar().setAppTopTitle(detailsEntity.getName());
		shop_score.setText(String.valueOf(detailsEntity.getExchangeScore()));
		shop_description.setText(detailsEntity.getDescription());
		shop_freight.setText(String.valueOf(detailsEntity.getFreight()));
	}
	
	/**
	 * Appends a 50x50 dp avatar with a 10 dp left margin to scrollLayout1 for each person. A null
	 * person, a missing head image or an empty URL shows the placeholder drawable instead.
	 */
	public void setValue(List<PersonEntity> personEntities) {
		if (personEntities.size() != 0) {
			for(int i=0;i<personEntities.size();i++){
				ImageView imageView = new ImageView(this);
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
						DpUtil.dip2px(this, 50), DpUtil.dip2px(this, 50));
				layoutParams.setMargins(DpUtil.dip2px(this, 10), 0, 0, 0);
				imageView.setLayoutParams(layoutParams);
				imageView.setScaleType(ImageView.ScaleType.FIT_XY);
				if (personEntities.get(i) != null
						&& personEntities.get(i).getHeadimg() != null
						&& personEntities.get(i).getHeadimg().getOrgUrl() != null
						&& !TextUtils.isEmpty(personEntities.get(i).getHeadimg().getOrgUrl())) {
					ImageLoader.getInstance().displayImage(
							FileManager.getAppServerPath()+ personEntities.get(i).getHeadimg().getOrgUrl(), imageView, options);
				} else {
					imageView.setImageResource(R.drawable.image_deflat_540);
				}
				scrollLayout1.addView(imageView);
			}
		}
	}
	
	/**
	 * Grid adapter for avatars, limited to one page of at most six people.
	 */
	private class SportsVenueAdapter extends AbsBaseAdapter<PersonEntity> {

		public static final int APP_PAGE_SIZE = 6;
		private List<PersonEntity> mList = null;
		private LayoutInflater mInflater;

		public SportsVenueAdapter(Context context, List<PersonEntity> list,
				int pageIndex) {
			super(context, list, R.layout.list_item_praise);
			mInflater = LayoutInflater.from(context);
			mList = new ArrayList<PersonEntity>();
			// Copies the slice from pageIndex*6 up to, but not including, (pageIndex+1)*6, clipped
			// to the list size. For example, pageIndex 1 with 10 people keeps indices 6 through 9.
			for (int i = pageIndex * APP_PAGE_SIZE; i < list.size()
					&& i < ((pageIndex + 1) * APP_PAGE_SIZE); i++) {
				mList.add(list.get(i));
			}
			mImageFetcher = new ImageFetcher(getApplicationContext(), null);
		}

		@Override
		protected View newView(View convertView, PersonEntity venueEntity,
				int position) {
			// Reuses a row that already carries a ViewHolder tag; otherwise it inflates a new row
			// and tags it.
			ViewHolder holder = (ViewHolder) convertView.getTag();

			if (holder == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.list_item_sporttype,
						null);
				holder.funcbg = (ImageView) convertView.findViewById(R.id.like_type);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			// Loads the head image through ImageFetcher when a URL exists. Otherwise it picks a
			// default by sex: 1 gives the boy icon and any other value the girl icon.
			if (venueEntity != null
					&& venueEntity.getHeadimg() != null
					&& !TextUtils.isEmpty(venueEntity.getHeadimg().getOrgUrl())) {
				String url = FileManager.getAppServerPath() + venueEntity.getHeadimg().getOrgUrl();
			mImageFetcher.display(url, holder.funcbg,
					R.drawable.icon_default_head_girl);
		}else {
			if(venueEntity.getSex()==1){
				holder.funcbg
				.setImageResource(R.drawable.icon_default_head_boy);
			}else{
				holder.funcbg
				.setImageResource(R.drawable.icon_default_head_girl);
			}
			
		}
		return convertView;
	}

		/**
		 * Caches the avatar ImageView of a row so recycled rows skip findViewById.
		 */
		public final class ViewHolder {
			private ImageView funcbg;
		}
	}
	
}
