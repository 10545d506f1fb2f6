/*
 * Lists the current user's own walking PK circles in a pull-to-refresh list, fetched page by page.
 * startTask(0) begins a load. runTask asks for page pno with the walking sport id and flag "MINE",
 * and notifyTaskCompleted replaces listData for page 1 or appends later pages, then redraws
 * through MyListAdapter. pno is shared by the refresh listener and the completion handler: mode 1
 * resets it, mode 2 raises it, and failures or empty pages lower it again. A receiver kept for the
 * fragment's lifetime adds a created circle at the top or removes the last clicked one.
 */
package com.cydatix.hzty.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.cydatix.hzty.R;
import com.cydatix.hzty.activity.BaseActivity;
import com.cydatix.hzty.activity.MotionAssistActivity;
import com.cydatix.hzty.activity.PkRankActivity;
import com.cydatix.hzty.entity.request.PkCircleFlagRequestEnttity;
import com.cydatix.hzty.entity.response.MyPkringEntity;
import com.cydatix.hzty.entity.response.Page;
import com.cydatix.hzty.entity.response.ResponseEntity;
import com.cydatix.hzty.util.NumUtils;
import com.cydatix.hzty.util.ToastUtil;
import com.cydatix.hzty.webapi.PKCircleWebApi;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的PK圈步行页面
 */
public class MyPKCricleWalkFragment extends BaseFragments {

