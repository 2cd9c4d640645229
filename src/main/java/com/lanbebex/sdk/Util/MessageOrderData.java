/*
 * Plain holder for an order's time, game name, amount and id, all kept as strings. It has getters
 * and setters only, so the amount is never parsed here.
 */
package com.lanbebex.sdk.Util;

public class MessageOrderData {
    private String orderTime;
    private String gameName;
    private String money;
    private String orderID;

    public String getGameName() {
        return gameName;
    }

    public String getMoney() {
        return money;
    }

    public String getOrderID() {
        return orderID;
    }

    public String getOrderTime() {
        return orderTime;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }

    public void setOrderTime(String orderTime) {
        this.orderTime = orderTime;
    }
}
