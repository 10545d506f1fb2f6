/*
 * Shows the sports circles the user has joined as a pull-to-refresh list, loaded 20 rows at a time
 * through SportsCircleWebApi. Task 1 is the only load: runTask(1) sends the page request and
 * stores the reply in responseEntity, and notifyTaskCompleted(1) reads that reply to replace or
 * extend the adapter's rows and to show or hide the empty-state text. The page field is shared
 * state. The refresh listener resets or advances it before a load, and each successful reply
 * overwrites it with the server's paging data. Tapping a row opens its detail screen, and two of
 * the header tiles open other screens.
 */
package com.cydatix.hzty.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.cydatix.hzty.R;
import com.cydatix.hzty.activity.BaseActivity;
import com.cydatix.hzty.activity.IntercityChallengeActivity;
import com.cydatix.hzty.activity.ScroreListActivity;
import com.cydatix.hzty.activity.SportCircleDetailActivity;
import com.cydatix.hzty.adapter.AbsBaseAdapter;
import com.cydatix.hzty.android.MyApplication;
import com.cydatix.hzty.entity.request.CommonPageRequestEntity;
import com.cydatix.hzty.entity.response.Page;
import com.cydatix.hzty.entity.response.PersonEntity;
import com.cydatix.hzty.entity.response.ResponseEntity;
import com.cydatix.hzty.entity.response.SportsCircleEntity;
import com.cydatix.hzty.util.FileManager;
import com.cydatix.hzty.util.ToastUtils;
import com.cydatix.hzty.webapi.SportsCircleWebApi;

import java.util.ArrayList;
import java.util.List;

/**
 * 运动圈
 */
