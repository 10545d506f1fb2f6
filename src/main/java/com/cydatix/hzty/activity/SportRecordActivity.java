/*
 * Shows one day's walking, running and cycling records fetched from a server, lets the user pick
 * another day from a bottom popup of three wheels, and opens detail, map or share screens for each
 * sport. Picking a date writes the shared year, mouth and day fields. Task 1 turns those fields
 * into a time value and fetches the records into responseEntity, and notifyTaskCompleted then
 * fills or hides the three panels from that response. Each click first re-splits the latest record
 * list by sport id into srentity_walk, srentity_run and srentity_ride. Sharing sets sportType and
 * message first; the dialog then either calls wechatShare or runs task 7, which reads sportType to
 * pick the record to post.
 */
package com.cydatix.hzty.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cydatix.hzty.R;
import com.cydatix.hzty.data.DefaultConst;
import com.cydatix.hzty.entity.request.ShareCreateRequestEntity;
import com.cydatix.hzty.entity.request.SportRecordRequestEntity;
import com.cydatix.hzty.entity.response.PersonEntity;
import com.cydatix.hzty.entity.response.RecordEntity;
import com.cydatix.hzty.entity.response.ResponseEntity;
import com.cydatix.hzty.entity.response.SportRecordEntity;
import com.cydatix.hzty.util.DpUtil;
import com.cydatix.hzty.util.FileManager;
import com.cydatix.hzty.util.TimeUtils;
import com.cydatix.hzty.util.ToastUtil;
import com.cydatix.hzty.webapi.ShareWebApi;
import com.cydatix.hzty.webapi.SportRecordWebApi;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;

public class SportRecordActivity extends BaseActivity {

    private Button bikeDistanceBtn;
    private Button runDistanceBtn;
    private Button stepBtn;
    private Button selectDateBtn;
    private TextView stepDuration;
    private TextView stepDistance;
    private TextView stepCarluri;
    private TextView runDuration;
    private TextView runCarluri;
    private TextView bickDuration;
    private TextView bickCarluri;
    private LinearLayout stepLl;
    private LinearLayout runLl;
    private LinearLayout bickLl;
    private LinearLayout noRecordLv;
    private View popLayout;
    private TextView tTv;
    private TextView noRecordTv;
    private PopupWindow popupWindow;
    private String[] mouthStr;
    private String[] dayStr;
    private String[] yearStr;
    private List<String> daylist;
    private int year;
    private int mouth;
    private int day;
    private RecordEntity recordEntity;
    private TextView stepLocationtv;
    private TextView stepSharetv;
    private TextView runLocationtv;
    private TextView runSharetv;
    private TextView bickLoactiontv;
    private TextView bickSharetv;
    private ResponseEntity responseEntity;
    private int sportType; // 分享时运动类型  1:跑步  2:骑行 3:健走
    /**
     * Dialog labels in the order showPicDialog2 tests them: index 0 and 1 go to wechatShare, and
     * index 2 starts task 7.
     */
    private String[] item = { "分享至朋友圈", "分享至微信", "分享至运动广场"};
    
    /**
     * Per-sport records picked by sports type id on every click. They start as empty entities, so
     * intents built before any response still get an object, and a sport missing from a later list
     * keeps its previous entity.
     */
    private SportRecordEntity srentity_walk = new SportRecordEntity();
    private SportRecordEntity srentity_run = new SportRecordEntity();
    private SportRecordEntity srentity_ride = new SportRecordEntity();
    
