// Stand-in for Tencent YSDK, which can't be had here (sign-in and billing): share module (only the callback registration is used).
package com.tencent.ysdk.module.share;

public class ShareApi {
    private static final ShareApi s_instance = new ShareApi();
    private ShareCallBack mCallBack;

    public static ShareApi getInstance() {
        return s_instance;
    }

    /**
     * Stored but never called here, unlike YSDK.
     */
    public void regShareCallBack(ShareCallBack callBack) {
        mCallBack = callBack;
    }
}
