/*
 * Mandatory update prompt: shows the package size passed in the intent and, on confirm, asks for
 * permission to write storage before downloading. If permission is granted, the download starts
 * through DownLoadManager and control moves to ForceUpdateProcessActivity with the same size
 * extra. If it is denied, a dialog offers to retry or exit. This screen has no path back into the
 * game.
 */
package com.velvonex.core.update;

import android.Manifest;
import android.content.Intent;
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
 * Description : 提示用户下载底包
 */
public class ForceUpdateTipActivity extends BaseActivity {

    /**
     * Intent extra keys. The starter must supply both, because initVariable and initView read them
     * from getExtras.
     */
    public static final String PACKAGE_SIZE = "PACKAGE_SIZE";
    public static final String PACKAGE_URL = "PACKAGE_URL";

    private Button mConfirm;
    private TextView mPackageSize;
    private String mPackageUrl;

    @Override
    public int getContentView() {
        return ResourceUtils.getLayoutId(this, "jh_activity_force_update_tip");
    }

    @Override
    public void initListener() {
        mConfirm.setOnClickListener(this);
    }

    @Override
    public void initVariable() {
        mConfirm = findViewById(ResourceUtils.getId(this, "jh_confirm"));
        mPackageSize = findViewById(ResourceUtils.getId(this, "jh_package_size"));
        // The URL is read once here and used by the download when permission is granted.
        mPackageUrl = getIntent().getExtras().getString(PACKAGE_URL);
    }

    @Override
    public void initView() {
        mPackageSize.setText(getIntent().getExtras().getString(PACKAGE_SIZE));

    }

    @Override
    public void onClick(View v) {
        // Any click reaches this permission request, because only the confirm button is given a
        // listener.
        requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new PermissionListener() {
            @Override
            public void onGranted() {
                DownLoadManager.getInstance(mContext).startDownload(mContext, PackageInfo.getApkPackageName(mContext), mPackageUrl);
                Intent intent = new Intent();
                // 传递安装包大小
                intent.putExtra(PACKAGE_SIZE, getIntent().getExtras().getString(PACKAGE_SIZE));
                // This screen finishes after starting the progress screen, so back does not return
                // to it.
                intent.setClass(mContext, ForceUpdateProcessActivity.class);
                startActivity(intent);
                finish();
            }

            @Override
            public void onDenied(List<String> deniedPermission) {
                final CommonDialog dialog = CommonDialog.getInstance(ForceUpdateTipActivity.this);
                dialog.setTitle("\u6388\u6743\u63d0\u793a")
                        .setMessage("\u66f4\u65b0\u529f\u80fd\u9700\u8981\u83b7\u53d6\u5b58\u50a8\u6743\u9650\uff0c\u8bf7\u5f00\u542f\u6743\u9650\u540e\u91cd\u8bd5")
                        .setSingle(false).setNegative("\u9000\u51fa\u6e38\u620f")
                        .setPositive("\u8fdb\u884c\u6388\u6743")
                        .setOnClickListener(new CommonDialog.OnClickListener() {
                            @Override
                            public void onPositiveClick() {
                                // Positive only dismisses the dialog; the user must tap confirm
                                // again to repeat the permission request.
                                dialog.dismiss();
                            }

                            @Override
                            public void onNegativeClick() {
                                // Negative ends the process at once.
                                System.exit(0);
                            }
                        })
                        .show();
            }
        });
    }

}
