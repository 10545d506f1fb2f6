/*
 * Holds one exchange record from a response: the commodity, order number, quantity, shipping
 * method, creation time, exchanging person, contact number, order status and delivery address. It
 * implements Serializable, so the record and its nested objects go through Java serialization as
 * one object.
 */
package com.cydatix.hzty.entity.response;

import com.cydatix.hzty.pedometer.OrderStatus;
import com.cydatix.hzty.pedometer.ShippingMethod;

import java.io.Serializable;

public class ExchangeDetailesEntity implements Serializable {

    /**
     * Fixed at 1L; changing it makes streams written with the old value fail to load with
     * InvalidClassException.
     */
    private static final long serialVersionUID = 1L;
    private long id;    //兑换记录id
    /**
     * Java serialization writes every non-null object field here, so CommodityEntity,
     * ShippingMethod, PersonEntity, OrderStatus and AddressManagementEntity must each be
     * serializable, otherwise writing throws NotSerializableException.
     */
    private CommodityEntity commodity;    //商品实体
    private String orderNumber;    //订单号
    /**
     * A primitive int, so an unset quantity reads as 0, not null.
     */
    private int exchangeQuantity;    //兑换数量
    private ShippingMethod shippingMethod;    //配送方式
    /**
     * createTime is a primitive long, so an absent value reads as 0 rather than null.
     */
    private long createTime;    //创建时间
    private PersonEntity exchangePerson;    //兑换人
    private String contactNumber;    //联系电话
    private OrderStatus orderStatus; //订单状态
    private AddressManagementEntity deliveryAddress; //收货地址

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public CommodityEntity getCommodity() {
        return commodity;
    }

    public void setCommodity(CommodityEntity commodity) {
        this.commodity = commodity;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    public int getExchangeQuantity() {
        return exchangeQuantity;
    }

    public void setExchangeQuantity(int exchangeQuantity) {
        this.exchangeQuantity = exchangeQuantity;
    }

    public ShippingMethod getShippingMethod() {
        return shippingMethod;
    }

    public void setShippingMethod(ShippingMethod shippingMethod) {
        this.shippingMethod = shippingMethod;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public PersonEntity getExchangePerson() {
        return exchangePerson;
    }

    public void setExchangePerson(PersonEntity exchangePerson) {
        this.exchangePerson = exchangePerson;
    }

    public String getContactNumber() {
        return contactNumber;
    }

    public void setContactNumber(String contactNumber) {
        this.contactNumber = contactNumber;
    }

    public OrderStatus getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(OrderStatus orderStatus) {
        this.orderStatus = orderStatus;
    }

    public AddressManagementEntity getDeliveryAddress() {
        return deliveryAddress;
    }

    public void setDeliveryAddress(AddressManagementEntity deliveryAddress) {
        this.deliveryAddress = deliveryAddress;
    }
}
