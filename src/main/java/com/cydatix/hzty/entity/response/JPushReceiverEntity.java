/*
 * Holds three numeric values from a message: a model type code, a model key id and a count, each a
 * primitive that defaults to 0.
 */
package com.cydatix.hzty.entity.response;

public class JPushReceiverEntity {
	private int modelType;
	private long modelKeyId;
	private int count;
	public int getModelType() {
		return modelType;
	}
	public void setModelType(int modelType) {
		this.modelType = modelType;
	}

	public long getModelKeyId() {
		return modelKeyId;
	}

	public void setModelKeyId(long modelKeyId) {
		this.modelKeyId = modelKeyId;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

}
