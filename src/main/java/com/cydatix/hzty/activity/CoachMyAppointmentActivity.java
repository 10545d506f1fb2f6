/*
 * Shows a paged list of coach orders in one of two modes, chosen by the boolean "isOther" extra.
 * onCreate starts task 0. runTask builds a CoachOrderListRequestEntity for page pno, adding the
 * logged-in user's coach id only when isOther is false. notifyTaskCompleted then replaces or
 * extends listData, and ListViewAdapter draws the rows from it. A scroll listener asks for the
 * next page when the footer comes into view. The fields pno, loading and noMore together make sure
 * only one page request runs at a time and that paging stops at the end.
 */
package com.cydatix.hzty.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cydatix.hzty.R;
import com.cydatix.hzty.entity.request.CoachOrderListRequestEntity;
import com.cydatix.hzty.entity.response.CoachOrderEntity;
import com.cydatix.hzty.entity.response.Page;
import com.cydatix.hzty.entity.response.PersonEntity;
import com.cydatix.hzty.entity.response.ResponseEntity;
import com.cydatix.hzty.util.TimeUtils;
import com.cydatix.hzty.webapi.CoachOderWebApi;

import java.util.ArrayList;
import java.util.List;

/*
 * 我的用户预约界面
 */
public class CoachMyAppointmentActivity extends BaseActivity {

