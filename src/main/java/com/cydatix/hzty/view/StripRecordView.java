/*
 * Draws a bar chart of one daily metric, with one column per item, value labels down the left, a
 * horizontal grid and each item's week label under its bar. setType must come before setmItem,
 * because setmItem reads type to pick distance (1), duration (2) or calories (3). setmItem then
 * measures the column width and left padding, works out ymin and ymax, and asks for a new layout
 * and redraw. onMeasure sizes the view from those numbers. onDraw paints the background, labels
 * and grid first, then clips and draws the bars over them, all sharing the fields setmItem
 * computed.
 */
package com.cydatix.hzty.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.cydatix.hzty.R;
import com.cydatix.hzty.entity.response.SportAstDayEntity;
import com.cydatix.hzty.util.DpUtil;
import com.cydatix.hzty.util.Globe;

import java.text.DecimalFormat;
import java.util.List;

public class StripRecordView extends View {
    /**
     * One Paint serves text, background, grid and bars, and each drawing step sets its own color
     * before using it, so moving a draw call means checking which color is current at that point.
     */
    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<SportAstDayEntity> mItem;
    private int mWidth;
    private int mHeight;
    private int mCalculateWidth;
    /**
     * Subtracted from the screen width in calculateLayout; it scales with density, e.g. 7 px at
     * density 1.5 and 14 px at density 3.
     */
    private float mMargin = (float) (7.0F * Globe.density / 1.5); // 边界留白
    /**
     * Font bottom minus ascent, the height of one text row; the layout reserves rows of this
     * height under the plot.
     */
    private float mTextHeight;
    /**
     * Pixel width of one column, never narrower than the widest week label.
     */
    private int mSingleWidth;
    private float mCalculateSingleWidth;
    /**
     * Font bottom (the descent), subtracted from baselines so that a text's lowest pixel ends on
     * the y the code aims at.
     */
    private float mTextHeightOffset;
    private int mFieldRows = 1; // 日期字段占位行数
    /**
     * Widest value label plus lineNum pixels; the plot background, bars and grid all start at this
     * x.
     */
    private int mLeftPanding;
    /**
     * Added to every column's x position; nothing in this class changes it from 0.
     */
    private int mDrawOffset = 0;
    private int[][] mShaderColors = { { -26076, -3513344 },
            { -11474932, -16610542 }, { -836805, -5692893 },
            { -14505224, -14583091 }, { -1344513, -5549871 },
            { -19456, -30208 }, { -302458, -3719589 },
            { -1376512, -3758080 }, { -5836241, -9728245 },
            { -15283214, -15688531 } };
    private DecimalFormat format = new DecimalFormat("0.0");
    /**
     * 1 selects distance, 2 duration and 3 calories; any other value leaves ymin at
     * Integer.MAX_VALUE and ymax at 0, and paintZhuXingData draws no bars.
     */
    private int type;
    private int ymax;
    private int ymin;
    /**
     * Used three ways: the number of value steps and grid rows, the number of columns fitted to
     * the screen width in setmItem, and the pixels of padding added to label widths.
     */
    private int lineNum = 7;
	/**
	 * Right inset of the bar clip in paintZhuXingData; nothing in this class assigns it, so it is
	 * 0.
	 */
	private int mRightPanding;


    public StripRecordView(Context context) {
        super(context);
        initPaint(context);
    }

