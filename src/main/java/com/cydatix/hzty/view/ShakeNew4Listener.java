/*
 * Counts walking steps from the accelerometer and reports them to a StepListener. Each event goes
 * to detectStep, which smooths the readings twice and alternates between accepting a peak and a
 * trough with hysteresis; a trough accepted after a peak completes a step. After more than 700
 * samples without a step, it re-registers at the normal rate and only watches the squared
 * acceleration magnitude. It returns to the fastest rate and to detection once that magnitude
 * jumps by more than 20 between samples. addStepListener must come before any step, since onStep
 * is called without a null check.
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

public class ShakeNew4Listener implements SensorEventListener {
    private SensorManager sensorManager;
      //传感器类的一个变量，存放手机加速信息
    public int update_interval_time = 20;
    //数据刷新时间，单位为毫秒
    private OnShakeListener onShakeListener;
    private Context mContext;
    private float lastX;
    private float lastY;
    private float lastZ;
    private Sensor sensor;
    //传感器
    private long lastUpdateTime;
    private TextView numtext,numtext1,numtext2;
    FileOutputStream out = null;
    private float smoothedX = 0;
    private float smoothedY = 0;
    private float smoothedZ = 0;
    /**
     * Squared magnitude of the previous sample while idle, compared with each new one to detect
     * renewed motion.
     */
    private float oldshake;
    /**
     * Length of the current run of steps, capped at 5.
     */
    private int count = 0;
    private float previousProjection = 0;
    /**
     * Window of the doubly smoothed projection, with slot 2 newest; detection checks whether slot
     * 1 is a local minimum.
     */
    private float[] recentValues = { 0, 0, 0, 0, 0 };
    /**
     * Warm-up counter that starts at 1 and stops at 11: the window fills from the second call, and
     * detection starts on the fourth.
     */
    private int sampleCount = 1;
    /**
     * Samples since a peak was last accepted; a new peak needs at least minSamples (15) of them.
     */
    private int samplesSinceTrough = 0;
    /**
     * Samples since the last counted step: it gates trough acceptance at 15, starts a new run
     * after 150 and switches to idle mode after 700.
     */
    private int samplesSinceStep = 0;
    private float peakValue = 0;
    private float troughValue = 0;
    private float stepThreshold = 4;
    /**
     * True while waiting for a peak, false while waiting for the trough that completes a step.
     */
    private boolean stepArmed = true;
    private float projection=0;
    private int num=0;//记录步数
    private float minSamples=15;//过滤距离
    private String str = "";
    private StepListener mStepListener;
    private  boolean flag;
    private float shake;
    //添加监听
    public void addStepListener(StepListener sl) {
        mStepListener = sl;
    }

    public void setMillisecond(int i) {
        update_interval_time = i;
    }

    public String getString() {
           return str;
    }

    //构造方法
    public ShakeNew4Listener(Context c) {
        //传入上下文
        mContext = c;
        flag=false;
    }

    //开始，执行此方法，传感器开始工作
    public void start() {
        // Only the step total is reset; smoothing, peak, trough and run state carry over from an
        // earlier run.
        num=0;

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
                    SensorManager.SENSOR_DELAY_FASTEST);
        }
    }

    //停止，一定要执行，不然对电池损耗太大
    public void stop() {
        if (sensor != null) {
            // Removes this listener from every sensor it is registered for, whatever rate it was
            // last given.
            sensorManager.unregisterListener(this);
        }
    }

    //添加侦听
    public void setOnShakeListener(OnShakeListener listener) {
        onShakeListener = listener;
    }

    //重写的数据改变方法
    //长时间没有计步则降低采样频率，检测到明显晃动后恢复
    @Override
    public void onSensorChanged(SensorEvent event) {
        if(flag){
            shake=event.values[0] * event.values[0] + event.values[1] * event.values[1]
                    + event.values[2] * event.values[2];
            // A change above 20 between consecutive squared magnitudes counts as renewed motion;
            // otherwise the baseline follows the latest sample.
            if(Math.abs(oldshake-shake)>20){
                flag=false;
                if (sensor != null) {
                    // Unregistering and then registering again is how the sampling rate changes
                    // for the same listener.
                    sensorManager.unregisterListener(this, sensor);
                    //注册方法
                    sensorManager.registerListener(this, sensor,
                            SensorManager.SENSOR_DELAY_FASTEST);
                //采样频率
                }
            }else{
                oldshake=shake;
            }
        }else {
            if (samplesSinceStep > 700) {
                // Zeroing the counter gives detection a fresh 700-sample budget after waking, and
                // the current sample seeds the idle baseline.
                samplesSinceStep = 0;
                flag = true;
                shake=event.values[0] * event.values[0] + event.values[1] * event.values[1]
                        + event.values[2] * event.values[2];
                oldshake=shake;
                if (sensor != null) {
                    sensorManager.unregisterListener(this, sensor);
                    //注册方法
                    sensorManager.registerListener(this, sensor,
                            SensorManager.SENSOR_DELAY_NORMAL);
                //采样频率
                }
            } else {
                detectStep(event.values[0], event.values[1], event.values[2]);
            }
        }
    }


    public void detectStep(float x, float y, float z) {
        if (sampleCount <= 10) {
            sampleCount++;
        }
        if (sampleCount >= 2) {
            // Each axis keeps 38/40 of its running value and adds 1/40 each of the last and
            // current readings: a running value of 9.0, last 9.5 and current 10.5 give (342+20)/40
            // = 9.05.
            smoothedX = (smoothedX * 38 + lastX + x)/ 40;
            smoothedY = (smoothedY * 38 + lastY + y)/ 40;
            smoothedZ = (smoothedZ * 38 + lastZ + z)/ 40;
            projection = (smoothedX * x + smoothedY * y + smoothedZ * z)/ 10;
        }
        // projection: dot product of the acceleration with its smoothed (gravity-like) direction
        lastX=x;
        lastY=y;
        lastZ=z;
        if (sampleCount >= 3) {
            recentValues[0] = recentValues[1];
            recentValues[1] = recentValues[2];
            // The second smoothing keeps 70/80 of the old newest value and adds 5/80 each of the
            // previous and current projections.
            recentValues[2] =((recentValues[2]*70) + previousProjection*5+ projection*5)/80;//平滑
        }
        if (sampleCount >= 2) {
            // Saved after the window update, so the next call blends it with its own projection.
            previousProjection = projection;
        }
        if (sampleCount >= 5) {
            // True only when the middle value is a strict local minimum, the candidate trough.
            boolean isDirectionChanged = ((recentValues[0] > recentValues[1]) && (recentValues[1]< recentValues[2]));
            samplesSinceTrough++;
            samplesSinceStep++;
            if (isDirectionChanged) {
                // 收缩起波谷的作用
                if (recentValues[0] < recentValues[1] || recentValues[1] > recentValues[2]) {
                } else {
                    // The first minimum only seeds the trough and counts no step.
                    if (troughValue == 0) {
                        troughValue = recentValues[1];
                    } else if (peakValue - recentValues[1] >= stepThreshold && !stepArmed&&samplesSinceStep>=minSamples) {

                        // A step is a minimum at least 4 below the accepted peak, found while
                        // disarmed and at least 15 samples after the previous step. It becomes the
                        // new trough and re-arms the peak search.
                        troughValue = recentValues[1];
                        stepArmed = true;
                        // A gap of more than 150 samples since the last step starts a new run.
                        if(samplesSinceStep>150){
                            count=0;
                        }
                        samplesSinceStep=0;
                        count++;

                        // The fourth step of a run reports 4 at once, and each later step reports
                        // 1 while count stays at 5; steps 1 to 3 report nothing.
                        if(count>4){
                            num++;
                            count=5;
                            mStepListener.onStep(1);
                        }else {
                            if(count==4){
                                num=num+count;
                                mStepListener.onStep(4);
                            }
                        }
                    } else if (recentValues[1] < troughValue) {
                        // A lower minimum that completes no step deepens the trough, so the next
                        // peak must rise further.
                        troughValue = recentValues[1];
                    }
                }
            } else {
                // Runs for every sample that is not a local minimum, so peakValue follows rising
                // values and not only maxima.
                if (peakValue != 0) {
                    // A peak is accepted while armed, at least 4 above the trough and 15 samples
                    // after the last accepted peak; the detector then stays disarmed until a
                    // trough completes the step.
                    if (recentValues[1] - troughValue >= stepThreshold && stepArmed &&samplesSinceTrough>=minSamples) {
                        peakValue = recentValues[1];
                        stepArmed = false;
                        samplesSinceTrough=0;
                    } else if (recentValues[1] > peakValue) {
                        peakValue = recentValues[1];
                    }
                } else {
                    // The first non-minimum sample seeds the peak.
                    peakValue= recentValues[1];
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
        // Uses zero decimals with DecimalFormat's default half-even rounding: 2.5 gives "2" and
        // 3.5 gives "4".
        DecimalFormat df = new DecimalFormat("######0");
        return df.format(num);
    }
}
