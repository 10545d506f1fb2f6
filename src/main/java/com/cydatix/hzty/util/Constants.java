/*
 * Holds shared string constants: a weather-service endpoint in a non-final static field, and fixed
 * names for the new-message, new-friend, comment and praise counts.
 */
package com.cydatix.hzty.util;

public class Constants {
    public static String httpUrl = "http://apis.baidu.com/apistore/weatherservice/cityname";

    public static final String message_new_count="messageNewCount";
    //关注最新
    public static final String friend_new_count="friendNewCount";
    //统计数
    public static final String my_publish_comment_new_count="myPublishCommentNewCount";

    public static final String my_publish_praise_new_count="myPublishPraiseNewCount";

    public static final String JPUSHSHAREDPERFERENCE="jpush";
}
