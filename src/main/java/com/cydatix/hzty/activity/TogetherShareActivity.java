/*
 * Lists the posts of one together activity page by page and lets the user praise a post or add a
 * new one; the activity ID arrives in the "togetherID" extra. Task 1 loads a page of posts and
 * task 2 sends a praise. Both run through runTask, and their results are handled in
 * notifyTaskCompleted. Three parts share the page field: the refresh listener moves its page
 * number, runTask reads it to build the request, and completion either swaps in the server's page
 * or steps the number back after a failure. The praiseItem field carries a row position from a tap
 * on the praise icon to both halves of task 2.
 */
package com.cydatix.hzty.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.cydatix.hzty.R;
import com.cydatix.hzty.adapter.AbsBaseAdapter;
import com.cydatix.hzty.entity.request.CommonIDPageRequestEntity;
import com.cydatix.hzty.entity.request.CommonIDRequestEntity;
import com.cydatix.hzty.entity.response.InvitationDynamicEntity;
import com.cydatix.hzty.entity.response.Page;
import com.cydatix.hzty.entity.response.ResponseEntity;
import com.cydatix.hzty.util.DpUtil;
import com.cydatix.hzty.util.FileManager;
import com.cydatix.hzty.util.TimeUtils;
import com.cydatix.hzty.util.ToastUtil;
import com.cydatix.hzty.view.CircleImageView;
import com.cydatix.hzty.webapi.TogetherShareWebApi;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class TogetherShareActivity extends BaseActivity implements View.OnClickListener {

    private ImageView add_dynamic;
    private PullToRefreshListView listview;
    /**
     * Position of the row whose praise icon was tapped last; it is stored as a long but used as a
     * list index.
     */
    private long praiseItem;
    private Page<InvitationDynamicEntity> page;
    private TogetherShareAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_together_share);
        getTitleActionBar().setAppTopTitle("结伴路上");
        getTitleActionBar().setAppTitleLeftButton(R.drawable.icon_back, R.drawable.title_btn_selector, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        add_dynamic = (ImageView) findViewById(R.id.add_dynamic);
        listview = (PullToRefreshListView) findViewById(R.id.listView1);
        add_dynamic.setOnClickListener(this);
        page = new Page<InvitationDynamicEntity>();
        // Asks for five posts per request; this size holds only until the first successful
        // response replaces page.
        page.setNumPerPage(5);
        // The adapter starts on the empty result list of the fresh Page, so the list stays blank
        // until task 1 completes.
        adapter = new TogetherShareAdapter(getApplicationContext(), page.getResult());
        listview.getRefreshableView().setAdapter(adapter);
        startTask(1, R.string.loading);
        listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // mode 1: pulled from the top, reload the first page
                if (listview.getCurrentMode2() == 1) {
                    page.setPageNum(1);
                    startTask(1);
                } else {
                    // A pull from the bottom asks for the next page only while the current number
                    // is below the total. With 3 total pages, being on page 3 shows the last-page
                    // toast and just closes the refresh indicator.
                    if (page.getPageNum() < page.getTotalPage()) {
                        page.setPageNum(page.getNextPage());
                        startTask(1);
                    } else {
                        ToastUtil.showToast(getApplicationContext(), "已经是最后一页啦(*@ο@*)～");
                        listview.onRefreshComplete();
                    }
                }
            }
        });
    }

    @Override
    protected ResponseEntity runTask(int task, ResponseEntity data) {
        TogetherShareWebApi tsWebApi = new TogetherShareWebApi();
        if (task == 1){
            // Task 1 sends the activity ID with the current page number and size, so callers set
            // the page number before starting it.
            CommonIDPageRequestEntity request = new CommonIDPageRequestEntity(getApplicationContext());
            request.setId(getIntent().getLongExtra("togetherID", 0));
            request.setNumPerPage(page.getNumPerPage());
            request.setPageNum(page.getPageNum());
            data = tsWebApi.getInvitationDyList(request);
        }else if (task == 2){
            CommonIDRequestEntity request = new CommonIDRequestEntity(getApplicationContext());
            // Task 2 uses praiseItem as a position in the adapter to find the post ID, so it
            // depends on the click listener having set praiseItem first.
            request.setId(adapter.getItem((int) praiseItem).getId());
            data = tsWebApi.praise(request);
        }
        return super.runTask(task, data);
    }

    @Override
    protected void notifyTaskCompleted(int task, ResponseEntity data) {
        if (task == 1) {
            // The refresh indicator is closed before the result is checked, so it closes on
            // success and failure alike.
            listview.onRefreshComplete();
            // A failed load undoes the step the refresh listener made. If page 3 was asked for and
            // fails, the number goes back to 2, so the next pull from the bottom asks for page 3
            // again. Page 1 is never stepped below.
            if (!data.getSuccess() && page.getPageNum() > 1) {
                page.setPageNum(page.getPageNum() - 1);
            }
            // Return code 2 shows a forced dialog from the response data, 998 asks the user to log
            // in again, and any other failure only shows a toast.
            if (data.getSuccess()) {
                ToastUtil.showToast(getApplicationContext(), "获取成功");
                // The whole Page is replaced by the server's, so later requests read the page
                // number, page size and total from the response.
                page = data.getPageData(InvitationDynamicEntity.class);
                // Page 1 replaces the adapter data, as after a pull from the top or a new post;
                // any later page is appended to it.
                if (page.getPageNum() == 1) {
                    adapter.updateALLData(page.getResult());
                } else {
                    adapter.addMoreData(page.getResult());
                }
            } else if (data.getReturnCode() == 2) {
                showDialogsForCompel(data.getData());
            } else if (data.getReturnCode() == 998) {
                reLogin();
            } else {
                ToastUtil.showToast(getApplicationContext(), "加载失败");
            }
        }else if (task == 2){
            if (data.getSuccess()) {
                ToastUtil.showToast(getApplicationContext(), "点赞成功");
                // The server returns the praised post, which replaces the entry at praiseItem so
                // that notifyDataSetChanged redraws its icon, count and names.
                InvitationDynamicEntity entity = data.getData(InvitationDynamicEntity.class);
                adapter.getList().set((int) praiseItem, entity);
                adapter.notifyDataSetChanged();
            } else if (data.getReturnCode() == 2) {
                showDialogsForCompel(data.getData());
            } else if (data.getReturnCode() == 998) {
                reLogin();
            } else {
                ToastUtil.showToast(getApplicationContext(), "点赞失败");
            }
        }
        super.notifyTaskCompleted(task, data);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any OK result reloads from page 1 whatever the request code, so the list is rebuilt
        // after the create screen reports success.
        if (resultCode == RESULT_OK){
            page.setPageNum(1);
            startTask(1, R.string.loading);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.add_dynamic:
                Intent intent = new Intent();
                intent.setClass(getApplicationContext(), CreateDynamicActivity.class);
                // The create screen gets the "togetherShare" flag and the same activity ID;
                // request code 100 is not checked when the result comes back.
                intent.putExtra("togetherShare", true);
                intent.putExtra("togetherID", getIntent().getLongExtra("togetherID", 0));
                startActivityForResult(intent, 100);
                break;
        }
    }

    /**
     * Binds InvitationDynamicEntity posts into adapter_together_share rows and wires the praise,
     * praiser-list and picture taps for each row.
     */
    private class TogetherShareAdapter extends AbsBaseAdapter<InvitationDynamicEntity>{

        protected TogetherShareAdapter(Context context, List<InvitationDynamicEntity> list) {
            super(context, list, R.layout.adapter_together_share);
        }

        @Override
        protected View newView(View convertView, final InvitationDynamicEntity t, final int position) {
            ViewHolder viewHolder = (ViewHolder)convertView.getTag();
            if (viewHolder == null){
                viewHolder = new ViewHolder();
                viewHolder.head = (CircleImageView) convertView.findViewById(R.id.ts_head);
                viewHolder.name = (TextView) convertView.findViewById(R.id.ts_name);
                viewHolder.degree = (TextView) convertView.findViewById(R.id.ts_degree);
                viewHolder.time = (TextView) convertView.findViewById(R.id.ts_time);
                viewHolder.content = (TextView) convertView.findViewById(R.id.ts_content);
                viewHolder.praise_person = (TextView) convertView.findViewById(R.id.ts_priase_person);
                viewHolder.praise_icon = (ImageView) convertView.findViewById(R.id.ts_priase_icon);
                // The layout's own icon is saved once per holder, before any praised image is set,
                // so a reused row can return to the unpraised look.
                viewHolder.praise_icon_default = viewHolder.praise_icon.getDrawable();
                viewHolder.praise_num = (TextView) convertView.findViewById(R.id.ts_priase_num);
                viewHolder.llayout = (LinearLayout) convertView.findViewById(R.id.ts_pic);
                convertView.setTag(viewHolder);
            }
            // Head images load with options; if no head image URL exists, the default is picked by
            // sex, with 1 giving the boy image.
            if (t.getPersonEntity().getHeadimg() != null && !TextUtils.isEmpty(t.getPersonEntity().getHeadimg().getOrgUrl())){
                ImageLoader.getInstance().displayImage(FileManager.getAppServerPath() + t.getPersonEntity().getHeadimg().getOrgUrl(), viewHolder.head, options);
            }else{
                if (t.getPersonEntity().getSex() == 1) {
                    viewHolder.head.setImageResource(R.drawable.icon_default_head_boy);
                } else {
                    viewHolder.head.setImageResource(R.drawable.icon_default_head_girl);
                }
            }
            viewHolder.name.setText(t.getPersonEntity().getNickname());
            viewHolder.degree.setText(t.getPersonEntity().getSportsTitle());
            viewHolder.time.setText(TimeUtils.formatTimeToSec(t.getCreateTime()));
            viewHolder.content.setText(t.getContent());
            viewHolder.praise_person.setText(t.getPraisePersons());
            if (t.isPraise()){
                viewHolder.praise_icon.setImageResource(R.drawable.icon_prise_s);
            } else {
                viewHolder.praise_icon.setImageDrawable(viewHolder.praise_icon_default);
            }
            //点赞
            viewHolder.praise_icon.setTag(position);
            // The row position travels in the icon's tag and is parsed back on tap. A tap on an
            // already praised post only shows a toast and starts no request.
            viewHolder.praise_icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    praiseItem = Long.parseLong(v.getTag().toString());
                    if (!t.isPraise())
                        startTask(2, R.string.loading);
                    else
                        ToastUtil.showToast(getApplicationContext(), "已经点过赞啦!");
                }
            });
            viewHolder.praise_num.setText(t.getPraiseCount() + "");
            // The praiser names open the praise list for this post only when the count is above
            // zero.
            if (t.getPraiseCount() > 0){
                viewHolder.praise_person.setClickable(true);
                viewHolder.praise_person.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.setClass(getApplicationContext(), PraiseListActivity.class);
                        intent.putExtra("id", t.getId());
                        intent.putExtra("PraiseListActivity", PraiseListActivity.INTENT_TOGETHER_PRAISE_MEMBER);
                        startActivity(intent);
                    }
                });
            }else{
                viewHolder.praise_person.setClickable(false);
            }
            //图片显示
            viewHolder.llayout.removeAllViews();
            if (t.getImages() != null && t.getImages().size() > 0){
                 viewHolder.llayout.setVisibility(View.VISIBLE);
                // Shows at most two pictures: 3 images give a bound of 2, and 1 image gives a
                // bound of 1.
                for (int i=0; i< (t.getImages().size() > 1? 2: t.getImages().size()); i++){
                    ImageView iv = new ImageView(getApplicationContext());
                    iv.setLayoutParams(new LinearLayout.LayoutParams(DpUtil.dip2px(getApplicationContext(), 110), DpUtil.dip2px(getApplicationContext(), 110)));
                    iv.setPadding(5, 0, 5, 0);
                    iv.setScaleType(ImageView.ScaleType.FIT_XY);
                    // The first thumbnail path is used when it is present; a null or empty
                    // thumbnail list, or a blank first path, falls back to the original URL.
                    if (t.getImages().get(i).getThumbnailImages() == null || t.getImages().get(i).getThumbnailImages().isEmpty() || TextUtils.isEmpty(t.getImages().get(i).getThumbnailImages().get(0).getImgPath())) {
                        ImageLoader.getInstance().displayImage(FileManager.getAppServerPath() + t.getImages().get(i).getOrgUrl(), iv, options2);
                    } else {
                        ImageLoader.getInstance().displayImage(FileManager.getAppServerPath() + t.getImages().get(i).getThumbnailImages().get(0).getImgPath(), iv, options2);
                    }
                    viewHolder.llayout.addView(iv);
                }
                // A tap on the picture strip opens the viewer with the post's full image list,
                // starting at position 0, even when more than two images exist.
                viewHolder.llayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getApplicationContext(), PictureShowActivity.class);
                        intent.putParcelableArrayListExtra("url", (ArrayList<? extends android.os.Parcelable>) t.getImages());
                        intent.putExtra("pos", 0);
                        intent.putExtra("pic", true);
                        startActivity(intent);
                    }
                });
                return convertView;
            }else{
                viewHolder.llayout.setVisibility(View.GONE);
            }

            return convertView;
        }

        private class ViewHolder{
            private ImageView praise_icon;
            private Drawable praise_icon_default;
            private TextView time;
            private CircleImageView head;
            private TextView praise_person;
            private TextView name;
            private TextView degree;
            private TextView content;
            private LinearLayout llayout;
            private TextView praise_num;

        }
    }

    /**
     * Head-image settings: loading, an empty URL and a failure all show the girl default head, and
     * results are cached in memory and on disk.
     */
    private DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.icon_default_head_girl).
            showImageForEmptyUri(R.drawable.icon_default_head_girl).showImageOnFail(R.drawable.icon_default_head_girl).
            cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).handler(new Handler()).build();

    /**
     * The same settings for post pictures, using image_deflat_340 as the placeholder.
     */
    private DisplayImageOptions options2 = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.image_deflat_340).
            showImageForEmptyUri(R.drawable.image_deflat_340).showImageOnFail(R.drawable.image_deflat_340).
            cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).handler(new Handler()).build();

}
