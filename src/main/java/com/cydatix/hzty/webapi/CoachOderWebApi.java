/*
 * Lists, books and cancels coach bookings through the "coachorder" module, with each call
 * forwarding an action name and entity to the inherited request method.
 */
package com.cydatix.hzty.webapi;

import com.cydatix.hzty.entity.request.CoachOrderCancleRequestEntity;
import com.cydatix.hzty.entity.request.CoachOrderListRequestEntity;
import com.cydatix.hzty.entity.request.CoachOrderRequestEntity;
import com.cydatix.hzty.entity.response.ResponseEntity;

public class CoachOderWebApi extends BaseWebApi {

    public CoachOderWebApi() {
        super("coachorder");
    }

    /**
     *  获取订单列表
     * @return
     */
    public ResponseEntity getCoachOrderList(CoachOrderListRequestEntity requestEntity){
        // The action names here differ from the method names; this one sends
        // "getBookingRecordList".
        return request("getBookingRecordList", requestEntity);
    }

    /**
     * 预约教练
     * @param coachOrderRequestEntity
     * @return
     */
    public ResponseEntity coachOrder(CoachOrderRequestEntity coachOrderRequestEntity){
        // Sends the "bookingCoach" action.
        return request("bookingCoach", coachOrderRequestEntity);
    }

    /**
     * 取消预约
     * @param cancleRequestEntity
     * @return
     */
    public ResponseEntity cancleOrderCoach(CoachOrderCancleRequestEntity cancleRequestEntity){
        // Sends the "cancelBookingCoach" action.
        return request("cancelBookingCoach", cancleRequestEntity);
    }

}
