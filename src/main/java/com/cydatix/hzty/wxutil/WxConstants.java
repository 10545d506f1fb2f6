package com.cydatix.hzty.wxutil;

/**
 * Supplies the app id and secret that WXEntryActivity puts into the token-exchange URL.
 */
public class WxConstants {
    public static final String appid = "YOUR_WECHAT_APP_ID";//微信开放平台申请
    public static final String appSecret = "YOUR_WECHAT_APP_SECRET";//微信开放平台申请
}
