/*
 * Counts steps from the accelerometer at game rate and reports them to a StepListener. detectStep
 * smooths each reading twice and alternates between accepting a peak and a trough, and a trough
 * accepted after a peak counts a step. Both acceptances are gated by wall-clock time, not by
 * sample counts. onSensorChanged stores the current time in a field before calling detectStep,
 * which reads it, so a direct call to detectStep uses a stale time. addStepListener must come
 * before any step, since onStep is called without a null check.
 */
package com.cydatix.hzty.view;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Message;

import com.cydatix.hzty.pedometer.StepListener;

import java.io.FileOutputStream;
import java.text.DecimalFormat;

public class ShakeNew5Listener implements SensorEventListener {
    private SensorManager sensorManager;
    //传感器类的一个变量，存放手机加速信息
    public int update_interval_time = 10;
    //数据刷新时间，单位为毫秒
    private OnShakeListener onShakeListener;
    private Context mContext;
    private float lastX;
    private float lastY;
    private float lastZ;
    private Sensor sensor;
    //传感器
    private long lastUpdateTime,oldtime;
    FileOutputStream out = null;
    private float smoothedX = 0;
    private float smoothedY = 0;
    private float smoothedZ = 0;
    private int count = 0,Limit;
    private float previousProjection = 0;
    private float[] recentValues = {0, 0, 0};
    private int sampleCount = 1;
    /**
     * Two timestamps for each kind of event, and each acceptance overwrites the older slot. The
     * trough pair is written when a peak is accepted, and the peak pair when a step is counted.
     */
    private long troughTime1 =0,peakTime1=0,troughTime2 =0,peakTime2=0;
    private float peakValue = 0;
    private float troughValue = 0;
    private float stepThreshold = 3;
    private boolean stepArmed = true;
    private float projection;
    private long minInterval = 30;
    private StepListener mStepListener;
    private long currentUpdateTime,old;
    static Handler handler = null;
    private float[] history = new float[]{0, 0, 0, 0, 0};
    private Message message = null;
    private int count1=0;
    private boolean isgo;
    private String str;


    public void addStepListener(StepListener sl) {
        mStepListener = sl;
    }

    //构造方法
    public ShakeNew5Listener(Context c) {
        //传入上下文
        mContext = c;
        this.handler = handler;
        count1=0;
        // These override the field initializers, so the effective gate is 600 ms, the threshold 7
        // and the run timeout 2000 ms.
        minInterval = 600;
        stepThreshold = 7;
        Limit=2000;
    }

    //开始，执行此方法，传感器开始工作
    public void start() {
        // Only the run count is reset; smoothing, peak, trough and timestamp state carry over.
        count = 0;
        sensorManager = (SensorManager) mContext
                .getSystemService(Context.SENSOR_SERVICE);
        //获得传感器管理器
        if (sensorManager != null) {
            sensor = sensorManager
                    .getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            //获得加速传感器类的一个实例
        }
        if (sensor != null) {
            //注册方法
            sensorManager.registerListener(this, sensor,
                   SensorManager.SENSOR_DELAY_GAME);
        }
    }

    public void setSensor() {

    }


    //停止，一定要执行，不然对电池损耗太大
    public void stop() {
        if (sensor != null) {
            sensorManager.unregisterListener(this);
        }
    }

    //添加侦听
    public void setOnShakeListener(OnShakeListener listener) {
        onShakeListener = listener;
    }

    //重写的数据改变方法
    @Override
    public void onSensorChanged(SensorEvent event) {
        // Must be set before detectStep runs, which reads this field for all its time gates.
        currentUpdateTime= System.currentTimeMillis();
        detectStep(event.values[0], event.values[1], event.values[2]);
    }


