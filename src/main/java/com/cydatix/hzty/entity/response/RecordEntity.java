/*
 * Holds a list of sport records together with total distance, total calories and total duration.
 */
package com.cydatix.hzty.entity.response;

import java.util.List;

public class RecordEntity {
	private List<SportRecordEntity> sportAsts;
	/**
	 * The totals are set independently and never summed from sportAsts, so they match the list
	 * only if the sender made them match.
	 */
	private double totalDistince;// 总距离
	private double totalConsumptionKaluri;// 总热量
	private long totalDurationTime;// 锻炼时长
	public List<SportRecordEntity> getSportAsts() {
		return sportAsts;
	}
	public void setSportAsts(List<SportRecordEntity> sportAsts) {
		this.sportAsts = sportAsts;
	}
	public double getTotalDistince() {
		return totalDistince;
	}
	public void setTotalDistince(double totalDistince) {
		this.totalDistince = totalDistince;
	}
	public double getTotalConsumptionKaluri() {
		return totalConsumptionKaluri;
	}
	public void setTotalConsumptionKaluri(double totalConsumptionKaluri) {
		this.totalConsumptionKaluri = totalConsumptionKaluri;
	}
	public long getTotalDurationTime() {
		return totalDurationTime;
	}
	public void setTotalDurationTime(long totalDurationTime) {
		this.totalDurationTime = totalDurationTime;
    }
	@Override
	public String toString() {
		// Prints sportAsts through the list's toString, which calls each SportRecordEntity's
		// toString; a null list prints as null.
		return "RecordEntity [sportAsts=" + sportAsts + ", totalDistince="
				+ totalDistince + ", totalConsumptionKaluri=" + totalConsumptionKaluri
				+ ", totalDurationTime=" + totalDurationTime + "]";
	}
    
}
