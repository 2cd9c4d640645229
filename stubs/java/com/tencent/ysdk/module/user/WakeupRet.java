// Stand-in for Tencent YSDK, which can't be had here (sign-in and billing): wake-up result (no fields are read).
package com.tencent.ysdk.module.user;

public class WakeupRet {
}
