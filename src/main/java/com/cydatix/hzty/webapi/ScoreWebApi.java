/*
 * Wraps the "score" module for the points flow and user info. getUserInfo and getOtherInfo post to
 * the same "score/getUserInfo/" URL and differ only in the entity type sent.
 */
package com.cydatix.hzty.webapi;

import com.cydatix.hzty.entity.request.BaseRequestEntity;
import com.cydatix.hzty.entity.request.OtherInfoRequestEntity;
import com.cydatix.hzty.entity.request.ScoreRequestEntity;
import com.cydatix.hzty.entity.response.ResponseEntity;

/**
 * 域分
 */
public class ScoreWebApi extends BaseWebApi {
    public ScoreWebApi() {
        super("score");
    }

    /**
     * 我的域分收支明细
     */
    public ResponseEntity getMyScoreFlow(ScoreRequestEntity requestEntity) {
        // The flow query and its paging come from ScoreRequestEntity.
        return request("getMyScoreFlow", requestEntity);
    }

    /**
     * 获取个人信息
     */
    public ResponseEntity getUserInfo(BaseRequestEntity requestEntity) {
        // Sends only the base request fields.
        return request("getUserInfo", requestEntity);
    }

    /**
     * 获取他人信息
     */
    public ResponseEntity getOtherInfo(OtherInfoRequestEntity requestEntity) {
        // This uses the same action as getUserInfo; the fields of OtherInfoRequestEntity are the
        // only difference the server sees.
        return request("getUserInfo", requestEntity);
    }
}
