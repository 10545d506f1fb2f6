/*
 * Wraps the "citychallenge" module for regional challenges: signing up, viewing, listing all and
 * listing joined ones, each through BaseWebApi.request.
 */
package com.cydatix.hzty.webapi;

import com.cydatix.hzty.entity.request.CommonIDRequestEntity;
import com.cydatix.hzty.entity.request.CommonPageRequestEntity;
import com.cydatix.hzty.entity.response.ResponseEntity;

/**
 * 地区挑战赛
 */
public class IntercityChallengeWebapi extends  BaseWebApi {
    public IntercityChallengeWebapi() {
        super("citychallenge");
    }

    /**
     * 报名地区挑战赛
     */
    public ResponseEntity signUp(CommonIDRequestEntity requestEntity){
        // signUp and view both send only an ID, to different actions.
        return request("signUp", requestEntity);
    }

    /**
     * 地区挑战赛详情
     */
    public ResponseEntity view(CommonIDRequestEntity requestEntity){
        return request("view", requestEntity);
    }

    /**
     * 地区挑战赛列表
     */
    public ResponseEntity list(CommonPageRequestEntity requestEntity){
        // list and join both take a page entity; join returns the challenges the user already
        // joined.
        return request("list", requestEntity);
    }

    /**
     * 已参加地区挑战赛列表
     */
    public ResponseEntity join(CommonPageRequestEntity requestEntity){
        // The URL is "citychallenge/join/".
        return request("join", requestEntity);
    }

}
