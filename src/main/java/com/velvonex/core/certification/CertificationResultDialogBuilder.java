/*
 * Chooses the content of the certification-failure dialog from the failure count and shows it.
 * Below 3 failures, it shows a prompt to re-enter the details and sets only the switch-account
 * left text. At 3 or more, it adds the contact-customer-service right text and a matching message.
 * The left button dismisses the dialog and logs out, the centre button reopens the form tagged
 * CERTIFICATION_RESULT_DIALOG, and the right button opens a CustomerContactDialog. The title is
 * never set here, so the layout's title stays.
 */
package com.velvonex.core.certification;

import android.content.Context;

public class CertificationResultDialogBuilder {

    private static final int NO_SHOW_CUSTOMER = 1;
    private static final int SHOW_CUSTOMER = 2;
    private final Context mContext;
    private final CertificationListener mCertificationListener;
    private final int strictLevel;
    /**
     * The value the form received as the certification failure time.
     */
    private final int failTimes;
    /**
     * Set by getAccountState; 0 matches no case.
     */
    private int currentState = 0;
    private CertificationResultDialog mDialog;
    private String content;
    private String leftButtonText;
    private String rightButtonText;


    public CertificationResultDialogBuilder(Context context, int failTimes, int strictLevel, CertificationListener listener) {
        mContext = context;
        mCertificationListener = listener;
        this.strictLevel = strictLevel;
        this.failTimes = failTimes;
    }

    private void getAccountState() {
        // For example, failTimes 2 gives NO_SHOW_CUSTOMER and failTimes 3 gives SHOW_CUSTOMER;
        // zero and negative counts take the first branch.
        if (failTimes < 3) {
            currentState = NO_SHOW_CUSTOMER;
        } else {
            currentState = SHOW_CUSTOMER;
        }
    }

    private void setDialogContent() {
        getAccountState();
        switch (currentState) {
            case NO_SHOW_CUSTOMER:
                leftButtonText = "切换账号";
                // refreshView skips "", so the right view keeps its layout text.
                rightButtonText = "";
                content = "请检查您的身份信息后重新录入。";
                break;
            case SHOW_CUSTOMER:
                leftButtonText = "切换账号";
                rightButtonText = "联系客服";
                content = "请检查您的身份信息，已为您开通绿色通道，您可点击右下方【联系客服】协助完成实名认证。";
                break;
            default:
                break;
        }
    }


    /**
     * Needs showDialog to have run first; mDialog is null before that.
     */
    public void dismissDialog() {
        mDialog.dismiss();
    }

    public void showDialog() {
        setDialogContent();
        mDialog = CertificationResultDialog.getInstance(mContext);
        mDialog.setContent(content)
                .setLeftButtonText(leftButtonText)
                .setRightButtonText(rightButtonText)
                .setOnClickListener(new CertificationResultDialog.OnClickListener() {
                    @Override
                    public void onLeftButtonClick() {
                        mDialog.dismiss();
                        // Both cases set leftButtonText to this same text, so after showDialog a
                        // left click always logs out.
                        if ("切换账号".equals(leftButtonText)) {
                            mCertificationListener.onLogout();
                        }
                    }

                    @Override
                    public void onCentreButtonClick() {
                        // The result dialog stays open under the form, and the form closes it
                        // through the manager after a successful confirm.
                        CertificationDialogManager.getInstance().showCertificationDialog(mContext,CertificationDialogBuilder.CERTIFICATION_RESULT_DIALOG, strictLevel,mCertificationListener);
                    }

                    @Override
                    public void onRightButtonClick() {
                        // Each right click creates a new contact dialog, and the result dialog
                        // stays open underneath it.
                        CustomerContactDialog customerContactDialog = new CustomerContactDialog(mContext);
                        customerContactDialog.show();
                    }
                });
        mDialog.show();
    }
}
