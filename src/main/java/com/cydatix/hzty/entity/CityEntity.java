/*
 * Mutable bean for one row of the fch_city table. The parent id and the type are each kept twice,
 * once as a String and once as an int. No setter keeps the two forms in sync, so whoever fills the
 * object must set both. String fields stay null and int fields stay 0 until a setter runs.
 */
package com.cydatix.hzty.entity;

/**
 * 城市（city.db 表 fch_city）
 */
public class CityEntity {

	/**
	 * serialId is an int row number, separate from the String cityId.
	 */
	private int serialId;
	private String cityId;
	private String cityName;
	/**
	 * cityUpId and cityUpIdNum are independent: setting one leaves the other unchanged. An unset
	 * cityUpIdNum reads as 0, which cannot be told apart from a real 0.
	 */
	private String cityUpId;
	private int cityUpIdNum;
	private String cityPath;
	/**
	 * cityType and cityTypeNum work the same way: two separate fields with no conversion between
	 * them.
	 */
	private String cityType;
	private int cityTypeNum;
	private String shortName;
	/**
	 * spell and shortName are stored as given; no text is generated from cityName.
	 */
	private String spell;
	private String areaId;
	/**
	 * postCode is a String, so leading zeros are kept as they are.
	 */
	private String postCode;

	public int getSerialId() {
		return serialId;
	}

	public void setSerialId(int serialId) {
		this.serialId = serialId;
	}

	public String getCityId() {
		return cityId;
	}

	public void setCityId(String cityId) {
		this.cityId = cityId;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public String getCityUpId() {
		return cityUpId;
	}

	public void setCityUpId(String cityUpId) {
		this.cityUpId = cityUpId;
	}

	public int getCityUpIdNum() {
		return cityUpIdNum;
	}

	public void setCityUpIdNum(int cityUpIdNum) {
		this.cityUpIdNum = cityUpIdNum;
	}

	public String getCityPath() {
		return cityPath;
	}

	public void setCityPath(String cityPath) {
		this.cityPath = cityPath;
	}

	public String getCityType() {
		return cityType;
	}

	public void setCityType(String cityType) {
		this.cityType = cityType;
	}

	public int getCityTypeNum() {
		return cityTypeNum;
	}

	public void setCityTypeNum(int cityTypeNum) {
		this.cityTypeNum = cityTypeNum;
	}

	public String getShortName() {
		return shortName;
	}

	public void setShortName(String shortName) {
		this.shortName = shortName;
	}

	public String getSpell() {
		return spell;
	}

	public void setSpell(String spell) {
		this.spell = spell;
	}

	public String getAreaId() {
		return areaId;
	}

	public void setAreaId(String areaId) {
		this.areaId = areaId;
	}

	public String getPostCode() {
		return postCode;
	}

	public void setPostCode(String postCode) {
		this.postCode = postCode;
	}
}
