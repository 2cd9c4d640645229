// Stand-in for Tencent YSDK, which can't be had here (sign-in and billing): pay result.
package com.tencent.ysdk.module.pay;

/**
 * 支付结果：ret 为 0 时看 payState（0 成功，1 取消，2 异常，-1 未知），否则看 flag
 */
public class PayRet {
    public int ret;
    public int payState;
    public int flag;
    public int realSaveNum;
    public int payChannel;
    public int provideState;
    public String extendInfo = "";

    @Override
    public String toString() {
        return "PayRet{ret=" + ret + ", payState=" + payState + ", flag=" + flag + ", realSaveNum=" + realSaveNum + "}";
    }
}