    public void detectStep(float x, float y, float z) {
        if (sampleCount <= 10) {
            sampleCount++;
        }
        if (sampleCount >= 2) {
            // Each axis keeps 8/10 of its running value and adds 1/10 each of the last and current
            // readings: a running value of 9.0, last 9.5 and current 10.5 give (72+20)/10 = 9.2.
            smoothedX = (smoothedX * 8 + lastX + x) / 10;
            smoothedY = (smoothedY * 8 + lastY + y) / 10;
            smoothedZ = (smoothedZ * 8 + lastZ + z) / 10;
            projection = (smoothedX * x + smoothedY * y + smoothedZ * z) / 10;
        }
        // projection: dot product of the acceleration with its smoothed (gravity-like) direction
        lastX = x;
        lastY = y;
        lastZ = z;
        if (sampleCount >= 3) {
            recentValues[0] = recentValues[1];
            recentValues[1] = recentValues[2];
            // Half the old newest value plus a quarter each of the previous and current
            // projections.
            recentValues[2] = ((recentValues[2] * 10) + previousProjection * 5 + projection * 5) / 20;//平滑
        }
        if (sampleCount >= 2) {
            previousProjection = projection;
        }
        if (sampleCount >= 5) {
            // True only when the middle value is a strict local minimum.
            boolean isDirectionChanged = ((recentValues[0] > recentValues[1]) && (recentValues[1] < recentValues[2]));
            if (isDirectionChanged) {
                // 收缩起波谷的作用
                if (recentValues[0] < recentValues[1] || recentValues[1] > recentValues[2]) {
                } else {
                    if (troughValue == 0) {
                        troughValue = recentValues[1];
                    } else if (peakValue - recentValues[1] >= stepThreshold && !stepArmed&&
                            (currentUpdateTime - peakTime1 >=minInterval||currentUpdateTime - peakTime2 >=minInterval)) {
                        // A step is a minimum at least 7 below the accepted peak, found while
                        // disarmed with the time gate met. Either slot passing is enough, so only
                        // the older stored time must be 600 ms old. Example: step times 1000 and
                        // 1500 with now at 1700 pass on 700 ms.
                        troughValue = recentValues[1];
                        stepArmed = true;
                        // This compares with the newer of the two step times.
                        if(currentUpdateTime- Math.max(peakTime1, peakTime2)>Limit){
                            count=0;
                        }
                        // Overwrites the older slot; when both are 0, the second slot fills first
                        // and the two then alternate.
                        if(peakTime1<peakTime2){
                            peakTime1=currentUpdateTime;
                        }else {
                            peakTime2=currentUpdateTime;
                        }
                        count++;
                        // The fourth step of a run reports 4 at once, and each later step reports
                        // 1 with count held at 5.
                        if (count > 4) {
                            mStepListener.onStep(1);
                            count = 5;
                        } else {
                            if (count == 4) {
                                mStepListener.onStep(4);
                            }
                        }
                    } else if (recentValues[1] < troughValue) {
                        // A lower minimum that completes no step deepens the trough.
                        troughValue = recentValues[1];
                    }
                }
            } else {
                // Runs for every sample that is not a local minimum, so peakValue follows rising
                // values.
                if (peakValue != 0) {
                    // A peak is accepted while armed and at least 7 above the trough, with the
                    // same either-slot 600 ms gate on its own pair of times.
                    if (recentValues[1] - troughValue >= stepThreshold && stepArmed &&
                            (currentUpdateTime - troughTime1>=minInterval||currentUpdateTime - troughTime2>=minInterval)) {
                        peakValue = recentValues[1];//记录峰值
                        stepArmed = false;
                        if(troughTime1<troughTime2){
                            troughTime1=currentUpdateTime;
                        }else {
                            troughTime2=currentUpdateTime;
                        }
                    } else if (recentValues[1] > peakValue) {
                        peakValue = recentValues[1];
                    }
                } else {
                    // The first non-minimum sample seeds the peak.
                    peakValue = recentValues[1];
                }
            }
        }
    }




    //当传感器精度改变时
    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    //摇一摇接口
    public interface OnShakeListener {
        public void onShake();
    }

    //格式化输出
    public String decimalFormat(double num) {
        // Uses zero decimals with half-even rounding: 2.5 gives "2" and 3.5 gives "4".
        DecimalFormat df = new DecimalFormat("######0");
        return df.format(num);
    }
}
