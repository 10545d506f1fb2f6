/*
 * Holds a coach's profile: identity and contact strings, a certificate string, the int fields
 * check and sportType, a fan count, a list of sports types and a list of images. Every field is
 * filled only through its setter, and nothing here checks one field against another.
 */
package com.cydatix.hzty.entity.response;

import java.io.Serializable;
import java.util.List;

/**
 * 教练资料
 */
public class CoachEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	private long id;
	private String realName;
	private String telephone;
	private String address;
	private String city;
	private String certificate;
	/**
	 * A plain int code whose values are not defined in this class; it defaults to 0.
	 */
	private int check;
	/**
	 * Kept next to the sporetypes list, but nothing here keeps this single int and that list in
	 * agreement.
	 */
	private int sportType;
	/**
	 * Stored as given, not derived from any list in this object.
	 */
	private int fansCount;
	/**
	 * Spelled sporetypes, and the accessors follow that spelling, so renaming the field means
	 * renaming getSporetypes and setSporetypes as well.
	 */
	private List<SportsTypeEntity> sporetypes;
	private List<ImageEntity> coachImage;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getRealName() {
		return realName;
	}

	public void setRealName(String realName) {
		this.realName = realName;
	}

	public String getTelephone() {
		return telephone;
	}

	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getCertificate() {
		return certificate;
	}

	public void setCertificate(String certificate) {
		this.certificate = certificate;
	}

	public int getCheck() {
		return check;
	}

	public void setCheck(int check) {
		this.check = check;
	}

	public int getSportType() {
		return sportType;
	}

	public void setSportType(int sportType) {
		this.sportType = sportType;
	}

	public int getFansCount() {
		return fansCount;
	}

	public void setFansCount(int fansCount) {
		this.fansCount = fansCount;
	}

	public List<SportsTypeEntity> getSporetypes() {
		return sporetypes;
	}

	public void setSporetypes(List<SportsTypeEntity> sporetypes) {
		this.sporetypes = sporetypes;
	}

	public List<ImageEntity> getCoachImage() {
		return coachImage;
	}

	public void setCoachImage(List<ImageEntity> coachImage) {
		this.coachImage = coachImage;
	}
}
