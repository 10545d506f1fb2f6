/*
 * Shows a paged, pull-to-refresh list of sports-square posts near a location read from shared
 * preferences, and lets the user praise, comment on, reply to and delete posts and their own
 * comments. Every server call in this class goes through startTask with an integer tag. runTask
 * builds the request for that tag, and notifyTaskCompleted applies the answer to listData, which
 * MotionAdapter renders. Click handlers in the adapter first store the target row and ids in
 * currentPosition, currentComPosition, dyitemid and commentitemid, and the completion code reads
 * them back. A popup supplies the comment text, and a broadcast receiver registered from onCreate
 * to onDestroy puts newly published posts at the top of the list.
 */
package com.cydatix.hzty.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.cydatix.hzty.R;
import com.cydatix.hzty.activity.BaseActivity;
import com.cydatix.hzty.activity.OtherUserHomePageNewActivity;
import com.cydatix.hzty.activity.PictureShowActivity;
import com.cydatix.hzty.activity.PraiseListActivity;
import com.cydatix.hzty.activity.WebViewActivity;
import com.cydatix.hzty.bitmapfun.ImageFetcher;
import com.cydatix.hzty.data.DefaultConst;
import com.cydatix.hzty.entity.FileSiteEntity;
import com.cydatix.hzty.entity.request.CommonCommentRequestEntity;
import com.cydatix.hzty.entity.request.CommonIDRequestEntity;
import com.cydatix.hzty.entity.request.CommonPageRequestEntity;
import com.cydatix.hzty.entity.request.SquareListRequestEntity;
import com.cydatix.hzty.entity.response.CommentEntity;
import com.cydatix.hzty.entity.response.Page;
import com.cydatix.hzty.entity.response.ResponseEntity;
import com.cydatix.hzty.entity.response.SportsSquareNewEntity;
import com.cydatix.hzty.util.DpUtil;
import com.cydatix.hzty.util.FileManager;
import com.cydatix.hzty.util.InputSoftManagerUtils;
import com.cydatix.hzty.util.ReMarkUtils;
import com.cydatix.hzty.util.TimeUtils;
import com.cydatix.hzty.util.ToastUtil;
import com.cydatix.hzty.view.CircleImageView;
import com.cydatix.hzty.webapi.DynamicWebApi;
import com.cydatix.hzty.webapi.SportsSquareNewWebApi;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Tags passed to startTask: 1 posts a comment or reply, 2 praises a post, 3 loads a page of nearby
 * posts, 4 deletes a post, 5 deletes a comment. The same tag selects the request in runTask and
 * the result handling in notifyTaskCompleted.
 */
public class NearByFragment extends BaseFragments {
    // 下拉刷新视图
    private PullToRefreshListView pullToRefreshListView;
    // 下拉刷新的列表
    private ListView listView;
    // 运动广场数据
    private List<SportsSquareNewEntity> dynamicEntities;
    // 运动广场数据数据源
    private List<SportsSquareNewEntity> listData;
    // 运动广场 适配器
    private MotionAdapter adapter;
    // 分页 数据
    private Page<SportsSquareNewEntity> page;
    // 页数
    private int pageno = 1;
    /**
     * Number of comments revealed per step of a post's showNum. With showNum 1 a post shows at
     * most 5 comments and a "more" row; each tap on "more" reveals 5 more.
     */
    private int numComment = 5;
    /**
     * Footer row added below the list; its progress bar and text are hidden once a page comes back
     * empty or null.
     */
    private View footView;
    private ProgressBar loadPb;
    private TextView nextPagetv;
    // 当前 item,评论回复的 item
    private int currentPosition;
    // 当前 评论回复的 item
    private int currentComPosition;
    /**
     * Read once in onCreate and sent as the search centre of every tag 3 request.
     */
    private double longitude;
    private double latitude;
    /**
     * Id of the post that the next tag 1, 2 or 4 request targets; set by the adapter's click
     * handlers just before startTask.
     */
    private long dyitemid;
    /**
     * Parent comment id for a reply (tag 1) or the comment to delete (tag 5). The comment button
     * sets it to -1, which makes runTask send a top-level comment.
     */
    private long commentitemid;
    /**
     * Set when the scroll listener requests the next page and cleared when a tag 3 answer is
     * handled, so one resting scroll cannot start a second page load while the first is pending.
     */
    private boolean loading;
    /**
     * Set true when a page comes back with no posts or with no page data, which stops further
     * scroll-triggered loads; a later non-empty page sets it false again.
     */
    private boolean noMore;
    private SquareBroadCast squareBroadCast;

