/*
 * Holds one ordered product: unit price, count, total price and a reserve id.
 */
package com.cydatix.hzty.entity.response;

public class OrderPdt {
    private double price; // 商品单价
    private int pdtCount; //商品数量
    /**
     * totalPrice is set on its own, not computed from price times pdtCount; price 12.5 with count
     * 2 gives 25 only if the sender sets it that way.
     */
    private double totalPrice;//商品总价

    private long reserveId;
    public double getPrice() {
        return price;
    }
    public void setPrice(double price) {
        this.price = price;
    }
    public int getPdtCount() {
        return pdtCount;
    }
    public void setPdtCount(int pdtCount) {
        this.pdtCount = pdtCount;
    }
    public double getTotalPrice() {
        return totalPrice;
    }
    public void setTotalPrice(double totalPrice) {
        this.totalPrice = totalPrice;
    }

    public long getReserveId() {
        return reserveId;
    }

    public void setReserveId(long reserveId) {
        this.reserveId = reserveId;
    }
}
