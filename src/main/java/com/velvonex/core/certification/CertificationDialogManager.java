/*
 * Creates on demand and logs every certification dialog through its builder, as a single shared
 * instance. It keeps the latest result builder and the latest limit-tip builder so that
 * CertificationDialogBuilder can close those dialogs after a confirm. Tips and form builders are
 * not kept, so this class cannot close those dialogs. Each show call replaces the builder it
 * keeps, so the dismiss methods reach only the most recently shown result or limit dialog.
 */
package com.velvonex.core.certification;

import android.content.Context;

import com.velvonex.base.utils.Log;

public class CertificationDialogManager {

    private static CertificationDialogManager dialogManager;
    private CertificationResultDialogBuilder certificationResultDialogBuilder;
    private CertificationLimitTipDialogBuilder certificationLimitTipDialogBuilder;


    /**
     * The instance is created on the first call and reused after that.
     */
    public static CertificationDialogManager getInstance() {
        if (dialogManager == null) {
            dialogManager = new CertificationDialogManager();
        }
        return dialogManager;
    }

    private CertificationDialogManager() {
    }

    /**
     * Does nothing until a result dialog has been shown through this manager.
     */
    public void dismissCertificateResultDialog() {
        if (certificationResultDialogBuilder != null) {
            certificationResultDialogBuilder.dismissDialog();
        }
    }

    public void dismissCertificationLimitDialog() {
        if (certificationLimitTipDialogBuilder != null) {
            certificationLimitTipDialogBuilder.dismissDialog();
        }
    }


    public void showCertificateResultDialog(Context context, int failTimes, int strictLevel, CertificationListener listener) {
        Log.s("实名结果弹窗, failTimes:" + failTimes + ", strictLevel:" + strictLevel);
        // This replaces any earlier builder, so an older result builder can no longer be dismissed
        // from here.
        certificationResultDialogBuilder = new CertificationResultDialogBuilder(context, failTimes, strictLevel, listener);
        certificationResultDialogBuilder.showDialog();
    }

    public void showCertificateTipsDialog(Context context, String scene, int strictLevel, boolean isAdult, CertificationListener listener) {
        Log.s("实名提示弹窗, scene:" + scene + ", strictLevel:" + strictLevel);
        // This builder is local, so the manager has no handle to close the tips dialog later.
        CertificationTipsDialogBuilder dialogBuilder = new CertificationTipsDialogBuilder(context, scene, strictLevel, isAdult, listener);
        dialogBuilder.showDialog();
    }

    /**
     * fromWhere should be one of the CertificationDialogBuilder constants, so that the form can
     * close the dialog that opened it.
     */
    public void showCertificationDialog(Context context, String fromWhere, int strictLevel, CertificationListener listener) {
        Log.s("实名信息填写弹窗, fromWhere:" + fromWhere + ", strictLevel:" + strictLevel);
        CertificationDialogBuilder builder = new CertificationDialogBuilder(context,fromWhere, strictLevel, listener);
        builder.showDialog();
    }

    public void showCertificationLimitDialog(Context context, String scene, int strictLevel, CertificationListener listener) {
        Log.s("时长和支付限制弹窗, scene:" + scene + ", strictLevel:" + strictLevel);
        // Kept so that dismissCertificationLimitDialog can close this dialog after a successful
        // confirm.
        certificationLimitTipDialogBuilder = new CertificationLimitTipDialogBuilder(context, scene, strictLevel, listener);
        certificationLimitTipDialogBuilder.showDialog();
    }

}
