/*
 * Uploads a file by sending a FileUploadRequestEntity as the "upload" action of the "uploadnew"
 * module through the inherited request method.
 */
package com.cydatix.hzty.webapi;

import com.cydatix.hzty.entity.request.FileUploadRequestEntity;
import com.cydatix.hzty.entity.response.ResponseEntity;

public class UploadNewWebApi extends BaseWebApi {

    public UploadNewWebApi() {
        super("uploadnew");
    }

    /**
     * 文件上传
     * @param requestEntity
     * @return
     */
    public ResponseEntity upload(FileUploadRequestEntity requestEntity){
        return request("upload",requestEntity);
    }

}
