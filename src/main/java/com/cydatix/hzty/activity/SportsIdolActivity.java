/*
 * Lets the user enter a sports idol's name, height and weight, and submits them in two background
 * tasks. The fields are prefilled from a PersonEntity passed in the starting intent. Tapping the
 * add button with a non-empty name starts task 2, which uploads images through UploadUtils. When
 * task 2 completes, task 1 sends the text fields through UserWebAPi. On success the returned
 * person's idol goes back in the result intent under idolEntity with RESULT_OK and the activity
 * finishes, while the back button returns RESULT_CANCELED. The inner adapter shows image paths,
 * prefixed with the server path, in rows of list_item_addimg.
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

import com.cydatix.hzty.R;
import com.cydatix.hzty.adapter.AbsBaseAdapter;
import com.cydatix.hzty.bitmapfun.ImageFetcher;
import com.cydatix.hzty.entity.request.UserIdolRequestEntity;
import com.cydatix.hzty.entity.response.FileView;
import com.cydatix.hzty.entity.response.PersonEntity;
import com.cydatix.hzty.entity.response.ResponseEntity;
import com.cydatix.hzty.fragment.AddImageFragment;
import com.cydatix.hzty.util.FileManager;
import com.cydatix.hzty.util.ToastUtil;
import com.cydatix.hzty.util.UploadUtils;
import com.cydatix.hzty.webapi.UserWebAPi;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * @Title:SportsIdolActivity.java
 * @Description: 运动偶像的页面
 */
