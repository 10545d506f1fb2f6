/*
 * Binds a bank card by passing the request entity as the "bindingBankCard" action of the
 * "bankcard" module to the inherited request method and returning its ResponseEntity.
 */
package com.cydatix.hzty.webapi;

import com.cydatix.hzty.entity.request.CoachApplyBindBankEntity;
import com.cydatix.hzty.entity.response.ResponseEntity;

public class CoachBindingBankWebApi extends BaseWebApi {

    public CoachBindingBankWebApi() {
        super("bankcard");
    }

    public ResponseEntity bindingBankCard(CoachApplyBindBankEntity request) {
        return request("bindingBankCard", request);
    }
}
