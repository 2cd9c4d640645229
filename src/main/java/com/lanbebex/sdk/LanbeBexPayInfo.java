/*
 * Holds one payment order as an amount, a currency code, goods name and description, order id,
 * extra data and notify URL, and turns them into a JSON string. Instances come only from the
 * nested Builder, whose setters write the fields directly and return the builder for chaining.
 * Fields never set keep their defaults of 0.0, 0 or the empty string.
 */
package com.lanbebex.sdk;

import org.json.JSONException;
import org.json.JSONObject;

public class LanbeBexPayInfo {
    private Double mMoney = 0.0;
    private int mCurrency = 0;
    private String mGoodsName = "";
    private String mGoodsDes = "";
    private String mOrderId = "";
    private String mExtraData = "";
    private String mNotifyUrl = "";

    /**
     * Private, so the nested Builder is the only way to get an instance.
     */
    private LanbeBexPayInfo() {
    }

    public int getCurrency() {
        return mCurrency;
    }

    public String getExtraData() {
        return mExtraData;
    }

    public String getGoodsDes() {
        return mGoodsDes;
    }

    public String getGoodsName() {
        return mGoodsName;
    }

    public Double getMoney() {
        return mMoney;
    }

    public String getNotifyUrl() {
        return mNotifyUrl;
    }

    public String getOrderId() {
        return mOrderId;
    }

    /**
     * Writes every field under a fixed key (Money, Currency, GoodsName, GoodsDes, OrderId,
     * ExtraData, NotifyUrl). Android's JSONObject rejects NaN or infinite numbers with
     * JSONException, so such a money value makes this method print the trace and return the empty
     * string.
     */
    public String parseString() {
        JSONObject object;
        String paramerters = "";
        try {
            object = new JSONObject();
            object.put("Money", mMoney);
            object.put("Currency", mCurrency);
            object.put("GoodsName", mGoodsName);
            object.put("GoodsDes", mGoodsDes);
            object.put("OrderId", mOrderId);
            object.put("ExtraData", mExtraData);
            object.put("NotifyUrl", mNotifyUrl);
            paramerters = object.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return paramerters;
    }

    public static class Builder {
        /**
         * Created once per builder and never copied, so build returns this same live object. A
         * setter called after build still changes the object that build already returned.
         */
        LanbeBexPayInfo mPayInfo = new LanbeBexPayInfo();

        public LanbeBexPayInfo build() {
            return mPayInfo;
        }

        public Builder setCurrency(int currency) {
            mPayInfo.mCurrency = currency;
            return this;
        }

        public Builder setExtraInfo(String extraInfo) {
            mPayInfo.mExtraData = extraInfo;
            return this;
        }

        public Builder setGoodsDes(String goodsDes) {
            mPayInfo.mGoodsDes = goodsDes;
            return this;
        }

        public Builder setGoodsName(String goodsName) {
            mPayInfo.mGoodsName = goodsName;
            return this;
        }

        public Builder setMoney(Double money) {
            mPayInfo.mMoney = money;
            return this;
        }

        public Builder setNotifyUrl(String notifyUrl) {
            mPayInfo.mNotifyUrl = notifyUrl;
            return this;
        }

        public Builder setOrderId(String oderId) {
            mPayInfo.mOrderId = oderId;
            return this;
        }
    }
}