    private ListView listView;
    private ListViewAdapter listViewAdapter;
    private PersonEntity personEntity;
    /**
     * Holds the last page parsed from a response. It is checked after each load to decide whether
     * pno must be rolled back.
     */
    private Page<CoachOrderEntity> page;
    private TextView nextPagetv;
    private ProgressBar loadPb;
    /**
     * Result list of the most recent page only. listData is what the rows are drawn from.
     */
    private List<CoachOrderEntity> coachOrderEntities;
    /**
     * Backing list of the adapter. Page 1 replaces it and later pages are appended to it.
     */
    private List<CoachOrderEntity> listData;
    /**
     * One-based page number sent with each request. It is raised before a scroll-triggered load
     * and lowered again if that load fails.
     */
    private int pno = 1;
    /**
     * False means orders of the logged-in coach, showing who booked. True sends no coach id and
     * shows the coach with comment and complaint actions.
     */
    private boolean isOther;
    /**
     * True from each startTask(0) until its completion. The scroll listener will not request while
     * it is set.
     */
    private boolean loading;
    /**
     * Set once a successful page comes back empty. After that no further page is requested for the
     * life of this activity.
     */
    private boolean noMore;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_coachmyappointment);

        // Without the extra, isOther keeps its default of false; the default of true only applies
        // when the key exists.
        if (getIntent().hasExtra("isOther")) {
            isOther = getIntent().getBooleanExtra("isOther", true);
        }

        /**
         * titlebar
         */
        getTitleActionBar().setAppTitleLeftButton(R.drawable.icon_back, R.drawable.title_btn_selector, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The title follows the mode: the first text when isOther is true, the second otherwise.
        String title = isOther ? "我的预约" : "预定记录";
        getTitleActionBar().getAppTopTitle().setText(title);

        listView = (ListView) findViewById(R.id.lv_coachmyappointment);
        coachOrderEntities = new ArrayList<>();
        listData = new ArrayList<>();
        page = new Page<>();
        // The user is read once here; runTask later takes the coach id from it.
        personEntity = getMyApplication().getUserView();

        listViewAdapter = new ListViewAdapter();
        // The footer holds the spinner and the next-page text. Because it is the last row, its
        // visibility is what triggers paging.
        View footView = getLayoutInflater().inflate(R.layout.listview_footview, null);
        loadPb = (ProgressBar) footView.findViewById(R.id.pb_list_footview);
        nextPagetv = (TextView) footView.findViewById(R.id.tv_list_nextpage);
        listView.addFooterView(footView);

        listView.setAdapter(listViewAdapter);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE) {
                    // The footer counts in getCount, so this fires once the scroll stops with the
                    // footer in view. It then asks for the next page unless a load is running or
                    // the end of the list was reached.
                    if (!loading && !noMore && view.getLastVisiblePosition() == view.getCount() - 1) {
                        // Raised before the task starts, so runTask sends the new number.
                        pno = pno + 1;
                        loading = true;
                        startTask(0);
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        // First load of page 1. Setting loading here keeps a scroll during this load from starting
        // a second request.
        loading = true;
        startTask(0);

    }

    @Override
    protected ResponseEntity runTask(int taskId, ResponseEntity resp) {
        CoachOderWebApi coachOderWebApi = new CoachOderWebApi();
        switch (taskId) {
            case 0:
                CoachOrderListRequestEntity coachOrderListRequestEntity = new CoachOrderListRequestEntity(this);

                // In coach mode, for example when CoachNewMainPageActivity passes isOther false,
                // the request is narrowed to this coach; otherwise the coach id is left unset.
                if (!isOther) {
                    coachOrderListRequestEntity.setCoachId(personEntity.getCoachID());
                }
                coachOrderListRequestEntity.setPageNum(pno);
                resp = coachOderWebApi.getCoachOrderList(coachOrderListRequestEntity);
                break;
            default:
                break;
        }
        // The response from the web call, or the incoming resp for any other task id, goes on to
        // the base class.
        return super.runTask(taskId, resp);
    }


    @Override
    protected void notifyTaskCompleted(int taskId, ResponseEntity resp) {
        super.notifyTaskCompleted(taskId, resp);

        switch (taskId) {
            case 0:
                // Cleared before the outcome is checked, so a failed or empty load never blocks
                // later scrolls.
                loading = false;
                if (resp != null && resp.getSuccess()) {
                    page = resp.getPageData(CoachOrderEntity.class);
                    if (page != null) {
                        coachOrderEntities = page.getResult();
                        if (coachOrderEntities != null && coachOrderEntities.size() > 0) {
                            // Page 1 swaps in its own list. A later page, say pno 3, appends to
                            // the rows of pages 1 and 2.
                            if (pno == 1) {
                                listData.clear();
                                listData = coachOrderEntities;
                            } else {
                                listData.addAll(coachOrderEntities);
                            }
                            listViewAdapter.notifyDataSetChanged();
                        } else {
                            // An empty page ends paging. On page 1 the footer is hidden completely
                            // because there are no orders; on later pages a finished message
                            // replaces the spinner.
                            noMore = true;
                            if (pno == 1) {
                                loadPb.setVisibility(View.GONE);
                                nextPagetv.setVisibility(View.GONE);
                            } else {
                                nextPagetv.setText("已经是加载完了");
                                loadPb.setVisibility(View.GONE);
                            }

                        }

                    }
                }
                // Undoes the increment when a later page fails. For example, if page 3 fails, pno
                // returns to 2, so the next scroll to the end asks for page 3 again. Page 1 is
                // never lowered.
                if ((resp == null || !resp.getSuccess() || page == null) && pno > 1) {
                    pno = pno - 1;
                }
                break;

            default:
                break;
        }
    }

    /**
     * Reads listData directly. The ListView adds the footer on top of the count returned here.
     */
    private class ListViewAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return listData.size();
        }

        @Override
        public Object getItem(int position) {
            return listData.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position serves as the id, so ids are not stable across reloads.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A new row inflates its layout once and stores the looked-up views in a tag. A
            // recycled row reuses those views.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = getLayoutInflater().inflate(R.layout.list_item_coach_myappointment, null);
                holder.timeTv = (TextView) convertView.findViewById(R.id.tv_list_item_coach_appointment_time);
                holder.priceTv = (TextView) convertView.findViewById(R.id.tv_list_item_coach_appointment_price);
                holder.coachTitleTv = (TextView) convertView.findViewById(R.id.tv_list_item_coach_appointment_coach_title);
                holder.coachNameTv = (TextView) convertView.findViewById(R.id.tv_list_item_coach_appointment_coachnname);
                holder.msgTv = (TextView) convertView.findViewById(R.id.tv_list_item_coach_appointment_msg);
                holder.telephoneTitleTv = (TextView) convertView.findViewById(R.id.tv_list_item_coach_appointment_telephone_titile);
                holder.telephoneTv = (TextView) convertView.findViewById(R.id.tv_list_item_coach_appointment_telephone);
                holder.payTypeTv = (TextView) convertView.findViewById(R.id.tv_list_item_coach_appointment_paytype);
                holder.orderNumberTv = (TextView) convertView.findViewById(R.id.tv_list_item_coach_appointment_odernumber);
                holder.commentLl = (LinearLayout) convertView.findViewById(R.id.ll_list_item_coach_appointment_comment);
                holder.complainttv = (TextView) convertView.findViewById(R.id.tv_coach_appointment_complaint);
                holder.commenttv = (TextView) convertView.findViewById(R.id.tv_coach_appointment_comment);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            final CoachOrderEntity coachOrderEntity = listData.get(position);
            holder.timeTv.setText(TimeUtils.toTimes(coachOrderEntity.getCreateTime()));
            // Wraps the money value between a currency sign and a currency unit.
            holder.priceTv.setText("￥" + coachOrderEntity.getMoney() + "元");

            // Both branches set every mode-dependent view, so a recycled row never keeps texts or
            // visibility from the other mode.
            if (isOther) {
                holder.coachTitleTv.setText("教        练  :  ");
                holder.coachNameTv.setText(coachOrderEntity.getCoach().getRealName());
                holder.telephoneTitleTv.setText("教练电话  :  ");
                holder.commentLl.setVisibility(View.VISIBLE);
                // Listeners are set again on every bind, so a recycled row opens the order now at
                // this position.
                holder.complainttv.setOnClickListener(new View.OnClickListener() {//投诉
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(CoachMyAppointmentActivity.this, CoachCommentActivity.class);
                        intent.putExtra("coachOrderEntity", coachOrderEntity);
                        startActivity(intent);
                    }
                });
                holder.commenttv.setOnClickListener(new View.OnClickListener() {//评价
                    @Override
                    public void onClick(View view) {
                        Intent commentIntent = new Intent(CoachMyAppointmentActivity.this, CoachPraiseOrComplaintActivity.class);
                        commentIntent.putExtra("orderId", listData.get(position).getId());
                        // Head image and sex are added only when the coach, its person, a
                        // non-empty file list and a non-empty first thumbnail path all exist. Name
                        // and id are added in every case.
                        if (listData.get(position).getCoach() != null && listData.get(position).getCoach().getPersonEntity() != null && listData.get(position).getCoach().getPersonEntity().getFiles() != null
                                && listData.get(position).getCoach().getPersonEntity().getFiles().size() > 0 && !TextUtils.isEmpty(listData.get(position).getCoach().getPersonEntity().getFiles().get(0).getThumbnailPath())) {
                            commentIntent.putExtra("coachHeadImage", listData.get(position).getCoach().getPersonEntity().getFiles().get(0).getThumbnailPath());
                            commentIntent.putExtra("coachSex", listData.get(position).getCoach().getPersonEntity().getSex());
                        }
                        commentIntent.putExtra("coachName", listData.get(position).getCoach().getRealName());
                        commentIntent.putExtra("coachId", listData.get(position).getCoach().getId());
                        startActivity(commentIntent);
                    }
                });
            } else {
                holder.coachTitleTv.setText("用        户  :  ");
                holder.coachNameTv.setText(coachOrderEntity.getPerson().getName());
                holder.telephoneTitleTv.setText("用户电话  :  ");
                holder.commentLl.setVisibility(View.GONE);
            }

            holder.msgTv.setText(coachOrderEntity.getMessage());
            holder.telephoneTv.setText(coachOrderEntity.getTelephone());

            // Only the exact string "WechatPayment" gets the WeChat label; any other method gets
            // the generic label.
            if (coachOrderEntity.getPaymentMethod().equals("WechatPayment")) {
                holder.payTypeTv.setText("微信支付");
            } else {
                holder.payTypeTv.setText("其他支付");
            }

            holder.orderNumberTv.setText(coachOrderEntity.getOrderNumber());

            return convertView;
        }


        /**
         * Caches the row's views so findViewById runs once per inflated row rather than on every
         * bind.
         */
        private class ViewHolder {

            private TextView timeTv;
            private TextView priceTv;
            private TextView coachTitleTv;
            private TextView coachNameTv;
            private TextView msgTv;
            private TextView telephoneTitleTv;
            private TextView telephoneTv;
            private TextView payTypeTv;
            private TextView orderNumberTv;
            private TextView complainttv;
            private TextView commenttv;
            private LinearLayout commentLl;
        }
    }


}
