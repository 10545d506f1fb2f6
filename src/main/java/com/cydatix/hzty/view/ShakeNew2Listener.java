/*
 * Counts steps from the magnitude of the accelerometer vector. start resets the counters and
 * registers for game-rate events. onSensorChanged drops events that come sooner than
 * update_interval_time, keeps the last four magnitudes, and uses flag1 to alternate between
 * finding a valley and finding a peak. Each peak far enough from the last counted one advances
 * count, but the StepListener hears nothing until count reaches 10; after that, steps are sent one
 * at a time. Long gaps, or runs of too-short cycles, drop count back to 1.
 */
package com.cydatix.hzty.view;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.widget.EditText;

import com.cydatix.hzty.pedometer.StepListener;

import java.io.FileOutputStream;

public class ShakeNew2Listener implements SensorEventListener 
{
	private Context mContext;
	private StepListener mStepListener;
	private OnShakeListener onShakeListener;
	// 两次检测的时间间隔
	public int update_interval_time = 30;
	// 传感器管理器
	private SensorManager sensorManager;
	// 传感器
	private Sensor sensor;
	private EditText msg;
	private boolean flag1;
	private int count;
	private int[] numsave = new int[4];
	private long lasttime;
	private long lasttime1;
	private int minInterval;
	private int minCycle;
	
    FileOutputStream out=null;
	private long[] counttime = new long[10];
	/**
	 * Starts at 0, so the first event always passes the throttle.
	 */
	private long lastUpdateTime;
	private String str = "";

	public ShakeNew2Listener(Context c) 
	{
		mContext = c;
	}
	
	public void addStepListener(StepListener sl)
    {
    	mStepListener = sl;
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
	
	public void start()
	{
		str="";
		count=0;
		minInterval=250;
		minCycle=250;
		flag1 = true;
		numsave[0] = 0;
		numsave[1] = 0;
		numsave[2] = 0;
		numsave[3] = 0;
		// Both timers start here, so the first peak's gaps are measured from the start call.
		lasttime1 = System.currentTimeMillis();
		lasttime = System.currentTimeMillis();
		// 获得传感器管理器
		sensorManager = (SensorManager) mContext.getSystemService(Context.SENSOR_SERVICE);
		if (sensorManager != null) 
		{
			// 获得重力传感器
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

	/**
	 * 设置监听
	 * @param listener
	 */
	public void setOnShakeListener(OnShakeListener listener) 
	{
		onShakeListener = listener;
	}
	
	public interface OnShakeListener 
	{
		public void onShake();
	}

	// 重力感应器感应获得变化数据
	public void onSensorChanged(SensorEvent event) 
	{
		// 现在检测时间
		long currentUpdateTime = System.currentTimeMillis();
		// 两次检测的时间间隔
		long timeInterval = currentUpdateTime - lastUpdateTime;
		// 判断是否达到了检测时间间隔
		if (timeInterval < update_interval_time)
		    return;
			// 现在的时间变成last时间
		lastUpdateTime = currentUpdateTime;
		// 获得x,y,z坐标
		float x = event.values[0];
		float y = event.values[1];
		float z = event.values[2];
		// 加速度的模，放大10000倍
		double speed = Math.sqrt(x * x + y * y + z * z)*10000;
		numsave[0]=numsave[1];
		numsave[1]=numsave[2];
		numsave[2]=numsave[3];
		// numsave[0] is the oldest of the four magnitudes; each value is scaled by 10000 and
		// truncated to int.
		numsave[3] = (int)speed;
		// A valley is the oldest sample lying below all three newer ones; it arms the detector for
		// the next peak.
		if (numsave[0] < numsave[1] && numsave[0] < numsave[2]
				&& numsave[0] < numsave[3])
		{
			if (flag1 == true)//上升
				flag1 = false;
		} 
		else if (numsave[0] > numsave[1] && numsave[0] > numsave[2]
				&& numsave[0] > numsave[3]
				&& numsave[0] > 120000) 
		{
			// A peak counts only if a valley came after the previous peak and the oldest sample
			// exceeds 120000, which is 12 m/s² before scaling; otherwise the event is dropped
			// here.
			if (flag1 == false)//下降
				flag1 = true;
			else
				return;
			counttime[5] = counttime[6];
			counttime[6] = counttime[7];
			counttime[7] = counttime[8];
			// counttime[5..8] hold the last four peak-to-peak gaps and are updated on every
			// accepted peak, whereas counttime[9] is the time since the last counted peak.
			counttime[8] = currentUpdateTime - lasttime1;
			lasttime1 = currentUpdateTime;
			counttime[9] = currentUpdateTime - lasttime;
			if (counttime[9] > minInterval )// 两次检测出峰值时间间隔大于0.25s认为是有效峰值
			{
				count++;
				lasttime = currentUpdateTime;
				// A gap over 1 s adds a second count. From 9 this jumps to 11, and 11 is reported
				// at once so that the skipped tenth is included. Otherwise, reaching 10 reports
				// 10, and each later step reports 1 with count held at 11.
				if (counttime[9] > 1000) {
					count++;
				}
				if (count > 10) {
					mStepListener.onStep(count == 11 && counttime[9] > 1000 ? 11 : 1);
					count = 11;
				} 
				else if (count == 10) 
				{
					mStepListener.onStep(10);
				}
			}
			// Runs after reporting, so a peak that comes after more than 1.5 s is still reported
			// before count restarts at 1.
			if (counttime[9] > 1500)// 如果超过1.5秒钟没有监测到峰值，周期count变为1
			{
				count = 1;
			}
			if (counttime[5] < minCycle && counttime[6] < minCycle && counttime[7] < minCycle	 && counttime[8] < minCycle)
			{  
				count = 1;// 连续4个周期都小于0.25s，就说明数据不对，改为1
			}
		}
	}
	
	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) 
	{
		
	}
}
