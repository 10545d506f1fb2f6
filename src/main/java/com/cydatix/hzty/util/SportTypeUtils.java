/*
 * Declares a sport-type list lookup; the instance method returns null as written.
 */
package com.cydatix.hzty.util;

import com.cydatix.hzty.entity.response.SportsTypeEntity;

import java.util.List;

public class SportTypeUtils {

    public List<SportsTypeEntity> getAllSportTypeEntity(){
        return null;
    }
}
