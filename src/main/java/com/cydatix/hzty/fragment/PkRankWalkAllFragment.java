/*
 * Lists every PK circle of sport type MotionAssistActivity.SPOTY_TYPE_WALK, requested with flag
 * "ALL", in a pull-to-refresh list that pages forward on demand. A user can join a circle from its
 * row or tap the row to open PkRankActivity. Task id 1 fetches a page of circles, and task id 2
 * adds the current user to the circle at currentPosition. runTask builds and sends each request
 * into responseEntity, and notifyTaskCompleted then applies that reply to page, listData and the
 * adapter.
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
import com.cydatix.hzty.adapter.PKRankListNewAdapter;
import com.cydatix.hzty.entity.request.AddMemberToPkringRequestEntity;
import com.cydatix.hzty.entity.request.PkCircleFlagRequestEnttity;
import com.cydatix.hzty.entity.response.MyPkringEntity;
import com.cydatix.hzty.entity.response.Page;
import com.cydatix.hzty.entity.response.PersonEntity;
import com.cydatix.hzty.entity.response.ResponseEntity;
import com.cydatix.hzty.util.ToastUtil;
import com.cydatix.hzty.webapi.PKCircleWebApi;

import java.util.ArrayList;
import java.util.List;

public class PkRankWalkAllFragment extends BaseFragments {

    private PullToRefreshListView listView;
    private List<PersonEntity> list = new ArrayList<PersonEntity>();
    private PKRankListNewAdapter adapter;

    /**
     * Carries the reply from runTask to notifyTaskCompleted; it always holds whichever task's
     * reply was stored last.
     */
    private ResponseEntity responseEntity;

    private List<MyPkringEntity> ranking3Entities;
    /**
     * Circles in adapter order. Row clicks and joins index into it, and a first page replaces it
     * outright.
     */
    private List<MyPkringEntity> listData;

    /**
     * Paging state whose pageNum and totalPage decide whether a pull for more sends a request.
     * Every returned page replaces it.
     */
    private Page<MyPkringEntity> page = new Page<MyPkringEntity>();

    private PersonEntity personEntity;

    private TextView no_pk_rank;
    /**
     * Index of the circle the user chose to join. It is read when task 2 builds its request and
     * when it swaps in the result.
     */
    private int currentPosition = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        page = new Page<MyPkringEntity>();
        ranking3Entities = new ArrayList<MyPkringEntity>();
        listData = new ArrayList<MyPkringEntity>();
        personEntity = getMyApplication().getUserView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.pulltorefreshlistview_pk, null);
        listView = (PullToRefreshListView) view.findViewById(R.id.listView1);

        int size = list.size();
        adapter = new PKRankListNewAdapter(getActivity(), listData, MotionAssistActivity.SPOTY_TYPE_WALK);
        adapter.setInPKClickListener(new PKRankListNewAdapter.InPKClickListener() {
            @Override
            public void inPK(int i) {
                // The adapter's index already matches listData, unlike row-click positions, so no
                // offset is applied.
                currentPosition = i;
                startTask(2, R.string.loading);
            }
        });
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Mode 1 restarts from a fresh Page. Mode 2 requests more only while pageNum is
                // under totalPage: page 4 of 5 loads, while page 5 of 5 stops the refresh and
                // shows a toast.
                switch (listView.getCurrentMode2()) {
                    case 1:
                        page = new Page<MyPkringEntity>();
                        startTask(1);
                        break;
                    case 2:
                        if (page.getPageNum() < page.getTotalPage()) {
                            page.getNextPage();
                            startTask(1);
                        } else {
                            listView.onRefreshComplete();
                            ToastUtil.showToast(getActivity(),
                                    "没有更多内容啦");
                        }
                        break;
                }
            }
        });
        listView.getRefreshableView().setAdapter(adapter);
        listView.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //PK圈详情：PkRankActivity
                Intent intent = new Intent(getActivity(), PkRankActivity.class);

                // The refreshable ListView's positions run one ahead of listData, so position 2
                // opens index 1. The circle's id, sport type, name and status go to PkRankActivity
                // as extras.
                intent.putExtra("pkCircleid", listData.get(position - 1).getId());
                intent.putExtra("pkCircletype", MotionAssistActivity.SPOTY_TYPE_WALK);
                intent.putExtra("pkCirclename", listData.get(position - 1).getName());

                intent.putExtra("inPKStatus", listData.get(position - 1).getStatus());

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
        // Requests the first page as soon as the fragment attaches; the rows appear once
        // notifyTaskCompleted applies the reply.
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
            PkCircleFlagRequestEnttity pkCircleFlagRequestEnttity = new PkCircleFlagRequestEnttity(getActivity());
            pkCircleFlagRequestEnttity.setId(MotionAssistActivity.SPOTY_TYPE_WALK);
            // The page number comes from page.getNextPage() on the current Page, so a fresh Page
            // from a pull-down restarts the list.
            pkCircleFlagRequestEnttity.setPageNum(page.getNextPage());
            pkCircleFlagRequestEnttity.setFlag("ALL");
            responseEntity = pkCircleWebApi.getPKCircleBy(pkCircleFlagRequestEnttity);
        } else if (taskId == 2) {

            AddMemberToPkringRequestEntity memberToPkringRequestEntity = new AddMemberToPkringRequestEntity(getActivity());
            memberToPkringRequestEntity.setId(listData.get(currentPosition).getId());

            String[] members = {personEntity.getId() + ""};
            memberToPkringRequestEntity.setMembers(members);
            responseEntity = pkCircleWebApi.addMember(memberToPkringRequestEntity);
        }

        // Only the request is sent here; the reply waits in responseEntity, and the base class's
        // return value is passed back.
        return super.runTask(taskId, resp);
    }

    @Override
    protected void notifyTaskCompleted(int taskId, Bundle b) {
        if (taskId == 1) {
            listView.onRefreshComplete();
            if (responseEntity.getSuccess()) {
                page = responseEntity.getPageData(MyPkringEntity.class);
                if (page != null) {
                    ranking3Entities = page.getResult();
                    // A reply for page 1 replaces the list, so refreshing drops old rows. Any
                    // later page, such as page 2, is appended to listData and handed to the
                    // adapter as more data.
                    if (page.getPageNum() == 1) {
                        listData = ranking3Entities;
                        adapter.updateALLData(listData);
                    } else {
                        listData.addAll(ranking3Entities);
                        adapter.addMoreData(ranking3Entities);
                    }
                } else {
                    page = new Page<MyPkringEntity>();
                }
            } else {
                // Return code 2 carries data for a dialog from the host, which must be a
                // BaseActivity for the cast to work.
                if (responseEntity.getReturnCode() == 2) {
                    ((BaseActivity) getActivity()).showDialogsForCompel(responseEntity.getData());

                }
            }
        } else if (taskId == 2) {
            if (responseEntity != null && responseEntity.getSuccess()) {

                MyPkringEntity myPkringEntity = responseEntity.getData(MyPkringEntity.class);
                if (myPkringEntity != null) {
                    // Remove-then-insert at one index puts the server's updated circle in the
                    // chosen row without shifting the rows around it.
                    listData.remove(currentPosition);
                    listData.add(currentPosition, myPkringEntity);
                    adapter.updateALLData(listData);
                }
                ToastUtil.showToast(getActivity(),
                        "加入成功");
            } else {
                // On failure the server message is shown; a null reply shows nothing, and the
                // success toast above appears even without a returned circle.
                if (responseEntity != null) {
                    ToastUtil.showToast(getActivity(),
                            responseEntity.getMsg());
                }
            }
        }
        super.notifyTaskCompleted(taskId, b);

    }
}
