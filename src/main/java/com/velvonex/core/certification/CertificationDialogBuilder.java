/*
 * Shows the form where the user enters certification details and acts on what the form returns.
 * showDialog gets the shared CertificationDialog, sets its close and confirm callbacks, and then
 * shows it. On confirm with a non-null user, it dismisses the form and the dialog that opened it,
 * which is chosen by fromWhere. It then stores the returned status in CertificationAction and
 * branches on that status: succeeded, still in certification, or failed. The success branch
 * finishes certification, and the other two open the next dialog through
 * CertificationDialogManager.
 */
package com.velvonex.core.certification;

import android.content.Context;

import com.velvonex.base.bean.User;
import com.velvonex.base.utils.ToastUtil;
import com.velvonex.core.heartbeat.GameTimeHeartbeatTask;

public class CertificationDialogBuilder {

    /**
     * These are the values of fromWhere that onConfirmButtonClick recognises; any other value
     * dismisses no parent dialog.
     */
    public static final String CERTIFICATION_RESULT_DIALOG = "CertificationResultDialog";
    public static final String CERTIFICATION_LIMIT_TIP_DIALOG = "CertificationLimitTipDialog";

    /**
     * Passed on unchanged to the tips or result dialog that follows a confirm.
     */
    private final int strictLevel;
    private final String fromWhere;
    private CertificationDialog mDialog;
    private final Context mContext;
    private final CertificationListener mCertificationListener;

    public CertificationDialogBuilder(Context context,String fromWhere,int level, CertificationListener listener) {
        mContext = context;
        mCertificationListener = listener;
        this.strictLevel = level;
        this.fromWhere = fromWhere;
    }

    public void showDialog() {
        mDialog = CertificationDialog.getInstance(mContext);
        mDialog.setOnClickListener(new CertificationDialog.OnClickListener() {
            @Override
            public void onCloseButtonClick() {
                mDialog.dismiss();
            }

            @Override
            public void onConfirmButtonClick(User user) {
                // A null user leaves the form open and changes no state.
                if (user == null) {
                    return;
                }
                mDialog.dismiss();
                // The result and limit dialogs stay open under the form, so the form closes
                // whichever one opened it before going on.
                if (CERTIFICATION_RESULT_DIALOG.equals(fromWhere)) {
                    CertificationDialogManager.getInstance().dismissCertificateResultDialog();
                } else if (CERTIFICATION_LIMIT_TIP_DIALOG.equals(fromWhere)) {
                    CertificationDialogManager.getInstance().dismissCertificationLimitDialog();
                }

                // The status is stored before the branches, so it is recorded even when it matches
                // none of the three constants.
                CertificationAction.getInstance().getCertificationInfo().setCertificationStatus(user.getCertificationStatus());
                if (user.getCertificationStatus() == CertificationAction.CERTIFICATION_SUCCEED) {
                    ToastUtil.getInstance(mContext).showLongToast("实名认证成功");
                    // The play-time heartbeat is started only for a user who is not an adult.
                    if (!user.isAdult()) {
                        GameTimeHeartbeatTask.getInstance().startGameTimeHeartBeat(mContext, CertificationAction.getInstance().getUserInfo(), -1, -1,CertificationAction.getInstance().getGameTimeHeartbeatListener());
                    }
                    CertificationAction.getInstance().getCertificationInfo().setPi(user.getPi());
                    CertificationAction.getInstance().getCertificationListener().onCertified();
                } else if (user.getCertificationStatus() == CertificationAction.IN_CERTIFICATION) {
                    // While certification is still in progress, a tips dialog opens with the fixed
                    // scene "login" and the user's adult flag.
                    CertificationDialogManager.getInstance().showCertificateTipsDialog(mContext, "login",strictLevel,user.isAdult(),mCertificationListener);
                } else if (user.getCertificationStatus() == CertificationAction.CERTIFICATION_FAILED) {
                    // The failure time is stored and also passed as failTimes to the result
                    // dialog; there, a value of 3 or more adds the customer-service button.
                    CertificationAction.getInstance().getCertificationInfo().setCertificationFailureTime(user.getCertificationFailureTime());
                    ToastUtil.getInstance(mContext).showLongToast(user.getCertificationFailureContent());
                    CertificationDialogManager.getInstance().showCertificateResultDialog(mContext, user.getCertificationFailureTime(),strictLevel,mCertificationListener);
                }
            }
        });
        mDialog.show();
    }
}
