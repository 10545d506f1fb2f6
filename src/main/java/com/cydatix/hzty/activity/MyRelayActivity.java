/*
 * Shows a relay fragment created with the mineRelay mode under a fixed title, with a back button
 * that finishes the screen and a text button that opens RelayActivity.
 */
package com.cydatix.hzty.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.cydatix.hzty.R;
import com.cydatix.hzty.fragment.RelayFragment;

/** 我的接力 */
public class MyRelayActivity extends BaseActivity {

	private TextView tvRelay;

	RelayFragment relayFragment;

	private FragmentManager fragmentManager = null;
	private FragmentTransaction fragmentTransaction = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fragment);
		getTitleActionBar().setAppTopTitle("我的接力");
		getTitleActionBar().setAppTitleLeftButton(R.drawable.icon_back,
				R.drawable.title_btn_selector, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});

		// The fragment replaces whatever sits in the relayFragment container, and commit applies
		// the change asynchronously rather than at once.
		relayFragment = RelayFragment.newInstance(RelayFragment.mineRelay);
		fragmentManager = getSupportFragmentManager();
		fragmentTransaction = fragmentManager.beginTransaction();
		fragmentTransaction.replace(R.id.relayFragment, relayFragment);
		fragmentTransaction.commit();

		tvRelay = (TextView) findViewById(R.id.myrelay_go_relay);
		tvRelay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// RelayActivity opens on top of this screen, which stays in the back stack beneath
				// it.
				Intent intent = new Intent(getApplicationContext(),
						RelayActivity.class);
				startActivity(intent);
			}
		});
	}

}
