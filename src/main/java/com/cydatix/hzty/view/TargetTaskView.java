/*
 * Draws a fixed 200dp circular step gauge: a white disc, a translucent ring, the step count in the
 * middle, a label near the top, and an arc that sweeps progress/max of a full turn starting from
 * the top. setProgress() and setProgressAndMax() store their values and invalidate the view;
 * setProgressAndMax() also picks the arc color, the default color below max and an overshoot shade
 * from setProColot() at or above it. startAnim() raises progress in steps of 91 through Handler
 * messages, which onAttachedToWindow() restarts and onDetachedFromWindow() clears.
 */
package com.cydatix.hzty.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import com.cydatix.hzty.util.DpUtil;

public class TargetTaskView extends View {

    /**
     * 画笔
     */
    private Paint paint;

    /**
     * 圆环的颜色
     */
    private int roundColor;

    /**
     * 圆环进度的颜色
     */
    private int roundProgressColor;

    /**
     * 中间进度百分比的字符串的颜色
     */
    private int textColor;

    /**
     * 圆环的宽度
     */
    private float roundWidth;

    /**
     * 最大进度
     */
    private int max;

    /**
     * 当前进度
     */
    private int progress;
    
    /**
     * 是否显示中间的进度
     */
    private boolean textIsDisplayable;

    /**
     * 进度的风格，实心或者空心
     */
    private int style;

    public static final int STROKE = 0;
    public static final int FILL = 1;
    private int start;//开始数值
	private int end;  //结束数值
	private long uptiemMillis;//变化递增时间
	
	private Context context;
	private float textSize;
	private int progressColor = Color.parseColor("#4bb033"); //默认进度颜色
	/**
	 * Field initializers run after the super constructor, so getContext() already returns the
	 * context here.
	 */
	private int mWidth = DpUtil.dip2px(getContext(), 200f); //控件宽度  圆直径为自定义宽度
	private int mHeight = DpUtil.dip2px(getContext(), 200f); //控件高度

