/*
 * Wraps the "relay" module for member relays: creating one, signing up, passing it on, finishing,
 * details, in-progress and finished lists (all or the user's own), ranking, a random list,
 * comments and likes. Each method posts its entity to "relay/<action>/" through
 * BaseWebApi.request. Each relay step has its own request type, while lookups use shared ID and
 * page entities.
 */
package com.cydatix.hzty.webapi;

import com.cydatix.hzty.entity.request.BaseRequestEntity;
import com.cydatix.hzty.entity.request.CommonCommentRequestEntity;
import com.cydatix.hzty.entity.request.CommonIDPageRequestEntity;
import com.cydatix.hzty.entity.request.CommonIDRequestEntity;
import com.cydatix.hzty.entity.request.CommonPageRequestEntity;
import com.cydatix.hzty.entity.request.CommonTypeRequestEntity;
import com.cydatix.hzty.entity.request.RelayCreateRequestEntity;
import com.cydatix.hzty.entity.request.RelayFinishRequestEntity;
import com.cydatix.hzty.entity.request.RelayRequestEntity;
import com.cydatix.hzty.entity.request.RelayRollcallRequestEntity;
import com.cydatix.hzty.entity.response.ResponseEntity;

/**
 * 会员接力
 */
public class RelayWebApi  extends  BaseWebApi {
    /**
     * The URL prefix is "relay".
     */
    public RelayWebApi() {
        super("relay");
    }


    /**
     * 发起接力
     */
    public ResponseEntity create(RelayCreateRequestEntity requestEntity){
       // The URL is "relay/create/", with RelayCreateRequestEntity as the body.
       return request("create", requestEntity);
    }


    /**
     * 参与接力，报名
     */
    public ResponseEntity rollcall(RelayRollcallRequestEntity requestEntity){
        // Sign-up uses RelayRollcallRequestEntity and the "rollcall" action.
        return request("rollcall", requestEntity);
    }


    /**
     * 接力
     */
    public ResponseEntity relay(RelayRequestEntity requestEntity){
        // Passing the relay on sends RelayRequestEntity to "relay/relay/".
        return request("relay", requestEntity);
    }


    /**
     * 接力结束
     */
    public ResponseEntity finishRelay(RelayFinishRequestEntity requestEntity){
        // Finishing sends RelayFinishRequestEntity to "relay/finishRelay/".
        return request("finishRelay", requestEntity);
    }

    /**
     * 接力详情
     */
    public ResponseEntity view(CommonIDRequestEntity requestEntity){
        // Detail lookup by ID at "relay/view/".
        return request("view", requestEntity);
    }

    /**
     * 获取进行中列表
     */
    public ResponseEntity getUnderWayRelayList(CommonPageRequestEntity requestEntity){
        // The four list methods below all take CommonPageRequestEntity; only the action decides
        // whether the list is in progress or finished, and all or the user's own.
        return request("getUnderWayRelayList", requestEntity);
    }

    /**
     * 获取进行完的列表
     */
    public ResponseEntity getFinishRelayList(CommonPageRequestEntity requestEntity){
        return request("getFinishRelayList", requestEntity);
    }


    /**
     * 我的接力列表(进行中)
     */
    public ResponseEntity getMyUnderWayRelayList(CommonPageRequestEntity requestEntity){
        // The user's in-progress relays are listed at "relay/getMyUnderWayRelayList/".
        return request("getMyUnderWayRelayList", requestEntity);
    }


    /**
     * 我的接力列表(已完成)
     */
    public ResponseEntity getMyFinishRelayList(CommonPageRequestEntity requestEntity){
        return request("getMyFinishRelayList", requestEntity);
    }


    /**
     * 接力排行榜
     */
    public ResponseEntity getRelayRanking(CommonTypeRequestEntity requestEntity){
        // The ranking takes CommonTypeRequestEntity, so the ranking kind travels in its type
        // field.
        return request("getRelayRanking", requestEntity);
    }


    /**
     * 随机接力列表
     */
    public ResponseEntity getRandomRelay(BaseRequestEntity requestEntity){
        // The random list sends only the base request fields.
        return request("getRandomRelay", requestEntity);
    }


    /**
     * 评论
     */
    public ResponseEntity sendComment(CommonCommentRequestEntity requestEntity){
        // Comments use the shared CommonCommentRequestEntity, the same type the activity and
        // dynamic modules send.
        return request("sendComment", requestEntity);
    }

    /**
     * 点赞
     */
    public ResponseEntity praise(CommonIDRequestEntity requestEntity){
        // A like sends only the relay ID.
        return request("praise", requestEntity);
    }

    /**
     * 评论列表
     */
    public ResponseEntity getCommentList(CommonIDPageRequestEntity requestEntity){
        // Comments are paged per ID.
        return request("getCommentList", requestEntity);
    }
}
