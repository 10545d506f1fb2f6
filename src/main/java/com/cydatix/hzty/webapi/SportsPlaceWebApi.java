/*
 * Sends calls in the "place" group. Each method passes its entity and a fixed action name to the
 * inherited request method and returns the ResponseEntity unchanged.
 */
package com.cydatix.hzty.webapi;

import com.cydatix.hzty.entity.request.CommonIDPageRequestEntity;
import com.cydatix.hzty.entity.request.CommonPageRequestEntity;
import com.cydatix.hzty.entity.request.MyReserverRequestEntity;
import com.cydatix.hzty.entity.request.VenueDetailsRequestEntity;
import com.cydatix.hzty.entity.request.VenueSearchRequestEntity;
import com.cydatix.hzty.entity.request.VenueSearchTypeRequestEntity;
import com.cydatix.hzty.entity.response.ResponseEntity;

public class SportsPlaceWebApi extends BaseWebApi {
    public SportsPlaceWebApi() {
        super("place");
    }
    public ResponseEntity search(VenueSearchRequestEntity requestEntity) {
        return this.request("search", requestEntity);
    }
    /**
     * Both search overloads send the same action, "search". Java picks one at compile time from
     * the argument's declared type, so the two entity types change only what is sent, not the
     * action.
     */
    public ResponseEntity search(VenueSearchTypeRequestEntity requestEntity) {
        return this.request("search", requestEntity);
    }
    public ResponseEntity sendComment(CommonPageRequestEntity requestEntity) {
        return this.request("sendComment", requestEntity);
    }
    public ResponseEntity praise(CommonIDPageRequestEntity requestEntity) {
        return this.request("praise", requestEntity);
    }
    public ResponseEntity view(VenueDetailsRequestEntity requestEntity) {
        return this.request("view", requestEntity);
    }
    /**
     * "getcommentList", with a lowercase c, is sent exactly as written, matching the method name.
     */
    public ResponseEntity getcommentList(CommonIDPageRequestEntity requestEntity) {
        return this.request("getcommentList", requestEntity);
    }
    public ResponseEntity getReserve(MyReserverRequestEntity requestEntity) {
        return this.request("getReserve", requestEntity);
    }
}
