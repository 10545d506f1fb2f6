/*
 * Holds one bookable slot of a place, with price, counts, status, a tag and the SportsPlacesEntity
 * it belongs to. It implements Parcelable so it can be put into an Android Intent or Bundle.
 * writeToParcel flattens the fields in one fixed order, and CREATOR rebuilds a new instance by
 * reading them back in that same order. The nested SportsPlacesEntity travels through Java
 * serialization inside the parcel.
 */
package com.cydatix.hzty.entity.response;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 场地某时段的预订情况。placeStatus：0 不可预订，1 可预订，2 已选中；tag 为格子序号。
 */
public class SportsPlaceReserveEntity implements Parcelable {

	private long id;
	private String name;
	private double price;
	private int reserveNum; // 已预订数
	private int surplusNum; // 剩余数
	private int placeStatus;
	private int tag;
	/**
	 * Written with writeSerializable, so the whole SportsPlacesEntity graph, including its venues,
	 * images and praisePersons, is serialized into the parcel.
	 */
	private SportsPlacesEntity sportsPlace;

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

	public double getPrice() {
		return price;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public int getReserveNum() {
		return reserveNum;
	}

	public void setReserveNum(int reserveNum) {
		this.reserveNum = reserveNum;
	}

	public int getSurplusNum() {
		return surplusNum;
	}

	public void setSurplusNum(int surplusNum) {
		this.surplusNum = surplusNum;
	}

	public int getPlaceStatus() {
		return placeStatus;
	}

	public void setPlaceStatus(int placeStatus) {
		this.placeStatus = placeStatus;
	}

	public int getTag() {
		return tag;
	}

	public void setTag(int tag) {
		this.tag = tag;
	}

	public SportsPlacesEntity getSportsPlace() {
		return sportsPlace;
	}

	public void setSportsPlace(SportsPlacesEntity sportsPlace) {
		this.sportsPlace = sportsPlace;
	}

	/**
	 * 读取顺序必须与 writeToParcel 的写入顺序一致
	 */
	public static final Creator<SportsPlaceReserveEntity> CREATOR = new Creator<SportsPlaceReserveEntity>() {
		@Override
		public SportsPlaceReserveEntity createFromParcel(Parcel source) {
			// Builds a fresh instance through the setters, which is why the class needs its
			// implicit no-argument constructor.
			SportsPlaceReserveEntity entity = new SportsPlaceReserveEntity();
			entity.setId(source.readLong());
			entity.setName(source.readString());
			entity.setPrice(source.readDouble());
			entity.setReserveNum(source.readInt());
			entity.setSurplusNum(source.readInt());
			entity.setPlaceStatus(source.readInt());
			entity.setTag(source.readInt());
			// readSerializable returns Serializable, hence the cast. A null sportsPlace written by
			// writeToParcel comes back as null.
			entity.setSportsPlace((SportsPlacesEntity) source.readSerializable());
			return entity;
		}

		// Used by the framework to create typed arrays; every entry starts as null.
		@Override
		public SportsPlaceReserveEntity[] newArray(int size) {
			return new SportsPlaceReserveEntity[size];
		}
	};

	@Override
	public int describeContents() {
		// 0 means the parcel holds no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Each write here pairs with the read at the same position in createFromParcel. A new
		// field needs both, or every later read picks up the wrong bytes, for example an int read
		// where a double was written.
		dest.writeLong(id);
		dest.writeString(name);
		dest.writeDouble(price);
		dest.writeInt(reserveNum);
		dest.writeInt(surplusNum);
		dest.writeInt(placeStatus);
		dest.writeInt(tag);
		dest.writeSerializable(sportsPlace);
	}
}