    public StripRecordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint(context);
    }

    public StripRecordView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaint(context);
    }

    /**
     * Sets up centered black fill text at the size DpUtil.dip2px gives for 11, then caches the
     * font metrics that every text position and row height depends on; it must run before setmItem
     * measures text.
     */
    private void initPaint(Context context) {
        mPaint.setTextSize(DpUtil.dip2px(context, 11));
        mPaint.setColor(0xFF000000);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setStyle(Paint.Style.FILL);

        mTextHeightOffset = mPaint.getFontMetrics().bottom;
        mTextHeight = mPaint.getFontMetrics().bottom
                - mPaint.getFontMetrics().ascent;
    }

    /**
     * Must be called before setmItem; if it changes afterwards, the bars follow the new metric
     * while ymin and ymax still come from the old one until setmItem runs again.
     */
    public void setType(int type) {
        this.type = type;
    }
    /**
     * Stores the list and derives every layout and scale number from it; a null list makes the
     * for-each loop throw NullPointerException.
     */
    public void setmItem(List<SportAstDayEntity> mItem) {
        this.mItem = mItem;
        for (SportAstDayEntity obj : mItem) {
            // mCalculateSingleWidth keeps the widest week label seen; it is never reset, so labels
            // from lists set earlier still count.
            if (mCalculateSingleWidth < mPaint.measureText(obj.getWeek())) {
                mCalculateSingleWidth = mPaint.measureText(obj.getWeek());
            }
        }
        // Fits lineNum columns across the screen: with Globe.fullScreenWidth 1080 this is 1080 / 7
        // - 5 = 149 px, using integer division.
        mSingleWidth = Globe.fullScreenWidth / lineNum - 5;
        if (mCalculateSingleWidth > mSingleWidth)
            mSingleWidth = (int) (mCalculateSingleWidth);
        // Total width of all columns; paintZhuXingLine uses it as the right edge of the white plot
        // background and of the week label clip.
        mCalculateWidth = mItem.size() * mSingleWidth;
        List<SportAstDayEntity> data = mItem;
        // Starting at Integer.MAX_VALUE lets the first value replace it; an empty list leaves it
        // there.
        ymin = Integer.MAX_VALUE;
        ymax = 0;            //计算y轴最大值最小值
        //最大值：加1/10   最小值：小于10取0，否则取1/3（时长除外）
        if (type == 1) {
            for (int i = 0; i < data.size(); i++) {
                // The left padding grows to the widest value text plus lineNum px and, like the
                // column width, only grows across calls.
                if (mLeftPanding < mPaint.measureText(data.get(i).getDistance()
                        + "") + lineNum) {
                    mLeftPanding = (int) (mPaint.measureText(data.get(i).getDistance()
                            + "") + lineNum);
                }
                if (data.get(i).getDistance() >= ymax)
                    ymax = (int) data.get(i).getDistance();
                // A new minimum is scaled at once: below 10 it becomes 0, otherwise a third, so 30
                // becomes 10. Later values are compared with the scaled number, so with 60 then 30
                // the first sets ymin to 20 and 30 does not pass the test.
                if (data.get(i).getDistance() <= ymin) {
                    ymin = (int) data.get(i).getDistance();
                    if (ymin < 10) {
                        ymin = 0;
                    } else {
                        ymin = ymin / 3;
                    }
                }
            }
        } else if (type == 2) {
            for (int i = 0; i < data.size(); i++) {
                if (mLeftPanding < mPaint.measureText(data.get(i)
                        .getDurationTime() + "") + lineNum) {
                    mLeftPanding = (int) (mPaint.measureText(data.get(i)
                            .getDurationTime() + "") + lineNum);
                }
                if (data.get(i).getDurationTime() >= ymax)
                    ymax = (int) data.get(i).getDurationTime();
                // Duration keeps its raw minimum, so with ymin >= 0 the shortest day maps to the
                // plot bottom and its bar has zero height.
                if (data.get(i).getDurationTime() <= ymin)
                    ymin = (int) data.get(i).getDurationTime();
            }
        } else if (type == 3) {
            for (int i = 0; i < data.size(); i++) {
                if (mLeftPanding < mPaint.measureText(data.get(i)
                        .getConsumptionKaluri() + "") + lineNum) {
                    mLeftPanding = (int) (mPaint.measureText(data.get(i)
                            .getConsumptionKaluri() + "") + lineNum);
                }
                if (data.get(i).getConsumptionKaluri() >= ymax)
                    ymax = (int) data.get(i).getConsumptionKaluri();
                if (data.get(i).getConsumptionKaluri() <= ymin) {
                    ymin = (int) data.get(i).getConsumptionKaluri();
                    if (ymin < 10) {
                        ymin = 0;
                    } else {
                        ymin = ymin / 3;
                    }
                }
            }
        }
        // Adds a tenth of headroom with integer division, e.g. 95 becomes 95 + 9 = 104.
        ymax = ymax + ymax / 10;
        // The size depends on the items, so a view already laid out is measured again.
        requestLayout();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Background, labels and grid come first so the bars are painted over the grid lines.
        paintZhuXingLine(canvas);
        paintZhuXingData(canvas);
    }

    //画柱状图的条
    private void paintZhuXingData(Canvas canvas) {
        canvas.save();
        // Confines the bars to the area right of the value labels and above the last text row, so
        // any bar reaching past those edges is cut off there.
        canvas.clipRect(mLeftPanding, 0, mWidth - mRightPanding, mHeight
                - mTextHeight);
        if (type == 1) {
            // Used only when the range crosses zero: each bar spans between the line ym and ym
            // minus getZhuXingyH of its value.
            if (ymin < 0 && ymax > 0) {
                float ym = (float) (ymax / (ymax - ymin) * 250 * Globe.density / 1.5);
                // The bar starts a third into its column: with left padding 60, column 149 and j =
                // 2 the left edge is 60 + 298 + 49 = 407, and the bar is 20 * density / 1.5 wide,
                // 40 px at density 3.
                float dataoffset = mSingleWidth / 3;
                for (int j = 0; j < mItem.size(); j++) {
                    float position = getZhuXingyH(mItem.get(j).getDistance());
                    mPaint.setColor(Color.parseColor("#ff00a199"));
                    canvas.drawRect(
                            mLeftPanding + mSingleWidth * j + mDrawOffset
                                    + dataoffset,
                            ym - position,
                            mLeftPanding + mSingleWidth * j + mDrawOffset
                                    + dataoffset + (float) (20 * Globe.density / 1.5), ym, mPaint);
                }
            }else if(ymin >= 0){
                // With the floor at or above zero, each bar runs from its value's y, from
                // getXianXingyH, down to mHeight - 2 * mTextHeight, which equals the plot height.
                float dataoffset = mSingleWidth / 3;
                for (int j = 0; j < mItem.size(); j++) {
                    mPaint.setColor(Color.parseColor("#ff00a199"));
                    canvas.drawRect(
                            mLeftPanding + mSingleWidth * j + mDrawOffset
                                    + dataoffset,
                            getXianXingyH(mItem.get(j).getDistance()),
                            mLeftPanding + mSingleWidth * j + mDrawOffset
                                    + dataoffset + (float) (20 * Globe.density / 1.5), mHeight - mTextHeight*2, mPaint);
                }
            }else {
                // Reached when ymin < 0 and ymax is not above 0: bars hang from the top edge down
                // to the value's y.
                float dataoffset = mSingleWidth / 3;
                for (int j = 0; j < mItem.size(); j++) {
                    mPaint.setColor(Color.parseColor("#ff00a199"));
                    canvas.drawRect(
                            mLeftPanding + mSingleWidth * j + mDrawOffset
                                    + dataoffset,
                            0,
                            mLeftPanding + mSingleWidth * j + mDrawOffset
                                    + dataoffset + (float) (20 * Globe.density / 1.5), getXianXingyH(mItem.get(j).getDistance()), mPaint);
                }
            }
        } else if (type == 2) {
            // Same three cases and geometry as the distance bars, reading getDurationTime and
            // drawing in its own color.
            if (ymin < 0 && ymax > 0) {
                float ym = (float) (ymax / (ymax - ymin) * 250 * Globe.density / 1.5);
                float dataoffset = mSingleWidth / 3;
                for (int j = 0; j < mItem.size(); j++) {
                    float position = getZhuXingyH(mItem.get(j).getDurationTime());
                    mPaint.setColor(Color.parseColor("#ffa6ce38"));
                    canvas.drawRect(
                            mLeftPanding + mSingleWidth * j + mDrawOffset
                                    + dataoffset,
                            ym - position,
                            mLeftPanding + mSingleWidth * j + mDrawOffset
                                    + dataoffset + (float) (20 * Globe.density / 1.5), ym, mPaint);
                }
            }else if(ymin >= 0){
                float dataoffset = mSingleWidth / 3;
                for (int j = 0; j < mItem.size(); j++) {
                    mPaint.setColor(Color.parseColor("#ffa6ce38"));
                    canvas.drawRect(
                            mLeftPanding + mSingleWidth * j + mDrawOffset
                                    + dataoffset,
                            getXianXingyH(mItem.get(j).getDurationTime()),
                            mLeftPanding + mSingleWidth * j + mDrawOffset
                                    + dataoffset + (float) (20 * Globe.density / 1.5), mHeight - mTextHeight*2, mPaint);
                }
            }else {
                float dataoffset = mSingleWidth / 3;
                for (int j = 0; j < mItem.size(); j++) {
                    mPaint.setColor(Color.parseColor("#ffa6ce38"));
                    canvas.drawRect(
                            mLeftPanding + mSingleWidth * j + mDrawOffset
                                    + dataoffset,
                            0,
                            mLeftPanding + mSingleWidth * j + mDrawOffset
                                    + dataoffset + (float) (20 * Globe.density / 1.5), getXianXingyH(mItem.get(j).getDurationTime()), mPaint);
                }
            }
        } else if (type == 3) {
            // Same three cases and geometry again, reading getConsumptionKaluri and drawing in its
            // own color.
            if (ymin < 0 && ymax > 0) {
                float ym = (float) (ymax / (ymax - ymin) * 250 * Globe.density / 1.5);
                float dataoffset = mSingleWidth / 3;
                for (int j = 0; j < mItem.size(); j++) {
                    float position = getZhuXingyH(mItem.get(j).getConsumptionKaluri());
                    mPaint.setColor(Color.parseColor("#fffe970e"));
                    canvas.drawRect(
                            mLeftPanding + mSingleWidth * j + mDrawOffset
                                    + dataoffset,
                            ym - position,
                            mLeftPanding + mSingleWidth * j + mDrawOffset
                                    + dataoffset + (float) (20 * Globe.density / 1.5), ym, mPaint);
                }
            }else if(ymin >= 0){
                float dataoffset = mSingleWidth / 3;
                for (int j = 0; j < mItem.size(); j++) {
                    mPaint.setColor(Color.parseColor("#fffe970e"));
                    canvas.drawRect(
                            mLeftPanding + mSingleWidth * j + mDrawOffset
                                    + dataoffset,
                            getXianXingyH(mItem.get(j).getConsumptionKaluri()),
                            mLeftPanding + mSingleWidth * j + mDrawOffset
                                    + dataoffset + (float) (20 * Globe.density / 1.5), mHeight - mTextHeight*2, mPaint);
                }
            }else {
                float dataoffset = mSingleWidth / 3;
                for (int j = 0; j < mItem.size(); j++) {
                    mPaint.setColor(Color.parseColor("#fffe970e"));
                    canvas.drawRect(
                            mLeftPanding + mSingleWidth * j + mDrawOffset
                                    + dataoffset,
                            0,
                            mLeftPanding + mSingleWidth * j + mDrawOffset
                                    + dataoffset + (float) (20 * Globe.density / 1.5), getXianXingyH(mItem.get(j).getConsumptionKaluri()), mPaint);
                }
            }
        }

        canvas.restore();

    }

    //画柱状图的线
    private void paintZhuXingLine(Canvas canvas) {
        // Clears any shader so the plain colors set below are what gets painted.
        mPaint.setShader(null);
        mPaint.setColor(0xffffffff);

        // White plot background from the left padding to x = mCalculateWidth, running down to the
        // plot height (mHeight minus two text rows).
        canvas.drawRect(new Rect(mLeftPanding, 0, mCalculateWidth, (int) (mHeight
                - mTextHeight * (mFieldRows + 1))), mPaint);
        mPaint.setColor(0xFF000000);
        // Pixel height of one value step, truncated to int: a 500 px plot gives 500 / 7 = 71.
        int singleY = (int) ((mHeight - mTextHeight * (mFieldRows + 1)) / lineNum);
        // The range is cast to float before dividing, so a range of 100 gives steps of about
        // 14.3.
        float singleNumber = (float) (ymax - ymin) / lineNum;
        int i;
        for (i = 0; i < lineNum; i++) {
            // Labels step down from ymax: with ymax 104 and ymin 10 the step is 94 / 7 ≈ 13.43, so
            // the first label reads 90.6 and the seventh reads 10.0, near the plot bottom.
            String dd = format.format(ymax - (i + 1) * singleNumber);
            // Centered on x = mLeftPanding; adding half a text row and subtracting the descent
            // centers each label vertically on its step line.
            canvas.drawText(dd + "", mLeftPanding, (i + 1) * singleY + mTextHeight / 2 - mTextHeightOffset, mPaint);
        }

        // The ymax label's baseline is one text row minus the descent, which puts the top of its
        // ascent at y = 0.
        canvas.drawText(format.format(ymax) + "", mLeftPanding, mTextHeight - mTextHeightOffset, mPaint);
        canvas.save();
        // Clips to the week label row, widened by half a column on each side so labels centered on
        // the first and last columns are not cut.
        canvas.clipRect(mLeftPanding - mSingleWidth / 2, mHeight
                        - mTextHeight * (mFieldRows + 1), mCalculateWidth + mSingleWidth / 2,
                mHeight - mTextHeight * mFieldRows);
        for (i = 0; i < mItem.size(); i++) {
            // Each label is centered in its column at x = left padding + column / 2 + column * i +
            // mDrawOffset, with its descent on the bottom of the row.
            canvas.drawText(mItem.get(i).getWeek(), mLeftPanding
                            + mSingleWidth / 2 + mSingleWidth * i + mDrawOffset, mHeight
                            - mTextHeight * mFieldRows - mTextHeightOffset,
                    mPaint);
        }
        canvas.restore();
        mPaint.setTextAlign(Paint.Align.LEFT);

        mPaint.setTextAlign(Paint.Align.CENTER);
        //画横向网格线
        mPaint.setColor(getResources().getColor(R.color.title_main_bg));
        // Draws lineNum - 1 lines at equal fractions of the plot height, from the left padding
        // across the full view width.
        for (i = 1; i < lineNum; i++) {
            canvas.drawLine(mLeftPanding, i * (mHeight - mTextHeight * 2) / lineNum, mWidth, i * (mHeight - mTextHeight * 2) / lineNum, mPaint);
        }
        mPaint.setColor(0xff000000);
        // Only when ymin is below zero: a black horizontal line at the same y as ym in
        // paintZhuXingData, starting lineNum px left of the plot.
        if (ymin < 0) {
            canvas.drawLine(mLeftPanding - lineNum, (float) (ymax / (ymax - ymin) * 250 * Globe.density / 1.5), mWidth, (float) (ymax / (ymax - ymin) * 250 * Globe.density / 1.5), mPaint);
        }
    }

    // 动态计算自己的尺寸
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores the parent's measure specs; the size comes only from the items and the screen
        // width.
        calculateLayout();
        setMeasuredDimension(mWidth, mHeight);
    }

    private void calculateLayout() {
        // With no items the view measures 0 by 0, so it takes no space until setmItem supplies
        // data.
        if (mItem == null || mItem.size() == 0) {
            mHeight = 0;
            mWidth = 0;
        } else {
            // Screen width minus the margin, e.g. 1080 - 14 = 1066 at density 3; it does not
            // depend on the item count.
            mWidth = (int) (Globe.fullScreenWidth - mMargin);
            // Two text rows (mFieldRows + 1) plus a plot 250 * density / 1.5 px tall, e.g. 500 px
            // at density 3.
            mHeight = (int) (mTextHeight * (mFieldRows + 1) + 250 * Globe.density / 1.5);//柱状图
        }
    }

    //获取线型值在图标的坐标
    private float getXianXingyH(double h) {
        // Maps a value to a y measured from the top: ymax goes to 0 and ymin to the plot bottom,
        // e.g. ymax 104, ymin 10, h 57 at density 3 gives 47 / 94 * 500 = 250.
        return (float) ((ymax - h) / (ymax - ymin) * 250 * Globe.density / 1.5);
    }

    //获取柱型值在图标的坐标
    private float getZhuXingyH(double h) {

        // Returns a length, not a position: the value itself over the range, times the plot
        // height, so h = 47 with a range of 94 at density 3 gives 250 px.
        return (float) (h / (ymax - ymin) * 250 * Globe.density / 1.5);
    }

}
