/*
 * Shows the order number and SMS code of one order fetched by id, covered by an image the user
 * rubs away by dragging. Task 1 loads the details using the intent's id, and notifyTaskCompleted
 * fills the two text views on success. On failure with return code 2, the response data goes to
 * showDialogsForCompel instead. clearScreen draws the cover into a mutable copy and clears pixels
 * of that copy under the finger on each move event.
 */
package com.cydatix.hzty.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydatix.hzty.R;
import com.cydatix.hzty.entity.request.CommonIDPageRequestEntity;
import com.cydatix.hzty.entity.response.ResponseEntity;
import com.cydatix.hzty.entity.response.SportsPlaceOrderDetailsEntity;
import com.cydatix.hzty.webapi.OrderCreateWebApi;

public class ReserverDetailsActivity extends BaseActivity {
    private TextView order_num;
    private TextView auth_code;
    private long id;
    private ImageView iv_after;
    private Bitmap alterBitmap;
    private Bitmap after;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reserver_details);
        getTitleActionBar().setAppTopTitle("订单详情");
        getTitleActionBar().setAppTitleLeftButton(R.drawable.icon_back, R.drawable.title_btn_selector, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        order_num = (TextView) findViewById(R.id.tv_order_num);
        auth_code = (TextView) findViewById(R.id.tv_auth_code);
    
        // Falls back to 0 when the intent carries no id.
        id = getIntent().getLongExtra("id", 0);
        startTask(1,R.string.loading);
        
        clearScreen();
    }

    @Override
    protected ResponseEntity runTask(int taskId, ResponseEntity resp) {
        switch( taskId){
        case 1:
            OrderCreateWebApi createWebApi = new OrderCreateWebApi();
            CommonIDPageRequestEntity requestEntity = new CommonIDPageRequestEntity(this);
            requestEntity.setId(id);
            resp = createWebApi.viewDetail(requestEntity );
            break;
        default :
                // Any other task id is left to the base class.
                resp = super.runTask(taskId, resp);
                break;
        }
        return resp;
    }
    
    
    @Override
    protected void notifyTaskCompleted(int taskId, ResponseEntity resp) {
        super.notifyTaskCompleted(taskId, resp);
        switch(taskId){
        case 1:
            if(resp.getSuccess()){
                SportsPlaceOrderDetailsEntity detailsEntity = resp.getData(SportsPlaceOrderDetailsEntity.class);
                showData(detailsEntity );
            }else{
                // Failures with any other return code show nothing here.
                if (resp.getReturnCode() == 2){
                    showDialogsForCompel(resp.getData());
                }
            }
            break;
        }
    }

    private void showData(SportsPlaceOrderDetailsEntity detailsEntity) {
            order_num.setText(detailsEntity.getOrderNum());
            auth_code.setText(detailsEntity.getSmsCode());
    }
    
    
    private void clearScreen() {
        iv_after = (ImageView) findViewById(R.id.iv_after);
        BitmapFactory.Options options = new BitmapFactory.Options();
        //after为要刮的图片
        after = BitmapFactory.decodeResource(getResources(),
                R.drawable.icon_venue_clear, options);
        // A decoded resource bitmap is immutable by default, so pixels are cleared on a mutable
        // ARGB_8888 copy. Its alpha channel lets cleared pixels turn transparent.
        alterBitmap = Bitmap.createBitmap(after.getWidth(),
                after.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(alterBitmap);
        canvas.drawBitmap(after, 0, 0, null);
        //把刮的图片先绘制上去
        iv_after.setImageBitmap(after);
        
        iv_after.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    // Each move clears a 20 by 20 square. For example, a touch at x 51 gives x 50
                    // and clears columns 40 to 59. Pixels outside the bitmap, and row and column
                    // 0, are skipped.
                    int x = (int) event.getX() - 1;
                    int y = (int) event.getY() - 1;
                    //可以调节笔触的大小
                    for (int i = x - 10; i < x + 10; i++) {
                        for (int j = y - 10; j < y + 10; j++) {
                            if (i > 0 && i < after.getWidth() && j > 0
                                    && j < after.getHeight()) {
                                //重新绘制像素点为0的位置
                                alterBitmap.setPixel(i, j, 0);
                            }
                        }
                    }
                    //擦过的地方，即透明的就会显示后面的图片
                    iv_after.setImageBitmap(alterBitmap);
                    return true;
                }
                // Returning true for every action, including down, keeps the following move events
                // coming to this listener.
                return true;
            }
        });
        
        
        
        
    }
}
