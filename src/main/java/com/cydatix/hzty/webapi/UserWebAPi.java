/*
 * Sends calls in the "user" group, from login and third-party login through profile, password and
 * phone updates to exit and location upload. Each method passes its entity and a fixed action name
 * to the inherited request method and returns the ResponseEntity unchanged. Nothing here checks
 * the response or keeps state.
 */
package com.cydatix.hzty.webapi;

import com.cydatix.hzty.entity.request.AddBindingPhoneRequestEntity;
import com.cydatix.hzty.entity.request.AddRecommendPersonRequestEntity;
import com.cydatix.hzty.entity.request.BaseRequestEntity;
import com.cydatix.hzty.entity.request.CompelExitRequestEntity;
import com.cydatix.hzty.entity.request.ExitAppRequestEntity;
import com.cydatix.hzty.entity.request.LocationUploadRequestEntity;
import com.cydatix.hzty.entity.request.UserIdolRequestEntity;
import com.cydatix.hzty.entity.request.UserInfoUpdateRequestEntity;
import com.cydatix.hzty.entity.request.UserLikeTypeRequestEntity;
import com.cydatix.hzty.entity.request.UserLoginRequestEntity;
import com.cydatix.hzty.entity.request.UserThirdLoginRequestEntity;
import com.cydatix.hzty.entity.request.UserUpdatePwdRequestEntity;
import com.cydatix.hzty.entity.response.ResponseEntity;

/**
 * user 模块接口定义
 */
public class UserWebAPi extends BaseWebApi {
    public UserWebAPi() {
        super("user");
    }

    public ResponseEntity login(UserLoginRequestEntity userLoginRequestEntity) {
        return this.request("login", userLoginRequestEntity);
    }

    /**
     * loginThird sends the action "thirdLogin", not its own method name.
     */
    public ResponseEntity loginThird(UserThirdLoginRequestEntity userLoginRequestEntity) {
        return this.request("thirdLogin", userLoginRequestEntity);
    }

    /**
     * "addIbol" is sent exactly as spelled, matching the method name.
     */
    public ResponseEntity addIbol(UserIdolRequestEntity requestEntity) {
        return this.request("addIbol", requestEntity);
    }

    public ResponseEntity likeTypes(UserLikeTypeRequestEntity requestEntity) {
        return this.request("likeTypes", requestEntity);
    }

    public ResponseEntity updateUserInfo(UserInfoUpdateRequestEntity requestEntity) {
        return this.request("updateUserInfo", requestEntity);
    }

    public ResponseEntity updateUserPwd(UserUpdatePwdRequestEntity requestEntity) {
        return this.request("updateUserPwd", requestEntity);
    }

    /**
     * Ext sends "exit"; here too the method name and the action string differ.
     */
    public ResponseEntity ext(ExitAppRequestEntity requestEntity) {
        return this.request("exit", requestEntity);
    }

    /**
     * getScoreAndVitality takes only a plain BaseRequestEntity, with no fields of its own.
     */
    public ResponseEntity getScoreAndVitality(BaseRequestEntity requestEntity) {
        return this.request("getScoreAndVitality", requestEntity);
    }
    /**
     * compelLogin takes a CompelExitRequestEntity, pairing an exit-named type with a login action;
     * "compelLogin" is the string sent.
     */
    public ResponseEntity compelLogin(CompelExitRequestEntity requestEntit) {
        return this.request("compelLogin", requestEntit);
    }

    /**
     * 添加手机
     * @param requestEntity
     * @return
     */
    public ResponseEntity binding(AddBindingPhoneRequestEntity requestEntity){
        return this.request("binding", requestEntity);
    }
    /**
     * 更新推荐码
     * @param requestEntity
     * @return
     */
    public ResponseEntity updateRecommendCode( AddRecommendPersonRequestEntity requestEntity){
        return this.request("updateRecommendCode", requestEntity);
    }

    /**
     * 登录后上传位置
     */
    public ResponseEntity afterLoginUpdate(LocationUploadRequestEntity requestEntity) {
        return this.request("afterLoginUpdate", requestEntity);
    }
}
