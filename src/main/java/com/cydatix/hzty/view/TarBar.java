/*
 * Holds a Window and finds top_tab_text2 in it on first request, keeping the view for later calls.
 * A null window or a missing view yields null, and the lookup is then tried again on the next
 * call.
 */
package com.cydatix.hzty.view;

import android.view.Window;
import android.widget.TextView;

import com.cydatix.hzty.R;

/**
 * 页面顶部的步骤标签栏（如 找回密码：手机号 / 短信验证 / 重置密码）。
 * 和 TitleActionBar 一样通过窗口查找视图，找到后缓存；找不到时返回null。
 */
public class TarBar {

	private Window window;
	private TextView top_tab_text2;

	public TarBar(Window window) {
		this.window = window;
	}

	/**
	 * 第二个步骤标签
	 */
	public TextView getTopTabText2() {
		if (top_tab_text2 == null && window != null) {
			top_tab_text2 = (TextView) window.findViewById(R.id.top_tab_text2);
		}
		return top_tab_text2;
	}
}
