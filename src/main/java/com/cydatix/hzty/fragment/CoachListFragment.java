/*
 * Shows a pull-to-refresh grid of coaches in one of two modes chosen by the tag argument: a paged
 * search, optionally filtered by sport type, runs as task 1, and the user's own coaches run as
 * task 2. runTask fetches on a worker thread and stores the reply in the shared responseEntity
 * field. notifyTaskCompleted later reads that field on the UI thread to replace or extend the
 * adapter and update the page cursor. Tapping a coach opens the coach home page.
 */
package com.cydatix.hzty.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.cydatix.hzty.R;
import com.cydatix.hzty.activity.BaseActivity;
import com.cydatix.hzty.activity.CoachHomePageActivity;
import com.cydatix.hzty.adapter.CoachListAdapter;
import com.cydatix.hzty.adapter.CoachListOfMineAdapter;
import com.cydatix.hzty.entity.request.CommonPageRequestEntity;
import com.cydatix.hzty.entity.request.searchCoachByTypeList;
import com.cydatix.hzty.entity.response.Page;
import com.cydatix.hzty.entity.response.PersonEntity;
import com.cydatix.hzty.entity.response.ResponseEntity;
import com.cydatix.hzty.util.ToastUtil;
import com.cydatix.hzty.webapi.CoachWebApi;

/**
 *搜索教练
 *我的教练
 *热门教练
 *同城热练
 */
public class CoachListFragment extends BaseFragments {

    /**
     * onCreateView checks only TAG_SEARCH_COACH and TAG_MY_COACH; any other tag, TAG_HOT and
     * TAG_SAVE_CITY included, leaves the grid with no adapter, listener or load.
     */
    public static String TAG_HOT = "tag_hot"; //热门教练
    public static String TAG_SAVE_CITY = "tag_save_city"; //同城热练
    public static String TAG_SEARCH_COACH = "tag_search_coach"; //搜索教练
    public static String TAG_MY_COACH = "tag_my_coach"; //我的教练

    /**搜索教练以及我的教练适配器**/
    private CoachListAdapter coachListAdapter;
    private CoachListOfMineAdapter coachListOfMineAdapter;

    /** 搜索教练 **/
    private Page<PersonEntity> page;
    /** 我的教练 **/
    private Page<PersonEntity> page_myCoach;
    private PullToRefreshGridView pullTogridView;
    /**
     * Written by runTask on the worker thread and read by notifyTaskCompleted on the UI thread
     * after the Handler message arrives. Both tasks share it, and the ResponseEntity made by
     * startTask is not used here.
     */
    ResponseEntity responseEntity;
    private String tag;
    /** 搜索教练按此运动类型筛选，0 为不筛选 **/
    private int sportTypeId;

    /**
     * Build this fragment through this factory: onCreate reads the tag from the arguments, and
     * getArguments() is null for a fragment built without them.
     */
    public static CoachListFragment newInstance(String tag) {
        CoachListFragment f = new CoachListFragment();
        Bundle args = new Bundle();
        args.putString("tag", tag);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tag = getArguments().getString("tag");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.pulltorefreshgridview, container,false);
        pullTogridView = (PullToRefreshGridView) view.findViewById(R.id.relay_gv_begin);

