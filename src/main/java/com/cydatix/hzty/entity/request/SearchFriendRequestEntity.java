package com.cydatix.hzty.entity.request;

/**
 * 搜索好友（接口参数类型）
 */
public class SearchFriendRequestEntity {
}
