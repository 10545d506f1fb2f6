/*
 * Holds the eight String values that come back from a WeChat Pay order and are used to start the
 * payment. Each value is stored and returned exactly as set. Nothing here builds, orders or
 * verifies the signature. Unset fields are null.
 */
package com.cydatix.hzty.entity;

/**
 * 微信支付下单返回的调起参数
 */
public class WeChatPayEntity {

	private String appId;
	private String partnerId;
	private String prepayId;
	private String nonceStr;
	/**
	 * timestamp is a String, not a number, so it is passed on unchanged with no conversion.
	 */
	private String timestamp;
	/**
	 * A field cannot be named package because that is a reserved word in Java, so this field
	 * carries a prefix.
	 */
	private String wxPayPackage;
	/**
	 * sign is stored as received. This class neither computes it nor checks it against the other
	 * fields.
	 */
	private String sign;
	private String outTradeNo;

	public String getAppId() {
		return appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public String getPartnerId() {
		return partnerId;
	}

	public void setPartnerId(String partnerId) {
		this.partnerId = partnerId;
	}

	public String getPrepayId() {
		return prepayId;
	}

	public void setPrepayId(String prepayId) {
		this.prepayId = prepayId;
	}

	public String getNonceStr() {
		return nonceStr;
	}

	public void setNonceStr(String nonceStr) {
		this.nonceStr = nonceStr;
	}

	public String getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}

	public String getWxPayPackage() {
		return wxPayPackage;
	}

	public void setWxPayPackage(String wxPayPackage) {
		this.wxPayPackage = wxPayPackage;
	}

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public String getOutTradeNo() {
		return outTradeNo;
	}

	public void setOutTradeNo(String outTradeNo) {
		this.outTradeNo = outTradeNo;
	}
}
