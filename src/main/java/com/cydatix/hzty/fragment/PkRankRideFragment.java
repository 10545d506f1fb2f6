/*
 * Shows the PK circle ranking for the ride sport type in a pull-to-refresh list, and opens a
 * circle's ranking screen when a row is tapped. Every load runs as task 1. runTask, called through
 * the base fragment's task mechanism, builds a paged request for the ride type and stores the
 * reply in responseEntity. notifyTaskCompleted then reads that reply and either replaces the rows
 * (page 1) or appends them. The page field is shared by the refresh listener, the request builder
 * and the completion handler: a pull-down replaces it with a fresh Page, and each successful reply
 * replaces it with the server's page.
 */
package com.cydatix.hzty.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.cydatix.hzty.R;
import com.cydatix.hzty.activity.BaseActivity;
import com.cydatix.hzty.activity.MotionAssistActivity;
import com.cydatix.hzty.activity.PkRankActivity;
import com.cydatix.hzty.adapter.PKRankListAdapter;
import com.cydatix.hzty.entity.request.CommonIDPageRequestEntity;
import com.cydatix.hzty.entity.response.Page;
import com.cydatix.hzty.entity.response.PersonEntity;
import com.cydatix.hzty.entity.response.PkringRanking3Entity;
import com.cydatix.hzty.entity.response.ResponseEntity;
import com.cydatix.hzty.util.ToastUtil;
import com.cydatix.hzty.webapi.PKCircleWebApi;

import java.util.ArrayList;
import java.util.List;

public class PkRankRideFragment extends BaseFragments {


    private List<PersonEntity> list = new ArrayList<PersonEntity>();
    private PullToRefreshListView listView;
    /**
     * Paging state. The requested page number is taken from it, and after a success it holds the
     * server's current page and total pages, which pull-up compares.
     */
    private Page<PkringRanking3Entity> page = new Page<PkringRanking3Entity>();
    private PKRankListAdapter adapter;
    private List<PkringRanking3Entity> ranking3Entities;
    private List<PkringRanking3Entity> listData;   // 排行列表数据
    /**
     * Written by runTask and read by notifyTaskCompleted, so each completion sees the reply of the
     * task that just ran.
     */
    private ResponseEntity responseEntity;
    private TextView no_pk_rank;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Resetting here makes a newly created fragment start with empty rows and fresh paging.
        page = new Page<>();
        ranking3Entities = new ArrayList<>();
        listData = new ArrayList<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.pulltorefreshlistview_pk, null);
        listView = (PullToRefreshListView) view.findViewById(R.id.listView1);
        list.size();
        // The adapter starts with listData; a page-1 reply later hands its new list to the adapter
        // through updateALLData.
        adapter = new PKRankListAdapter(getActivity(),listData, MotionAssistActivity.SPOTY_TYPE_RIDE);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
            @Override
            public void onRefresh() {
                switch (listView.getCurrentMode2()) {
                    // pull up: load the next page
                    case 2:
                        // Another page is requested only while the last reply's page number is
                        // below its total page count, for example page 2 of 3 loads more but page
                        // 3 of 3 does not.
                        if (page.getPageNum() < page.getTotalPage()) {
                            page.getNextPage();
                            startTask(1);
                        } else {
                            // No task runs in this branch, so the indicator must be stopped here
                            // or it would keep spinning.
                            listView.onRefreshComplete();
                            ToastUtil.showToast(getActivity(), "没有更多内容啦");
                        }
                        break;
                    // pull down: reload from the first page
                    case 1:
                        // Dropping the old paging state restarts the request from a new Page; a
                        // reply whose page number is 1 then replaces every row.
                        page = new Page<>();
                        startTask(1);
                        break;
                }
            }
        });
        listView.getRefreshableView().setAdapter(adapter);
        listView.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

                Intent intent = new Intent(getActivity(), PkRankActivity.class);
                // The pull-to-refresh list puts its header row at position 0, so the first ranking
                // row arrives as position 1 and maps to index 0.
                intent.putExtra("pkCircleid", listData.get(position-1).getPkringId());
                intent.putExtra("pkCircletype", MotionAssistActivity.SPOTY_TYPE_RIDE);
                intent.putExtra("isSportSquarePk", true);
                startActivity(intent);

            }
        });
        return view;
    }


    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public void onAttach(Activity activity) {
       // The first load, shown with a loading message, is queued as soon as the fragment attaches.
       this.startTask(1, R.string.loading);
        super.onAttach(activity);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    protected ResponseEntity runTask(int taskId, ResponseEntity b) {
        PKCircleWebApi pkCircleWebApi = new PKCircleWebApi();
        if (taskId == 1) {
            CommonIDPageRequestEntity commonIDPageRequestEntity = new CommonIDPageRequestEntity(getActivity());
            commonIDPageRequestEntity.setId(MotionAssistActivity.SPOTY_TYPE_RIDE);
            // The page number sent is whatever getNextPage returns for the current paging state.
            commonIDPageRequestEntity.setPageNum(page.getNextPage());
            responseEntity = pkCircleWebApi.ranking(commonIDPageRequestEntity);
        }
        return super.runTask(taskId, b);
    }

    @Override
    protected void notifyTaskCompleted(int taskId, Bundle b) {
        if (taskId == 1) {
            // Stops the refresh indicator whatever the outcome of the request.
            listView.onRefreshComplete();
            if (responseEntity.getSuccess()) {
                // Replacing the paging state with the server's makes the next pull-up compare this
                // reply's page number and total.
                page = responseEntity.getPageData(PkringRanking3Entity.class);
                if (page != null) {
                    ranking3Entities = page.getResult();
                    if (page.getPageNum() == 1) {
                        // The reply's list becomes listData itself, so later pages are appended to
                        // it and row taps index into it.
                        listData = ranking3Entities;
                        adapter.updateALLData(listData);
                    } else {
                        // Later pages go both into listData, which row taps read, and into the
                        // adapter's rows, keeping the two aligned.
                        listData.addAll(ranking3Entities);
                        adapter.addMoreData(ranking3Entities);
                    }
                } else {
                    // A success without page data still leaves a non-null Page, so later refreshes
                    // can read its page numbers.
                    page = new Page<>();
                }
            } else if (responseEntity.getReturnCode() == 2) {
                ((BaseActivity)getActivity()).showDialogsForCompel(responseEntity.getData());
            }
        }
        // The base fragment finishes its own task handling after the list has been updated.
        super.notifyTaskCompleted(taskId, b);
    }
}
