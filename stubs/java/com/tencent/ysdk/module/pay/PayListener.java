// Stand-in for Tencent YSDK, which can't be had here (sign-in and billing): pay listener.
package com.tencent.ysdk.module.pay;

public interface PayListener {
    void OnPayNotify(PayRet ret);
}
