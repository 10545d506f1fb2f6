/*
 * Holds two whole-number values, score and vitality, that callers set and read through plain
 * accessors with no checks.
 */
package com.cydatix.hzty.entity.response;

public class ScoreAndVitalityEntity {
    private int score;
    private int vitality;

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public int getVitality() {
        return vitality;
    }

    public void setVitality(int vitality) {
        this.vitality = vitality;
    }
}
