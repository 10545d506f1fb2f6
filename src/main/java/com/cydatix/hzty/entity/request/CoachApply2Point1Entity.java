/*
 * Request body for a coach application, carrying name, gender, age, phone, coach type, sports
 * taught, certificate and identity picture lists, expected hourly fee and teaching areas on top of
 * the fields of BaseRequestEntity. Each accessor reads or writes one field directly, with no
 * checks or conversion.
 */
package com.cydatix.hzty.entity.request;

import android.content.Context;

public class CoachApply2Point1Entity extends BaseRequestEntity {

	/**真实姓名*/
	private String name;
	/**性别*/
	private int gender;
	/**年龄*/
	private int age;
	/**手机号码*/
	private String phoneNumber;
	/**教练员类型*/
	private String coachType;
	/**所教项目类型*/
	private String[] sportsTypes;
	/**教练员证pic*/
	private String[] coachCertificatePictures;
	/**身份证pic*/
	private String[] idPictures;
	/**期望课时费*/
	private String hourlyPay;
	/**可授课地区*/
	private String[] teachingArea;
	
	/**
	 * Array accessors store and hand back the same array reference, so later changes by the caller
	 * show through this object.
	 */
	public String[] getTeachingArea() {
		return teachingArea;
	}
	public void setTeachingArea(String[] teachingArea) {
		this.teachingArea = teachingArea;
	}
	public String[] getIdPictures() {
		return idPictures;
	}
	public void setIdPictures(String[] idPictures) {
		this.idPictures = idPictures;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	/**
	 * Gender and age are primitives, so they read as zero until set.
	 */
	public int getGender() {
		return gender;
	}
	public void setGender(int gender) {
		this.gender = gender;
	}
	public int getAge() {
		return age;
	}
	public void setAge(int age) {
		this.age = age;
	}
	public String getPhoneNumber() {
		return phoneNumber;
	}
	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}
	public String getCoachType() {
		return coachType;
	}
	public void setCoachType(String coachType) {
		this.coachType = coachType;
	}
	public String[] getSportsTypes() {
		return sportsTypes;
	}
	public void setSportsTypes(String[] sportsTypes) {
		this.sportsTypes = sportsTypes;
	}
	public String[] getCoachCertificatePictures() {
		return coachCertificatePictures;
	}
	public void setCoachCertificatePictures(String[] coachCertificatePictures) {
		this.coachCertificatePictures = coachCertificatePictures;
	}
	/**
	 * The hourly fee is kept as a String, not a number.
	 */
	public String getHourlyPay() {
		return hourlyPay;
	}
	public void setHourlyPay(String hourlyPay) {
		this.hourlyPay = hourlyPay;
	}
	
	/**
	 * The context goes only to the base constructor.
	 */
	public CoachApply2Point1Entity(Context ctx) {
		super(ctx);
	}

}
