/*
 * Mutable bean for one row of the fch_district table, with the same layout as the city and
 * province beans. The parent id and the type are each stored both as a String and as an int. No
 * field is computed from another, so keeping those pairs consistent is up to the code that fills
 * the object. Unset String fields are null and unset ints are 0.
 */
package com.cydatix.hzty.entity;

/**
 * 区县（city.db 表 fch_district）
 */
public class DistrictEntity {

	/**
	 * serialId is an int row number, separate from the String districtId that identifies the
	 * district.
	 */
	private int serialId;
	private String districtId;
	private String districtName;
	/**
	 * districtUpId is the String form of the parent link, and districtUpIdNum holds a number.
	 * Neither setter updates the other, and an unset districtUpIdNum reads as 0.
	 */
	private String districtUpId;
	private int districtUpIdNum;
	private String districtPath;
	/**
	 * districtType and districtTypeNum are two independent fields. Changing one leaves the other
	 * as it was.
	 */
	private String districtType;
	private int districtTypeNum;
	private String shortName;
	/**
	 * spell and shortName are plain stored strings; nothing here derives them from districtName.
	 */
	private String spell;
	private String areaId;
	/**
	 * Keeping postCode as a String keeps any leading zeros.
	 */
	private String postCode;

	public int getSerialId() {
		return serialId;
	}

	public void setSerialId(int serialId) {
		this.serialId = serialId;
	}

	public String getDistrictId() {
		return districtId;
	}

	public void setDistrictId(String districtId) {
		this.districtId = districtId;
	}

	public String getDistrictName() {
		return districtName;
	}

	public void setDistrictName(String districtName) {
		this.districtName = districtName;
	}

	public String getDistrictUpId() {
		return districtUpId;
	}

	public void setDistrictUpId(String districtUpId) {
		this.districtUpId = districtUpId;
	}

	public int getDistrictUpIdNum() {
		return districtUpIdNum;
	}

	public void setDistrictUpIdNum(int districtUpIdNum) {
		this.districtUpIdNum = districtUpIdNum;
	}

	public String getDistrictPath() {
		return districtPath;
	}

	public void setDistrictPath(String districtPath) {
		this.districtPath = districtPath;
	}

	public String getDistrictType() {
		return districtType;
	}

	public void setDistrictType(String districtType) {
		this.districtType = districtType;
	}

	public int getDistrictTypeNum() {
		return districtTypeNum;
	}

	public void setDistrictTypeNum(int districtTypeNum) {
		this.districtTypeNum = districtTypeNum;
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
