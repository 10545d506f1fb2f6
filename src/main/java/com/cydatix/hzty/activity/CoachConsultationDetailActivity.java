/*
 * Shows one consultation thread, with the question as the first row followed by the replies, and
 * lets a student ask again or a coach reply. On the student path the whole consultation arrives as
 * an intent extra. On the coach path, marked by index_for_coach, task 2 fetches it from the web
 * API, and pull-to-refresh fetches it again. Both paths turn the question into a CoachReplyEntity
 * and insert it at index 0 of the reply list before handing that list to the adapter. Task 1 posts
 * a coach reply, and the inner adapter labels each row by comparing its creator with the
 * consultation's answer person.
 */
package com.cydatix.hzty.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.cydatix.hzty.R;
import com.cydatix.hzty.adapter.AbsBaseAdapter;
import com.cydatix.hzty.bitmapfun.ImageFetcher;
import com.cydatix.hzty.entity.request.CoachConsultationEntity;
import com.cydatix.hzty.entity.request.CoachReplyEntity;
import com.cydatix.hzty.entity.request.CommonIDRequestEntity;
import com.cydatix.hzty.entity.request.ConsultationReplyRequestEntity;
import com.cydatix.hzty.entity.response.ResponseEntity;
import com.cydatix.hzty.util.TimeUtils;
import com.cydatix.hzty.util.ToastUtil;
import com.cydatix.hzty.webapi.CoachCosultWebApi;

import java.util.List;

/**
 * 显示咨询详情的界面
 */
