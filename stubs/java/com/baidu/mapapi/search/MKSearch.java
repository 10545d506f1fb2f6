// Stand-in for the Baidu map search SDK, a geo service: reverse geocoding answers, on the main
// looper, with the address the system properties standin.location.province / .city / .district
// give (fallback: 浙江省 杭州市 西湖区), the place of the location stand-in's position.
package com.baidu.mapapi.search;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.BMapManager;
import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MKSearch {

	private MKSearchListener listener;

	public boolean init(BMapManager manager, MKSearchListener listener) {
		this.listener = listener;
		return true;
	}

	public int reverseGeocode(GeoPoint point) {
		final MKAddrInfo info = new MKAddrInfo();
		info.type = 1;
		info.addressComponents = new MKAddrInfo.AddressComponents();
		info.addressComponents.province = System.getProperty("standin.location.province", "浙江省");
		info.addressComponents.city = System.getProperty("standin.location.city", "杭州市");
		info.addressComponents.district = System.getProperty("standin.location.district", "西湖区");
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onGetAddrResult(info, 0);
				}
			}
		});
		return 0;
	}
}
