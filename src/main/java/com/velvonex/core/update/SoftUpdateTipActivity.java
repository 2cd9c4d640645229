/*
 * Optional update prompt that offers a background download. The intent must carry PACKAGE_SIZE,
 * shown in the message, and PACKAGE_URL, used for the download. Confirm requests permission to
 * write storage and starts the download. Next time and the underlined no-notice link skip the
 * download, and the no-notice link also stores SOFT_UPDATE_NOTIFY. Each path that leaves this
 * screen calls UpdateAction's listener updateFinish before finishing, so the game continues
 * whether or not the update is taken. Only the negative button of the permission-denied dialog
 * ends the process instead.
 */
package com.velvonex.core.update;

import android.Manifest;
import android.graphics.Paint;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.velvonex.base.callback.PermissionListener;
import com.velvonex.base.utils.PackageInfo;
import com.velvonex.base.utils.ResourceUtils;
import com.velvonex.base.utils.SharedPreferencesHelper;
import com.velvonex.base.widget.CommonDialog;
import com.velvonex.core.base.BaseActivity;

import java.util.List;

/**
 * Description : 提示用户是否后台升级
 */
public class SoftUpdateTipActivity extends BaseActivity {

    /**
     * Same key strings as in ForceUpdateTipActivity.
     */
    public static final String PACKAGE_SIZE = "PACKAGE_SIZE";
    public static final String PACKAGE_URL = "PACKAGE_URL";

    private TextView mTvUpdateTips;
    private Button mConfirm;
    private Button mNextTime;
    private TextView mTvNoNotice;
    private String mPackageUrl;

    @Override
    public int getContentView() {
        return ResourceUtils.getLayoutId(this, "jh_activity_soft_update_tip");
    }

    @Override
    public void initListener() {
        mTvUpdateTips.setOnClickListener(this);
        mConfirm.setOnClickListener(this);
        mNextTime.setOnClickListener(this);
        mTvNoNotice.setOnClickListener(this);
    }

    @Override
    public void initVariable() {
        mTvUpdateTips = findViewById(ResourceUtils.getId(this, "tv_update_tips"));
        mConfirm = findViewById(ResourceUtils.getId(this, "btn_update"));
        mNextTime = findViewById(ResourceUtils.getId(this, "btn_next_time"));
        mTvNoNotice = findViewById(ResourceUtils.getId(this, "tv_no_notice"));
        // Read once; the starting intent must have extras holding both keys.
        mPackageUrl = getIntent().getExtras().getString(PACKAGE_URL);
    }

    @Override
    public void initView() {
        // The package size string fills the single %s in the message.
        mTvUpdateTips.setText(String.format("\u68c0\u6d4b\u5230\u6e38\u620f\u6709\u66f4\u65b0\uff0c\u672c\u6b21\u5305\u5927\u5c0f\u7ea6%s\uff0c\n\u662f\u5426\u5f00\u542f\u540e\u53f0\u66f4\u65b0\uff1f\n\u4e0b\u8f7d\u5b8c\u6210\u540e\u4e0b\u6b21\u8fdb\u5165\u6e38\u620f\u5b89\u88c5.",
                getIntent().getExtras().getString(PACKAGE_SIZE)));
        // Underlines the no-notice text; setFlags replaces any flags the paint already had rather
        // than adding to them.
        mTvNoNotice.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
    }

    @Override
    public void onClick(View v) {
        // Clicks on the update tips text match no branch and do nothing.
        int id = v.getId();
        if (id == mConfirm.getId()) {
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new PermissionListener() {
                @Override
                public void onGranted() {
                    // The download starts first, then updateFinish lets the game continue while it
                    // runs, and this screen closes at once.
                    DownLoadManager.getInstance(mContext).startDownload(mContext, PackageInfo.getApkPackageName(mContext), mPackageUrl);
                    UpdateAction.getInstance().getUpdateListener().updateFinish();
                    finish();
                }

                @Override
                public void onDenied(List<String> deniedPermission) {
                    final CommonDialog dialog = CommonDialog.getInstance(SoftUpdateTipActivity.this);
                    dialog.setTitle("\u6388\u6743\u63d0\u793a")
                            .setMessage("\u66f4\u65b0\u529f\u80fd\u9700\u8981\u83b7\u53d6\u5b58\u50a8\u6743\u9650\uff0c\u8bf7\u5f00\u542f\u6743\u9650\u540e\u91cd\u8bd5")
                            .setSingle(false).setNegative("\u9000\u51fa\u6e38\u620f")
                            .setPositive("\u8fdb\u884c\u6388\u6743")
                            .setOnClickListener(new CommonDialog.OnClickListener() {
                                @Override
                                public void onPositiveClick() {
                                    // Dismissing keeps this screen, so the user can tap update
                                    // again or choose another option.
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

        } else if (v.getId() == mTvNoNotice.getId()) {
            // Stores SOFT_UPDATE_NOTIFY as true before continuing; unlike next time, this choice
            // is saved.
            SharedPreferencesHelper.save(mContext, "SOFT_UPDATE_NOTIFY", true);
            UpdateAction.getInstance().getUpdateListener().updateFinish();
            finish();
        } else if (v.getId() == mNextTime.getId()) {
            // Next time saves nothing and only lets the game continue.
            UpdateAction.getInstance().getUpdateListener().updateFinish();
            finish();
        }
    }

}
