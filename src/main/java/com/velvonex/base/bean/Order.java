/*
 * Mutable order record holding the game's order id, an int amount, product details, a notify URL,
 * pass-through data and the middleware order id. Each field has a plain getter and setter. Nothing
 * is checked or derived from other fields, ints default to 0 and strings to null until set, and
 * toString dumps every field for logging.
 */
package com.velvonex.base.bean;

/**
 * 订单
 */
public class Order {

    /**
     * 游戏订单号
     */
    private String cpOrderId;

    /**
     * 金额（分）
     */
    private int money;

    /**
     * productId and productName are stored separately, and nothing here ties one to the other.
     */
    private String productId;

    private String productName;

    /**
     * Not multiplied into money here; money is stored exactly as the caller sets it.
     */
    private int productCount;

    private String productDescription;

    /**
     * 支付结果通知地址
     */
    private String notifyUrl;

    /**
     * 透传参数
     */
    private String payExtraData;

    /**
     * 中间件订单号
     */
    private String velvonexOrderId;

    public String getCpOrderId() {
        return cpOrderId;
    }

    public void setCpOrderId(String cpOrderId) {
        this.cpOrderId = cpOrderId;
    }

    public int getMoney() {
        return money;
    }

    /**
     * Stored as given; a value of 600 stands for 6.00.
     */
    public void setMoney(int money) {
        this.money = money;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public int getProductCount() {
        return productCount;
    }

    public void setProductCount(int productCount) {
        this.productCount = productCount;
    }

    public String getProductDescription() {
        return productDescription;
    }

    public void setProductDescription(String productDescription) {
        this.productDescription = productDescription;
    }

    public String getNotifyUrl() {
        return notifyUrl;
    }

    public void setNotifyUrl(String notifyUrl) {
        this.notifyUrl = notifyUrl;
    }

    public String getPayExtraData() {
        return payExtraData;
    }

    public void setPayExtraData(String payExtraData) {
        this.payExtraData = payExtraData;
    }

    public String getVelvonexOrderId() {
        return velvonexOrderId;
    }

    public void setVelvonexOrderId(String velvonexOrderId) {
        this.velvonexOrderId = velvonexOrderId;
    }

    @Override
    public String toString() {
        // String fields are quoted, and a field that was never set prints as null rather than as
        // an empty string.
        return "Order{" +
                "cpOrderId='" + cpOrderId + '\'' +
                ", money=" + money +
                ", productId='" + productId + '\'' +
                ", productName='" + productName + '\'' +
                ", productCount=" + productCount +
                ", productDescription='" + productDescription + '\'' +
                ", notifyUrl='" + notifyUrl + '\'' +
                ", payExtraData='" + payExtraData + '\'' +
                ", velvonexOrderId='" + velvonexOrderId + '\'' +
                '}';
    }
}
