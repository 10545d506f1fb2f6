/*
 * Sends calls in the "squarenew" group: post lists, comments, praise and deletion. Each method
 * passes a fixed action name and its entity to the inherited request method and returns the
 * ResponseEntity untouched. Two of the action strings differ from their method names.
 */
package com.cydatix.hzty.webapi;

import com.cydatix.hzty.entity.request.CommonCommentRequestEntity;
import com.cydatix.hzty.entity.request.CommonIDRequestEntity;
import com.cydatix.hzty.entity.request.CommonPageRequestEntity;
import com.cydatix.hzty.entity.request.SportsSquareNewCreateRequestEntity;
import com.cydatix.hzty.entity.request.SquareListRequestEntity;
import com.cydatix.hzty.entity.response.ResponseEntity;

public class SportsSquareNewWebApi extends BaseWebApi {
    public SportsSquareNewWebApi() {
        super("squarenew");
    }

    /**
     * getSportSquare sends the action "getList", so a search for the method name will not turn up
     * the string that is actually sent.
     */
    public ResponseEntity getSportSquare(CommonPageRequestEntity requestEntity) {
        return this.request("getList", requestEntity);
    }

    public ResponseEntity comment(CommonCommentRequestEntity requestEntity) {
        return this.request("comment", requestEntity);
    }

    public ResponseEntity add(SportsSquareNewCreateRequestEntity requestEntity) {
        return this.request("add", requestEntity);
    }

    public ResponseEntity praise(CommonIDRequestEntity requestEntity) {
        return this.request("praise", requestEntity);
    }

    /**
     * Likewise, praiseList sends "getPraiseList" rather than its own name.
     */
    public ResponseEntity praiseList(CommonIDRequestEntity requestEntity) {
        return this.request("getPraiseList", requestEntity);
    }

    /**
     * 删除动态
     */
    public ResponseEntity delSquare(CommonIDRequestEntity requestEntity) {
        return this.request("delSquare", requestEntity);
    }

    /**
     * 删除评论
     */
    public ResponseEntity delSquareComment(CommonIDRequestEntity requestEntity) {
        return this.request("delSquareComment", requestEntity);
    }

    /**
     * 按条件查询动态（附近、同城、我的）
     */
    public ResponseEntity getSportSquareBy(SquareListRequestEntity requestEntity) {
        // getSportSquareBy and getFriendSportSquare take the same SquareListRequestEntity and
        // differ only by action name.
        return this.request("getSportSquareBy", requestEntity);
    }

    /**
     * 好友的动态
     */
    public ResponseEntity getFriendSportSquare(SquareListRequestEntity requestEntity) {
        return this.request("getFriendSportSquare", requestEntity);
    }
}
