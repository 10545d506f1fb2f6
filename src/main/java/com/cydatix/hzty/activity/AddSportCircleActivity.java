/*
 * Shows sport circles the user can join, filtered by sport type and loaded page by page. onCreate
 * starts task 2 for the sport types and task 1 for the first page of circles. runTask makes the
 * web call and stores the response in a field, and notifyTaskCompleted reads that field and
 * updates the UI. Choosing a type in the horizontal grid pages, or returning from the type picker,
 * sets sportId, resets page and reloads task 1. A row's join button records selectPosition and
 * runs task 3, which removes that row on success. Pull-down reloads from the first page, and
 * pull-up advances page while pages remain.
 */
package com.cydatix.hzty.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.cydatix.hzty.R;
import com.cydatix.hzty.adapter.AbsBaseAdapter;
import com.cydatix.hzty.adapter.SportTypeAdapter;
import com.cydatix.hzty.android.MyApplication;
import com.cydatix.hzty.entity.request.BaseRequestEntity;
import com.cydatix.hzty.entity.request.CommonIDRequestEntity;
import com.cydatix.hzty.entity.request.SportCircleList;
import com.cydatix.hzty.entity.response.Page;
import com.cydatix.hzty.entity.response.PersonEntity;
import com.cydatix.hzty.entity.response.ResponseEntity;
import com.cydatix.hzty.entity.response.SportsCircleEntity;
import com.cydatix.hzty.entity.response.SportsTypeEntity;
import com.cydatix.hzty.util.FileManager;
import com.cydatix.hzty.util.ToastUtil;
import com.cydatix.hzty.view.PageControlView;
import com.cydatix.hzty.view.ScrollLayout;
import com.cydatix.hzty.webapi.SportTypeWebApi;
import com.cydatix.hzty.webapi.SportsCircleWebApi;

import java.util.ArrayList;
import java.util.List;

/**
 * <p/>
 * 添加运动圈
 *
 */
public class AddSportCircleActivity extends BaseActivity implements View.OnClickListener
{
    private PullToRefreshListView listView1;//主页面listV

    private ScrollLayout scrollLayout1; //翻页


    private AddCircleAdapter addCircleAdapter;//adapter

    private PageControlView pageControl;

    private ImageView typeall;

    /**
     * responseEntity1 holds only circle-list results from task 1, while responseEntity is shared
     * by the sport-type task 2 and the join task 3.
     */
    private ResponseEntity responseEntity1,responseEntity; //返回结果

    private DataLoading dataLoad; //主页面滑动加载的数据

    /**
     * Backing list handed to the adapter at construction, so the adapter's update and add calls
     * act on this data.
     */
    private List<Object> list = new ArrayList<Object>();

    /**
     * Together with APP_PAGE_SIZE of 4, each grid page holds exactly one row of four sport types.
     */
    private int columns = 4; //单页列数

    /**
     * Kept as a float so the page count division in serValue is not truncated.
     */
    private final static float APP_PAGE_SIZE = 4.0f;//每页项数

    SportTypeAdapter sportTypeAdapter; //ScrollLayout 单页adapter

    /**
     * Paging state; replaced with a fresh Page to restart from the first page, and overwritten by
     * the server's page data after each task 1.
     */
    private Page page;

    /**
     * Adapter position of the row whose join button was last tapped; read by both runTask and
     * notifyTaskCompleted for task 3, and -1 until a tap.
     */
    private int selectPosition = -1;

    /**
     * Sport type filter sent with every list request; set by a grid tap or the picker result, and
     * narrowed to int when sent.
     */
    private long sportId = 0;

