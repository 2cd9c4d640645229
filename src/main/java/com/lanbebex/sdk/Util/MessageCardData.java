/*
 * Plain holder for one discount card: id, name, usage condition, start and end times as strings,
 * and the reduction amount. Each field has a getter and a setter, with no validation or parsing.
 */
package com.lanbebex.sdk.Util;

public class MessageCardData {
    private String CardCondition; //使用条件
    private String CardEndTime;	//卡到期结束时间
    private String CardId;	//优惠卡Id
    private String CardName;	//优惠卡名称
    /**
     * Unlike the string fields, which stay null until set, this amount defaults to 0.0. It is a
     * binary double, so a value such as 0.1 is not stored exactly.
     */
    private double CardReducePrice;	//优惠金额
    private String CardStartTime;	//卡生效开始时间

    public String getCardCondition() {
        return CardCondition;
    }

    public String getCardEndTime() {
        return CardEndTime;
    }

    public String getCardId() {
        return CardId;
    }

    public String getCardName() {
        return CardName;
    }

    public double getCardReducePrice() {
        return CardReducePrice;
    }

    public String getCardStartTime() {
        return CardStartTime;
    }

    public void setCardCondition(String CardCondition) {
        this.CardCondition = CardCondition;
    }

    public void setCardEndTime(String CardEndTime) {
        this.CardEndTime = CardEndTime;
    }

    public void setCardId(String CardId) {
        this.CardId = CardId;
    }

    public void setCardName(String CardName) {
        this.CardName = CardName;
    }

    public void setCardReducePrice(double CardReducePrice) {
        this.CardReducePrice = CardReducePrice;
    }

    public void setCardStartTime(String CardStartTime) {
        this.CardStartTime = CardStartTime;
    }
}
