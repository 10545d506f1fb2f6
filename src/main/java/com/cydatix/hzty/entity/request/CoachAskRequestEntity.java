package com.cydatix.hzty.entity.request;

/**
 * 向教练提问（v2.1 接口的参数类型）
 */
public class CoachAskRequestEntity {
}
