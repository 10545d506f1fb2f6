/*
 * Holds one health index result from a response: its id, a conclusion text and the path of a sport
 * tips image.
 */
package com.cydatix.hzty.entity.response;

public class HealthIndexEntity {

    private String conclusion;//指数结论
    /**
     * A primitive long, so an unset id reads as 0.
     */
    private long id; //主键ID
    private String sportTipsPath; //运动技巧图片路径

    public String getConclusion() {
        return conclusion;
    }

    public void setConclusion(String conclusion) {
        this.conclusion = conclusion;
    }

    public String getSportTipsPath() {
        return sportTipsPath;
    }

    public void setSportTipsPath(String sportTipsPath) {
        this.sportTipsPath = sportTipsPath;
    }


    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }
}
