/*
 * Lets the user write text, attach images through an embedded picker fragment, and publish them to
 * one of five server endpoints chosen from the launching intent's extras. The publish button
 * starts task 1. runTask uploads the picked images and collects their URLs. It rejects text
 * containing emoji through a main-thread handler and stores the server reply in responseEntity.
 * notifyTaskCompleted then reads that reply and the same extras to decide whether to toast,
 * broadcast, set a result and finish, or pass failure codes to a forced-update dialog or re-login.
 */
package com.cydatix.hzty.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.cydatix.hzty.R;
import com.cydatix.hzty.entity.request.CoachCourseRequestEntity;
import com.cydatix.hzty.entity.request.DynamicCreateRequestEntity;
import com.cydatix.hzty.entity.request.InvitationDynamicCreateRequestEntity;
import com.cydatix.hzty.entity.request.SportsSquareNewCreateRequestEntity;
import com.cydatix.hzty.entity.request.TeachingDynamicSaveRequestEntity;
import com.cydatix.hzty.entity.response.FileView;
import com.cydatix.hzty.entity.response.PersonDynamicEntity;
import com.cydatix.hzty.entity.response.ResponseEntity;
import com.cydatix.hzty.entity.response.SportsSquareNewEntity;
import com.cydatix.hzty.fragment.AddImageFragment;
import com.cydatix.hzty.util.ToastUtil;
import com.cydatix.hzty.util.UploadUtils;
import com.cydatix.hzty.util.Utils;
import com.cydatix.hzty.webapi.CoachCourseWebApi;
import com.cydatix.hzty.webapi.CoachTeachingTwoPointOneWebApi;
import com.cydatix.hzty.webapi.DynamicWebApi;
import com.cydatix.hzty.webapi.SportsSquareNewWebApi;
import com.cydatix.hzty.webapi.TogetherShareWebApi;

import java.util.List;

/**
 * Description: 发布动态
 */
public class CreateDynamicActivity extends BaseActivity {

    /**
     * Embedded picker; its image paths feed the upload in runTask, and its grid is read by the
     * publish button's emptiness check.
     */
    private AddImageFragment addImageFragment;
    private EditText circle_are; //输入
    private FragmentManager mFragmentManager;//图片数据显示

    /**
     * URLs of the uploaded images, one per upload response in upload order; null until the first
     * publish task runs, which the emptiness check allows for.
     */
    private String[] imagePaths;
    /**
     * Reply of the last publish call, written by runTask and read by notifyTaskCompleted to pick
     * the outcome.
     */
    private ResponseEntity responseEntity;
    /**
     * Set from the togetherShare extra; selects the invitation endpoint in runTask and the
     * RESULT_OK path afterwards, but only when no plaza, coachDynamic or coachCourse extra takes
     * precedence.
     */
    private boolean isTogetherShare;
    private long togetherID;
    /**
     * Broadcast action sent with the new PersonDynamicEntity after a plain dynamic is published.
     */
    private static final String ADDDYUPDATE = "addDyUpdate";



