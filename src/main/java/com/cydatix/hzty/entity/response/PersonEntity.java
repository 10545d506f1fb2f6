/*
 * Holds one user's profile as a plain bean. Each instance field is private and reached only
 * through its own getter and setter, which store and return values without checks. getName is the
 * one computed getter, picking among remark, name and nickname. The class is Serializable, and
 * other entities in this package embed it, so one PersonEntity can be written out as part of a
 * larger object.
 */
package com.cydatix.hzty.entity.response;

import com.cydatix.hzty.entity.FileSiteEntity;
import com.cydatix.hzty.entity.request.IdolEntity;
import java.io.Serializable;
import java.util.List;

/**
 * 用户资料。登录返回的 data 即为此实体，本地保存在 UserTable 中（见 UserTableDao）
 */
public class PersonEntity implements Serializable {

	/**
	 * Fixed version for Java serialization. Changing it makes data serialized with the old value
	 * fail to read back, with InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;

	private long id;
	private String account;
	private String accountType;
	private String password;
	private String accessToken;
	private String nickname;
	private String name;
	private String remark;
	private String telephone;
	private String email;
	/**
	 * Primitive fields such as this start at 0, or false for booleans, so a value that was never
	 * set cannot be told apart from a real zero.
	 */
	private int sex;
	private int age;
	private int height;
	private int weight;
	private int idealWeight;
	private int healthIndex;
	private String signature;
	private String logogram;
	private String spelling;
	private String sortLetters;
	/**
	 * Serializing a PersonEntity also writes any non-null headimg, beakgroundImage, files,
	 * likesports, idol and coachEntity. Their runtime classes, and the List implementations, must
	 * be Serializable or writeObject throws NotSerializableException.
	 */
	private ImageEntity headimg;
	private ImageEntity beakgroundImage;
	private String headImageUrl;
	private String wechatHeadImg;
	/**
	 * Lists are stored and handed back by reference, not copied. A caller editing the list
	 * returned by getFiles or getLikesports edits this entity.
	 */
	private List<FileSiteEntity> files;
	private long registTime;
	private long updateTime;
	private long provinceId;
	private long cityId;
	private long districtId;
	private int fansCount;
	private int score;
	private int exp;
	private int lv;
	private int vitality;
	private int walking;
	private int status;
	private int sportsAge;
	private int weekSportTime;
	private int continuousLandingDays;
	private String sportsTitle;
	private String sportsNumber;
	private List<SportsTypeEntity> likesports;
	private String invitationCode;
	private String recommendCode;
	private String recommendPersonName;
	private String bindingPhone;
	/**
	 * bindingStatus and friendStatus are Strings while status and coachCheckStatus are ints, so
	 * the string ones must be compared with equals, not ==.
	 */
	private String bindingStatus;
	private IdolEntity idol;
	private String idolName;
	/**
	 * coach, coachID, coachCheckStatus and coachEntity are independent fields; setCoach(false)
	 * leaves the other three as they were.
	 */
	private boolean coach;
	private int coachID;
	private int coachCheckStatus;
	private CoachEntity coachEntity;
	/**
	 * This friendStatus is separate from the one in PersonFriendEntity, and these classes never
	 * keep the two in step.
	 */
	private String friendStatus;
	private boolean attention;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getAccountType() {
		return accountType;
	}

