/*
 * Shows the reserved sport-place slots passed in the launching intent, one inflated row per slot,
 * and totals their prices. The pay button sends that total and the slot list on to the online
 * payment screen. onCreate reads the "Exist" flag and the "orders" list, wires the back and pay
 * buttons, then calls addInfo, which fills the rows and writes the sum into tv_total. onClick
 * later reads that text back as the pay price, so addInfo must have run first.
 */
package com.cydatix.hzty.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydatix.hzty.R;
import com.cydatix.hzty.entity.response.SportsPlaceReserveEntity;

import java.util.ArrayList;
import java.util.List;

public class OrdersDetailsActivity extends BaseActivity  implements View.OnClickListener{
	/**
	 * Holds the "Exist" intent extra; false when the extra is missing.
	 */
	private boolean isTrue=false;
	/**
	 * Running price total; addInfo adds to it and never resets it, so it starts at zero only in a
	 * new activity instance.
	 */
	private double sum=0.0;
	private List<SportsPlaceReserveEntity> orders;
	private TextView tv_total;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_orders_details);
		isTrue=getIntent().getBooleanExtra("Exist",false);
		orders=this.getIntent().getParcelableArrayListExtra("orders");
		this.getTitleActionBar().setAppTopTitle("订单详情");
		this.getTitleActionBar().setAppTitleLeftButton(R.drawable.icon_back, R.drawable.title_btn_selector, new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		tv_total=(TextView) findViewById(R.id.tv_venue_total);
		findViewById(R.id.tv_pay).setOnClickListener(this);
		// Runs after tv_total is looked up, because addInfo writes the total into it.
		addInfo(orders);
	}
	
	public void addInfo(List<SportsPlaceReserveEntity> orders) {
		// An empty list adds no rows and leaves sum at 0.0, so the total shows "0.0".
		for (int i = 0; i < orders.size(); i++) {
			View view = View.inflate(getApplicationContext(), R.layout.list_item_orders_details, null);
			TextView tv_name = (TextView) view.findViewById(R.id.tv_venue_name);
			Button venue_use = (Button) view.findViewById(R.id.btn_venue_use);
			TextView tv_price=(TextView) view.findViewById(R.id.tv_venue_price);
			TextView tv_prices=(TextView) view.findViewById(R.id.tv_venues_price);
			venue_use.setVisibility(View.VISIBLE);
			venue_use.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View v) {
				}
				
			});

			tv_name.setText(orders.get(i).getSportsPlace().getFieldName()+orders.get(i).getName());
			tv_price.setText(String.valueOf(orders.get(i).getPrice()));
			tv_prices.setText(String.valueOf(orders.get(i).getPrice()*1.0));
			
			LinearLayout ll= (LinearLayout) findViewById(R.id.ll_order);
			// Inserting at index 0 puts each new row on top, so rows appear in reverse list order:
			// slots A then B show B above A.
			ll.addView(view, 0);
			// An already existing order hides the pay bar and shows the use button instead
			isTrue=getIntent().getBooleanExtra("Exist",false);
			if(isTrue==true){
				findViewById(R.id.ll_pay).setVisibility(View.GONE);
				venue_use.setVisibility(View.VISIBLE);
			}else{
			findViewById(R.id.ll_pay).setVisibility(View.VISIBLE);
			venue_use.setVisibility(View.GONE);
			}
			// Prices 30 and 50 give sum 80.0, shown as "80.0".
			sum+=orders.get(i).getPrice();
		}
		tv_total.setText(String.valueOf(sum));
	}

	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		Intent intent=new Intent(getApplicationContext(),OnlinePayActivity.class);
		// Parses the displayed total, so the pay price is exactly the text addInfo wrote.
		Double price=Double.valueOf(tv_total.getText().toString());
		intent.putExtra("payPrice", price);
		// The chosen slots go along: online payment creates the order from them.
		intent.putParcelableArrayListExtra("orders", (ArrayList<? extends Parcelable>) orders);
		startActivity(intent);
	}

}
