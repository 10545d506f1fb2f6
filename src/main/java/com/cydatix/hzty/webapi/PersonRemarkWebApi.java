/*
 * Sends the "remark" action with a LoginUserRequestEntity under the "personremark" module through
 * the inherited request method.
 */
package com.cydatix.hzty.webapi;

import com.cydatix.hzty.entity.request.LoginUserRequestEntity;
import com.cydatix.hzty.entity.response.ResponseEntity;

public class PersonRemarkWebApi extends BaseWebApi {

    public PersonRemarkWebApi() {
        super("personremark");
    }

    /**
     * 修改备注
     */
    public ResponseEntity remark(LoginUserRequestEntity requestEntity) {
        return request("remark", requestEntity);
    }


}
