/*
 * Shows a form for creating a sports invitation and submits it in two background steps. Confirming
 * in the title bar runs doCheack, then task 2 uploads the cover image, and only a successful
 * upload starts task 1, which builds the request from the fields and posts it. One shared date
 * popup fills the three date fields; the time field records which field its next confirmation
 * writes, and each field keeps the formatted date as text and the epoch millis as its tag. The
 * location popup is filled by a chain of tasks 3, 4 and 5: provinces, then the cities of the
 * selected province, then the districts of the selected city, each completion starting the next
 * step. runTask does the work and notifyTaskCompleted reacts to its response, and they pass data
 * through fields such as imagePaths, the loaded lists and the selected ids.
 */
package com.cydatix.hzty.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.cydatix.hzty.R;
import com.cydatix.hzty.adapter.CityAdapter;
import com.cydatix.hzty.adapter.CountryAdapter;
import com.cydatix.hzty.adapter.DistrictsAdapter;
import com.cydatix.hzty.data.DefaultConst;
import com.cydatix.hzty.db.dao.CityTableDao;
import com.cydatix.hzty.db.dao.DistrictsTableDao;
import com.cydatix.hzty.db.dao.ProvincesTableDao;
import com.cydatix.hzty.entity.CityEntity;
import com.cydatix.hzty.entity.DistrictEntity;
import com.cydatix.hzty.entity.ProvinceEntity;
import com.cydatix.hzty.entity.request.TogetherCreateRequestEntity;
import com.cydatix.hzty.entity.response.FileView;
import com.cydatix.hzty.entity.response.ResponseEntity;
import com.cydatix.hzty.entity.response.SportsTypeEntity;
import com.cydatix.hzty.fragment.AddImageFragment;
import com.cydatix.hzty.util.TimeUtils;
import com.cydatix.hzty.util.ToastUtil;
import com.cydatix.hzty.util.UploadUtils;
import com.cydatix.hzty.util.Utils;
import com.cydatix.hzty.view.DateWheelPopWindow;
import com.cydatix.hzty.view.WheelPopWindow;
import com.cydatix.hzty.webapi.ActivityTogetherWebAPi;

import java.util.ArrayList;
import java.util.List;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;

/**
 * Handles clicks on the type, date and city fields itself. It relies on the inherited startTask,
 * runTask and notifyTaskCompleted to run numbered tasks and report their results.
 */
public class TogetherCreateActivity extends BaseActivity implements View.OnClickListener{

    private FrameLayout together_edit_coverphoto;
    private TextView tv_Type;
    private EditText together_title;
    private EditText together_detail;
    private EditText together_cost;
    private EditText together_people_max;
    private EditText together_people_min;
    private TextView together_stop_entername;
    private TextView together_start_time;
    private TextView together_end_time;
    private TextView together_city;

    /**
     * Cover photo picker shown in the together_edit_coverphoto frame. doCheack reads its
     * getImagesPath and task 2 uploads those paths; validation swaps in a fresh instance when no
     * image is picked.
     */
    private AddImageFragment addImageFragment;
    private CountryAdapter adapter;
    private CityAdapter cityAdapter;
    private DistrictsAdapter districtsAdapter;
    /**
     * Shared by all three date fields; time tells its confirm button which field to write.
     */
    private DateWheelPopWindow wheelPopWindow;
    /**
     * Built on the first click of the city field and reused afterwards; tasks 4 and 5 read the
     * current items of its wheels.
     */
    private WheelPopWindow popWindow;
    /**
     * Set by task 2 to the uploaded real URLs, in the same order as the picker's paths, and sent
     * by task 1; null until an upload has run.
     */
    String[] imagePaths;
    /**
     * Values for time. Any other value, including the initial 0, makes the date confirm button
     * write nothing and only close the popup.
     */
    private final int STOP_TIME = 1;
    private final int START_TIME = 2;
    private final int END_TIME = 3;
    /**
     * Set in the same click that shows the date popup, so the confirm handler writes to the field
     * that opened it.
     */
    private int time;
    private String provinceId; //上级ID

