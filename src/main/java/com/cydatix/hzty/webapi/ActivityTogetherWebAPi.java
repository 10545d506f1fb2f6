/*
 * Wraps the server's activity module. Each method passes its request object to BaseWebApi.request
 * under an action of the same name, so the call posts JSON to "activity/<action>/" and returns the
 * parsed ResponseEntity. Calls about one activity take CommonIDRequestEntity, and paged lists take
 * a page entity.
 */
package com.cydatix.hzty.webapi;

import com.cydatix.hzty.entity.request.CommonCommentRequestEntity;
import com.cydatix.hzty.entity.request.CommonIDPageRequestEntity;
import com.cydatix.hzty.entity.request.CommonIDRequestEntity;
import com.cydatix.hzty.entity.request.CommonPageRequestEntity;
import com.cydatix.hzty.entity.request.TogetherCityRequestEntity;
import com.cydatix.hzty.entity.request.TogetherCreateRequestEntity;
import com.cydatix.hzty.entity.request.TogetherDismissRequestEntity;
import com.cydatix.hzty.entity.response.ResponseEntity;

/**
 * 活动
 */
public class ActivityTogetherWebAPi  extends  BaseWebApi{

    /**
     * The module name becomes the first path segment of every URL that request builds, so changing
     * it reroutes every method in this class.
     */
    public ActivityTogetherWebAPi( ) {
        super("activity");
    }

    /**
     * 发起活动
     */
    public ResponseEntity createActivity(TogetherCreateRequestEntity  togetherEntity){
        // The URL is "activity/createActivity/", and the whole TogetherCreateRequestEntity is
        // serialised as the JSON body.
        return request("createActivity", togetherEntity);
    }


    /**
     * 获取活动邀请列表
     */
    public ResponseEntity getActivityInvitationList(CommonPageRequestEntity requestEntity) {
        // Paging comes only from the fields of CommonPageRequestEntity; no page state is kept
        // between calls.
        return request("getActivityInvitationList", requestEntity);
    }

    /**
     * 获取活动详情
     */
    public ResponseEntity getActivityView(CommonIDRequestEntity requestEntity) {
        return request("getActivityView", requestEntity);
    }

    /**
     *  城市活动列表
     */
    public ResponseEntity getActivityInvitationForMyCity(TogetherCityRequestEntity requestEntity) {
        // The city-filtered list uses TogetherCityRequestEntity rather than the plain page entity,
        // so the city travels in the request object.
        return request("getActivityInvitationForMyCity", requestEntity);
    }

    /**
     * 检查是否已参加活动
     */
    public ResponseEntity checkJoin(CommonIDRequestEntity requestEntity) {
        // checkJoin, joinActivity and exitActivity send the same ID-only entity and differ only in
        // the action segment of the URL.
        return request("checkJoin", requestEntity);
    }

    /**
     * 参加活动
     */
    public ResponseEntity joinActivity(CommonIDRequestEntity requestEntity) {
        return request("joinActivity", requestEntity);
    }

    /**
     * 退出活动
     */
    public ResponseEntity exitActivity(CommonIDRequestEntity requestEntity) {
        return request("exitActivity", requestEntity);
    }

    /**
     * 获取我参加的活动
     */
    public ResponseEntity getMyJoinActivityList(CommonPageRequestEntity requestEntity) {
        return request("getMyJoinActivityList", requestEntity);
    }


    /**
     * 活动解散
     */
    public ResponseEntity dismissActivity(TogetherDismissRequestEntity requestEntity) {
        // Dismissal has its own request type, TogetherDismissRequestEntity, unlike joining or
        // leaving, which send only an ID.
        return request("dismissActivity", requestEntity);
    }


    /**
     * 获取我的活动
     */
    public ResponseEntity getMyActivityList(CommonPageRequestEntity requestEntity) {
        return request("getMyActivityList", requestEntity);
    }


    /**
     * 请求评论列表
     */
    public ResponseEntity getCommentList(CommonIDPageRequestEntity requestEntity) {
        // This is the activity module's comment list; the relay module has an action of the same
        // name, but its URL starts with "relay/".
        return request("getCommentList", requestEntity);
    }



    /**
     * 评论
     */
    public ResponseEntity sendComment(CommonCommentRequestEntity requestEntity) {
        return request("sendComment", requestEntity);
    }


    /**
     * 活动成员
     */
    public ResponseEntity getActivityMemberList(CommonIDRequestEntity requestEntity) {
        // The member list takes an ID without paging fields.
        return request("getActivityMemberList", requestEntity);
    }

    /**
     * 根据id获取活动列表
     */
    public ResponseEntity getActivityListById(CommonIDPageRequestEntity requestEntity) {
        // Both an ID and page fields go out, giving a paged list scoped by that ID.
        return request("getActivityListById", requestEntity);
    }

    /**
     * 运动活动列表
     */
    public ResponseEntity fetchActivityList(CommonPageRequestEntity requestEntity) {
        // The URL is "activity/fetchActivityList/".
        return request("fetchActivityList", requestEntity);
    }
}
