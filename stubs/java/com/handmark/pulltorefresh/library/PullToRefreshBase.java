// Stand-in for the pull-to-refresh library (com.handmark.pulltorefresh): a vertical layout holding a
// label and the real list/grid. A pull down calls the listener in mode 1 (refresh), a pull up in
// mode 2 (more). pull(Mode) triggers the same from code.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends AbsListView> extends LinearLayout {

	/** The direction of a pull; value is what getCurrentMode2() reports. */
	public enum Mode {
		PULL_DOWN_TO_REFRESH(1), PULL_UP_TO_REFRESH(2);

		final int value;

		Mode(int value) {
			this.value = value;
		}
	}

	public interface OnRefreshListener {
		void onRefresh();
	}

	private final T refreshableView;
	private final TextView label;
	private OnRefreshListener onRefreshListener;
	private Mode currentMode = Mode.PULL_DOWN_TO_REFRESH;
	private boolean refreshing;
	private float downY;
	private final int touchSlop;

	public PullToRefreshBase(Context context) {
		this(context, null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		label = new TextView(context);
		label.setGravity(Gravity.CENTER);
		label.setText("加载中...");
		label.setVisibility(GONE);
		addView(label, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		refreshableView = createRefreshableView(context, attrs);
		addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	public T getRefreshableView() {
		return refreshableView;
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		onRefreshListener = listener;
	}

	/** 1 after a pull down, 2 after a pull up. */
	public int getCurrentMode2() {
		return currentMode.value;
	}

	public void setPullLabel(String text) {
		label.setText(text);
	}

	public void onRefreshComplete() {
		refreshing = false;
		label.setVisibility(GONE);
	}

	/** Does what a finished pull in the given direction does; ignored while a refresh runs. */
	public void pull(Mode mode) {
		if (refreshing) {
			return;
		}
		currentMode = mode;
		refreshing = true;
		label.setVisibility(VISIBLE);
		if (onRefreshListener != null) {
			onRefreshListener.onRefresh();
		}
	}

	private Mode pullOf(float dy) {
		if (dy > touchSlop && !refreshableView.canScrollVertically(-1)) {
			return Mode.PULL_DOWN_TO_REFRESH;
		}
		if (dy < -touchSlop && !refreshableView.canScrollVertically(1)) {
			return Mode.PULL_UP_TO_REFRESH;
		}
		return null;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			downY = ev.getY();
			return false;
		}
		return ev.getActionMasked() == MotionEvent.ACTION_MOVE && pullOf(ev.getY() - downY) != null;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
			Mode mode = pullOf(ev.getY() - downY);
			if (mode != null) {
				pull(mode);
			}
		}
		return true;
	}
}
