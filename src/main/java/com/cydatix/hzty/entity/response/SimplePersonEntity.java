/*
 * Summarises a user for display with profile fields, a coach flag, a sports number, a location and
 * uploaded files. getName prefers the remark over the nickname, and getHeadImageUrl prefers a
 * WeChat avatar over the first uploaded file. equals and hashCode use only account and
 * sportsNumber, so a HashSet keeps one entry per pair even when other fields differ.
 */
package com.cydatix.hzty.entity.response;

import com.cydatix.hzty.entity.FileSiteEntity;
import com.cydatix.hzty.util.FileManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 简单的用户情况
 * @ClassName: SimplePersonEntity
 * 
 */
public class SimplePersonEntity implements Serializable {
	private static final long serialVersionUID = 1L;
	private String nickname;//昵称
	private int sex;//性别
	private int age;//年龄
	private ImageEntity headimg;//用户的头像
	private String account; //手机号
	private boolean isCoach; //是否为教练
	private String sportsTitle;
	/**
	 * Starts as an empty list, but setFiles accepts null, which is why getHeadImageUrl checks for
	 * null.
	 */
	private List<FileSiteEntity> files=new ArrayList<FileSiteEntity>();
	private String sportsNumber;
	private Long id;
	private String wechatHeadImg;
	private Double latitude;
	private Double longitude;
	private String remark; 
	private int level;

	public List<FileSiteEntity> getFiles() {
		return files;
	}
	public void setFiles(List<FileSiteEntity> files) {
		this.files = files;
	}
	public String getNickname() {
		return nickname;
	}
	public void setNickname(String nickname) {
		this.nickname = nickname;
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
	public boolean getIsCoach() {
		return isCoach;
	}
	public void setIsCoach(boolean isCoach) {
		this.isCoach = isCoach;
	}
	public String getAccount() {
		return account;
	}
	public void setAccount(String account) {
		this.account = account;
	}
	public ImageEntity getHeadimg() {
		return headimg;
	}
	public void setHeadimg(ImageEntity headimg) {
		this.headimg = headimg;
	}
	@Override
	public int hashCode(){
			// Concatenation turns a null part into the text "null", e.g. account "138" with a null
			// sportsNumber hashes "138null"; equal pairs always build the same string.
			String in=account+sportsNumber;
			return in.hashCode();
		} 
	@Override
	public boolean equals(Object obj){
		SimplePersonEntity pEntity=(SimplePersonEntity) obj;
		// Each field is compared null-safely: null matches only null, otherwise String.equals
		// decides.
		return (account==null?pEntity.account==null:account.equals(pEntity.account))&&(sportsNumber==null?pEntity.sportsNumber==null:sportsNumber.equals(pEntity.sportsNumber));
		
		} 
	
	public int getLevel() {
		return level;
	}
	public void setLevel(int level) {
		this.level = level;
	}
	public String getSportsTitle() {
		return sportsTitle;
	}
	public void setSportsTitle(String sportsTitle) {
		this.sportsTitle = sportsTitle;
	}

	public String getSportsNumber() {
		return sportsNumber;
	}

	public void setSportsNumber(String sportsNumber) {
		this.sportsNumber = sportsNumber;
	}
	public Long getId() {
		return id;
	}
	public void setId(Long id) {
		this.id = id;
	}
	public String getWechatHeadImg() {
		return wechatHeadImg;
	}
	public void setWechatHeadImg(String wechatHeadImg) {
		this.wechatHeadImg = wechatHeadImg;
	}
	
	
	public Double getLatitude() {
		return latitude;
	}
	public void setLatitude(Double latitude) {
		this.latitude = latitude;
	}
	public Double getLongitude() {
		return longitude;
	}
	public void setLongitude(Double longitude) {
		this.longitude = longitude;
	}
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	public String getName() {
		// An empty remark counts as unset, so the nickname is returned, which may itself be null.
		if(getRemark()!=null&&!getRemark().equals("")){
			return getRemark();
		}
		return getNickname();
	}
	/**
	 * 获取头像路径
	 */
	public String getHeadImageUrl() {	

		getNickname();
		String headUrl = null;

		// A non-empty WeChat URL wins even when files exist; otherwise a non-empty first file path
		// is appended to FileManager.getAppServerPath(), e.g. "a.jpg" gives that prefix plus
		// "a.jpg"; if neither applies the result is null.
		if (wechatHeadImg != null && !wechatHeadImg.equals("")) {
			headUrl = wechatHeadImg;
		} else if (files != null && files.size() > 0 && files.get(0) != null
				&& files.get(0).getFilePath() != null
				&& !files.get(0).getFilePath().equals("")) {
			headUrl = FileManager.getAppServerPath()
					+ files.get(0).getFilePath();
		}
		return headUrl;
	}
}