    private ListView listView;
    private MyListAdapter adapter;
    private ResponseEntity responseEntity;
    /**
     * Page to request next; the refresh listener sets or raises it, and notifyTaskCompleted rolls
     * it back when a later page yields nothing.
     */
    private int pno = 1;
    private PullToRefreshListView pullToRefreshListView;
    private Page<MyPkringEntity> page;
    /**
     * Backing rows of the adapter, changed by paging results and by the two broadcasts.
     */
    private List<MyPkringEntity> listData;
    /**
     * Rows parsed from the latest response before they are merged into listData.
     */
    private List<MyPkringEntity> myPkringEntities;
    //根据创建和退出的结果刷新列表
    private CreateBroadCast broadCast;
    /**
     * Action of the broadcast for a created circle, which carries the circle in the extra
     * createPkringEntity.
     */
    private final static String PKCIRCLEWALK = "pkcircle3";
    /**
     * Action of the broadcast for quitting a circle; it removes the row at curPosition.
     */
    private final static String PKCIRCLEQUIT = "pkcriclequit3";
    /**
     * Remains -1 until a row is clicked; while it is negative, quit broadcasts change nothing.
     */
    private int curPosition = -1;//当前点击的圈子


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The lists exist before onCreateView and before any broadcast, so neither the adapter nor
        // the receiver reads null.
        page = new Page<>();
        listData = new ArrayList<>();
        myPkringEntities = new ArrayList<>();
        broadCast = new CreateBroadCast();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(PKCIRCLEWALK);
        intentFilter.addAction(PKCIRCLEQUIT);
        // The receiver is tied to the activity and listens for both actions; onDestroy unregisters
        // it from that same activity.
        getActivity().registerReceiver(broadCast, intentFilter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mypkcriclenew, null);
        pullToRefreshListView = (PullToRefreshListView) view
                .findViewById(R.id.lv_mypkcricle_fragment);
        listView = pullToRefreshListView.getRefreshableView();
        pullToRefreshListView
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // Mode 1 reloads from page 1, which later clears listData; mode 2 requests
                        // the following page, which is appended.
                        if (pullToRefreshListView.getCurrentMode2() == 1) {
                            pno = 1;
                            startTask(0);
                        } else if (pullToRefreshListView.getCurrentMode2() == 2) {
                            // pno is raised before the request so runTask uses the new page; a
                            // failed or empty result lowers it again in notifyTaskCompleted.
                            pno++;
                            startTask(0);
                        }
                    }
                });
        adapter = new MyListAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position - 1 is the index used into listData, and that same index is stored in
                // curPosition for the quit broadcast.
                MyPkringEntity pkringEntity = listData.get(position - 1);
                curPosition = position - 1;
                // The rank screen gets the circle's id, sports id and name under pkCircleid,
                // pkCircletype and pkCirclename.
                Intent intent = new Intent(getActivity(), PkRankActivity.class);
                intent.putExtra("pkCircleid", pkringEntity.getId());
                intent.putExtra("pkCircletype", pkringEntity.getSportsId());
                intent.putExtra("pkCirclename", pkringEntity.getName());
                startActivityForResult(intent, 101);
            }
        });
        // Each new view restarts paging at page 1 and loads immediately.
        pno = 1;
        startTask(0);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver in onCreate so the receiver is released together with the
        // fragment.
        getActivity().unregisterReceiver(broadCast);
    }

    // 任务加载
    @Override
    protected ResponseEntity runTask(int action, ResponseEntity responseEntity) {
        PKCircleWebApi pkCircleWebApi = new PKCircleWebApi();
        switch (action) {
            case 0:
                // Builds a request for one page of the user's own circles from pno, the walking
                // sport id and flag MINE.
                PkCircleFlagRequestEnttity circleFlagRequestEnttity = new PkCircleFlagRequestEnttity(getActivity());
                circleFlagRequestEnttity.setPageNum(pno);
                circleFlagRequestEnttity.setId(MotionAssistActivity.SPOTY_TYPE_WALK);
                circleFlagRequestEnttity.setFlag("MINE");
                responseEntity = pkCircleWebApi.getPKCircleBy(circleFlagRequestEnttity);
                break;
        }
        // For actions other than 0, the responseEntity received as a parameter is passed on
        // unchanged.
        return super.runTask(action, responseEntity);
    }

    // 任务完成
    @Override
    protected void notifyTaskCompleted(int action, ResponseEntity responseEntity) {
        super.notifyTaskCompleted(action, responseEntity);
        // The pull indicator is closed before the result is examined, whether the load succeeded
        // or not.
        pullToRefreshListView.onRefreshComplete();
        switch (action) {
            case 0:
                // A missing or unsuccessful response undoes a load-more step. If page 5 fails, pno
                // returns to 4, so the next pull asks for page 5 again.
                if ((responseEntity == null || !responseEntity.getSuccess()) && pno > 1) {
                    pno--;
                }
                if (responseEntity != null && responseEntity.getSuccess()) {
                    page = responseEntity.getPageData(MyPkringEntity.class);
                    if (page != null) {
                        myPkringEntities = page.getResult();
                        if (myPkringEntities != null) {
                            // Only page 1 clears the old rows; later pages add to them.
                            if (pno == 1) {
                                listData.clear();
                            }
                            listData.addAll(myPkringEntities);
                            // An empty later page is appended as nothing and steps pno back; an
                            // empty page 2 returns pno to 1.
                            if (myPkringEntities.isEmpty() && pno > 1) {
                                pno--;
                            }
                            adapter.notifyDataSetChanged();
                        } else {
                            // A null result list on a later page steps pno back and shows the
                            // all-loaded toast; page 1 is left as it was.
                            if (pno > 1) {
                                pno--;
                                ToastUtil.showToast(getActivity(), "已经加载完了");
                            }

                        }

                    } else {
                        if (pno > 1) {
                            pno--;
                            ToastUtil.showToast(getActivity(), "已经加载完了");
                        }
                    }
                } else if (responseEntity != null) {// 失败
                    // Return code 2 shows the host's dialog with the response data, 998 triggers
                    // reLogin, and other failures toast the server message. These casts need the
                    // host activity to be a BaseActivity.
                    if (responseEntity.getReturnCode() == 2) {
                        ((BaseActivity) getActivity()).showDialogsForCompel(responseEntity.getData());
                    } else if (responseEntity.getReturnCode() == 998) {
                        ((BaseActivity) getActivity()).reLogin();
                    } else {
                        if (responseEntity != null) {
                            ToastUtil.showToast(getActivity(),
                                    responseEntity.getMsg());
                        }
                    }
                }
                break;

            default:
                break;
        }
    }

    private class MyListAdapter extends BaseAdapter {


        @Override
        public int getCount() {
            // The count comes straight from listData, so each change to listData has to be
            // followed by notifyDataSetChanged.
            return listData.size();
        }

        @Override
        public Object getItem(int position) {
            return listData.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Uses the position itself as the item id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Inflates the row and finds its views only when no recycled view is given; otherwise
            // the cached holder is taken from the tag.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.mysportpk_list_item, null);
                holder.titleTv = (TextView) convertView.findViewById(R.id.tv_pktitle);
                holder.numTv = (TextView) convertView.findViewById(R.id.tv_pknum);
                holder.recordTv = (TextView) convertView.findViewById(R.id.tv_pkrecord);
                holder.typeIv = (ImageView) convertView.findViewById(R.id.iv_pktype);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.titleTv.setText(listData.get(position).getName());
            holder.numTv.setText("圈成员数:" + listData.get(position).getMemberCount());
            // The text depends on each row's own sports id. Jogging and ride divide kilometre by
            // 1000, so 1500 becomes 1.5 before formatting, and walk shows steps. Any other id
            // leaves recordTv and typeIv untouched in this call.
            if (listData.get(position).getSportsId() == MotionAssistActivity.SPOTY_TYPE_JOGGING) {
                holder.recordTv.setText("今日距离累计:" + NumUtils.formatDouble(listData.get(position).getKilometre() / 1000.0) + "公里");
                holder.typeIv.setBackgroundResource(R.drawable.icon_pk_jogging_c);
            } else if (listData.get(position).getSportsId() == MotionAssistActivity.SPOTY_TYPE_RIDE) {
                holder.recordTv.setText("今日距离累计:" + NumUtils.formatDouble(listData.get(position).getKilometre() / 1000.0) + "公里");
                holder.typeIv.setBackgroundResource(R.drawable.icon_pk_ride_c);
            } else if (listData.get(position).getSportsId() == MotionAssistActivity.SPOTY_TYPE_WALK) {
                holder.recordTv.setText("今日步数累计:" + listData.get(position).getStep() + "步");
                holder.typeIv.setBackgroundResource(R.drawable.icon_pk_walk_c);
            }
            return convertView;
        }

        /**
         * Keeps the four row views that getView looks up once per inflated row.
         */
        public class ViewHolder {
            public TextView titleTv;
            public TextView numTv;
            public TextView recordTv;
            public ImageView typeIv;

        }
    }

    private class CreateBroadCast extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // A create broadcast puts the new circle first in listData and redraws without a
            // server reload.
            if (intent.getAction().equals(PKCIRCLEWALK)) {
                MyPkringEntity pkringEntity = (MyPkringEntity) intent.getSerializableExtra("createPkringEntity");
                listData.add(0, pkringEntity);
                adapter.notifyDataSetChanged();
            } else {
                if (intent.getAction().equals(PKCIRCLEQUIT)) {
                    // Deletes the row stored by the last click; -1 means no row has been clicked.
                    if (curPosition >= 0) {
                        listData.remove(curPosition);
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }

}
