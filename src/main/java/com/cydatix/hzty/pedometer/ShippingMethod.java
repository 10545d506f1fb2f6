package com.cydatix.hzty.pedometer;

/**
 * 兑换订单的配送方式，由服务器按名称返回。应用只保存不读取，名称未知时解析为 null。
 */
public enum ShippingMethod {
}
