/*
 * Holds one exchanged item for a list: its id, name, type, an orgUrl string and a creation time
 * kept as a string.
 */
package com.cydatix.hzty.entity.response;

/**
 * 我兑换的商品（列表项）
 */
public class MyMommodityEntity {

	/**
	 * A boxed Long, so it can be null, and unboxing a null into a long throws
	 * NullPointerException.
	 */
	private Long id;
	private String name;
	private String type;
	private String orgUrl;
	private String createTime;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getOrgUrl() {
		return orgUrl;
	}

	public void setOrgUrl(String orgUrl) {
		this.orgUrl = orgUrl;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
}
