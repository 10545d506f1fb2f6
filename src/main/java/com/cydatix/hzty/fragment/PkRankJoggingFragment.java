/*
 * Shows the jogging PK-circle ranking as a paged pull-to-refresh list. onAttach starts task 1
 * before the view exists. runTask(1) requests the ranking for the jogging type and keeps the
 * response in responseEntity, which notifyTaskCompleted reads. Page 1 replaces the rows; later
 * pages are appended. Refresh mode 1 resets the paging, and mode 2 asks for the next page only
 * while more remain. Tapping a row opens PkRankActivity for that row's circle.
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

public class PkRankJoggingFragment extends BaseFragments {
    private PKRankListAdapter adapter;
    private TextView no_pk_rank;
    /**
     * Replaced by the server's page after every successful load. Its pageNum and totalPage decide
     * whether mode 2 may load more.
     */
    private Page<PkringRanking3Entity> page = new Page<PkringRanking3Entity>();
    private List<PkringRanking3Entity> ranking3Entities;
    private ResponseEntity responseEntity;
    private PullToRefreshListView listView;
    private List<PkringRanking3Entity> listData;
    private List<PersonEntity> list = new ArrayList<PersonEntity>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        page = new Page<PkringRanking3Entity>();
        ranking3Entities = new ArrayList<PkringRanking3Entity>();
        listData = new ArrayList<PkringRanking3Entity>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(
                R.layout.pulltorefreshlistview_pk, null);
        listView = (PullToRefreshListView)view.findViewById(R.id.listView1);
        list.size();
        // The adapter starts with the empty listData and the jogging type.
        adapter = new PKRankListAdapter(getActivity(), listData, MotionAssistActivity.SPOTY_TYPE_JOGGING);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // Mode 1 starts again from a fresh Page. Mode 2 loads more only while pageNum <
                // totalPage; otherwise it ends the refresh and shows "没有更多内容啦".
                switch (listView.getCurrentMode2()) {
                    case 1:
                        page = new Page<PkringRanking3Entity>();
                        startTask(1);
                        break;
                    case 2:
                        if (page.getPageNum() < page.getTotalPage()) {
                            page.getNextPage();
                            startTask(1);
                        } else {
                            listView.onRefreshComplete();
                            ToastUtil.showToast(getActivity(), "没有更多内容啦");
                        }
                        break;

                    default:
                        break;
                }
            }

        });
        listView.getRefreshableView().setAdapter(adapter);
        listView.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), PkRankActivity.class);
                // Rows are offset by one: row position 1 reads listData index 0.
                intent.putExtra("pkCircleid", listData.get(position-1).getPkringId());
                intent.putExtra("pkCircletype", MotionAssistActivity.SPOTY_TYPE_JOGGING);//运动的类型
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
        // The first load is queued here, before the super call and before onCreateView creates
        // listView.
        startTask(1, R.string.loading);
        super.onAttach(activity);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    protected ResponseEntity runTask(int taskId, ResponseEntity resp) {
        PKCircleWebApi pkCircleWebApi = new PKCircleWebApi();
        if (taskId == 1) {
            CommonIDPageRequestEntity commonIDPageRequestEntity = new CommonIDPageRequestEntity(getActivity());
            commonIDPageRequestEntity.setId(MotionAssistActivity.SPOTY_TYPE_JOGGING);
            // The page number sent is whatever page.getNextPage() returns for the current page
            // object.
            commonIDPageRequestEntity.setPageNum(page.getNextPage());
            responseEntity = pkCircleWebApi.ranking(commonIDPageRequestEntity);
        }
        // The response is kept in the responseEntity field, and the base class's result is
        // returned unchanged.
        return super.runTask(taskId, resp);
    }

    @Override
    protected void notifyTaskCompleted(int taskId, Bundle b) {
        if (taskId == 1) {
            // The refresh indicator ends whether or not the load succeeded.
            listView.onRefreshComplete();
            if (responseEntity.getSuccess()) {
                page = responseEntity.getPageData(PkringRanking3Entity.class);
                if (page != null) {
                    ranking3Entities = page.getResult();
                    // Page 1 makes the returned result list the new listData and resets the
                    // adapter with it. Later pages are appended to both listData and the adapter.
                    if (page.getPageNum() == 1) {
                        listData = ranking3Entities;
                        adapter.updateALLData(listData);
                    } else {
                        listData.addAll(ranking3Entities);
                        adapter.addMoreData(ranking3Entities);
                    }
                } else {
                    // A null page becomes a fresh Page, so the next mode-1 or mode-2 refresh
                    // starts from there.
                    page = new Page<PkringRanking3Entity>();
                }
            } else if (responseEntity.getReturnCode() == 2) {
                ((BaseActivity)getActivity()).showDialogsForCompel(responseEntity.getData());
            }
        }
        // The base class's completion handling runs only after this list update.
        super.notifyTaskCompleted(taskId, b);
    }
}