public class SportsCircleFragment extends BaseFragments implements View.OnClickListener {
    private PullToRefreshListView listView1;
    private SportCircleAdapter sportCircleAdapter;
    /**
     * Backing list handed to the adapter when it is created; the adapter's update and append calls
     * change what it shows.
     */
    private List<Object> list = new ArrayList<Object>();
    private LinearLayout main_layout_0;
    private LinearLayout main_layout_1;
    private LinearLayout main_layout_2;
    private LinearLayout main_layout_3;
    /**
     * Holds the page number for the next request. After a success it also holds the server's
     * totals, which decide whether loading more is allowed. It becomes null if a reply carries no
     * page data.
     */
    Page page;//分页
    /**
     * Written by runTask and read by notifyTaskCompleted; onCreate creates it so it is not null
     * before the first reply.
     */
    ResponseEntity responseEntity;
    private PersonEntity userView;
    private TextView bgTextView;//文字显示

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        responseEntity = new ResponseEntity();
        page = new Page();
        userView = ((MyApplication) getActivity().getApplication()).getUserView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sportscircle, container, false);
        listView1 = (PullToRefreshListView) view.findViewById(R.id.listView1);
        main_layout_0 = (LinearLayout) view.findViewById(R.id.main_layout_0);
        main_layout_1 = (LinearLayout) view.findViewById(R.id.main_layout_1);
        main_layout_2 = (LinearLayout) view.findViewById(R.id.main_layout_2);
        main_layout_3 = (LinearLayout) view.findViewById(R.id.main_layout_3);
        bgTextView = (TextView) view.findViewById(R.id.sportcircle_view_id);
        // All four tiles share this fragment as their listener, but onClick acts only on tiles 2
        // and 3; clicks on tiles 0 and 1 reach the default branch and do nothing.
        main_layout_0.setOnClickListener(this);
        main_layout_1.setOnClickListener(this);
        main_layout_2.setOnClickListener(this);
        main_layout_3.setOnClickListener(this);
        // The adapter is bound to the plain ListView inside the pull-to-refresh wrapper, not to
        // the wrapper itself.
        sportCircleAdapter = new SportCircleAdapter(getActivity(), list, listView1.getRefreshableView());
        listView1.getRefreshableView().setAdapter(sportCircleAdapter);
        listView1.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The click position counts one row ahead of the adapter's items, so one is
                // subtracted: position 1 maps to item 0.
                SportsCircleEntity circleView = (SportsCircleEntity) (sportCircleAdapter.getItem(position - 1));
                Intent intent = new Intent(getActivity(), SportCircleDetailActivity.class);
                Bundle bundle = new Bundle();

                // The detail screen gets the circle's id and title as extras under these keys.
                bundle.putLong("sportid", circleView.getId());
                bundle.putString("title", circleView.getTitle());
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        listView1.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
            public void onRefresh() {
                // 模式 1：下拉刷新，从第一页重新加载；否则加载下一页
                if (listView1.getCurrentMode2() == 1) {
                    // Discarding the old Page drops the previous totals, and the next request uses
                    // whatever page number a fresh Page holds.
                    page = new Page();
                    startTask(1);
                } else {
                    // More rows load only while the current page is below the server's last page:
                    // pageNum 2 of totalPage 3 requests page 3, while pageNum 3 of 3 falls to the
                    // else branch.
                    if (page != null && page.getPageNum() < page.getTotalPage()) {
                        page.setPageNum(page.getNextPage());
                        startTask(1);
                    } else {
                        // No request starts on this branch, so the indicator must be released here
                        // or it would keep spinning.
                        listView1.onRefreshComplete();
                        ToastUtils.showToast(getActivity(), "数据加载完成");
                    }
                }
            }
        });
        // First load once the activity is ready, using the Page made in onCreate.
        startTask(1);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.main_layout_2://约比赛
                Intent intent = new Intent(getActivity(), IntercityChallengeActivity.class);
                startActivity(intent);
                break;
            case R.id.main_layout_3://拍卖专区
                // Shows a toast and then opens the score list screen.
                ToastUtils.showToast(getActivity(), "拍卖专区");
                Intent auctionintent = new Intent(getActivity(), ScroreListActivity.class);
                startActivity(auctionintent);
                break;
            default:
                break;
        }
    }

    @Override
    protected int runTask(int taskId) {
        // Task 1 returns 1 whether or not the request succeeded; success is judged later from
        // responseEntity.
        int result = 1;
        SportsCircleWebApi scwApi = new SportsCircleWebApi();
        if (taskId == 1) {
            CommonPageRequestEntity requestEntity = new CommonPageRequestEntity(getActivity());
            requestEntity.setNumPerPage(20);
            // After a pull-down this is the fresh Page's number; after a load-more it is the next
            // page set by the refresh listener.
            requestEntity.setPageNum(page.getPageNum());
            //获取运动圈列表
            responseEntity = scwApi.getMyJoinIcList(requestEntity);
        } else {
            result = super.runTask(taskId);
        }
        return result;
    }

    @Override
    protected void notifyTaskCompleted(int taskId) {
        super.notifyTaskCompleted(taskId);
        if (taskId == 1) {
            // Called on every response so both pull-down and load-more indicators are released.
            listView1.onRefreshComplete();
            // On failure, return code 2 shows a forced dialog with the reply data and 998 sends
            // the user to log in again; other failure codes leave the list as it is.
            if (responseEntity.getSuccess()) {
                // Replacing page with the server's copy makes the next load-more check use the
                // latest totalCount and totalPage.
                page = (Page) responseEntity.getPageData(SportsCircleEntity.class);
                // A later page with results is appended: pageNum 2 with totalCount 35 adds its
                // rows after the first 20. Every other reply that carries page data goes to the
                // next branch.
                if (page != null && page.getTotalCount() > 0 && page.getPageNum() != 1) {
                    if (page.getPageNum() == 1) {
                        sportCircleAdapter.updateALLData(page.getResult());
                    } else {
                        sportCircleAdapter.addMoreData(page.getResult());
                    }
                } else if (page != null) {
                    // Covers the first page and zero-total replies, so a pull-down that returns no
                    // rows empties the list.
                    sportCircleAdapter.updateALLData(page.getResult());
                }
                // The background text appears only when the adapter holds no rows.
                if (sportCircleAdapter.getCount() > 0) {
                    bgTextView.setVisibility(View.GONE);
                } else {
                    bgTextView.setVisibility(View.VISIBLE);
                }
            } else if (responseEntity.getReturnCode() == 2) {
                ((BaseActivity) getActivity()).showDialogsForCompel(responseEntity.getData());
            } else if (responseEntity.getReturnCode() == 998) {
                ((BaseActivity) getActivity()).reLogin();
            }
        }
    }

    /**
     * Binds each SportsCircleEntity to a list_item_sportcircle row; items are typed Object and
     * cast in newView.
     */
    public class SportCircleAdapter extends AbsBaseAdapter<Object> {

        protected SportCircleAdapter(Context context, List<Object> mList, AbsListView mAbsListView) {
            super(context, mList, R.layout.list_item_sportcircle, mAbsListView);
        }

        @Override
        protected View newView(View convertView, Object item, int position) {
            // The holder stored in the row's tag caches its three views, so findViewById runs only
            // the first time a row view is bound.
            ViewHolder viewHodler = (ViewHolder) convertView.getTag();
            if (viewHodler == null) {
                viewHodler = new ViewHolder();
                viewHodler.circleTitle = (TextView) convertView.findViewById(R.id.circle_title);      //圈主题
                viewHodler.circleContent = (TextView) convertView.findViewById(R.id.circle_content);  //圈内容
                viewHodler.circleHead = (ImageView) convertView.findViewById(R.id.circle_head);      //圈头像
                convertView.setTag(viewHodler);
            }
            SportsCircleEntity sportsCircleView = (SportsCircleEntity) item;
            viewHodler.circleTitle.setText(sportsCircleView.getTitle()); //圈主题
            // Shows the newest topic as "nickname : content". The empty text on the else branch
            // clears what a reused row showed before.
            if (sportsCircleView.getNewestTopics() != null) {
                viewHodler.circleContent.setText(sportsCircleView.getNewestTopics().getCreator().getNickname() + " : " + sportsCircleView.getNewestTopics().getContent());
            } else {
                viewHodler.circleContent.setText("");
            }
            // When the first image has a non-empty orgUrl, the picture is loaded from the app
            // server path, with the girl icon as the default image. Otherwise a default icon is
            // chosen by the creator's sex.
            if ((sportsCircleView.getImages() != null) && !sportsCircleView.getImages().isEmpty()
                    && !TextUtils.isEmpty(sportsCircleView.getImages().get(0).getOrgUrl()))
                mImageFetcher.display(FileManager.getAppServerPath() + sportsCircleView.getImages().get(0).getCircleSport(), viewHodler.circleHead, R.drawable.icon_default_head_girl);
            else {
                // Sex 1 gets the boy icon; any other value gets the girl icon.
                if (sportsCircleView.getCreator().getSex() == 1)
                    viewHodler.circleHead.setImageResource(R.drawable.icon_default_head_boy);
                else viewHodler.circleHead.setImageResource(R.drawable.icon_default_head_girl);
            }
            return convertView;
        }


        /**
         * Row view cache kept in each row's tag.
         */
        public class ViewHolder {
            private ImageView circleHead;
            private TextView circleTitle;
            private TextView circleContent;
        }

    }
}
