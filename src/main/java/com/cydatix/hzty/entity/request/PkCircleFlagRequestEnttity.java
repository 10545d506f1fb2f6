/*
 * Extends the id-and-page request of CommonIDPageRequestEntity with one String flag, stored as
 * given.
 */
package com.cydatix.hzty.entity.request;

import android.content.Context;

public class PkCircleFlagRequestEnttity extends CommonIDPageRequestEntity {

    private String flag;

    public PkCircleFlagRequestEnttity(Context ctx) {
        super(ctx);
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

}
