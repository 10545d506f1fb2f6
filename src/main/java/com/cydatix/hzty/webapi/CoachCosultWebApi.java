/*
 * Wraps the "consultation" module for questions put to coaches and their replies. Each method
 * sends its entity to "consultation/<action>/" through BaseWebApi.request. The two pageList
 * overloads reach the same server action and differ only in the request type, which decides the
 * filter.
 */
package com.cydatix.hzty.webapi;

import com.cydatix.hzty.entity.request.CommonIDPageRequestEntity;
import com.cydatix.hzty.entity.request.CommonIDRequestEntity;
import com.cydatix.hzty.entity.request.CommonPageRequestEntity;
import com.cydatix.hzty.entity.request.ConsultationReplyRequestEntity;
import com.cydatix.hzty.entity.request.ConsultationRequestEntity;
import com.cydatix.hzty.entity.request.ReRecordRequestEntity;
import com.cydatix.hzty.entity.response.ResponseEntity;

/**
 * 教练询问接口
 */
public class CoachCosultWebApi extends BaseWebApi {
    public CoachCosultWebApi() {
        super("consultation");
    }

    /**
     * 发起询问
     */
    public ResponseEntity ask(ConsultationRequestEntity requestEntity) {
        // ask and askAgain take the same ConsultationRequestEntity and differ only in the action
        // name in the URL.
        return request("ask", requestEntity);
    }

    /**
     * 回复询问
     */
    public ResponseEntity reply(ConsultationReplyRequestEntity requestEntity) {
        return request("reply", requestEntity);
    }

    /**
     * 已关注的教练的问答列表
     */
    public ResponseEntity pageList(CommonPageRequestEntity requestEntity) {
        // Java picks this overload or the ReRecordRequestEntity one from the argument's declared
        // type at compile time; both post to "consultation/pageList/".
        return request("pageList", requestEntity);
    }

    /**
     * 根据id查询问答列表
     */
    public ResponseEntity pageList(ReRecordRequestEntity requestEntity) {
        // The URL is the same as the other overload's; only the fields of ReRecordRequestEntity
        // that reach the server differ.
        return request("pageList", requestEntity);
    }

    /**
     * 查看问答详情
     */
    public ResponseEntity view(CommonIDRequestEntity requestEntity) {
        // Fetches a single question by ID from "consultation/view/".
        return request("view", requestEntity);
    }

    /**
     * 再次提问
     */
    public ResponseEntity askAgain(ConsultationRequestEntity requestEntity) {
        return request("askAgain", requestEntity);
    }

    /**
     * 客户向指定教练提问过的问答列表
     */
    public ResponseEntity studentsAskList(CommonIDPageRequestEntity requestEntity) {
        // Sends both an ID and page fields, so the list is paged and scoped by that ID.
        return request("studentsAskList", requestEntity);
    }
}
