// Stand-in for Tencent YSDK, which can't be had here (sign-in and billing): share result.
package com.tencent.ysdk.module.share.impl;

import com.tencent.ysdk.framework.common.ePlatform;

/**
 * 分享结果
 */
public class ShareRet {
    public ePlatform shareType;   // 分享到的平台
    public int retCode;
    public String retMsg = "";
    public String extInfo = "";
}
