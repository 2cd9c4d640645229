/*
 * Chooses the tips dialog's text from the scene, strict level and adult flag given at
 * construction, then shows the shared CertificationTipsDialog and decides what its buttons do.
 * showDialog maps the scene to a state, fills the content and centre label, and installs a
 * listener. That listener exits or dismisses according to the label it reads back from the dialog.
 * The left action dismisses and reports logout to the CertificationListener.
 */
package com.velvonex.core.certification;

import android.content.Context;

import com.velvonex.base.utils.Log;

public class CertificationTipsDialogBuilder {

    /**
     * State codes matched in setDialogContent; the initial 0 matches neither case.
     */
    private static final int LOGIN = 1;
    private static final int PAY = 3;

    private int currentState = 0;
    private final CertificationListener mCertificationListener;
    private String content;
    private String centreButtonText;

    private CertificationTipsDialog mDialog;
    private final Context mContext;
    //初始化时传入
    private boolean isAdult;
    private final String scene;
    private final int strictLevel;

    public CertificationTipsDialogBuilder(Context context, String scene, int strictLevel, boolean isAdult, CertificationListener certificationListener){
        mContext = context;
        mCertificationListener = certificationListener;
        this.isAdult = isAdult;
        this.scene = scene;
        this.strictLevel = strictLevel;
    }

    private void getAccountState(){
        // Any scene other than "login" or "pay" leaves currentState at 0, so no case runs, content
        // and centreButtonText stay null, and the dialog keeps its layout text.
        if ("login".equals(scene)){
            currentState = LOGIN;
        }else if ("pay".equals(scene)){
            currentState = PAY;
        }
    }

    private void setDialogContent(){
        getAccountState();
        switch (currentState){
        case LOGIN:
            setLoginViewContent();
            // Continuing is offered only when strictness is COUNTRY_CERTIFICATION and the user is
            // adult; for example, that level with isAdult false gives "退出游戏".
            if (strictLevel == CertificationAction.COUNTRY_CERTIFICATION && isAdult){
                centreButtonText = "继续游戏";
            }else {
                centreButtonText = "退出游戏";
            }
            break;
        case PAY:
            setPayViewContent();
            if (strictLevel == CertificationAction.COUNTRY_CERTIFICATION && isAdult){
                centreButtonText = "继续游戏";
            }else {
                centreButtonText = "退出游戏";
            }
            break;
        }
    }

    private void setLoginViewContent() {

        content = "根据国家相关法规要求，所有网络游戏用户必须使用真实有效身份信息进行游戏账号注册并登录网络游戏。\n" +
                "\n" +
                "您已成功提交实名认证信息，认证结果将在48小时内返回，请耐心等待认证结果返回。";
    }

    private void setPayViewContent() {
        content = "为了保护您的财产安全，系统已为您开启保护模式，请耐心等待【实名信息】验证通过后再进行充值。认证结果将在48小时内返回。";
    }

    public void showDialog(){
        setDialogContent();
        mDialog = CertificationTipsDialog.getInstance(mContext);
        mDialog.setContent(content)
                .setCentreButtonText(centreButtonText)
                .setOnClickListener(new CertificationTipsDialog.OnClickListener() {
                    @Override
                    public void onCentreButtonClick() {
                        // The action is chosen from the label stored on the dialog, and
                        // System.exit(0) ends the whole process; any other label makes the click
                        // do nothing.
                        if ("退出游戏".equals(mDialog.getCentreButtonText())){
                            System.exit(0);
                        }else if ("继续游戏".equals(mDialog.getCentreButtonText())){
                            mDialog.dismiss();
                        }

                    }

                    @Override
                    public void onLeftButtonClick() {
                        mDialog.dismiss();
                        // The listener is called without a null check, so the constructor needs a
                        // non-null CertificationListener.
                        mCertificationListener.onLogout();
                    }

                    @Override
                    public void onRightButtonClick() {
                        Log.d("onRightButtonClick");
                    }
                });
        // show refreshes the views, so the strings set above appear even if the shared dialog was
        // created earlier.
        mDialog.show();
    }
}
