/*
 * Watches the accelerometer between start and stop, and calls onShake whenever the change in
 * acceleration over a sampling gap is fast enough. Samples arriving too soon after the last kept
 * one are dropped. The first kept sample after start only primes the stored values.
 */
package com.cydatix.hzty.view;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * 摇一摇检测：加速度变化的速度超过阈值时回调 onShake。
 * 速度的算法与 ShakeNewListener 等计步监听器相同（两次采样的加速度差 / 间隔毫秒 * 10000），
 * 计步用的峰值下限是 850，摇一摇要明显更猛烈。
 */
public class ShakeListener implements SensorEventListener {
	// 摇晃速度阈值
	private static final int SPEED_SHRESHOLD = 3000;
	// 两次检测的时间间隔
	private static final int UPDATE_INTERVAL_TIME = 70;

	private Context mContext;
	private SensorManager sensorManager;
	private Sensor sensor;
	private OnShakeListener onShakeListener;
	private float lastX;
	private float lastY;
	private float lastZ;
	private long lastUpdateTime;

	public ShakeListener(Context c) {
		mContext = c;
	}

	/**
	 * If the device has no accelerometer, nothing is registered and no callback ever comes.
	 * Calling start again resets lastUpdateTime, so the next sample only primes the values.
	 */
	public void start() {
		sensorManager = (SensorManager) mContext.getSystemService(Context.SENSOR_SERVICE);
		if (sensorManager != null) {
			sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		}
		if (sensor != null) {
			lastUpdateTime = 0;
			sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
		}
	}

	/**
	 * Unregisters this listener from every sensor it was registered for; calling it before start
	 * does nothing.
	 */
	public void stop() {
		if (sensorManager != null) {
			sensorManager.unregisterListener(this);
		}
	}

	public void setOnShakeListener(OnShakeListener listener) {
		onShakeListener = listener;
	}

	public interface OnShakeListener {
		public void onShake();
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		long currentUpdateTime = System.currentTimeMillis();
		long timeInterval = currentUpdateTime - lastUpdateTime;
		// Dropped samples leave the stored values untouched, so the next delta spans the whole
		// gap. The gap is at least 70 ms, so the later division never divides by zero.
		if (timeInterval < UPDATE_INTERVAL_TIME) {
			return;
		}
		float x = event.values[0];
		float y = event.values[1];
		float z = event.values[2];
		// A lastUpdateTime of 0 means no earlier sample. The first reading is only stored, because
		// a delta against the initial zeros would equal the whole reading.
		boolean first = lastUpdateTime == 0;
		float dx = x - lastX;
		float dy = y - lastY;
		float dz = z - lastZ;
		lastUpdateTime = currentUpdateTime;
		lastX = x;
		lastY = y;
		lastZ = z;
		if (first) {
			return;
		}
		// For example, deltas of 2, 2 and 1 give a length of 3; over 80 ms that is 3 / 80 * 10000
		// = 375, well below 3000. Reaching 3000 over 80 ms needs a change of 24. onShake fires
		// again on each qualifying sample while the shaking lasts.
		double speed = Math.sqrt(dx * dx + dy * dy + dz * dz) / timeInterval * 10000;
		if (speed >= SPEED_SHRESHOLD && onShakeListener != null) {
			onShakeListener.onShake();
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}
}