    PersonEntity userView;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addcircle);
        page = new Page();
        userView = ((MyApplication) this.getApplication()).getUserView();
        typeall = (ImageView) this.findViewById(R.id.type_all);
        typeall.setOnClickListener(this);
        dataLoad = new DataLoading();

        scrollLayout1 = (ScrollLayout) findViewById(R.id.scrollLayout1);

        getTitleActionBar().setAppTitleLeftButton(R.drawable.icon_back, R.drawable.title_btn_selector, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AddSportCircleActivity.this.finish();
            }
        });

        getTitleActionBar().setAppTopTitle("添加运动圈");

        listView1 = (PullToRefreshListView) this.findViewById(R.id.listView1);

        addCircleAdapter = new AddCircleAdapter(this, list, listView1.getRefreshableView());

        listView1.getRefreshableView().setAdapter(addCircleAdapter);

        listView1.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // PullToRefreshListView adds a header row to the inner ListView, so item positions
                // are one higher than adapter positions.
                SportsCircleEntity sportsCircleEntity = (SportsCircleEntity) addCircleAdapter.getItem(position - 1);
                Intent intent = new Intent(AddSportCircleActivity.this, SportCircleDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putLong("sportid", sportsCircleEntity.getId());
                bundle.putString("title", sportsCircleEntity.getTitle());

                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        //注册下拉刷新,上拉加载事件
        listView1.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Mode value 1 is handled as a full reload from a new Page; any other mode is
                // treated as loading the next page.
                if (listView1.getCurrentMode2() == 1) {
                    page = new Page();
                    startTask(1, R.string.loading);
                }
                else {
                    // Advances only while pages remain: at page 2 of 3 it moves to the next page,
                    // at page 3 of 3 it goes to the else branch.
                    if (page != null && page.getPageNum() < page.getTotalPage()) {
                        page.setPageNum(page.getNextPage());
                        startTask(1, R.string.loading);
                    }
                    else {
                        // No task runs here, so the refresh indicator has to be stopped directly
                        // or it would keep spinning.
                        listView1.onRefreshComplete();
                        ToastUtil.showToast(getApplicationContext(), "数据加载完成");
                    }
                }
            }
        });

        // The sport types are requested before the first page of circles; each result is handled
        // separately in notifyTaskCompleted.
        startTask(2);

        startTask(1);
    }


    /**
     * 设值 ScrollLayout
     *
     */
    public void serValue(List<SportsTypeEntity> sportsTypelist)
    {
        if (sportsTypelist != null) {

            // Float division lets ceil round a partial page up, e.g. 10 types give ceil(2.5) = 3
            // grid pages.
            int PageCount = (int) Math.ceil(sportsTypelist.size() / APP_PAGE_SIZE);

            for (int i = 0; i < PageCount; i++) {
                GridView appPage = new GridView(this);
                appPage.setNumColumns(columns);
                appPage.setVerticalSpacing(10);
                appPage.setHorizontalSpacing(10);
                // Each grid gets its own adapter built from the full type list and its page index
                // i.
                sportTypeAdapter = new SportTypeAdapter(AddSportCircleActivity.this, sportsTypelist, i);
                appPage.setSelector(new ColorDrawable(Color.TRANSPARENT));
                appPage.setAdapter(sportTypeAdapter);
                appPage.setOnItemClickListener(mainGridItemClickListener);
                scrollLayout1.addView(appPage);
            }
            // Bound after the loop so the page control and DataLoading see every added grid page.
            pageControl = (PageControlView) findViewById(R.id.pageControl);
            pageControl.bindScrollViewGroup(scrollLayout1);
            dataLoad.bindScrollViewGroup(scrollLayout1);
        }
    }

    /**
     * Captures the grid page count and forwards screen changes from the ScrollLayout to
     * generatePageControl.
     */
    class DataLoading
    {
        private int count;

        public void bindScrollViewGroup(ScrollLayout scrollViewGroup)
        {
            // Child count is read once at bind time, so pages added later are not counted.
            this.count = scrollViewGroup.getChildCount();
            scrollViewGroup.setOnScreenChangeListenerDataLoad(new ScrollLayout.OnScreenChangeListenerDataLoad()
            {
                @Override
                public void onScreenChange(int currentIndex)
                {
                    generatePageControl(currentIndex);
                }
            });
        }

        private void generatePageControl(int currentIndex)
        {
        }
    }

    @Override
    protected int runTask(int taskCode)
    {
        SportsCircleWebApi webService = new SportsCircleWebApi();

        if (taskCode == 1) {
            // Requests 20 circles per page of the current page number, filtered by sportId.
            SportCircleList sportCircleList = new SportCircleList(this);
            sportCircleList.setSportTypeId((int)sportId);
            sportCircleList.setNumPerPage(20);
            sportCircleList.setPageNum(page.getPageNum());

            responseEntity1 = webService.getIcList(sportCircleList);

        }
        else if (taskCode == 2) {
            SportTypeWebApi sportTypeWebApi = new SportTypeWebApi();

            BaseRequestEntity baseRequestEntity = new BaseRequestEntity(this);

            responseEntity = sportTypeWebApi.getSportsTypeList(baseRequestEntity);
        }

        else if (taskCode == 3) {

            CommonIDRequestEntity request = new CommonIDRequestEntity(AddSportCircleActivity.this);
            // The row is read from the adapter at selectPosition, as set by the join button's
            // listener.
            SportsCircleEntity sports = (SportsCircleEntity) addCircleAdapter.getItem(selectPosition);
            request.setId(sports.getId());
            responseEntity = webService.join(request);

        }

        else
            return super.runTask(taskCode);

        return taskCode;
    }

    @Override
    protected void notifyTaskCompleted(int taskCode)
    {
        super.notifyTaskCompleted(taskCode);

        if (taskCode == 1)
        {
            // The refresh indicator is stopped whatever the outcome of the request.
            listView1.onRefreshComplete();
            if (responseEntity1.getSuccess())
            {
                // If this is null, a later pull-up stops at the page null check and only shows the
                // completion toast.
                page = responseEntity1.getPageData(SportsCircleEntity.class);

                // Later pages with results are appended, e.g. pageNum 2 goes to addMoreData; page
                // 1 or an empty total falls to the else branch, which replaces the whole list.
                if (page != null && page.getTotalCount() > 0 && page.getPageNum() != 1 && page.getResult() != null)
                {
                    if (page.getPageNum() == 1) {

                        addCircleAdapter.updateALLData(page.getResult());
                    }
                    else {
                        addCircleAdapter.addMoreData(page.getResult());
                    }
                }
                else
                {
                    if (page != null && page.getResult() != null) {
                        addCircleAdapter.updateALLData(page.getResult());
                    }
                }
            }

            else if (responseEntity1.getReturnCode() == 2)
            {
                showDialogsForCompel(responseEntity1.getData());
            }

            else if (responseEntity1.getReturnCode() == 998)
            {
                reLogin();
            }
        }

        else if (taskCode == 2)
        {
            if (responseEntity.getSuccess())
            {
                // serValue skips a null list, so no grid pages are built when the data cannot be
                // parsed.
                List<SportsTypeEntity> listType = responseEntity.getArrayData(SportsTypeEntity.class);

                serValue(listType);
            }

            else if (responseEntity.getReturnCode() == 2)
            {
                showDialogsForCompel(responseEntity.getData());
            }

            else if (responseEntity.getReturnCode() == 998)
            {
                reLogin();
            }
        }

        else if (taskCode == 3)
        {
            if (responseEntity.getSuccess())
            {
                // The joined circle is removed from the list, and RESULT_OK is set for the
                // activity that started this one.
                addCircleAdapter.getList().remove(selectPosition);
                addCircleAdapter.notifyDataSetChanged();
                setResult(RESULT_OK);
            }
            else if (responseEntity.getReturnCode() == 2)
            {
                showDialogsForCompel(responseEntity.getData());
            }

            else if (responseEntity.getReturnCode() == 998)
            {
                reLogin();
            }

        }
    }


    /**
     * Tapping a sport type restarts paging with a new Page so the filtered list begins at its
     * first page.
     */
    private AdapterView.OnItemClickListener mainGridItemClickListener = new AdapterView.OnItemClickListener()
    {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id)
        {
            SportsTypeEntity entity = (SportsTypeEntity) adapterView.getAdapter().getItem(position);
            sportId = entity.getId();
            page = new Page();
            startTask(1, R.string.loading);
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.type_all:
                // Request code 10 is matched in onActivityResult; the sport_type extra is passed
                // as false.
                Intent intent = new Intent(this,LikeTypeActivity.class);
                Bundle bundle = new Bundle();
                bundle.putBoolean("sport_type", false);

                intent.putExtras(bundle);
                startActivityForResult(intent, 10);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 10 && resultCode == RESULT_OK) {
            // A missing extra gives sportId 0.
            sportId = data.getLongExtra("sportid", 0);
            page = new Page();
            startTask(1, R.string.loading);
        }
    }

    public class AddCircleAdapter extends AbsBaseAdapter<Object>
    {

        /**
         * Rows use the list_item_sportcircle layout and read from the shared list.
         */
        protected AddCircleAdapter(Context ctx, final List<Object> itemBaseList, AbsListView listView)
        {
            super(ctx, itemBaseList, R.layout.list_item_sportcircle, listView);
        }

        @Override
        protected View newView(View convertView, Object item, int position)
        {
            ViewHolder viewHodler = (ViewHolder)convertView.getTag();

            if (viewHodler == null) {
                viewHodler = new ViewHolder();

                viewHodler.circleTitle = (TextView) convertView.findViewById(R.id.circle_title);

                viewHodler.circleContent = (TextView) convertView.findViewById(R.id.circle_content);

                viewHodler.circleAdd = (TextView) convertView.findViewById(R.id.circle_add);
                // The join button is made visible once, when the holder is created.
                viewHodler.circleAdd.setVisibility(View.VISIBLE);
                viewHodler.circleHead = (ImageView) convertView.findViewById(R.id.circle_head);

                convertView.setTag(viewHodler);
            }

            SportsCircleEntity circle = (SportsCircleEntity) item;


            viewHodler.circleTitle.setText(circle.getTitle());
            if (circle.getNewestTopics() != null)
            {
                // Content reads as the newest topic creator's nickname, then " : ", then the topic
                // text.
                viewHodler.circleContent.setText(circle.getNewestTopics().getCreator().getNickname()+" : "+circle.getNewestTopics().getContent());

            }
            else {
                viewHodler.circleContent.setText("");
            }

            // The position goes in the tag so the listener reads the position of whichever item
            // the view is currently bound to.
            viewHodler.circleAdd.setTag(position);

            viewHodler.circleAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tag holds an Integer, so its string form parses back to the position.
                    selectPosition = Integer.valueOf(v.getTag().toString());
                    AddSportCircleActivity.this.startTask(3, R.string.loading);
                }
            });

            // The first image's URL is prefixed with the app server path; without a usable image,
            // creator sex 1 gets the boy default and any other value the girl default.
            if (circle.getImages() != null && !circle.getImages().isEmpty() && !TextUtils.isEmpty(circle.getImages().get(0).getOrgUrl())) {
                mImageFetcher.display(FileManager.getAppServerPath() + circle.getImages().get(0).getOrgUrl(), viewHodler.circleHead, R.drawable.icon_default_head_girl);
            }
            else {
                if (circle.getCreator().getSex() == 1) {
                    viewHodler.circleHead.setImageResource(R.drawable.icon_default_head_boy);
                }
                else {
                    viewHodler.circleHead.setImageResource(R.drawable.icon_default_head_girl);
                }
            }

            return convertView;
        }

        /**
         * Holds the child views of one row so newView can reuse them.
         */
        public class ViewHolder
        {

            private TextView circleTitle;

            private ImageView circleHead;

            private TextView circleContent;

            private TextView circleAdd;

        }
    }


}
