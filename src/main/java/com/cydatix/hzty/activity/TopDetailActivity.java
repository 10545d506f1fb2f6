/*
 * Shows one topic with its author, praise count, images and comment thread, and lets the user
 * praise it, comment or reply, share it, and add it to or remove it from the collection. onCreate
 * reads the topic id and starts task 1. Each user action then picks a task number, and runTask
 * turns that number into a web call whose reply goes into the shared responseEntity field.
 * notifyTaskCompleted reads that field under the same number to redraw or react. Tasks 2, 3, 5, 6
 * and 7 all read the id of the loaded topicsEntity, so it must be present before they run, and a
 * reply also needs isParent and commentId set by a click handler.
 */
package com.cydatix.hzty.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydatix.hzty.R;
import com.cydatix.hzty.adapter.PicGridAdapter;
import com.cydatix.hzty.bitmapfun.ImageFetcher;
import com.cydatix.hzty.data.DefaultConst;
import com.cydatix.hzty.entity.request.CollectTypeRequestEntity;
import com.cydatix.hzty.entity.request.CommonCommentRequestEntity;
import com.cydatix.hzty.entity.request.CommonIDRequestEntity;
import com.cydatix.hzty.entity.response.CollectEntity;
import com.cydatix.hzty.entity.response.CommentEntity;
import com.cydatix.hzty.entity.response.ResponseEntity;
import com.cydatix.hzty.entity.response.TopicsEntity;
import com.cydatix.hzty.util.FileManager;
import com.cydatix.hzty.util.ListViewUtility;
import com.cydatix.hzty.util.ToastUtils;
import com.cydatix.hzty.view.CircleImageView;
import com.cydatix.hzty.view.MessageInputLayout;
import com.cydatix.hzty.webapi.CollectWebApi;
import com.cydatix.hzty.webapi.TopicWebApi;

import java.util.ArrayList;
import java.util.List;

