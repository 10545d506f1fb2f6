package com.cydatix.hzty.webapi;

/**
 * 微信 web接口定义
 */
public class WeiXinWebApi {
}
