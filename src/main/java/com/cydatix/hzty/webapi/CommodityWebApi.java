/*
 * Wraps the "commodity" module for goods: listing, detail, exchange, payment and the user's
 * exchange records, each sent to "commodity/<action>/" through BaseWebApi.request.
 */
package com.cydatix.hzty.webapi;

import com.cydatix.hzty.entity.request.CommodityExchangeRequestEntity;
import com.cydatix.hzty.entity.request.CommonIDRequestEntity;
import com.cydatix.hzty.entity.request.CommonPageRequestEntity;
import com.cydatix.hzty.entity.request.PayResultEntity;
import com.cydatix.hzty.entity.response.ResponseEntity;

/**
 * 商品接口
 */
public class CommodityWebApi extends BaseWebApi {
	public CommodityWebApi() {
		super("commodity");
	}

	/**
	 * 商品列表
	 */
	public ResponseEntity pageList(CommonPageRequestEntity requestEntity) {
		// A paged goods list at "commodity/pageList/".
		return request("pageList", requestEntity);
	}
	
	/**
	 * 商品详情
	 */
	public ResponseEntity details(CommonIDRequestEntity requestEntity) {
		// details and myCommodityDetails both take an ID entity but reach different actions.
		return request("details", requestEntity);
	}
	
	/**
	 * 兑换商品
	 */
	public ResponseEntity exchange(CommodityExchangeRequestEntity requestEntity) {
		// The exchange sends CommodityExchangeRequestEntity to "commodity/exchange/".
		return request("exchange", requestEntity);
	}
	
	/**
	 * 去支付
	 */
	public ResponseEntity payment(PayResultEntity requestEntity){
		// Payment sends a PayResultEntity to "commodity/payment/".
		return request("payment",requestEntity);
	}
	
	/**
	 * 商品兑换列表
	 */
	public ResponseEntity myCommodity(CommonPageRequestEntity requestEntity){
		// The user's exchange list is paged.
		return request("myCommodity", requestEntity);
	}
	
	/**
	 * 商品兑换详情
	 */
	public ResponseEntity myCommodityDetails(CommonIDRequestEntity requestEntity) {
		return request("myCommodityDetails", requestEntity);
	}
	
	
}
