// Stand-in for the Baidu map SDK: told which image of a PopupOverlay was clicked.
package com.baidu.mapapi.map;

public interface PopupClickListener {
	void onClickedPopup(int index);
}
