/*
 * Groups an order id, the SportsPlacesEntity it is for and its list of
 * SportsPlaceOrderDetailsEntity lines.
 */
package com.cydatix.hzty.entity.response;

import java.util.List;

/**
 * 场馆订单
 */
public class SportsPlaceOrderEntity {

	private long id;
	private SportsPlacesEntity sportsPlace;
	/**
	 * Stored and returned by reference. It stays null until set, so iterate only after a null
	 * check.
	 */
	private List<SportsPlaceOrderDetailsEntity> sportsPlaceOrderDetailsEntities;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public SportsPlacesEntity getSportsPlace() {
		return sportsPlace;
	}

	public void setSportsPlace(SportsPlacesEntity sportsPlace) {
		this.sportsPlace = sportsPlace;
	}

	public List<SportsPlaceOrderDetailsEntity> getSportsPlaceOrderDetailsEntities() {
		return sportsPlaceOrderDetailsEntities;
	}

	public void setSportsPlaceOrderDetailsEntities(List<SportsPlaceOrderDetailsEntity> sportsPlaceOrderDetailsEntities) {
		this.sportsPlaceOrderDetailsEntities = sportsPlaceOrderDetailsEntities;
	}
}
