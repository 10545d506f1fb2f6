package com.cydatix.hzty.entity.request;

/**
 * 文件上传（接口参数类型）
 */
public class FileUploadRequestEntity {
}
