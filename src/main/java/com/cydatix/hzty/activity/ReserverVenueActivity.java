/*
 * Lets a user pick courts to book at one sports venue for today, tomorrow or the day after, each
 * day on its own tab with a grid. Each tab change starts a background task through the base class:
 * runTask fetches that day's reservation rows from SportsPlaceWebApi, and notifyTaskCompleted
 * expands them into one cell per court and binds them to that day's grid. Task ids 1, 2 and 3
 * stand for day offsets 0, 1 and 2 throughout. Clicking a bookable cell on the first two grids
 * toggles it into the shared orders list and running total, which the confirm button passes on to
 * OrdersDetailsActivity.
 */
package com.cydatix.hzty.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.cydatix.hzty.R;
import com.cydatix.hzty.adapter.AbsBaseAdapter;
import com.cydatix.hzty.entity.request.MyReserverRequestEntity;
import com.cydatix.hzty.entity.response.ResponseEntity;
import com.cydatix.hzty.entity.response.SportsPlaceReserveEntity;
import com.cydatix.hzty.entity.response.SportsPlacesEntity;
import com.cydatix.hzty.util.ToastUtil;
import com.cydatix.hzty.webapi.SportsPlaceWebApi;

import java.util.ArrayList;
import java.util.List;

/**
 * @类功能：场馆预定顶部选择时间
 */
public class ReserverVenueActivity extends BaseActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {
    /**
     * Three tabs whose contents are LinearLayout1 to LinearLayout3, tagged tab_1 to tab_3 in that
     * order.
     */
    private TabHost tabHost;
    private GridView today1;
    private GridView today2;
    private GridView today3;

    private MyAdapter adapter;
    /**
     * Scratch list that every completed task overwrites with the raw server rows before they are
     * expanded into cells.
     */
    private List<SportsPlaceReserveEntity> placeData;
    /**
     * Expanded cells for today; the today grid's click handler indexes this list by position, so
     * it must stay the list the adapter was built from.
     */
    private List<SportsPlaceReserveEntity> placeNewData;

    /**
     * Cells for tomorrow (task 2) and the day after (task 3), each rebuilt whenever its tab's task
     * completes.
     */
    private List<SportsPlaceReserveEntity> placeNewData2;
    private List<SportsPlaceReserveEntity> placeNewData3;
    /**
     * Selected cells. Today and tomorrow add to and remove from this same list, so it can hold
     * cells from both days at once.
     */
    private List<SportsPlaceReserveEntity> orders = new ArrayList<SportsPlaceReserveEntity>();

    private TextView tv_total;

