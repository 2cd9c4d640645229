// Stand-in for Tencent YSDK, which can't be had here (sign-in and billing): anti-addiction notice.
package com.tencent.ysdk.module.antiaddiction.model;

/**
 * 防沉迷指令：type 1/2 弹窗提示，3 打开网页；modal 为 1 时确认后退出登录
 */
public class AntiAddictRet {
    public int ret;
    public String ruleFamily = "";
    public int modal;
    public int type;
    public String title = "";
    public String content = "";
    public String url = "";

    @Override
    public String toString() {
        return "AntiAddictRet{ret=" + ret + ", ruleFamily=" + ruleFamily + ", modal=" + modal + ", type=" + type + ", title=" + title + "}";
    }
}
