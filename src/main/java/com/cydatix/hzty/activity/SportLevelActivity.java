/*
 * Marks the user's sport title on a ladder of nine level icons, using the degree string passed in
 * the intent. The string is matched by position against the level names. The resulting index i
 * decides which icons show as passed, which one as current and which text views are recolored, all
 * done once in onCreate.
 */
package com.cydatix.hzty.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.cydatix.hzty.R;

public class SportLevelActivity extends BaseActivity {
    TextView tv;
    int i;
    /**
     * Position k in degree_pic and in level refers to the same rung, with index 0 the starting
     * level.
     */
    int degree_pic[] = {R.id.lv0, R.id.lv1, R.id.lv2, R.id.lv3, R.id.lv4, R.id.lv5, R.id.lv6, R.id.lv7, R.id.lv8};
    int degree_text[] = {R.id.lv_text1,R.id.lv_text2,R.id.lv_text3,R.id.lv_text4,R.id.lv_text5,R.id.lv_text6,R.id.lv_text7,R.id.lv_text8};
    String level[] = {"起始等级","运动爱好者","三品运动达人","二品运动达人","一品运动达人","三品运动大咖","二品运动大咖","一品运动大咖","运动健将"};

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sportlevel);
        getTitleActionBar().setAppTopTitle("运动称号");
        getTitleActionBar()
                .setAppTitleLeftButton(R.drawable.icon_back, R.drawable.title_btn_selector, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });

        // 获取user数据：等级
        Intent intent = getIntent();
        // The degree extra is matched by exact string comparison against the names in level.
        String degree = (String) intent.getExtras().get("degree");
        for (i = 0; i < level.length; i++) {
            if(degree.equals(level[i])){
                // Example: degree 二品运动达人 gives i = 3, so lv0 to lv2 get the middle-over icon, lv3
                // the middle-fill icon and the first three text views the sportlevel colour. A
                // match at index 0 changes nothing.
                if (i != 0) {
                    for (int j = 0; j < i; j++) {
                        tv = (TextView) findViewById(degree_pic[j]);
                        tv.setBackgroundResource(R.drawable.icon_level_middle_over);
                    }
                    tv = (TextView) findViewById(degree_pic[i]);
                    tv.setBackgroundResource(R.drawable.icon_level_middle_fill);
                    for (int j = 0; j < i; j++) {
                        tv = (TextView) findViewById(degree_text[j]);
                        tv.setTextColor(getResources().getColor(R.color.sportlevel));
                    }
                }
                break;
            }
        }
        // If nothing matched, i ends at level.length (9), so no icon changes.
        if (i > 0 && i < level.length) {
            tv = (TextView) findViewById(degree_pic[0]);
            tv.setBackgroundResource(R.drawable.icon_level_bottom_over);
        }
        // For the top level (i = 8), lv8's middle-fill icon is swapped for the top-fill one.
        if (i == level.length - 1) {
            tv = (TextView) findViewById(degree_pic[level.length - 1]);
            tv.setBackgroundResource(R.drawable.icon_level_top_fill);
        }
    }


}
