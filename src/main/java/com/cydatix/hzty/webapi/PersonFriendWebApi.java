/*
 * Friend-related calls under the "personfriend" module, each forwarding an action name and entity
 * to the inherited request method and returning its ResponseEntity.
 */
package com.cydatix.hzty.webapi;

import com.cydatix.hzty.entity.request.LocationStateChangeRequestEntity;
import com.cydatix.hzty.entity.request.LoginUserRequestEntity;
import com.cydatix.hzty.entity.request.NearByRequestEntity;
import com.cydatix.hzty.entity.request.SearchFriendRequestEntity;
import com.cydatix.hzty.entity.response.ResponseEntity;

public class PersonFriendWebApi extends BaseWebApi {

    public PersonFriendWebApi() {
        super("personfriend");
    }

    /**
     * 修改备注
     */
    public ResponseEntity remark(LoginUserRequestEntity requestEntity) {
        // PersonRemarkWebApi sends the same "remark" action with the same entity type, but under
        // "personremark".
        return request("remark", requestEntity);
    }

    /**
     * 附近的人
     */
    public ResponseEntity getNearbyList(NearByRequestEntity requestEntity) {
        return request("getNearbyList", requestEntity);
    }

    /**
     * 搜索
     */
    public ResponseEntity searchFriend(SearchFriendRequestEntity requestEntity) {
        return request("searchFriend", requestEntity);
    }

    /**
     * 开启关闭位置
     */
    public ResponseEntity openOrclosedLocation(LocationStateChangeRequestEntity requestEntity) {
        // The location switch and the nearby lookup take separate entity types.
        return request("openOrclosedLocation", requestEntity);
    }

}
