/*
 * Mutable bean for one row of the fch_province table, with the same layout as the city and
 * district beans. The parent id and the type are each held as a String and as an int, and nothing
 * here converts between the two forms. The filling code must keep them consistent. Unset Strings
 * read null and unset ints read 0.
 */
package com.cydatix.hzty.entity;

/**
 * 省份（city.db 表 fch_province）
 */
public class ProvinceEntity {

	/**
	 * serialId is an int row number, kept apart from the String provinceId.
	 */
	private int serialId;
	private String provinceId;
	private String provinceName;
	/**
	 * provinceUpId and provinceUpIdNum are independent fields, and setting one does not change the
	 * other. An unset provinceUpIdNum is 0, indistinguishable from a real 0.
	 */
	private String provinceUpId;
	private int provinceUpIdNum;
	private String provincePath;
	/**
	 * provinceType and provinceTypeNum are likewise separate. The accessors do no parsing between
	 * the String and the int.
	 */
	private String provinceType;
	private int provinceTypeNum;
	private String shortName;
	/**
	 * spell and shortName are stored as given and are not derived from provinceName.
	 */
	private String spell;
	private String areaId;
	/**
	 * postCode is a String, so codes with leading zeros keep them.
	 */
	private String postCode;

	public int getSerialId() {
		return serialId;
	}

	public void setSerialId(int serialId) {
		this.serialId = serialId;
	}

	public String getProvinceId() {
		return provinceId;
	}

	public void setProvinceId(String provinceId) {
		this.provinceId = provinceId;
	}

	public String getProvinceName() {
		return provinceName;
	}

	public void setProvinceName(String provinceName) {
		this.provinceName = provinceName;
	}

	public String getProvinceUpId() {
		return provinceUpId;
	}

	public void setProvinceUpId(String provinceUpId) {
		this.provinceUpId = provinceUpId;
	}

	public int getProvinceUpIdNum() {
		return provinceUpIdNum;
	}

	public void setProvinceUpIdNum(int provinceUpIdNum) {
		this.provinceUpIdNum = provinceUpIdNum;
	}

	public String getProvincePath() {
		return provincePath;
	}

	public void setProvincePath(String provincePath) {
		this.provincePath = provincePath;
	}

	public String getProvinceType() {
		return provinceType;
	}

	public void setProvinceType(String provinceType) {
		this.provinceType = provinceType;
	}

	public int getProvinceTypeNum() {
		return provinceTypeNum;
	}

	public void setProvinceTypeNum(int provinceTypeNum) {
		this.provinceTypeNum = provinceTypeNum;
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