    // 用户头像显示配置
    private com.nostra13.universalimageloader.core.DisplayImageOptions options;
    // 动态图片显示配置
    private com.nostra13.universalimageloader.core.DisplayImageOptions options2;
    /**
     * One popup and its views are built in initPop and reused for every comment and reply; the
     * edit text keeps its content between openings and is cleared only after a comment succeeds.
     */
    private PopupWindow popupWindow;
    private View popview;
    private EditText popeditText;
    private Button popcommentBtn;
    /**
     * Loads commenter avatars, while post images and publisher avatars go through the universal
     * image loader.
     */
    private ImageFetcher mImageFetcher;
    /**
     * Intent action that SquareBroadCast listens for; a matching broadcast carries a newly
     * published post.
     */
    private static final String SQUAREPUBLISH = "squarePublish";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Latitude and longitude are stored as floats and widen to double here; if nothing was
        // saved both stay 0 and the search is centred there.
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("loaction",
                Context.MODE_PRIVATE);
        latitude = sharedPreferences.getFloat("latitude", 0);
        longitude = sharedPreferences.getFloat("longitude", 0);
        String cityName = sharedPreferences.getString("cityName", null);
        Log.i("loaction", latitude + " " + longitude + cityName + "");
        squareBroadCast = new SquareBroadCast();
        // On API 33 and later the receiver is registered with RECEIVER_NOT_EXPORTED, so only
        // broadcasts from this app's own components reach it; older versions take no flag.
        if (Build.VERSION.SDK_INT >= 33) {
            getActivity().registerReceiver(squareBroadCast, new IntentFilter(SQUAREPUBLISH),
                    Context.RECEIVER_NOT_EXPORTED);
        } else {
            getActivity().registerReceiver(squareBroadCast, new IntentFilter(SQUAREPUBLISH));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // The page object and both lists are recreated here, so each rebuilt view starts from an
        // empty list until the page 1 answer arrives.
        View view = inflater.inflate(R.layout.fragment_allsportsquare, null);
        pullToRefreshListView = (PullToRefreshListView)view.findViewById(R.id.lv_sportsquare);
        listView = pullToRefreshListView.getRefreshableView();
        page = new Page<SportsSquareNewEntity>();
        dynamicEntities = new ArrayList<SportsSquareNewEntity>();
        listData = new ArrayList<SportsSquareNewEntity>();

        footView = inflater.inflate(R.layout.listview_footview, null);
        loadPb = (ProgressBar)footView.findViewById(R.id.pb_list_footview);
        nextPagetv = (TextView)footView.findViewById(R.id.tv_list_nextpage);

        // The footer is added before setAdapter; older platform versions reject addFooterView once
        // an adapter is set.
        listView.addFooterView(footView);

        adapter = new MotionAdapter();
        listView.setAdapter(adapter);

        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {

            @Override
            public void onRefresh() {

                // A refresh always restarts at page 1, and the tag 3 handler then replaces
                // listData instead of appending to it.
                loadPb.setVisibility(View.VISIBLE);
                nextPagetv.setVisibility(View.VISIBLE);
                nextPagetv.setText("正在加载更多...");
                pageno = 1;
                startTask(3);
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // getCount() includes the footer, so this fires once the footer row is reached and
                // the list comes to rest. Each such stop requests the next page unless a load is
                // running or the last page was reached.
                if (scrollState == SCROLL_STATE_IDLE && !loading && !noMore
                        && view.getLastVisiblePosition() == view.getCount() - 1) {

                    // loading is set before startTask so that further idle scroll events at the
                    // footer are ignored until notifyTaskCompleted clears it.
                    loading = true;
                    // pageno moves ahead before the request because runTask reads it when building
                    // the request; a failed load moves it back.
                    pageno++;
                    startTask(3);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                    int totalItemCount) {

            }
        });
        // 运动广场图片显示 --用户头像
        options = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder()
                .showStubImage(R.drawable.icon_default_head_girl)
                .showImageForEmptyUri(R.drawable.icon_default_head_girl)
                .showImageOnFail(R.drawable.icon_default_head_girl)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

        // 运动广场图片显示 -- 动态
        options2 = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder()
                .showStubImage(R.drawable.image_deflat_340)
                .showImageForEmptyUri(R.drawable.image_deflat_340)
                .showImageOnFail(R.drawable.image_deflat_340)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

        // Avatars fall back to the girl icon, post images to a placeholder; RGB_565 uses two bytes
        // per pixel instead of four.
        mImageFetcher = new ImageFetcher(getActivity(), null);
        // The popup must exist before the first comment click, since those handlers show it
        // straight away.
        initPop();

        // Initial load of page 1, also when the pager rebuilds the view.
        pageno = 1;
        startTask(3);
        return view;

    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in onCreate; both use the same activity.
        getActivity().unregisterReceiver(squareBroadCast);
        super.onDestroy();

    }

