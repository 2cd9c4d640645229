/*
 * initListener registers this page with DownLoadManager, which replays the current state at once,
 * and onDestroy unregisters it. From then on the download callbacks drive the bar, the percentage
 * text and the install button. A failure opens a dialog whose retry restarts the download with the
 * package url stored in UpdateApkInfo.
 */
package com.velvonex.core.update;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.velvonex.base.bean.ConfigInfo;
import com.velvonex.base.utils.PackageInfo;
import com.velvonex.base.utils.ResourceUtils;
import com.velvonex.base.utils.SharedPreferencesHelper;
import com.velvonex.base.widget.CommonDialog;
import com.velvonex.core.base.BaseActivity;

/**
 * Description : 强制更新下载进度
 * Shows the progress of the download ForceUpdateTipActivity started and opens the installer when
 * it ends. There is no way past this page: back is ignored, and a failed download can only be
 * retried or end the game.
 */
public class ForceUpdateProcessActivity extends BaseActivity implements DownLoadManager.DownloadListener {

    private TextView mPackageSize;
    private ProgressBar mProgress;
    private TextView mProgressText;
    private Button mInstall;

    @Override
    public int getContentView() {
        return ResourceUtils.getLayoutId(this, "jh_activity_force_update_process");
    }

    @Override
    public void initVariable() {
        mPackageSize = findViewById(ResourceUtils.getId(this, "jh_package_size"));
        mProgress = findViewById(ResourceUtils.getId(this, "jh_progress"));
        mProgressText = findViewById(ResourceUtils.getId(this, "jh_progress_text"));
        mInstall = findViewById(ResourceUtils.getId(this, "jh_install"));
    }

    @Override
    public void initView() {
        // The size text comes from the PACKAGE_SIZE extra put by the page that starts this one.
        mPackageSize.setText(String.format("安装包大小约%s", getIntent().getExtras().getString(ForceUpdateTipActivity.PACKAGE_SIZE)));
        // Matches the manager's percentages, 0 to 100.
        mProgress.setMax(100);
        // Hidden until onFinish, so install is offered only once a complete file is recorded.
        mInstall.setVisibility(View.GONE);
    }

    @Override
    public void initListener() {
        mInstall.setOnClickListener(this);
        // Registering replays the current state, so a download that already progressed, finished
        // or failed before this page opened shows at once.
        DownLoadManager.getInstance(this).setDownloadListener(this);
    }

    @Override
    public void onClick(View v) {
        // The button is visible only after onFinish, so a saved path exists when it is clicked.
        if (v.getId() == mInstall.getId()) {
            DownLoadManager.getInstance(this).installApk(this);
        }
    }

    @Override
    public void onProgress(int progress) {
        mProgress.setProgress(progress);
        mProgressText.setText(progress + "%");
    }

    @Override
    public void onFinish() {
        mProgress.setProgress(100);
        mProgressText.setText("下载完成");
        // The button reopens the installer if the user leaves it without installing.
        mInstall.setVisibility(View.VISIBLE);
        DownLoadManager.getInstance(this).installApk(this);
    }

    @Override
    public void onFail(String message) {
        mProgressText.setText("下载失败");
        final CommonDialog dialog = CommonDialog.getInstance(this);
        dialog.setTitle("下载失败")
                .setMessage("安装包下载失败，请检查网络后重试")
                .setSingle(false).setNegative("退出游戏")
                .setPositive("重试")
                .setOnClickListener(new CommonDialog.OnClickListener() {
                    @Override
                    public void onPositiveClick() {
                        dialog.dismiss();
                        // The url is read again from the stored UpdateApkInfo, not from this
                        // page's intent.
                        String url = SharedPreferencesHelper.getObject(mContext, ConfigInfo.UpdateApkInfo.class).getPackageUrl();
                        DownLoadManager.getInstance(mContext).startDownload(mContext, PackageInfo.getApkPackageName(mContext), url);
                        // Shows 0% at once; startDownload also resets the manager's own progress
                        // to 0.
                        onProgress(0);
                    }

                    @Override
                    public void onNegativeClick() {
                        // The only other way out of the failure dialog: the process ends, so the
                        // old package never goes on running.
                        System.exit(0);
                    }
                })
                .show();
    }

    /**
     * The forced update cannot be skipped.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onDestroy() {
        // The singleton outlives this page, so it must drop the reference; posts arriving later
        // find a null listener and are ignored.
        DownLoadManager.getInstance(this).setDownloadListener(null);
        super.onDestroy();
    }
}
