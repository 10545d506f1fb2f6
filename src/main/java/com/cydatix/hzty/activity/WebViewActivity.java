/*
 * Shows one of several web pages in a WebView, chosen by the integer "tag" extra, and adds the
 * buttons, collect state and share actions that page needs. onCreate picks the page and UI, and
 * the click handlers start numbered tasks. runTask sends the matching request and keeps the reply
 * in responseEntity, and notifyTaskCompleted reads that reply under the same number. Some
 * completions start the next task, for example 3 then 1 (a new tip, then its collect state) and 5
 * then 6 or 7 (an uploaded image, then the post). The fields path, id and filePath carry values
 * between these steps, so each step depends on the one before it having set them.
 */
package com.cydatix.hzty.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydatix.hzty.R;
import com.cydatix.hzty.bitmapfun.CacheStore;
import com.cydatix.hzty.data.DefaultConst;
import com.cydatix.hzty.entity.request.CollectTypeRequestEntity;
import com.cydatix.hzty.entity.request.DynamicCreateRequestEntity;
import com.cydatix.hzty.entity.request.HealthIndexRequestEntity;
import com.cydatix.hzty.entity.request.ShareCreateRequestEntity;
import com.cydatix.hzty.entity.response.CollectEntity;
import com.cydatix.hzty.entity.response.FileView;
import com.cydatix.hzty.entity.response.HealthIndexEntity;
import com.cydatix.hzty.entity.response.ResponseEntity;
import com.cydatix.hzty.util.FileManager;
import com.cydatix.hzty.util.ToastUtil;
import com.cydatix.hzty.util.UploadUtils;
import com.cydatix.hzty.util.UtilBitmap;
import com.cydatix.hzty.webapi.CollectWebApi;
import com.cydatix.hzty.webapi.DynamicWebApi;
import com.cydatix.hzty.webapi.HealthIndexWebApi;
import com.cydatix.hzty.webapi.ShareWebApi;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * 根据 tag 显示不同的网页
 * tag:1 接力说明
 * tag:2 运动动态
 * tag:3 运动记录
 * tag:5 运动贴士
 * tag:6 积分说明
 * tag:7 广告页面
 * tag:13 运动记录详情
 * 带 user_agreement 时显示用户协议
 */
public class WebViewActivity extends BaseActivity implements OnClickListener {

    /**
     * The page and its two bottom buttons. For tag 1, webCollect works as a close button.
     */
    private WebView webView;
    private TextView webChange;
    private TextView webCollect;
    /**
     * Holds the button's label from the layout, so task 1 can restore it when the server says the
     * tip is not collected.
     */
    private CharSequence webCollectText;
    private LinearLayout line_style;
    private int tag;
    private ResponseEntity responseEntity;
    /**
     * thePath is the full showType=0 address loaded for a sport record. path_wxshare is the
     * showType=1 address sent in WeChat shares.
     */
    private String thePath, path_wxshare;
    /**
     * Reused for several values: the tip's relative path, the record's path, and after task 5 the
     * uploaded image's real URL. Later tasks read whichever value was written last.
     */
    private String path;
    /**
     * Set by tasks 1 and 2. While true, tapping web_collect on a tip sends no further collect
     * request.
     */
    private boolean isCollect = false;
    /**
     * Server id of the tip, record or dynamic from the intent. Task 3 replaces it with the id of
     * the newly loaded tip.
     */
    private long id;
    /**
     * Path of the PNG written by the screenshot handler. Task 5 uploads this file.
     */
    private String filePath;
    private int type;  // 1为运动动态  2为运动广场
    /**
     * These strings are intent extra keys that also appear in the share text, so the key and the
     * displayed word are the same value.
     */
    public static String WALK = "健步";
    public static String JOGGING = "跑步";
    public static String RIDE = "骑行";

