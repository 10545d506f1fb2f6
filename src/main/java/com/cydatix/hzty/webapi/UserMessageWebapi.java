/*
 * User message calls under the "usermessage" module, each forwarding an action name and entity to
 * the inherited request method and returning its ResponseEntity.
 */
package com.cydatix.hzty.webapi;

import com.cydatix.hzty.entity.request.CommonIDRequestEntity;
import com.cydatix.hzty.entity.request.CommonPageRequestEntity;
import com.cydatix.hzty.entity.request.UserMessageRequestEntity;
import com.cydatix.hzty.entity.response.ResponseEntity;

public class UserMessageWebapi extends BaseWebApi {

    public UserMessageWebapi() {
        super("usermessage");
    }

    /**
     * 添加消息
     */
    public ResponseEntity add(UserMessageRequestEntity request) {
        return request("add", request);
    }

    /**
     * 删除消息
     */
    public ResponseEntity delete(CommonIDRequestEntity request) {
        // Deletion takes an id entity, while counting takes a paging entity.
        return request("delete", request);
    }

    /**
     * 统计消息
     */
    public ResponseEntity count(CommonPageRequestEntity request) {
        return request("count", request);
    }

    /**
     * 消息列表
     */
    public ResponseEntity getUserMessageCenter(UserMessageRequestEntity request) {
        // The message center and chat history share UserMessageRequestEntity with add and differ
        // only in the action sent.
        return request("getUserMessageCenter", request);
    }

    /**
     * 聊天记录
     */
    public ResponseEntity getUserMessageInfo(UserMessageRequestEntity request) {
        return request("getUserMessageInfo", request);
    }

}
