/*
 * Detects steps by projecting each accelerometer sample onto a slowly smoothed estimate of
 * gravity, smoothing that projection again, and finding alternating peaks and valleys in the
 * result. onSensorChanged drops events that come sooner than update_interval_time and passes the
 * raw axes to processSample, which is public and can also be fed samples directly. A step is a
 * valley at least threshold below the preceding peak, with peakPending enforcing peak–valley
 * alternation and minSamples enforcing spacing. The first four steps of a run are held and
 * reported together; after that, each step is reported singly.
 */
package com.cydatix.hzty.view;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.widget.TextView;

import com.cydatix.hzty.pedometer.StepListener;

import java.io.FileOutputStream;
import java.text.DecimalFormat;

public class ShakeNew3Listener implements SensorEventListener 
{
	private Context mContext;
	private StepListener mStepListener;
	private OnShakeListener onShakeListener;
	// 两次检测的时间间隔
	public int update_interval_time = 20;
	// 传感器管理器
	private SensorManager sensorManager;
	// 传感器
	private Sensor sensor;
	private TextView numtext;
	private TextView numtext1;
	private TextView numtext2;
	private int num;
	
	FileOutputStream out=null;
	private long lastUpdateTime;
	
	private float smoothX = 0.0f;
	private float smoothY = 0.0f;
	private float smoothZ = 0.0f;
	private float lastX;
	private float lastY;
	private float lastZ;
	private float projection;
	private float prevProjection = 0.0f;
	private float[] filtered = {0.0f, 0.0f, 0.0f};
	private int sampleCount = 1;
	private int samplesSinceDown = 0;
	private int samplesSinceUp = 0;
	private float peak = 0.0f;
	private float valley = 0.0f;
	/**
	 * Minimum swing, in filtered units, between a peak and a valley.
	 */
	private float threshold = 3.6f;
	private boolean peakPending = true;
	/**
	 * Minimum number of samples between successive steps, and between successive peaks.
	 */
	private float minSamples = 6;
	private int count;
	private String str="";

	public ShakeNew3Listener(Context c) 
	{
		mContext = c;
	}

	/**
	 * 设置检测的时间间隔
	 * @param millisecond
	 */
	public void setMillisecond(int millisecond) 
	{
		update_interval_time = millisecond;
	}
	
	public String getString()
	{
		return str;
	}
	public void addStepListener(StepListener sl)
    {
    	mStepListener = sl;
    }

	public void start() 
	{
		// Only num is cleared; filter and peak state carry over from any previous run.
		num = 0;
		sensorManager = (SensorManager) mContext.getSystemService(Context.SENSOR_SERVICE);
		if (sensorManager != null) 
		{
			sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		}
		// 注册
		if (sensor != null) 
		{
			sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
		}
	}

	public void stop() 
	{
		// 取消注册
		if (sensor != null) 
		{
			sensorManager.unregisterListener(this);
		}
	}

	public void setOnShakeListener(OnShakeListener listener) 
	{
		onShakeListener = listener;
	}
	
	public interface OnShakeListener 
	{
		public void onShake();
	}

	public void onSensorChanged(SensorEvent event) 
	{
		long currentUpdateTime = System.currentTimeMillis();
		long timeInterval = currentUpdateTime - lastUpdateTime;
		if (timeInterval < update_interval_time) 
			return;
		lastUpdateTime = currentUpdateTime;
		float x = event.values[0];
		float y = event.values[1];
		float z = event.values[2];
		processSample(x, y, z);
	}

    public void processSample(float x, float y, float z)
    {
	    // sampleCount starts at 1 and stops at 11, so it serves as a warm-up gate: projection
	    // begins on the first call, the filter on the second, and extreme detection on the fourth.
	    if (sampleCount <= 10)
		    sampleCount++;
		    
	    if (sampleCount >= 2)
	    {
		    // 低通滤波估计重力方向，再求加速度在其上的投影
		    smoothX=(18*smoothX+lastX+x)/20;
		    smoothY=(18*smoothY+lastY+y)/20;
		    smoothZ=(18*smoothZ+lastZ+z)/20;
		    // Held still with smoothZ near 9.8 and z at 9.8, this gives about 96/10 = 9.6.
		    projection = (smoothX * x + smoothY * y + smoothZ * z) / 10;
	    }
	    lastX=x;
	    lastY=y;
	    lastZ=z;
	    if (sampleCount >= 3)
	    {
		    filtered[0] = filtered[1];
		    filtered[1] = filtered[2];
		    // The new value is 75% of the previous filtered value plus 12.5% each of the previous
		    // and current projections; filtered[1] is the middle value tested for extremes.
		    filtered[2] = (30 * filtered[2] + 5 * prevProjection + 5 * projection) / 40;
	    }
	    // Must run after the filter line, which needs the previous sample's projection.
	    if (sampleCount >= 2)
		    prevProjection = projection;

	    if (sampleCount >= 5)
	    {
		    samplesSinceDown++;
		    samplesSinceUp++;
	
		    if (filtered[0] > filtered[1] && filtered[1] < filtered[2])//波谷
		    {
			    if (filtered[0]<filtered[1]||filtered[1]>filtered[2])
				    return;
			    if (valley == 0)
				    valley = filtered[1];
			    else
			    {
				    // A step needs a drop of at least threshold from the peak, a peak found since
				    // the last step, and at least minSamples samples since the last step, which is
				    // at least 120 ms at the 20 ms throttle.
				    if (peak - filtered[1] >= threshold && !peakPending &&samplesSinceUp >= minSamples)
				    {
					    valley = filtered[1];
					    peakPending = true;
					    // A gap of more than 50 samples, at least one second, since the previous
					    // step restarts the run.
					    if (samplesSinceUp>50)
					    	count=0;
					    samplesSinceUp = 0;
					    count++;
					    // Steps 1 to 3 of a run are held back, the fourth reports 4, and each
					    // later step reports 1 with count pinned at 5.
					    if (count>4) {
					    	num++;
							count=5;
							mStepListener.onStep(1);
						} else if(count==4){
							num=num+count;
							mStepListener.onStep(4);
						}
				    } else if (filtered[1] < valley)
				    {
					    valley = filtered[1];
				    }
			    }
		    } else
		    {
			    if (peak == 0)
			    {
				    peak = filtered[1];
			    } else// 是否找到波峰
			    {
				    // A peak is confirmed on a rise of at least threshold above the valley, while
				    // a peak is awaited and at least minSamples samples have passed since the last
				    // peak.
				    if (filtered[1] - valley >= threshold && peakPending && samplesSinceDown >= minSamples)
				    {
					    peak = filtered[1];
					    peakPending = false;
					    samplesSinceDown = 0;
				    } else if (filtered[1] > peak)
				    {
					    peak = filtered[1];
				    }
			    }
		    }    
	    }
    }
	
	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) 
	{
		
	}
	
	public String decimalFormat(double num)
	{
		// Rounds to a whole number using DecimalFormat's default half-even mode, so 2.5 gives "2"
		// and 3.5 gives "4".
		DecimalFormat df = new DecimalFormat("######0");
		return df.format(num);
	}
}
