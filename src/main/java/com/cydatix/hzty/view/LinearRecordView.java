/*
 * Draws a horizontally scrollable line chart of daily SportAstDayEntity records, plotting
 * distance, duration or calories for type 1, 2 or 3. setmItem must come after setType, because it
 * reads the type to pick the value and then derives the column width, the left padding and the y
 * range. onMeasure then fixes the view size and the starting scroll offset. onDraw paints the axis
 * labels, grid and dates before the clipped polyline, and horizontal drags move mDrawOffset when
 * the columns are wider than the plot area.
 */
package com.cydatix.hzty.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.cydatix.hzty.R;
import com.cydatix.hzty.entity.response.SportAstDayEntity;
import com.cydatix.hzty.util.DpUtil;
import com.cydatix.hzty.util.Globe;
import com.cydatix.hzty.util.TimeUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class LinearRecordView extends View {
	/** 记录类型: 文字显示类型 */
	public static final int RECORD_TEXT = 0;
	public static final int RECORD_SHUANGZHOU = 5;

	private DecimalFormat format = new DecimalFormat("0.00");

	private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	private int mWidth;
	private int mHeight;
	private int type;

	private int mFieldRows = 1;

	private List<SportAstDayEntity> mItem;

	private float mCalculateSingleWidth;
	/** 边距 */
	private float mMargin = (float) (20 * Globe.density / 1.5);
	/**
	 * Horizontal spacing of one record; each point and date label sits at the centre of its
	 * column.
	 */
	private int mSingleWidth;
	/**
	 * Total width of all columns, compared with the plot area to decide whether dragging scrolls.
	 */
	private int mCalculateWidth;
	private int mLeftPanding;
	private int mRightPanding = 0;

	private Float ymax;
	private Float ymin;
	/**
	 * Shift applied to every column. A positive value pushes a chart that fits to the right, and a
	 * negative one scrolls it left. mSaveOffset holds the value at the end of the last drag.
	 */
	private int mDrawOffset = 0;

	private int[][] mShaderColors = {
			{ -26076, -3513344 }, { -11474932, -16610542 },
			{ -836805, -5692893 }, { -14505224, -14583091 },
			{ -1344513, -5549871 }, { -19456, -30208 }, { -302458, -3719589 },
			{ -1376512, -3758080 }, { -5836241, -9728245 },
			{ -15283214, -15688531 }, };
	private int downX;
	private int moveX;
	private int distance;
	private int mSaveOffset;

	public LinearRecordView(Context context) {
		this(context, null);
	}

	public LinearRecordView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public LinearRecordView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mPaint.setTextSize(DpUtil.dip2px(context, 11));
		mPaint.setColor(Color.BLACK);
		mPaint.setTextAlign(Paint.Align.CENTER);
		mPaint.setStyle(Paint.Style.FILL);
		// bottom lies below the baseline and ascent is negative, so bottom minus ascent is the
		// full line height used for the text rows.
		mTextHeightOffset = mPaint.getFontMetrics().bottom;
		mTextHeight = mPaint.getFontMetrics().bottom
				- mPaint.getFontMetrics().ascent;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	/** 文字height属性 */
	private float mTextHeightOffset;
	private float mTextHeight;

	private ArrayList<Float> mFieldWidths = new ArrayList<Float>();
	private ArrayList<Integer> mFieldPaintIndexs = new ArrayList<Integer>();

	public void setmItem(List<SportAstDayEntity> mItem) {
		mFieldWidths.clear();
		float temp = 0f;

		this.mItem = mItem;
		for (SportAstDayEntity str : mItem) {
			if (mCalculateSingleWidth < mPaint.measureText(TimeUtils
					.getToDay(str.getDate())))
				mCalculateSingleWidth = mPaint.measureText(TimeUtils
						.getToDay(str.getDate()));
		}
		// At density 3 the minimum is 120 px, and a longest date label of 130 px widens the column
		// to 130. mCalculateSingleWidth is never reset, so a wider label from an earlier list
		// still counts.
		mSingleWidth = (int) (60 * Globe.density / 1.5);
		if (mCalculateSingleWidth > mSingleWidth) {
			mSingleWidth = (int) mCalculateSingleWidth;
		}

		// Seven records of 120 px give 840 px.
		mCalculateWidth = mItem.size() * mSingleWidth;

		List<SportAstDayEntity> data = mItem;

		// Float.MIN_VALUE is the smallest positive float, not the most negative, so the maximum
		// found is never below it. With an empty list, or a type other than 1 to 3, both bounds
		// keep these start values.
		ymax = Float.MIN_VALUE;
		ymin = Float.MAX_VALUE;
		if (type == 1) {
			for (int i = 0; i < data.size(); i++) {
				// mLeftPanding only grows, in this call and across calls, so the y-label strip
				// fits the widest value text measured so far.
				if (mLeftPanding < mPaint.measureText(""
						+ (data.get(i).getDistance() + 10)))
					mLeftPanding = (int) mPaint.measureText(data.get(i)
							.getDistance() + "10");
				if (data.get(i).getDistance() >= ymax)
					ymax = (float) data.get(i).getDistance();

				if (data.get(i).getDistance() <= ymin)
					ymin = (float) data.get(i).getDistance();
			}
		} else if (type == 2) {
			for (int i = 0; i < data.size(); i++) {
				if (mLeftPanding < mPaint.measureText(""
						+ (data.get(i).getDurationTime() + 10)))
					mLeftPanding = (int) mPaint.measureText(data.get(i)
							.getDurationTime() + "10");
				if (data.get(i).getDurationTime() >= ymax)
					ymax = (float) data.get(i).getDurationTime();

				if (data.get(i).getDurationTime() <= ymin)
					ymin = (float) data.get(i).getDurationTime();
			}
		} else if (type == 3) {
			for (int i = 0; i < data.size(); i++) {
				if (mLeftPanding < mPaint.measureText(""
						+ (data.get(i).getConsumptionKaluri() + 10)))
					mLeftPanding = (int) mPaint.measureText(data.get(i)
							.getConsumptionKaluri() + "10");
				if (data.get(i).getConsumptionKaluri() >= ymax)
					ymax = (float) data.get(i).getConsumptionKaluri();

				if (data.get(i).getConsumptionKaluri() <= ymin)
					ymin = (float) data.get(i).getConsumptionKaluri();
			}
		}

		// Adds ten percent headroom above the largest value, so a maximum of 8.0 becomes 8.8 and
		// the top point sits below the upper edge.
		ymax = ymax + ymax / 10f;

		mFieldPaintIndexs.add(1000);
		mFieldWidths.add(temp);
		// The size depends on the items, so a view already laid out is measured again.
		requestLayout();
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {

		// The background and axes are painted first, so the polyline lands on top of the white
		// plot area.
		paintShuangZhouLine(canvas);
		paintShuangZhouData(canvas);

	}

	private void paintShuangZhouData(Canvas canvas) {
		canvas.save();
		// Clipping keeps scrolled points out of the left label strip and the bottom date row.
		canvas.clipRect(mLeftPanding, 0, mWidth - mRightPanding, mHeight
				- mTextHeight);
		mPaint.setShader(null);
		if (type == 1) {
			mPaint.setColor(Color.parseColor("#ff00ae99"));
			mPaint.setStrokeWidth(2);
			// Each pass draws the segment from record j to j + 1 and a dot of radius 5 at record
			// j. A list with a single record draws nothing here.
			for (int j = 0; j < mItem.size() - 1; j++) {
				// x is the centre of column j. With mLeftPanding 60, mSingleWidth 120 and no
				// offset, record 2 sits at 60 + 240 + 60 = 360.
				canvas.drawLine(mLeftPanding + mSingleWidth * j + mDrawOffset
						+ mSingleWidth / 2,
						getXianXingyH(mItem.get(j).getDistance()),
						mLeftPanding + mSingleWidth * (j + 1) + mDrawOffset
								+ mSingleWidth / 2,
						getXianXingyH(mItem.get(j + 1).getDistance()), mPaint);
				canvas.drawCircle(mLeftPanding + mSingleWidth * j + mDrawOffset
						+ mSingleWidth / 2,
						getXianXingyH(mItem.get(j).getDistance()), 5, mPaint);
			}
		} else if (type == 2) {
			mPaint.setStrokeWidth(2);
			mPaint.setColor(Color.parseColor("#a6ce38"));
			for (int j = 0; j < mItem.size() - 1; j++) {
				canvas.drawLine(mLeftPanding + mSingleWidth * j + mDrawOffset
						+ mSingleWidth / 2,
						getXianXingyH(mItem.get(j).getDurationTime()),
						mLeftPanding + mSingleWidth * (j + 1) + mDrawOffset
								+ mSingleWidth / 2,
						getXianXingyH(mItem.get(j + 1).getDurationTime()),
						mPaint);
				canvas.drawCircle(mLeftPanding + mSingleWidth * j + mDrawOffset
						+ mSingleWidth / 2,
						getXianXingyH(mItem.get(j).getDurationTime()), 5, mPaint);
			}
		} else if (type == 3) {
			mPaint.setColor(Color.parseColor("#fffe970e"));
			mPaint.setStrokeWidth(2);
			for (int j = 0; j < mItem.size() - 1; j++) {
				canvas.drawLine(mLeftPanding + mSingleWidth * j + mDrawOffset
						+ mSingleWidth / 2,
						getXianXingyH(mItem.get(j).getConsumptionKaluri()),
						mLeftPanding + mSingleWidth * (j + 1) + mDrawOffset
								+ mSingleWidth / 2,
						getXianXingyH(mItem.get(j + 1).getConsumptionKaluri()),
						mPaint);
				canvas.drawCircle(mLeftPanding + mSingleWidth * j + mDrawOffset
						+ mSingleWidth / 2,
						getXianXingyH(mItem.get(j).getConsumptionKaluri()), 5, mPaint);
			}
		}
		canvas.restore();
	}

	private void paintShuangZhouLine(Canvas canvas) {

		mPaint.setShader(null);
		mPaint.setColor(Color.WHITE);
		// White background of the plot area, from the top down to the text rows reserved at the
		// bottom.
		canvas.drawRect(
				new Rect(mLeftPanding, 0, mWidth - mRightPanding,
						(int) (mHeight - mTextHeight * (mFieldRows + 1))),
				mPaint);

		mPaint.setColor(Color.BLACK);
		// The plot height is split into five bands, and each label below the top shows ymax minus
		// one more fifth of the range. With ymax 10 and ymin 0 the labels read 8.00, 6.00, 4.00,
		// 2.00 and 0.00, and 10.00 is drawn at the top.
		int singleY = (int) ((mHeight - mTextHeight * (mFieldRows + 1)) / 5.0f);

		float singleNumber = ((ymax - ymin) / 5.0f);
		String dd = "";
		for (int i = 0; i < 5; i++) {
			dd = format.format(ymax - singleNumber * (i + 1));
			canvas.drawText(dd, mLeftPanding,
					(i + 1) * singleY + mTextHeight / 2 - mTextHeightOffset,
					mPaint);
		}
		canvas.drawText(format.format(ymax), mLeftPanding,
				mTextHeight - mTextHeightOffset, mPaint);
		canvas.save();
		for (int i = 0; i < mItem.size(); i++) {
			// Date labels use the same column centres and offset as the data points, so they
			// scroll with them; they are drawn outside the clip.
			canvas.drawText(
					TimeUtils.getToDay(mItem.get(i).getDate()),
					mLeftPanding + mSingleWidth / 2 + mSingleWidth * i
							+ mDrawOffset, mHeight - mFieldRows * mTextHeight
							- mTextHeightOffset, mPaint);
		}
		canvas.restore();

		mPaint.setTextAlign(Paint.Align.LEFT);
		mPaint.setTextAlign(Paint.Align.CENTER);

		mPaint.setColor(getResources().getColor(R.color.title_main_bg));
		// Four interior grid lines split the height left after two text rows into fifths. With
		// mFieldRows at 1, this matches the label bands.
		for (int i = 1; i < 5; i++) {
			canvas.drawLine(mLeftPanding, i
					* (mHeight - mTextHeight * 2) / 5.0f, mWidth - mRightPanding, i
					* (mHeight - mTextHeight * 2) / 5.0f, mPaint);
		}
		mPaint.setColor(Color.BLACK);
		// When the range crosses zero, a baseline is drawn at the y where getXianXingyH would
		// place the value 0.
		if (ymin < 0) {
			canvas.drawLine(mLeftPanding - 5, (float)(ymax / (ymax - ymin)* 250 * Globe.density/1.5),
					mWidth,
					(float)(ymax / (ymax - ymin)* 250 * Globe.density/1.5),
					mPaint);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		calculateLayout();

		setMeasuredDimension(mWidth, mHeight);
	}

	private void calculateLayout() {
		if (mItem == null || mItem.size() == 0) {

			mHeight = 0;
			mWidth = 0;
		} else {
			// The measure specs are ignored. Width is the screen width less the margin, and height
			// is the text rows plus a plot of 250 * density / 1.5, which is 500 px at density 3.
			mWidth = (int) (Globe.fullScreenWidth - mMargin);

			mHeight = (int) (mTextHeight * (mFieldRows + 1) + 250 * Globe.density/1.5);
			// Available plot width minus content width. With 1000 px available and 840 px of
			// columns the offset is 160, pushing the chart right. With 1200 px of columns it is
			// -200, so the last columns show first. Every measure resets it and discards any
			// scroll.
			mDrawOffset = mWidth - mLeftPanding - mRightPanding - mCalculateWidth;
			mSaveOffset = mDrawOffset;
		}

	}

	private float getXianXingyH(double h) {
		
		// Maps a value to a y inside the plot: ymax gives 0 and ymin gives the full 250 * density
		// / 1.5. With ymax 10, ymin 0, density 1.5 and h 5 the result is 125. Equal ymax and ymin
		// divide by zero and give a non-finite y.
		return (float)((ymax - h)/ (ymax - ymin)* 250 * Globe.density/1.5);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touches are consumed only when the content overflows the plot area between the
		// paddings. Otherwise it returns false so parents handle them.
		if (mWidth - mLeftPanding - mRightPanding < mCalculateWidth) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// The press point anchors the drag; each move is measured from it and added to
				// mSaveOffset.
				downX = (int) event.getX();
				break;
			case MotionEvent.ACTION_UP:

				// Commits the dragged offset so the next drag starts from it.
				mSaveOffset = mDrawOffset;
				break;
			case MotionEvent.ACTION_MOVE:
				moveX = (int) event.getX();
				distance = moveX - downX;

				mDrawOffset = mSaveOffset + distance;
				// The offset is clamped between 0, where the first column meets the left padding,
				// and available width minus content width, where the last column meets the right
				// edge. With 1000 px available and 1200 px of content, a drag to -350 stops at
				// -200.
				if (mDrawOffset > 0) {
					mDrawOffset = 0;
				} else if (mDrawOffset < mWidth - mLeftPanding - mRightPanding
						- mCalculateWidth) {
					mDrawOffset = mWidth - mLeftPanding - mRightPanding
							- mCalculateWidth;
				}
				postInvalidate();
				break;
			}
			super.onTouchEvent(event);
			return true;
		} else {
			return false;
		}

	}
}
