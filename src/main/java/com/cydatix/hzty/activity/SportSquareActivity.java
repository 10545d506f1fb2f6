/*
 * Shows the sports square feed: a pull-to-refresh list of posts, each with its publisher, text, up
 * to two images, praise state and an expandable comment thread, and lets the user praise, comment
 * or reply. Each network call goes through startTask with an id. runTask turns that id into a
 * request: 3 loads a page of posts, 2 praises, 1 posts a comment. notifyTaskCompleted then applies
 * the answer to listData and notifies MotionAdapter. Row clicks don't reach the server directly;
 * they first store the target in dyitemid, commentitemid and currentPosition, which the later task
 * and its completion read, so those fields must be set before the task starts. Paging is driven by
 * pageno with the loading and noMore flags, reset by pull to refresh and advanced by scrolling to
 * the bottom.
 */
package com.cydatix.hzty.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.cydatix.hzty.R;
import com.cydatix.hzty.bitmapfun.ImageFetcher;
import com.cydatix.hzty.data.DefaultConst;
import com.cydatix.hzty.entity.request.CommonCommentRequestEntity;
import com.cydatix.hzty.entity.request.CommonIDRequestEntity;
import com.cydatix.hzty.entity.request.CommonPageRequestEntity;
import com.cydatix.hzty.entity.response.CommentEntity;
import com.cydatix.hzty.entity.response.Page;
import com.cydatix.hzty.entity.response.ResponseEntity;
import com.cydatix.hzty.entity.response.SportsSquareNewEntity;
import com.cydatix.hzty.util.DpUtil;
import com.cydatix.hzty.util.FileManager;
import com.cydatix.hzty.util.InputSoftManagerUtils;
import com.cydatix.hzty.util.TimeUtils;
import com.cydatix.hzty.util.ToastUtil;
import com.cydatix.hzty.view.CircleImageView;
import com.cydatix.hzty.webapi.DynamicWebApi;
import com.cydatix.hzty.webapi.SportsSquareNewWebApi;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class SportSquareActivity extends BaseActivity {
    private LinearLayout toPkLl;
    /**
     * Most recently received page of posts; when page 1 arrives this very list becomes listData.
     */
    private List<SportsSquareNewEntity> dynamicEntities;
    private Button popcommentBtn;
    private PopupWindow popupWindow;
    private View popview;
    private EditText popeditText;
    /**
     * Page of posts to request next; 1 means a fresh load that replaces listData, anything higher
     * appends to it.
     */
    private int pageno = 1;
    /**
     * Comments shown per expansion step of a post, not the post page size (runTask asks the server
     * for 3 posts per page). A post with showNum 2 shows up to 10 comments.
     */
    private int numPerPage = 5;
    private ListView listView;
    private Page<SportsSquareNewEntity> page;
    private DisplayImageOptions options;
    private DisplayImageOptions options2;
    /**
     * Rows the adapter actually renders; getCount and getView read it, and page loads, praise,
     * comments and new posts all edit it.
     */
    private List<SportsSquareNewEntity> listData;
    private MotionAdapter adapter;
    private PullToRefreshListView pullToRefreshListView;
    private TextView nextPagetv;
    private ProgressBar loadPb;
    /**
     * True while a page request is outstanding, so the scroll listener doesn't start another one.
     */
    private boolean loading;
    /**
     * Set when a page comes back empty; it stops bottom-scroll loading until a pull to refresh
     * clears it.
     */
    private boolean noMore;
    /**
     * 评论时动态id
     */
    private long dyitemid;
    /**
     * 值为负时回复动态，大于0回复评论
     */
    private long commentitemid;
    /**
     * 当点击到某条动态时，该条的位置
     */
    private int currentPosition;
    /**
     * Loads comment avatars, while ImageLoader handles post avatars and post images.
     */
    private ImageFetcher mImageFetcher;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sportsquare);
        getTitleActionBar().setAppTitleLeftButton(R.drawable.icon_back, R.drawable.title_btn_selector, new OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        getTitleActionBar().getAppTopTitle().setText("运动广场");

        // Opens the post editor with request code 1; a post it hands back is prepended in
        // onActivityResult.
        getTitleActionBar().setAppTitleRightButton1("发布", R.drawable.title_btn_selector, new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(getApplicationContext(), CreateDynamicActivity.class);
                intent.putExtra("sportPlazaDynamic", true);
                startActivityForResult(intent, 1);
            }
        });
        // Tapping the title scrolls the feed back to its first row.
        getTitleActionBar().getAppTopTitle().setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                listView.smoothScrollToPosition(0);
            }
        });
        pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.lv_sportsquare);
        initView();
        // Set before the first load so a scroll event during that load can't trigger a second
        // request.
        loading = true;
        startTask(3);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result code 1 is handled: the created post comes back as the extra
        // sportsSquareNewEntity and goes to index 0 so it shows at the top without refetching. A
        // missing intent or extra is ignored.
        switch (resultCode) {
            case 1:
                if (data != null) {
                    SportsSquareNewEntity sportsSquareNewEntity = (SportsSquareNewEntity) data
                            .getSerializableExtra("sportsSquareNewEntity");
                    if (sportsSquareNewEntity != null) {
                        listData.add(0, sportsSquareNewEntity);
                        adapter.notifyDataSetChanged();
                    }
                }
                break;

            default:
                break;
        }
    }

    /**
     * 初始化view
     */
    private void initView() {
        toPkLl = (LinearLayout) findViewById(R.id.to_pk_rank_square);
        // The list inside the pull-to-refresh wrapper; the footer, adapter and scroll listener are
        // attached to this inner ListView.
        listView = pullToRefreshListView.getRefreshableView();
        page = new Page<SportsSquareNewEntity>();
        dynamicEntities = new ArrayList<SportsSquareNewEntity>();
        listData = new ArrayList<SportsSquareNewEntity>();
        toPkLl.setOnClickListener(new ButtonClickListener());

        // 上翻加载更多
        LayoutInflater layoutInflater = getLayoutInflater();
        // The footer shows a spinner and a text line at the bottom; an empty page hides both, and
        // pull to refresh shows them again.
        View footView = layoutInflater.inflate(R.layout.listview_footview, null);
        loadPb = (ProgressBar) footView.findViewById(R.id.pb_list_footview);
        nextPagetv = (TextView) footView.findViewById(R.id.tv_list_nextpage);
        listView.addFooterView(footView);
        adapter = new MotionAdapter();
        listView.setAdapter(adapter);

        // Pull to refresh restarts paging at page 1 and re-enables bottom loading by clearing
        // noMore.
        pullToRefreshListView.setOnRefreshListener(new OnRefreshListener() {

            @Override
            public void onRefresh() {
                loadPb.setVisibility(View.VISIBLE);
                nextPagetv.setVisibility(View.VISIBLE);
                nextPagetv.setText("正在加载更多...");
                pageno = 1;
                noMore = false;
                loading = true;
                startTask(3);
            }
        });
        listView.setOnScrollListener(new OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

                if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
                    // getCount here includes footer views, so the condition holds once the last
                    // row, the footer, is visible after scrolling stops and no load is running.
                    if (view.getLastVisiblePosition() == view.getCount() - 1 && !loading && !noMore) {
                        // pageno is advanced before the request; if that page fails, the
                        // completion steps it back so the next scroll retries the same page.
                        pageno++;
                        loading = true;
                        startTask(3);
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
        // Avatar options: the default head image stands in while loading, for a missing URL and on
        // failure; RGB_565 uses 2 bytes per pixel instead of 4.
        options = new DisplayImageOptions.Builder().showStubImage(R.drawable.icon_default_head_girl)
                .showImageForEmptyUri(R.drawable.icon_default_head_girl).showImageOnFail(R.drawable.icon_default_head_girl)
                .cacheInMemory(true).cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();
        // Same caching for post images, with the 340 placeholder instead of a head.
        options2 = new DisplayImageOptions.Builder().showStubImage(R.drawable.image_deflat_340)
                .showImageForEmptyUri(R.drawable.image_deflat_340).showImageOnFail(R.drawable.image_deflat_340)
                .cacheInMemory(true).cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();
        mImageFetcher = new ImageFetcher(this, null);
        // The comment popup is built once here and reused by every row.
        initPop();
    }

    private class ButtonClickListener implements android.view.View.OnClickListener {

        /**
         * Only the PK rank entry is handled; it opens the rank screen.
         */
        @Override
        public void onClick(View v) {
            Intent intent;
            switch (v.getId()) {
                case R.id.to_pk_rank_square:
                    intent = new Intent();
                    intent.setClass(getApplicationContext(), PKRankNewActivity.class);
                    startActivity(intent);
                    break;

                default:
                    break;
            }
        }
    }

    /** 动态列表adapter */
    private class MotionAdapter extends BaseAdapter {

        // 动态数据
        public void setList(List<SportsSquareNewEntity> list) {
            dynamicEntities = list;
        }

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
            return position;
        }

        @SuppressWarnings("unchecked")
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = getLayoutInflater().inflate(R.layout.list_item_dynamicnew, null);
                holder.headIv = (CircleImageView) convertView.findViewById(R.id.dynamic_head_new);
                holder.nameTv = (TextView) convertView.findViewById(R.id.dynamic_name_new);
                holder.leveltv = (TextView) convertView.findViewById(R.id.dynamic_level_new);
                holder.contentTv = (TextView) convertView.findViewById(R.id.tv_content_new);
                holder.dateTv = (TextView) convertView.findViewById(R.id.dynamic_time_new);
                holder.imagesll = (LinearLayout) convertView.findViewById(R.id.ll_motion_imges);
                holder.prisenametv = (TextView) convertView.findViewById(R.id.dynamic_prise_name_new);
                holder.sharetv = (TextView) convertView.findViewById(R.id.dynamic_shared);
                holder.praiseBtn = (ImageButton) convertView.findViewById(R.id.btn_dy_praise);
                holder.praiseCountTv = (TextView) convertView.findViewById(R.id.tv_dy_praise_count);
                holder.commentBtn = (ImageButton) convertView.findViewById(R.id.btn_dy_comment);
                holder.commentCounttv = (TextView) convertView.findViewById(R.id.tv_dy_comment_count);
                holder.commentcontentll = (LinearLayout) convertView.findViewById(R.id.lv_commentList_new);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Only sport-assistant posts react to a row tap, opening their relativePath in
            // WebViewActivity with tag 13.
            convertView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {

                    if(listData.get(position).getType() == DefaultConst.TYPE_SPORT_ASSISTANT){
                        Intent sport_assistant = new Intent(SportSquareActivity.this,WebViewActivity.class);
                        sport_assistant.putExtra("webPath",listData.get(position).getRelativePath());
                        sport_assistant.putExtra("tag",13);
                        startActivity(sport_assistant);
                    }
                }
            });


            // Each link of the publisher avatar chain is checked; any null falls back to the
            // default head drawable, which also resets a recycled row's image.
            if (listData.get(position) != null
                    && listData.get(position).getPublisher() != null
                    && listData.get(position).getPublisher().getHeadimg() != null
                    && listData.get(position).getPublisher().getHeadimg().getOrgUrl() != null)
                ImageLoader.getInstance().displayImage(
                        FileManager.getAppServerPath() + listData.get(position).getPublisher().getHeadimg().getOrgUrl(),
                        holder.headIv, options);
            else
                holder.headIv.setImageResource(R.drawable.icon_default_head_girl);

            holder.nameTv.setText(listData.get(position).getPublisher().getNickname());
            holder.leveltv.setText(listData.get(position).getPublisher().getSportsTitle());
            holder.contentTv.setText(listData.get(position).getContent());
            holder.prisenametv.setText(listData.get(position).getPraisePersons());
            holder.praiseCountTv.setText(listData.get(position).getPraiseCount() + "");
            holder.commentCounttv.setText(listData.get(position).getCommentCount() + "");
            holder.dateTv.setText(TimeUtils.formatTimeToSec(listData.get(position).getCreateTime()));
            // The share text is always hidden in this list.
            holder.sharetv.setVisibility(View.GONE);
            // Praise runs as task 2; position and post id are stored first because the completion
            // replaces the entry at currentPosition.
            holder.praiseBtn.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    currentPosition = position;
                    dyitemid = listData.get(position).getId();
                    startTask(2, R.string.loading);
                }
            });

            // Tapping the praiser names opens the praise list for this post, flagged as coming
            // from the sports square.
            holder.prisenametv.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    Intent i = new Intent(SportSquareActivity.this, PraiseListActivity.class);
                    i.putExtra("id", listData.get(position).getId());
                    i.putExtra("PraiseListActivity", PraiseListActivity.INTENT_SPORTSQURE_PARISE);
                    startActivity(i);
                }
            });

            // 没有评论时为負
            holder.commentBtn.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    dyitemid = listData.get(position).getId();
                    commentitemid = -1;
                    currentPosition = position;
                    popupWindow.showAtLocation(popview, Gravity.BOTTOM, 0, 0);
                    InputSoftManagerUtils.show(SportSquareActivity.this, v);
                }
            });
            // Opens another user's home page with isReq set; tapping your own avatar does nothing.
            holder.headIv.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    if(listData.get(position).getPublisher().getId() !=getMyApplication().getUserView().getId()) {
                        Intent intent = new Intent(SportSquareActivity.this, OtherPageHomeActivity.class);
                        intent.putExtra("personEntity", listData.get(position).getPublisher());
                        intent.putExtra("isReq", true);
                        startActivity(intent);
                    }
                }
            });
            // 加评论
            if (listData.get(position).getComments() != null) {
                if (listData.get(position).getComments().size() > 0) {
                    holder.commentcontentll.removeAllViews();
                    // Shows at most showNum * numPerPage comments: with showNum 1 and 7 comments,
                    // i runs from 0 to 4.
                    for (int i = 0; i < listData.get(position).getComments().size()
                            && i < (listData.get(position).getShowNum() * numPerPage); i++) {

                        final View view = getLayoutInflater().inflate(R.layout.list_item_listcomment_new, null);
                        final LinearLayout comll = (LinearLayout) view.findViewById(R.id.comment_line_new);
                        final ImageView commentHeadIv = (ImageView) view.findViewById(R.id.comment_head_new);

                        final TextView more = (TextView) view.findViewById(R.id.more);
                        final TextView comcontenttv = (TextView) view.findViewById(R.id.comment_content_new);
                        final TextView comnicknametv = (TextView) view.findViewById(R.id.comment_nickname_new);

                        // The index is kept on the row so its click can find the comment being
                        // replied to.
                        comll.setTag(i);
                        // Tapping a comment replies to it: commentitemid becomes that comment's
                        // positive id, so runTask sends comment type 2 with it as parent.
                        comll.setOnClickListener(new OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                dyitemid = listData.get(position).getId();
                                commentitemid = listData.get(position).getComments().get(Integer.valueOf(v.getTag().toString())).getId();
                                currentPosition = position;
                                popupWindow.showAtLocation(popview, Gravity.BOTTOM, 0, 0);
                            }
                        });

                        if (listData.get(position).getComments().get(i) != null
                                && listData.get(position).getComments().get(i).getPerson() != null
                                && listData.get(position).getComments().get(i).getPerson().getHeadimg() != null
                                && listData.get(position).getComments().get(i).getPerson().getHeadimg().getOrgUrl() != null) {
                            mImageFetcher.display(
                                    FileManager.getAppServerPath() + listData.get(position).getComments().get(i).getPerson()
                                            .getHeadimg().getOrgUrl(), commentHeadIv, R.drawable.icon_default_head_girl);
                        } else {
                            commentHeadIv.setImageResource(R.drawable.icon_default_head_girl);
                        }

                        String comNickname = listData.get(position).getComments().get(i).getPerson().getNickname();

                        // Type 2 comments are replies; when the parent's nickname is known the
                        // header reads nick 回复 parentNick.
                        if (listData.get(position).getComments().get(i).getCommentType() == 2) {
                            if (listData.get(position).getComments().get(i) != null
                                    && listData.get(position).getComments().get(i).getParentCommentPerson() != null
                                    && listData.get(position).getComments().get(i).getParentCommentPerson().getNickname() != null) {
                                String comPNick = listData.get(position).getComments().get(i).getParentCommentPerson().getNickname();
                                String comannick = comNickname + " 回复 " + comPNick;
                                SpannableString spannableString = new SpannableString(comannick);
                                // Only the two-character 回复 is greyed: for abc 回复 xyz, indexOf
                                // gives 4, so the span covers 4 to 6.
                                spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#bcbec0")),
                                        comannick.indexOf("回复"), comannick.indexOf("回复") + 2,
                                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                                comnicknametv.setText(spannableString);
                            } else {
                                comnicknametv.setText(comNickname);
                            }
                        } else {
                            comnicknametv.setText(comNickname);
                        }

                        comcontenttv.setText(listData.get(position).getComments().get(i).getContent());

                        // Both the comment line and the more link live in the same layout, so
                        // normal rows show one and hide the other.
                        comll.setVisibility(View.VISIBLE);
                        more.setVisibility(View.GONE);
                        holder.commentcontentll.addView(view);
                    }
                    // When comments remain hidden, one extra row from the same layout shows only
                    // the more link; 7 comments with showNum 1 gives 7 > 5, so it appears.
                    if (listData.get(position).getComments().size() > listData.get(position).getShowNum() * numPerPage) {
                        final View view = getLayoutInflater().inflate(R.layout.list_item_listcomment_new, null);
                        final LinearLayout comll = (LinearLayout) view.findViewById(R.id.comment_line_new);
                        final TextView more = (TextView) view.findViewById(R.id.more);

                        more.setOnClickListener(new OnClickListener() {

                            @Override
                            public void onClick(View arg0) {
                                // Raises showNum by one and redraws, so the next bind shows
                                // numPerPage more comments; showNum lives on the entity, so it
                                // survives row recycling.
                                int num = listData.get(position).getShowNum();
                                listData.get(position).setShowNum(num + 1);
                                adapter.notifyDataSetChanged();

                            }
                        });

                        comll.setVisibility(View.GONE);
                        more.setVisibility(View.VISIBLE);
                        holder.commentcontentll.addView(view);
                    }

                } else {
                    holder.commentcontentll.removeAllViews();
                }
            } else {
                holder.commentcontentll.removeAllViews();
            }
            if (listData.get(position).getImages() != null) {
                if (listData.get(position).getImages().size() > 0) {
                    holder.imagesll.removeAllViews();
                    // At most two images per post, each 100dp square with a 5dp left gap,
                    // converted to pixels for this screen.
                    for (int i = 0; i < listData.get(position).getImages().size() && i < 2; i++) {
                        ImageView imageView = new ImageView(SportSquareActivity.this);
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DpUtil.dip2px(SportSquareActivity.this,
                                100.0F), DpUtil.dip2px(SportSquareActivity.this, 100.0F));
                        params.leftMargin = (DpUtil.dip2px(SportSquareActivity.this, 5.0F));
                        imageView.setLayoutParams(params);
                        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                        if (listData.get(position).getImages().get(i).getOrgUrl() != null) {
                            ImageLoader.getInstance().displayImage(
                                    FileManager.getAppServerPath() + listData.get(position).getImages().get(i).getOrgUrl(), imageView,
                                    options2);
                        } else {
                            imageView.setImageResource(R.drawable.image_deflat_340);
                        }
                        // The tag holds the image index so the viewer opens on the tapped picture
                        // while receiving the post's whole image list.
                        imageView.setTag(i);
                        imageView.setOnClickListener(new OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(SportSquareActivity.this, PictureShowActivity.class);
                                intent.putParcelableArrayListExtra("url",
                                        (ArrayList<? extends Parcelable>) listData.get(position).getImages());
                                int pos = Integer.parseInt(v.getTag().toString());
                                intent.putExtra("pos", pos);
                                intent.putExtra("pic", true);
                                startActivity(intent);
                            }
                        });
                        holder.imagesll.addView(imageView);
                    }
                } else {
                    holder.imagesll.removeAllViews();
                }
            } else {
                holder.imagesll.removeAllViews();
            }
            // Praised posts show the filled icon; others get the selector back, which matters for
            // recycled rows.
            if (listData.get(position).isPraise()) {
                holder.praiseBtn.setBackgroundResource(R.drawable.icon_prise_s);
            } else {
                holder.praiseBtn.setBackgroundResource(R.drawable.btn_praise_selector);
            }

            return convertView;
        }

        /**
         * Caches a row's child views in the convertView tag so findViewById runs only when the row
         * is inflated.
         */
        private class ViewHolder {
            private CircleImageView headIv; // 头像
            private TextView nameTv; // 姓名
            private TextView leveltv;
            private TextView contentTv; // 动态内容
            private TextView dateTv; // 时间
            private LinearLayout imagesll;
            private TextView prisenametv;
            private TextView sharetv;
            private ImageButton praiseBtn; // 点赞
            private TextView praiseCountTv; // 点赞数
            private ImageButton commentBtn; // 评论
            private TextView commentCounttv; // 评论数
            private LinearLayout commentcontentll;

        }
    }

    /**
     * 初始化 评论输入框
     */
    private void initPop() {
        // The popup fills the width and wraps its content height. Send is refused with a toast
        // when the trimmed text is empty; otherwise it dismisses and runs task 1, which reads the
        // same EditText.
        popupWindow = new PopupWindow(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        popview = LayoutInflater.from(this).inflate(R.layout.pop_common, null);
        popupWindow.setContentView(popview);
        popeditText = (EditText) popview.findViewById(R.id.et_comment);
        popcommentBtn = (Button) popview.findViewById(R.id.btn_comment);
        popcommentBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (popeditText.getText().toString().trim().equals("")) {
                    ToastUtil.showToast(SportSquareActivity.this, "写点内容吧");
                } else {
                    popupWindow.dismiss();
                    startTask(1, R.string.loading);
                }

            }
        });

        // pop设置成可获得焦点
        popupWindow.setFocusable(true);
        popupWindow.setAnimationStyle(R.style.AnimBottom); // 设置弹出窗体的动画效果
        ColorDrawable dw = new ColorDrawable(0xB0000000); // 设置弹出窗体的背景
        // 0xB0000000 is black with alpha 0xB0 (176 of 255), giving a translucent dim behind the
        // input bar.
        popupWindow.setBackgroundDrawable(dw);
        // INPUT_METHOD_NEEDED with the focusable popup lets the EditText take the keyboard;
        // ADJUST_RESIZE keeps the bar above it.
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    /**
     * Builds and sends the request for a task id and returns its response; an id without a case
     * passes resp through unchanged. Cases 0 and 3 both ask for 3 items of page pageno, case 0
     * from the dynamic list with version NEW.
     */
    @Override
    protected ResponseEntity runTask(int taskId, ResponseEntity resp) {

        SportsSquareNewWebApi api = new SportsSquareNewWebApi();
        DynamicWebApi dynamicWebApi = new DynamicWebApi();
        switch (taskId) {
            // 动态列表
            case 0:
                CommonPageRequestEntity requestEntity = new CommonPageRequestEntity(this);
                requestEntity.setNumPerPage(3);
                requestEntity.setPageNum(pageno);
                requestEntity.setVersion("NEW");
                resp = dynamicWebApi.getDynamicList(requestEntity);
                break;
            // 评论
            case 1:
                CommonCommentRequestEntity commentRequestEntity = new CommonCommentRequestEntity(SportSquareActivity.this);
                commentRequestEntity.setContent(popeditText.getText().toString().trim());
                commentRequestEntity.setId(dyitemid);
                // Reply or top level is chosen from commentitemid: a positive id becomes parentId
                // with type 2, while -1 from the comment button gives type 1 and an empty parent.
                if (commentitemid > 0) {
                    commentRequestEntity.setParentId(commentitemid + "");
                    commentRequestEntity.setCommentType(2);
                } else {
                    commentRequestEntity.setParentId("");
                    commentRequestEntity.setCommentType(1);
                }
                resp = api.comment(commentRequestEntity);
                break;
            // 点赞
            case 2:
                // Praise sends only the post id; notifyTaskCompleted reads the response as the
                // updated post.
                CommonIDRequestEntity commonIDRequestEntity = new CommonIDRequestEntity(SportSquareActivity.this);
                commonIDRequestEntity.setId(dyitemid);
                resp = api.praise(commonIDRequestEntity);
                break;
            // 运动广场列表
            case 3:
                CommonPageRequestEntity sportNewSquareRequestEntity = new CommonPageRequestEntity(this);
                sportNewSquareRequestEntity.setNumPerPage(3);
                sportNewSquareRequestEntity.setPageNum(pageno);
                resp = api.getSportSquare(sportNewSquareRequestEntity);
                break;

            default:
                break;
        }

        return super.runTask(taskId, resp);
    }

    @Override
    protected void notifyTaskCompleted(int taskId, ResponseEntity resp) {
        super.notifyTaskCompleted(taskId, resp);
        // A page that a pull to refresh overtook (pageno is back at 1) is dropped; the refresh's own
        // answer follows.
        if (taskId == 3 && resp != null && resp.isPageOtherThan(pageno)) {
            return;
        }
        // Stops the pull-to-refresh indicator for every task that gets past the check above, not
        // only page loads.
        pullToRefreshListView.onRefreshComplete();
        switch (taskId) {
            case 2:
                if (resp != null) {
                    if (resp.getSuccess()) {
                        SportsSquareNewEntity pariseItemDyEntity = resp.getData(SportsSquareNewEntity.class);
                        // The returned post replaces the old one at the same index; its showNum is
                        // copied over so expanded comments stay expanded.
                        pariseItemDyEntity.setShowNum(listData.get(currentPosition).getShowNum());
                        listData.remove(currentPosition);
                        listData.add(currentPosition, pariseItemDyEntity);
                        adapter.notifyDataSetChanged();
                    } else {
                        ToastUtil.showToast(SportSquareActivity.this, resp.getMsg());
                    }
                }
                break;
            case 1:
                if (resp != null) {
                    if (resp.getSuccess()) {
                        CommentEntity commentEntity = resp.getData(CommentEntity.class);
                        // The comment is appended only if the post has a comment list, but the
                        // count rises either way.
                        if (listData.get(currentPosition).getComments() != null) {
                            listData.get(currentPosition).getComments().add(commentEntity);
                        }
                        listData.get(currentPosition).setCommentCount(listData.get(currentPosition).getCommentCount() + 1);
                        adapter.notifyDataSetChanged();
                        // Cleared only on success, so a failed send keeps the text for the next
                        // try.
                        popeditText.setText("");
                    }
                }
                break;
            case 3:
                // Loading is released first so scrolling can request again whatever the outcome.
                loading = false;
                // A failed page beyond the first rolls pageno back; failing page 3 sets it to 2,
                // so the next bottom scroll asks for page 3 again.
                if ((resp == null || !resp.getSuccess()) && pageno > 1) {
                    pageno--;
                }
                if (resp != null) {
                    if (resp.getSuccess()) {
                        page = resp.getPageData(SportsSquareNewEntity.class);
                        if (page != null) {
                            dynamicEntities = page.getResult();
                            if (dynamicEntities.size() > 0) {
                                for (int i = 0; i < dynamicEntities.size(); i++) {
                                    // Each fresh post starts with showNum 1, that is up to 5
                                    // visible comments.
                                    dynamicEntities.get(i).setShowNum(1);
                                }
                                // Page 1 replaces listData with the received list itself; later
                                // pages append to it.
                                if (pageno == 1) {
                                    listData.clear();
                                    listData = dynamicEntities;
                                } else if (pageno > 1) {
                                    listData.addAll(dynamicEntities);
                                }

                                adapter.notifyDataSetChanged();
                            } else {
                                // An empty page ends paging: the footer is hidden, noMore is set,
                                // and a toast says the feed is empty on page 1 or finished on
                                // later pages.
                                loadPb.setVisibility(View.GONE);
                                nextPagetv.setVisibility(View.GONE);
                                noMore = true;
                                if (pageno == 1) {
                                    ToastUtil.showToast(SportSquareActivity.this, "暂无数据");
                                } else {
                                    ToastUtil.showToast(SportSquareActivity.this, "已经加载完了...");
                                }
                            }
                        }
                    } else {
                        ToastUtil.showToast(SportSquareActivity.this, resp.getMsg());
                    }
                }
                break;

            default:
                break;
        }
    }

}
