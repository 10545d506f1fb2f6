/*
 * Holds details of one exchanged commodity: id, name, images, order number, quantity, score,
 * freight and delivery address. It is a plain holder, and no value here is derived from another.
 */
package com.cydatix.hzty.entity.response;

import java.util.List;

public class MyCommodityDetailsEntity {

    // 唯一标识
    private long id;
    // 商品名称
    private String name;
    // 图片集合
    private List<ImageEntity> commodityImages;
    // 订单编号
    private String orderNumber;
    // 实际兑换数量
    private int exchangeQuantity;
    // 兑换积分
    private int exchangeScore;
    // 运费
    private float freight;
    // 地址实体
    private AddressManagementEntity addressManagement;

    public AddressManagementEntity getAddressManagement() {
        return addressManagement;
    }

    public void setAddressManagement(
            AddressManagementEntity addressManagement) {
        this.addressManagement = addressManagement;
    }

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

    public String getOrderNumber() {
        return orderNumber;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    /**
     * Each ImageEntity offers size-specific getters that fall back to its original URL when no
     * matching thumbnail exists.
     */
    public List<ImageEntity> getCommodityImages() {
        return commodityImages;
    }

    public void setCommodityImages(List<ImageEntity> commodityImages) {
        this.commodityImages = commodityImages;
    }

    public int getExchangeQuantity() {
        return exchangeQuantity;
    }

    public void setExchangeQuantity(int exchangeQuantity) {
        this.exchangeQuantity = exchangeQuantity;
    }

    /**
     * exchangeScore and exchangeQuantity are stored separately; nothing multiplies them, so a
     * total is left to the caller.
     */
    public int getExchangeScore() {
        return exchangeScore;
    }

    public void setExchangeScore(int exchangeScore) {
        this.exchangeScore = exchangeScore;
    }


    /**
     * A float, so an amount such as 0.1 is held as a binary approximation; round before display or
     * comparison.
     */
    public float getFreight() {
        return freight;
    }

    public void setFreight(float freight) {
        this.freight = freight;
    }


}