    /**
     * Filled by task 5 from the selected city. cityId keys the district lookup, cityserialId is
     * sent in the request and mCurrentCityName starts the location text; task 4 fills provinceId
     * and provinceserialId the same way.
     */
    private String cityId;
    private long cityserialId;
    /**
     * Starts empty, so the location text is only the city name until a district is loaded or
     * chosen.
     */
    private String mCurrentAreaName = "";
    private String mCurrentCityName;
    private long provinceserialId;


    /**
     * Sets up the title bar, the form views, a one-image picker and the date popup. The back
     * button finishes without saving anything.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_together);
        getTitleActionBar().setAppTopTitle("创建邀约");
        getTitleActionBar().setAppTitleLeftButton(R.drawable.icon_back, R.drawable.title_btn_selector, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        getTitleActionBar().setAppTitleRightButton1("确定", R.drawable.title_btn_selector, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A passing check starts the upload (task 2), not the create request; task 1 is
                // started later from the upload's completion.
                if(doCheack()){
                    startTask(2,R.string.submit_info);
                }
            }
        });
        initView();
        addImageFragment = new AddImageFragment();
        Bundle b = new Bundle();
        // Limits the picker to a single image, the cover photo.
        b.putInt("max_number",1);
        addImageFragment.setArguments(b);
        FragmentManager mFragmentManager = getSupportFragmentManager();
        FragmentTransaction ft = mFragmentManager.beginTransaction();
        ft.replace(R.id.together_edit_coverphoto, addImageFragment);
        ft.commit();
        wheelPopWindow = new DateWheelPopWindow(this);
        wheelPopWindow.confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Writes the picked date to the field chosen by time, then closes the popup in
                // every case.
                switch (time) {
                case STOP_TIME:
                    together_stop_entername.setText(TimeUtils.getToday年月日(wheelPopWindow.getDate().getTime().getTime()));
                    // The tag holds epoch millis from the wheel's calendar, and task 1 reads it
                    // with Long.parseLong; doCheack compares dates parsed back from the text
                    // instead.
                    together_stop_entername.setTag(wheelPopWindow.getDate().getTime().getTime());
                    break;
                case START_TIME:
                    together_start_time.setText(TimeUtils.getToday年月日(wheelPopWindow.getDate().getTime().getTime()));
                    together_start_time.setTag(wheelPopWindow.getDate().getTime().getTime());
                    break;
                case END_TIME:
                    together_end_time.setText(TimeUtils.getToday年月日(wheelPopWindow.getDate().getTime().getTime()));
                    together_end_time.setTag(wheelPopWindow.getDate().getTime().getTime());
                    break;
                }
                wheelPopWindow.dismiss();
            }
        });
        wheelPopWindow.cancleBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                wheelPopWindow.dismiss();
            }
        });
    }

    /**
     * Binds the form views and routes clicks on the type, the three dates and the city to onClick;
     * the other fields are typed into directly.
     */
    private void initView() {
        tv_Type = (TextView) findViewById(R.id.together_type);
        together_title = (EditText) findViewById(R.id.together_title);
        together_detail = (EditText) findViewById(R.id.together_detail);
        together_people_max = (EditText) findViewById(R.id.together_people_max);
        together_people_min = (EditText) findViewById(R.id.together_people_min);
        together_stop_entername = (TextView) findViewById(R.id.together_stop_entername);
        together_start_time = (TextView) findViewById(R.id.together_start_time);
        together_end_time = (TextView) findViewById(R.id.together_end_time);
        together_city = (TextView) findViewById(R.id.together_city);
        together_edit_coverphoto = (FrameLayout) findViewById(R.id.together_edit_coverphoto);
        together_cost = (EditText) findViewById(R.id.together_cost);
        tv_Type.setOnClickListener(this);
        together_stop_entername.setOnClickListener(this);
        together_start_time.setOnClickListener(this);
        together_end_time.setOnClickListener(this);
        together_city.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.together_type:
                Intent intent = new Intent(this, SelectSportTypesActivity.class);
                // The current type name goes along as the sportType extra only when one is set;
                // the choice comes back through onActivityResult.
                if(!TextUtils.isEmpty(tv_Type.getText().toString())){
                    intent.putExtra("sportType",tv_Type.getText().toString());
                }
                startActivityForResult(intent, DefaultConst.REQUESTCODE_SELECTSPORTTYPE);
                break;

            // The three date cases differ only in the time value they set after showing the shared
            // popup.
            case R.id.together_stop_entername:
                hideIM(together_people_max);
                wheelPopWindow.showAtLocation((View) findViewById(R.id.main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                time = STOP_TIME;
                break;
            case R.id.together_start_time:
                hideIM(together_people_max);
                wheelPopWindow.showAtLocation((View) findViewById(R.id.main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                time = START_TIME;
                break;
            case R.id.together_end_time:
                hideIM(together_people_max);
                wheelPopWindow.showAtLocation((View) findViewById(R.id.main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                time = END_TIME;
                break;
            case R.id.together_city:
                hideIM(together_people_max);
                // First click only: builds the location popup with its confirm and cancel buttons
                // and its wheel listener.
                popWindow = new WheelPopWindow(this);
                popWindow.location.setVisibility(View.VISIBLE);
                popWindow.confirm.setVisibility(View.VISIBLE);
                popWindow.confirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // City name and district name are joined with no separator; this text is
                        // what doCheack checks and task 1 sends as the address.
                        together_city.setText(mCurrentCityName+mCurrentAreaName);
                        popWindow.dismiss();
                    }
                });
                popWindow.tv_cancle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popWindow.dismiss();
                    }
                });
                // New adapters are created for each build. Only the province adapter is set here;
                // the city and district adapters are attached to their wheels when tasks 4 and 5
                // complete.
                adapter = new CountryAdapter(this);
                districtsAdapter = new DistrictsAdapter(this);
                cityAdapter = new CityAdapter(this);
                popWindow.setAdapter(adapter);
                // Moving a wheel reloads only the levels below it. A province change reruns task
                // 4, whose completion reruns task 5; a city change reruns task 5; an area change
                // only updates the name.
                popWindow.addChangingListener(new OnWheelChangedListener() {
                    @Override
                    public void onChanged(WheelView wheel, int oldValue, int newValue) {
                        if (wheel == popWindow.mProvince) {
                            startTask(4);
                        }else if (wheel == popWindow.mCity) {
                            startTask(5);
                        }else if (wheel == popWindow.mArea) {
                            // districtList holds the same entries the district adapter was filled
                            // with in task 5's completion, so newValue indexes it directly.
                            mCurrentAreaName = districtList.get(newValue).getDistrictName();
                        }
                    }
                });
                together_city.requestFocus();
                // After this, clicks only reshow the existing popup. This first click builds the
                // popup, shows it and starts loading provinces.
                together_city.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popWindow.showAtLocation((View) TogetherCreateActivity.this.findViewById(R.id.main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                    }
                });
                popWindow.showAtLocation((View) findViewById(R.id.main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                // Task 3 loads the provinces; its completion starts task 4 and so the chain down
                // to the districts.
                startTask(3);
                break;
        }
    }

