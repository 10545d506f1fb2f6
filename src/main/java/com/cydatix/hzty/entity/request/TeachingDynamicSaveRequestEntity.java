package com.cydatix.hzty.entity.request;

/**
 * 保存教学动态（接口参数类型）
 */
public class TeachingDynamicSaveRequestEntity {
}
