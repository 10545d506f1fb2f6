/*
 * Shows a paged list of coaches filtered by city, sport type and sort order, with three drop-down
 * popups that change those filters. onCreate sets up the views, reads the saved province and city,
 * builds the popups, then starts task 1 (sport types) and task 2 (first coach page). runTask
 * builds each request from the shared fields curCity, sportType, curSelectPosition and pno, and
 * notifyTaskCompleted applies each reply. A filter change sets pno back to 1 and reruns task 2, so
 * its reply replaces the list; a scroll to the footer raises pno, and that reply is appended.
 * Opening a popup dims the screen through popBgView, and each popup's dismiss listener undoes the
 * dimming and resets the bar text colors.
 */
package com.cydatix.hzty.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cydatix.hzty.R;
import com.cydatix.hzty.adapter.CoachNewListAdapter;
import com.cydatix.hzty.db.dao.CityTableDao;
import com.cydatix.hzty.db.dao.ProvincesTableDao;
import com.cydatix.hzty.entity.CityEntity;
import com.cydatix.hzty.entity.ProvinceEntity;
import com.cydatix.hzty.entity.request.BaseRequestEntity;
import com.cydatix.hzty.entity.request.ScreenCoachEntity;
import com.cydatix.hzty.entity.response.CoachDetailsEntity;
import com.cydatix.hzty.entity.response.Page;
import com.cydatix.hzty.entity.response.ResponseEntity;
import com.cydatix.hzty.entity.response.SportsTypeEntity;
import com.cydatix.hzty.util.DpUtil;
import com.cydatix.hzty.util.ProvinceUtils;
import com.cydatix.hzty.webapi.CoachTwoPointOneWebApi;
import com.cydatix.hzty.webapi.SportTypeWebApi;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class CoachScreeningActivity extends BaseActivity {
    //控件
    private LinearLayout disctrctll; //区域选择bar
    private LinearLayout typell; //种类选择bar
    private LinearLayout seclectll; //排序选择bar
    private View popBgView; //背景变暗view
    private PopupWindow popupWindow; //地理位置选择
    private ListView coachListView; //私教列表
    private TextView discTv; //区域选择tv
    private TextView sportTypeTv; //运动种类TV
    private TextView selectTv; //排序选择TV
    private ProgressBar loadPb;
    /**
     * Footer label; it gets the all-loaded text when a later page comes back empty, and is hidden
     * when page 1 is empty.
     */
    private TextView nextPagetv;

    //适配器和其他
    private CoachNewListAdapter coachNewListAdapter;
    private ListViewTypeAdapter listViewTypeAdapter; //种类选择
    private ListViewAdapter provinceAdapter;
    private PopupWindow typePopupWindow;
    private PopupWindow selectPopupWindow;

    //变量
    private List<ProvinceEntity> provinceEntities;
    private List<CityEntity> cityEntities;
    /**
     * Read from preferences only to find the starting province index; the popups never change it.
     */
    private String curProvince; //当前省份
    /**
     * Sent as the area of every coach request; starts as the saved "cityName", which is null if
     * none was stored, and changes when a city row is tapped.
     */
    private String curCity;
    /**
     * Index of the highlighted province row; ListViewAdapter reads it in getView, so a change
     * shows only after notifyDataSetChanged.
     */
    private int curProvincePosition = 0;
    /**
     * Sort labels; a label's index plus one is the sort type sent, e.g. "点赞" at index 2 is sent as
     * 3.
     */
    private String[] selectData = {"时薪", "关注度", "点赞", "总成交额"};
    /**
     * Index of the chosen sort label, read by runTask for the request and by SelectListAdapter to
     * color the chosen row.
     */
    private int curSelectPosition = 0;
    private List<SportsTypeEntity> sportsTypeEntities;
    /**
     * Sport type id sent with coach requests; tapping the first row of the type list sets it to 0.
     */
    private int sportType = 3;
    private int sortType = 1;
    /**
     * Page number for the next coach request; when it is 1 the reply replaces listData, and when
     * it is above 1 the reply is appended.
     */
    private int pno = 1;
    /**
     * Set by the scroll listener before a next-page request and cleared when task 2 completes, so
     * one scroll to the bottom asks for one page at a time.
     */
    private boolean isLoading = false;
    /**
     * True once a coach reply has a null or empty result, false again when a reply has rows; while
     * true the scroll listener requests no more pages.
     */
    private boolean isLastPage = false;
    private Page<CoachDetailsEntity> page;
    private List<CoachDetailsEntity> coachDetailsEntities;
    /**
     * Rows shown by coachNewListAdapter; it is passed to the adapter again through setList
     * whenever page 1 replaces it.
     */
    private List<CoachDetailsEntity> listData;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coachscreening);
        getTitleActionBar().setAppTitleLeftButton(R.drawable.icon_back, R.drawable.title_btn_selector,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
        getTitleActionBar().getAppTopTitle().setText("筛选");
        disctrctll = (LinearLayout) findViewById(R.id.ll_coachscreening_top_discrct);
        typell = (LinearLayout) findViewById(R.id.ll_coachscreening_type);
        seclectll = (LinearLayout) findViewById(R.id.ll_coachscreening_select);
        popBgView = findViewById(R.id.view_bg_pop);
        coachListView = (ListView) findViewById(R.id.lv_coach_screening_coach_list);
        discTv = (TextView) findViewById(R.id.tv_coach_screening_disct);
        sportTypeTv = (TextView) findViewById(R.id.tv_coach_screening_sport_type);
        selectTv = (TextView) findViewById(R.id.tv_coach_screening_select);

        coachDetailsEntities = new ArrayList<>();
        listData = new ArrayList<>();
        page = new Page<>();
        coachNewListAdapter = new CoachNewListAdapter(this, listData, false);
        View footView = getLayoutInflater().inflate(R.layout.listview_footview, null);
        loadPb = (ProgressBar) footView.findViewById(R.id.pb_list_footview);
        nextPagetv = (TextView) footView.findViewById(R.id.tv_list_nextpage);
        // The footer is added before setAdapter, which older ListView versions require for header
        // and footer views.
        coachListView.addFooterView(footView);
        coachListView.setAdapter(coachNewListAdapter);


        coachListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE) {
                    // The footer view counts in getCount(), so this is true only when the footer
                    // is on screen. An idle stop at the bottom advances pno and asks for the
                    // next page, unless a page is loading or the last page was reached.
                    if (!isLoading && !isLastPage && view.getLastVisiblePosition() == view.getCount() - 1) {
                        isLoading = true;
                        pno++;
                        startTask(2);
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        coachListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Toast.makeText(CoachScreeningActivity.this,"123",Toast.LENGTH_SHORT).show();
            }
        });
        ButtonClickListener buttonClickListener = new ButtonClickListener();
        disctrctll.setOnClickListener(buttonClickListener);
        typell.setOnClickListener(buttonClickListener);
        seclectll.setOnClickListener(buttonClickListener);
        ProvincesTableDao provincesTableDao = new ProvincesTableDao(this);
        provinceEntities = provincesTableDao.findProvinces();
        // Missing keys give null, so curCity and curProvince can start as null.
        SharedPreferences preferences = getSharedPreferences("loaction", MODE_PRIVATE);
        curProvince = preferences.getString("province", null);
        curCity = preferences.getString("cityName", null);
        int index = ProvinceUtils.getIndexOfProvince(provinceEntities, curProvince);
        // A result of zero or below becomes 0, so initPop's
        // provinceEntities.get(curProvincePosition) never gets a negative index.
        if (index <= 0) {
            index = 0;
        }
        curProvincePosition = index;


        // A tap on a coach row opens CoachNewCourseSettingChangeActivity; the intent carries no
        // data about the tapped coach.
        coachListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(CoachScreeningActivity.this,CoachNewCourseSettingChangeActivity.class);
                startActivity(intent);
            }
        });

        // The popups must be built before the tasks start, since notifyTaskCompleted uses
        // listViewTypeAdapter and sportsTypeEntities, which initTypePop creates.
        initData();
        initPop();
        initTypePop();
        initSelectPop();
        // Task 1 fills the sport type list; task 2 loads page 1 with the starting filters: the
        // saved city, sport type 3 and sort type 1.
        startTask(1);
        startTask(2);
    }

    private void initData() {
        discTv.setText(curCity);
    }

    private void initPop() {
        popupWindow = new PopupWindow(ViewGroup.LayoutParams.MATCH_PARENT, DpUtil.dip2px(this, 330));
        View view = getLayoutInflater().inflate(R.layout.pop_coach_screening_distrct, null);
        ListView provincelv = (ListView) view.findViewById(R.id.lv_pop_coach_screening_distrct_province);
        final ListView citylv = (ListView) view.findViewById(R.id.lv_pop_coach_screening_distrct_city);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                popBgView.setVisibility(View.GONE);
                clearSelectTextColor();
            }
        });
        // Kept in a field so the province click listener can refresh the highlight.
        provinceAdapter = new ListViewAdapter(provinceEntities, 1);
        provincelv.setAdapter(provinceAdapter);
        // Scrolls the province list to the saved province so its highlighted row is visible.
        provincelv.setSelection(curProvincePosition);
        // Loads the cities of the starting province; cityEntities is shared with the city click
        // listener, so a city position always refers to the province loaded last.
        ProvinceEntity curProvinceEntity = provinceEntities.get(curProvincePosition);
        CityTableDao cityTableDao = new CityTableDao(this);
        cityEntities = cityTableDao.getCityListByProvinceId(this, curProvinceEntity.getProvinceId());
        ListViewAdapter cityAdapter = new ListViewAdapter(cityEntities, 2);
        citylv.setAdapter(cityAdapter);
        provincelv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Moving curProvincePosition and notifying moves the white highlight to the tapped
                // row.
                curProvincePosition = position;
                provinceAdapter.notifyDataSetChanged();
                ProvinceEntity curProvinceEntity = provinceEntities.get(position);
                CityTableDao cityTableDao = new CityTableDao(CoachScreeningActivity.this);
                cityEntities = cityTableDao.getCityListByProvinceId(CoachScreeningActivity.this,
                        curProvinceEntity.getProvinceId());
                // A new adapter is set because cityEntities now refers to a different list object
                // than the old adapter holds.
                citylv.setAdapter(new ListViewAdapter(cityEntities, 2));
            }
        });
        citylv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Picking a city is the only step that changes the area filter; choosing a
                // province alone sends no request.
                curCity = cityEntities.get(position).getCityName();
                discTv.setText(curCity);
                // Resetting pno to 1 makes the reply replace the shown list instead of appending
                // to it.
                pno = 1;
                startTask(2);
                // Dismissing fires onDismiss, which hides the dim view and resets the bar colors.
                popupWindow.dismiss();
            }
        });
        popupWindow.setContentView(view);
        // Focusable plus a transparent background lets a touch outside the popup or the back key
        // close it.
        popupWindow.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0);
        popupWindow.setBackgroundDrawable(dw);


    }

    /**
     * Resets all three bar labels to gray; every popup's dismiss listener calls it, undoing the
     * highlight that ButtonClickListener sets.
     */
    protected void clearSelectTextColor() {
        discTv.setTextColor(Color.parseColor("#787878"));
        sportTypeTv.setTextColor(Color.parseColor("#787878"));
        selectTv.setTextColor(Color.parseColor("#787878"));
    }

    private void initTypePop() {
        typePopupWindow = new PopupWindow(ViewGroup.LayoutParams.MATCH_PARENT, DpUtil.dip2px(this, 305));

        View view = getLayoutInflater().inflate(R.layout.pop_coach_screening_type, null);
        ListView typeListView = (ListView) view.findViewById(R.id.lv_pop_coach_screening_type);
        // Starts empty so ListViewTypeAdapter.getCount returns 0 before task 1 replies;
        // notifyTaskCompleted replaces it.
        sportsTypeEntities = new ArrayList<>();
        listViewTypeAdapter = new ListViewTypeAdapter();
        typeListView.setAdapter(listViewTypeAdapter);
        typeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the all-types row that notifyTaskCompleted prepends, sent as 0;
                // other rows send their server id cast to int.
                if (position == 0) {
                    sportType = 0;
                } else {
                    sportType = (int) sportsTypeEntities.get(position).getId();
                }
                sportTypeTv.setText(sportsTypeEntities.get(position).getName());
                // Resets paging so the filtered reply replaces the list.
                pno = 1;
                startTask(2);
                typePopupWindow.dismiss();

            }
        });
        typePopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                popBgView.setVisibility(View.GONE);
                clearSelectTextColor();
            }
        });
        typePopupWindow.setContentView(view);
        typePopupWindow.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0);
        typePopupWindow.setBackgroundDrawable(dw);


    }

    private void initSelectPop() {
        selectPopupWindow = new PopupWindow(ViewGroup.LayoutParams.MATCH_PARENT, DpUtil.dip2px(this, 305));
        View view = getLayoutInflater().inflate(R.layout.pop_coach_screeing_select, null);
        ListView selectListView = (ListView) view.findViewById(R.id.lv_coach_screening_select);
        // Final so the click listener can notify it after moving the highlight.
        final SelectListAdapter selectListAdapter = new SelectListAdapter();
        selectListView.setAdapter(selectListAdapter);


        selectListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                curSelectPosition = position;
                // Redraws the rows so the orange highlight follows curSelectPosition.
                selectListAdapter.notifyDataSetChanged();
                selectPopupWindow.dismiss();
                selectTv.setText(selectData[position]);
                pno = 1;
                // With pno at 1, runTask sends sort type curSelectPosition + 1 and the reply
                // replaces the list.
                startTask(2);
            }
        });
        selectPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                popBgView.setVisibility(View.GONE);
                clearSelectTextColor();
            }
        });

        selectPopupWindow.setContentView(view);
        selectPopupWindow.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0);
        selectPopupWindow.setBackgroundDrawable(dw);

    }



    @Override
    protected ResponseEntity runTask(int taskId, ResponseEntity resp) {
        switch (taskId) {
            case 1:
                SportTypeWebApi sportTypeWebApi = new SportTypeWebApi();
                resp = sportTypeWebApi.getSportsTypeList(new BaseRequestEntity(this));
                break;
            case 2:
                CoachTwoPointOneWebApi coachTwoPointOneWebApi = new CoachTwoPointOneWebApi();
                ScreenCoachEntity screenCoachEntity = new ScreenCoachEntity(this);
                // Filters are read when the task runs, so they reflect the last city, type, sort
                // and page set by the listeners.
                screenCoachEntity.setArea(curCity);
                // Position 0 ("时薪") is sent as 1, position 3 ("总成交额") as 4.
                screenCoachEntity.setSortType(curSelectPosition+1);
                screenCoachEntity.setSportType(sportType);
                screenCoachEntity.setPageNum(pno);

                resp=coachTwoPointOneWebApi.screenCoach(screenCoachEntity);
                break;
        }
        return super.runTask(taskId, resp);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void notifyTaskCompleted(int taskId, ResponseEntity resp) {
        // Applies a finished task to the screen; super runs first for the shared handling.
        super.notifyTaskCompleted(taskId, resp);
        switch (taskId) {
            case 1:
                if (resp != null) {
                    List<SportsTypeEntity> types = resp.getArrayData(SportsTypeEntity.class);
                    // When the list is null, the previous sport type list stays in place.
                    if (types != null) {
                        sportsTypeEntities = types;
                        SportsTypeEntity sportsTypeEntity = new SportsTypeEntity();
                        sportsTypeEntity.setId(0L);
                        sportsTypeEntity.setName("全部类型");
                        // Prepends a row with id 0 named "全部类型", which is why the type click
                        // listener treats position 0 as sport type 0.
                        sportsTypeEntities.add(0, sportsTypeEntity);
                        listViewTypeAdapter.notifyDataSetChanged();
                    }
                }
                break;
            case 2:
                // Cleared whatever the outcome, so a failed page does not block later scroll
                // loads.
                isLoading = false;
                if (resp != null && resp.getSuccess()) {
                    page = resp.getPageData(CoachDetailsEntity.class);
                    if (page != null) {
                        coachDetailsEntities = page.getResult();
                        // An empty or null result ends paging; for example, if page 4 returns no
                        // rows, isLastPage becomes true and scrolling stops requesting.
                        isLastPage = !(coachDetailsEntities != null && coachDetailsEntities.size() > 0);
                        if(coachDetailsEntities!=null&&coachDetailsEntities.size()>0){
                            // Page 1 replaces the list; for example, after a city change the old
                            // rows are dropped and listData becomes this page's list.
                            if(pno==1){
                                listData.clear();
                                // listData now refers to the reply's list, so later pages are
                                // appended to that list, and setList below hands it to the
                                // adapter.
                                listData = coachDetailsEntities;
                            }
                            else {
                                // Later pages extend the existing rows, e.g. 10 shown plus 10
                                // received gives 20.
                                listData.addAll(coachDetailsEntities);
                            }
                            coachNewListAdapter.setList(listData);
                            coachNewListAdapter.notifyDataSetChanged();
                        }
                        else if(pno==1){
                            listData.clear();
                            coachNewListAdapter.notifyDataSetChanged();
                            loadPb.setVisibility(View.GONE);
                            nextPagetv.setVisibility(View.GONE);
                        }
                        else{
                            // Marks that there is no more data. The scroll listener no longer
                            // raises pno on later scrolls to the bottom.
                            nextPagetv.setText("已经是加载完了");
                            loadPb.setVisibility(View.GONE);
                        }
                    } else if (pno > 1) {
                        pno--;
                    }
                } else if (pno > 1) {
                    // A page that did not load is asked for again on the next scroll to the bottom.
                    pno--;
                }
                break;
        }
    }

    /**
     * Shared by the three filter bars; it highlights the tapped bar's label, drops the matching
     * popup under it, and fades in the dim view.
     */
    private class ButtonClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ll_coachscreening_top_discrct:
                    discTv.setTextColor(getResources().getColor(R.color.title_main_text));
                    // Shows the popup anchored to the tapped bar, offset 2 pixels down.
                    popupWindow.showAsDropDown(v, 0, 2);
                    break;
                case R.id.ll_coachscreening_type:
                    sportTypeTv.setTextColor(getResources().getColor(R.color.title_main_text));
                    typePopupWindow.showAsDropDown(v, 0, 2);
                    break;
                case R.id.ll_coachscreening_select:
                    selectTv.setTextColor(getResources().getColor(R.color.title_main_text));
                    selectPopupWindow.showAsDropDown(v, 0, 2);
                    break;
            }
            // Fades the dim view from transparent to opaque over 300 ms; the popup's dismiss
            // listener hides it again.
            AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
            alphaAnimation.setDuration(300);
            popBgView.setVisibility(View.VISIBLE);
            popBgView.startAnimation(alphaAnimation);
        }
    }

    /**
     * Serves either provinces (type 1) or cities (type 2) from a raw list, casting each item by
     * type in getView.
     */
    private class ListViewAdapter extends BaseAdapter {
        private List listData;
        private int type; //1为province，2为city

        private ListViewAdapter(List listData, int type) {
            this.listData = listData;
            this.type = type;
        }

        @Override
        public int getCount() {
            return listData.size();
        }

        @Override
        public Object getItem(int position) {
            return listData.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @SuppressWarnings("unchecked")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                // Rows are recycled through ViewHolder, so each branch below sets every property
                // it uses for every position.
                convertView = getLayoutInflater().inflate(R.layout.list_item_coach_screening_distrct, null);
                holder.textView = (TextView) convertView.findViewById(R.id.tv_coach_screening_tv);
                holder.itemrl = (RelativeLayout) convertView.findViewById(R.id.rl_coach_screening_item);
                holder.dividerview = convertView.findViewById(R.id.view_divider);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            if (type == 1) {
                holder.textView.setText(((ProvinceEntity) listData.get(position)).getProvinceName());
                // Only the province at curProvincePosition gets a white background; the rest are
                // gray.
                if (position == curProvincePosition) {
                    holder.itemrl.setBackgroundColor(Color.WHITE);
                } else {
                    holder.itemrl.setBackgroundColor(Color.parseColor("#eaeaea"));
                }
                // Province rows hide the divider; city rows keep the layout's setting.
                holder.dividerview.setVisibility(View.GONE);
            } else if (type == 2) {
                holder.textView.setText(((CityEntity) listData.get(position)).getCityName());
            }
            return convertView;
        }

        /**
         * Caches the row's views so a recycled row skips the findViewById lookups.
         */
        private class ViewHolder {
            private TextView textView;
            private RelativeLayout itemrl;
            private View dividerview;
        }
    }

    //种类选择listView adapter
    private class ListViewTypeAdapter extends BaseAdapter {
        /**
         * Reads the sportsTypeEntities field on every call, so after notifyTaskCompleted assigns a
         * new list, notifyDataSetChanged shows it.
         */
        @Override
        public int getCount() {
            return sportsTypeEntities.size();
        }

        @Override
        public Object getItem(int position) {
            return sportsTypeEntities.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated on every call and convertView is ignored, so no icon or color
            // carries over from another position.
            convertView = getLayoutInflater().inflate(R.layout.list_item_coach_screening_type, null);
            ImageView imageView = (ImageView) convertView.findViewById(R.id.iv_list_item_type_icon);
            TextView textView = (TextView) convertView.findViewById(R.id.tv_list_item_type_tv);
            textView.setText(sportsTypeEntities.get(position).getName());
            // The all-types row has no icon, uses the highlight color and is padded 20 dp left and
            // 14 dp above and below.
            if (position == 0) {
                imageView.setVisibility(View.GONE);
                textView.setTextColor(getResources().getColor(R.color.title_main_text));
                textView.setPadding(DpUtil.dip2px(CoachScreeningActivity.this, 20), DpUtil.dip2px(CoachScreeningActivity.this, 14),
                        0, DpUtil.dip2px(CoachScreeningActivity.this, 14));
            } else {
                try {
                    // 按运动类型id反射查找对应的图标资源 sporttype_<id>
                    Field field = R.drawable.class.getDeclaredField("sporttype_" + sportsTypeEntities.get
                            (position).getId());
                    // The R.drawable field is static, so getInt takes null; for example id 7 looks
                    // up sporttype_7. If no such field exists, the exception is printed and the
                    // row keeps the layout's default image.
                    int resourceId = field.getInt(null);
                    imageView.setImageResource(resourceId);
                } catch (NoSuchFieldException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
            }
            return convertView;
        }
    }

    /**
     * Lists the four sort labels from selectData and marks the one at curSelectPosition.
     */
    private class SelectListAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return selectData.length;
        }

        @Override
        public Object getItem(int position) {
            return selectData[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            convertView = getLayoutInflater().inflate(R.layout.list_item_coach_screening_select, null);
            TextView textView = (TextView) convertView.findViewById(R.id.tv_coach_screening_select);
            View lineView = convertView.findViewById(R.id.view_coach_screening_select);
            textView.setText(selectData[position]);
            // The chosen row gets orange text and an orange underline; the others get gray text
            // and a light gray line.
            if (curSelectPosition == position) {
                textView.setTextColor(Color.parseColor("#ffa500"));
                lineView.setBackgroundColor(Color.parseColor("#ffa500"));
            } else {
                textView.setTextColor(Color.parseColor("#505050"));
                lineView.setBackgroundColor(Color.parseColor("#d5d5d5"));
            }
            return convertView;
        }
    }

}
