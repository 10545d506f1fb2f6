/*
 * Holds a points-shop item: id, name, exchangeScore and images; CommodityDetailsEntity builds on
 * these fields.
 */
package com.cydatix.hzty.entity.response;

import java.io.Serializable;
import java.util.List;

/**
 * 积分商城的商品
 */
public class CommodityEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	private long id;
	private String name;
	/**
	 * An int that defaults to 0, and nothing here rejects negative values.
	 */
	private int exchangeScore;
	/**
	 * Null until set, and the getter returns the stored reference.
	 */
	private List<ImageEntity> commodityImages;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getExchangeScore() {
		return exchangeScore;
	}

	public void setExchangeScore(int exchangeScore) {
		this.exchangeScore = exchangeScore;
	}

	public List<ImageEntity> getCommodityImages() {
		return commodityImages;
	}

	public void setCommodityImages(List<ImageEntity> commodityImages) {
		this.commodityImages = commodityImages;
	}
}