        if (tag.equals(TAG_SEARCH_COACH)) { //搜索教练
            page = new Page<PersonEntity>();
            // The load starts before the adapter is set, but its completion arrives as a Handler
            // message handled only after onCreateView returns, so the adapter exists when
            // notifyTaskCompleted uses it.
            startTask(1, R.string.loading);
            coachListAdapter = new CoachListAdapter(getActivity(), null);
            pullTogridView.getRefreshableView().setAdapter(coachListAdapter);

            page=new Page<PersonEntity>();
            pullTogridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {

                @Override
                public void onRefresh() {
                    // Mode value 1 is taken as pull-down; a new Page replaces the cursor, so
                    // runTask asks with that Page's default numbers.
                    if (pullTogridView.getCurrentMode2() == 1) {
                        //下拉刷新
                        page = new Page<PersonEntity>();
                        startTask(1, R.string.loading);
                    } else {
                        //上拉拉取
                        if (page.getPageNum() < page.getTotalPage()) {
                            // Example: at pageNum 2 of totalPage 3 this asks for getNextPage(); at
                            // pageNum 3 of 3 the refresh ends and the label says there is no more
                            // data.
                            page.setPageNum(page.getNextPage());
                            startTask(1, R.string.loading);
                        } else {
                            pullTogridView.onRefreshComplete();
                            pullTogridView.setPullLabel("没有更多数据咯...");
                        }
                    }

                }
            });
            //跳转到教练主页
            pullTogridView.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> arg0, View arg1,
                        int arg2, long arg3) {
                    PersonEntity c = coachListAdapter.getItem(arg2);
                    Intent intent = new Intent(getActivity(),CoachHomePageActivity.class);
                    intent.putExtra("coachInfo", c);
                    // Search taps send the extra coachInfo with request code 2, while my-coach
                    // taps send myCoachInfo with code 1.
                    startActivityForResult(intent,2);
                }
            });
        }else if (tag.equals(TAG_MY_COACH)){ //我的教练
            page_myCoach = new Page<PersonEntity>();
            startTask(2,R.string.loading);
            coachListOfMineAdapter = new CoachListOfMineAdapter(getActivity(),null);
            pullTogridView.getRefreshableView().setAdapter(coachListOfMineAdapter);

            page_myCoach=new Page<PersonEntity>();
            pullTogridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    if (pullTogridView.getCurrentMode2() == 1) {
                        //下拉刷新
                        page_myCoach = new Page<PersonEntity>();
                        startTask(2, R.string.loading);
                    } else {
                        //上拉拉取
                        if (page_myCoach.getPageNum() < page_myCoach.getTotalPage()) {
                            page_myCoach.setPageNum(page_myCoach.getNextPage());
                            startTask(2, R.string.loading);
                        } else {
                            pullTogridView.onRefreshComplete();
                            pullTogridView.setPullLabel("没有更多数据咯...");
                        }
                    }
                }
            });
            //跳转到教练主页
            pullTogridView.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> arg0, View arg1,
                        int arg2, long arg3) {
                    PersonEntity c = coachListOfMineAdapter.getItem(arg2);
                    Intent intent = new Intent(getActivity(),CoachHomePageActivity.class);
                    intent.putExtra("myCoachInfo", c);
                    startActivityForResult(intent,1);
                }
            });

        }

        return view;
    }

    /**
     * Only replaces the tag; the views, adapter and listeners already built in onCreateView stay
     * as they were.
     */
    public void setRefreshableView(String tag){
        this.tag=tag;
    }

    /** 搜索教练：只列出教这项运动的教练，从第一页起 **/
    public void searchBySportType(int sportTypeId) {
        // Read by runTask on the worker thread. The page is reset before startTask so the new
        // filter starts from a fresh cursor, and 0 returns to the unfiltered list.
        this.sportTypeId = sportTypeId;
        page = new Page<PersonEntity>();
        startTask(1, R.string.loading);
    }

    @Override
    protected int runTask(int taskId) {
        // Copies page size and number from the current cursor, so the cursor must be updated
        // before each startTask.
        CoachWebApi coachWebApi = new CoachWebApi();
        CommonPageRequestEntity commonPageRequestEntity = new CommonPageRequestEntity(getActivity());
        if (taskId == 1) {
            commonPageRequestEntity.setNumPerPage(page.getNumPerPage());
            commonPageRequestEntity.setPageNum(page.getPageNum());
            // A sportTypeId of 0 uses pageList; any other value sends a searchCoachByTypeList
            // request with the same paging through search.
            if (sportTypeId == 0) {
                responseEntity = coachWebApi.pageList(commonPageRequestEntity);
            } else {
                searchCoachByTypeList searchRequest = new searchCoachByTypeList(getActivity());
                searchRequest.setSportTypeId(sportTypeId);
                searchRequest.setNumPerPage(page.getNumPerPage());
                searchRequest.setPageNum(page.getPageNum());
                responseEntity = coachWebApi.search(searchRequest);
            }
        } else if (taskId == 2) {
            commonPageRequestEntity.setNumPerPage(page_myCoach.getNumPerPage());
            commonPageRequestEntity.setPageNum(page_myCoach.getPageNum());
            responseEntity = coachWebApi.myCoach(commonPageRequestEntity);
        }
        // Returns the task id unchanged, which the base class uses as msg.what and passes back to
        // notifyTaskCompleted.
        return super.runTask(taskId);
    }

    @Override
    protected void notifyTaskCompleted(int taskId) {
        super.notifyTaskCompleted(taskId);
        // Runs on the UI thread after runTask has stored responseEntity; each branch stops the
        // refresh spinner whether or not the call succeeded.
        if (taskId == 1) {
            pullTogridView.onRefreshComplete();
            if (responseEntity.getSuccess()) {
                Page<PersonEntity> page = responseEntity.getPageData(PersonEntity.class);
                if(responseEntity.getData()!=null){
                    // The server's page becomes the cursor, so the next pull-up compares its
                    // pageNum and totalPage.
                    this.page = page;
                    // Page 1 replaces the grid's data, as after pull-down or a new sport filter,
                    // and any later page is appended.
                    if (page.getPageNum() == 1) {
                        coachListAdapter.updateALLData(page.getResult());
                    } else {
                        coachListAdapter.addMoreData(page.getResult());
                    }
                }
            } else {
                // Return code 2 shows a dialog built from the data string, and 998 asks the host
                // to log in again; the host activity has to be a BaseActivity for these casts.
                if (responseEntity.getReturnCode() == 2) {
                    ((BaseActivity) getActivity()).showDialogsForCompel(responseEntity.getData());
                } else if (responseEntity.getReturnCode() == 998) {
                    ((BaseActivity) getActivity()).reLogin();
                }
            }
        } else if (taskId == 2) {//我的教练
            pullTogridView.onRefreshComplete();
            if (responseEntity.getSuccess()) {
                Page<PersonEntity> page = responseEntity.getPageData(PersonEntity.class);
                page_myCoach = page;
                if(page.getPageNum() == 1){
                    coachListOfMineAdapter.updateALLData(page.getResult());
                }else {

                    coachListOfMineAdapter.addMoreData(page.getResult());
                }
            } else {
                // Only return code 2 is handled for my coaches; other failures show nothing here.
                if(responseEntity.getReturnCode()==2){
                    ((BaseActivity)getActivity()).showDialogsForCompel(responseEntity.getData());
                }
            }
        }else {
            // Reached only for task ids other than 1 and 2, which this fragment never starts
            // itself.
            ToastUtil.showToast(getActivity(),"获取数据失败,请重试!");
        }
    }
}