    /**
     * Checks the fields in a fixed order and toasts only the first problem, returning true only
     * when every check passes. The type, title, location, detail, an image, all three dates and
     * both people counts are required, while cost is not checked here. The sign-up deadline must
     * be later than now, the start not earlier than the deadline and the end not earlier than the
     * start.
     */
    public boolean doCheack(){
        // Checks the tag, not the text, because the tag holds the sport type id that task 1
        // parses.
        if(tv_Type.getTag()==null||TextUtils.isEmpty(tv_Type.getTag().toString())){
            ToastUtil.showToast(getApplicationContext(), " 请选择类别哦");
        }else if(together_title.getText().toString().equals("")){
            ToastUtil.showToast(getApplicationContext(), "请写标题...");
        }else if(together_city.getText().toString().equals("")){
            ToastUtil.showToast(getApplicationContext(), "请填入活动地点");
        }else if(together_detail.getText().toString().equals("")){
            ToastUtil.showToast(getApplicationContext(), "请写入邀约的内容");
        }else if(addImageFragment.getImagesPath().length==0){
            ToastUtil.showToast(getApplicationContext()," 亲  请晒出你那美美的图片..");
            // With no image picked, a new one-image picker replaces the current one in the frame
            // before false is returned.
            addImageFragment = new AddImageFragment();
            Bundle b = new Bundle();
            b.putInt("max_number",1);
            addImageFragment.setArguments(b);
            FragmentManager mFragmentManager = getSupportFragmentManager();
            FragmentTransaction ft = mFragmentManager.beginTransaction();
            ft.replace(R.id.together_edit_coverphoto, addImageFragment);
            ft.commit();
        }else if(together_stop_entername.getText().toString().equals("")){
            ToastUtil.showToast(getApplicationContext(), "请选择报名截止时间");
        }else if(together_start_time.getText().toString().equals("")){
            ToastUtil.showToast(getApplicationContext(), "请选择活动开始时间");
        }else if(together_end_time.getText().toString().equals("")){
            ToastUtil.showToast(getApplicationContext(), "请选择活动结束时间");
        }else if(!TextUtils.isEmpty(together_stop_entername.getText().toString())&&TimeUtils.toTimesForString(together_stop_entername.getText().toString())<=System.currentTimeMillis()){
            ToastUtil.showToast(getApplicationContext(), "报名截止日期不能小于今天");
        }else if(!TextUtils.isEmpty(together_start_time.getText().toString())&&(TimeUtils.toTimesForString(together_start_time.getText().toString())<TimeUtils.toTimesForString(together_stop_entername.getText().toString()))){
            ToastUtil.showToast(getApplicationContext(), "活动开始日期不能小于报名截止日期");
        }else if(!TextUtils.isEmpty(together_end_time.getText().toString())&&(TimeUtils.toTimesForString(together_end_time.getText().toString())<TimeUtils.toTimesForString(together_start_time.getText().toString()))){
            ToastUtil.showToast(getApplicationContext(), "活动结束日期不能小于报名活动开始日期");
        }else if(together_people_max.getText().toString().equals("")){
            ToastUtil.showToast(getApplicationContext(), "请输入人数上限");
        }else if(together_people_min.getText().toString().equals("")){
            ToastUtil.showToast(getApplicationContext(), "请输入人数下限");
        }else{
            return true;
        }
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results that are not OK, or have other request codes, are ignored, so cancelling the
        // picker keeps the previous type.
        if(resultCode==Activity.RESULT_OK){
            switch (requestCode){
                case  DefaultConst.REQUESTCODE_SELECTSPORTTYPE:
                    SportsTypeEntity sport = (SportsTypeEntity) data.getSerializableExtra("sporttype");
                    // The id goes into the tag for doCheack and task 1; the name is shown and is
                    // sent back as sportType on the next pick.
                    tv_Type.setTag(sport.getId());
                    tv_Type.setText(sport.getName());
                    break;
            }
        }
    }