    /**
     * Built during construction on the main thread, so runTask posts code 2333 here and the toast
     * is shown on the main thread whichever thread runTask runs on.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2333:
                    ToastUtil.showToast(getApplicationContext(), "暂时不支持表情功能o(╯□╰)o");
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_dynamic);

        circle_are = (EditText) findViewById(R.id.circle_are);

        getTitleActionBar().setAppTopTitle("新建动态");
        getTitleActionBar().setAppTitleLeftButton(R.drawable.icon_back,
                R.drawable.title_btn_selector, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        getTitleActionBar().setAppTitleRightButton1("发布", R.drawable.title_btn_selector, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                addImageFragment.getGridView().getItemAtPosition(0);
                // Shows the warning only when all three are empty: the typed text, the string form
                // of the grid's first item, and imagePaths left from an earlier run; any one
                // non-empty starts task 1.
                if (TextUtils.isEmpty(circle_are.getText().toString())&&TextUtils.isEmpty(addImageFragment.getGridView().getItemAtPosition(0).toString())&&(imagePaths== null || imagePaths.length==0))
                {
                    ToastUtil.showToast(CreateDynamicActivity.this,"什么都没写噢...");
                }
                else
                {

                    // Task id 1 is the only id that runTask and notifyTaskCompleted handle in this
                    // activity.
                    startTask(1, R.string.loading);
                }

            }
        });

        mFragmentManager = getSupportFragmentManager();

        addImageFragment = new AddImageFragment();
        Bundle b = new Bundle();
        // Arguments read by AddImageFragment: a max_number of 5 and a dynamic flag.
        b.putInt("max_number", 5);
        b.putBoolean("dynamic", true);
        addImageFragment.setArguments(b);
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        transaction.replace(R.id.fragment_edit_coverphoto, addImageFragment);  //动态图片添加
        transaction.commit();

        // Read once here; togetherID keeps its default 0 when togetherShare is absent or false,
        // and also when the id extra is missing.
        isTogetherShare = getIntent().getBooleanExtra("togetherShare", false);
        if (isTogetherShare) {
            togetherID = getIntent().getLongExtra("togetherID", 0);
        }
    }

    @Override
    protected int runTask(int taskId) {
        // All four web API objects are built on every call, though each branch uses only one; the
        // teaching API is created inline in its own branch.
        DynamicWebApi dynamicWebApi = new DynamicWebApi();
        TogetherShareWebApi tsWebApi = new TogetherShareWebApi();
        CoachCourseWebApi coachapi=new CoachCourseWebApi();
        SportsSquareNewWebApi plazaApi=new SportsSquareNewWebApi();
        if (taskId == 1) {
            try {
                DynamicCreateRequestEntity request = new DynamicCreateRequestEntity(this);

                InvitationDynamicCreateRequestEntity req = new InvitationDynamicCreateRequestEntity(getApplicationContext());
                CoachCourseRequestEntity coachreq=new CoachCourseRequestEntity(getApplicationContext());
                SportsSquareNewCreateRequestEntity plazaReq=new SportsSquareNewCreateRequestEntity(getApplicationContext());

                // Images are uploaded before the endpoint choice and the emoji check. Each
                // response's data is parsed as a FileView and its real URL kept, so two picked
                // images give a two-element imagePaths.
                final List<ResponseEntity> list = UploadUtils.uploadFile(addImageFragment.getImagesPath(), "upload");
                imagePaths = new String[list.size()];

                for (int i = 0; i < list.size(); i++) {
                    ResponseEntity response = list.get(i);
                    FileView file = response.getData(FileView.class);
                    imagePaths[i] = file.getRealUrl();
                }

                // Branch priority is plaza (presence of the extra, any value), then coachDynamic,
                // then coachCourse, then togetherShare, else a plain dynamic. Each branch sets the
                // image URLs, aborts with -1 on emoji text, then sends the content.
                if(getIntent().hasExtra("sportPlazaDynamic")){
                    plazaReq.setImagePaths(imagePaths);

                    // Returning -1 skips the server call and leaves responseEntity holding
                    // whatever it held before.
                    if (Utils.isContainEmoji(circle_are.getText().toString())) {
                        handler.sendEmptyMessage(2333);
                        return -1;
                    }
                    plazaReq.setContent(circle_are.getText().toString());
                    responseEntity = plazaApi.add(plazaReq);

                }
                else {
                    // 教练的教学动态（教学动态列表页带 coachDynamic 打开）
                    if (getIntent().getBooleanExtra("coachDynamic", false)) {
                        TeachingDynamicSaveRequestEntity teachingReq = new TeachingDynamicSaveRequestEntity(getApplicationContext());
                        teachingReq.setImagePaths(imagePaths);
                        if (Utils.isContainEmoji(circle_are.getText().toString())) {
                            handler.sendEmptyMessage(2333);
                            return -1;
                        }
                        teachingReq.setContent(circle_are.getText().toString());
                        responseEntity = new CoachTeachingTwoPointOneWebApi().addTeachingDynamic(teachingReq);
                    }
                    // Here the coachCourse extra must be true; notifyTaskCompleted tests the
                    // same value.
                    else if(getIntent().getBooleanExtra("coachCourse",false)) {

                        coachreq.setCourseImagePaths(imagePaths);

                        if (Utils.isContainEmoji(circle_are.getText().toString())) {
                            handler.sendEmptyMessage(2333);
                            return -1;
                        }
                        coachreq.setContent(circle_are.getText().toString());
                        responseEntity = coachapi.releaseCourse(coachreq);

                    } else {
                        if (isTogetherShare) {
                            req.setImagePaths(imagePaths);
                            req.setInvitationId(togetherID);
                            if (Utils.isContainEmoji(circle_are.getText().toString())) {
                                handler.sendEmptyMessage(2333);
                                return -1;
                            }
                            req.setContent(circle_are.getText().toString());
                            responseEntity = tsWebApi.add(req);
                        }
                        else
                        {
                            request.setImagePaths(imagePaths);
                            if (Utils.isContainEmoji(circle_are.getText().toString())) {
                                handler.sendEmptyMessage(2333);
                                return -1;
                            }
                            request.setContent(circle_are.getText().toString());
                            responseEntity = dynamicWebApi.add(request);

                        }

                    }

                }



                // Returns 1 after any endpoint call, whatever the reply says; success or failure
                // is judged from responseEntity in notifyTaskCompleted.
                return 1;

            } catch (Exception e) {
                // An upload or request exception is only printed, and control falls through to
                // super.runTask with the same id.
                e.printStackTrace();
            }
        }
        return super.runTask(taskId);
    }

    @Override
    protected void notifyTaskCompleted(int taskId) {
        super.notifyTaskCompleted(taskId);
        if (taskId == 1) {
            PersonDynamicEntity personDynamicEntity;
            // Checked first, so a coachDynamic launch only toasts and finishes. The later
            // conditions separate the plain, together, course and plaza modes by repeating the
            // extra tests that runTask used.
            if (responseEntity.getSuccess() && getIntent().getBooleanExtra("coachDynamic", false)) {
                ToastUtil.showToast(getApplicationContext(), "发布成功");
                finish();
            } else if (responseEntity.getSuccess() && !isTogetherShare && !getIntent().getBooleanExtra("coachCourse", false) && !getIntent().hasExtra("sportPlazaDynamic")) {
                // The reply data is parsed as a PersonDynamicEntity and broadcast under
                // ADDDYUPDATE to any registered receiver.
                personDynamicEntity = responseEntity.getData(PersonDynamicEntity.class);

                Intent intent=new Intent(ADDDYUPDATE);
                intent.putExtra("personDynamicEntity", personDynamicEntity);
                sendBroadcast(intent);
                finish();
            } else if (responseEntity.getSuccess() && isTogetherShare && !getIntent().getBooleanExtra("coachCourse", false) && !getIntent().hasExtra("sportPlazaDynamic")) {
                // This intent is never started; it only travels back to the caller as result data
                // with RESULT_OK.
                Intent intent = new Intent(this, TogetherShareActivity.class);
                ToastUtil.showToast(getApplicationContext(), "发布成功");
                setResult(RESULT_OK, intent);
                finish();
            }
            else if(responseEntity.getSuccess() && getIntent().getBooleanExtra("coachCourse", false) && !getIntent().hasExtra("sportPlazaDynamic"))
            {
                ToastUtil.showToast(getApplicationContext(), "发布教程成功");
               finish();
            }
            else if(responseEntity.getSuccess() && getIntent().hasExtra("sportPlazaDynamic"))
            {
                ToastUtil.showToast(getApplicationContext(), "发布广场动态成功");
                SportsSquareNewEntity sportsSquareNewEntity=responseEntity.getData(SportsSquareNewEntity.class);
                Intent intent=new Intent();
                intent.putExtra("sportsSquareNewEntity",sportsSquareNewEntity);
                // Uses result code 1 rather than RESULT_OK, with the created plaza entry attached
                // for the caller.
                setResult(1,intent);
                finish();
            }
            else {
                // On failure, code 2 hands the reply data to showDialogsForCompel and 998 triggers
                // reLogin; any other code shows a generic failure toast.
                if(responseEntity.getReturnCode() == 2){
                    showDialogsForCompel(responseEntity.getData());
                }else if(responseEntity.getReturnCode() == 998){
                    reLogin();
                }
                else
                    ToastUtil.showToast(getApplicationContext(), "发布失败");
            }

        }
    }
    /**
     * Returns false regardless of input.
     */
    public boolean checkContent(){
        return false;
    }
}
