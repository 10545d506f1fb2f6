/*
 * Hosts the together sport screen. onCreate sets up the title bar and places a
 * TogetherSportFragment in layout_content. The right title button opens TogetherCreateActivity
 * with request code 10, and an OK result for that code makes the kept fragment refresh.
 */
package com.cydatix.hzty.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.cydatix.hzty.R;
import com.cydatix.hzty.fragment.TogetherSportFragment;

/**
 * @desc ----  结伴运动
 */
public class TogetherSportActivity extends BaseActivity {
    /**
     * Kept so onActivityResult can call refresh on the same instance that was committed.
     */
    private TogetherSportFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sport_together_main);
        getTitleActionBar().setAppTopTitle("结伴运动");
        getTitleActionBar().setAppTitleLeftButton(R.drawable.icon_back, R.drawable.title_btn_selector, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        getTitleActionBar().setAppTitleRightButton1("发布", R.drawable.title_btn_selector, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TogetherSportActivity.this, TogetherCreateActivity.class);
                startActivityForResult(intent, 10);
            }
        });
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        fragment = new TogetherSportFragment();
        ft.replace(R.id.layout_content, fragment);
        ft.commit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Other request codes, or any result other than OK, go on to the base class with no
        // refresh.
        if (requestCode == 10 && resultCode == RESULT_OK){
            fragment.refresh();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
