package com.cydatix.hzty.entity.request;

/**
 * 关注教练（v2.1 接口的参数类型）
 */
public class CoachFansRequestEntity {
}
