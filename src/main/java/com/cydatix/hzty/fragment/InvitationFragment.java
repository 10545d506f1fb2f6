/*
 * Shows a paged grid of invitation entries for one sport id given through newInstance, with
 * pull-to-refresh. runTask stores the server reply in the responseEntity field and
 * notifyTaskCompleted reads it back, so the completion for task 1 relies on runTask having run
 * first for that task. Paging state lives in page, which is replaced by the page the server
 * returns; page 1 replaces the grid contents and later pages are appended.
 */
package com.cydatix.hzty.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.cydatix.hzty.R;
import com.cydatix.hzty.activity.BaseActivity;
import com.cydatix.hzty.adapter.TogetherAdapter;
import com.cydatix.hzty.bitmapfun.ImageFetcher;
import com.cydatix.hzty.entity.request.CommonIDPageRequestEntity;
import com.cydatix.hzty.entity.response.InvitationEntity;
import com.cydatix.hzty.entity.response.Page;
import com.cydatix.hzty.entity.response.ResponseEntity;
import com.cydatix.hzty.webapi.ActivityTogetherWebAPi;

import java.util.ArrayList;
import java.util.List;

public class InvitationFragment extends BaseFragments {

    private ResponseEntity responseEntity;
    private TogetherAdapter together_adapter;
    private ImageFetcher mImageFetcher;
    List<InvitationEntity> list = new ArrayList<InvitationEntity>();
    private Page page;
    private PullToRefreshGridView gridView1;
    private long id;

    /**
     * The sport id is stored in the fragment arguments under "sportid" and read back in onCreate,
     * which requires these arguments to be present.
     */
    public static InvitationFragment newInstance(long sportsid) {
        InvitationFragment listFragment = new InvitationFragment();
        Bundle args = new Bundle();
        args.putLong("sportid", sportsid);
        listFragment.setArguments(args);
        return listFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        page = new Page();
        mImageFetcher = new ImageFetcher(getActivity(), null);
        id = getArguments().getLong("sportid");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_invitation, null);
        gridView1 = (PullToRefreshGridView) view.findViewById(R.id.together_gv_new);

        together_adapter = new TogetherAdapter(getActivity(), list, gridView1.getRefreshableView());
        gridView1.getRefreshableView().setAdapter(together_adapter);
        gridView1.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
            }
        });
        return view;
    }

    /**
     * 初始化数据
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);
        // When getCurrentMode2 returns 1, paging restarts with a fresh Page. Otherwise the next
        // page loads only while pageNum is below totalPage: at page 2 of 3 page 3 is requested,
        // and at page 3 of 3 the refresh just stops and the pull label changes.
        gridView1.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (gridView1.getCurrentMode2() == 1) {
                    page = new Page<InvitationEntity>();
                    startTask(1, R.string.loading);
                } else if (page.getPageNum() < page.getTotalPage()) {
                    page.setPageNum(page.getNextPage());
                    startTask(1, R.string.loading);
                } else {
                    gridView1.onRefreshComplete();
                    gridView1.setPullLabel("没有更多数据咯...");
                }
            }
        });
        // The first load starts once the activity is created, after the refresh listener is
        // attached.
        startTask(1);
    }

    @Override
    protected int runTask(int taskId) {
        ActivityTogetherWebAPi activityTogetherWebAPi = new ActivityTogetherWebAPi();
        CommonIDPageRequestEntity idRequest = new CommonIDPageRequestEntity(getActivity());
        if (taskId == 1) {
            idRequest.setId(id);
            // Each request asks for 20 entries of the current page, for the sport id taken from
            // the arguments.
            idRequest.setNumPerPage(20);
            idRequest.setPageNum(page.getPageNum());
            responseEntity = activityTogetherWebAPi.getActivityListById(idRequest);
        }
        return super.runTask(taskId);
    }

    @Override
    protected void notifyTaskCompleted(int taskId) {
        super.notifyTaskCompleted(taskId);
        if (taskId == 1) {
            if (responseEntity.getSuccess()) {
                page = responseEntity.getPageData(InvitationEntity.class);
                if (page.getPageNum() == 1) {
                    together_adapter.updateALLData(page.getResult());
                } else {
                    together_adapter.addMoreData(page.getResult());
                }
                // The refresh indicator is stopped on both branches; on success this happens after
                // the adapter update.
                gridView1.onRefreshComplete();
            } else {
                gridView1.onRefreshComplete();
                // Return code 2 passes the response data to showDialogsForCompel, and 998 calls
                // reLogin, both on the hosting BaseActivity; other failures change nothing
                // visible.
                if (responseEntity.getReturnCode() == 2) {
                    ((BaseActivity) getActivity()).showDialogsForCompel(responseEntity.getData());
                } else if (responseEntity.getReturnCode() == 998) {
                    ((BaseActivity) getActivity()).reLogin();
                }
            }
        }
    }
}
