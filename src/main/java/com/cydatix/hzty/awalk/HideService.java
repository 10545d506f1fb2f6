/*
 * Runs as a foreground step-counting service that holds a partial wake lock and owns a
 * ShakeListener. The listener posts each new step total to handler, which updates the ongoing
 * notification, step and the UI listener. Every 5 seconds runnable turns the steps added since
 * step1 into calories, time and distance, then saves all totals to one of two per-person files in
 * turn. Startup and bind read both files and keep the larger value of each total, while a
 * "com.cydatix.datechanged" broadcast zeroes everything. weight and height come from "filehw" and
 * set the calorie rate and the default stride.
 */
package com.cydatix.hzty.awalk;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.PowerManager;
import android.util.Log;

import com.cydatix.hzty.R;
import com.cydatix.hzty.activity.UserHomeNewActivity;
import com.cydatix.hzty.entity.response.PersonEntity;

@SuppressLint("SimpleDateFormat")
public class HideService extends Service {
    private static final String TAG = "HideService";
    private long personId;
    private PowerManager.WakeLock lock;
    private PersonEntity person;
    /**
     * Running total as last reported by ShakeListener through handler, or as restored from a file.
     */
    private int step;
    private OnProgressListener onProgressListener;

    public void setOnProgressListener(OnProgressListener onProgressListener) {
        this.onProgressListener = onProgressListener;
    }

    /**
     * Value of step at the last runnable tick; step - step1 is the number of new steps credited
     * with calories and time.
     */
    private int step1;
    private long time;
    private ShakeListener shakeListener;
    /**
     * Steps added in the latest 5-second tick; this count picks the calorie rate.
     */
    private int steptemp;
    private double cal;
    private DOBack doback;
    public final static String ACTION = "com.shenhai.boardcast.HideService";
    private Context context;
    private int weight;
    private DateChangeReciver reciver;
    private float meter;
    private DOHeightweight dohw;
    private float height;
    /**
     * Metres per step; meter is always recomputed as step * stepmeter.
     */
    private float stepmeter;
    /**
     * Target of the next save: true means file1, false means file2; it is toggled after each save.
     */
    private boolean flag;

    public HideService(PersonEntity person) {
        this.person = person;
    }

    public HideService() {

    }

    @Override
    public IBinder onBind(Intent intent) {
        // onCreate runs before onBind, so its restore used the default personId of 0; the files
        // are read again here under the real id.
        personId = intent.getLongExtra("personId", 0l);
        boolean raised = restoreFrom(personId + "file1");
        raised = restoreFrom(personId + "file2") || raised;
        // Restart the listener from the restored total so later messages continue from it, and
        // move step1 up so the restored steps are not credited with calories and time again on the
        // next tick.
        if (raised) {
            step1 = step;
            shakeListener.stop();
            shakeListener = new ShakeListener(getApplicationContext(), handler, step);
            shakeListener.start();
        }
        return new MsgBinder();
    }

    /**
     * Reads a saved file's totals; each replaces the current one only when larger. Totals only
     * grow between resets, and either file may hold the newer save. True when the steps rose.
     */
    private boolean restoreFrom(String name) {
        // Cleared first, so a true value after readstep can only come from that read.
        doback.flag = false;
        doback.readstep(this, name);
        if (!doback.flag) {
            return false;
        }
        boolean raised = step < doback.step;
        if (raised) {
            step = doback.step;
        }
        if (cal < doback.cal) {
            cal = doback.cal;
        }
        if (time < doback.time) {
            time = doback.time;
        }
        if (meter < doback.meter) {
            meter = doback.meter;
        }
        return raised;
    }

    public class MsgBinder extends Binder {
        public HideService getService() {
            return HideService.this;
        }
    }

    public int getProgress() {
        return step;
    }

    public long getTime() {
        return time;
    }

    public double getcal() {
        return cal;
    }

    public float getmeter() {
        return meter;
    }

    public int getWeight() {
        return weight;
    }

    public float getHeight() {
        return height;
    }