    /**
     * Does the work of each numbered task and returns the response that notifyTaskCompleted gets.
     * Tasks 3 to 5 return res unchanged and pass their results through the list and id fields.
     */
    @Override
    protected ResponseEntity runTask(int taskId, ResponseEntity res) {
        switch (taskId) {
            case 1:
                TogetherCreateRequestEntity requestEntity = new TogetherCreateRequestEntity(this);
                // Emoji in the title or detail stops the request: the handler is told to show the
                // notice and null is returned, so notifyTaskCompleted skips every case.
                if (Utils.isContainEmoji(together_title.getText().toString())) {
                    handler.sendEmptyMessage(HANDLER_FLAG_CONTAIN_EMOJI);
                    return null;
                }else{
                    requestEntity.setTitle(together_title.getText().toString());
                }
                if (Utils.isContainEmoji(together_detail.getText().toString())) {
                    handler.sendEmptyMessage(HANDLER_FLAG_CONTAIN_EMOJI);
                    return null;
                }else{
                    requestEntity.setActivityBrief(together_detail.getText().toString());
                }
                // Counts are set only when filled in, which doCheack already requires.
                if(!together_people_min.getText().toString().equals("")) {
                    requestEntity.setMinJoinNum(Integer.parseInt(together_people_min.getText().toString()));
                }
                if(!together_people_max.getText().toString().equals("")) {
                    requestEntity.setMaxJoinNum(Integer.parseInt(together_people_max.getText().toString()));
                }
                // The address is the popup's city and district text. The ids sent are the serial
                // ids of the last selected province and city, not the string ids used for the
                // lookups.
                requestEntity.setAddress(together_city.getText().toString());
                requestEntity.setImagePaths(imagePaths);
                // Sign-up opens at submit time; the other three times come from the millis in the
                // date fields' tags.
                requestEntity.setEnrollStartTime(System.currentTimeMillis());
                requestEntity.setProvinceId(provinceserialId);
                requestEntity.setCityId(cityserialId);
                requestEntity.setEnrollEndTime(Long.parseLong(together_stop_entername.getTag().toString()));
                requestEntity.setActiveStartTime(Long.parseLong(together_start_time.getTag().toString()));
                requestEntity.setActiveEndTime(Long.parseLong(together_end_time.getTag().toString()));
                // The sport type id is the tag stored by onActivityResult.
                requestEntity.setSportTypeId(Long.parseLong(tv_Type.getTag().toString()));
                // Cost is optional and is parsed as a double only when non-empty.
                if(!TextUtils.isEmpty(together_cost.getText().toString())){
                    requestEntity.setCost(Double.parseDouble(together_cost.getText().toString()));
                }
                ActivityTogetherWebAPi activityTogetherWebAPi = new ActivityTogetherWebAPi();
                res = activityTogetherWebAPi.createActivity(requestEntity);
                break;
            case 2:
                try {
                    // Uploads every picked path, at most one given the picker's limit, and stores
                    // each returned real URL in imagePaths at the same index.
                    List<ResponseEntity> list = UploadUtils.uploadFile(addImageFragment.getImagesPath(), "upload");
                    imagePaths = new String[list.size()];
                    for (int i = 0; i < list.size(); i++) {
                        imagePaths[i] = list.get(i).getData(FileView.class).getRealUrl();
                        // res ends as the last upload's response, so the completion check sees
                        // only that one.
                        res = list.get(i);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 3:
                ProvincesTableDao provincesTableDao = new ProvincesTableDao(this);
                provincelist = provincesTableDao.findProvinces();
                break;
            case 4:
                CityTableDao cityTableDao = new CityTableDao(getApplicationContext());
                // Reads the province wheel's current item as an index into the province adapter's
                // list, records both ids of that province and loads its cities by provinceId.
                int pCurrent = popWindow.mProvince.getCurrentItem();
                provinceId = adapter.province.get(pCurrent).getProvinceId();
                provinceserialId = adapter.province.get(pCurrent).getSerialId();
                cityList = cityTableDao.getCityListByProvinceId(this,provinceId);
                break;
            case 5:
                DistrictsTableDao districtsTableDao = new DistrictsTableDao(this);
                // Same for the city wheel; recording mCurrentCityName here makes the confirm text
                // follow the selected city.
                int Current = popWindow.mCity.getCurrentItem();
                cityId = cityAdapter.cityList.get(Current).getCityId();
                cityserialId = cityAdapter.cityList.get(Current).getSerialId();
                mCurrentCityName = cityAdapter.cityList.get(Current).getCityName();
                districtList = districtsTableDao.getCityListByProvinceId(this,cityId);
                break;
        }
        return res;
    }

    @Override
    protected void notifyTaskCompleted(int taskId, ResponseEntity response) {
        super.notifyTaskCompleted(taskId);
        // A null response, such as the one after an emoji stop, skips every case.
        if (response != null) {
            switch (taskId) {
                // Success closes the form with RESULT_OK. Return code -2 is shown as the daily
                // creation limit, 2 passes the data to showDialogsForCompel, 998 calls reLogin and
                // any other code shows a general failure.
                case 1:
                    if (response.getSuccess()) {
                        ToastUtil.showToast(getApplicationContext(), " 创建邀约成功!");
                        setResult(Activity.RESULT_OK);
                        finish();
                    }else if(response.getReturnCode()==-2){
                        ToastUtil.showToast(getApplicationContext(), "创建失败,已达当天最大创建数");
                    }else if(response.getReturnCode()==2){
                        showDialogsForCompel(response.getData());
                    }else if(response.getReturnCode()==998){
                        reLogin();
                    }else{
                        ToastUtil.showToast(getApplicationContext(), " 创建邀约失败,请重试!");
                    }
                    break;
                case 2:
                    // Only upload success starts the create request, under the same submit
                    // progress string.
                    if (response.getSuccess()) {
                        startTask(1,R.string.submit_info);
                    }else if(response.getReturnCode()==2){
                        showDialogsForCompel(response.getData());
                    }else if(response.getReturnCode()==998){
                        reLogin();
                    }else{
                        ToastUtil.showToast(getApplicationContext(), " 文件上传失败,请重试");
                    }
                    break;
                // Provinces are appended to the adapter's list without clearing it. The wheel is
                // set to index 10 and task 4 then loads the cities of the province there.
                case 3:
                    adapter.province.addAll(provincelist);
                    popWindow.mProvince.setCurrentItem(10);
                    startTask(4);
                    break;
                case 4:
                    // The city list is cleared before it is refilled, so a province change
                    // replaces the old cities. The wheel then goes back to the first city and task
                    // 5 loads its districts.
                    cityAdapter.cityList.clear();
                    cityAdapter.cityList.addAll(cityList);
                    popWindow.mCity.setViewAdapter(cityAdapter);
                    popWindow.mCity.setCurrentItem(0);
                    startTask(5);
                    break;
                case 5:
                    // Cleared before refilling for the same reason as the city list.
                    districtsAdapter.district.clear();
                    districtsAdapter.district.addAll(districtList);
                    popWindow.mArea.setViewAdapter(districtsAdapter);
                    popWindow.mArea.setCurrentItem(0);
                    // Defaults the area to the first district, so confirming without touching the
                    // area wheel still names one. With no districts the name is cleared.
                    if(districtsAdapter.district.size()>0){
                        mCurrentAreaName = districtsAdapter.district.get(0).getDistrictName();
                    }else{
                        mCurrentAreaName = "";
                    }
                    break;
            }
        }
    }

    // 标题或内容含表情时，由后台任务通知主线程提示
    private final int HANDLER_FLAG_CONTAIN_EMOJI = 2333;
    /**
     * The no-argument constructor binds it to the looper of the thread that creates the activity,
     * so the toast is shown there even when the message comes from runTask.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HANDLER_FLAG_CONTAIN_EMOJI:
                    ToastUtil.showToast(TogetherCreateActivity.this.getApplicationContext(),"暂时不支持表情功能o(╯□╰)o");
                    break;
            }

            super.handleMessage(msg);
        }
    };

    /**
     * Filled by tasks 3, 4 and 5 in runTask and copied into the popup's adapters by their
     * completions; the area wheel listener also reads districtList directly.
     */
    private List<ProvinceEntity> provincelist = new ArrayList<>();
    private List<CityEntity> cityList = new ArrayList<>();
    private List<DistrictEntity> districtList = new ArrayList<>();
}
