/*
 * pageList is the one paged call in the "square" group: it passes a CommonPageRequestEntity under
 * the action "pageList" to the inherited request method and returns the response.
 */
package com.cydatix.hzty.webapi;

import com.cydatix.hzty.entity.request.CommonPageRequestEntity;
import com.cydatix.hzty.entity.response.ResponseEntity;

public class SportsSquareWebApi extends BaseWebApi {
    public SportsSquareWebApi() {
        super("square");
    }
    public ResponseEntity pageList(CommonPageRequestEntity requestEntity) {
        return this.request("pageList", requestEntity);
    }
}
