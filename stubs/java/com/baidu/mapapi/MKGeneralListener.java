// Stand-in for the Baidu map SDK: told of network and key problems (the stand-in has none).
package com.baidu.mapapi;

public interface MKGeneralListener {
	void onGetNetworkState(int error);

	void onGetPermissionState(int error);
}
