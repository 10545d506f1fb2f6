/*
 * Horizontal pager that lays its children side by side, one full width apart, and shows the one
 * under the current scrollX. A drag moves scrollX directly. On release, the fling speed or the
 * scroll position picks a screen, and snapToScreen animates there through the Scroller, which
 * computeScroll advances frame by frame. snapToScreen also notifies both listeners. mCurScreen is
 * the state shared by measuring, touch handling and any indicator that reads getCurScreen.
 */
package com.cydatix.hzty.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * 横向分页容器：每个子视图占一屏，左右滑动翻页，松手后对齐到整屏
 */
public class ScrollLayout extends ViewGroup {

	/** 翻页所需的最小滑动速度（像素/秒） */
	private static final int SNAP_VELOCITY = 600;

	/**
	 * The Scroller only computes positions over time; computeScroll applies them to the view.
	 */
	private Scroller mScroller;
	private VelocityTracker mVelocityTracker;
	/**
	 * Index of the screen the layout settles on. Only snapToScreen assigns it, and it clamps the
	 * value to the child range.
	 */
	private int mCurScreen;
	/**
	 * A horizontal move must exceed this many pixels before the gesture counts as a drag.
	 */
	private int mTouchSlop;
	private float mLastMotionX;
	private boolean mDragging;
	private OnScreenChangeListener onScreenChangeListener;
	/**
	 * Two separate slots, so a page indicator and a data loader can both be told of a change. Each
	 * setter replaces the previous listener of its kind.
	 */
	private OnScreenChangeListenerDataLoad onScreenChangeListenerDataLoad;

	/** 页码指示器用 */
	public interface OnScreenChangeListener {
		void onScreenChange(int currentIndex);
	}

	/** 翻页后加载数据用 */
	public interface OnScreenChangeListenerDataLoad {
		void onScreenChange(int currentIndex);
	}

	public ScrollLayout(Context context) {
		this(context, null);
	}

	public ScrollLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ScrollLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mScroller = new Scroller(context);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setOnScreenChangeListener(OnScreenChangeListener listener) {
		this.onScreenChangeListener = listener;
	}

	public void setOnScreenChangeListenerDataLoad(OnScreenChangeListenerDataLoad listener) {
		this.onScreenChangeListenerDataLoad = listener;
	}

	public int getCurScreen() {
		return mCurScreen;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int height = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// Children get the parent's own specs, so each may take the layout's full width.
			child.measure(widthMeasureSpec, heightMeasureSpec);
			height = Math.max(height, child.getMeasuredHeight());
		}
		// Under EXACTLY the size from super stays. Otherwise the height becomes the tallest
		// child's, capped under AT_MOST; for example, children of 300 and 500 with AT_MOST 400
		// give 400.
		if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
			int maxHeight = MeasureSpec.getSize(heightMeasureSpec);
			if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
				height = Math.min(height, maxHeight);
			}
			setMeasuredDimension(getMeasuredWidth(), height);
		}
		// Re-aligns to the current screen at the new width, so a size change does not leave the
		// view between pages. For example, screen 2 at width 720 gives scrollX 1440.
		scrollTo(mCurScreen * MeasureSpec.getSize(widthMeasureSpec), 0);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Child i starts at i * width. GONE children are skipped but keep their slot, so a child's
		// index still equals its screen number.
		int width = r - l;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() != View.GONE) {
				child.layout(i * width, 0, (i + 1) * width, child.getMeasuredHeight());
			}
		}
	}

	/**
	 * 滚动到指定屏并通知监听器
	 */
	public void snapToScreen(int whichScreen) {
		// The index is clamped to the child range. With no children the upper bound is -1, and the
		// max then yields 0.
		whichScreen = Math.max(0, Math.min(whichScreen, getChildCount() - 1));
		// For example, at width 720 and scrollX 500, snapping to screen 1 gives delta 220 and a
		// 440 ms animation (twice the distance in milliseconds).
		int delta = whichScreen * getWidth() - getScrollX();
		if (delta != 0) {
			mScroller.startScroll(getScrollX(), 0, delta, 0, Math.abs(delta) * 2);
		}
		// The index is updated at once, before the animation ends. Listeners fire only when the
		// index actually changes, not when a snap only re-aligns to the same screen.
		boolean changed = whichScreen != mCurScreen;
		mCurScreen = whichScreen;
		invalidate();
		if (changed) {
			if (onScreenChangeListener != null) {
				onScreenChangeListener.onScreenChange(mCurScreen);
			}
			if (onScreenChangeListenerDataLoad != null) {
				onScreenChangeListenerDataLoad.onScreenChange(mCurScreen);
			}
		}
	}

	@Override
	public void computeScroll() {
		// computeScrollOffset stays true while the animation runs. postInvalidate schedules the
		// next frame, whose draw calls computeScroll again until the Scroller finishes.
		if (mScroller.computeScrollOffset()) {
			scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
			postInvalidate();
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastMotionX = ev.getX();
			// A touch that lands during an animation is taken at once, so the user can catch a
			// moving page.
			mDragging = !mScroller.isFinished();
			break;
		case MotionEvent.ACTION_MOVE:
			// Only horizontal distance counts, so mostly vertical gestures stay with the children.
			if (Math.abs(ev.getX() - mLastMotionX) > mTouchSlop) {
				mDragging = true;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mDragging = false;
			break;
		}
		// Returning true sends the rest of the gesture to onTouchEvent instead of the child.
		return mDragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The tracker is created on first use and recycled when the gesture ends.
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(event);
		float x = event.getX();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (!mScroller.isFinished()) {
				mScroller.abortAnimation();
			}
			mLastMotionX = x;
			break;
		case MotionEvent.ACTION_MOVE:
			// deltaX is positive when the finger moves left, which raises scrollX. The result is
			// clamped between 0 and the last screen's offset, so a drag cannot pass either edge.
			int deltaX = (int) (mLastMotionX - x);
			mLastMotionX = x;
			int maxX = Math.max(0, (getChildCount() - 1) * getWidth());
			scrollTo(Math.max(0, Math.min(getScrollX() + deltaX, maxX)), 0);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Units of 1000 give pixels per second, the unit of SNAP_VELOCITY. A positive velocity
			// means the finger moved right, which leads to the previous screen.
			mVelocityTracker.computeCurrentVelocity(1000);
			float velocityX = mVelocityTracker.getXVelocity();
			if (velocityX > SNAP_VELOCITY && mCurScreen > 0) {
				snapToScreen(mCurScreen - 1);
			} else if (velocityX < -SNAP_VELOCITY && mCurScreen < getChildCount() - 1) {
				snapToScreen(mCurScreen + 1);
			} else if (getWidth() > 0) {
				// Rounds to the nearest screen by adding half a width first. For example, at width
				// 720 and scrollX 1100, (1100 + 360) / 720 = 2. The width check avoids dividing by
				// zero.
				snapToScreen((getScrollX() + getWidth() / 2) / getWidth());
			}
			mVelocityTracker.recycle();
			mVelocityTracker = null;
			mDragging = false;
			break;
		}
		// Every event is consumed, including a DOWN that no child took.
		return true;
	}
}
