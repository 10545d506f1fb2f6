/*
 * Shows a recorded sport track on a Baidu map and offers sharing. onCreate reads a
 * SportRecordEntity from the "motionTrack" extra and centres the map on its first position. It
 * places markers at the first and last points and draws each consecutive pair of points as its own
 * line overlay. Every share choice calls getCurrentMap. The snapshot arrives in the registered
 * listener's onGetCurrentMap, which starts MyMapCutThread to write it as a PNG. That thread then
 * posts message 1, and the handler starts another thread that uploads the file with the record's
 * share id. Choosing the sports square also runs task 1, a share request to the server. The map
 * view follows the activity's resume, pause and destroy.
 */
package com.cydatix.hzty.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.map.Geometry;
import com.baidu.mapapi.map.Graphic;
import com.baidu.mapapi.map.GraphicsOverlay;
import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MKMapViewListener;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.mapapi.map.Symbol;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.cydatix.hzty.R;
import com.cydatix.hzty.entity.request.ShareCreateRequestEntity;
import com.cydatix.hzty.entity.response.ResponseEntity;
import com.cydatix.hzty.entity.response.SportPositionLonLatEntity;
import com.cydatix.hzty.entity.response.SportRecordEntity;
import com.cydatix.hzty.util.FileManager;
import com.cydatix.hzty.util.ToastUtil;
import com.cydatix.hzty.util.UploadUtils;
import com.cydatix.hzty.util.UtilsFile;
import com.cydatix.hzty.webapi.ShareWebApi;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 百度地图运动轨迹
 */
public class MotionRecordMapTrackActivity extends BaseActivity {

