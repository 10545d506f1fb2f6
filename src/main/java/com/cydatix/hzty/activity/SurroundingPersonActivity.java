/*
 * Shows nearby users as markers on a Baidu map, starting from the device's position. The location
 * client requests a fix every 10 s. The first valid fix centres the map, uploads the position once
 * (task 5), stops the client and asks the server for nearby people (task 1). Each person then gets
 * an overlay item, built after their head image loads, fails or is absent. When the item count
 * reaches the list size, handler message 2 swaps the items into the overlay. Tapping a marker
 * shows a popup that opens the person's profile, and a settings popup runs task 3 or 4 to clear or
 * restore the user's shared position.
 */
package com.cydatix.hzty.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MapController;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.mapapi.map.PopupClickListener;
import com.baidu.mapapi.map.PopupOverlay;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.cydatix.hzty.R;
import com.cydatix.hzty.entity.request.LocationStateChangeRequestEntity;
import com.cydatix.hzty.entity.request.LocationUploadRequestEntity;
import com.cydatix.hzty.entity.request.NearByRequestEntity;
import com.cydatix.hzty.entity.request.OtherInfoRequestEntity;
import com.cydatix.hzty.entity.response.Page;
import com.cydatix.hzty.entity.response.PersonEntity;
import com.cydatix.hzty.entity.response.ResponseEntity;
import com.cydatix.hzty.entity.response.SimplePersonEntity;
import com.cydatix.hzty.util.DpUtil;
import com.cydatix.hzty.util.ToastUtil;
import com.cydatix.hzty.view.CircleImageView;
import com.cydatix.hzty.webapi.PersonFriendWebApi;
import com.cydatix.hzty.webapi.ScoreWebApi;
import com.cydatix.hzty.webapi.UserWebAPi;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class SurroundingPersonActivity extends BaseActivity implements BDLocationListener {

	private MapView mMapView;
	private ProgressDialog dialog;
	private MapController mMapController;
	private MyOverlay mOverlay;
	private BMapManager mMapManager;
	private PopupOverlay pop = null;
	private TextView popupText = null;
	private View viewCache = null;
	private View popupInfo = null;
	private MapView.LayoutParams layoutParam;
	private Button button;
	/**
	 * People from the latest nearby response. Overlay item snippets and currentIndex are indexes
	 * into this list, so it must not change while markers built from it are shown.
	 */
	private List<SimplePersonEntity> list;
	private Page<SimplePersonEntity> page;
	/**
	 * List index of the most recently tapped marker, parsed from that item's snippet in onTap.
	 */
	private int currentIndex;
	/**
	 * Reused profile object, overwritten either from a list entry when the popup is clicked or
	 * from the task 2 response.
	 */
	private PersonEntity person = new PersonEntity();
	private ArrayList<OverlayItem> mItems;
	private OverlayItem mCurItem;
	private LocationClient mLocationClient;
	private double latitude;
	private double longitude;
	private LocationManager mLocationManager;
	private PopupWindow popupWindow;
	private DisplayImageOptions options;
	/**
	 * Overlay items for the current list, appended by the image callbacks and
	 * LoadNoHeadImgOverlay; the set is complete when its size equals list.size().
	 */
	private List<OverlayItem> items;
	/**
	 * Inflated marker layouts, looked up by the list index stored in each head image's tag.
	 */
	private List<View> headViews;
	/**
	 * Makes task 5 run only on the first valid location fix.
	 */
	private boolean uploadOnce = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mMapManager = this.getMyApplication().getBMapManager();
		setContentView(R.layout.activity_surrounding_person);
		getTitleActionBar().setAppTitleLeftButton(R.drawable.icon_back, R.drawable.title_btn_selector,
				new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						finish();
					}
				});
		getTitleActionBar().getAppTopTitle().setText("附近的人");
		getTitleActionBar().setAppTitleRightButton1("设置", R.drawable.title_btn_selector,
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Drops the settings popup below the title button, shifted 63 dp to the
						// left after conversion to pixels.
						popupWindow.showAsDropDown(v,
								DpUtil.dip2px(SurroundingPersonActivity.this, -63), 0);

					}
				});

		mMapView = (MapView) findViewById(R.id.bmapView_surrounding);
		mMapView.getOverlays().clear();
		mMapController = mMapView.getController();
		mMapController.enableClick(true);
		mMapController.setZoom(14);
		mMapView.setBuiltInZoomControls(true);
		// The girl icon is the default marker, used by every item that gets no marker of its own.
		mOverlay = new MyOverlay(getResources().getDrawable(R.drawable.icon_map_default_girl), mMapView);
		mLocationClient = new LocationClient(this);
		mLocationClient.registerLocationListener(this);
		mLocationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);

		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		// bd09ll gives Baidu coordinates, matching the GeoPoints the map uses; the scan span
		// repeats requests every 10000 ms until the client is stopped.
		option.setCoorType("bd09ll");
		option.setScanSpan(10000);
		mLocationClient.setLocOption(option);
		mLocationClient.start();

		list = new ArrayList<SimplePersonEntity>();
		page = new Page<SimplePersonEntity>();
		// Requests up to 100 people in one page; the page number comes from the fresh Page object.
		page.setNumPerPage(100);

		// The popup layout is inflated once, and onTap renders its popinfo view into a bitmap on
		// each tap.
		viewCache = getLayoutInflater().inflate(R.layout.map_reference_cell, null);
		popupInfo = viewCache.findViewById(R.id.popinfo);
		popupText = (TextView) viewCache.findViewById(R.id.textcache);

		PopupClickListener popListener = new PopupClickListener() {
			@Override
			public void onClickedPopup(int index) {

				// onTap passes a single bitmap, so index 0 is the only clickable popup area.
				if (index == 0) {
					// Copies the tapped person's summary fields into person and opens the profile
					// with isReq set to true. The task 2 path opens the profile without that flag.
					SimplePersonEntity simplePersonEntity = list.get(currentIndex);
					person.setId(simplePersonEntity.getId());
					person.setSportsNumber(simplePersonEntity.getSportsNumber());
					person.setAccount(simplePersonEntity.getAccount());
					person.setNickname(simplePersonEntity.getNickname());
					person.setRemark(simplePersonEntity.getRemark());
					person.setSex(simplePersonEntity.getSex());
					person.setSportsTitle(simplePersonEntity.getSportsTitle());
					person.setWechatHeadImg(simplePersonEntity.getWechatHeadImg());
					person.setFiles(simplePersonEntity.getFiles());
					Intent intent = new Intent();
					intent.setClass(getApplicationContext(), OtherUserHomePageNewActivity.class);
					intent.putExtra("personEntity", person);
					intent.putExtra("isReq", true);
					startActivity(intent);
				}
			}
		};
		pop = new PopupOverlay(mMapView, popListener);

		// popupWindow must exist before the settings button can be clicked, because the click
		// handler uses it directly.
		initPop();
		items = new ArrayList<OverlayItem>();
		headViews = new ArrayList<View>();
		// Uses the default girl head as the placeholder, the empty-URL image and the failure
		// image. RGB_565 uses 2 bytes per pixel instead of ARGB_8888's 4.
		options = new DisplayImageOptions.Builder().showStubImage(R.drawable.icon_default_head_girl)
				.showImageForEmptyUri(R.drawable.icon_default_head_girl)
				.showImageOnFail(R.drawable.icon_default_head_girl).cacheInMemory(true).cacheOnDisc(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	private void initPop() {
		popupWindow = new PopupWindow(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		View view = getLayoutInflater().inflate(R.layout.pop_clear_position, null);
		TextView cleartv = (TextView) view.findViewById(R.id.tv_pop_clear_postition);
		TextView reBacktv = (TextView) view.findViewById(R.id.tv_pop_reback_postition);

		cleartv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Task 3 sends is_location 2 (clear position); the restore entry below sends
				// is_location 1 through task 4.
				startTask(3, R.string.loading);
				popupWindow.dismiss();
			}
		});

		reBacktv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				startTask(4, R.string.loading);
				popupWindow.dismiss();
			}
		});

		popupWindow.setContentView(view);
		// Being focusable, together with a non-null background, lets the popup close when the user
		// touches outside it or presses back.
		popupWindow.setFocusable(true);
		popupWindow.setAnimationStyle(R.style.AnimScal);
		// A colour of 0 is fully transparent, so only the inflated layout is visible.
		ColorDrawable dw = new ColorDrawable(0);
		popupWindow.setBackgroundDrawable(dw);
	}


	@Override
	protected void onResume() {
		super.onResume();
		mMapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mMapView.onPause();
	}

	@Override
	protected void onDestroy() {
		// Stops location callbacks before the activity and map are torn down.
		mLocationClient.stop();
		super.onDestroy();
		mMapView.destroy();
	}

	/**
	 * Renders a view that is not attached to any window. It measures with UNSPECIFIED so the view
	 * takes its natural size, then lays it out at the origin and reads its drawing cache.
	 * Destroying the old cache first makes the bitmap reflect changes such as new popup text or a
	 * newly set head image.
	 */
	public Bitmap getBitmapFromView(View view) {
		view.destroyDrawingCache();
		view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
		view.setDrawingCacheEnabled(true);
		return view.getDrawingCache(true);
	}

	/**
	 * Created on the main thread with the activity, so marker updates posted here run on the UI
	 * thread.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 2:
				// Replaces all markers with the completed item list and redraws the map.
				List<OverlayItem> items = (ArrayList<OverlayItem>) msg.obj;
				mOverlay.removeAll();
				mOverlay.addItem(items);
				mMapView.getOverlays().add(mOverlay);
				mMapView.refresh();
				break;

			default:
				break;
			}
		}

	};

	@Override
	public void onReceiveLocation(BDLocation arg0) {
		if (arg0 != null) {
			// Double.MIN_VALUE in either coordinate means no usable fix, so the position is not
			// stored.
			if (arg0.getLatitude() == Double.MIN_VALUE || arg0.getLongitude() == Double.MIN_VALUE) {
				handler.sendEmptyMessage(491324);
			} else {
				latitude = arg0.getLatitude();
				longitude = arg0.getLongitude();

				/** 获取当前位置，并标注 **/
				GeoPoint p = new GeoPoint((int) (latitude * 1E6), (int) (longitude * 1E6));
				mMapController.animateTo(p);
				/** 开启定位以后上传一次地址 */
				if (uploadOnce) {
					startTask(5, R.string.loading);
					uploadOnce = false;
				}

				// Stopping after the first valid fix ends the 10 s updates. The nearby query then
				// runs once, for this position.
				mLocationClient.stop();
				startTask(1, R.string.loading);

			}
		}
	}

	@Override
	public void onReceivePoi(BDLocation arg0) {

	}

	public class MyOverlay extends ItemizedOverlay {

		public MyOverlay(Drawable defaultMarker, MapView mapView) {
			super(defaultMarker, mapView);
		}

		@Override
		public boolean onTap(int index) {
			OverlayItem item = getItem(index);
			// The snippet holds the person's list index as text, set when the item was created.
			currentIndex = Integer.parseInt(item.getSnippet());
			mCurItem = item;
			popupText.setText(getItem(index).getTitle());
			Bitmap[] bitMaps = { getBitmapFromView(popupInfo) };
			// Shows the rendered popup bitmap above the marker, offset 78 on the y axis.
			pop.showPopup(bitMaps, item.getPoint(), 78);
			// Moves the tapped item to the end of the item list; its snippet keeps the original
			// list index, so currentIndex stays valid.
			OverlayItem tempItem = mOverlay.getItem(index);
			mOverlay.removeItem(mOverlay.getItem(index));
			mOverlay.addItem(tempItem);
			mMapView.refresh();
			return true;
		}

		@Override
		public boolean onTap(GeoPoint pt, MapView mMapView) {
			// 在此处理MapView的点击事件
			if (pop != null) {
				// Tapping empty map hides the popup; returning false leaves the event to other
				// handlers.
				pop.hidePop();
				mMapView.removeView(button);
			}
			return false;
		}

	}

	@Override
	protected ResponseEntity runTask(int taskId, ResponseEntity resp) {
		PersonFriendWebApi userApi = new PersonFriendWebApi();
		PersonFriendWebApi pfapi = new PersonFriendWebApi();
		if (taskId == 1) {
			// Uses the coordinates stored by onReceiveLocation and the current page settings.
			NearByRequestEntity entity = new NearByRequestEntity(this.getApplicationContext());
			entity.setLatitude(latitude);
			entity.setLongitude(longitude);
			entity.setPageNum(page.getPageNum());
			entity.setNumPerPage(page.getNumPerPage());
			resp = userApi.getNearbyList(entity);
		} else if (taskId == 2) {
			ScoreWebApi api = new ScoreWebApi();
			OtherInfoRequestEntity requestEntity = new OtherInfoRequestEntity(this.getApplicationContext());
			// Fetches full details for the person at currentIndex.
			requestEntity.setPerId(list.get(currentIndex).getId());
			resp = api.getOtherInfo(requestEntity);
		} else if (taskId == 3) {
			LocationStateChangeRequestEntity req = new LocationStateChangeRequestEntity(this.getApplicationContext());
			req.setIs_location(2);
			resp = pfapi.openOrclosedLocation(req);
		} else if (taskId == 4) {
			LocationStateChangeRequestEntity req = new LocationStateChangeRequestEntity(this.getApplicationContext());
			req.setIs_location(1);
			resp = pfapi.openOrclosedLocation(req);
		} else if (taskId == 5) {
			LocationUploadRequestEntity le = new LocationUploadRequestEntity(this.getApplicationContext());
			UserWebAPi api = new UserWebAPi();
			le.setLatitude(latitude);
			le.setLongitude(longitude);
			resp = api.afterLoginUpdate(le);
		}
		// The base class sees every task's response after the branch above has filled it in.
		resp = super.runTask(taskId, resp);
		return resp;
	}

	@Override
	protected void notifyTaskCompleted(int taskId, ResponseEntity resp) {
		// Return code 2 shows a dialog built from the response data, and 998 forces a new login.
		// Other failures are silent for tasks 1, 2 and 5, while tasks 3 and 4 show a failure
		// toast.
		if (taskId == 1) {

			if (resp.getSuccess()) {
				// Replaces the page and the list, then rebuilds every marker from the new list.
				page = resp.getPageData(SimplePersonEntity.class);
				list = page.getResult();
				showAllPerson();

			} else {
				if (resp.getReturnCode() == 2) {
					this.showDialogsForCompel(resp.getData());
				} else if (resp.getReturnCode() == 998) {
					this.reLogin();
				}
			}

		} else if (taskId == 2) {
			if (resp.getSuccess()) {
				person = resp.getData(PersonEntity.class);
				Intent intent = new Intent();
				intent.setClass(getApplicationContext(), OtherUserHomePageNewActivity.class);
				intent.putExtra("personEntity", person);
				startActivity(intent);
			} else {
				if (resp.getReturnCode() == 2) {
					this.showDialogsForCompel(resp.getData());
				} else if (resp.getReturnCode() == 998) {
					this.reLogin();
				}
			}
		} else if (taskId == 3) {
			if (resp.getSuccess()) {
				ToastUtil.showToast(this.getApplicationContext(), "清除位置成功");
			} else {
				if (resp.getReturnCode() == 2) {
					this.showDialogsForCompel(resp.getData());
				} else if (resp.getReturnCode() == 998) {
					this.reLogin();
				} else {
					ToastUtil.showToast(this.getApplicationContext(), "清除位置失败");
				}
			}
		} else if (taskId == 4) {
			if (resp.getSuccess()) {
				ToastUtil.showToast(this.getApplicationContext(), "恢复位置成功");
			} else {
				if (resp.getReturnCode() == 2) {
					this.showDialogsForCompel(resp.getData());
				} else if (resp.getReturnCode() == 998) {
					this.reLogin();
				} else {
					ToastUtil.showToast(this.getApplicationContext(), "恢复位置失败");
				}
			}
		} else if (taskId == 5) {
			// A successful position upload needs no feedback.
			if (!resp.getSuccess()) {
				if (resp.getReturnCode() == 2) {
					this.showDialogsForCompel(resp.getData());
				} else if (resp.getReturnCode() == 998) {
					this.reLogin();
				}
			}

		}

		super.notifyTaskCompleted(taskId, resp);
	}

	private void showAllPerson() {
		loadImageOverLay();
	}

	private void loadImageOverLay() {
		// Completion is detected by counting items, so stale items from an earlier load must be
		// removed first.
		items.clear();
		LoadCompleteListener completeListener = new LoadCompleteListener();
		// With an empty list nothing is added and message 2 is never sent, so the markers already
		// on the map stay.
		for (int i = 0; i < list.size(); i++) {
			View view = getLayoutInflater().inflate(R.layout.layout_overlay_headimg, null);
			LinearLayout overlayLayout = (LinearLayout) view.findViewById(R.id.ll_overlay_to);
			CircleImageView headImage = (CircleImageView) view.findViewById(R.id.overlay_head);
			// A sex value of 1 gets the boy background; any other value gets the girl background.
			if (list.get(i).getSex() == 1) {
				overlayLayout.setBackgroundResource(R.drawable.icon_map_default_boy);
			} else {
				overlayLayout.setBackgroundResource(R.drawable.icon_map_default_girl);
			}
			headViews.add(view);
			// The tag carries the list index to the shared load listener, which receives only the
			// view.
			headImage.setTag(i);
			if (list.get(i).getHeadImageUrl() != null) {
				ImageLoader.getInstance().displayImage(list.get(i).getHeadImageUrl(), headImage, options,
						completeListener);
			} else {
				// A null URL adds a default-marker item right away, so this person still counts
				// towards completion.
				LoadNoHeadImgOverlay(i);
			}
		}

	}

	/**
	 * One instance serves every head image load and recovers each person through the view's tag.
	 */
	private class LoadCompleteListener extends SimpleImageLoadingListener {

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			CircleImageView headImage = (CircleImageView) view;
			int index = (Integer) headImage.getTag();
			Bitmap markerBitmap = null;
			// Without a bitmap, no custom marker is set and the overlay's default icon is used.
			if (loadedImage != null) {
				headImage.setImageBitmap(loadedImage);
				markerBitmap = getBitmapFromView(headViews.get(index));
			}
			GeoPoint p = new GeoPoint((int) (list.get(index).getLatitude() * 1E6),
					(int) (list.get(index).getLongitude() * 1E6));
			/** 创建一个或者多个图像保存到一个itemizedoverlay **/
			OverlayItem item = new OverlayItem(p, list.get(index).getName() + "\n" + list.get(index).getSportsTitle(),
					"" + index);
			if (markerBitmap != null) {
				item.setMarker(new BitmapDrawable(getResources(), markerBitmap));
			}
			items.add(item);
			// Callbacks can finish in any order. For 3 people, whichever callback adds the third
			// item sends the message.
			if (items.size() == list.size()) {
				Message msgMessage = Message.obtain();
				msgMessage.what = 2;
				msgMessage.obj = items;
				handler.sendMessage(msgMessage);
			}
		}

		@Override
		public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
			CircleImageView headImage = (CircleImageView) view;
			int index = (Integer) headImage.getTag();
			LoadNoHeadImgOverlay(index);
		}

	}

	/**
	 * Adds an item with no custom marker, so the overlay draws the default icon; otherwise it
	 * follows the same steps as a successful image load.
	 */
	private void LoadNoHeadImgOverlay(int index) {
		GeoPoint p = new GeoPoint((int) (list.get(index).getLatitude() * 1E6),
				(int) (list.get(index).getLongitude() * 1E6));
		/** 创建一个或者多个图像保存到一个itemizedoverlay **/
		OverlayItem item = new OverlayItem(p, list.get(index).getName() + "\n" + list.get(index).getSportsTitle(),
				"" + index);

		items.add(item);
		if (items.size() == list.size()) {
			Message msgMessage = Message.obtain();
			msgMessage.what = 2;
			msgMessage.obj = items;
			handler.sendMessage(msgMessage);
		}

	}

	/**
	 * Downloads the whole response body into memory in 1024-byte reads, then decodes it.
	 * BitmapFactory returns null if the bytes are not a decodable image. Network exceptions
	 * propagate to the caller.
	 */
	public static Bitmap loadImageFromUrl(String url) throws Exception {
		DefaultHttpClient httpClient = new DefaultHttpClient();
		HttpGet getRequest = new HttpGet(url);
		HttpResponse response = httpClient.execute(getRequest);
		response.getStatusLine().getStatusCode();
		HttpEntity entity = response.getEntity();
		InputStream content = null;
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		try {
			content = entity.getContent();
			byte[] b = new byte[1024];
			int readBytes = 0;
			while ((readBytes = content.read(b)) != -1) {
				baos.write(b, 0, readBytes);
			}
		} finally {
			if (baos != null) {
				baos.close();
			}
			if (content != null) {
				content.close();
			}
			// The finally block releases the stream and the client's connections even if reading
			// fails.
			httpClient.getConnectionManager().shutdown();
		}

		// Reading the array after close is fine, since closing a ByteArrayOutputStream has no
		// effect.
		byte[] imageArray = baos.toByteArray();
		return BitmapFactory.decodeByteArray(imageArray, 0, imageArray.length);
	}

}