    private SportsPlacesEntity placesEntity;
    /**
     * Sum of the prices of the cells in orders, parsed back from each cell's price text.
     */
    private double total;
    /**
     * Request time of the latest today load; only task 1 writes it.
     */
    private long time;
    private long id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reserver_venue);

        getTitleActionBar().setAppTopTitle("预定场地");
        getTitleActionBar().setAppTitleLeftButton(R.drawable.icon_back, R.drawable.title_btn_selector, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // runTask calls getId on this without a null check, so the starting intent must carry a
        // SportsPlacesEntity under this key.
        placesEntity = (SportsPlacesEntity) getIntent().getSerializableExtra("SportsPlacesEntity");
        tabHost = (TabHost) findViewById(R.id.TabHost01);
        tabHost.setup();
        tabHost.addTab(tabHost.newTabSpec("tab_1").setContent(R.id.LinearLayout1).setIndicator("今天"));
        tabHost.addTab(tabHost.newTabSpec("tab_2").setContent(R.id.LinearLayout2).setIndicator("明天"));
        tabHost.addTab(tabHost.newTabSpec("tab_3").setContent(R.id.LinearLayout3).setIndicator("后天"));
        tabHost.setCurrentTab(0);
        // Maps the new tab back to its content view id and routes it through onCheckedChanged,
        // which reloads that day's data on every tab switch.
        tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String tag) {
                onCheckedChanged(null, tabHost.getCurrentView().getId());
            }
        });
        today1 = (GridView) findViewById(R.id.gv_today1);
        today2 = (GridView) findViewById(R.id.gv_today2);
        today3 = (GridView) findViewById(R.id.gv_today3);
        // Loads today's data at once, because the first tab is already showing and no tab-change
        // event fires for it.
        startTask(1, R.string.loading);
        tv_total = (TextView) findViewById(R.id.tv_total_money);
        for (int i = 0; i < tabHost.getTabWidget().getChildCount(); i++) {
            TextView tv = (TextView) tabHost.getTabWidget().getChildAt(i).findViewById(android.R.id.title);
            tv.setTextSize(18);
        }
        for (int i = 0; i < tabHost.getTabWidget().getChildCount(); i++) {
            TextView tv = (TextView) tabHost.getTabWidget().getChildAt(i).findViewById(android.R.id.title);
            tv.setTextColor(getResources().getColor(R.color.title_main_text));
        }
        findViewById(R.id.btn_confirm).setOnClickListener(this);
    }

    @Override
    public void onCheckedChanged(RadioGroup rg, int i) {
        // The id is a tab content id here, not a RadioGroup button id, and it picks the task
        // number for that day.
        switch (i) {
            case R.id.LinearLayout1:
                tabHost.setCurrentTabByTag("tab_1");
                startTask(1, R.string.loading);
                break;
            case R.id.LinearLayout2:
                tabHost.setCurrentTabByTag("tab_2");
                startTask(2, R.string.loading);
                break;
            case R.id.LinearLayout3:
                tabHost.setCurrentTabByTag("tab_3");
                startTask(3, R.string.loading);
                break;
        }
    }

    @Override
    protected ResponseEntity runTask(int taskId, ResponseEntity r) {
        // Runs as background task work; each case builds the same request and differs only in the
        // day offset added to the current time.
        SportsPlaceWebApi api = new SportsPlaceWebApi();
        MyReserverRequestEntity reque = new MyReserverRequestEntity(ReserverVenueActivity.this);
        switch (taskId) {
            case 1:
                // The venue id is narrowed from long to int for the request.
                reque.setId((int) placesEntity.getId());
                //当天时间
                time = System.currentTimeMillis();
                reque.setTime(time);
                r = api.getReserve(reque);
                break;
            case 2:
                reque.setId((int) placesEntity.getId());
                // 86400000 ms is one day, so task 2 asks for now plus 24 hours.
                long time1 = System.currentTimeMillis() + 86400000;
                reque.setTime(time1);
                r = api.getReserve(reque);
                break;
            case 3:
                reque.setId((int) placesEntity.getId());
                // 86400000 * 2 is computed in int and gives 172800000, which fits, so task 3 asks
                // for now plus 48 hours.
                long time2 = System.currentTimeMillis() + 86400000 * 2;
                reque.setTime(time2);
                r = api.getReserve(reque);
                break;
        }
        return super.runTask(taskId, r);
    }

    @Override
    protected void notifyTaskCompleted(int taskId, ResponseEntity r) {
        switch (taskId) {
            case 1:
                if(r.getSuccess()){
                    placeData = r.getArrayData(SportsPlaceReserveEntity.class);
                    // A null list returns before super.notifyTaskCompleted is reached, so the base
                    // class completion step is skipped in that case.
                    if (placeData == null) return;
                    placeNewData = toCells(placeData);
                    gettodayMsg();
                }else if(r.getReturnCode() == 2){
                    showDialogsForCompel(r.getData());
                }
                break;
            case 2:
                if(r.getSuccess()){
                    placeData = r.getArrayData(SportsPlaceReserveEntity.class);
                    if (placeData == null) return;
                    placeNewData2 = toCells(placeData);
                    getTomorrowMsg();
                }

                break;
            case 3:
                if(r.getSuccess()){
                    placeData = r.getArrayData(SportsPlaceReserveEntity.class);
                    if (placeData == null) return;
                    placeNewData3 = toCells(placeData);
                    getAcquiredMsg(null);
                }
                break;
        }
        super.notifyTaskCompleted(taskId, r);
    }

    /**
     * Rebuilds the today grid and starts a new selection, clearing orders and setting total back
     * to 0 for both days.
     */
    private void gettodayMsg() {
        adapter = new MyAdapter(ReserverVenueActivity.this, placeNewData, R.layout.gridview_item_reserver_venue);
        if (orders != null) {
            orders.clear();
        }
        // The clear above empties the old list object, and this line then gives orders a fresh
        // list.
        orders = new ArrayList<SportsPlaceReserveEntity>();
        total = 0;
        // Shows 0.0, since String.valueOf of the double 0 gives that text.
        tv_total.setText(String.valueOf(total));
        today1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The status is read once before the checks below, so only one of the three
                // branches runs per click even though each branch changes the status.
                SportsPlaceReserveEntity sportsPlaceReserveEntity = placeNewData.get(position);
                int status = sportsPlaceReserveEntity.getPlaceStatus();
                // Binds the clicked cell again through this grid's adapter so its views can be reached.
                // The highlight colour is set straight on the view and is not kept in the data.
                View mView = parent.getAdapter().getView(position, view, parent);
                RelativeLayout rl = (RelativeLayout) mView.findViewById(R.id.rl_back_color);
                TextView tv = (TextView) mView.findViewById(R.id.tv_money);
                // Bookable cell: mark it selected (2), grey it and add its price. For example, a
                // price of 30.0 is shown as "30.0", parsed back to 30.0 and added to total.
                if (status == 1) {
                    rl.setBackgroundColor(getResources().getColor(R.color.grayg));
                    total += Double.parseDouble(tv.getText().toString());
                    sportsPlaceReserveEntity.setPlaceStatus(2);
                    tv_total.setText(String.valueOf(total));
                    orders.add(sportsPlaceReserveEntity);

                }
                // Selected cell: set it back to bookable (1), make it green again and subtract the
                // same parsed price.
                if (status == 2) {
                    sportsPlaceReserveEntity.setPlaceStatus(1);
                    rl.setBackgroundColor(getResources().getColor(R.color.green));
                    total -= Double.parseDouble(tv.getText().toString());
                    tv_total.setText(String.valueOf(total));
                    // Undo removes the orders entry that is the clicked cell's entity.
                    orders.remove(sportsPlaceReserveEntity);

                }
                if (status == 0) {
                    //这是不可预订的
                    ToastUtil.showToast(getApplicationContext(), "该场次不可预订");
                }
            }
        });
        // The listener is set before the adapter. Both read placeNewData, which this load has just
        // replaced.
        today1.setAdapter(adapter);
    }

    /**
     * Expands each server row into one grid cell per court: first getReserveNum() cells with
     * status 0 (not bookable), then getSurplusNum() cells with status 1 (bookable). For example,
     * reserveNum 2 and surplusNum 3 give five cells tagged 0,1,0,1,2. Tags restart at 0 in each
     * run, so a tag alone does not identify a cell across rows or runs.
     */
    private List<SportsPlaceReserveEntity> toCells(List<SportsPlaceReserveEntity> placeData) {
        List<SportsPlaceReserveEntity> cells = new ArrayList<SportsPlaceReserveEntity>();
        for (int i = 0; i < placeData.size(); i++) {
            SportsPlaceReserveEntity entity = placeData.get(i);
            //不可预订的是0  可以预订的是1
            for (int j = 0; j < entity.getReserveNum(); j++) {
                SportsPlaceReserveEntity place = new SportsPlaceReserveEntity();
                place.setId(entity.getId());
                place.setPrice(entity.getPrice());
                place.setName(entity.getName());
                place.setPlaceStatus(0);
                place.setTag(j);
                place.setSportsPlace(entity.getSportsPlace());
                cells.add(place);
            }
            for (int x = 0; x < entity.getSurplusNum(); x++) {
                SportsPlaceReserveEntity place = new SportsPlaceReserveEntity();
                place.setId(entity.getId());
                place.setPrice(entity.getPrice());
                place.setName(entity.getName());
                place.setSportsPlace(entity.getSportsPlace());
                place.setTag(x);
                place.setPlaceStatus(1);
                cells.add(place);
            }
        }
        return cells;
    }

    /**
     * Binds the tomorrow grid with the same toggle rules as today, but it does not reset orders or
     * total.
     */
    private void getTomorrowMsg() {
        // This shares total and orders with today. orders is created at declaration and replaced
        // in gettodayMsg.
        adapter = new MyAdapter(ReserverVenueActivity.this, placeNewData2, R.layout.gridview_item_reserver_venue);
        today2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions index placeNewData2, the same list given to this grid's adapter.
                SportsPlaceReserveEntity sportsPlaceReserveEntity = placeNewData2.get(position);
                int status = sportsPlaceReserveEntity.getPlaceStatus();
                View mView = parent.getAdapter().getView(position, view, parent);
                RelativeLayout rl = (RelativeLayout) mView.findViewById(R.id.rl_back_color);
                TextView tv = (TextView) mView.findViewById(R.id.tv_money);
                if (status == 1) {
                    rl.setBackgroundColor(getResources().getColor(R.color.grayg));
                    total += Double.parseDouble(tv.getText().toString());
                    sportsPlaceReserveEntity.setPlaceStatus(2);

                    tv_total.setText(String.valueOf(total));
                    orders.add(sportsPlaceReserveEntity);
                }
                if (status == 2) {
                    sportsPlaceReserveEntity.setPlaceStatus(1);
                    rl.setBackgroundColor(getResources().getColor(R.color.green));
                    total -= Double.parseDouble(tv.getText().toString());
                    tv_total.setText(String.valueOf(total));
                    // Unselecting a tomorrow cell subtracts its price from the total shared with
                    // today.
                    orders.remove(sportsPlaceReserveEntity);
                }
                if (status == 0) {
                    //这是不可预订的
                    ToastUtil.showToast(getApplicationContext(), "该场次不可预订");
                }
            }
        });
        today2.setAdapter(adapter);
    }

    /**
     * Binds the day-after grid, but its cells do not toggle: a click only shows a toast, so none
     * of them reach orders or total.
     */
    private void getAcquiredMsg(View acquired_ticket) {
        adapter = new MyAdapter(ReserverVenueActivity.this, placeNewData3, R.layout.gridview_item_reserver_venue);
        today3.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                ToastUtil.showToast(getApplicationContext(), "后天");
            }
        });
        today3.setAdapter(adapter);
    }

    @Override
    public void onClick(View view) {
                if(orders == null || orders.size()==0){
            ToastUtil.showToast(getApplicationContext(),"没有预定场馆");
        }else{
            Intent intent = new Intent(ReserverVenueActivity.this, OrdersDetailsActivity.class);
            intent.putParcelableArrayListExtra("orders", (ArrayList<? extends Parcelable>) orders);
            // Sends Exist as false together with the selected cells.
            intent.putExtra("Exist",false);
            startActivity(intent);
        }
    }

    /**
     * Caches the item views on each recycled grid cell through its tag, so findViewById runs once
     * per cell view.
     */
    private class ViewHolder {
        private RelativeLayout rl_back_color;
        private TextView tv_free;
        private TextView tv_type;
        private TextView tv_money;
        private TextView tv_order_type;
    }

    private class MyAdapter extends AbsBaseAdapter<SportsPlaceReserveEntity> {

        protected MyAdapter(Context context, List<SportsPlaceReserveEntity> list, int layoutID) {
            super(context, list, layoutID);
        }

        @Override
        protected View newView(View convertView, SportsPlaceReserveEntity t, int position) {
            ViewHolder viewHolder = (ViewHolder) convertView.getTag();
            if (viewHolder == null) {
                viewHolder = new ViewHolder();
                viewHolder.rl_back_color = (RelativeLayout) convertView.findViewById(R.id.rl_back_color);
                viewHolder.tv_free = (TextView) convertView.findViewById(R.id.iv_free);
                viewHolder.tv_type = (TextView) convertView.findViewById(R.id.tv_type);
                viewHolder.tv_money = (TextView) convertView.findViewById(R.id.tv_money);
                viewHolder.tv_order_type = (TextView) convertView.findViewById(R.id.tv_order_type);
                convertView.setTag(viewHolder);
            }
            // Only status 0 shows the not-bookable label, so a selected cell (status 2) still
            // shows the bookable label.
            if (listData.get(position).getPlaceStatus() == 0) {
                viewHolder.tv_order_type.setText("不可预订");
            } else viewHolder.tv_order_type.setText("可预订");
            viewHolder.tv_type.setText(listData.get(position).getName());
            // The price text written here is what the click handlers parse back into total.
            viewHolder.tv_money.setText(String.valueOf(listData.get(position).getPrice()));
            return convertView;
        }
    }
}
