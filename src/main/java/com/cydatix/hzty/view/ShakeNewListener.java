/*
 * Detects steps from how fast acceleration changes between throttled samples. Each event computes
 * that rate, pushes it into a seven-value window, and runs two peak/valley checks on the oldest
 * entry. The first check, driven by flag1, logs peak-to-peak gaps in counttime and sets count to
 * the number of adjacent gap pairs that fit a walking rhythm. The second check, driven by flag,
 * reports one step for a high enough peak, but only while count is at least 9. The first check
 * runs first on each event, so the second always sees the current count.
 */
package com.cydatix.hzty.view;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.cydatix.hzty.pedometer.StepListener;

import java.io.FileOutputStream;

public class ShakeNewListener implements SensorEventListener 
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
	private int[] numsave = new int[7];
	private int[] max = new int[5];
	private boolean flag;
	private boolean flag1;
	private float lastX;
	private float lastY;
	private float lastZ;
	private long[] counttime = new long[13];
	private long lasttime;
	private long lasttime1;

	FileOutputStream out = null;
	private long lastUpdateTime;

	private int range;
	private int count;
	
	private int num;
	private int numadd;

	public ShakeNewListener(Context c) 
	{
		mContext = c;
		// range is both the minimum value for a peak and the seed for the peak history.
		range = 850;
	}
	
	public void addStepListener(StepListener sl)
    {
    	mStepListener = sl;
    }

	public void start() 
	{
		num = 0;
		flag = true;
		flag1 = true;
		lasttime = 0;
		lasttime1 = 0;
		max[0] = range;
		max[1] = range;
		max[2] = range;
		max[3] = range;
		// Seeding with range gives an initial maxnum of 5*850/14 = 303, so range is the binding
		// limit until real peaks fill the history.
		max[4] = range;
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
		// 获得x,y,z的变化值
		float distanceX = x - lastX;
		float distanceY = y - lastY;
		float distanceZ = z - lastZ;
		lastX = x;
		lastY = y;
		// lastX, lastY and lastZ start at 0, so the first sample's change equals the whole
		// reading.
		lastZ = z;
		// 获得摇晃速度
		double speed = Math.sqrt(distanceX * distanceX + distanceY * distanceY + distanceZ * distanceZ) / timeInterval * 10000;
		numsave[0] = numsave[1];
		numsave[1] = numsave[2];
		numsave[2] = numsave[3];
		numsave[3] = numsave[4];
		numsave[4] = numsave[5];
		numsave[5] = numsave[6];
		numsave[6] = (int) speed;
			// Only numsave[0..5] are compared; the newest value, numsave[6], plays no part yet.
			if (numsave[0] < numsave[1] && numsave[0] < numsave[2]
					&& numsave[0] < numsave[3] && numsave[0] < numsave[4]
					&& numsave[0] < numsave[5]) 
			{
				if (flag1 == true)
					flag1 = false;
			} else if (numsave[0] > numsave[1] && numsave[0] > numsave[2]
					&& numsave[0] > numsave[3]
					&& numsave[0] > numsave[4] && numsave[0] > numsave[5]
					&& numsave[0] > range
					&& flag1 == false) 
			{
				flag1 = true;
				for (int i = 0; i < 12; i++) counttime[i] = counttime[i + 1];
				// counttime[12] is the newest gap; lasttime1 is 0 after start, so the first gap
				// equals the current clock and exceeds 3000.
				counttime[12] = currentUpdateTime - lasttime1;
				lasttime1 = currentUpdateTime;
				if(counttime[12]>3000)
				{
					for(int i=0;i<12;i++)
					{
						if(counttime[i]>3000) count++;
					}
					// count is not cleared before this tally, so it still holds the previous pair
					// count plus any older gap over 3 s; any nonzero total clears the gap history
					// and numadd.
					if(count>=1)
					{
						for(int i=0;i<13;i++) counttime[i]=0;
						count=0;
						numadd=0;
					}
				}
				count = 0;
				for(int i=0;i<12;i++)
				{
				 // Twelve adjacent pairs are checked; a pair counts if its combined span is
				 // between 600 and 2000 ms, and 9 or more such pairs mark a steady rhythm.
				 if (counttime[i]+counttime[i+1]>600 && counttime[i]+counttime[i+1]<2000)
					 count++;
				}
				if (count >= 9) 
				{
					num += numadd;
					numadd = 0;
				}
				else
				{
					if(counttime[12]>300)
					{
						// numadd 只被限制在9以内，不会递增
						if(numadd >= 9)
							numadd=9;
					}
			    }
			}
			// One fourteenth of the last five peaks, about 36% of their average: five peaks of
			// 1400 give 7000/14 = 500.
			int maxnum = (max[0]+max[1]+max[2]+max[3]+max[4])/14;
			if (numsave[0] < numsave[1] && numsave[0] < numsave[2]
					&& numsave[0] < numsave[3] && numsave[0] < numsave[4]
					&& numsave[0] < numsave[5] && flag) {
				flag = false;
			} else if (numsave[0] > numsave[1] && numsave[0] > numsave[2]
					&& numsave[0] > numsave[3]
					&& numsave[0] > numsave[4] && numsave[0] > numsave[5]
					&& flag == false) {
				// Reported steps are also kept more than 300 ms apart. flag returns to true only
				// when a step is reported, so after a rejected peak it stays false and the next
				// peak is tested without waiting for a valley.
				if (numsave[0] > maxnum && numsave[0] > range
						&& currentUpdateTime-lasttime>300 && count>=9) 
				{
					mStepListener.onStep(1);
					flag = true;
					lasttime=currentUpdateTime;
				}
				// Every peak after a valley updates the history with numsave[0], whether or not a
				// step was reported.
				max[0] = max[1];
				max[1] = max[2];
				max[2] = max[3];
				max[3] = max[4];
				max[4] = numsave[0];
			}
	}

	public void onAccuracyChanged(Sensor sensor, int accuracy) 
	{
	}
}
