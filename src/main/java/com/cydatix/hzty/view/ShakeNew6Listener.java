/*
 * Counts steps from the squared accelerometer magnitude and reports them to a StepListener. Events
 * closer than update_interval_time to the last kept one are dropped. Each kept magnitude,
 * truncated to int, shifts into a seven-slot window, and the oldest slot is compared with the next
 * five. A valley must be found first; a following peak above range then counts a step. Each kind
 * is time-gated by its own pair of timestamps against delay.
 */
package com.cydatix.hzty.view;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.cydatix.hzty.pedometer.StepListener;

import java.io.FileOutputStream;

public class ShakeNew6Listener implements SensorEventListener {
    private SensorManager sensorManager;
    //传感器类的一个变量，存放手机加速信息
    public int update_interval_time = 30;
    //数据刷新时间，单位为毫秒
    private OnShakeListener onShakeListener;
    private Context mContext;
    private Sensor sensor;
    //传感器
    private long lastUpdateTime,lasttime,lasttime1;
    FileOutputStream out = null;

    private int num, numadd, numback, count;
    /**
     * numsave[6] is the newest value and numsave[0] the one six kept events back, so a step
     * registers at least six events (180 ms at 30 ms spacing) after its peak.
     */
    private int[] numsave = new int[7];
    /**
     * flag1 is true while waiting for a valley and false while waiting for the peak that completes
     * a step.
     */
    private boolean flag,flag1;
    private int max[] = new int[5];
    private StepListener mStepListener;

    private int range;
    /**
     * counttime1/2 hold the two latest counted peaks and counttime3/4 the two latest valleys; each
     * new time overwrites the older slot.
     */
    private long counttime1,counttime2,counttime3,counttime4,delay,Limit;
    //添加监听
    public void addStepListener(StepListener sl) {
        mStepListener = sl;
    }

    //构造方法
    public ShakeNew6Listener(Context c) {
        //传入上下文
        mContext = c;
        // range is compared with the squared magnitude, so 140 is a magnitude of about 11.8; delay
        // and Limit are in milliseconds.
        range = 140;
        delay=600;
        Limit=1400;
    }

    //开始，执行此方法，传感器开始工作
    public void start() {
        // Resets the total and arms the valley search; the run count and timestamps carry over
        // from an earlier run.
        num = 0;
        flag=true;
        flag1=true;
        lasttime=0;
        lasttime1=0;
        max[0]=range;
        max[1]=range;
        max[2]=range;
        max[3]=range;
        max[4]=range;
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
    //距上次处理不足update_interval_time毫秒时忽略本次数据
    @Override
    public void onSensorChanged(SensorEvent event) {
        long currentUpdateTime = System.currentTimeMillis();
        long timeInterval = currentUpdateTime - lastUpdateTime;
        // lastUpdateTime starts at 0, so the first event is always kept.
        if (timeInterval < update_interval_time)
            return;
        lastUpdateTime = currentUpdateTime;

        // 获得x,y,z坐标
        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];
        double speed = x * x + y * y + z * z;


        numsave[0] = numsave[1];
        numsave[1] = numsave[2];
        numsave[2] = numsave[3];
        numsave[3] = numsave[4];
        numsave[4] = numsave[5];
        numsave[5] = numsave[6];
        // The cast truncates, so 96.7 becomes 96.
        numsave[6] = (int) speed;

        //判定步态的方法
        if (numsave[0] < numsave[1] && numsave[0] < numsave[2]
                && numsave[0] < numsave[3] && numsave[0] < numsave[4]
                && numsave[0] < numsave[5]&&
                (currentUpdateTime - counttime3 > delay||currentUpdateTime - counttime4 > delay)&&flag1) {

            // A valley is an oldest value below the next five, found while valley search is armed
            // and with either valley time more than 600 ms old.
            flag1=false;
            // Overwrites the older slot; when both are 0, counttime4 fills first.
            if(counttime3<counttime4){
                counttime3=currentUpdateTime;
            }else {
                counttime4=currentUpdateTime;
            }

        } else if (numsave[0] > numsave[1] && numsave[0] > numsave[2]
                && numsave[0] > numsave[3] && numsave[0] > numsave[4]
                && numsave[0] > numsave[5]&&numsave[0]>range&&(currentUpdateTime - counttime1 > delay
                ||currentUpdateTime - counttime2 > delay)&&!flag1) {
            // A peak is an oldest value above the next five and above range, found after a valley,
            // with the same either-slot gate on the peak times; it counts one step.
            flag1=true;
            // More than 1400 ms since the latest peak restarts the run count.
            if(currentUpdateTime- Math.max(counttime1,counttime2)>Limit){
                count=0;
            }
            if(counttime1<counttime2){
                counttime1=currentUpdateTime;
            }else {
                counttime2=currentUpdateTime;
            }
                // The fourth step of a run reports 4 at once, and each later step reports 1 with
                // count held at 5.
                count++;
            if(count>4){
                mStepListener.onStep(1);
                num++;
                count=5;
            }else {
                if(count==4){
                    mStepListener.onStep(4);
                    num+=count;
                }
            }

           // numback only mirrors the running total.
           if(num!=numback){
                numback=num;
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
}
