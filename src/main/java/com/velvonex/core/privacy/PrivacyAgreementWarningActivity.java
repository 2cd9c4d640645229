/*
 * Second-chance screen, started when the privacy agreement is closed. Agree works as on the detail
 * screen: it stores IS_PRIVACY_AGREED and continues to the protocol step through PrivacyAction.
 * The detail link reopens the agreement page, and disagree finishes the screen and exits the
 * process.
 */
package com.velvonex.core.privacy;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.velvonex.base.utils.ResourceUtils;
import com.velvonex.base.utils.SharedPreferencesHelper;
import com.velvonex.core.base.BaseActivity;

/**
 * Description : 弹出不同意的警告再次提示用户
 */
public class PrivacyAgreementWarningActivity extends BaseActivity {

    private Button mAgree;
    private TextView mPrivacyAgreementDetail;
    private Button mDisagree;

    /**
     * Same steps as the detail screen's agree, so both routes leave the same stored state.
     */
    private void agree() {
        SharedPreferencesHelper.save(mContext, "IS_PRIVACY_AGREED", true);
        PrivacyAction.getInstance().showUserProtocol(this);
        finish();
    }

    private void disagree() {
        finish();
        // The process exits right after finish, so PrivacyAction's listener never receives
        // disagree from here.
        System.exit(0);
    }

    /**
     * Swaps back to the agreement page and finishes this one, so the two screens alternate rather
     * than stack.
     */
    private void privacyAgreementDetail() {
        Intent intent = new Intent(this, PrivacyAgreementDetailActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public int getContentView() {
        return ResourceUtils.getLayoutId(this, "jh_activity_privacy_agreement_warning");
    }

    @Override
    public void initListener() {
        mPrivacyAgreementDetail.setOnClickListener(this);
        mAgree.setOnClickListener(this);
        mDisagree.setOnClickListener(this);
    }

    @Override
    public void initVariable() {
        mAgree = findViewById(ResourceUtils.getId(this, "jh_agree"));
        mPrivacyAgreementDetail = findViewById(ResourceUtils.getId(this, "jh_privacy_agreement_detail"));
        mDisagree = findViewById(ResourceUtils.getId(this, "jh_disagree"));
    }

    @Override
    public void initView() {
        
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == mPrivacyAgreementDetail.getId()) {
            privacyAgreementDetail();
        } else if (id == mAgree.getId()) {
            agree();
        } else if (id == mDisagree.getId()) {
            disagree();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

}
