/*
 * Lists tasks the user can claim, page by page, in a pull-to-refresh list, and lets the user claim
 * one. Task 1 loads the page described by page_task and task 3 claims the entry held in
 * taskEntity. notifyTaskCompleted then replaces page_task with the page the server returned, so
 * later paging works from the server's pageNum and totalPage. A claim replaces the matching row
 * with the updated task from the response, and tapping a row opens TaskDetailActivity with that
 * task.
 */
package com.cydatix.hzty.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.cydatix.hzty.R;
import com.cydatix.hzty.activity.BaseActivity;
import com.cydatix.hzty.activity.TaskDetailActivity;
import com.cydatix.hzty.adapter.GrabTaskAdapter;
import com.cydatix.hzty.entity.request.CommonIDRequestEntity;
import com.cydatix.hzty.entity.request.CommonPageRequestEntity;
import com.cydatix.hzty.entity.response.Page;
import com.cydatix.hzty.entity.response.ResponseEntity;
import com.cydatix.hzty.entity.response.TaskEntity;
import com.cydatix.hzty.util.ToastUtils;
import com.cydatix.hzty.webapi.TaskWebApi;

public class GrabTaskFragment extends BaseFragments implements View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * Starts false so that the performClick in onCreateView selects the task tab; once it is true,
     * later taps on the tab do nothing.
     */
    private boolean isTask = false;
    private GrabTaskAdapter grab_task_adapter_task;
    private TaskWebApi taskWebApi = null;
    private TextView tv_task, tv_grab;
    private LinearLayout layout_task, layout_grab;

    private Page<TaskEntity> page_task;
    private PullToRefreshListView gv_grab_task;
    /**
     * Task picked by the last claim tap. onClick sets it, runTask reads it for task 3, and the
     * completion handler uses it to find the row to replace.
     */
    private TaskEntity taskEntity;

    @Override
    public void onStart() {
        super.onStart();
        // Each start resets paging to a fresh Page and requests task 1 again, so returning to this
        // fragment reloads the list from the start.
        page_task = new Page<>();
        this.startTask(1, R.string.loading);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_grab_task, null);

        taskWebApi = new TaskWebApi();
        layout_task = (LinearLayout) v.findViewById(R.id.grab_task_layout_id);
        layout_grab = (LinearLayout) v.findViewById(R.id.grab_task_layout_rank);
        tv_task = (TextView) v.findViewById(R.id.grab_task_tv);
        tv_grab = (TextView) v.findViewById(R.id.grab_task_rank_tv);
        // 获取界面内容
        gv_grab_task = (PullToRefreshListView) v.findViewById(R.id.grab_task_list);
        // adapter
        grab_task_adapter_task = new GrabTaskAdapter(getActivity(), this, gv_grab_task.getRefreshableView());
        gv_grab_task.getRefreshableView().setAdapter(grab_task_adapter_task);
        gv_grab_task.getRefreshableView().setOnItemClickListener(this);
        page_task = new Page<>();
        gv_grab_task.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // When getCurrentMode2 returns 1, paging restarts with a fresh Page. Otherwise the
                // next page is requested only while pageNum is below totalPage: after the server
                // returns page 2 of 3 the pull asks for page 3, and after page 3 of 3 it stops the
                // refresh and changes the pull label.
                if (gv_grab_task.getCurrentMode2() == 1) {
                    page_task = new Page<TaskEntity>();
                    startTask(1, R.string.loading);
                } else if (page_task.getPageNum() < page_task.getTotalPage()) {
                    page_task.setPageNum(page_task.getNextPage());
                    startTask(1, R.string.loading);

                } else {
                    gv_grab_task.onRefreshComplete();
                    gv_grab_task.setPullLabel("没有更多数据咯...");
                }

            }
        });
        // 赋值
        isTask = false;
        layout_grab.setOnClickListener(this);
        layout_task.setOnClickListener(this);

        // This runs before onStart, because onCreateView comes first. It applies the tab styling
        // and, when the adapter is empty, starts task 1 before onStart starts it again.
        layout_task.performClick();

        return v;
    }

    @Override
    protected ResponseEntity runTask(int taskId, ResponseEntity resp) {
        switch (taskId) {
        case 1:
            CommonPageRequestEntity request = new CommonPageRequestEntity(getActivity());
            request.setNumPerPage(page_task.getNumPerPage());
            request.setPageNum(page_task.getPageNum());
            resp = taskWebApi.getTaskList(request);
            break;
        case 2:
            resp = taskWebApi.getRanking(new CommonIDRequestEntity(getActivity(), 43l));
            break;
        case 3:
            resp = taskWebApi.receiveTask(new CommonIDRequestEntity(getActivity(), taskEntity.getId()));
            break;
        }
        return resp;
    }

    /**
     * 完成任务的处理
     */
    @Override
    protected void notifyTaskCompleted(int taskId, ResponseEntity resp) {
        super.notifyTaskCompleted(taskId, resp);
        switch (taskId) {
        case 1:
            gv_grab_task.onRefreshComplete();
            if (resp.getSuccess()) {
                page_task = resp.getPageData(TaskEntity.class);
                // Page 1 replaces the adapter contents and any later page is appended, so a
                // restarted paging cycle clears rows from earlier pages.
                if (page_task.getPageNum() == 1) {
                    grab_task_adapter_task.updateALLData(page_task.getResult());
                } else {
                    grab_task_adapter_task.addMoreData(page_task.getResult());
                }
            } else {
                // Return code 2 hands the response data to showDialogsForCompel, so the host
                // activity must be a BaseActivity; any other failure shows a retry toast.
                if (resp.getReturnCode() == 2) {
                    ((BaseActivity) getActivity()).showDialogsForCompel(resp.getData());
                } else {
                    ToastUtils.showToast(getActivity(), "获取数据失败,请重试!");
                }
            }
            break;
        case 3: // 领取
            if (resp != null && resp.getSuccess()) {
                // indexOf finds the claimed row through TaskEntity equality. If the row is no
                // longer in the list, the index is -1, so the response is dropped and no toast
                // appears.
                int taskIndex = grab_task_adapter_task.getList().indexOf(taskEntity);
                if (taskIndex != -1) {
                    grab_task_adapter_task.getList().set(taskIndex, resp.getData(TaskEntity.class));
                    grab_task_adapter_task.notifyDataSetChanged();
                    ToastUtils.showToast(getActivity(), "任务领取成功!");
                }
            } else {
                if (resp.getReturnCode() == 2) {
                    ((BaseActivity) getActivity()).showDialogsForCompel(resp.getData());
                } else {
                    ToastUtils.showToast(getActivity(), "获取数据失败,请重试!");
                }
            }

            break;
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
        case R.id.grab_task_tv_get: // 领取
            // Cleared first so that a tap on a view without a tag leaves no earlier task to be
            // claimed.
            taskEntity = null;
            Object obj = v.getTag();
            if (obj != null) {
                taskEntity = (TaskEntity) obj;
                startTask(3, R.string.loading);
            }
            break;
        case R.id.grab_task_layout_id:
            if (!isTask) {
                isTask = !isTask;
                layout_task.setBackgroundResource(R.drawable.icon_yddtp);
                layout_grab.setBackgroundResource(R.drawable.icon_ydzs);
                tv_task.setTextColor(getResources().getColor(R.color.white));
                tv_grab.setTextColor(getResources().getColor(R.color.tab_2));
                if (grab_task_adapter_task == null)
                    grab_task_adapter_task = new GrabTaskAdapter(getActivity(), null, gv_grab_task.getRefreshableView());
                gv_grab_task.getRefreshableView().setAdapter(grab_task_adapter_task);
                gv_grab_task.setVisibility(View.VISIBLE);
                // The list is loaded here only when it has no rows, so switching to the tab keeps
                // rows already shown.
                if (grab_task_adapter_task.getCount() == 0) {
                    this.startTask(1, R.string.loading);
                }
            }
            break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
        Intent intent = new Intent(getActivity(), TaskDetailActivity.class);
        intent.setClass(getActivity(), TaskDetailActivity.class);
        // The tapped position is reduced by one before the adapter lookup; tapping position 1
        // opens the adapter's item 0.
        intent.putExtra("TaskEntity", grab_task_adapter_task.getItem(arg2-1));
        startActivity(intent);
    }
}
