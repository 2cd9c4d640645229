package com.velvonex.project.application;

import android.content.Context;

import com.lormetra.djsdk.push.PushHelper;
import com.velvonex.base.utils.EnvironmentUtil;
import com.velvonex.base.utils.Log;
import com.velvonex.base.utils.PackageInfo;
import com.velvonex.base.utils.ProcessUtil;
import com.velvonex.core.parse.init.InitManager;
import com.lanbebex.sdk.LanbeBexApplication;

/**
 * desc 应用上下文
 */
public class ProjectApplication extends LanbeBexApplication {
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        EnvironmentUtil.initEnvironment(this);
        PushHelper.preInit(this);
        // Only the main process, whose name equals the package name, runs channel, project and
        // plugin setup. Other processes of the app get the environment and push setup above and
        // nothing else.
        if (PackageInfo.getApkPackageName(this).equals(ProcessUtil.getCurrentProcessName(this))) {
            //主进程初始化
            Log.d("middleware sdk application init");
            InitManager.getInstance().initChannel(this);
            InitManager.getInstance().initProject(this);
            InitManager.getInstance().initPluginInit(this);
        }
    }
}
