/*
 * The four calls in the "activitydynamic" group each pass their entity and an action name equal to
 * the method name to the inherited request method, and return the response unchanged. The group
 * string does not echo the class name, so search for "activitydynamic" when tracing these calls.
 */
package com.cydatix.hzty.webapi;

import com.cydatix.hzty.entity.request.CommonIDPageRequestEntity;
import com.cydatix.hzty.entity.request.CommonIDRequestEntity;
import com.cydatix.hzty.entity.request.InvitationDynamicCreateRequestEntity;
import com.cydatix.hzty.entity.response.ResponseEntity;

public class TogetherShareWebApi extends BaseWebApi {
    public TogetherShareWebApi() {
        super("activitydynamic");
    }
    public ResponseEntity add(InvitationDynamicCreateRequestEntity requestEntity) {
        return this.request("add", requestEntity);
    }
    public ResponseEntity praise(CommonIDRequestEntity requestEntity) {
        return this.request("praise", requestEntity);
    }
    public ResponseEntity getInvitationDyList(CommonIDPageRequestEntity requestEntity) {
        return this.request("getInvitationDyList", requestEntity);
    }
    public ResponseEntity getPraiseList(CommonIDRequestEntity requestEntity) {
        return this.request("getPraiseList", requestEntity);
    }
}
