/*
 * Loads one sports-place order by the id from the launching intent and lists its detail lines,
 * each with a count, a unit price and a line total. onCreate starts task 1 through startTask.
 * runTask fetches the order with OrderCreateWebApi.view, and notifyTaskCompleted stores the
 * order's detail list and calls addInfo. Each row's button opens ReserverDetailsActivity for that
 * detail's id and is clickable only when the detail's status is 2.
 */
package com.cydatix.hzty.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydatix.hzty.R;
import com.cydatix.hzty.entity.request.CommonIDPageRequestEntity;
import com.cydatix.hzty.entity.response.ResponseEntity;
import com.cydatix.hzty.entity.response.SportsPlaceOrderDetailsEntity;
import com.cydatix.hzty.entity.response.SportsPlaceOrderEntity;
import com.cydatix.hzty.webapi.OrderCreateWebApi;

import java.util.List;

public class OrdersDetailsCheckActivity extends BaseActivity {
	private double sum=0.0;
	private List<SportsPlaceOrderDetailsEntity> orders;
	private TextView tv_total;
	/**
	 * Order id from the "id" extra; it is 0 when the extra is absent.
	 */
	private long id;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_orders_details);
		this.getTitleActionBar().setAppTopTitle("预定详情");
		id=this.getIntent().getLongExtra("id",0);
		this.getTitleActionBar().setAppTitleLeftButton(R.drawable.icon_back, R.drawable.title_btn_selector, new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		tv_total=(TextView) findViewById(R.id.tv_venue_total);
		// Task id 1 matches the case handled in runTask and notifyTaskCompleted.
		startTask(1, R.string.loading);
		
	}
	
	public void addInfo() {
		for (int i = 0; i < orders.size(); i++) {
			View view = View.inflate(getApplicationContext(), R.layout.list_item_orders_details, null);
			TextView tv_name = (TextView) view.findViewById(R.id.tv_venue_name);
			TextView tv_count= (TextView) view.findViewById(R.id.tv_venue_count);
			Button venue_use = (Button) view.findViewById(R.id.btn_venue_use);
			TextView tv_price=(TextView) view.findViewById(R.id.tv_venue_price);
			TextView tv_total=(TextView) view.findViewById(R.id.tv_venue_total);
			venue_use.setVisibility(View.VISIBLE);
			// Each listener keeps its own copy of i, so a click opens that row's detail rather
			// than the last row's.
			venue_use.setOnClickListener(new MyOnclickListener(i));
			// Only orders with status 2 can be opened
			if(orders.get(i).getStatus()==2){
				venue_use.setBackgroundColor(getResources().getColor(R.color.orangered));
				venue_use.setClickable(true);
			}else{
				venue_use.setBackgroundColor(getResources().getColor(R.color.grayg));
				// A grey button with clicking turned off marks the row as not openable.
				venue_use.setClickable(false);
			}

			LinearLayout ll= (LinearLayout) findViewById(R.id.ll_order);
			tv_name.setText(orders.get(i).getSportsPlaceReserve().getSportsPlace().getFieldName()+orders.get(i).getSportsPlaceReserve().getName());
			tv_count.setText(String.valueOf(orders.get(i).getNums()));
			tv_price.setText(String.valueOf(orders.get(i).getPrice()));
			// A count of 2 at price 40.0 gives a line total of 80.0.
			double total=orders.get(i).getNums()*orders.get(i).getPrice();
			tv_total.setText(String.valueOf(total));
			// The pay bar stays hidden on this screen for every row.
			findViewById(R.id.ll_pay).setVisibility(View.GONE);
			venue_use.setVisibility(View.VISIBLE);
			// Index 0 puts each row on top, so rows show in reverse list order.
			ll.addView(view, 0);
			// Line totals 80.0 and 30.0 bring sum to 110.0.
			sum+=total;
		}
		tv_total.setText(String.valueOf(sum));
	}


	public class MyOnclickListener implements View.OnClickListener{
		/**
		 * Position of this row's detail in orders, fixed when the row is built.
		 */
		private int index=0;
		public MyOnclickListener(int i){
			index=i;
		}
		@Override
		public void onClick(View v) {
			Intent intent=new Intent(OrdersDetailsCheckActivity.this,ReserverDetailsActivity.class);
			intent.putExtra("id",orders.get(index).getId());
			startActivity(intent);
		}
		
	};

	/* (non-Javadoc)
	 * @see com.cydatix.hzty.activity.BaseActivity#runTask(int, com.cydatix.hzty.entity.response.ResponseEntity)
	 */
	@Override
	protected ResponseEntity runTask(int taskId, ResponseEntity resp) {
		switch (taskId) {
		case 1:
			OrderCreateWebApi createWebApi=new OrderCreateWebApi();
			CommonIDPageRequestEntity requestEntity=new CommonIDPageRequestEntity(this);
			// The request takes an int id, so the long id is narrowed here.
			requestEntity.setId((int) id);
			resp=createWebApi.view(requestEntity);
			break;

		default:
			// Task ids other than 1 are handled by BaseActivity.
			resp = super.runTask(taskId, resp);
			break;
		}
		return resp;
	}

	/* (non-Javadoc)
	 * @see com.cydatix.hzty.activity.BaseActivity#notifyTaskCompleted(int, com.cydatix.hzty.entity.response.ResponseEntity)
	 */
	@Override
	protected void notifyTaskCompleted(int taskId, ResponseEntity resp) {
		super.notifyTaskCompleted(taskId, resp);
		switch (taskId) {
		case 1:
			if (resp.getSuccess()) {
				// On success the response data is read as a SportsPlaceOrderEntity, and its detail
				// list replaces orders.
				SportsPlaceOrderEntity placeOrderEntity=resp.getData(SportsPlaceOrderEntity.class);
				orders=placeOrderEntity.getSportsPlaceOrderDetailsEntities();
				
			}
			else{
				// Return code 2 passes the response data to showDialogsForCompel; other failures
				// show nothing more here.
				if (resp.getReturnCode() == 2) {
					showDialogsForCompel(resp.getData());
				}				
			}
			// After a failed first load orders is still null, so no rows are built.
			if (orders != null) {
				addInfo();
			}
			break;
		default:
			break;
		}

	}

}