    /**
     * Per-sport records chosen by sports type name in notifyTaskCompleted. They are reset to null
     * on every successful fetch, and the detail buttons read them only for the record id.
     */
    private SportRecordEntity stepsportRecordEntity;
    private SportRecordEntity runsportRecordEntity;
    private SportRecordEntity bicksportRecordEntity;
    /**
     * Value TimeUtils.toTimes gives for the selected date in task 1; it is sent with the record
     * request and formatted back into the date extra and the share texts.
     */
    private long time;
    /**
     * Text built by the last share or map click. The share dialog passes it to wechatShare, so a
     * share click has to set it before showPicDialog2 opens.
     */
    private String message = "";
    
    
    

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sportrecord);
        // 标题
        getTitleActionBar().setAppTitleLeftButton(R.drawable.icon_back, R.drawable.title_btn_selector,
                new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });

        getTitleActionBar().getAppTopTitle().setText("运动记录");

        selectDateBtn = (Button) findViewById(R.id.btn_select_date);
        stepDuration = (TextView) findViewById(R.id.tv_record_step_duration);
        stepDistance = (TextView) findViewById(R.id.tv_record_step_distance);
        stepCarluri = (TextView) findViewById(R.id.tv_record_step_carluri);
        runDuration = (TextView) findViewById(R.id.tv_record_run_duration);
        runCarluri = (TextView) findViewById(R.id.tv_record_run_carluri);
        bickDuration = (TextView) findViewById(R.id.tv_record_bike_duration);
        bickCarluri = (TextView) findViewById(R.id.tv_record_bike_carluri);
        stepBtn = (Button) findViewById(R.id.btn_record_step_step);
        runDistanceBtn = (Button) findViewById(R.id.btn_record_run_distance);
        bikeDistanceBtn = (Button) findViewById(R.id.btn_record_bike_distance);
        stepLl = (LinearLayout) findViewById(R.id.ll_record_step);
        runLl = (LinearLayout) findViewById(R.id.ll_record_run);
        bickLl = (LinearLayout) findViewById(R.id.ll_record_bick);
        noRecordLv = (LinearLayout) findViewById(R.id.ll_record_norecord);
        noRecordTv = (TextView) findViewById(R.id.tv_norecord);
        stepLocationtv = (TextView)findViewById(R.id.tv_step_location);
        stepSharetv = (TextView)findViewById(R.id.tv_step_share);
        runLocationtv = (TextView)findViewById(R.id.tv_run_loaction);
        runSharetv = (TextView)findViewById(R.id.tv_run_share);
        bickLoactiontv = (TextView)findViewById(R.id.tv_bick_loaction);
        bickSharetv = (TextView)findViewById(R.id.tv_bick_share);
        
        // Each view gets its own ButtonClickListener, but the listener holds no state of its own
        // and acts only on the clicked view's id.
        selectDateBtn.setOnClickListener(new ButtonClickListener());
        stepBtn.setOnClickListener(new ButtonClickListener());
        runDistanceBtn.setOnClickListener(new ButtonClickListener());
        bikeDistanceBtn.setOnClickListener(new ButtonClickListener());
        stepLocationtv.setOnClickListener(new ButtonClickListener());
        stepSharetv.setOnClickListener(new ButtonClickListener());
        runLocationtv.setOnClickListener(new ButtonClickListener());
        runSharetv.setOnClickListener(new ButtonClickListener());
        bickLoactiontv.setOnClickListener(new ButtonClickListener());
        bickSharetv.setOnClickListener(new ButtonClickListener());
        

        // Calendar.MONTH is zero-based, hence the + 1; these fields start the selected date at
        // today, and initpop sets them again the same way.
        Calendar c = Calendar.getInstance();
        year = c.get(Calendar.YEAR);
        mouth = c.get(Calendar.MONTH) + 1;
        day = c.get(Calendar.DAY_OF_MONTH);

        // mouthStr and daylist must exist before initpop runs, because it builds the month wheel
        // from mouthStr and appends the current month's days to daylist.
        mouthStr = new String[] { "01月", "02月", "03月", "04月", "05月", "06月", "07月", "08月", "09月", "10月", "11月", "12月" };
        daylist = new ArrayList<String>();

        initpop();
        // Fetches today's records on open; the date button keeps its layout text until a date is
        // confirmed in the popup, since setText runs only from there.
        startTask(1);

    }

    /**
     * Copies the labels into a list only to turn them back into an array for setItems; the chosen
     * item acts on sportType and message, which the share click sets just before calling this.
     */
    private void showPicDialog2(String[] item) {
        ArrayList<String> operate = new ArrayList<String>();
        for (int i = 0; i < item.length; i++) {
            operate.add(item[i]);
        }
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);

        dialog.setItems(operate.toArray(new String[operate.size()]),
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Items 0 and 1 both build the link from the app server path plus the
                        // record's share URL without its first character, e.g. a share URL "/s/7"
                        // becomes "s/7". Item 0 passes 1 to wechatShare and item 1 passes 0. A
                        // sportType matching none of the three ids shares nothing, and item 2
                        // posts through the server as task 7 instead.
                        if (which == 0) {
                            //朋友圈
                            
                            if(sportType == MotionAssistActivity.SPOTY_TYPE_WALK){
                                wechatShare(1, FileManager.getAppServerPath() + srentity_walk.getShareUrl().substring(1),message);
                            }else if(sportType == MotionAssistActivity.SPOTY_TYPE_RIDE){
                                wechatShare(1, FileManager.getAppServerPath() + srentity_ride.getShareUrl().substring(1),message);
                            }else if(sportType == MotionAssistActivity.SPOTY_TYPE_JOGGING){
                                wechatShare(1, FileManager.getAppServerPath() + srentity_run.getShareUrl().substring(1),message);
                            }
                        }else if(which == 1){
                            //微信好友
                            
                            if(sportType == MotionAssistActivity.SPOTY_TYPE_WALK){
                                wechatShare(0, FileManager.getAppServerPath() + srentity_walk.getShareUrl().substring(1),message);
                            }else if(sportType == MotionAssistActivity.SPOTY_TYPE_RIDE){
                                wechatShare(0, FileManager.getAppServerPath() + srentity_ride.getShareUrl().substring(1),message);
                            }else if(sportType == MotionAssistActivity.SPOTY_TYPE_JOGGING){
                                wechatShare(0, FileManager.getAppServerPath() + srentity_run.getShareUrl().substring(1),message);
                            }
                        }else if(which == 2){
                            //运动广场
                            startTask(7,R.string.loading);
                        }
                    }

                });
        dialog.show();
    }
    
    /**
     * Builds the date popup once: year, month and day wheels, a label echoing the choice, and
     * confirm and cancel actions; showDatePop displays it later.
     */
    public void initpop() {
        popupWindow = new PopupWindow(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        View view = getLayoutInflater().inflate(R.layout.pop_select_record, null);
        popupWindow.setContentView(view);
        WheelView wvy = (WheelView) view.findViewById(R.id.wv_year);
        WheelView wvm = (WheelView) view.findViewById(R.id.wv_mouth);
        WheelView wvd = (WheelView) view.findViewById(R.id.wv_day);
        tTv = (TextView) view.findViewById(R.id.tv_pop_date);

        wvy.setVisibleItems(7);
        wvm.setVisibleItems(7);
        wvd.setVisibleItems(7);

        TextView selectBtn = (TextView) view.findViewById(R.id.btn_select_record);
        TextView cancleBtn = (TextView) view.findViewById(R.id.btn_cancle_record);
        popLayout = view.findViewById(R.id.ll_pop);
        selectBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Confirming fetches records for the values the wheels last wrote, then relabels
                // the date button and the empty text before closing the popup.
                Log.i("date1", year + " " + mouth + " " + day);
                startTask(1, R.string.loading);

                setText();
                popupWindow.dismiss();
            }
        });
        cancleBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Cancel closes the popup without restoring year, mouth and day, so the fields and
                // wheel positions stay as scrolled and the next confirm uses them.
                popupWindow.dismiss();

            }
        });

        Calendar c = Calendar.getInstance();
        year = c.get(Calendar.YEAR);
        mouth = c.get(Calendar.MONTH) + 1;
        day = c.get(Calendar.DAY_OF_MONTH);

        // The year wheel offers only the current year and the next one; WheelScrollListener maps
        // index 0 and 1 back to those years.
        wvy.setViewAdapter(new ArrayWheelAdapter<String>(this, new String[] { year + "年", year + 1 + "年" }));
        wvm.setViewAdapter(new ArrayWheelAdapter<String>(this, mouthStr));

        // Day labels for the first showing come from the current month's length, e.g. 30 entries
        // "1日" to "30日" for a 30-day month, without the zero padding the listener adds later.
        int dmax = c.getActualMaximum(Calendar.DAY_OF_MONTH);
        for (int i = 0; i < dmax; i++) {
            daylist.add(i + 1 + "日");
        }
        // The list holds at least 28 entries, so toArray allocates a new array of the list's size
        // and the one-element argument only fixes the element type.
        dayStr = daylist.toArray(new String[] { "1" });
        wvd.setViewAdapter(new ArrayWheelAdapter<String>(this, dayStr));

        // One listener serves all three wheels and tells them apart by view id; it holds the day
        // wheel so it can swap that wheel's adapter when the month or year changes.
        WheelScrollListener wsl = new WheelScrollListener(wvd);
        wvy.addChangingListener(wsl);
        wvm.addChangingListener(wsl);
        wvd.addChangingListener(wsl);
        // Positions are zero-based: the month wheel starts at index mouth - 1, the day wheel at
        // day - 1, and the year wheel at the current year.
        wvy.setCurrentItem(0);
        wvm.setCurrentItem(mouth - 1);
        wvd.setCurrentItem(day - 1);

        tTv.setText("您当前选择的时间为:" + year + "年" + mouth + "月" + day + "日");

        popupWindow.setFocusable(true);
        popupWindow.setAnimationStyle(R.style.AnimBottom);
        // 0xb0000000 is black with alpha 0xb0, that is 176 of 255.
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        popupWindow.setBackgroundDrawable(dw);
    }

    /**
     * Compares the selected date with today. For today the button reads "历史记录" and the empty text
     * says no data was uploaded today; any other date is shown unpadded, e.g. month 3 day 5 ends
     * in "-3-5".
     */
    protected void setText() {
        Calendar c = Calendar.getInstance();
        int currentYear = c.get(Calendar.YEAR);
        int currentMouth = c.get(Calendar.MONTH) + 1;
        int currentDay = c.get(Calendar.DAY_OF_MONTH);
        if (currentYear == year && currentMouth == mouth && currentDay == day) {
            selectDateBtn.setText("历史记录");
            noRecordTv.setText("您今天还未上传运动数据");
        } else {
            selectDateBtn.setText(year + "-" + mouth + "-" + day);
            noRecordTv.setText("快乐运动，健康同行");
        }
    }

    /**
     * initpop must have run first, because popupWindow and popLayout are both created there.
     */
    public void showDatePop() {
        popupWindow.showAtLocation(popLayout, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Runs the work for a task flag and stores the server reply in responseEntity, which
     * notifyTaskCompleted reads for the same flag; flags other than 1 and 7 leave it as it was.
     */
    @Override
    protected int runTask(int taskFlag) {
        if (taskFlag == 1) {
            SportRecordWebApi api = new SportRecordWebApi();
            SportRecordRequestEntity requestEntity = new SportRecordRequestEntity(this);
            // The selected date goes in as unpadded "year-mouth-day" text, e.g. month 3 day 5
            // gives "...-3-5"; the same value later feeds the date extras and share texts.
            time = TimeUtils.toTimes(year + "-" + mouth + "-" + day);
            Log.i("recordentity",year + "-" + mouth + "-" + day);

            requestEntity.setTime(time);
            // Both tasks write the same responseEntity field, so each reply replaces the previous
            // one whatever its flag.
            responseEntity = api.getSportRecords(requestEntity);
        }else if (taskFlag == 7) {
            ShareWebApi api = new ShareWebApi();
            ShareCreateRequestEntity requestEntity = new ShareCreateRequestEntity(this);
            // Task 7 shares the record chosen by sportType; if sportType matches none of the three
            // ids, the id is never set and the relative path stays empty.
            requestEntity.setType(DefaultConst.TYPE_SPORT_ASSISTANT);
            String relativePath = "";
            if(sportType == MotionAssistActivity.SPOTY_TYPE_WALK){
                requestEntity.setId(srentity_walk.getShareId());
                relativePath = srentity_walk.getRelativePath();
            }else if(sportType == MotionAssistActivity.SPOTY_TYPE_RIDE){
                requestEntity.setId(srentity_ride.getShareId());
                relativePath = srentity_ride.getRelativePath();
            }else if(sportType == MotionAssistActivity.SPOTY_TYPE_JOGGING){
                requestEntity.setId(srentity_run.getShareId());
                relativePath = srentity_run.getRelativePath();
            }
            requestEntity.setRelativePath(relativePath);
            responseEntity = api.share(requestEntity);
        }
        return super.runTask(taskFlag);
    }

    @Override
    protected void notifyTaskCompleted(int taskFlag) {
        // Flag 7 reports the share outcome and flag 1 redraws the panels. For both, return code 2
        // passes the server data to showDialogsForCompel and 998 calls reLogin.
        super.notifyTaskCompleted(taskFlag);
        if (taskFlag == 7) {
            if (responseEntity.getSuccess()) {
                ToastUtil.showToast(getApplicationContext(), "分享成功");
            } else {
                if (responseEntity.getReturnCode() == 2) {
                    showDialogsForCompel(responseEntity.getData());
                }else if(responseEntity.getReturnCode() == 998){
                    reLogin();
                } else {
                    // 错误
                   
                    ToastUtil.showToast(getApplicationContext(), "分享失败");
                }
            }
        }else if (taskFlag == 1) {
            // A null reply, or a failed one with a return code other than 2 or 998, leaves the
            // panels as they were.
            if (responseEntity != null && responseEntity.getSuccess()) {
                // Starts from the no-record state and clears the three per-sport records, so a
                // panel left from a previous date stays hidden unless the new list shows that
                // sport again.
                recordEntity = responseEntity.getData(RecordEntity.class);

             // 查询成功

                noRecordLv.setVisibility(View.VISIBLE);
                stepLl.setVisibility(View.GONE);
                runLl.setVisibility(View.GONE);
                bickLl.setVisibility(View.GONE);
                stepsportRecordEntity = null;
                runsportRecordEntity = null;
                bicksportRecordEntity = null;
                if (recordEntity != null && recordEntity.getSportAsts() != null) {
                    if (recordEntity.getSportAsts().size() > 0) {
                        boolean isRecord = false;
                        for (int i = 0; i < recordEntity.getSportAsts().size(); i++) {
                            // Entries are matched by sport type name. An entry with another name
                            // leaves isRecord unchanged, and if a sport appears twice the later
                            // entry overwrites the panel and the record.
                            if (recordEntity.getSportAsts().get(i).getSportsType().getName().equals("健走")) {
                                stepLl.setVisibility(View.VISIBLE);
                                noRecordLv.setVisibility(View.GONE);
                                // Duration is divided by 60 and shown with two decimals, e.g. 150
                                // becomes "2.50"; distance is divided by 1000.0, e.g. 2500 shows
                                // as 2.5.
                                stepDuration.setText(String.format("%.2f",
                                        (float) recordEntity.getSportAsts().get(i).getDurationTime() / 60));
                                stepDistance.setText((recordEntity.getSportAsts().get(i).getDistince() / 1000.0) + "");
                                stepCarluri.setText(recordEntity.getSportAsts().get(i).getConsumptionKaluri() + "");
                                // step bounds the handler's loop below, and the message 0 sent
                                // after it starts that loop.
                                step = recordEntity.getSportAsts().get(i).getStep();
                                String info = "健步" + "\n" + recordEntity.getSportAsts().get(i).getStep() + "\n" + "步";
                                SpannableString sp = new SpannableString(info);
                                AbsoluteSizeSpan ss = new AbsoluteSizeSpan(DpUtil.dip2px(this,
                                        30));
                                // The span covers only the text between the two line breaks, which
                                // is the number: in "健步\n1234\n步" it runs from index 3 up to 7, so
                                // only "1234" is drawn at 30 dp.
                                sp.setSpan(ss, info.indexOf("\n") + 1, info.lastIndexOf("\n"),
                                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                stepBtn.setText(sp);
                                stepsportRecordEntity = recordEntity.getSportAsts().get(i);
                                isRecord = true;
                                handler.sendEmptyMessage(0);
                            } else if (recordEntity.getSportAsts().get(i).getSportsType().getName().equals("跑步")) {

                                runLl.setVisibility(View.VISIBLE);
                                noRecordLv.setVisibility(View.GONE);
                                runDuration.setText(String.format("%.2f",
                                        (float) recordEntity.getSportAsts().get(i).getDurationTime() / 60));
                                runCarluri.setText(recordEntity.getSportAsts().get(i).getConsumptionKaluri() + "");
                                String info1 = "跑步" + "\n" + recordEntity.getSportAsts().get(i).getDistince() / 1000.0 + "\n"
                                        + "公里";
                                SpannableString sp1 = new SpannableString(info1);
                                AbsoluteSizeSpan ss1 = new AbsoluteSizeSpan(DpUtil.dip2px(this,
                                        30));
                                sp1.setSpan(ss1, info1.indexOf("\n") + 1, info1.lastIndexOf("\n"),
                                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                runDistanceBtn.setText(sp1);

                                runsportRecordEntity = recordEntity.getSportAsts().get(i);
                                isRecord = true;
                            } else if (recordEntity.getSportAsts().get(i).getSportsType().getName().equals("骑行")) {

                                bickLl.setVisibility(View.VISIBLE);
                                noRecordLv.setVisibility(View.GONE);
                                bickDuration.setText(String.format("%.2f",
                                        (float) recordEntity.getSportAsts().get(i).getDurationTime() / 60));
                                bickCarluri.setText(recordEntity.getSportAsts().get(i).getConsumptionKaluri() + "");
                                String info2 = "骑行" + "\n" + recordEntity.getSportAsts().get(i).getDistince() / 1000.0 + "\n"
                                        + "公里";
                                SpannableString sp2 = new SpannableString(info2);
                                AbsoluteSizeSpan ss2 = new AbsoluteSizeSpan(DpUtil.dip2px(this,
                                        30));
                                sp2.setSpan(ss2, info2.indexOf("\n") + 1, info2.lastIndexOf("\n"),
                                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                bikeDistanceBtn.setText(sp2);
                                bicksportRecordEntity = recordEntity.getSportAsts().get(i);

                                isRecord = true;
                            }
                        }
                        // With a non-empty list in which no name matched, the panels return to the
                        // no-record state.
                        if(!isRecord){
                            noRecordLv.setVisibility(View.VISIBLE);
                            stepLl.setVisibility(View.GONE);
                            runLl.setVisibility(View.GONE);
                            bickLl.setVisibility(View.GONE);
                            stepsportRecordEntity = null;
                            runsportRecordEntity = null;
                            bicksportRecordEntity = null;
                        }
                    } else {
                        noRecordLv.setVisibility(View.VISIBLE);
                        stepLl.setVisibility(View.GONE);
                        runLl.setVisibility(View.GONE);
                        bickLl.setVisibility(View.GONE);
                        stepsportRecordEntity = null;
                        runsportRecordEntity = null;
                        bicksportRecordEntity = null;
                    }
                } else {
                    noRecordLv.setVisibility(View.VISIBLE);
                    stepLl.setVisibility(View.GONE);
                    runLl.setVisibility(View.GONE);
                    bickLl.setVisibility(View.GONE);
                    stepsportRecordEntity = null;
                    runsportRecordEntity = null;
                    bicksportRecordEntity = null;
                }
            } else if (responseEntity != null && responseEntity.getReturnCode() == 2) {
                showDialogsForCompel(responseEntity.getData());
            }else if (responseEntity != null && responseEntity.getReturnCode() == 998) {
                reLogin();
            } 
        }
    }


    /**
     * Keeps year, mouth and day in step with the wheels, and rebuilds the day wheel when the month
     * or year changes so its length fits that month.
     */
    private class WheelScrollListener implements OnWheelChangedListener {
        private WheelView dayWheel;

        public WheelScrollListener(WheelView dayWheel) {
            this.dayWheel = dayWheel;
        }

        @Override
        public void onChanged(WheelView wheel, int oldValue, int newValue) {
            Calendar c = Calendar.getInstance();
            switch (wheel.getId()) {
            // Index 0 is the current year and any other index is the next year, matching the two
            // labels built in initpop. A year change falls through to rebuild the day list for the
            // current month.
            case R.id.wv_year:
                if (newValue == 0) {
                    year = c.get(Calendar.YEAR);
                } else {
                    year = c.get(Calendar.YEAR) + 1;

                }
                newValue = mouth - 1;
            case R.id.wv_mouth:
                // newValue is the zero-based month index here, as Calendar.set expects. A year
                // change arrives with mouth - 1, so the current month is kept and only its day
                // count is recomputed, e.g. February is recounted for the new year.
                c.set(year, newValue, 1);
                int dmax = c.getActualMaximum(Calendar.DAY_OF_MONTH);
                daylist.clear();
                for (int i = 0; i < dmax; i++) {
                    // Days below 10 get a leading zero, e.g. "05日"; the label text does not affect
                    // the day field, which is taken from the wheel index.
                    if (i + 1 < 10) {
                        daylist.add("0" + (i + 1) + "日");
                    } else {
                        daylist.add(i + 1 + "日");
                    }
                }
                dayStr = daylist.toArray(new String[] { "1" });
                dayWheel.setViewAdapter(new ArrayWheelAdapter<String>(SportRecordActivity.this, dayStr));
                // If the old day falls past the new month's end it is clamped, e.g. day 31 moving
                // to a 30-day month becomes day 30 at index 29; otherwise the day wheel keeps its
                // index.
                if (day > dmax) {
                    dayWheel.setCurrentItem(dmax - 1);
                    day = dmax;
                }
                // Set after the day list is rebuilt; in the year case newValue holds mouth - 1, so
                // mouth comes out unchanged.
                mouth = newValue + 1;
                break;

            case R.id.wv_day:
                // Wheel indices are zero-based, so index 4 is day 5.
                day = newValue + 1;
                break;
            }

            // Runs after every wheel change, so the popup label always shows the values that
            // confirm will send.
            tTv.setText("您当前选择的时间为:" + year + "年" + mouth + "月" + day + "日");

        }

    }

    /**
     * Handles the date button and the detail, map and share controls of the three sport panels.
     */
    private class ButtonClickListener implements OnClickListener {

        @Override
        public void onClick(View v) {
            // recoredid stays 0 when the matching per-sport record is null, so a detail screen
            // opened without a record receives id 0.
            long recoredid = 0;
            PersonEntity userView = null;
            // Re-splits the latest list by sports type id before every click; while recordEntity
            // is null the per-sport fields keep whatever they last held.
            if(recordEntity != null){
                List<SportRecordEntity> list = recordEntity.getSportAsts();
                userView = getMyApplication().getUserView();
               
                for(int i = 0;list != null && i<list.size();i++){
                    if(list.get(i).getSportsType().getId() == MotionAssistActivity.SPOTY_TYPE_JOGGING){
                        srentity_run = recordEntity.getSportAsts().get(i);
                    }else if(list.get(i).getSportsType().getId() == MotionAssistActivity.SPOTY_TYPE_RIDE){
                        srentity_ride = recordEntity.getSportAsts().get(i);
                    }else if(list.get(i).getSportsType().getId() == MotionAssistActivity.SPOTY_TYPE_WALK){
                        srentity_walk = recordEntity.getSportAsts().get(i);
                    }
                    
                }
            }
            
            
            switch (v.getId()) {
            case R.id.btn_select_date:
                // 选择日期
                showDatePop();
                break;
            case R.id.btn_record_step_step://健步
            {
                Intent intent = new Intent();
                if(stepsportRecordEntity != null){
                    recoredid = stepsportRecordEntity.getId();
                }
                // Opens the web view with tag 3, the step count under WebViewActivity.WALK, the
                // formatted selected date, self set to true, the walk record and its id.
                intent.setClass(SportRecordActivity.this, WebViewActivity.class);
                intent.putExtra("tag", 3);
                intent.putExtra(WebViewActivity.WALK, srentity_walk.getStep());
                intent.putExtra("time", TimeUtils.getToday年月日(time));
                intent.putExtra("self", true);
                intent.putExtra("motionTrack", srentity_walk);
                intent.putExtra("id", recoredid);
                startActivity(intent);
                break;
            }
            case R.id.tv_step_location://健步步数 --> 地图
                //进入地图页面
                if(srentity_walk.getPositionList().size() > 0){
                Intent way = new Intent();
                way.setClass(getApplicationContext(), MotionRecordMapTrackActivity.class);
                way.putExtra("motionTrack", srentity_walk);
                message = userView.getNickname() + "使用趣运动健步" + srentity_walk.getStep() + "步，分享运动轨迹。";
                way.putExtra("message", message);
                
                startActivity(way);
                }else{
                    ToastUtil.showToast(getApplicationContext(), "当前没有运动轨迹");
                }
                break;
            case R.id.tv_step_share://健步分享
            {
                // sportType and message must be set before the dialog opens, because its items
                // read both; this message starts with the formatted selected date.
                sportType = MotionAssistActivity.SPOTY_TYPE_WALK;
                message = TimeUtils.getToday年月日(time) + "，" + userView.getNickname() + "使用趣运动健步" + srentity_walk.getStep() + "步。";
                showPicDialog2(item);
                break;
            }
            case R.id.btn_record_run_distance:
            {
                // 进入webview  跑步  运动轨迹
                Intent intent = new Intent();
                if(runsportRecordEntity != null){
                    recoredid = runsportRecordEntity.getId();
                }
                intent.setClass(SportRecordActivity.this, WebViewActivity.class);
                intent.putExtra("tag", 3);
                // Same extras as the walking button, but with the run distance under
                // WebViewActivity.JOGGING.
                intent.putExtra(WebViewActivity.JOGGING, srentity_run.getDistince());
                intent.putExtra("motionTrack", srentity_run);
                intent.putExtra("time", TimeUtils.getToday年月日(time));
                intent.putExtra("self", true);
                intent.putExtra("id", recoredid);
                startActivity(intent);
                break;
            }
            case R.id.tv_run_loaction://跑步里程 --> 地图
                //进入地图页面
                if(srentity_run.getPositionList().size() > 0){
                Intent way = new Intent();
                way.setClass(getApplicationContext(), MotionRecordMapTrackActivity.class);
                way.putExtra("motionTrack", srentity_run);
                // The map message shows the run distance divided by 1000.
                message = userView.getNickname() + "使用趣运动跑步" + srentity_run.getDistince()/1000 + "公里，分享运动轨迹。";
                way.putExtra("message", message);
                startActivity(way);
                }else{
                    ToastUtil.showToast(getApplicationContext(), "当前没有运动轨迹");
                }
                break;
            case R.id.tv_run_share://跑步分享
                sportType = MotionAssistActivity.SPOTY_TYPE_JOGGING;
                message = TimeUtils.getToday年月日(time) + "，" + userView.getNickname() + "使用趣运动跑步" + srentity_run.getDistince()/1000 + "公里。";
                showPicDialog2(item);
                break;
            case R.id.btn_record_bike_distance:
            {
                // 进入webview  骑行  运动轨迹
                Intent intent = new Intent();
                if(bicksportRecordEntity != null){
                    recoredid = bicksportRecordEntity.getId();
                }
                intent.setClass(SportRecordActivity.this, WebViewActivity.class);
                intent.putExtra("tag", 3);
                // Same extras again, with the ride distance under WebViewActivity.RIDE.
                intent.putExtra(WebViewActivity.RIDE, srentity_ride.getDistince());
                intent.putExtra("motionTrack", srentity_ride);
                intent.putExtra("time", TimeUtils.getToday年月日(time));
                intent.putExtra("self", true);
                intent.putExtra("id", recoredid);
                startActivity(intent);
                break;
            }
            case R.id.tv_bick_loaction://骑行里程 --> 地图
                //进入地图页面
                if(srentity_ride.getPositionList().size() > 0){
                Intent way = new Intent();
                way.setClass(getApplicationContext(), MotionRecordMapTrackActivity.class);
                way.putExtra("motionTrack", srentity_ride);
                message = userView.getNickname() + "使用趣运动骑行" + srentity_ride.getDistince()/1000 + "公里 ，分享运动轨迹。";
                way.putExtra("message", message);
                startActivity(way);
                }else{
                    ToastUtil.showToast(getApplicationContext(), "当前没有运动轨迹");
                }
                break;
            case R.id.tv_bick_share://骑行分享
                // Same order as the other share buttons: type and text first, then the dialog.
                sportType = MotionAssistActivity.SPOTY_TYPE_RIDE;
                message = TimeUtils.getToday年月日(time) + "，" + userView.getNickname() + "使用趣运动骑行" + srentity_ride.getDistince()/1000 +"公里。";
                showPicDialog2(item);
                break;
            }
        }
    }

    /**
     * step holds the step count of the last walking record shown; i is only compared against it in
     * the handler.
     */
    private int step;
    private int i;
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case 0:
                // While i does not exceed step, message 0 is posted again after 200 ms; any other
                // message is ignored.
                if (i <= step) {
                    sendEmptyMessageDelayed(0, 200);
                }
                break;
            }
        };
    };
}
