/*
 * Counts steps from accelerometer readings and reports the running total to a Handler. Each sample
 * is projected onto a low-pass mean of the readings. The projection is smoothed again into a
 * three-value history whose middle value is tested as a peak or a valley. A step is recorded at a
 * valley at least threshold below a preceding peak, spaced by minShakeInterval against recorded
 * times. Steps reach the total only once four come within Limit of each other, after which each
 * adds one. Every change is sent as a message with what 1 and the total in arg1.
 */
package com.cydatix.hzty.awalk;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Message;

import java.io.FileOutputStream;
import java.text.DecimalFormat;

public class ShakeListener implements SensorEventListener {
    /**
     * 用来定义一个Handler
     */
    static Handler handler = null;
    /**
     * 统计数目变量
     */
    private int numback;
    private int count1;
    private long oldtime;
    /**
     * Total steps reported so far; starts at the value passed to the constructor.
     */
    private int num;
    /**
     * Longest gap in ms allowed between steps of one run; set to 2000.
     */
    private int Limit;
    /**
     * Context----上下文变量
     */
    private Context mContext;
    /**
     * 定义传感器的接口
     */
    private Sensor sensor;
    /**
     * 传感器管理者
     */
    private SensorManager sensorManager;
    public int update_interval_time = 10;
    FileOutputStream out = null;
    private String str;
    private OnShakeListener onShakeListener;
    /**
     * projection is the current raw vector dotted with the smoothed one and divided by 10; the
     * lastRaw values hold the previous raw sample.
     */
    private float projection, lastRawX, lastRawY, lastRawZ;
    private float smoothedX = 0.0f;
    private float smoothedY = 0.0f;
    private float smoothedZ = 0.0f;
    private float lastProjection = 0.0f;
    /**
     * Last three smoothed projections, oldest first; index 1 is the point tested as a peak or
     * valley.
     */
    private float[] projectionHistory = {0.0f, 0.0f, 0.0f};
    /**
     * Counts samples up to 11 to gate warm-up: smoothing runs from the first sample, the history
     * from the second, and detection from the fourth.
     */
    private int sampleCount = 1;
    /**
     * lowTime0/1 and highTime0/1 keep the two latest times a peak or a step was recorded; each
     * update overwrites the older of the pair.
     */
    private long currentUpdateTime, lastUpdateTime, lowTime0 = 0, highTime0 = 0, lowTime1 = 0,
            highTime1 = 0;
    private boolean isgo;
    /**
     * Reference extremes for the threshold tests; 0 means not yet set.
     */
    private float peakValue = 0.0f;
    private float valleyValue = 0.0f;
    private float threshold = 3f;
    /**
     * Set true after a step at a valley and false after a peak, so peaks and steps must alternate;
     * starting true means a peak must come first.
     */
    private boolean wasRising = true;
    /**
     * Steps in the current run; capped at 5 once the run has been counted.
     */
    private int count;
    private long minShakeInterval = 30;
    private float[] kuai = new float[5];
    private Message message = null;
    private long old;

    /**
     * 构造函数
     *
     * @param context---上下文变量
     */
    public ShakeListener(Context context, Handler hh, int step) {
        mContext = context;
        handler = hh;
        num = step;
        count1 = 0;
        minShakeInterval = 600;
        threshold = 7f;
        Limit = 2 * 1000;
    }

    /**
     * 加速度传感器的获取和监听的注册，然后是清零运算
     */
    public void start() {
        // Resetting count means a restarted listener must build a new run of four steps before the
        // total moves.
        count = 0;
        sensorManager = (SensorManager) mContext.getSystemService(Context.SENSOR_SERVICE);
        if (sensorManager != null) {
            sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        }
        if (sensor != null) {
            sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
        }
    }

    public void setSensor() {
    }

    /**
     * 停止监听传感器
     */
    public void stop() {
        if (sensor != null) {
            sensorManager.unregisterListener(this);
        }
    }

    /**
     * 下面是各种接口的实现
     *
     * @param listener
     */
    public void setOnShakeListener(OnShakeListener listener) {
        onShakeListener = listener;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Wall-clock time of the sample; every interval check below uses it.
        currentUpdateTime = System.currentTimeMillis();
        processAcceleration(event.values[0], event.values[1], event.values[2]);
    }

