/*
 * Install prompt for a downloaded update package: the message names the app through
 * PackageInfo.getApkName and asks whether to install. Confirm requests permission to write storage
 * and, once it is granted, hands installation to DownLoadManager. Cancel ends the game, and a
 * denial shows a dialog to retry or exit.
 */
package com.velvonex.core.update;

import android.Manifest;
import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.velvonex.base.callback.PermissionListener;
import com.velvonex.base.utils.PackageInfo;
import com.velvonex.base.utils.ResourceUtils;
import com.velvonex.base.widget.CommonDialog;
import com.velvonex.core.base.BaseActivity;

import java.util.List;

/**
 * Description : 提示用户安装
 */
public class InstallTipActivity extends BaseActivity {

    private TextView mInstallTip;
    private Button mCancel;
    private Button mConfirm;

    @Override
    public int getContentView() {
        return ResourceUtils.getLayoutId(this, "jh_activity_install_tip");
    }

    @Override
    public void initListener() {
        mCancel.setOnClickListener(this);
        mConfirm.setOnClickListener(this);
    }

    @Override
    public void initVariable() {
        mInstallTip = findViewById(ResourceUtils.getId(this, "jh_install_tip"));
        mCancel = findViewById(ResourceUtils.getId(this, "jh_cancel"));
        mConfirm = findViewById(ResourceUtils.getId(this, "jh_confirm"));
    }

    @Override
    public void initView() {
        // The app name fills the %s placeholder of the format string.
        mInstallTip.setText(String.format("%s\u4e0b\u8f7d\u5df2\u5b8c\u6210\uff0c\u662f\u5426\u5b89\u88c5?", PackageInfo.getApkName(this)));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        // Cancel does not fall back to the game; it exits.
        if (id == mCancel.getId()) {
            exitGame();
        } else if (id == mConfirm.getId()) {
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new PermissionListener() {
                @Override
                public void onGranted() {
                    // This activity is passed both to get the manager and to start installation;
                    // the screen stays open afterwards.
                    DownLoadManager.getInstance(InstallTipActivity.this).installApk(InstallTipActivity.this);
                }

                @Override
                public void onDenied(List<String> deniedPermission) {
                    final CommonDialog dialog = CommonDialog.getInstance(InstallTipActivity.this);
                    dialog.setTitle("\u6388\u6743\u63d0\u793a")
                            .setMessage("\u66f4\u65b0\u529f\u80fd\u9700\u8981\u83b7\u53d6\u5b58\u50a8\u6743\u9650\uff0c\u8bf7\u5f00\u542f\u6743\u9650\u540e\u91cd\u8bd5")
                            .setSingle(false).setNegative("\u9000\u51fa\u6e38\u620f")
                            .setPositive("\u8fdb\u884c\u6388\u6743")
                            .setOnClickListener(new CommonDialog.OnClickListener() {
                                @Override
                                public void onPositiveClick() {
                                    // Dismissing leaves the screen in place, so confirm can be
                                    // tapped again to re-request permission.
                                    dialog.dismiss();
                                }

                                @Override
                                public void onNegativeClick() {
                                    System.exit(0);
                                }
                            })
                            .show();
                }
            });
        }
    }

    /**
     * Finishes the activity held by UpdateAction as its context, not this one, and then ends the
     * process. UpdateAction's context must be an Activity for the cast to succeed.
     */
    private void exitGame() {
        ((Activity) (UpdateAction.getInstance().getContext())).finish();
        System.exit(0);
    }

}