    /**
     * Writes both values so that saving one keeps the other; flag true marks the record as valid
     * for the read in onCreate. setHeight below works the same way.
     */
    public void setWeight(int i) {
        dohw.weight = i;
        weight = i;
        dohw.height = height;
        dohw.flag = true;
        dohw.setstep(this, "filehw");
    }

    public void setHeight(float h) {
        dohw.weight = weight;
        height = h;
        dohw.height = h;
        dohw.flag = true;
        dohw.setstep(this, "filehw");
    }

    /**
     * Message what 1 comes from ShakeListener and carries the new running total in arg1.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                NotificationManager notificationManager =
                        (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                Notification mNotification = new Notification(R.drawable.ic_launcher,
                        "趣运动健步消息", System.currentTimeMillis());
                Intent intent =
                        new Intent(HideService.this, UserHomeNewActivity.class);
                PendingIntent appIntent =
                        PendingIntent
                                .getActivity(HideService.this, 0, intent, 0);
                mNotification.setLatestEventInfo(
                        getApplicationContext(),
                        "趣运动",
                        "您已健步" + msg.arg1
                                + "步", appIntent);
                mNotification.flags = Notification.FLAG_FOREGROUND_SERVICE;
                // Id 1 matches startForeground, so this replaces the text of the ongoing
                // notification with the new count.
                notificationManager.notify(1, mNotification);
                step = msg.arg1;
                if (onProgressListener != null) {
                    onProgressListener.onProgress(msg.arg1);
                }
            }
        }
    };

    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // When no steps arrived since the last tick, nothing is credited or saved, but the
            // loop still reschedules.
            if (step1 != step) {
                steptemp = step - step1;
                step1 = step;
                // The per-tick count selects a per-step rate, scaled by weight / 50. For example,
                // 50 steps at 60 kg use 0.0925: 0.0925 * 50 * 60 / 50 = 5.55 is added to cal.
                if (steptemp < 40) {
                    cal += 0.0425 * steptemp * weight / 50;
                } else if (steptemp < 44) {
                    cal += 0.05 * steptemp * weight / 50;
                } else if (steptemp < 48) {
                    cal += 0.067 * steptemp * weight / 50;
                } else if (steptemp < 52) {
                    cal += 0.0925 * steptemp * weight / 50;
                } else if (steptemp < 56) {
                    cal += 0.1 * steptemp * weight / 50;
                } else if (steptemp < 60) {
                    cal += 0.109 * steptemp * weight / 50;
                } else {
                    cal += 0.1167 * steptemp * weight / 50;
                }
                // Time grows by at most 24 per tick. Below 31 steps it is prorated with integer
                // division, so 10 steps add 10 * 24 / 30 = 8.
                if ((steptemp > 30)) {
                    time = time + 24;
                } else {
                    time = time + steptemp * 24
                            / (30);
                }
                // Distance comes from the whole total, not the increment, so restored steps count
                // toward it too.
                meter = step * stepmeter;
                if (onProgressListener != null) {
                    onProgressListener.onTime(time, cal, meter);
                }
                doback.cal = cal;
                doback.time = time;
                doback.step = step;
                doback.meter = meter;
                doback.flag = true;
                // Saves alternate between file1 and file2, so the other file still holds the
                // previous save while one is rewritten; restoreFrom takes the larger values from
                // both.
                if (flag) {
                    doback.setstep(HideService.this, personId + "file1");
                } else {
                    doback.setstep(HideService.this, personId + "file2");
                }
                flag = !flag;
            }
            shakeListener.setSensor();
            handler.postDelayed(this, 1000 * 5);
        }
    };

    @Override
    public void onCreate() {
        // The partial wake lock keeps the CPU running with the screen off, so sensor events and
        // the 5-second loop continue; it is released in onDestroy.
        PowerManager mgr = (PowerManager) getSystemService(Context.POWER_SERVICE);
        lock = mgr.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,
                HideService.class.getName());
        if (lock != null) {
            lock.acquire();
        }
        super.onCreate();
        step = 0;
        time = 0;
        meter = 0;
        // Defaults used unless a valid record in filehw replaces them.
        weight = 60;
        height = 170f;
        dohw=new DOHeightweight();
        dohw.flag=false;
        dohw.readstep(this, "filehw");
        if(dohw.flag){
            weight=dohw.weight;
            height=dohw.height;
        }
        SharedPreferences setting1 = getSharedPreferences("stepStride", 0);
        stepmeter = setting1.getFloat("stride", 0f);
        // A stored stride of 0 means none was set. It is then derived from height, e.g. (170 - 10)
        // / 200 = 0.8 m per step.
        if (stepmeter == 0f) {
            stepmeter = (height - 10f) / 200f;
        }
        Log.i(TAG, TAG + " is oncreate ");
        doback = new DOBack();
        // personId is still 0 here because onBind has not run yet, so these calls read the files
        // named with id 0.
        restoreFrom(personId + "file1");
        restoreFrom(personId + "file2");
        // Starting the baseline at the restored total means restored steps earn no calories.
        step1 = step;
        // The first save therefore goes to file2.
        flag = false;
        Notification mNotification = new Notification(R.drawable.ic_launcher,
                "趣运动健步消息", System.currentTimeMillis());
        Intent intent = new Intent(HideService.this, UserHomeNewActivity.class);
        PendingIntent appIntent = PendingIntent.getActivity(HideService.this, 0, intent, 0);
        mNotification.setLatestEventInfo(getApplicationContext(), "趣运动", "您已健步" + step + "步",
                appIntent);
        mNotification.flags = Notification.FLAG_FOREGROUND_SERVICE;
        // 将此通知放到通知栏的"Ongoing"即"正在运行"组中
        startForeground(1, mNotification);

        // step is passed in so the listener's total continues from the restored value.
        shakeListener = new ShakeListener(getApplicationContext(), handler, step);
        shakeListener.start();
        // The first tick runs 5 s later; runnable reschedules itself after that.
        handler.postDelayed(runnable, 1000 * 5);
        reciver = new DateChangeReciver();
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction("com.cydatix.datechanged");
        registerReceiver(reciver, mFilter);
    }

    /**
     * On "com.cydatix.datechanged", zeroes the totals in memory and in both files. It then
     * replaces the listener so its internal count restarts at 0.
     */
    private class DateChangeReciver extends BroadcastReceiver {
        /**
         * Both files are zeroed because restoreFrom keeps the larger value, so either old file
         * would otherwise bring back the old totals.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            doback.cal = 0.0;
            doback.time = 0;
            doback.step = 0;
            doback.meter = 0f;
            cal = 0.0;
            time = 0;
            step = 0;
            step1 = 0;
            meter = 0f;
            doback.flag = true;
            doback.setstep(HideService.this, personId + "file1");
            doback.setstep(HideService.this, personId + "file2");
            shakeListener.stop();
            shakeListener = new ShakeListener(getApplicationContext(), handler, step);
            shakeListener.start();
        }
    }

    @Override
    public void onStart(Intent intent, int startId) {
        Log.v(TAG, "ServiceDemo onStart");
        super.onStart(intent, startId);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, START_STICKY, startId);
    }

    @Override
    public void onDestroy() {
        Log.v(TAG, "onDestroy unbindService");
        // The timer and sensor are stopped first so that no tick or message changes the totals
        // after they are saved.
        handler.removeCallbacks(runnable);
        shakeListener.stop();
        doback.cal = cal;
        doback.time = time;
        doback.step = step;
        doback.meter = meter;
        doback.flag = true;
        // The final save goes to file1 only; restoreFrom still compares it against file2.
        doback.setstep(HideService.this, personId + "file1");
        unregisterReceiver(reciver);
        if (lock != null) {
            lock.release();
            lock = null;
        }
        super.onDestroy();
    }

    /**
     * 针对UI界面的回调接口
     */
    public interface OnProgressListener {
        void onProgress(int progress);

        void onTime(long time, double cal, float meter);
    }

}
