/*
 * Switches between the two layout-declared fragments fragment_pkCricle_all and
 * fragment_pkCricle_my with a radio group. Both are hidden and the first is shown on open; each
 * checked change hides both again and shows the one for the checked button.
 */
package com.cydatix.hzty.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RadioGroup;

import com.cydatix.hzty.R;

/**
 * <p>Title: MyPKCricleNewActivity.java</p>
 *
 * <p>Description: 我的PK圈最新页面</p>
 *
 */
public class MyPKCricleNewActivity extends BaseActivity {
	private RadioGroup radioGroup;
	private Fragment[] fragments;
	
	private FragmentManager fragmentManager;
    private FragmentTransaction fragmentTransaction;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mypkcriclenew);
		getTitleActionBar().setAppTitleLeftButton(R.drawable.icon_back,
				R.drawable.title_btn_selector,
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						finish();
					}
				});
		getTitleActionBar().getAppTopTitle().setText("PK圈");
		
		radioGroup = (RadioGroup) findViewById(R.id.rg_sportsquare);
		
		fragments = new Fragment[3];
		fragmentManager = getSupportFragmentManager();
        // The fragments are the ones the layout already declares, looked up by id rather than
        // created here.
        fragments[0] = fragmentManager.findFragmentById(R.id.fragment_pkCricle_all);
        fragments[1] = fragmentManager.findFragmentById(R.id.fragment_pkCricle_my);
        
        fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.hide(fragments[0]).hide(fragments[1]);
        fragmentTransaction.show(fragments[0]).commit();
        
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Hiding both before showing one leaves exactly one visible, whichever was showing
				// before; rb_square_all shows index 0 and rb_square_nearby shows index 1.
				fragmentTransaction = fragmentManager.beginTransaction().hide(fragments[0]).hide(fragments[1]);
				 switch (checkedId) {
                 case R.id.rb_square_all:
                     fragmentTransaction.show(fragments[0]).commit();
                     break;
                 case R.id.rb_square_nearby:
                     fragmentTransaction.show(fragments[1]).commit();
                     break;
                 default:
                     break;
             }
				
			}
		});
	}
}