    public TargetTaskView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Default max of 10000, which is also used as the fallback whenever a non-positive max is
        // given.
        max = 10000;
        roundWidth = DpUtil.dip2px(getContext(), 10f);
        this.context = context;
    }

    public int getProgress() {
        return progress;
    }

    /**
     * 设置进度并刷新界面
     * @param progress
     */
    public void setProgress(int progress) {
        this.progress=progress;
        invalidate();
    }
    public void setProgressAndMax(int progress,int max) {
    	this.progress=progress;
        this.max=max;
        if(max<=0){
            this.max=10000; 
        }
        // Copies the corrected value back into the parameter, so the comparison below sees 10000
        // instead of a non-positive max.
        max = this.max;
        if(progress>=max){
        	setProColot();
        }else{
           progressColor = Color.parseColor("#4bb033");
        }
        this.progress = progress;
        this.max = max;
        invalidate();
    }
    
    private void setProColot(){
    	// Overshoot as a fraction of max, sorted into bands of 0.1; for example, progress 12500
    	// with max 10000 gives 0.25 and the third color.
    	float apha = (float)(progress-max)/(float)max;
    	if(apha>=0&&apha<0.1){
    		progressColor = Color.parseColor("#60AF2D");
    	}else if(apha>=0.1 && apha<0.2){
    		progressColor = Color.parseColor("#72AE28");
    	}else if(apha>=0.2 && apha<0.3){
    		progressColor = Color.parseColor("#72AE28");
    	}else if(apha>=0.3 && apha<0.4){
    		progressColor = Color.parseColor("#86AD22");
    	}else if(apha>=0.4 && apha<0.5){
    		progressColor = Color.parseColor("#9CAB1C");
    	}else if(apha>=0.5 && apha<0.6){
    		progressColor = Color.parseColor("#B1AA16");
    	}else if(apha>=0.6 && apha<0.7){
    		progressColor = Color.parseColor("#C8A810");
    	}else if(apha>=0.7 && apha<0.8){
    		progressColor = Color.parseColor("#C7A80F");
    	}else if(apha>=0.8 && apha<0.9){
    		progressColor = Color.parseColor("#DBA70A");
    	}else if(apha>=0.9){
    		progressColor = Color.parseColor("#EDA605");
    	}else{
    		progressColor = Color.parseColor("#FFA500");
    	}
    }

    public int getMax() {
        return max;
    }

    /**
     * 设置进度的最大值
     * @param max
     */
    public void setMax(int max) {
        this.max=max;
        if(max<=0){
            this.max=10000;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    	// Ignores both measure specs and always requests 200dp by 200dp, whatever the parent
    	// offers.
    	setMeasuredDimension(mWidth, mHeight);
    }
    
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint = new Paint();
        paint.setColor(Color.RED);
        paint.setAntiAlias(true);  //消除锯齿

        // The same value serves as both the x and y centre, which relies on the square size
        // requested in onMeasure.
        int centre=getWidth()/2; //获取圆心的x坐标
        paint.setColor(Color.WHITE); //设置圆的颜色
        // The disc stops at the inner edge of the ring: with a 200dp view and a 10dp ring, its
        // radius is 100dp - 10dp = 90dp.
        canvas.drawCircle(centre,centre,centre-roundWidth, paint); //画出内部实心圆
        
        /**
        *画圆环底色
        */
      	int radius = (int) (centre - roundWidth / 2); //圆环的半径
       paint.setColor(Color.parseColor("#aaffffff"));  //设置圆环底色
       paint.setStyle(Paint.Style.STROKE);
       paint.setStrokeWidth(roundWidth); //设置圆环宽度
       // The stroke is centred on the radius, so a 10dp ring at radius 95dp spans 90dp to 100dp
       // and touches the view edge.
       canvas.drawCircle(centre, centre, radius, paint);
       paint.setStrokeWidth(0);
       
       /**
        * 绘制中间的步数
        */
       paint.setColor(Color.parseColor("#4e4b4a"));  //设置文字颜色
       textSize = DpUtil.dip2px(context, 40f);
       paint.setTextSize(textSize); //设置文本字体大小
       textSize = paint.getTextSize();//获取字体大小
       float textWidth = paint.measureText(progress + "");//整个文本的长度
       float textX = centre - textWidth / 2 ; // 绘制在中心点
       // drawText positions text by its baseline, so adding half the text size to the centre only
       // roughly centres the digits vertically.
       float textY = centre +textSize/2;      //  绘制在中心点 
       canvas.drawText(progress + "", textX , textY, paint); //画出步数
       
       /**
        * 画步数字符串
        */
       textSize = DpUtil.dip2px(context, 20f);//字体大小
       paint.setColor(Color.parseColor("#423f3e"));  //设置文字颜色
       paint.setTextSize(textSize); //设置文本字体大小
       textSize = paint.getTextSize();//获取字体大小
       String text = "步数";
       textWidth = paint.measureText(text);//整个文本的长度
       textX = centre - textWidth / 2 ; // 水平居中
       // The baseline sits one text height plus 20dp below the top, which puts the label inside
       // the ring above the number.
       textY = textSize + DpUtil.dip2px(context, 20f);      //  绘制在顶部
       canvas.drawText(text, textX , textY, paint); 
       if (max>0 ) {
           paint.setStrokeWidth(DpUtil.dip2px(context, 10f)); //设置进度条宽度
           paint.setColor(progressColor); //设置进度颜色
           paint.setStrokeCap(Paint.Cap.ROUND);    //设置笔触两端为圆形
           // Inset by half the stroke so the arc lies on the ring; it uses mWidth and mHeight, the
           // same sizes onMeasure requested.
           RectF oval = new RectF(0 + roundWidth / 2, 0 + roundWidth / 2, mWidth - roundWidth / 2, mHeight - roundWidth / 2);
           // Sweep in degrees, clockwise from the top; progress 2500 of max 10000 draws 90
           // degrees.
           canvas.drawArc(oval, -90, 360 * ((float) progress / max), false, paint);  //画出进度圆弧
       }

    }
    
	public void startAnim(int start, int end, int time) {
		// Each step of 91 waits time*91/(end-start) ms; for example, 0 to 910 over 1000 ms waits
		// 100 ms per tick.
		this.uptiemMillis = (long) ((float) time * 91 / (end - start));
		this.start = start;
		this.end = end;
		// Dropping queued ticks first keeps a single chain running when startAnim is called again.
		handler.removeMessages(0);
		handler.sendEmptyMessage(0);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Resumes an animation interrupted by a detach, or one started before attach, since start
		// is still below end.
		if (start < end) {
			handler.removeMessages(0);
			handler.sendEmptyMessage(0);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		// Removes pending ticks so that no redraws are scheduled after the view leaves the window.
		handler.removeCallbacksAndMessages(null);
		super.onDetachedFromWindow();
	}
	
	/**
	 * Created with the no-argument Handler during construction, so messages run on the
	 * constructing thread's looper.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				if (start < end) {
					// Each tick adds 91, redraws, and waits uptiemMillis. For example, 0 to 200 shows
					// 91, then 182, then clamps to 200 and stops.
					start = start +91;
					progress=start;
					if (progress > end) {
						progress = end;
						invalidate();
					} else {
						invalidate();
						// Schedules the next tick; the clamped final tick schedules nothing, which
						// ends the chain.
						handler.sendEmptyMessageDelayed(0, uptiemMillis);
					}
				}
				break;
			default:
				break;
			}
		}
	};
}