public class SportsIdolActivity extends BaseActivity implements
        View.OnClickListener {
    /**
     * Source of the image paths for the upload task; runTask case 2 reads getImagesPath() from it.
     */
    private AddImageFragment addImageFragment;
    /**
     * Filled by task 2 with each uploaded file's real URL, one slot per upload response, in upload
     * order.
     */
    private String[] imagePaths;
    /**
     * Created only in initData, so it exists only when an idol was passed in; MyAdapter.newView
     * loads images through it.
     */
    private ImageFetcher fetcher;
    /** 这个界面的使用者  拿到之后做判断 */
    private PersonEntity personEntity;
    /** 添加偶像的按钮 */
    private TextView add_idol;
    /** 偶像的姓名 */
    private EditText idol_name;
    /** 偶像的身高 */
    private EditText idol_height;
    /** 偶像的体重 */
    private EditText idol_weight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sport_idol);
        getTitleActionBar().setAppTopTitle("运动偶像");
        getTitleActionBar().setAppTitleLeftButton(R.drawable.icon_back,
                R.drawable.title_btn_selector, new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        SportsIdolActivity.this.setResult(RESULT_CANCELED);
                        SportsIdolActivity.this.finish();
                    }
                });
        // May be null when the caller sends no personEntity extra; the fields then stay empty.
        personEntity = (PersonEntity) getIntent().getSerializableExtra("personEntity");
        // initView must run before initData, because initData writes into the EditText fields that
        // initView looks up.
        initView();
        //判断personEntity 以及Idol 有无值
        if (personEntity != null && personEntity.getIdol() != null){
            initData();
        }
    }

    private void initData() {
        idol_name.setText(personEntity.getIdol().getNane());
        // Height and weight are numbers, so String.valueOf turns them into text for the fields.
        idol_height.setText(String.valueOf(personEntity.getIdol().getHeight()));
        idol_weight.setText(String.valueOf(personEntity.getIdol().getWeight()));
        fetcher = new ImageFetcher(getApplicationContext(), null);
    }


    /**
     * 初始化视图
     *
     */
    private void initView() {
        idol_name = (EditText)findViewById(R.id.et_idol_name);
        idol_height = (EditText)findViewById(R.id.et_idol_height);
        idol_weight = (EditText)findViewById(R.id.et_idol_weight);
        add_idol = (TextView)findViewById(R.id.tv_add_idol);
        add_idol.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_add_idol:
                // Only the name is required, and empty height or weight is allowed. With a name
                // present the flow begins with task 2 (upload), not task 1.
                if (TextUtils.isEmpty(idol_name.getText().toString())){
                    ToastUtil.showToast(getApplicationContext(),"未填入偶像姓名");
                }else {
                    //开始执行task
                    startTask(2, R.string.loading);
                }
                break;

        }
    }

    @Override
    protected ResponseEntity runTask(int taskId, ResponseEntity resp) {
        // Task ids: 2 uploads images and runs first. 1 submits the text fields and is started from
        // notifyTaskCompleted once task 2 ends.
        switch (taskId) {
            case 1:
                //姓名 身高  体重 的任务
                UserWebAPi userWebAPi = new UserWebAPi();
                UserIdolRequestEntity idolRequestEntity = new UserIdolRequestEntity(getApplicationContext());
                //填入姓名
                idolRequestEntity.setName(idol_name.getText().toString().trim());
                //判断身高的值是否有填写
                if (!TextUtils.isEmpty(idol_height.getText().toString())){
                    // Height is parsed from the trimmed text, so " 180 " becomes 180. A blank
                    // field leaves height unset in the request.
                    idolRequestEntity.setHeight(Integer.valueOf(idol_height.getText().toString().trim()));
                }
                //判断体重
                if (!TextUtils.isEmpty(idol_weight.getText().toString())){
                    idolRequestEntity.setWeight(Integer.valueOf(idol_weight.getText().toString().trim()));
                }
                // The server response replaces resp, so notifyTaskCompleted case 1 can read the
                // success flag and the new idol.
                resp = userWebAPi.addIbol(idolRequestEntity);
                break;
            case 2:
                //上传图片的任务
                try {
                    List<ResponseEntity> list = UploadUtils.uploadFile(
                            addImageFragment.getImagesPath(), "upload");
                    // Sized to the number of upload responses, so the array is empty when nothing
                    // was uploaded.
                    imagePaths = new String[list.size()];
                    for (int i = 0; i < list.size(); i++) {
                        imagePaths[i] = list.get(i).getData(FileView.class)
                                .getRealUrl();
                        // resp ends up as the last upload's response, so notifyTaskCompleted
                        // judges task 2 by that one. With no uploads, resp keeps the value passed
                        // in.
                        resp = list.get(i);
                    }
                } catch (Exception e) {
                    // The exception is only printed, and resp stays as it was when the exception
                    // was thrown.
                    e.printStackTrace();
                }
                break;
        }
        return super.runTask(taskId, resp);
    }

    @Override
    protected void notifyTaskCompleted(int taskId, ResponseEntity resp) {
        super.notifyTaskCompleted(taskId, resp);
        switch (taskId){
            case 1:
                if (resp.getSuccess()){
                    ToastUtil.showToast(getApplicationContext(),"添加成功");
                    //拿到idolEntity
                    PersonEntity personEntity = resp.getData(PersonEntity.class);
                    Intent intent = new Intent(getApplicationContext(),UserInfoActivity.class);
                    //把新的 运动偶像传递过去
                    intent.putExtra("idolEntity",personEntity.getIdol());
                    setResult(RESULT_OK,intent);
                    finish();
                }else {
                    // Return code 2 passes the response data to showDialogsForCompel; any other
                    // failure shows a toast and keeps the screen open.
                    if(resp.getReturnCode() == 2){
                        showDialogsForCompel(resp.getData());
                    }else{
                        ToastUtil.showToast(getApplicationContext(),"偶像添加失败");
                    }
                }
                break;
            case 2:
                if(resp.getSuccess()){
                    // A successful upload moves on to submitting the text fields.
                    startTask(1,R.string.submit_info);
                }else{
                    if(resp.getReturnCode()==2){
                        showDialogsForCompel(resp.getData());
                    }else{
                        // Upload failures other than code 2 still submit the text fields, so the
                        // idol is sent without image URLs.
                        startTask(1,R.string.submit_info);
                    }
                }
                break;
        }

    }

    /**
     * Adapter over image path strings, using list_item_addimg rows; each row's ImageView shows the
     * server copy of its path.
     */
    private class MyAdapter extends
            AbsBaseAdapter<String> {

        protected MyAdapter(Context context, List<String> list) {
            super(context, list, R.layout.list_item_addimg);
        }

        @Override
        protected View newView(View convertView, String item, int position) {
            // Reuses the ViewHolder stored in the row's tag; a fresh row gets a new one built and
            // tagged.
            ViewHolder holder = (ViewHolder) convertView.getTag();
            if (holder == null) {
                holder = new ViewHolder();
                holder.idol = (ImageView) convertView
                        .findViewById(R.id.add_img);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();

            }
            // Only non-null, non-empty paths are loaded, prefixed with
            // FileManager.getAppServerPath(). The same URL goes both to ImageFetcher with the
            // placeholder drawable and to Universal Image Loader.
            if (listData.size() > 0) {
                if (listData.get(position) != null&&!TextUtils.isEmpty(listData.get(position))) {
                    fetcher.display(FileManager.getAppServerPath()+listData.get(position), holder.idol,R.drawable.image_deflat_340);
                    ImageLoader.getInstance().displayImage(FileManager.getAppServerPath()+listData.get(position), holder.idol);

                }
            }

            return convertView;
        }


    }

    /**
     * Keeps the row's ImageView so that newView does not look it up again on reuse.
     */
    private class ViewHolder {
        ImageView idol;//偶像的图片

    }

}