    private MapView mMapView;
    private BMapManager mMapManager;
    private MKMapViewListener mMapListener;
    /**
     * Must hold at least one point, since onCreate reads element 0 and the last element without a
     * size check.
     */
    private List<SportPositionLonLatEntity> list;
    private String message;
    private SportRecordEntity srentity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mMapManager = getMyApplication().getBMapManager();
        this.setContentView(R.layout.fragment_map_track);
        getTitleActionBar().getAppTopTitle().setText("运动轨迹");
        getTitleActionBar().setAppTitleLeftButton(R.drawable.icon_back, R.drawable.title_btn_selector, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        getTitleActionBar().setAppTitleRightButton1("分享", R.drawable.title_btn_selector, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String[] item = {"分享至朋友圈", "分享至微信", "分享至运动广场"};
                showPicDialog(item);
            }
        });

        dialog = new ProgressDialog(this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
        dialog.setTitle("正在上传");
        // Passed as the text for both WeChat share options.
        message = getIntent().getStringExtra("message");

        mMapView = (MapView) findViewById(R.id.bmapView);
        // The map view follows the activity's resume, pause and destroy.
        mMapView.getController().setZoom(16.5f);
        mMapView.getController().enableClick(true);
        mMapView.setBuiltInZoomControls(true);

        srentity = (SportRecordEntity) getIntent().getExtras().get("motionTrack");
        list = srentity.getPositionList();

        // 设置初始中心点，设置为列表第一个点
        GeoPoint gp = new GeoPoint((int) (Double.parseDouble(list.get(0).getLatitude()) * 1E6), (int) (Double.parseDouble(list.get(0).getLongitude()) * 1E6));
        mMapView.getController().animateTo(gp);

        // 初始化覆盖物管理类并添加至mMapView中
        ItemizedOverlay<OverlayItem> itemOverlay = new ItemizedOverlay<OverlayItem>(null, mMapView);

        OverlayItem item1 = new OverlayItem(gp, "", null);
        Drawable marker1 = getResources().getDrawable(R.drawable.icon_map_loc); // 得到图标
        marker1.setBounds(0, 0, marker1.getIntrinsicWidth(), marker1.getIntrinsicHeight());
        item1.setMarker(marker1);
        itemOverlay.addItem(item1);

        // End marker at the last point. With a one-point list it sits on top of the start marker.
        OverlayItem item2 = new OverlayItem(new GeoPoint(
                (int) (Double.parseDouble(list.get(list.size() - 1).getLatitude()) * 1E6),
                (int) (Double.parseDouble(list.get(list.size() - 1).getLongitude()) * 1E6)), "", null);
        Drawable marker2 = getResources().getDrawable(R.drawable.icon_map_loc); // 得到图标
        marker2.setBounds(0, 0, marker2.getIntrinsicWidth(), marker2.getIntrinsicHeight());
        item2.setMarker(marker2);
        itemOverlay.addItem(item2);

        mMapView.getOverlays().add(itemOverlay);
        mMapView.refresh();


        // 画线
        for (int i = 0; i < list.size() - 1; i++) {
            // 定义一个显示线覆盖物管理类普通覆盖物同理
            GraphicsOverlay graphicsOverlay = new GraphicsOverlay(mMapView);
            mMapView.getOverlays().add(graphicsOverlay);
            GeoPoint pt1 = new GeoPoint(
                    (int) (Double.parseDouble(list.get(i).getLatitude()) * 1E6),
                    (int) (Double.parseDouble(list.get(i).getLongitude()) * 1E6));
            GeoPoint pt2 = new GeoPoint(
                    (int) (Double.parseDouble(list.get(i + 1).getLatitude()) * 1E6),
                    (int) (Double.parseDouble(list.get(i + 1).getLongitude()) * 1E6));
            graphicsOverlay.setData(drawLine(pt1, pt2));
            mMapView.refresh();
        }

        mMapListener = new MKMapViewListener() {
            @Override
            public void onMapMoveFinish() {
            }

            public void onMapLoadFinish() {
            }

            @Override
            public void onMapAnimationFinish() {
            }

            @Override
            public void onGetCurrentMap(final Bitmap bitmap) {

                MyMapCutThread mapThread = new MyMapCutThread(bitmap);
                mapThread.start();
            }

            @Override
            public void onClickMapPoi(MapPoi mapPoiInfo) {

            }
        };
        // Registration is what routes the getCurrentMap snapshots from the share menu into
        // onGetCurrentMap.
        mMapView.regMapViewListener(mMapManager, mMapListener);
    }

    /**
     * @param gp1 起点点坐标
     * @param gp2 终点点坐标
     * @return 返回一个画线覆盖物
     */
    public Graphic drawLine(GeoPoint gp1, GeoPoint gp2) {
        // Builds a two-point polyline 8 pixels wide, coloured RGB(0, 0, 200) at alpha 230.
        Geometry lineGeometry = new Geometry();
        GeoPoint[] linePoints = new GeoPoint[2];
        linePoints[0] = gp1;
        linePoints[1] = gp2;
        lineGeometry.setPolyLine(linePoints);
        Symbol lineSymbol = new Symbol();
        Symbol.Color lineColor = lineSymbol.new Color();
        lineColor.red = 0;
        lineColor.green = 0;
        lineColor.blue = 200;
        lineColor.alpha = 230;
        lineSymbol.setLineSymbol(lineColor, 8);
        return new Graphic(lineGeometry, lineSymbol);
    }

    private void showPicDialog(String[] item) {
        ArrayList<String> operate = new ArrayList<String>();
        for (int i = 0; i < item.length; i++) {
            operate.add(item[i]);
        }
        AlertDialog.Builder listDlg = new AlertDialog.Builder(this);
        listDlg.setItems(operate.toArray(new String[operate.size()]), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Indexes follow the item order: 0 is the friends-circle entry with type 1, 1 is
                // the WeChat entry with type 0, and 2 is the sports square.
                if (which == 1) {
                    type = 0;
                    // The snapshot request only starts the capture and upload chain. wechatShare
                    // is called right after it, so the share does not wait for the file or the
                    // upload.
                    mMapView.getCurrentMap();

                    // The share URL is the server path, then shareUrl with its first character
                    // dropped, then "/1".
                    wechatShare(type, FileManager.getAppServerPath() + srentity.getShareUrl().substring(1) + "/1", message);

                } else if (which == 0) {
                    type = 1;
                    mMapView.getCurrentMap();
                    wechatShare(type, FileManager.getAppServerPath() + srentity.getShareUrl().substring(1) + "/1", message);

                } else if (which == 2) {
                    // Runs the snapshot upload and the server share request side by side, with no
                    // ordering between them.
                    mMapView.getCurrentMap();
                    startTask(1, R.string.loading);
                }
            }
        });
        listDlg.show();

    }

    @Override
    protected ResponseEntity runTask(int taskId, ResponseEntity resp) {
        if (taskId == 1) {
            ShareWebApi share = new ShareWebApi();
            ShareCreateRequestEntity entity = new ShareCreateRequestEntity(this);
            entity.setId(srentity.getShareId());
            // The share request uses the record's share id, type 16, and the record's relative
            // path with "/1" appended.
            entity.setType(16);
            entity.setRelativePath(srentity.getRelativePath() + "/1");
            resp = share.share(entity);
        }
        return super.runTask(taskId, resp);
    }

    @Override
    protected void notifyTaskCompleted(int taskId, ResponseEntity resp) {
        if (taskId == 1) {
            if (resp.getSuccess()) {
                ToastUtil.showToast(getApplicationContext(), "分享成功");

            } else {
                if (resp.getReturnCode() == 2) {
                    showDialogsForCompel(resp.getData());
                } else if (resp.getReturnCode() == 998) {
                    reLogin();
                } else {
                    ToastUtil.showToast(getApplicationContext(), "分享失败");
                }
            }

        }
        super.notifyTaskCompleted(taskId, resp);
    }

    /**
     * Created on the main thread with the activity. The upload runs in a separate thread started
     * from here, not in handleMessage itself.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    new Thread() {
                        public void run() {

                            long shareId = srentity.getShareId();
                            try {
                                // Uploads the fixed file written by MyMapCutThread. The long share
                                // id is turned into a string by concatenating it with "".
                                UploadUtils.uploadNewFile(new String[]{new File("/mnt/sdcard/map.png").toString()}, "", shareId + "", "SPORTS_TRACK", "false");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }.start();
                    break;
            }
        }
    };
    private ProgressDialog dialog;
    /**
     * Set by the share menu before each WeChat share call.
     */
    private int type;

    private class MyMapCutThread extends Thread {
        private Bitmap bitmap;

        public MyMapCutThread(Bitmap bitmap) {
            this.bitmap = bitmap;
        }

        @Override
        public void run() {
            // Fixed path, so each new snapshot overwrites the last one.
            File file = new File("/mnt/sdcard/map.png");
            FileOutputStream out = null;
            try {
                out = new FileOutputStream(file);
                // PNG is lossless, so the quality value of 60 is ignored. The stream is flushed
                // only when compress returns true.
                if (bitmap.compress(Bitmap.CompressFormat.PNG, 60, out)) {
                    out.flush();
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e)

            {
                e.printStackTrace();
            } finally {
                // Runs in finally, so the stream is closed on both success and failure.
                UtilsFile.closeQuietly(out);
            }
            // Sent even when writing the file failed, so an upload of the file at the path is
            // still attempted.
            handler.sendEmptyMessage(1);
        }
    }

    @Override
    protected void onResume() {
        // The map view's lifecycle calls come before the superclass calls.
        mMapView.onResume();
        super.onResume();
    }

    @Override
    protected void onPause() {
        mMapView.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        mMapView.destroy();
        super.onDestroy();
    }
}
