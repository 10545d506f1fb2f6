package com.cydatix.hzty.entity.request;

/**
 * 运动轨迹点（接口参数类型）
 */
public class SportPositionDetailCreateRequestEntity {
}