    /**
     * 将网页截图保存为图片，再执行 msg.what 对应的任务
     */
    Handler handle = new Handler() {
        // Order matters here: filePath is assigned before startTask, so the task started with
        // msg.what finds the finished file. Any failure is only printed, and then no task starts.
        @Override
        public void handleMessage(Message msg) {
            try {
                CacheStore cacheStore = new CacheStore(getApplicationContext());
                cacheStore.getFileDir();
                // A file named after the current millisecond time, so each capture gets a new name
                // in the cache directory.
                File file = cacheStore.getFile(null, System.currentTimeMillis() + ".png");
                Bitmap bitmap = UtilBitmap.WebPageToBitmap(webView);
                FileOutputStream stream = new FileOutputStream(file);
                // PNG is lossless, so the quality argument has no effect on the output.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                stream.flush();
                stream.close();
                filePath = file.getPath();
                startTask(msg.what, R.string.loading);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so this call has to stay above
        // it.
        requestWindowFeature(Window.FEATURE_PROGRESS);
        setContentView(R.layout.activity_webview);
        tag = getIntent().getIntExtra("tag", 0);
        setProgressBarVisibility(false);
        getTitleActionBar().setAppTitleLeftButton(R.drawable.icon_back,
                R.drawable.title_btn_selector, new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        WebViewActivity.this.finish();
                    }
                });
        webView = (WebView) findViewById(R.id.web);
        webChange = (TextView) findViewById(R.id.web_change);
        webCollect = (TextView) findViewById(R.id.web_collect);
        webCollectText = webCollect.getText();
        line_style = (LinearLayout) findViewById(R.id.line_style_c);
        webChange.setOnClickListener(this);
        webCollect.setOnClickListener(this);
        webView.getSettings().setJavaScriptEnabled(true);
        // Returning true after loading the URL in this same view keeps followed links inside the
        // activity instead of handing them to another app.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                webView.loadUrl(url);
                return true;
            }
        });
        // The branches are tried in this order. An intent that has a "user_agreement" extra but
        // whose tag also matches an earlier branch shows that earlier page instead of the
        // agreement.
        if (tag == 5) {
            getTitleActionBar().setAppTopTitle("运动贴士");
            path = getIntent().getStringExtra("webPath");
            id = getIntent().getLongExtra("id", 0);
            // The "webPath" extra is a format string that takes the id, e.g. "x/%s" with id 42
            // gives "x/42". The share dialog later adds the server prefix to this relative path
            // again.
            path = String.format(path, id);
            webView.loadUrl(FileManager.getAppServerPath() + path);
            getTitleActionBar().setAppTitleRightButton(R.drawable.icon_venues_share, R.drawable.title_btn_selector,
                    new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            String[] item = {"分享至好友", "分享至朋友圈", "分享至微博", "运动广场"};
                            showPicDialog1(item);
                        }
                    });

            // A scoreCount of 0 hides the button bar and checks nothing. Any other value runs task
            // 1 to learn whether this tip is already collected.
            if (getIntent().getIntExtra("scoreCount", 0) == 0) {
                line_style.setVisibility(View.GONE);
            } else {
                startTask(1);
            }
        } else if (tag == 1) {
            getTitleActionBar().setAppTopTitle("接力说明");
            webChange.setVisibility(View.GONE);
            // On the relay page, the collect button becomes an acknowledgement, and onClick
            // finishes the activity when it is tapped.
            webCollect.setText("朕,知道了");
            webView.loadUrl(FileManager.getAppServerPath() + "relay/relayDescription");
        } else if (tag == 6) {
            getTitleActionBar().setAppTopTitle("积分说明");
        } else if (tag == 3) {
            line_style.setVisibility(View.GONE);
            getTitleActionBar().setAppTopTitle("运动记录");
            // Only records that carry the "self" extra get the share button.
            if (getIntent().hasExtra("self")) {
                getTitleActionBar().setAppTitleRightButton(R.drawable.sport_record_send,
                        R.drawable.title_btn_selector,
                        new OnClickListener() {

                            @Override
                            public void onClick(View arg0) {
                                String[] item = {"分享至朋友圈", "分享至微信", "取消"};
                                showPicDialog2(item);
                            }
                        });
            }
            webChange.setVisibility(View.GONE);
            webCollect.setVisibility(View.GONE);
            id = getIntent().getLongExtra("id", 0);
            path = String.format("/sportassistant/view/%s?showType=0", id);
            path_wxshare = String.format("/sportassistant/view/%s?showType=1", id);
            // substring(1) drops the leading slash before the server prefix is added. With id 42
            // this gives prefix + "sportassistant/view/42?showType=0".
            thePath = FileManager.getAppServerPath() + path.substring(1);
            path_wxshare = FileManager.getAppServerPath() + path_wxshare.substring(1);
            webView.loadUrl(thePath);
        } else if (tag == 2) {
            getTitleActionBar().setAppTopTitle("运动动态");
            webChange.setVisibility(View.GONE);
            webCollect.setVisibility(View.GONE);
            id = getIntent().getLongExtra("id", 0);
            path = String.format("dynamic/view/%s?showType=1", id);
            webView.loadUrl(FileManager.getAppServerPath() + path);
        } else if (tag == 7) {
            // A missing title falls back to an empty title. The ad URL below is loaded as given,
            // without the server prefix.
            if (getIntent().getStringExtra("adTitle") != null) {
                getTitleActionBar().setAppTopTitle(getIntent().getStringExtra("adTitle"));
            } else {
                getTitleActionBar().setAppTopTitle("");
            }
            webChange.setVisibility(View.GONE);
            webCollect.setVisibility(View.GONE);
            findViewById(R.id.line_style_c).setVisibility(View.GONE);
            webView.loadUrl(getIntent().getStringExtra("adImageURL"));
        } else if (getIntent().hasExtra("user_agreement")) {
            getTitleActionBar().setAppTopTitle("用户协议");
            // The extra holds a complete URL, which is loaded without the server prefix.
            String web = getIntent().getExtras().getString("user_agreement");
            line_style.setVisibility(View.GONE);
            webView.loadUrl(web);
        } else if (tag == 13) {
            getTitleActionBar().setAppTopTitle("运动记录详情");
            path = getIntent().getStringExtra("webPath");
            webView.loadUrl(FileManager.getAppServerPath() + path);
            webChange.setVisibility(View.GONE);
            webCollect.setVisibility(View.GONE);
            line_style.setVisibility(View.GONE);
        }
    }

    /**
     * 后台执行
     */
    @Override
    protected int runTask(int what) {
        // Task 1 keeps status 1, tasks 2 to 4 return their own number, and every other task
        // returns whatever the base class returns.
        int status = 1;
        if (what == 1) {
            // Tasks 1 and 2 both send the tip type with the current id. Task 1 only reads the
            // collect state, and task 2 sets it.
            CollectTypeRequestEntity entity = new CollectTypeRequestEntity(getApplicationContext());
            CollectWebApi collectWebApi = new CollectWebApi();
            entity.setType(DefaultConst.TYPE_SPORT_TIPS);
            entity.setId(id);
            responseEntity = collectWebApi.check(entity);
        } else if (what == 2) {
            CollectTypeRequestEntity entity = new CollectTypeRequestEntity(getApplicationContext());
            CollectWebApi collectWebApi = new CollectWebApi();
            entity.setType(DefaultConst.TYPE_SPORT_TIPS);
            entity.setId(id);
            responseEntity = collectWebApi.collect(entity);
            status = 2;
        } else if (what == 3) {
            HealthIndexWebApi healthIndexWebApi = new HealthIndexWebApi();
            HealthIndexRequestEntity request = new HealthIndexRequestEntity(getApplicationContext());
            // Sends the scoreCount extra as the health index, so the server can pick a tip for it.
            // notifyTaskCompleted then loads that tip.
            request.setHealthIndex(getIntent().getIntExtra("scoreCount", 0));
            request.setId(id);
            responseEntity = healthIndexWebApi.getHealthIndex(request);
            status = 3;
        } else if (what == 4) {
            ShareWebApi shareWebApi = new ShareWebApi();
            ShareCreateRequestEntity shareCreateRequestEntity = new ShareCreateRequestEntity(getApplicationContext());
            shareCreateRequestEntity.setId(id);
            shareCreateRequestEntity.setType(DefaultConst.TYPE_SPORT_TIPS);
            shareWebApi.share(shareCreateRequestEntity);
            status = 4;
        } else {
            if (what == 5) {
                try {
                    // If the upload throws, responseEntity keeps the reply from an earlier task,
                    // and completion 5 reads that older reply.
                    responseEntity = UploadUtils.uploadFile(filePath, "upload");
                } catch (Exception e) {

                    e.printStackTrace();
                }
            } else if (what == 6) {
                DynamicWebApi api = new DynamicWebApi();
                DynamicCreateRequestEntity requestEntity = new DynamicCreateRequestEntity(this);
                // path holds the uploaded image's URL here, because completion 5 assigns it just
                // before starting this task.
                requestEntity.setImagePaths(new String[]{path});
                requestEntity.setContent(getMyApplication().getUserView().getNickname() + "使用运动助手");
                responseEntity = api.add(requestEntity);
            } else if (what == 7) {
                ShareWebApi shareWebApi = new ShareWebApi();
                ShareCreateRequestEntity shareCreateRequestEntity = new ShareCreateRequestEntity(this);
                shareCreateRequestEntity.setType(DefaultConst.TYPE_SPORT_ASSISTANT);
                // Same uploaded URL as task 6, sent as the share's relative path under the
                // sport-assistant type.
                shareCreateRequestEntity.setRelativePath(path);
                responseEntity = shareWebApi.share(shareCreateRequestEntity);
            }
            status = super.runTask(what);
        }
        return status;
    }

    /**
     * 描述:后台执行完成后返回到前台执行，并执行相应操作
     */
    @Override
    protected void notifyTaskCompleted(int what) {
        super.notifyTaskCompleted(what);

        // Every branch handles failures the same way: return code 2 shows the server's data in a
        // dialog, and 998 sends the user to log in again. Other failure codes are ignored, except
        // in task 7.
        if (what == 1) {
            if (responseEntity.getSuccess()) {
                CollectEntity collectEntity = responseEntity.getData(CollectEntity.class);
                isCollect = collectEntity.isCollect();
                // A collected item shows "已经收藏". A negative answer restores the button's
                // original text.
                if (collectEntity.isCollect()) {
                    webCollect.setText("已经收藏");
                } else {
                    webCollect.setText(webCollectText);
                }
            } else {
                if (responseEntity.getReturnCode() == 2) {
                    showDialogsForCompel(responseEntity.getData());
                } else if (responseEntity.getReturnCode() == 998) {
                    reLogin();
                }
            }
        } else if (what == 2) {
            if (responseEntity.getSuccess()) {
                isCollect = true;
                webCollect.setText("已经收藏");
            } else {
                if (responseEntity.getReturnCode() == 2) {
                    showDialogsForCompel(responseEntity.getData());
                } else if (responseEntity.getReturnCode() == 998) {
                    reLogin();
                }
            }
        } else if (what == 3) {
            if (responseEntity.getSuccess()) {
                HealthIndexEntity healthIndexEntity = responseEntity.getData(HealthIndexEntity.class);
                // Replaces path and id with the new tip's values before starting task 1. This way
                // the collect check and later shares refer to the tip now shown.
                path = healthIndexEntity.getSportTipsPath();
                webView.loadUrl(FileManager.getAppServerPath() + path);
                id = healthIndexEntity.getId();
                startTask(1);
            } else {
                if (responseEntity.getReturnCode() == 2) {
                    showDialogsForCompel(responseEntity.getData());
                } else if (responseEntity.getReturnCode() == 998) {
                    reLogin();
                }
            }
        } else if (what == 5) {
            if (responseEntity.getSuccess()) {
                FileView fileView = responseEntity.getData(FileView.class);
                path = fileView.getRealUrl();
                // type picks where the uploaded image goes: 1 posts a sport dynamic (task 6), 2
                // shares to the sport square (task 7). Any other value starts nothing.
                if (type == 1) {
                    startTask(6);
                } else if (type == 2) {
                    startTask(7);
                }

            } else if (responseEntity.getReturnCode() == 2) {
                showDialogsForCompel(responseEntity.getData());
            } else if (responseEntity.getReturnCode() == 998) {
                reLogin();
            }
        } else if (what == 6) {
            if (responseEntity.getSuccess()) {
                ToastUtil.showToast(this, "分享运动动态成功~");
            } else if (responseEntity.getReturnCode() == 2) {
                showDialogsForCompel(responseEntity.getData());
            } else if (responseEntity.getReturnCode() == 998) {
                reLogin();
            }
        } else if (what == 7) {
            if (responseEntity.getSuccess()) {
                ToastUtil.showToast(this, "分享运动动态成功~");
            } else if (responseEntity.getReturnCode() == 2) {
                showDialogsForCompel(responseEntity.getData());
            } else if (responseEntity.getReturnCode() == 998) {
                reLogin();
            } else {
                // Task 7 is the only one that tells the user about a failure with a code other
                // than 2 or 998.
                ToastUtil.showToast(this, "分享失败");
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.web_change:
                // Both buttons act only on specific pages. Changing the tip works for tag 5 only.
                if (tag == 5) {
                    startTask(3, R.string.loading);
                }
                break;
            case R.id.web_collect:
                // On a tip that is already collected, the tap falls through to the tag 1 test and
                // does nothing.
                if (!isCollect && tag == 5) {
                    startTask(2, R.string.loading);
                } else if (tag == 1) {
                    this.finish();
                }
                break;
        }
    }

    /**
     * 运动贴士分享选项：好友、朋友圈、微博、运动广场
     */
    private void showPicDialog1(final String[] item) {
        // Copies the labels into a list and back to an array. The resulting items are the same as
        // the input, in the same order.
        final ArrayList<String> operate = new ArrayList<String>();
        for (int i = 0; i < item.length; i++) {
            operate.add(item[i]);
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setItems(operate.toArray(new String[operate.size()]),
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 0) {
                            // The first wechatShare argument follows the list position here: 0 for
                            // the friend item, 1 for the moments item. Both items share the tip
                            // page's full address with the title "运动贴士".
                            wechatShare(0, FileManager.getAppServerPath() + WebViewActivity.this.path, "运动贴士", "");
                        } else if (which == 1) {
                            wechatShare(1, FileManager.getAppServerPath() + WebViewActivity.this.path, "运动贴士", "");
                        } else if (which == 2) {
                            ShareSinaWeibo(FileManager.getAppServerPath() + WebViewActivity.this.path, "运动贴士 ", "");
                        } else if (which == 3) {
                            // The fourth item does not call WeChat. It starts task 4, which posts
                            // the tip id to the sport square.
                            startTask(4, R.string.loading);
                        }
                    }

                });
        builder.show();
    }

    /**
     * 运动记录分享选项：朋友圈、微信
     */
    private void showPicDialog2(final String[] item) {
        final ArrayList<String> operate = new ArrayList<String>();
        for (int i = 0; i < item.length; i++) {
            operate.add(item[i]);
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setItems(operate.toArray(new String[operate.size()]),
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The activity type comes from whichever extra is present, checked in this
                        // order: WALK, then JOGGING. If neither is present, RIDE is assumed. A
                        // walk stores an int step count. Jogging and riding store a double in
                        // metres.
                        String m = "";
                        double myl = 0;
                        if (getIntent().hasExtra(WALK)) {
                            m = WALK;
                            myl = getIntent().getIntExtra(WALK, 0);
                        } else if (getIntent().hasExtra(JOGGING)) {
                            m = JOGGING;
                            myl = getIntent().getDoubleExtra(JOGGING, 0.0);
                        } else {
                            m = RIDE;
                            myl = getIntent().getDoubleExtra(RIDE, 0.0);
                        }

                        // Here the first wechatShare argument is swapped relative to the list
                        // position: item 0, "分享至朋友圈", passes 1, and item 1, "分享至微信", passes 0.
                        // This matches the moments item in showPicDialog1. The third item, "取消",
                        // matches no branch, so nothing is shared.
                        if (which == 0) {
                            if (m.equals("健步")) {
                                // For a walk the count is cast to int, e.g. 8000 gives
                                // "...健步8000步".
                                wechatShare(1, WebViewActivity.this.path_wxshare, getIntent().getStringExtra("time") + ","
                                        + getMyApplication().getUserView().getNickname()
                                        + "使用趣运动" + m + (int) (myl) + "步");
                            } else {
                                // Distances are divided by 1000 and printed as a double, e.g.
                                // 5230.0 metres gives "...跑步5.23公里".
                                wechatShare(1, WebViewActivity.this.path_wxshare, getIntent().getStringExtra("time") + ","
                                        + getMyApplication().getUserView().getNickname()
                                        + "使用趣运动" + m + myl / 1000 + "公里");
                            }

                        } else if (which == 1) {
                            if (m.equals("健步")) {
                                wechatShare(0, WebViewActivity.this.path_wxshare, getIntent().getStringExtra("time") + ","
                                        + getMyApplication().getUserView().getNickname()
                                        + "使用趣运动" + m + (int) (myl) + "步");
                            } else {
                                wechatShare(0, WebViewActivity.this.path_wxshare, getIntent().getStringExtra("time") + ","
                                        + getMyApplication().getUserView().getNickname()
                                        + "使用趣运动" + m + myl / 1000 + "公里");
                            }
                        }
                    }

                });
        builder.show();
    }

}
