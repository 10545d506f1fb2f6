/*
 * Wraps a single details string, null until setDetails is called.
 */
package com.cydatix.hzty.entity.response;

/**
 * 竞拍品
 */
public class AuctionEntity {

	private String details;

	public String getDetails() {
		return details;
	}

	public void setDetails(String details) {
		this.details = details;
	}
}
