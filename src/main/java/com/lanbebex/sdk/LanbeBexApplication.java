package com.lanbebex.sdk;

import android.app.Application;

/**
 * 渠道SDK的Application，游戏的Application继承它。SDK的初始化由游戏的Activity调用 LanbeBexManager.init 完成。
 */
public class LanbeBexApplication extends Application {
}
