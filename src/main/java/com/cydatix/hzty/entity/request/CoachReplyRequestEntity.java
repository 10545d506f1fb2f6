/*
 * Request carrying a coach's reply: the id of the consultation being answered and the reply text,
 * added to the fields of BaseRequestEntity, with plain accessors that store values unchecked.
 */
package com.cydatix.hzty.entity.request;

import android.content.Context;

public class CoachReplyRequestEntity extends BaseRequestEntity {

    private long consultationId;
    private String replyContent;

    public CoachReplyRequestEntity(Context context) {
        super(context);
    }

    public long getConsultationId() {
        return consultationId;
    }

    public void setConsultationId(long consultationId) {
        this.consultationId = consultationId;
    }

    public String getReplyContent() {
        return replyContent;
    }

    public void setReplyContent(String replyContent) {
        this.replyContent = replyContent;
    }

}