    public void processAcceleration(float x, float y, float z) {
        if (sampleCount <= 10) {
            sampleCount++;
        }
        if (sampleCount >= 2) {
            // Low-pass filter: 80% of the old value plus 10% each of the previous and current raw
            // samples, so it follows the slowly changing mean of the readings.
            smoothedX = (smoothedX * 8f + lastRawX + x) / 10f;
            smoothedY = (smoothedY * 8f + lastRawY + y) / 10f;
            smoothedZ = (smoothedZ * 8f + lastRawZ + z) / 10f;
            projection = smoothedX * x + smoothedY * y + smoothedZ * z;
            projection /= 10f;
        }

        lastRawX = x;
        lastRawY = y;
        lastRawZ = z;

        if (sampleCount >= 3) {
            projectionHistory[0] = projectionHistory[1];
            projectionHistory[1] = projectionHistory[2];
            // The new value is half the previous history value plus a quarter each of the last and
            // current projections.
            projectionHistory[2] = (10f * projectionHistory[2] + 5f * lastProjection + 5f
                    * projection) / 20f;
        }
        if (sampleCount >= 2) {
            lastProjection = projection;
        }

        if (sampleCount >= 5) {
            // A valley: the middle value is lower than both of its neighbours.
            if (projectionHistory[0] > projectionHistory[1]
                    && projectionHistory[1] < projectionHistory[2]) {
                // Then we have what we think is a valley on the projections
                // graph
                if (!(projectionHistory[0] < projectionHistory[1])
                        && !(projectionHistory[1] > projectionHistory[2])) {
                    // The first valley only sets the reference.
                    if (valleyValue == 0) {
                        valleyValue = projectionHistory[1];
                    } else if (peakValue - projectionHistory[1] >= threshold && !wasRising && (
                            (currentUpdateTime - highTime0 >= minShakeInterval) || (
                                    currentUpdateTime - highTime1 >= minShakeInterval))) {
                        // then we have found a peak above
                        valleyValue = projectionHistory[1];
                        // Reached when the drop from the last peak is at least threshold, a peak
                        // came after the last step, and minShakeInterval ms have passed since one
                        // of the two recorded step times; this counts as a step.
                        wasRising = true;
                        // A gap over Limit since the latest step restarts the run count.
                        if (currentUpdateTime - Math.max(highTime0, highTime1) > Limit) {
                            count = 0;
                        }
                        // Overwrites the older of the two step times.
                        if (highTime0 < highTime1) {
                            highTime0 = currentUpdateTime;
                        } else {
                            highTime1 = currentUpdateTime;
                        }
                        // Steps 1 to 3 of a run add nothing, and the fourth adds all four at once;
                        // after that each step adds one while count stays at 5. For example, a
                        // total of 100 becomes 104, then 105.
                        count++;
                        if (count > 4) {
                            num += 1;
                            count = 5;
                        } else if (count == 4) {
                            num += count;
                        }

                        // Only changed totals are sent; the service's handler displays each one
                        // and stores it as its step count.
                        if (num != numback) {
                            numback = num;
                            message = new Message();
                            message.what = 1;
                            message.arg1 = num;
                            handler.sendMessage(message);
                        }
                    } else if (projectionHistory[1] < valleyValue) {
                        // A deeper valley before a qualifying peak lowers the reference, so the
                        // next rise must be measured from it.
                        valleyValue = projectionHistory[1];
                    }
                }
            } else if (peakValue != 0) {
                // then we have presumably found a peak on the projections graph
                if (projectionHistory[1] - valleyValue >= threshold && wasRising && (
                        (currentUpdateTime - lowTime0 >= minShakeInterval) || (
                                currentUpdateTime - lowTime1 >= minShakeInterval))) {
                    // Every non-valley point lands in this branch. A peak is taken when it rises
                    // at least threshold above the valley, after a step, and spaced as above.
                    peakValue = projectionHistory[1];
                    wasRising = false;

                    // Overwrites the older of the two peak times.
                    if (lowTime0 < lowTime1) {
                        lowTime0 = currentUpdateTime;
                    } else {
                        lowTime1 = currentUpdateTime;
                    }
                } else if (projectionHistory[1] > peakValue) {
                    // A higher point before the next step raises the peak reference.
                    peakValue = projectionHistory[1];
                }
            } else {
                // The first non-valley point after warm-up sets the initial peak.
                peakValue = projectionHistory[1];
            }
        }
    }

    /**
     * Rounds half-even to a whole number with no grouping, so 3.6 gives 4.
     */
    public String decimalFormat(double i) {
        DecimalFormat df = new DecimalFormat("######0");
        return df.format(i); // 返回的是String类型的
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    /**
     * 摇晃接口，定义一个函数
     */
    public interface OnShakeListener {
        void onShake();
    }

}