public class TopDetailActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Topic id from the "sportid" extra, 0 when absent; only task 1 uses it, and later tasks use
     * the loaded topic's own id.
     */
    private long id;
    private ImageFetcher mImageFetcher;
    private GridView gridView;
    private CircleImageView circleImageView;
    private TextView dynamicDate, dynamicTitle, dynamicPrise, dynamicComment, name;
    /**
     * Reply of the latest task: every branch of runTask overwrites it and notifyTaskCompleted
     * reads it, so it only ever holds the most recent call's result.
     */
    private ResponseEntity responseEntity;
    /**
     * Topic from the last successful task 1 reply; it stays null until then, which is why the
     * click handlers check it before starting tasks.
     */
    TopicsEntity topicsEntity;
    private TextView dynamic_prise_name, dynamic_prise_name1;
    private MessageInputLayout messageLayout;
    public LinearLayout lv_commentList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topdetail);
        getTitleActionBar().setAppTopTitle("我的收藏");
        getTitleActionBar().setAppTitleLeftButton(R.drawable.icon_back, R.drawable.title_btn_selector, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        id = getIntent().getLongExtra("sportid", 0);
        mImageFetcher = new ImageFetcher(getApplicationContext(), null);
        circleImageView = (CircleImageView) findViewById(R.id.dynamic_head);
        dynamicDate = (TextView) findViewById(R.id.dynamic_date);
        dynamicTitle = (TextView) findViewById(R.id.dynamic_title);
        dynamicPrise = (TextView) findViewById(R.id.dynamic_prise);
        dynamic_prise_name = (TextView) findViewById(R.id.dynamic_prise_name);
        dynamic_prise_name1 = (TextView) findViewById(R.id.dynamic_prise_name1);
        dynamicComment = (TextView) findViewById(R.id.dynamic_comment);
        gridView = (GridView) findViewById(R.id.gv_pic);
        name = (TextView) findViewById(R.id.dynamic_name);
        lv_commentList = (LinearLayout) findViewById(R.id.lv_commentList);
        messageLayout = new MessageInputLayout(this, this);
        // The input bar starts hidden; the comment count and each comment row toggle it open and
        // closed.
        messageLayout.setLayoutGong();

        dynamicPrise.setOnClickListener(this);
        dynamicDate.setOnClickListener(this);
        dynamicComment.setOnClickListener(this);
        // Loads the topic with no loading message; the tasks started from clicks pass
        // R.string.loading.
        startTask(1);
    }

    @Override
    protected int runTask(int what) {
        // Task 2 never changes this default of 1, so its result goes through the task 1 branch of
        // notifyTaskCompleted.
        int returnCode = 1;
        TopicWebApi topicWebApi = new TopicWebApi();
        if (what == 1) {
            CommonIDRequestEntity request = new CommonIDRequestEntity(this);
            request.setId(id);
            responseEntity = topicWebApi.getT(request);
            returnCode = 1;
        } else if (what == 2) {
            CommonIDRequestEntity request = new CommonIDRequestEntity(this);
            request.setId(topicsEntity.getTopicId());
            // The reply is the praised topic, so it is shown as task 1's result.
            responseEntity = topicWebApi.praise(request);
        } else if (what == 3) {
            CommonCommentRequestEntity request = new CommonCommentRequestEntity(getApplicationContext());
            // isParent true posts a top-level comment (type 1); false posts a reply (type 2) whose
            // parent is commentId, taken from the tapped comment row.
            if (isParent) {
                request.setCommentType(1);
            } else {
                request.setParentId(String.valueOf(commentId));
                request.setCommentType(2);
            }
            request.setContent(messageLayout.getInputText());
            request.setId(topicsEntity.getTopicId());
            responseEntity = topicWebApi.sendComment(request);
            returnCode = 3;
        } else if (what == 5) {
            // Tasks 5, 6 and 7 all send the topic id with type TYPE_TOPICS and differ only in the
            // call made: check the status, cancel, or collect.
            CollectWebApi mWebApi = new CollectWebApi();
            CollectTypeRequestEntity mRequest = new CollectTypeRequestEntity(this);
            mRequest.setType(DefaultConst.TYPE_TOPICS);
            mRequest.setId(topicsEntity.getTopicId());
            responseEntity = mWebApi.check(mRequest);
            returnCode = 5;
        } else if (what == 6) {
            CollectWebApi mWebApi2 = new CollectWebApi();
            CollectTypeRequestEntity mRequest2 = new CollectTypeRequestEntity(this);
            mRequest2.setType(DefaultConst.TYPE_TOPICS);
            mRequest2.setId(topicsEntity.getTopicId());
            responseEntity = mWebApi2.cancel(mRequest2);
            returnCode = 6;
        } else if (what == 7) {
            CollectWebApi mWebApi3 = new CollectWebApi();
            CollectTypeRequestEntity mRequest3 = new CollectTypeRequestEntity(this);
            mRequest3.setType(DefaultConst.TYPE_TOPICS);
            mRequest3.setId(topicsEntity.getTopicId());
            responseEntity = mWebApi3.collect(mRequest3);
            returnCode = 7;
        } else {
            // Unknown task numbers go to the base class, and its code is returned unchanged.
            returnCode = super.runTask(what);
        }
        return returnCode;
    }

    @Override
    protected void notifyTaskCompleted(int what) {
        // The base class reacts first for every task, before this class handles the reply.
        super.notifyTaskCompleted(what);
        if (what == 1) {
            // On failure, return code 2 shows the reply data in a dialog and 998 starts a new
            // login; other failure codes get no reaction here.
            if (responseEntity.getSuccess()) {
                // The field is replaced with the server's copy, so counts, praise state and
                // comments are refreshed, also after a praise (task 2).
                topicsEntity = responseEntity.getData(TopicsEntity.class);
                setView(topicsEntity);
            } else if (responseEntity.getReturnCode() == 2) {
                showDialogsForCompel(responseEntity.getData());
            } else if (responseEntity.getReturnCode() == 998) {
                reLogin();
            }
        } else if (what == 3) {
            if (responseEntity.getSuccess()) {
                // Clearing and hiding the input means the next comment or reply starts from an
                // empty, closed bar.
                messageLayout.setInputTextNull();
                messageLayout.setLayoutGong();
                CommentEntity commentEntity = responseEntity.getData(CommentEntity.class);
                // The new comment is added to the local list and the count is raised by one, then
                // the screen is redrawn. When there is no local list, the topic is fetched again.
                if (topicsEntity.getCommentEntities() == null) {
                    startTask(1);
                } else {
                    topicsEntity.getCommentEntities().add(commentEntity);
                    topicsEntity.setCommentCount(topicsEntity.getCommentCount() + 1);
                    setView(topicsEntity);
                }
            } else if (responseEntity.getReturnCode() == 2) {
                showDialogsForCompel(responseEntity.getData());
            } else if (responseEntity.getReturnCode() == 998) {
                reLogin();
            }
        } else if (what == 5) {
            String[] item;
            if (responseEntity.getSuccess()) {
                CollectEntity mCollectEntity = responseEntity.getData(CollectEntity.class);
                // Menu item 2 becomes cancel or collect according to this status, and the same
                // flag is passed on so the dialog starts the matching task.
                if (mCollectEntity.isCollect()) {
                    item = new String[] {"分享至微信", "分享至朋友圈", "取消收藏", "取消"};
                    showPicDialog(item, mCollectEntity.isCollect());
                } else {
                    item = new String[] {"分享至微信", "分享至朋友圈", "收藏", "取消"};
                    showPicDialog(item, mCollectEntity.isCollect());
                }
            } else if (responseEntity.getReturnCode() == 2) {
                showDialogsForCompel(responseEntity.getData());
            } else if (responseEntity.getReturnCode() == 998) {
                reLogin();
            }
        } else if (what == 6 || what == 7) {
            // Success gives no feedback; a toast appears only for a failure that is neither code 2
            // nor 998, since those two have their own handling.
            if (responseEntity.getReturnCode() == 2) {
                showDialogsForCompel(responseEntity.getData());
            } else if (responseEntity.getReturnCode() == 998) {
                reLogin();
            } else if (!responseEntity.getSuccess()) {
                ToastUtils.showToast(this, "操作失败");
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dynamic_date:
                // The date label opens the share and collect menu, but only once the topic has
                // loaded; task 5 first asks the server whether it is collected.
                if (topicsEntity != null) {
                    startTask(5, R.string.loading);
                }
                break;
            case R.id.dynamic_prise:
                // Praise is sent at most once: nothing happens while the topic is unloaded or
                // already praised by this user.
                if (topicsEntity != null && !topicsEntity.isPraise()) {
                    startTask(2, R.string.loading);
                }
                break;
            case R.id.dynamic_comment:
                // Tapping the count always targets a top-level comment, replacing any reply target
                // picked from a row.
                isParent = true;
                if (messageLayout.getLayoutVisibility() == View.VISIBLE) {
                    messageLayout.setLayoutGong();
                } else {
                    messageLayout.setLayoutVISIBLE();
                }
                break;
            case R.id.tv_send:
                // Empty input is refused with a toast and no request is made.
                if (!TextUtils.isEmpty(messageLayout.getInputText())) {
                    startTask(3, R.string.loading);
                } else {
                    ToastUtils.showToast(this, "表调戏我~~~");
                }
                break;
            default:
                break;
        }
    }

    /**
     * Redraws the whole screen from a topic: header texts, author avatar, praise line and icon,
     * image grid and comment rows. It runs after each load and after a posted comment, so every
     * part is reset rather than appended to. The parameter shadows the field of the same name, and
     * the callers in this class pass that field.
     */
    public void setView(final TopicsEntity topicsEntity) {
        dynamicTitle.setText(topicsEntity.getContent());
        dynamicPrise.setText(topicsEntity.getPraiseCount() + "");
        dynamicComment.setText(topicsEntity.getCommentCount() + "");
        // A missing creator leaves the name empty and the avatar on the default image.
        name.setText(topicsEntity.getCreator() != null ? topicsEntity.getCreator().getNickname() : "");
        if (topicsEntity.getCreator() != null && topicsEntity.getCreator().getHeadimg() != null) {
            // Avatar URLs are the server path followed by the head image's orgUrl.
            mImageFetcher.display(FileManager.getAppServerPath() + topicsEntity.getCreator().getHeadimg().getOrgUrl(), circleImageView,
                    R.drawable.icon_default_head_girl);
        } else {
            mImageFetcher.display("", circleImageView, R.drawable.icon_default_head_girl);
        }

        // With at least one praise, the praiser names are shown followed by the suffix text in the
        // second view.
        if (topicsEntity.getPraiseCount() != 0) {
            dynamic_prise_name.setText(topicsEntity.getPraisePersons());
            dynamic_prise_name1.setText("等点赞");
        } else {
            dynamic_prise_name1.setText("");
        }

        // The icon follows the praised state; setBounds is needed because setCompoundDrawables
        // draws a drawable only at the bounds already set on it.
        if (topicsEntity.isPraise()) {
            Drawable drawable = getResources().getDrawable(R.drawable.icon_prise_s);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());// 设置边界
            dynamicPrise.setCompoundDrawables(drawable, null, null, null);
        } else {
            Drawable drawable = getResources().getDrawable(R.drawable.btn_praise_selector);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());// 设置边界
            dynamicPrise.setCompoundDrawables(drawable, null, null, null);
        }

        // The grid is shown only when the image list has entries and passes the first-entry check;
        // a fresh adapter is built on every redraw.
        if (topicsEntity.getImages() != null && topicsEntity.getImages().size() > 0 && !topicsEntity.getImages().get(0).equals("")) {
            gridView.setVisibility(View.VISIBLE);
            final PicGridAdapter picGridAdapter = new PicGridAdapter(TopDetailActivity.this, mImageFetcher,
                    topicsEntity.getImages(), gridView);
            gridView.setAdapter(picGridAdapter);
            // The height is computed from the grid's children, so this call has to come after
            // setAdapter.
            ListViewUtility.setGridViewHeightBasedOnChildren(gridView);
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The picture viewer gets the adapter's picture list, the tapped position and
                    // the pic flag.
                    Intent intent = new Intent(TopDetailActivity.this, PictureShowActivity.class);
                    intent.putParcelableArrayListExtra("url", picGridAdapter.picData);
                    intent.putExtra("pos", position);
                    intent.putExtra("pic", true);
                    startActivity(intent);
                }
            });
        } else {
            gridView.setVisibility(View.GONE);
        }

        // 显示评论信息
        lv_commentList.removeAllViews();
        // Old rows were removed just above, so a null or empty list leaves the comment area blank
        // and ends the redraw.
        if (topicsEntity.getCommentEntities() == null || topicsEntity.getCommentEntities().size() <= 0) {
            return;
        }else {
            for (int i = 0; i < topicsEntity.getCommentEntities().size(); i++) {
                // Each comment gets a newly inflated row; no row views are reused between redraws.
                View view = LayoutInflater.from(this).inflate(R.layout.list_item_listcomment, null, false);
                ImageView comment_head = (ImageView) view.findViewById(R.id.comment_head);
                TextView comment_content = (TextView) view.findViewById(R.id.comment_content);
                // Every comment is expected to have a person; only that person's head image may be
                // null, which falls back to the default avatar.
                if (topicsEntity.getCommentEntities().get(i).getPerson().getHeadimg() != null) {
                    mImageFetcher.display(FileManager.getAppServerPath() + topicsEntity.getCommentEntities().get(i).getPerson().getHeadimg().getOrgUrl(),
                            comment_head, R.drawable.icon_default_head_girl);
                } else {
                    mImageFetcher.display("", comment_head, R.drawable.icon_default_head_girl);
                }
    
                LinearLayout line = (LinearLayout) view.findViewById(R.id.comment_line);
                if (topicsEntity.getCommentEntities().get(i).getParentCommentPerson() != null) {
                    final CommentEntity commentEntity = topicsEntity.getCommentEntities().get(i);
                    // A reply reads as the replier's name, " 回复 ", the name of the person replied
                    // to, " : ", then the content.
                    SpannableStringBuilder stb = new SpannableStringBuilder(commentEntity.getPerson().getNickname() + " 回复 "
                            + topicsEntity.getCommentEntities().get(i).getParentCommentPerson().getNickname() + " : " + commentEntity.getContent());
    
                    // 设置评论人名字颜色
                    ForegroundColorSpan myBlueSpan = new ForegroundColorSpan(getResources().getColor(R.color.comment_name));
    
                    stb.setSpan(myBlueSpan, 0, commentEntity.getPerson().getNickname().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    ForegroundColorSpan myGrenSpan = new ForegroundColorSpan(getResources().getColor(R.color.comment_name));
                    // The second name starts 4 characters after the first, the length of " 回复 "
                    // (space, two characters, space); for "Tom" replying to "Ann" the spans cover
                    // 0 to 3 and 7 to 10.
                    stb.setSpan(
                            myGrenSpan,
                            commentEntity.getPerson().getNickname().length() + 4,
                            commentEntity.getPerson().getNickname().length() + 4
                                    + topicsEntity.getCommentEntities().get(i).getParentCommentPerson().getNickname().length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // 设置评论内容
                    comment_content.setText(stb);
                } else {
                    final CommentEntity commentEntity = topicsEntity.getCommentEntities().get(i);
                    // A top-level comment reads "name : content", with only the name colored.
                    SpannableStringBuilder stb = new SpannableStringBuilder(commentEntity.getPerson().getNickname() + " : " + commentEntity.getContent());
                    ForegroundColorSpan myBlueSpan = new ForegroundColorSpan(getResources().getColor(R.color.comment_name));
                    stb.setSpan(myBlueSpan, 0, commentEntity.getPerson().getNickname().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // 设置评论内容
                    comment_content.setText(stb);
                }
                // The row index is stored as the tag and read back through toString and
                // Integer.valueOf, so each listener finds its own comment.
                line.setTag(i);
                line.setOnClickListener(new View.OnClickListener() {
    
                    @Override
                    public void onClick(View v) {
                        int selectPositions = Integer.valueOf(v.getTag().toString());
                        // Tapping a row makes the next send a reply to that comment, and it
                        // toggles the input bar.
                        commentId = topicsEntity.getCommentEntities().get(selectPositions).getId();
                        isParent = false;
                        if (messageLayout.getLayoutVisibility() == View.VISIBLE) {
                            messageLayout.setLayoutGong();
                        } else {
                            messageLayout.setLayoutVISIBLE();
                        }
                    }
                });
                lv_commentList.addView(view);
            }
        }
        
    }

    /**
     * Both start at their defaults (false and 0); the input bar only opens from a click that sets
     * them.
     */
    private boolean isParent;
    private long commentId;

    /**
     * Shows the share and collect menu with fixed positions: items 0 and 1 share, item 2 collects
     * or cancels depending on isCollect, and the last item starts nothing.
     */
    private void showPicDialog(final String[] item, final boolean isCollect) {
        // The array is copied into a list and back, so setItems gets a new array with the same
        // entries.
        List<String> operate = new ArrayList<String>();
        for (int j = 0; j < item.length; j++) {
            operate.add(item[j]);
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setItems(operate.toArray(new String[operate.size()]), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, final int which) {
                if (which == 0) {
                    // The share URL is the server path plus the first image's orgUrl. When the
                    // image list is null or empty, it is the bare server path.
                    String url = FileManager.getAppServerPath();
                    if (topicsEntity.getImages() != null && topicsEntity.getImages().size() > 0) {
                        url = url + topicsEntity.getImages().get(0).getOrgUrl();
                    }
                    // The share call gets mode 0 for item 0 and mode 1 for item 1, plus the image
                    // URL, the title and the topic id as text.
                    wechatShare(0, url, topicsEntity.getTitle(), topicsEntity.getTopicId() + "");
                } else if (which == 1) {
                    String url = FileManager.getAppServerPath();
                    if (topicsEntity.getImages() != null && topicsEntity.getImages().size() > 0) {
                        url = url + topicsEntity.getImages().get(0).getOrgUrl();
                    }
                    wechatShare(1, url, topicsEntity.getTitle(), topicsEntity.getTopicId() + "");
                } else if (which == 2) {
                    System.out.println(isCollect + "  isCollect  ");
                    // isCollect is the status from task 5: when collected, item 2 starts task 6
                    // (cancel); otherwise it starts task 7 (collect).
                    if (isCollect) {
                        startTask(6, R.string.loading);
                    } else {
                        startTask(7, R.string.loading);
                    }
                }
            }
        }).show();
    }
}
