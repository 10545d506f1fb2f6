/*
 * Sends calls in the "sportsCircle" group. Every method passes one request entity and a fixed
 * action string, equal to the method's own name, to BaseWebApi's request method, and returns the
 * ResponseEntity without inspecting it. Most calls take a CommonIDRequestEntity. The two "my" list
 * calls take a paging entity, and getIcList takes its own SportCircleList type.
 */
package com.cydatix.hzty.webapi;

import com.cydatix.hzty.entity.request.CommonIDRequestEntity;
import com.cydatix.hzty.entity.request.CommonPageRequestEntity;
import com.cydatix.hzty.entity.request.SportCircleList;
import com.cydatix.hzty.entity.request.SportsCircleCreateRequestEntity;
import com.cydatix.hzty.entity.response.ResponseEntity;

public class SportsCircleWebApi extends BaseWebApi {
    public SportsCircleWebApi() {
        super("sportsCircle");
    }
    public ResponseEntity create(SportsCircleCreateRequestEntity requestEntity) {
        return this.request("create", requestEntity);
    }
    /**
     * Join, isJoined, exit and dis share the same CommonIDRequestEntity type, so the action string
     * is the only thing that tells them apart; swapping two strings would compile and send the
     * wrong action.
     */
    public ResponseEntity join(CommonIDRequestEntity requestEntity) {
        return this.request("join", requestEntity);
    }
    public ResponseEntity isJoined(CommonIDRequestEntity requestEntity) {
        return this.request("isJoined", requestEntity);
    }
    public ResponseEntity exit(CommonIDRequestEntity requestEntity) {
        return this.request("exit", requestEntity);
    }
    public ResponseEntity dis(CommonIDRequestEntity requestEntity) {
        return this.request("dis", requestEntity);
    }
    /**
     * 获取群组列表
     * @param requestEntity
     * @return
     */
    public ResponseEntity getIcList(SportCircleList requestEntity) {
        return this.request("getIcList", requestEntity);
    }
    /**
     * 获取我创建的群聊列表
     * @param requestEntity
     * @return
     */
    public ResponseEntity getMyCreateIcList(CommonPageRequestEntity requestEntity) {
        // getMyCreateIcList and getMyJoinIcList take the same CommonPageRequestEntity and differ
        // only by action name.
        return this.request("getMyCreateIcList", requestEntity);
    }
    /**
     * 获取我加入的群聊列表
     * @param requestEntity
     * @return
     */
    public ResponseEntity getMyJoinIcList(CommonPageRequestEntity requestEntity) {
        return this.request("getMyJoinIcList", requestEntity);
    }
    /**
     * 设置置顶
     * @param requestEntity
     * @return
     */
    public ResponseEntity top(CommonIDRequestEntity requestEntity) {
        return this.request("top", requestEntity);
    }
    /**
     * 取消置顶
     * @param requestEntity
     * @return
     */
    public ResponseEntity cancelTop(CommonIDRequestEntity requestEntity) {
        return this.request("cancelTop", requestEntity);
    }
    /**
     * 获取群组成员
     * @param requestEntity
     * @return
     */
    public ResponseEntity getMemberList(CommonIDRequestEntity requestEntity) {
        return this.request("getMemberList", requestEntity);
    }
}
