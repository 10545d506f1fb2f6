/*
 * Splits its height evenly into one cell per letter. onDraw centres each letter in its cell,
 * highlighting the chosen one. dispatchTouchEvent maps the finger's Y to a cell and, when the cell
 * changes, reports its letter and shows it in the overlay; lifting or cancelling clears both.
 * choose is the state shared between drawing and touch handling.
 */
package com.cydatix.view.sortlist;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * 列表右侧的字母索引条：竖排画出字母，手指按到或滑到某个字母时回调，
 * 并在 setTextView 给的浮层里显示该字母。
 */
public class SideBar extends View {

	/** 默认字母；列表数据加载后由 setString 换成实际出现的首字母 */
	private String[] letters = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N",
			"O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#" };
	/**
	 * Index of the highlighted letter; -1 means none.
	 */
	private int choose = -1;
	private Paint paint = new Paint();
	private TextView mTextDialog;
	private OnTouchingLetterChangedListener onTouchingLetterChangedListener;

	public interface OnTouchingLetterChangedListener {
		public void onTouchingLetterChanged(String s);
	}

	public SideBar(Context context) {
		super(context);
	}

	public SideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SideBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setTextView(TextView mTextDialog) {
		this.mTextDialog = mTextDialog;
	}

	/**
	 * 换成要显示的字母
	 */
	public void setString(String[] letters) {
		// The highlight is cleared because the old index may not exist in the new array.
		this.letters = letters;
		choose = -1;
		invalidate();
	}

	public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
		this.onTouchingLetterChangedListener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Stops here so an empty array never leads to a division by zero.
		if (letters.length == 0) {
			return;
		}
		int width = getWidth();
		// Integer division leaves any remainder unused at the bottom; for example, height 540 with
		// 27 letters gives 20 px cells.
		int singleHeight = getHeight() / letters.length;
		paint.setAntiAlias(true);
		// 70% of the smaller of cell height and view width, so each letter fits both ways; a 20 px
		// cell in a 40 px wide view gives size 14.
		paint.setTextSize(Math.min(singleHeight, width) * 0.7f);
		for (int i = 0; i < letters.length; i++) {
			paint.setColor(i == choose ? Color.parseColor("#3399ff") : Color.GRAY);
			paint.setFakeBoldText(i == choose);
			float x = width / 2f - paint.measureText(letters[i]) / 2;
			// The baseline sits at the bottom of cell i, which spans singleHeight * i to
			// singleHeight * (i + 1).
			float y = singleHeight * i + singleHeight;
			canvas.drawText(letters[i], x, y, paint);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// For example, Y 250 in a 540 px view with 27 letters gives 12.5, which becomes 12. The
		// cast truncates toward zero, so a touch just above the view still maps to 0, while one
		// further above gives a negative index that is ignored.
		int c = letters.length == 0 || getHeight() == 0 ? -1
				: (int) (event.getY() / getHeight() * letters.length);
		switch (event.getAction()) {
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			choose = -1;
			invalidate();
			if (mTextDialog != null) {
				mTextDialog.setVisibility(View.INVISIBLE);
			}
			break;
		default:
			// Reports only when the cell changes, so sliding within one cell reports once. An
			// out-of-range index keeps the previous choice.
			if (c != choose && c >= 0 && c < letters.length) {
				if (onTouchingLetterChangedListener != null) {
					onTouchingLetterChangedListener.onTouchingLetterChanged(letters[c]);
				}
				if (mTextDialog != null) {
					mTextDialog.setText(letters[c]);
					mTextDialog.setVisibility(View.VISIBLE);
				}
				choose = c;
				invalidate();
			}
			break;
		}
		// Returning true claims the whole gesture from its DOWN. Because super is never called,
		// onTouchEvent and any OnTouchListener on this view do not run.
		return true;
	}
}
