/*
 * checkUpdate stores the caller's context and listener in the singleton, then takes the first
 * branch that applies: no update, package already downloaded, forced update, soft updates turned
 * off, soft prompt. Branches without a page call updateFinish themselves; the opened page later
 * reads getContext and getUpdateListener to go on.
 */
package com.velvonex.core.update;

import android.content.Context;
import android.content.Intent;

import com.velvonex.base.bean.ConfigInfo;
import com.velvonex.base.utils.Log;
import com.velvonex.base.utils.SharedPreferencesHelper;

/**
 * Singleton that decides, from the UpdateApkInfo stored by device activation, which update page
 * to open. The pages continue the caller through getUpdateListener; the forced and install pages
 * never do, so the game cannot go on without the new package.
 */
public class UpdateAction {

    /**
     * Created lazily without locking.
     */
    private static UpdateAction mUpdateAction;

    /**
     * Replaced on every checkUpdate, so the pages always continue the latest caller.
     */
    private Context mContext;
    private UpdateListener mUpdateListener;

    private UpdateAction() {
    }

    public static UpdateAction getInstance() {
        if (mUpdateAction == null) {
            mUpdateAction = new UpdateAction();
        }
        return mUpdateAction;
    }

    /**
     * The context must be an Activity: it starts the pages, and InstallTipActivity finishes it.
     */
    public void checkUpdate(Context context, UpdateListener updateListener) {
        mContext = context;
        mUpdateListener = updateListener;
        ConfigInfo.UpdateApkInfo updateApkInfo = SharedPreferencesHelper.getObject(context, ConfigInfo.UpdateApkInfo.class);
        Log.d("checkUpdate " + updateApkInfo);
        // Order matters: a downloaded package is offered for install before forced and soft are
        // told apart, and the opt-out flag skips only soft updates, never forced ones.
        if (!updateApkInfo.isUpdate()) {
            updateListener.updateFinish();
        } else if (DownLoadManager.getInstance(context).isDownloaded(updateApkInfo.getPackageUrl())) {
            // The package of this update was downloaded earlier (下载完成后下次进入游戏安装).
            startPage(context, InstallTipActivity.class, updateApkInfo);
        } else if (updateApkInfo.isForceUpdate()) {
            startPage(context, ForceUpdateTipActivity.class, updateApkInfo);
        } else if (SharedPreferencesHelper.getBoolean(context, "SOFT_UPDATE_NOTIFY")) {
            // Set by "不再提示" on the soft update page: do not ask again.
            updateListener.updateFinish();
        } else {
            startPage(context, SoftUpdateTipActivity.class, updateApkInfo);
        }
    }

    /**
     * The size and url travel under ForceUpdateTipActivity's keys whichever page is opened.
     */
    private void startPage(Context context, Class<?> page, ConfigInfo.UpdateApkInfo updateApkInfo) {
        Intent intent = new Intent();
        intent.putExtra(ForceUpdateTipActivity.PACKAGE_SIZE, updateApkInfo.getPackageSize());
        intent.putExtra(ForceUpdateTipActivity.PACKAGE_URL, updateApkInfo.getPackageUrl());
        intent.setClass(context, page);
        context.startActivity(intent);
    }

    public Context getContext() {
        return mContext;
    }

    public UpdateListener getUpdateListener() {
        return mUpdateListener;
    }
}
