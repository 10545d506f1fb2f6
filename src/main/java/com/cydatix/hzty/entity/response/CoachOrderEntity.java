package com.cydatix.hzty.entity.response;

import java.io.Serializable;

/**
 * 教练预约订单
 */
public class CoachOrderEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	private long id;
	private String orderNumber;
	private long createTime;
	private double money;
	private String message;
	private String telephone;
	private String paymentMethod;
	private PersonEntity person;
	private CoachDetailsEntity coach;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getOrderNumber() {
		return orderNumber;
	}

	public void setOrderNumber(String orderNumber) {
		this.orderNumber = orderNumber;
	}

	public long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public double getMoney() {
		return money;
	}

	public void setMoney(double money) {
		this.money = money;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getTelephone() {
		return telephone;
	}

	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}

	public String getPaymentMethod() {
		return paymentMethod;
	}

	public void setPaymentMethod(String paymentMethod) {
		this.paymentMethod = paymentMethod;
	}

	public PersonEntity getPerson() {
		return person;
	}

	public void setPerson(PersonEntity person) {
		this.person = person;
	}

	public CoachDetailsEntity getCoach() {
		return coach;
	}

	public void setCoach(CoachDetailsEntity coach) {
		this.coach = coach;
	}
}
