/*
 * Request for commenting on a coach, holding the coach id, a comment type kept as a String and the
 * id of the related order, on top of BaseRequestEntity.
 */
package com.cydatix.hzty.entity.request;

import android.content.Context;

public class CommentCoachRequestEntity extends BaseRequestEntity {

    private long coachId;
    private String commentType;
    /**
     * Both ids are long primitives and read as zero until set.
     */
    private long orderId;

    public CommentCoachRequestEntity(Context context) {
        super(context);
    }

    public long getCoachId() {
        return coachId;
    }

    public void setCoachId(long coachId) {
        this.coachId = coachId;
    }

    public String getCommentType() {
        return commentType;
    }

    public void setCommentType(String commentType) {
        this.commentType = commentType;
    }

    public long getOrderId() {
        return orderId;
    }

    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }

}
