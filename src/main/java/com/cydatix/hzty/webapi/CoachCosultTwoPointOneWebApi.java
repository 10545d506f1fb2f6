/*
 * Groups the coach consultation calls under the "consultationtwopointone" module. Each method
 * passes its own action name and request entity to the inherited request method and returns that
 * ResponseEntity unchanged.
 */
package com.cydatix.hzty.webapi;

import com.cydatix.hzty.entity.request.CoachAskRequestEntity;
import com.cydatix.hzty.entity.request.CoachFansRequestEntity;
import com.cydatix.hzty.entity.request.CoachPageIDRequestEntity;
import com.cydatix.hzty.entity.request.CoachReplyRequestEntity;
import com.cydatix.hzty.entity.response.ResponseEntity;

/**
 * 教练咨询2.1接口
 */
public class CoachCosultTwoPointOneWebApi extends BaseWebApi {

    public CoachCosultTwoPointOneWebApi() {
        super("consultationtwopointone");

    }

    /**
     * 咨询记录分页列表
     * @param requestEntity
     * @return
     */
    public ResponseEntity fetchConsultRecordList(CoachPageIDRequestEntity requestEntity){
        return request("fetchConsultRecordList",requestEntity);

    }

    /**
     * 咨询提问
     * @param requestEntity
     * @return
     */
    public ResponseEntity consultCoachQuestion(CoachAskRequestEntity requestEntity){
        return request("consultCoachQuestion",requestEntity);

    }

    /**
     * 咨询回复
     * @param requestEntity
     * @return
     */
    public ResponseEntity replyQuestion(CoachReplyRequestEntity requestEntity){
        // Replies use their own entity type, CoachReplyRequestEntity, separate from the one used
        // for asking questions.
        return request("replyQuestion",requestEntity);
    }

    /**
     * 关注
     * @param requestEntity
     * @return
     */
    public ResponseEntity attentionCoach(CoachFansRequestEntity requestEntity){
        // Sends the same "attentionCoach" action as CoachTwoPointOneWebApi, but under this class's
        // module name.
        return request("attentionCoach",requestEntity);
    }
}
