// Stand-in for Tencent YSDK, which can't be had here (sign-in and billing): relation result (no fields are read).
package com.tencent.ysdk.module.user;

public class UserRelationRet {
}
