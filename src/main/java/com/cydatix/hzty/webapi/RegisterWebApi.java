/*
 * Wraps the "register" module: checking whether an account exists, sending and validating the SMS
 * code, and creating the account. Each method posts its entity to "register/<action>/" and returns
 * the parsed reply. No order between these calls is enforced in this class.
 */
package com.cydatix.hzty.webapi;

import com.cydatix.hzty.entity.request.RegisterRequestEntity;
import com.cydatix.hzty.entity.request.RegisterValidateRequestEntity;
import com.cydatix.hzty.entity.request.RegisterVerifyAccountRequestEntity;
import com.cydatix.hzty.entity.response.ResponseEntity;

/**
 * 注册接口
 */
public class RegisterWebApi extends BaseWebApi {
    public RegisterWebApi() {
        super("register");
    }

    /**
     * 校验短信验证码
     */
    public ResponseEntity validateSms(RegisterValidateRequestEntity requestEntity) {
        // The SMS code check uses RegisterValidateRequestEntity.
        return request("validateSms", requestEntity);
    }

    /**
     * 检测账号是否已经注册
     */
    public ResponseEntity verifyAccount(RegisterVerifyAccountRequestEntity requestEntity) {
        // verifyAccount and sendRegistrSMSCode take the same RegisterVerifyAccountRequestEntity,
        // so one object can serve both calls.
        return request("verifyAccount", requestEntity);
    }

    /**
     * 发送注册验证短信
     */
    public ResponseEntity sendRegistrSMSCode(RegisterVerifyAccountRequestEntity requestEntity) {
        // The action string keeps the spelling "sendRegistrSMSCode"; the server path must match it
        // exactly.
        return request("sendRegistrSMSCode", requestEntity);
    }

    /**
     * 注册账号
     */
    public ResponseEntity registerUser(RegisterRequestEntity requestEntity) {
        // The URL is "register/registerUser/".
        return request("registerUser", requestEntity);
    }
}
