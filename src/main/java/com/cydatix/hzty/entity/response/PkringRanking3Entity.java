/*
 * Holds one pkring ranking entry: pkring id and name, rank, member count, step count and
 * kilometres, each a plain value with no logic around it.
 */
package com.cydatix.hzty.entity.response;

public class PkringRanking3Entity {

    /**
     * kilometre and step are stored separately; neither is derived from the other here.
     */
    private double kilometre; //公里数
    /**
     * ranking and memberCount are plain ints with no check that ranking lies between 1 and
     * memberCount.
     */
    private int ranking;//名次
    private int memberCount;//参与人数
    private int step;//步数
    private long pkringId;//pk圈id
    private String pkringName;//pk圈名称
    public long getPkringId() {
        return pkringId;
    }
    public void setPkringId(long pkringId) {
        this.pkringId = pkringId;
    }
    public String getPkringName() {
        return pkringName;
    }
    public void setPkringName(String pkringName) {
        this.pkringName = pkringName;
    }
    public int getMemberCount() {
        return memberCount;
    }
    public void setMemberCount(int memberCount) {
        this.memberCount = memberCount;
    }
    public int getStep() {
        return step;
    }
    public void setStep(int step) {
        this.step = step;
    }
    public double getKilometre() {
        return kilometre;
    }
    public void setKilometre(double kilometre) {
        this.kilometre = kilometre;
    }
    public int getRanking() {
        return ranking;
    }
    public void setRanking(int ranking) {
        this.ranking = ranking;
    }

}
