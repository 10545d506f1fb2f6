/*
 * Holds one intercity challenge from a response: a nested detail object, registration limit and
 * count, added persons, a joined flag, id, name, title, sign-up end time, sport type, status,
 * moving distance and images. It is Serializable, so the whole object graph goes through Java
 * serialization together.
 */
package com.cydatix.hzty.entity.response;

import java.io.Serializable;
import java.util.List;

public class IntercityChallengeEntity implements Serializable {

	/**
	 * Fixed at 1L; a changed value makes previously serialized instances fail to load.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Serialization also writes this detail object, the person and image lists and the sport type,
	 * so their classes must be serializable or writing throws NotSerializableException.
	 */
	private IntercityChallengeDetailEntity challengeDetailEntity;
	/**
	 * maxRegNumber and regNumber are separate values; nothing here checks regNumber against the
	 * limit.
	 */
	private int maxRegNumber;
	private List<PersonEntity> addPerson;
	/**
	 * The accessors are isJoin/setJoin, so bean-style tools name this property join.
	 */
	private boolean isJoin;
	private long id;
	private String challengeName;
	private String challengeTitle;
	private long signUpTimeEnd;
	private SportsTypeEntity sports;
	private int regNumber;
	private int status;
	private double movingDistance; 
	private List<ImageEntity> listImg;

	public double getMovingDistance() {
		return movingDistance;
	}

	public void setMovingDistance(double movingDistance) {
		this.movingDistance = movingDistance;
	}
	public IntercityChallengeDetailEntity getChallengeDetailEntity() {
		return challengeDetailEntity;
	}

	public void setChallengeDetailEntity(IntercityChallengeDetailEntity challengeDetailEntity) {
		this.challengeDetailEntity = challengeDetailEntity;
	}

	public int getMaxRegNumber() {
		return maxRegNumber;
	}

	public void setMaxRegNumber(int maxRegNumber) {
		this.maxRegNumber = maxRegNumber;
	}

	public List<PersonEntity> getAddPerson() {
		return addPerson;
	}

	public void setAddPerson(List<PersonEntity> addPerson) {
		this.addPerson = addPerson;
	}

	public boolean isJoin() {
		return isJoin;
	}

	public void setJoin(boolean isJoin) {
		this.isJoin = isJoin;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getChallengeName() {
		return challengeName;
	}

	public void setChallengeName(String challengeName) {
		this.challengeName = challengeName;
	}

	public String getChallengeTitle() {
		return challengeTitle;
	}

	public void setChallengeTitle(String challengeTitle) {
		this.challengeTitle = challengeTitle;
	}

	public long getSignUpTimeEnd() {
		return signUpTimeEnd;
	}

	public void setSignUpTimeEnd(long signUpTimeEnd) {
		this.signUpTimeEnd = signUpTimeEnd;
	}

	public SportsTypeEntity getSports() {
		return sports;
	}

	public void setSports(SportsTypeEntity sports) {
		this.sports = sports;
	}

	public int getRegNumber() {
		return regNumber;
	}

	public void setRegNumber(int regNumber) {
		this.regNumber = regNumber;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public List<ImageEntity> getListImg() {
		return listImg;
	}

	public void setListImg(List<ImageEntity> listImg) {
		this.listImg = listImg;
	}

}
