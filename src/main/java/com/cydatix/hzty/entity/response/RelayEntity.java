/*
 * Holds one relay event from a response: creator, creation and start times, participants and their
 * count, detail entries, last receive and finish times, an image path, total distance, the last
 * detail entry, current leg index and two status codes. It is Serializable, so the nested persons
 * and details travel with it through Java serialization.
 */
package com.cydatix.hzty.entity.response;

import java.io.Serializable;
import java.util.List;

public class RelayEntity implements Serializable {
	/**
	 * Fixed at 1L; changing it makes earlier serialized instances unreadable.
	 */
	private static final long serialVersionUID = 1L;
	private long id;
	/**
	 * PersonEntity and RelayDetailEntity must be serializable as well, or serializing a relay with
	 * these fields set throws NotSerializableException.
	 */
	private PersonEntity relayCreator; // 接力发起者
	private long createTime; // 发起时间
	private long relayStartTime; // 接力时间
	/**
	 * relayCount is set on its own and is not kept equal to relayPersons.size().
	 */
	private int relayCount; // 接力人数
	private List<PersonEntity> relayPersons; // 接力人员
	private List<RelayDetailEntity> relayDetailList;
	private long lastReceiveTime; // 最后一次接力时间
	private long lastFinishTime;
	private String imgPath;
	private double relayDistince; // 接力赛总里程
	/**
	 * lastDetailEntity is a separate field, not looked up from relayDetailList, so both must be
	 * set for them to agree.
	 */
	private RelayDetailEntity lastDetailEntity;
	private int index;// 当前班次
	/**
	 * status and relayStatus are distinct codes; their values are not defined in this class.
	 */
	private int status; // 参加比赛状态
	private int relayStatus;	// 接力状态

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public RelayDetailEntity getLastDetailEntity() {
		return lastDetailEntity;
	}

	public void setLastDetailEntity(RelayDetailEntity lastDetailEntity) {
		this.lastDetailEntity = lastDetailEntity;
	}

	public double getRelayDistince() {
		return relayDistince;
	}

	public void setRelayDistince(double relayDistince) {
		this.relayDistince = relayDistince;
	}

	public String getImgPath() {
		return imgPath;
	}

	public void setImgPath(String imgPath) {
		this.imgPath = imgPath;
	}

	public long getLastFinishTime() {
		return lastFinishTime;
	}

	public void setLastFinishTime(long lastFinishTime) {
		this.lastFinishTime = lastFinishTime;
	}

	public long getLastReceiveTime() {
		return lastReceiveTime;
	}

	public void setLastReceiveTime(long lastReceiveTime) {
		this.lastReceiveTime = lastReceiveTime;
	}

	public List<PersonEntity> getRelayPersons() {
		return relayPersons;
	}

	public void setRelayPersons(List<PersonEntity> relayPersons) {
		this.relayPersons = relayPersons;
	}

	public int getRelayStatus() {
		return relayStatus;
	}

	public void setRelayStatus(int relayStatus) {
		this.relayStatus = relayStatus;
	}

	public List<RelayDetailEntity> getRelayDetailList() {
		return relayDetailList;
	}

	public void setRelayDetailList(List<RelayDetailEntity> relayDetailList) {
		this.relayDetailList = relayDetailList;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public PersonEntity getRelayCreator() {
		return relayCreator;
	}

	public void setRelayCreator(PersonEntity relayCreator) {
		this.relayCreator = relayCreator;
	}

	public long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public long getRelayStartTime() {
		return relayStartTime;
	}

	public void setRelayStartTime(long relayStartTime) {
		this.relayStartTime = relayStartTime;
	}

	public int getRelayCount() {
		return relayCount;
	}

	public void setRelayCount(int relayCount) {
		this.relayCount = relayCount;
	}

}
