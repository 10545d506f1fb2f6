/*
 * Request for updating a user profile with nickname, telephone, head image, body figures,
 * signature, logogram, spelling and an int array listType.
 */
package com.cydatix.hzty.entity.request;

import android.content.Context;

/**
 * 修改个人资料
 */
public class UserInfoUpdateRequestEntity extends BaseRequestEntity {

	/**
	 * Each string field stays null until its setter is called.
	 */
	private String nickName;
	private String telephone;
	private String headImg;
	/**
	 * sex, age, height, weight, idealWeight and sports_age are primitive ints, so any left unset
	 * read as 0. This class cannot tell an unset field from a real 0.
	 */
	private int sex;
	private int age;
	private int height;
	private int weight;
	private int idealWeight;
	private int sports_age;
	private String signature;
	private String logogram;
	private String spelling;
	/**
	 * listType is an int array stored by reference and is null until setListType is called.
	 */
	private int[] listType;

	public UserInfoUpdateRequestEntity(Context context) {
		super(context);
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getTelephone() {
		return telephone;
	}

	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}

	public String getHeadImg() {
		return headImg;
	}

	public void setHeadImg(String headImg) {
		this.headImg = headImg;
	}

	public int getSex() {
		return sex;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}

	public int getAge() {
		return age;
	}

	public void setAge(int age) {
		this.age = age;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public int getWeight() {
		return weight;
	}

	public void setWeight(int weight) {
		this.weight = weight;
	}

	public int getIdealWeight() {
		return idealWeight;
	}

	public void setIdealWeight(int idealWeight) {
		this.idealWeight = idealWeight;
	}

	public int getSports_age() {
		return sports_age;
	}

	public void setSports_age(int sports_age) {
		this.sports_age = sports_age;
	}

	public String getSignature() {
		return signature;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	public String getLogogram() {
		return logogram;
	}

	public void setLogogram(String logogram) {
		this.logogram = logogram;
	}

	public String getSpelling() {
		return spelling;
	}

	public void setSpelling(String spelling) {
		this.spelling = spelling;
	}

	public int[] getListType() {
		return listType;
	}

	public void setListType(int[] listType) {
		this.listType = listType;
	}
}
