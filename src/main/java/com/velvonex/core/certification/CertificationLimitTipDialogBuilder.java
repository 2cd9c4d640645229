/*
 * Fills in and shows the limit-tip dialog for a play-time limit or a payment limit. showDialog
 * first works out the title, content and right-button text from scene and strictLevel. It then
 * takes the cached CertificationLimitTipDialog, applies those texts and a click listener, and
 * shows it. The left button dismisses the dialog and calls onLogout. The centre button opens the
 * certification form tagged CERTIFICATION_LIMIT_TIP_DIALOG, so that after a successful confirm the
 * form can close this dialog through the manager. The right button only dismisses.
 */
package com.velvonex.core.certification;

import android.content.Context;

public class CertificationLimitTipDialogBuilder {
    public static final String PAY_LIMIT = "pay_limit";

    /**
     * Set by getAccountState; the starting value 0 matches no case in setDialogContent.
     */
    private int currentState = 0;

    public static final String GAME_TIME_LIMIT = "game_time_limit";
    private static final int GAME_LIMITED = 1;
    private static final int PAY_LIMITED = 3;
    private final Context mContext;
    private final CertificationListener mCertificationListener;
    private final int strictLevel;
    private final String scene;
    private CertificationLimitTipDialog mDialog;
    private String title;
    private String content;
    private String rightButtonText;

    public CertificationLimitTipDialogBuilder(Context context, String scene, int strictLevel, CertificationListener listener) {
        mContext = context;
        mCertificationListener = listener;
        this.scene = scene;
        this.strictLevel = strictLevel;
    }

    private void getAccountState() {
        // Any other scene, including null, is treated as the payment limit.
        if (GAME_TIME_LIMIT.equals(scene)) {
            currentState = GAME_LIMITED;
        } else {
            currentState = PAY_LIMITED;
        }
    }

    private void setDialogContent() {
        getAccountState();

        switch (currentState) {
            case GAME_LIMITED:
                setGameLimitView();
                // Only strictLevel 1 gets right-button text. Any other level gets "", which
                // refreshView skips, so the right view keeps its layout text.
                if (strictLevel == 1) {
                    rightButtonText = "继续游戏";
                } else {
                    rightButtonText = "";
                }
                break;
            case PAY_LIMITED:
                setPayLimitView();
                if (strictLevel == 1) {
                    rightButtonText = "继续游戏";
                } else {
                    rightButtonText = "";
                }
                break;
            default:
                break;
        }
    }

    private void setGameLimitView() {
        title = "实名认证提醒";
        content = "根据国家相关法规要求，所有网络游戏用户必须使用真实有效身份信息进行游戏账号注册并登录网络游戏，请您完成实名注册。";
    }

    private void setPayLimitView() {
        title = "充值消费提醒";
        content = "根据国家相关法规要求，游客账号无法在游戏中进行支付。\n请尽快完成实名认证，升级为正式账号后即可体验完整游戏内容。";
    }


    /**
     * Needs showDialog to have run first; mDialog is null until then.
     */
    public void dismissDialog() {
        mDialog.dismiss();
    }

    public void showDialog() {
        setDialogContent();
        // This can return the same instance that another builder is still showing, and it replaces
        // that instance's texts and listener.
        mDialog = CertificationLimitTipDialog.getInstance(mContext);
        mDialog.setTitle(title)
                .setContent(content)
                .setRightButtonText(rightButtonText)
                .setOnClickListener(new CertificationLimitTipDialog.OnClickListener() {
                    @Override
                    public void onLeftButtonClick() {
                        // The dialog is dismissed before onLogout runs.
                        mDialog.dismiss();
                        mCertificationListener.onLogout();
                    }

                    @Override
                    public void onCentreButtonClick() {
                        // The centre button does not dismiss this dialog; the form closes it after
                        // a successful confirm.
                        CertificationDialogManager.getInstance().showCertificationDialog(mContext,CertificationDialogBuilder.CERTIFICATION_LIMIT_TIP_DIALOG,strictLevel,mCertificationListener);
                    }

                    @Override
                    public void onRightButtonClick() {
                        mDialog.dismiss();
                    }
                });
        mDialog.show();
    }
}
