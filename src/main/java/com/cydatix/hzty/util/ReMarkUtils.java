/*
 * Picks a display name: the person's remark when it is non-null and non-empty, otherwise the
 * nickname.
 */
package com.cydatix.hzty.util;

import com.cydatix.hzty.entity.response.PersonEntity;

public class ReMarkUtils {

    public static String getReMarkOrNickName(PersonEntity personEntity) {
        return personEntity.getRemark() != null && !personEntity.getRemark().equals("") ? personEntity.getRemark() :
                personEntity.getNickname();
    }
}
