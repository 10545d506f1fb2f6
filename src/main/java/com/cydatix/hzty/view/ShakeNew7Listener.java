/*
 * Counts walking steps from the accelerometer. start() resets the detector and registers this
 * listener at game rate. onSensorChanged() drops samples that arrive within update_interval_time
 * ms of the last one, keeps the squared acceleration magnitude in a seven-sample window, and
 * compares the oldest sample with the next five to find valleys and peaks. A peak counts only if
 * it follows a valley, exceeds both the adaptive threshold derived from max and the fixed floor
 * range, and is spaced out by delay. The fourth peak in a run with gaps under Limit reports 4
 * steps at once, and each later peak reports 1. addStepListener() must be called before that
 * fourth peak, because onStep is called on the listener directly.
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

/**
 * Detector of the Shake event.
 * 
 */
public class ShakeNew7Listener implements SensorEventListener {
	public int update_interval_time = 30;//数据更新间隔（毫秒）
	private long lastUpdateTime;
  
  	private Context mContext;
	private SensorManager sensorManager;//传感管理器  
	private long lasttime;//上次时间
	
	private Sensor sensor;
	/**
	 * Fixed peak floor in squared m/s², set to 140 by the constructor; gravity alone gives about
	 * 96, so a device at rest stays below it.
	 */
	private int range;
	/**
	 * Sliding window of squared magnitudes with the oldest at index 0; a sample is judged only
	 * after five newer ones have arrived.
	 */
	private int[] numsave = new int[7];
	private int numadd;
	/**
	 * Magnitudes of the last five peaks, each stored as at least range, used to derive the
	 * adaptive peak threshold.
	 */
	private int[] max = new int[5];
	private int num;
	/**
	 * Longest gap in ms after the latest counted peak that still continues the current run of
	 * steps.
	 */
	private long Limit;
	private boolean flag;
	/**
	 * True while a valley is awaited and false while a peak is awaited, so counted valleys and
	 * peaks alternate.
	 */
	private boolean flag1;
	private long delay;
	/**
	 * Timestamps of the two latest counted peaks; each new peak overwrites the older of the two.
	 */
	private long counttime1;
	private long counttime2;
	private int numback;
	private int count;
	private long counttime3;
	private long counttime4;
	private long lasttime1;
	
	FileOutputStream out = null;
	private TextView numtext;
	private TextView numtext1;
	private TextView numtext2;
	

	private StepListener mStepListener;
	private OnShakeListener onShakeListener;

	public void addStepListener(StepListener sl) {
		mStepListener = sl;
	}
	  
	public ShakeNew7Listener(Context context) {
		mContext = context;
		range = 140;
		delay = 600;
		Limit = 1400;
	}
	
	/**
	 * 开始记步
	 */
	public void start() {
		/*变量初始化*/
		num = 0;
		flag = true;
		flag1 = true;
		lasttime = 0;
		lasttime1 = 0;
		max[0] = range;
		max[1] = range;
		max[2] = range;
		max[3] = range;
		max[4] = range;
    	sensorManager = (SensorManager) mContext.getSystemService(Context.SENSOR_SERVICE);
		if (sensorManager != null) {
			sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		}
		if (sensor != null) {
			sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
		}
	}
	/**
	 * 停止记步
	 */
	public void stop() {
		// Unregisters only if start() found an accelerometer.
		if (sensor != null) {
			sensorManager.unregisterListener(this);
		}
		
	}
	public void setOnShakeListener(OnShakeListener listener) {
		onShakeListener = listener;
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		long currentUpdateTime = System.currentTimeMillis();
		long timeInterval = currentUpdateTime - lastUpdateTime;
		if (timeInterval < (update_interval_time)) // 未到更新间隔则忽略
			return;
		lastUpdateTime = currentUpdateTime;
		
		// 由x，y，z计算加速度模的平方
		float x = event.values[0];
		float y = event.values[1];
		float z = event.values[2];
		// This local shadows the range field, so the comparisons below use this.range for the
		// fixed floor.
		double range = x * x + y * y + z * z;
		numsave[0] = numsave[1];
		numsave[1] = numsave[2];
		numsave[2] = numsave[3];
		numsave[3] = numsave[4];
		numsave[4] = numsave[5];
		numsave[5] = numsave[6];
		numsave[6] = (int) range;
		// Sum of the last five peaks divided by 14; when all five are 140 this gives 700 / 14 =
		// 50, which is below the fixed floor.
		int maxave = (max[0] + max[1] + max[2] + max[3] + max[4]) / 14;
		//波谷限定时间内不连续出现
		if (numsave[0] < numsave[1] && numsave[0] < numsave[2] && numsave[0] < numsave[3] 
				&& numsave[0] < numsave[4] && numsave[0] < numsave[5]&&((currentUpdateTime-counttime3)>delay||(currentUpdateTime-counttime4)>delay)
				&& flag1) {
			flag1 = false;
			if (counttime3 < counttime4) {
				counttime3 = currentUpdateTime;
			} else {
				counttime4 = currentUpdateTime;
			}
		//波峰时间限定内不连续出现且波峰需大于阀值
		} else if (numsave[0] > numsave[1] && numsave[0] > numsave[2] && numsave[0] > numsave[3] && numsave[0] > numsave[4] 
				&& numsave[0] > numsave[5] && numsave[0] > maxave&& numsave[0] > this.range&&((currentUpdateTime-counttime1)>delay||(currentUpdateTime-counttime2)>delay)
				&& !flag1) {
			flag1 = true;
			// A gap longer than Limit since the latest counted peak restarts the run of steps.
			if((currentUpdateTime-Math.max(counttime1, counttime2))>Limit){
				count = 0;
			}
			// The delay test passes only when the older stored timestamp is more than delay ago,
			// so no three counted peaks fall within 600 ms.
			if (counttime1 < counttime2) {
				counttime1 = currentUpdateTime;
			} else {
				counttime2 = currentUpdateTime;
			}
			count++;
			// 连续4步后才开始计数，之后每步计1
			if(count>4){
				// For peaks at 0, 500, 1000 and 1500 ms, the fourth reports onStep(4). A fifth
				// peak at 2000 ms reports onStep(1), and count is held at 5 so it never grows
				// further.
				mStepListener.onStep(1);
				num++;
				count = 5;
			}else if(count==4){
				mStepListener.onStep(4);
				num = num+count;
			}
			if(num!=numback){
			   numback=num;
			}
		}
		//更新波峰阈值
		if (numsave[0] < numsave[1] && numsave[0] < numsave[2] && numsave[0] < numsave[3] 
				&& numsave[0] < numsave[4] && numsave[0] < numsave[5] && flag) {
			flag = false;
		} else if (numsave[0] > numsave[1] && numsave[0] > numsave[2] && numsave[0] > numsave[3] 
				&& numsave[0] > numsave[4] && numsave[0] > numsave[5] && !flag) {
			flag = true;
			// Runs for every peak that follows a valley, counted or not; values below range are
			// stored as range, so the threshold never falls under 50.
			max[0] = max[1];
			max[1] = max[2];
			max[2] = max[3];
			max[3] = max[4];
			if (numsave[0] > this.range) {
				max[4] = numsave[0];
			} else {
				max[4] = this.range;
			}
		}

	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {

	}

	public interface OnShakeListener {
		public void onShake();
	}
}
