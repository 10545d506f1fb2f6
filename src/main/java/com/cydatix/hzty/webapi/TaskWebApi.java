/*
 * Sends calls in the "task" group. Each method passes its entity and an action name equal to its
 * own name to the inherited request method, and returns the ResponseEntity unchanged. The three
 * list calls take a CommonPageRequestEntity, and the other seven take a CommonIDRequestEntity.
 */
package com.cydatix.hzty.webapi;

import com.cydatix.hzty.entity.request.CommonIDRequestEntity;
import com.cydatix.hzty.entity.request.CommonPageRequestEntity;
import com.cydatix.hzty.entity.response.ResponseEntity;

public class TaskWebApi extends BaseWebApi {
    public TaskWebApi() {
        super("task");
    }
    public ResponseEntity getTaskList(CommonPageRequestEntity requestEntity) {
        return this.request("getTaskList", requestEntity);
    }
    public ResponseEntity taskView(CommonIDRequestEntity requestEntity) {
        return this.request("taskView", requestEntity);
    }
    public ResponseEntity getTaskStageList(CommonIDRequestEntity requestEntity) {
        return this.request("getTaskStageList", requestEntity);
    }
    public ResponseEntity receiveTask(CommonIDRequestEntity requestEntity) {
        return this.request("receiveTask", requestEntity);
    }
    public ResponseEntity getUnderWayTaskList(CommonPageRequestEntity requestEntity) {
        return this.request("getUnderWayTaskList", requestEntity);
    }
    /**
     * "getUnderWaytaskView", with a lowercase t, is sent exactly as written, matching the method
     * name.
     */
    public ResponseEntity getUnderWaytaskView(CommonIDRequestEntity requestEntity) {
        return this.request("getUnderWaytaskView", requestEntity);
    }
    public ResponseEntity finishStage(CommonIDRequestEntity requestEntity) {
        return this.request("finishStage", requestEntity);
    }
    public ResponseEntity getHistoryTaskList(CommonPageRequestEntity requestEntity) {
        return this.request("getHistoryTaskList", requestEntity);
    }
    public ResponseEntity getRanking(CommonIDRequestEntity requestEntity) {
        return this.request("getRanking", requestEntity);
    }
    /**
     * Abjuration takes the same entity type as receiveTask and finishStage, so only the action
     * string separates these calls.
     */
    public ResponseEntity abjuration(CommonIDRequestEntity requestEntity) {
        return this.request("abjuration", requestEntity);
    }
}
