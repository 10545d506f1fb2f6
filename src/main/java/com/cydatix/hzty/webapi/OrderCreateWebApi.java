/*
 * Wraps the "order" module: creating and paying for orders, the user's order list, and order
 * detail with its goods. Each method posts to "order/<action>/" through BaseWebApi.request.
 */
package com.cydatix.hzty.webapi;

import com.cydatix.hzty.entity.request.CommonIDPageRequestEntity;
import com.cydatix.hzty.entity.request.CommonPageRequestEntity;
import com.cydatix.hzty.entity.request.OrderCreateRequestEntity;
import com.cydatix.hzty.entity.response.ResponseEntity;

/**
 * 商品订单
 */
public class OrderCreateWebApi extends BaseWebApi {
	public OrderCreateWebApi() {
		super("order");
	}

	/**
	 * The order is built from OrderCreateRequestEntity and sent to "order/create/".
	 */
	public ResponseEntity create(OrderCreateRequestEntity requestEntity) {
		return request("create", requestEntity);
	}
	
	public ResponseEntity pay(CommonIDPageRequestEntity requestEntity) {
		// pay, view and viewDetail all send CommonIDPageRequestEntity, an ID together with page
		// fields.
		return request("pay", requestEntity);
	}
	
	/**
	 * 我的订单列表
	 */
	 public ResponseEntity getMyOrder(CommonPageRequestEntity requestEntity) {
		// The user's orders are paged with CommonPageRequestEntity.
		return request("getMyOrder", requestEntity); 
	}
	
	 /**
	  * 订单详情
	  */
	 public ResponseEntity view(CommonIDPageRequestEntity requestEntity){
		 return request("view", requestEntity);
	 }
	 
	 /**
	  * 订单详情商品列表
	  */
	 public ResponseEntity viewDetail(CommonIDPageRequestEntity requestEntity){
		 // The goods of one order come from "order/viewDetail/", separately from "order/view/".
		 return request("viewDetail", requestEntity);
	 }

}
