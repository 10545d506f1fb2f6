/*
 * getSportsTypeList is the one call in the "sports" group: it passes a plain BaseRequestEntity and
 * its action name to the inherited request method and returns the response.
 */
package com.cydatix.hzty.webapi;

import com.cydatix.hzty.entity.request.BaseRequestEntity;
import com.cydatix.hzty.entity.response.ResponseEntity;

public class SportTypeWebApi extends BaseWebApi {
    public SportTypeWebApi() {
        super("sports");
    }
    public ResponseEntity getSportsTypeList(BaseRequestEntity requestEntity) {
        return this.request("getSportsTypeList", requestEntity);
    }
}
