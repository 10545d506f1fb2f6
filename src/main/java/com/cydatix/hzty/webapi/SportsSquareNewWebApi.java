package com.cydatix.hzty.webapi;

import com.cydatix.hzty.entity.request.CommonCommentRequestEntity;
import com.cydatix.hzty.entity.request.CommonIDRequestEntity;
import com.cydatix.hzty.entity.request.CommonPageRequestEntity;
import com.cydatix.hzty.entity.request.SportsSquareNewCreateRequestEntity;
import com.cydatix.hzty.entity.response.ResponseEntity;

/**
 * Calls for the "squarenew" module, which is separate from the "square" module used by
 * SportsSquareWebApi.
 */
public class SportsSquareNewWebApi extends BaseWebApi {
    public SportsSquareNewWebApi() {
        super("squarenew");
    }

    /**
     * The method name differs from the action: it sends "getList".
     */
    public ResponseEntity getSportSquare(CommonPageRequestEntity requestEntity) {
        return this.request("getList", requestEntity);
    }

    public ResponseEntity comment(CommonCommentRequestEntity requestEntity) {
        return this.request("comment", requestEntity);
    }

    public ResponseEntity add(SportsSquareNewCreateRequestEntity requestEntity) {
        return this.request("add", requestEntity);
    }

    public ResponseEntity praise(CommonIDRequestEntity requestEntity) {
        return this.request("praise", requestEntity);
    }

    /**
     * This sends "getPraiseList", not "praiseList".
     */
    public ResponseEntity praiseList(CommonIDRequestEntity requestEntity) {
        return this.request("getPraiseList", requestEntity);
    }
}
