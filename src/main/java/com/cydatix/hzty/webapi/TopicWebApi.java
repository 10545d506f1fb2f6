/*
 * Sends calls in the "topics" group: creating, pinning, deleting, commenting on, praising and
 * reading posts. Each method passes one entity and a fixed action name, equal to its own name, to
 * the inherited request method. It returns that ResponseEntity without checking it.
 */
package com.cydatix.hzty.webapi;

import com.cydatix.hzty.entity.request.CommonCommentRequestEntity;
import com.cydatix.hzty.entity.request.CommonIDPageRequestEntity;
import com.cydatix.hzty.entity.request.CommonIDRequestEntity;
import com.cydatix.hzty.entity.request.TopicCreateRequestEntity;
import com.cydatix.hzty.entity.request.TopicDelRequestEntity;
import com.cydatix.hzty.entity.response.ResponseEntity;

public class TopicWebApi extends BaseWebApi {
    public TopicWebApi() {
        super("topics");
    }
    public ResponseEntity create(TopicCreateRequestEntity requestEntity) {
        return this.request("create", requestEntity);
    }
    /**
     * 置顶
     * @param requestEntity
     * @return
     */
    public ResponseEntity top(CommonIDRequestEntity requestEntity) {
        // Top and cancelTop, like praise and cancelPraise, are separate actions, not one toggle.
        // Each pair shares CommonIDRequestEntity, so only the string decides which action is sent.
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
     * 删除
     * @param requestEntity
     * @return
     */
    public ResponseEntity delete(TopicDelRequestEntity requestEntity) {
        // Delete takes its own TopicDelRequestEntity, unlike the other single-item calls here,
        // which all use CommonIDRequestEntity.
        return this.request("delete", requestEntity);
    }
    /**
     * 发表评论
     * @param requestEntity
     * @return
     */
    public ResponseEntity sendComment(CommonCommentRequestEntity requestEntity) {
        return this.request("sendComment", requestEntity);
    }
    /**
     * 点赞
     * @param requestEntity
     * @return
     */
    public ResponseEntity praise(CommonIDRequestEntity requestEntity) {
        return this.request("praise", requestEntity);
    }
    /**
     * 取消点赞
     * @param requestEntity
     * @return
     */
    public ResponseEntity cancelPraise(CommonIDRequestEntity requestEntity) {
        return this.request("cancelPraise", requestEntity);
    }
    /**
     * 是否点赞
     * @param requestEntity
     * @return
     */
    public ResponseEntity isPraise(CommonIDRequestEntity requestEntity) {
        return this.request("isPraise", requestEntity);
    }
    /**
     * 获取贴子分页列表
     * @param requestEntity
     * @return
     */
    public ResponseEntity getTList(CommonIDPageRequestEntity requestEntity) {
        // getTList is the only paged call in this class and takes a CommonIDPageRequestEntity.
        return this.request("getTList", requestEntity);
    }
    /**
     * 获取点赞列表
     * @param requestEntity
     * @return
     */
    public ResponseEntity getPraiseList(CommonIDRequestEntity requestEntity) {
        return this.request("getPraiseList", requestEntity);
    }
    /**
     * 获取贴子
     * @param requestEntity
     * @return
     */
    public ResponseEntity getT(CommonIDRequestEntity requestEntity) {
        return this.request("getT", requestEntity);
    }
}
