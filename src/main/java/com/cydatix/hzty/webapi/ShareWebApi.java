/*
 * Sends a share record to the "share" module and returns the parsed reply.
 */
package com.cydatix.hzty.webapi;

import com.cydatix.hzty.entity.request.ShareCreateRequestEntity;
import com.cydatix.hzty.entity.response.ResponseEntity;

/**
 * 分享接口
 */
public class ShareWebApi extends BaseWebApi {
    public ShareWebApi() {
        super("share");
    }

    public ResponseEntity share(ShareCreateRequestEntity requestEntity) {
        // The module and the action share one name, so the URL is "share/share/".
        return request("share", requestEntity);
    }

}
