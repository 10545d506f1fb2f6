/*
 * Sends the "sportassistant" group of remote calls. Each method passes its request entity and a
 * fixed action name to the request method inherited from BaseWebApi, and returns that call's
 * ResponseEntity as is. The class declares no fields of its own. The group name reaches the base
 * class once, through the constructor.
 */
package com.cydatix.hzty.webapi;

import com.cydatix.hzty.entity.request.CommonIDRequestEntity;
import com.cydatix.hzty.entity.request.RankingRequestEntity;
import com.cydatix.hzty.entity.request.SportAssistantCreateRequestEntity;
import com.cydatix.hzty.entity.request.SportAssistantImageCreateRequestEntity;
import com.cydatix.hzty.entity.request.SportAssistantStartRequestEntity;
import com.cydatix.hzty.entity.request.SportPositionDetailCreateRequestEntity;
import com.cydatix.hzty.entity.response.ResponseEntity;

public class SportAssistantWebApi extends BaseWebApi {
    public SportAssistantWebApi() {
        super("sportassistant");
    }
    public ResponseEntity create(SportAssistantCreateRequestEntity requestEntity) {
        return this.request("create", requestEntity);
    }
    public ResponseEntity releaseImg(SportAssistantImageCreateRequestEntity requestEntity) {
        return this.request("releaseImg", requestEntity);
    }
    public ResponseEntity start(SportAssistantStartRequestEntity requestEntity) {
        return this.request("start", requestEntity);
    }
    /**
     * Create, releaseImg, start, addPositionDetails and ranking each take their own entity type.
     * Pause, over, getLatitudeAndLongitude and details all take CommonIDRequestEntity, so for
     * those four only the action string tells one call from another; swapping two strings would
     * still compile.
     */
    public ResponseEntity pause(CommonIDRequestEntity requestEntity) {
        return this.request("pause", requestEntity);
    }
    public ResponseEntity over(CommonIDRequestEntity requestEntity) {
        return this.request("over", requestEntity);
    }
    public ResponseEntity addPositionDetails(SportPositionDetailCreateRequestEntity requestEntity) {
        return this.request("addPositionDetails", requestEntity);
    }
    public ResponseEntity getLatitudeAndLongitude(CommonIDRequestEntity requestEntity) {
        return this.request("getLatitudeAndLongitude", requestEntity);
    }
    public ResponseEntity ranking(RankingRequestEntity requestEntity) {
        return this.request("ranking", requestEntity);
    }
    public ResponseEntity details(CommonIDRequestEntity requestEntity) {
        return this.request("details", requestEntity);
    }
}
