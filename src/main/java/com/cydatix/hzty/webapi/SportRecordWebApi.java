/*
 * Two read calls in the "sportRecord" group take the same SportRecordRequestEntity and differ only
 * in the action name passed to the inherited request method, whose ResponseEntity they return
 * unchanged.
 */
package com.cydatix.hzty.webapi;

import com.cydatix.hzty.entity.request.SportRecordRequestEntity;
import com.cydatix.hzty.entity.response.ResponseEntity;

public class SportRecordWebApi extends BaseWebApi {
    public SportRecordWebApi() {
        super("sportRecord");
    }
    public ResponseEntity getSportRecords(SportRecordRequestEntity requestEntity) {
        return this.request("getSportRecords", requestEntity);
    }
    public ResponseEntity getSportRecordList(SportRecordRequestEntity requestEntity) {
        return this.request("getSportRecordList", requestEntity);
    }
}
