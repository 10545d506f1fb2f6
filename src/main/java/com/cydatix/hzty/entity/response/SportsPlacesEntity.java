/*
 * Holds one place: id, fieldName, its SportsVenuesEntity, phone, distince, images, praise data and
 * the collent flag. It must stay Serializable because SportsPlaceReserveEntity writes it with
 * writeSerializable.
 */
package com.cydatix.hzty.entity.response;

import java.io.Serializable;
import java.util.List;

/**
 * 场馆里的一块场地
 */
public class SportsPlacesEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	private long id;
	private String fieldName;
	private SportsVenuesEntity sportsVenues;
	private String phone;
	/**
	 * An int here but a double in RelayDetailEntity, so values from the two are not
	 * interchangeable without conversion.
	 */
	private int distince;
	private List<ImageEntity> images;
	/**
	 * praiseCount and praisePersons are set separately, and nothing in this class keeps the count
	 * equal to the list size.
	 */
	private int praiseCount;
	/**
	 * Each PersonEntity in this list is serialized in full along with this place.
	 */
	private List<PersonEntity> praisePersons;
	private boolean collent;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getFieldName() {
		return fieldName;
	}

	public void setFieldName(String fieldName) {
		this.fieldName = fieldName;
	}

	public SportsVenuesEntity getSportsVenues() {
		return sportsVenues;
	}

	public void setSportsVenues(SportsVenuesEntity sportsVenues) {
		this.sportsVenues = sportsVenues;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public int getDistince() {
		return distince;
	}

	public void setDistince(int distince) {
		this.distince = distince;
	}

	public List<ImageEntity> getImages() {
		return images;
	}

	public void setImages(List<ImageEntity> images) {
		this.images = images;
	}

	public int getPraiseCount() {
		return praiseCount;
	}

	public void setPraiseCount(int praiseCount) {
		this.praiseCount = praiseCount;
	}

	public List<PersonEntity> getPraisePersons() {
		return praisePersons;
	}

	public void setPraisePersons(List<PersonEntity> praisePersons) {
		this.praisePersons = praisePersons;
	}

	public boolean isCollent() {
		return collent;
	}

	public void setCollent(boolean collent) {
		this.collent = collent;
	}
}