	public void setAccountType(String accountType) {
		this.accountType = accountType;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getAccessToken() {
		return accessToken;
	}

	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	/**
	 * Returns the display name rather than the raw name field: a non-empty remark wins, then name,
	 * then nickname. Example: remark "r" and name "n" give "r"; remark "", name null and nickname
	 * "k" give "k".
	 */
	public String getName() {
		// The equals("") check makes an empty remark count as absent, so clearing a remark to ""
		// brings name back.
		if (remark != null && !remark.equals("")) {
			return remark;
		}
		// Only null falls through here, not empty: remark null, name "" and nickname "k" return
		// "". If name and nickname are both null, the result is null.
		return name != null ? name : nickname;
	}

	/**
	 * Stores the raw value; getName returns it only while remark is null or empty.
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Returns remark unchanged, even when it is empty, unlike getName, which skips an empty
	 * remark.
	 */
	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getTelephone() {
		return telephone;
	}

	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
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

	public int getHealthIndex() {
		return healthIndex;
	}

	public void setHealthIndex(int healthIndex) {
		this.healthIndex = healthIndex;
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

	public String getSortLetters() {
		return sortLetters;
	}

	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}

	public ImageEntity getHeadimg() {
		return headimg;
	}

	public void setHeadimg(ImageEntity headimg) {
		this.headimg = headimg;
	}

	public ImageEntity getBeakgroundImage() {
		return beakgroundImage;
	}

	public void setBeakgroundImage(ImageEntity beakgroundImage) {
		this.beakgroundImage = beakgroundImage;
	}

	public String getHeadImageUrl() {
		return headImageUrl;
	}

	public void setHeadImageUrl(String headImageUrl) {
		this.headImageUrl = headImageUrl;
	}

	public String getWechatHeadImg() {
		return wechatHeadImg;
	}

	public void setWechatHeadImg(String wechatHeadImg) {
		this.wechatHeadImg = wechatHeadImg;
	}

	public List<FileSiteEntity> getFiles() {
		return files;
	}

	public void setFiles(List<FileSiteEntity> files) {
		this.files = files;
	}

	public long getRegistTime() {
		return registTime;
	}

	public void setRegistTime(long registTime) {
		this.registTime = registTime;
	}

	public long getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(long updateTime) {
		this.updateTime = updateTime;
	}

	public long getProvinceId() {
		return provinceId;
	}

	public void setProvinceId(long provinceId) {
		this.provinceId = provinceId;
	}

	public long getCityId() {
		return cityId;
	}

	public void setCityId(long cityId) {
		this.cityId = cityId;
	}

	public long getDistrictId() {
		return districtId;
	}

	public void setDistrictId(long districtId) {
		this.districtId = districtId;
	}

	public int getFansCount() {
		return fansCount;
	}

	public void setFansCount(int fansCount) {
		this.fansCount = fansCount;
	}

	public int getScore() {
		return score;
	}

	public void setScore(int score) {
		this.score = score;
	}

	public int getExp() {
		return exp;
	}

	public void setExp(int exp) {
		this.exp = exp;
	}

	public int getLv() {
		return lv;
	}

	public void setLv(int lv) {
		this.lv = lv;
	}

	public int getVitality() {
		return vitality;
	}

	public void setVitality(int vitality) {
		this.vitality = vitality;
	}

	public int getWalking() {
		return walking;
	}

	public void setWalking(int walking) {
		this.walking = walking;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getSportsAge() {
		return sportsAge;
	}

	public void setSportsAge(int sportsAge) {
		this.sportsAge = sportsAge;
	}

	public int getWeekSportTime() {
		return weekSportTime;
	}

	public void setWeekSportTime(int weekSportTime) {
		this.weekSportTime = weekSportTime;
	}

	public int getContinuousLandingDays() {
		return continuousLandingDays;
	}

	public void setContinuousLandingDays(int continuousLandingDays) {
		this.continuousLandingDays = continuousLandingDays;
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

	/**
	 * Returns null, not an empty list, until setLikesports is called, so iterate only after a null
	 * check.
	 */
	public List<SportsTypeEntity> getLikesports() {
		return likesports;
	}

	public void setLikesports(List<SportsTypeEntity> likesports) {
		this.likesports = likesports;
	}

	public String getInvitationCode() {
		return invitationCode;
	}

	public void setInvitationCode(String invitationCode) {
		this.invitationCode = invitationCode;
	}

	public String getRecommendCode() {
		return recommendCode;
	}

	public void setRecommendCode(String recommendCode) {
		this.recommendCode = recommendCode;
	}

	public String getRecommendPersonName() {
		return recommendPersonName;
	}

	public void setRecommendPersonName(String recommendPersonName) {
		this.recommendPersonName = recommendPersonName;
	}

	public String getBindingPhone() {
		return bindingPhone;
	}

	public void setBindingPhone(String bindingPhone) {
		this.bindingPhone = bindingPhone;
	}

	public String getBindingStatus() {
		return bindingStatus;
	}

	public void setBindingStatus(String bindingStatus) {
		this.bindingStatus = bindingStatus;
	}

	public IdolEntity getIdol() {
		return idol;
	}

	public void setIdol(IdolEntity idol) {
		this.idol = idol;
	}

	public String getIdolName() {
		return idolName;
	}

	public void setIdolName(String idolName) {
		this.idolName = idolName;
	}

	/**
	 * Boolean getters use the is prefix (isCoach, isAttention), which is the JavaBeans form that
	 * bean-based mappers look for.
	 */
	public boolean isCoach() {
		return coach;
	}

	public void setCoach(boolean coach) {
		this.coach = coach;
	}

	public int getCoachID() {
		return coachID;
	}

	public void setCoachID(int coachID) {
		this.coachID = coachID;
	}

	public int getCoachCheckStatus() {
		return coachCheckStatus;
	}

	public void setCoachCheckStatus(int coachCheckStatus) {
		this.coachCheckStatus = coachCheckStatus;
	}

	public CoachEntity getCoachEntity() {
		return coachEntity;
	}

	public void setCoachEntity(CoachEntity coachEntity) {
		this.coachEntity = coachEntity;
	}

	public String getFriendStatus() {
		return friendStatus;
	}

	public void setFriendStatus(String friendStatus) {
		this.friendStatus = friendStatus;
	}

	public boolean isAttention() {
		return attention;
	}

	public void setAttention(boolean attention) {
		this.attention = attention;
	}
}
