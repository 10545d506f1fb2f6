/*
 * Extends the shop item with a type string, a description, a freight value and the list of people
 * who exchanged it; the id, name, score and images come from CommodityEntity.
 */
package com.cydatix.hzty.entity.response;

import java.io.Serializable;
import java.util.List;

/**
 * 商品详情
 */
public class CommodityDetailsEntity extends CommodityEntity implements Serializable {

	/**
	 * This class's own version id, separate from the one in CommodityEntity; both are 1.
	 */
	private static final long serialVersionUID = 1L;

	private String type;
	private String description;
	/**
	 * A float, so a value such as 0.1 is stored as the nearest binary fraction rather than
	 * exactly.
	 */
	private float freight;
	private List<PersonEntity> exchangePersonList;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public float getFreight() {
		return freight;
	}

	public void setFreight(float freight) {
		this.freight = freight;
	}

	public List<PersonEntity> getExchangePersonList() {
		return exchangePersonList;
	}

	public void setExchangePersonList(List<PersonEntity> exchangePersonList) {
		this.exchangePersonList = exchangePersonList;
	}
}
