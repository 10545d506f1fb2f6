/*
 * Coach application and coach listing calls for the "coachtwopointone" module. Each method
 * forwards a fixed action name and its entity to the inherited request method and returns the
 * ResponseEntity it gets back. No method here checks or changes the entity.
 */
package com.cydatix.hzty.webapi;

import com.cydatix.hzty.entity.request.BaseRequestEntity;
import com.cydatix.hzty.entity.request.CoachApply2Point1Entity;
import com.cydatix.hzty.entity.request.CoachApplyForCheckSMSCodeEntity;
import com.cydatix.hzty.entity.request.CoachApplyForSMSCodeEntity;
import com.cydatix.hzty.entity.request.CoachFansRequestEntity;
import com.cydatix.hzty.entity.request.CoachPageID2RequestEntity;
import com.cydatix.hzty.entity.request.CommentCoachRequestEntity;
import com.cydatix.hzty.entity.request.CommonIDRequestEntity;
import com.cydatix.hzty.entity.request.ScreenCoachEntity;
import com.cydatix.hzty.entity.response.ResponseEntity;

/**
 * 教练接口2.1
 */
public class CoachTwoPointOneWebApi extends BaseWebApi {

    public CoachTwoPointOneWebApi() {
        super("coachtwopointone");
    }

    /**
     * 针对教练申请获取验证码
     * @param codeEntity
     * @return
     */
    public ResponseEntity getSMSCode(CoachApplyForSMSCodeEntity codeEntity){
        // Requesting a code and verifyCheckCode use two separate entity types.
        return request("getSMSCode", codeEntity);
    }

    /**
     * 申请教练信息添加或修改接口
     * @param requestEntity
     * @return
     */
    public ResponseEntity uploadCoachBaseInfo(CoachApply2Point1Entity requestEntity){
        return request("uploadCoachBaseInfo",requestEntity);
    }

    /**
     * 验证码匹配开口
     * @param checkSMSCodeEntity
     * @return
     */
    public ResponseEntity verifyCheckCode(CoachApplyForCheckSMSCodeEntity checkSMSCodeEntity){
        return request("verifyCheckCode",checkSMSCodeEntity);
    }

    /**
     * 筛选教练查询教练
     * @return
     */
    public ResponseEntity screenCoach(ScreenCoachEntity screenCoachEntity){
        // The method name and the action differ: screening sends "fetchCoachList".
        return request("fetchCoachList",screenCoachEntity);
    }

    /**
     * 根据申请id获取申请信息
     * @return
     */
    public ResponseEntity getCoachBaseInfo(CommonIDRequestEntity requestEntity){
        // Looks up the application by id through CommonIDRequestEntity.
        return request("getCoachBaseInfo",requestEntity);
    }

    /**
     * 给教练评论
     * @param requestEntity
     * @return
     */
    public ResponseEntity commentCoach(CommentCoachRequestEntity requestEntity){
        return request("commentCoach",requestEntity);
    }

    /**
     * 热门教练
     * @param requestEntity
     * @return
     */
    public ResponseEntity getHotCoachList(BaseRequestEntity requestEntity){
        // The hot list and the followed list both take a plain BaseRequestEntity, so neither has
        // extra typed fields.
        return request("getHotCoachList",requestEntity);
    }

    /**
     * 关注教练列表
     * @param requestEntity
     * @return
     */
    public ResponseEntity attentionCoachList(BaseRequestEntity requestEntity){
        return request("attentionCoachList",requestEntity);
    }

    /**
     * 获取关注用户列表
     * @param req
     * @return
     */
    public ResponseEntity fetchAttentionMeList(CoachPageID2RequestEntity req){
        // This list pages with CoachPageID2RequestEntity, unlike the consultation record list,
        // which uses CoachPageIDRequestEntity.
        return request("fetchAttentionMeList",req);
    }

    /**
     * 关注
     * @param req
     * @return
     */
    public ResponseEntity attentionCoach(CoachFansRequestEntity req){
        // The same "attentionCoach" action and entity type also appear in
        // CoachCosultTwoPointOneWebApi, where they are sent under "consultationtwopointone"
        // instead.
        return request("attentionCoach",req);
    }

}