    private void initPop() {
        // Full screen width and content height, shown at the bottom of the screen by the adapter's
        // comment handlers.
        popupWindow = new PopupWindow(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        popview = LayoutInflater.from(getActivity()).inflate(R.layout.pop_common, null);
        popupWindow.setContentView(popview);
        popeditText = (EditText)popview.findViewById(R.id.et_comment);
        popcommentBtn = (Button)popview.findViewById(R.id.btn_comment);
        popcommentBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A field that is empty or only spaces is refused here; the text is trimmed when
                // the request is built in runTask.
                if (popeditText.getText().toString().trim().equals("")) {
                    ToastUtil.showToast(getActivity(), "写点内容吧");
                } else {
                    popupWindow.dismiss();
                    // The popup is dismissed before the task starts, while the text stays in the
                    // field, because runTask reads popeditText when it builds the request.
                    startTask(1, R.string.loading);

                }
            }
        });
        // Focusable lets the edit text take input; with INPUT_METHOD_NEEDED and ADJUST_RESIZE the
        // soft keyboard opens with the popup and the layout resizes above it.
        popupWindow.setFocusable(true);
        popupWindow.setAnimationStyle(R.style.AnimBottom);
        // Translucent black backdrop with alpha 0xb0, that is 176 of 255, or about 69 percent
        // opacity.
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        popupWindow.setBackgroundDrawable(dw);
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    @Override
    protected ResponseEntity runTask(int tag, ResponseEntity data) {
        // Each call builds fresh web API objects; the request for the tag is chosen by the switch,
        // and data keeps its incoming value for any other tag.
        SportsSquareNewWebApi squareWebApi = new SportsSquareNewWebApi();

        DynamicWebApi dynamicWebApi = new DynamicWebApi();
        switch (tag) {
            case 0: // 动态列表
                CommonPageRequestEntity entity = new CommonPageRequestEntity(getActivity());

                // Asks for three posts per page on page pageno.
                entity.setNumPerPage(3);
                entity.setPageNum(pageno);
                entity.setVersion("NEW");
                data = dynamicWebApi.getDynamicList(entity);
                break;
            case 1: // 评论
                CommonCommentRequestEntity commonCommentRequestEntity = new CommonCommentRequestEntity(
                        getActivity());
                // The text is trimmed again here, so " hi " is sent as "hi"; the button handler
                // has already refused text that trims to empty.
                commonCommentRequestEntity.setContent(popeditText.getText().toString().trim());
                commonCommentRequestEntity.setId(dyitemid);
                // A positive commentitemid means a reply: it goes as the parent id with comment
                // type 2. Otherwise, for example the -1 set by the comment button, the parent id
                // is empty and the type is 1.
                if (commentitemid > 0) {
                    commonCommentRequestEntity.setParentId(commentitemid + "");
                    commonCommentRequestEntity.setCommentType(2);
                } else {
                    commonCommentRequestEntity.setParentId("");
                    commonCommentRequestEntity.setCommentType(1);
                }
                data = squareWebApi.comment(commonCommentRequestEntity);
                break;
            case 2: // 点赞

                CommonIDRequestEntity commonIDRequestEntity = new CommonIDRequestEntity(
                        getActivity());
                // Praise sends only the post id; the answer is the updated post, which the tag 2
                // handler swaps into the list.
                commonIDRequestEntity.setId(dyitemid);
                data = squareWebApi.praise(commonIDRequestEntity);
                break;
            case 3: // 附近运动广场列表
                SquareListRequestEntity squareLbsListEntity = new SquareListRequestEntity(
                        getActivity());
                // Three nearby posts per page, around the stored latitude and longitude, with a
                // radius value of 2000.
                squareLbsListEntity.setNumPerPage(3);
                squareLbsListEntity.setPageNum(pageno);
                squareLbsListEntity.setLatitude(latitude);
                squareLbsListEntity.setLongitude(longitude);
                squareLbsListEntity.setRaidus(2000);
                data = squareWebApi.getSportSquareBy(squareLbsListEntity);
                break;
            case 4: // 删除动态
                CommonIDRequestEntity requestEntity = new CommonIDRequestEntity(getActivity());
                requestEntity.setId(dyitemid);
                data = squareWebApi.delSquare(requestEntity);
                break;
            case 5: // 删除评论
                CommonIDRequestEntity requestCEntity = new CommonIDRequestEntity(getActivity());
                // Deleting a comment sends the comment's own id from commentitemid, not the post
                // id.
                requestCEntity.setId(commentitemid);
                data = squareWebApi.delSquareComment(requestCEntity);
                break;
        }
        return super.runTask(tag, data);
    }

    @Override
    protected void notifyTaskCompleted(int tag, ResponseEntity data) {
        super.notifyTaskCompleted(tag, data);
        // A page that a pull to refresh overtook (pageno is back at 1) is dropped; the refresh's own
        // answer follows.
        if (tag == 3 && data != null && data.isPageOtherThan(pageno)) {
            return;
        }
        // Called for every tag, so a pull-to-refresh indicator is also stopped by a praise,
        // comment or delete answer.
        pullToRefreshListView.onRefreshComplete();
        if (tag == 3) {
            loading = false;
            // Rolls pageno back after a failed next-page load so that the next scroll to the
            // footer asks for the same page again. Example: loading page 3 fails, pageno goes from
            // 3 to 2, and the next idle scroll moves it back to 3.
            if ((data == null || !data.getSuccess()) && pageno > 1) {
                pageno--;
            }
        }
        // With no response only the cleanup above runs; every branch below needs data.
        if (data == null) {
            return;
        }
        switch (tag) {
            case 1:
                if (data != null && data.getSuccess()) {
                    CommentEntity entity = data.getData(CommentEntity.class);
                    // The comment returned by the server is appended to the post at
                    // currentPosition, so that index must still point at the post that was
                    // commented on.
                    listData.get(currentPosition).getComments().add(entity);
                    listData.get(currentPosition).setCommentCount(
                            listData.get(currentPosition).getCommentCount() + 1);
                    adapter.notifyDataSetChanged();
                    // The edit text is cleared only on success, so the text stays in the popup for
                    // another try when the request fails.
                    popeditText.setText("");
                } else if (data.getReturnCode() == 2) {
                    ((BaseActivity)getActivity()).showDialogsForCompel(data.getData());
                } else if (data.getReturnCode() == 998) {
                    ((BaseActivity)getActivity()).reLogin();
                }
                break;
            case 2:

                if (data != null && data.getSuccess()) {
                    SportsSquareNewEntity pariseItemDyEntity = data
                            .getData(SportsSquareNewEntity.class);
                    // The fresh entity keeps the row's showNum, so comments the user has already
                    // expanded stay expanded after praising.
                    pariseItemDyEntity.setShowNum(listData.get(currentPosition).getShowNum());
                    // Remove and then add at the same index replaces the post in place without
                    // moving other rows.
                    listData.remove(currentPosition);
                    listData.add(currentPosition, pariseItemDyEntity);
                    adapter.notifyDataSetChanged();
                } else if (data.getReturnCode() == 2) {
                    ((BaseActivity)getActivity()).showDialogsForCompel(data.getData());
                } else if (data.getReturnCode() == 998) {
                    ((BaseActivity)getActivity()).reLogin();
                } else {
                    if (data != null) {
                        ToastUtil.showToast(getActivity(), data.getMsg());
                    }
                }
                break;
            case 3:
                if (data != null && data.getSuccess()) {
                    page = data.getPageData(SportsSquareNewEntity.class);
                    if (page != null) {
                        dynamicEntities = page.getResult();
                        // An empty page ends paging. On page 1 this quietly hides the footer; on
                        // later pages the user is also told that everything has been loaded.
                        noMore = dynamicEntities.size() <= 0;
                        if (dynamicEntities.size() <= 0) {
                            loadPb.setVisibility(View.GONE);
                            nextPagetv.setVisibility(View.GONE);
                            if (pageno != 1) {
                                ToastUtil.showToast(getActivity(), "已经加载完了...");
                            }
                        } else {
                            for (int i = 0; i < dynamicEntities.size(); i++) {
                                // Every newly loaded post starts with showNum 1, so at most
                                // numComment comments show until "more" is tapped.
                                dynamicEntities.get(i).setShowNum(1);
                            }

                            if (pageno == 1) {
                                // On page 1 the old list is emptied and listData then points at
                                // the new page's list, which drops every earlier page and any
                                // broadcast insertions.
                                listData.clear();
                                listData = dynamicEntities;
                            } else if (pageno > 1) {
                                // Later pages are appended after the rows already shown.
                                listData.addAll(dynamicEntities);
                            }
                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        // A successful answer without page data is treated like an empty page: no
                        // more loads and the footer is hidden.
                        noMore = true;
                        loadPb.setVisibility(View.GONE);
                        nextPagetv.setVisibility(View.GONE);
                    }
                } else if (data.getReturnCode() == 2) {
                    ((BaseActivity)getActivity()).showDialogsForCompel(data.getData());
                } else if (data.getReturnCode() == 998) {
                    ((BaseActivity)getActivity()).reLogin();
                } else {
                    if (data != null) {
                        ToastUtil.showToast(getActivity(), data.getMsg());
                    }
                }
                break;
            case 4:
                if (data != null && data.getSuccess()) {
                    // Removes the post at the row where the delete button was pressed.
                    listData.remove(currentPosition);
                    // With two posts or fewer left, the footer's loading indicators are hidden.
                    if (listData.size() <= 2) {
                        loadPb.setVisibility(View.GONE);
                        nextPagetv.setVisibility(View.GONE);
                    }

                    adapter.notifyDataSetChanged();
                } else if (data.getReturnCode() == 2) {
                    ((BaseActivity)getActivity()).showDialogsForCompel(data.getData());
                } else if (data.getReturnCode() == 998) {
                    ((BaseActivity)getActivity()).reLogin();
                } else {
                    if (data != null) {
                        ToastUtil.showToast(getActivity(), data.getMsg());
                    }
                }

                break;
            case 5:
                if (data != null && data.getSuccess()) {
                    // currentComPosition is the comment's index within the post, stored by its
                    // delete button; the post's comment count drops by one to match.
                    listData.get(currentPosition).getComments().remove(currentComPosition);

                    listData.get(currentPosition).setCommentCount(
                            listData.get(currentPosition).getCommentCount() - 1);
                    adapter.notifyDataSetChanged();
                } else if (data.getReturnCode() == 2) {
                    ((BaseActivity)getActivity()).showDialogsForCompel(data.getData());
                } else if (data.getReturnCode() == 998) {
                    ((BaseActivity)getActivity()).reLogin();
                } else {
                    if (data != null) {
                        ToastUtil.showToast(getActivity(), data.getMsg());
                    }
                }

                break;
        }
    }

    /**
     * Renders listData, one row per post: publisher details, up to two images, praise and comment
     * counts, and an expandable list of comments. Each click handler captures the row's position.
     */
    private class MotionAdapter extends BaseAdapter {
        public void setList(List<SportsSquareNewEntity> list) {
            dynamicEntities = list;
        }

        @Override
        public int getCount() {
            // The footer row is not counted here; the ListView adds it after these rows.
            return listData.size();
        }

        @Override
        public Object getItem(int position) {
            return listData.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are plain positions, so they shift whenever posts are inserted or removed.
            return position;
        }

        @Override
        public View getView(final int position, View view, ViewGroup parent) {
            final ViewHolder holder;
            // Recycled rows reuse their ViewHolder; every bind below sets all views and listeners
            // again because a recycled row still shows the previous post.
            if (view == null) {
                holder = new ViewHolder();
                view = getActivity().getLayoutInflater().inflate(R.layout.list_item_dynamicnew,
                        null);
                holder.headIv = (CircleImageView)view.findViewById(R.id.dynamic_head_new);
                holder.nameTv = (TextView)view.findViewById(R.id.dynamic_name_new);
                holder.leveltv = (TextView)view.findViewById(R.id.dynamic_level_new);
                holder.contentTv = (TextView)view.findViewById(R.id.tv_content_new);
                holder.dateTv = (TextView)view.findViewById(R.id.dynamic_time_new);
                holder.imagesll = (LinearLayout)view.findViewById(R.id.ll_motion_imges);
                holder.prisenametv = (TextView)view.findViewById(R.id.dynamic_prise_name_new);
                holder.sharetv = (TextView)view.findViewById(R.id.dynamic_shared);
                holder.praiseBtn = (ImageButton)view.findViewById(R.id.btn_dy_praise);
                holder.praiseCountTv = (TextView)view.findViewById(R.id.tv_dy_praise_count);
                holder.commentBtn = (ImageButton)view.findViewById(R.id.btn_dy_comment);
                holder.commentCounttv = (TextView)view.findViewById(R.id.tv_dy_comment_count);
                holder.commentcontentll = (LinearLayout)view.findViewById(R.id.lv_commentList_new);
                holder.delBtn = (Button)view.findViewById(R.id.btn_square_del);
                view.setTag(holder);
            } else {
                holder = (ViewHolder)view.getTag();
            }

            // Only posts whose type is the sport-assistant constant or 16 respond to a row click;
            // they open the post's relative path in a web view with tag 13.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 类型 7 和 16 打开网页详情
                    if (listData.get(position).getType() == DefaultConst.TYPE_SPORT_ASSISTANT
                            || listData.get(position).getType() == 16) {
                        Intent sport_assistant = new Intent(getActivity(), WebViewActivity.class);
                        sport_assistant.putExtra("webPath",
                                listData.get(position).getRelativePath());
                        sport_assistant.putExtra("tag", 13);
                        startActivity(sport_assistant);
                    }
                }
            });
            // A publisher without an avatar URL gets a default head chosen by sex: 1 shows the boy
            // icon, any other value shows the girl icon.
            if (listData.get(position) != null && listData.get(position).getPublisher() != null
                    && listData.get(position).getPublisher().getHeadImageUrl() != null) {
                ImageLoader.getInstance().displayImage(
                        listData.get(position).getPublisher().getHeadImageUrl(), holder.headIv,
                        options);
            } else {
                if (listData.get(position).getPublisher().getSex() == 1) {
                    holder.headIv.setImageResource(R.drawable.icon_default_head_boy);
                } else {
                    holder.headIv.setImageResource(R.drawable.icon_default_head_girl);
                }
            }
            holder.nameTv.setText(ReMarkUtils.getReMarkOrNickName(listData.get(position)
                    .getPublisher()));
            holder.leveltv.setText(listData.get(position).getPublisher().getSportsTitle());
            holder.contentTv.setText(listData.get(position).getContent());
            holder.prisenametv.setText(listData.get(position).getPraisePersons());

            holder.praiseCountTv.setText(listData.get(position).getPraiseCount() + "");
            holder.commentCounttv.setText(listData.get(position).getCommentCount() + "");
            holder.dateTv.setText(TimeUtils.formatTimeToSec(listData.get(position).getCreateTime()));
            holder.sharetv.setVisibility(View.GONE);
            // The praise button stores the row and post id that runTask and the tag 2 handler
            // read.
            holder.praiseBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    currentPosition = position;
                    dyitemid = listData.get(position).getId();
                    startTask(2, R.string.loading);
                }
            });
            holder.prisenametv.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent i = new Intent(getActivity(), PraiseListActivity.class);
                    i.putExtra("id", listData.get(position).getId());
                    i.putExtra("PraiseListActivity", PraiseListActivity.INTENT_SPORTSQURE_PARISE);
                    startActivity(i);
                }
            });

            holder.commentBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // commentitemid -1 marks a top-level comment, as opposed to a reply set from a
                    // comment row.
                    dyitemid = listData.get(position).getId();
                    commentitemid = -1;
                    currentPosition = position;
                    popupWindow.showAtLocation(popview, Gravity.BOTTOM, 0, 0);
                    InputSoftManagerUtils.show(getActivity(), v);

                }
            });

            holder.headIv.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // Tapping your own avatar does nothing; anyone else's opens their home page
                    // with their publisher entity and isReq set to true.
                    if (listData.get(position).getPublisher().getId() == getMyApplication()
                            .getUserView().getId()) {

                    } else {
                        Intent intent = new Intent(getActivity(), OtherUserHomePageNewActivity.class);
                        intent.putExtra("personEntity", listData.get(position).getPublisher());
                        intent.putExtra("isReq", true);
                        startActivity(intent);
                    }

                }
            });
            if (listData.get(position).getComments() != null && listData.get(position).getComments().size() > 0) {
                // Comment views are rebuilt from scratch on each bind, so the container is emptied
                // first.
                holder.commentcontentll.removeAllViews();
                for (int i = 0; i < listData.get(position).getComments().size(); i++) {
                    // The cutoff is showNum times numComment. Example with 12 comments: showNum 1
                    // shows comments 0 to 4, index 5 becomes the "more" row and the loop stops;
                    // showNum 2 shows 0 to 9 and index 10 is "more"; showNum 3 gives a cutoff of
                    // 15, so all 12 show and no "more" row appears.
                    if (i < listData.get(position).getShowNum() * numComment) {
                        View viewCom = getActivity().getLayoutInflater().inflate(
                                R.layout.list_item_listcomment_new, null);
                        LinearLayout comll = (LinearLayout)viewCom
                                .findViewById(R.id.comment_line_new);

                        RelativeLayout comrl = (RelativeLayout)viewCom
                                .findViewById(R.id.rl_comment_line_new);
                        ImageView commentHeadIv = (ImageView)viewCom
                                .findViewById(R.id.comment_head_new);
                        TextView moreTv = (TextView)viewCom.findViewById(R.id.more);
                        TextView comcontenttv = (TextView)viewCom
                                .findViewById(R.id.comment_content_new);
                        TextView comnicknametv = (TextView)viewCom
                                .findViewById(R.id.comment_nickname_new);
                        Button delComBtn = (Button)viewCom
                                .findViewById(R.id.btn_square_comment_del);

                        // The tag holds the comment's index, so the shared listener can find which
                        // comment was tapped.
                        comll.setTag(i);
                        comll.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                // Tapping a comment sets commentitemid to that comment's id, so
                                // the comment sent from the popup goes out as a reply (type 2) to
                                // it.
                                dyitemid = listData.get(position).getId();
                                commentitemid = listData.get(position).getComments()
                                        .get(Integer.valueOf(v.getTag().toString())).getId();

                                currentPosition = position;
                                popupWindow.showAtLocation(popview, Gravity.BOTTOM, 0, 0);
                            }
                        });

                        // Only comments by the current user get a delete button. It stores the
                        // post row, the comment index and the comment id that tag 5 needs.
                        if (listData.get(position).getComments().get(i).getPerson().getId() == getMyApplication()
                                .getUserView().getId()) {
                            delComBtn.setVisibility(View.VISIBLE);
                            delComBtn.setTag(i);
                            delComBtn.setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    currentPosition = position;
                                    currentComPosition = Integer.valueOf(v.getTag().toString());
                                    commentitemid = listData.get(position).getComments()
                                            .get(Integer.valueOf(v.getTag().toString())).getId();
                                    startTask(5, R.string.loading);
                                }
                            });
                        } else {
                            delComBtn.setVisibility(View.GONE);
                        }
                        // Commenters without an avatar URL fall back by sex: 1 gives the boy icon,
                        // anything else the girl icon.
                        if (listData.get(position).getComments().get(i) != null
                                && listData.get(position).getComments().get(i).getPerson() != null
                                && listData.get(position).getComments().get(i).getPerson()
                                        .getHeadImageUrl() != null) {
                            mImageFetcher.display(listData.get(position).getComments().get(i)
                                    .getPerson().getHeadImageUrl(), commentHeadIv,
                                    R.drawable.icon_default_head_girl);
                        } else {
                            if (listData.get(position).getComments().get(i).getPerson().getSex() == 1) {
                                commentHeadIv.setImageResource(R.drawable.icon_default_head_boy);
                            } else {
                                commentHeadIv.setImageResource(R.drawable.icon_default_head_girl);
                            }

                        }
                        String comNickname = listData.get(position).getComments().get(i)
                                .getPerson().getName();

                        // Replies show "name 回复 parent" with the two-character 回复 in grey.
                        // Example: "A 回复 B" puts 回复 at index 2, so the span covers 2 to 4. If the
                        // parent name is missing, only the commenter's name shows.
                        if (listData.get(position).getComments().get(i).getCommentType() == 2) {
                            if (listData.get(position).getComments().get(i) != null
                                    && listData.get(position).getComments().get(i)
                                            .getParentCommentPerson() != null
                                    && listData.get(position).getComments().get(i)
                                            .getParentCommentPerson().getName() != null) {

                                String comPNick = listData.get(position).getComments().get(i)
                                        .getParentCommentPerson().getName();

                                String comannick = comNickname + " 回复 " + comPNick;
                                SpannableString spannableString = new SpannableString(comannick);
                                spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#bcbec0")),
                                        comannick.indexOf("回复"), comannick.indexOf("回复") + 2,
                                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                comnicknametv.setText(spannableString);
                            } else {
                                comnicknametv.setText(comNickname);
                            }
                        } else {
                            comnicknametv.setText(comNickname);
                        }

                        comcontenttv.setText(listData.get(position).getComments().get(i)
                                .getContent());
                        // Normal comment rows show their content part and hide the "more" text;
                        // the "more" row below does the reverse.
                        comrl.setVisibility(View.VISIBLE);
                        moreTv.setVisibility(View.GONE);
                        holder.commentcontentll.addView(viewCom);
                    } else if (i == listData.get(position).getShowNum() * numComment) {
                        View viewCom = getActivity().getLayoutInflater().inflate(
                                R.layout.list_item_listcomment_new, null);
                        LinearLayout layout = (LinearLayout)viewCom
                                .findViewById(R.id.comment_line_new);
                        RelativeLayout comrl = (RelativeLayout)viewCom
                                .findViewById(R.id.rl_comment_line_new);

                        TextView moreTv = (TextView)viewCom.findViewById(R.id.more);
                        moreTv.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                int num = listData.get(position).getShowNum();
                                // Raising showNum by one and redrawing reveals the next numComment
                                // comments of this post.
                                listData.get(position).setShowNum(num + 1);
                                notifyDataSetChanged();
                            }
                        });
                        comrl.setVisibility(View.GONE);
                        moreTv.setVisibility(View.VISIBLE);
                        holder.commentcontentll.addView(viewCom);
                        // Nothing after the "more" row is drawn, so the loop stops here.
                        break;
                    }
                }

            } else {
                holder.commentcontentll.removeAllViews();
            }

            if (listData.get(position).getFiles() != null && listData.get(position).getFiles().size() > 0) {
                holder.imagesll.removeAllViews();
                for (int i = 0; i < listData.get(position).getFiles().size(); i++) {
                    // Only the first two images are drawn, each 100 dp square with a 5 dp left
                    // margin; the viewer still receives the full file list.
                    if (i < 2) {
                        ImageView imageView = new ImageView(getActivity());
                        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(
                                DpUtil.dip2px(getActivity(), 100), DpUtil.dip2px(getActivity(), 100));
                        linearParams.leftMargin = DpUtil.dip2px(getActivity(), 5);
                        imageView.setLayoutParams(linearParams);
                        imageView.setScaleType(ImageView.ScaleType.FIT_XY); // 拉伸填满控件
                        if (listData.get(position).getFiles().get(i).getFilePath() != null) {
                            // Image paths are relative and are joined onto the app server path.
                            ImageLoader.getInstance().displayImage(
                                    FileManager.getAppServerPath()
                                            + listData.get(position).getFiles().get(i).getFilePath(),
                                    imageView, options2);
                        } else {
                            imageView.setImageResource(R.drawable.image_deflat_340);
                        }
                        imageView.setTag(i);
                        imageView.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent(getActivity(), PictureShowActivity.class);
                                // The cast requires the files list to be an ArrayList at runtime.
                                // The tapped image's index goes in "pos" so the viewer opens on
                                // that picture.
                                intent.putParcelableArrayListExtra("url",
                                        (ArrayList<? extends Parcelable>)listData.get(position).getFiles());
                                intent.putExtra("pos", Integer.parseInt(view.getTag().toString()));
                                intent.putExtra("pic", true);
                                startActivity(intent);
                            }
                        });

                        holder.imagesll.addView(imageView);
                    }
                }
            } else {
                holder.imagesll.removeAllViews();
            }
            // A praised post shows the fixed praised icon; otherwise the selector drawable is
            // used.
            if (listData.get(position).isPraise()) {
                holder.praiseBtn.setImageResource(R.drawable.icon_prise_s);
            } else {
                holder.praiseBtn.setImageResource(R.drawable.btn_praise_selector);
            }

            // Only the publisher sees the delete button. It stores the post id and row, and the
            // tag 4 handler removes that row on success.
            if (listData.get(position).getPublisher().getId() == getMyApplication().getUserView()
                    .getId()) {
                holder.delBtn.setVisibility(View.VISIBLE);
                holder.delBtn.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dyitemid = listData.get(position).getId();
                        currentPosition = position;
                        startTask(4, R.string.loading);
                    }
                });
            } else {
                holder.delBtn.setVisibility(View.GONE);
            }
            return view;
        }

        /**
         * Caches a post row's child views so that recycled rows skip the findViewById lookups.
         */
        private class ViewHolder {
            private CircleImageView headIv;
            private TextView nameTv;
            private TextView leveltv;
            private TextView contentTv;
            private TextView dateTv;
            private LinearLayout imagesll;
            private TextView prisenametv;
            private TextView sharetv;
            private ImageButton praiseBtn;
            private TextView praiseCountTv;
            private ImageButton commentBtn;
            private TextView commentCounttv;
            private LinearLayout commentcontentll;
            private Button delBtn;
        }
    }

    private class SquareBroadCast extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the publish action is handled. A post carried under "squareNewEntity" is
            // inserted as the first row, and a missing extra is ignored.
            if (intent.getAction().equals(SQUAREPUBLISH)) {
                SportsSquareNewEntity sportsSquareNewEntity = (SportsSquareNewEntity)intent
                        .getSerializableExtra("squareNewEntity");
                if (sportsSquareNewEntity != null) {
                    listData.add(0, sportsSquareNewEntity);
                    adapter.notifyDataSetChanged();

                }
            }
        }

    }
}
