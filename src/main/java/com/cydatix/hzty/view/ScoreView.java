/*
 * Draws a round score gauge: an outer ring, a gradient arc swept clockwise from twelve o'clock in
 * proportion to progress over max, a filled inner disc, and the progress value in the middle.
 * setProgress stores the value and invalidates the view so onDraw repaints, while setMax only
 * stores the value. All radii come from the view height.
 */
package com.cydatix.hzty.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

public class ScoreView extends View
{
	private int max = 100;
	private int progress;
	private Paint paint = new Paint();
	private RectF oval = new RectF();
	
	public ScoreView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}
	
	public int getMax() 
	{
		return max;
	}

	public void setMax(int max) 
	{
		this.max = max;
	}

	public int getProgress() 
	{
		return progress;
	}

	public void setProgress(int progress)
	{
		this.progress = progress;
		this.invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) 
	{
		super.onDraw(canvas);
		
		int center_x = getWidth() / 2;
		int center_y = getHeight() / 2;
		// The arc uses the same radius as the outer ring; a height of 300 gives 300/3+10 = 110 px.
		int center_r = getHeight()/3+10;
		
		paint.setAntiAlias(true);
		paint.setFlags(Paint.ANTI_ALIAS_FLAG);
		//画外圆
		paint.setColor(Color.rgb(0x01, 0xbb, 0xf7));
		paint.setStrokeWidth(10);
		paint.setStyle(Paint.Style.STROKE);
		canvas.drawCircle(center_x, center_y, getHeight()/3+10, paint);

		paint.setStrokeWidth(7);
		//画渐变色
		Shader mShader = new LinearGradient(0, 0, 100, 100,
		        new int[] { Color.rgb(0xfc, 0x4e, 0x3d), Color.rgb(0xfc, 0xbe, 0x39), Color.rgb(0xfd, 0x49, 0xd1) },
		        null, Shader.TileMode.MIRROR);
		// The gradient spans (0,0) to (100,100) and mirrors beyond it, so its colour bands repeat
		// across the gauge.
		paint.setShader(mShader);
		RectF oval = new RectF(center_x - center_r, center_y - center_r, center_x + center_r, center_y + center_r);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeCap(Paint.Cap.ROUND);
		// Integer math: progress 45 of max 100 gives 16200/100 = 162 degrees from the top (-90);
		// fractions are truncated.
		canvas.drawArc(oval, -90, 360 * progress / max, false, paint);
		// reset drops the gradient shader and round cap so they do not carry over to the inner
		// disc.
		paint.reset();
		
		//画内圆
		paint.setStrokeWidth(3);
		paint.setStyle(Paint.Style.STROKE);
		paint.setAntiAlias(true);
		paint.setFlags(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(Color.rgb(0x6b, 0xd4, 0xfd));
		paint.setStrokeWidth(10);
		paint.setShader(null);
		paint.setStyle(Paint.Style.FILL);
		canvas.drawCircle(center_x, center_y, getHeight()/3+6, paint);
		
		//画文字
		paint.setColor(Color.WHITE);
		paint.setTextSize(30);
		float leng = paint.measureText(progress+"分");
		// The vertical offset is a quarter of the text width, not a font metric, so wider text
		// sits lower.
		canvas.drawText(progress+"分" , center_x-leng/2, center_y+leng/4, paint);
	}
}
