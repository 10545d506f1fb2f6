/*
 * Sets a sport target by sending a plain BaseRequestEntity as the "setTarget" action of the
 * "sporttarget" module through the inherited request method.
 */
package com.cydatix.hzty.webapi;

import com.cydatix.hzty.entity.request.BaseRequestEntity;
import com.cydatix.hzty.entity.response.ResponseEntity;

public class SportTargetWebApi extends BaseWebApi {

    public SportTargetWebApi() {
        super("sporttarget");
    }

    public ResponseEntity setTarget(BaseRequestEntity request){
    	return request("setTarget",request);
    }
    
}
