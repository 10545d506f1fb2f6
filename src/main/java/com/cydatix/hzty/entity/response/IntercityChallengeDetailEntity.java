package com.cydatix.hzty.entity.response;

import java.io.Serializable;
import java.util.List;

/**
 * 城际挑战详情
 */
public class IntercityChallengeDetailEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	private long id;
	private String challengeName;
	private String organizers;
	private int challengeModel;
	private SportsTypeEntity sports;
	private long gameTimeStart;
	private long signUpTimeEnd;
	private String gameDetails;
	private int status;
	private boolean join;
	private int maxRegNumber;
	private int regNumber;
	private List<ImageEntity> images;
	private List<PersonEntity> addPerson;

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

	public String getOrganizers() {
		return organizers;
	}

	public void setOrganizers(String organizers) {
		this.organizers = organizers;
	}

	public int getChallengeModel() {
		return challengeModel;
	}

	public void setChallengeModel(int challengeModel) {
		this.challengeModel = challengeModel;
	}

	public SportsTypeEntity getSports() {
		return sports;
	}

	public void setSports(SportsTypeEntity sports) {
		this.sports = sports;
	}

	public long getGameTimeStart() {
		return gameTimeStart;
	}

	public void setGameTimeStart(long gameTimeStart) {
		this.gameTimeStart = gameTimeStart;
	}

	public long getSignUpTimeEnd() {
		return signUpTimeEnd;
	}

	public void setSignUpTimeEnd(long signUpTimeEnd) {
		this.signUpTimeEnd = signUpTimeEnd;
	}

	public String getGameDetails() {
		return gameDetails;
	}

	public void setGameDetails(String gameDetails) {
		this.gameDetails = gameDetails;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public boolean isJoin() {
		return join;
	}

	public void setJoin(boolean join) {
		this.join = join;
	}

	public int getMaxRegNumber() {
		return maxRegNumber;
	}

	public void setMaxRegNumber(int maxRegNumber) {
		this.maxRegNumber = maxRegNumber;
	}

	public int getRegNumber() {
		return regNumber;
	}

	public void setRegNumber(int regNumber) {
		this.regNumber = regNumber;
	}

	public List<ImageEntity> getImages() {
		return images;
	}

	public void setImages(List<ImageEntity> images) {
		this.images = images;
	}

	public List<PersonEntity> getAddPerson() {
		return addPerson;
	}

	public void setAddPerson(List<PersonEntity> addPerson) {
		this.addPerson = addPerson;
	}
}