public class CoachConsultationDetailActivity extends BaseActivity implements
        View.OnClickListener {
    private PullToRefreshListView xlistView;
    /**
     * Read from index_for_coach, defaulting to -1, and sent as the id of the view request.
     */
    private long id;
    private TextView ask_new,ask_go_on;
    private EditText consultation_content;
    private ResponseEntity responseEntity;
    private ImageFetcher mImageFetcher;
    /**
     * Set from the intent extra or from the task 2 reply. onClick and the adapter both read it, so
     * it must be loaded before rows draw or ask_new is tapped.
     */
    private CoachConsultationEntity coachConsultationEntity;
    private CoachConsultDetailAdapter coachConsultDetailAdapter;
    private List<CoachReplyEntity> coachReplyEntities;
    /**
     * A row made from the question itself, so the question shows in the same list as the replies.
     */
    private CoachReplyEntity head_entity;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_coach_consult_detail);
        super.onCreate(savedInstanceState);
        getTitleActionBar().setAppTopTitle("\u54a8\u8be2\u8be6\u60c5");
        getTitleActionBar().setAppTitleLeftButton(R.drawable.icon_back,
                R.drawable.title_btn_selector, new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        finish();
                    }
                });
        xlistView= (PullToRefreshListView)findViewById(R.id.listView1);
        ask_new = (TextView)findViewById(R.id.ask_new);
        ask_go_on = (TextView)findViewById(R.id.ask_go_on);
        consultation_content = (EditText)findViewById(R.id.consultation_content);

        ask_new.setOnClickListener(this);
        ask_go_on.setOnClickListener(this);

        // Created with no data; one of the two branches below fills it.
        coachConsultDetailAdapter = new CoachConsultDetailAdapter(getApplicationContext(),null);
        id = getIntent().getLongExtra("index_for_coach",-1);

        xlistView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // Only the coach path reloads on pull; on any other path the refresh just ends.
                if (getIntent().hasExtra("index_for_coach")) {
                    startTask(2);
                } else {
                    xlistView.onRefreshComplete();
                }
            }
        });

        if(getIntent().hasExtra("index_for_student")&&getIntent().hasExtra("consultationDetail")) {
            coachConsultationEntity = (CoachConsultationEntity) getIntent().getExtras().get("consultationDetail");
            head_entity = new CoachReplyEntity();
            // The creator is copied only when askPerson is present; otherwise head_entity has no
            // creator set.
            if(coachConsultationEntity.getAskPerson()!=null){
                head_entity.setCreatePerson(coachConsultationEntity.getAskPerson());
            }
            head_entity.setReplyContent(coachConsultationEntity.getQuestion());
            head_entity.setReplyTime(coachConsultationEntity.getAskTime());
            // Inserts into the list returned by getcReplyEntities, then reads that list back, so
            // the adapter receives the question first.
            coachConsultationEntity.getcReplyEntities().add(0,head_entity);
            coachReplyEntities = coachConsultationEntity.getcReplyEntities();
            coachConsultDetailAdapter.updateALLData(coachReplyEntities);

        }else if(getIntent().hasExtra("index_for_coach")) //从教练端进入该界面
        {
            // On the coach path the list stays empty until the task 2 reply arrives.
            startTask(2);

        }

            xlistView.getRefreshableView().setAdapter(coachConsultDetailAdapter);
        // A student sees the ask_new button and a follow-up label with the input hidden. The coach
        // hides ask_new, shows the input and relabels ask_go_on as the reply action.
        if(getIntent().hasExtra("student")) {
            ask_new.setVisibility(View.VISIBLE);
            ask_go_on.setText("\u8ffd\u95ee");
            consultation_content.setVisibility(View.GONE);

        }else if(getIntent().hasExtra("coachSelf")){
            ask_new.setVisibility(View.GONE);
            ask_go_on.setText("\u786e\u5b9a");
            consultation_content.setVisibility(View.VISIBLE);
        }

    }

    @Override
    protected int runTask(int taskId) {
        CoachCosultWebApi coachCosultWebApi = new CoachCosultWebApi();
        if (taskId == 1) {
            ConsultationReplyRequestEntity consultationReplyRequestEntity = new ConsultationReplyRequestEntity(
                    getApplicationContext());

            // The reply text comes from the input, and the id from the index_for_coach extra
            // (default -1).
            consultationReplyRequestEntity.setReplyContent(consultation_content
                    .getText().toString());
            consultationReplyRequestEntity.setId(getIntent().getLongExtra(
                    "index_for_coach", -1));
            responseEntity = coachCosultWebApi
                    .reply(consultationReplyRequestEntity);
        } else if (taskId == 2) {
            CommonIDRequestEntity commonIDRequestEntity = new CommonIDRequestEntity(
                    getApplicationContext());
            commonIDRequestEntity.setId(id);
            responseEntity = coachCosultWebApi.view(commonIDRequestEntity);


        }



        return super.runTask(taskId);
    }

    @Override
    protected void notifyTaskCompleted(int taskId) {
        if (taskId == 1) {
            if (responseEntity.getSuccess()) {
                ToastUtil.showToast(this, "\u56de\u590d\u6210\u529f");

            } else {
                // On a failed reply, code 2 shows a dialog and any other code shows a failure
                // toast; there is no relogin branch here.
                if (responseEntity.getReturnCode() == 2) {
                    showDialogsForCompel(responseEntity.getData());
                } else {

                    ToastUtil.showToast(this, "\u56de\u590d\u5931\u8d25");
                }
            }

        } else if (taskId == 2) {
            if (responseEntity.getSuccess()) {
                xlistView.onRefreshComplete();
                // Builds the head row the same way as the student path, but copies askPerson
                // without a null check.
                coachConsultationEntity = responseEntity.getData(CoachConsultationEntity.class);
                head_entity = new CoachReplyEntity();
                head_entity.setCreatePerson(coachConsultationEntity.getAskPerson());
                head_entity.setReplyContent(coachConsultationEntity.getQuestion());
                head_entity.setReplyTime(coachConsultationEntity.getAskTime());
                coachConsultationEntity.getcReplyEntities().add(0,head_entity);
                coachReplyEntities = coachConsultationEntity.getcReplyEntities();

                coachConsultDetailAdapter.updateALLData(coachReplyEntities);

            }else{
                if (responseEntity.getReturnCode() == 2) {
                    showDialogsForCompel(responseEntity.getData());
                } else if (responseEntity.getReturnCode() == 998) {
                     reLogin();
                }
                // The refresh is ended on failure as well as on success, so the pull spinner
                // always stops.
                xlistView.onRefreshComplete();
            }
        }

        super.notifyTaskCompleted(taskId);
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.ask_new:
                intent.setClass(this, CoachConsultActivity.class);
                intent.putExtra("ask_new",true);
                // The target coach is the coach entity of the consultation's answer person.
                long id = coachConsultationEntity.getAnswerPerson().getCoachEntity().getId();
                intent.putExtra("coachIdForConsultation",id);
                startActivity(intent);
                break;
            case R.id.ask_go_on:
                //若是从教练端进入
                if(getIntent().hasExtra("coachSelf")){
                    // On the coach path the button posts the typed reply as task 1. On the student
                    // path it opens CoachConsultActivity with the ask_go_on flag, so that screen
                    // sends a follow-up through askAgain.
                    startTask(1);
                }else if(getIntent().hasExtra("student")){
                    intent.setClass(this,CoachConsultActivity.class);
                    intent.putExtra("index_for_student",getIntent().getLongExtra("index_for_student",-1));
                    intent.putExtra("ask_go_on",true);
                    startActivity(intent);
                }


                break;
        }

    }
    /**
     * An inner class, not static, so it can read the outer coachConsultationEntity when labelling
     * rows.
     */
    public class CoachConsultDetailAdapter extends
            AbsBaseAdapter<CoachReplyEntity> {

        ImageFetcher mImageFetcher;

        public CoachConsultDetailAdapter(Context context,
                                          List<CoachReplyEntity> list) {
            super(context, list, R.layout.adapter_consultation_detail);
            mImageFetcher = new ImageFetcher(context, null);
        }

        public class ViewHolder {
            private ImageView consultation_head;
            private TextView cosultation_content,cosultation_name,cosultation_date;
            private TextView   consultation_reply;



        }



        /**
         * Reuses the ViewHolder kept in the view's tag, or builds and stores one on a view's first
         * use. The network avatar, from orgUrl, is used only when headImage is empty and orgUrl is
         * not null; otherwise a default picture is chosen, the boy picture for sex 1 and the girl
         * picture for any other value.
         */
        @Override
        protected View newView(View view, CoachReplyEntity t, int position) {
            ViewHolder viewHolder = (ViewHolder) view.getTag();
            if (viewHolder == null) {
                viewHolder = new ViewHolder();
                viewHolder.consultation_head = (ImageView) view.findViewById(R.id.consultation_head);

                viewHolder.cosultation_content = (TextView) view.findViewById(R.id.consultation_content);
                viewHolder.cosultation_name = (TextView) view.findViewById(R.id.coach_or_student_name);
                viewHolder.cosultation_date = (TextView) view.findViewById(R.id.consultation_date);
                viewHolder.consultation_reply = (TextView) view.findViewById(R.id.consultation_reply);
                view.setTag(viewHolder);
            }

            // 设置图片
            if (TextUtils.isEmpty(t.getCreatePerson().getHeadimg().getHeadImage())
                    && t.getCreatePerson().getHeadimg().getOrgUrl() != null) {
                // 获取网络图片
                mImageFetcher.display(
                        t.getCreatePerson().getHeadimg().getOrgUrl(),
                        viewHolder.consultation_head,
                        R.drawable.icon_default_head_girl);
            } else {
                // 没有网络图片，则使用默认图片,默认只区分男女
                if (t.getCreatePerson().getSex() == 1) {
                    // 男
                    viewHolder.consultation_head
                            .setImageResource(R.drawable.icon_default_head_boy);
                } else {
                    // 女
                    viewHolder.consultation_head
                            .setImageResource(R.drawable.icon_default_head_girl);
                }
            }
            //设置回复者

            if(t.getCreatePerson().getId()==coachConsultationEntity.getAnswerPerson().getId()){
                // The label depends on whether the row's creator id equals the answer person's id:
                // equal means a coach reply, and anything else is labelled as a student question,
                // the head row included.
                viewHolder.consultation_reply.setText("\u6559\u7ec3\u56de\u590d");
            }else{
                viewHolder.consultation_reply.setText("\u5b66\u5458\u63d0\u95ee");
            }
       viewHolder.cosultation_name.setText(t.getCreatePerson().getNickname());
            viewHolder.cosultation_content.setText(t.getReplyContent());
            // The reply time is passed through TimeUtils.toTimes before display.
            viewHolder.cosultation_date.setText(TimeUtils.toTimes(t.getReplyTime()));

            return view;
        }
    }
}
