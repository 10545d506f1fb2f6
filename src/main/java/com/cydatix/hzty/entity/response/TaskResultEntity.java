/*
 * Pairs one person with a long result value; both are set and read through plain accessors with no
 * checks.
 */
package com.cydatix.hzty.entity.response;

public class TaskResultEntity {

    private PersonEntity person;


    private long result;

    public PersonEntity getPerson() {
        return person;
    }

    public void setPerson(PersonEntity person) {
        this.person = person;
    }

    public long getResult() {
        return result;
    }

    public void setResult(long result) {
        this.result = result;
    }
}
