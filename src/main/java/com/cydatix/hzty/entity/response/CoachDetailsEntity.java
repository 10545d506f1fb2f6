/*
 * Holds one coach's profile for responses: personal data, pricing, rating counts, and lists of
 * sports, teaching areas, bank cards and uploaded ID and certificate images. Every member is a
 * plain field with a getter and setter, and no method checks or derives a value. Numeric fields
 * start at zero and list fields start null until a setter runs.
 */
package com.cydatix.hzty.entity.response;

import com.cydatix.hzty.entity.FileSiteEntity;

import java.io.Serializable;
import java.util.List;

/**
 * 教练详细信息
 * @ClassName: CoachDetailsEntity
 * 
 */
public class CoachDetailsEntity implements Serializable {
	/**
	 * Primitive long, so an id that was never set reads as 0 rather than null.
	 */
	private long id;
	private PersonEntity personEntity; // 用户表数据
	private String realName; // 真实姓名
	private int age; // 年龄
	private String telephone; // 手机号
	private String coachType; // 教练类型
	/**
	 * Stored as a double; no rounding or currency handling happens in this class.
	 */
	private double hourly; // 小时费
	private int exp;// 教练星级
	private int praiseCount;// 点赞数
	private int roastCount;// 吐槽数
	private int fansCount;//粉丝数
	/**
	 * The list setters keep the caller's reference, so later changes to that list show through
	 * this object, and anyone holding a getter's result can change it too.
	 */
	private List<SportsTypeEntity> sports; // 运动种类
	private List<CoachTeachingAreaEntity> teachingAreas; // 教学地点
	private List<BankCardEntity> bankCards; // 银行卡
	/**
	 * Both picture lists hold FileSiteEntity records, the same type SimplePersonEntity reads file
	 * paths from.
	 */
	private List<FileSiteEntity> idPictures; // 身份证
	private List<FileSiteEntity> coachCertificatePictures; // 运动证书
	
	
	/**
	 * Fans, praise and roast counts are plain ints set from outside; nothing here increments them
	 * or keeps them non-negative.
	 */
	public int getFansCount() {
		return fansCount;
	}
	public void setFansCount(int fansCount) {
		this.fansCount = fansCount;
	}
	public long getId() {
		return id;
	}
	public void setId(long id) {
		this.id = id;
	}
	public PersonEntity getPersonEntity() {
		return personEntity;
	}
	public void setPersonEntity(PersonEntity personEntity) {
		this.personEntity = personEntity;
	}
	public String getRealName() {
		return realName;
	}
	public void setRealName(String realName) {
		this.realName = realName;
	}
	public int getAge() {
		return age;
	}
	public void setAge(int age) {
		this.age = age;
	}
	public String getTelephone() {
		return telephone;
	}
	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}
	public String getCoachType() {
		return coachType;
	}
	public void setCoachType(String coachType) {
		this.coachType = coachType;
	} 
	public double getHourly() {
		return hourly;
	}
	public void setHourly(double hourly) {
		this.hourly = hourly;
	}
	
	public int getExp() {
		return exp;
	}
	public void setExp(int exp) {
		this.exp = exp;
	}
	public int getPraiseCount() {
		return praiseCount;
	}
	public void setPraiseCount(int praiseCount) {
		this.praiseCount = praiseCount;
	}
	public int getRoastCount() {
		return roastCount;
	}
	public void setRoastCount(int roastCount) {
		this.roastCount = roastCount;
	}
	public List<SportsTypeEntity> getSports() {
		return sports;
	}
	public void setSports(List<SportsTypeEntity> sports) {
		this.sports = sports;
	}
	public List<CoachTeachingAreaEntity> getTeachingAreas() {
		return teachingAreas;
	}
	public void setTeachingAreas(List<CoachTeachingAreaEntity> teachingAreas) {
		this.teachingAreas = teachingAreas;
	}
	public List<BankCardEntity> getBankCards() {
		return bankCards;
	}
	public void setBankCards(List<BankCardEntity> bankCards) {
		this.bankCards = bankCards;
	}
	public List<FileSiteEntity> getIdPictures() {
		return idPictures;
	}
	public void setIdPictures(List<FileSiteEntity> idPictures) {
		this.idPictures = idPictures;
	}
	public List<FileSiteEntity> getCoachCertificatePictures() {
		return coachCertificatePictures;
	}
	public void setCoachCertificatePictures(
			List<FileSiteEntity> coachCertificatePictures) {
		this.coachCertificatePictures = coachCertificatePictures;
	}

}
