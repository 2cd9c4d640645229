/*
 * Shows the privacy agreement page in a WebView and collects the user's answer. Agreeing stores
 * IS_PRIVACY_AGREED and hands control back to PrivacyAction for the protocol step. Closing
 * switches to the warning screen, and disagreeing ends the process.
 */
package com.velvonex.core.privacy;

import android.content.Intent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;

import com.velvonex.base.bean.ConfigInfo;
import com.velvonex.base.utils.ResourceUtils;
import com.velvonex.base.utils.SharedPreferencesHelper;
import com.velvonex.core.base.BaseActivity;

public class PrivacyAgreementDetailActivity extends BaseActivity {

    private ImageView mClose;
    private Button mAgree;
    private Button mDisagree;
    private WebView mWebView;

    /**
     * The flag is saved before showUserProtocol runs, so a later passive showPrivacy skips this
     * screen; this activity serves as the context for starting the next one.
     */
    private void agree() {
        SharedPreferencesHelper.save(mContext, "IS_PRIVACY_AGREED", true);
        PrivacyAction.getInstance().showUserProtocol(this);
        finish();
    }

    /**
     * Closing is not a refusal: the warning screen offers a second chance to agree.
     */
    private void close() {
        Intent intent = new Intent(this, PrivacyAgreementWarningActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public int getContentView() {
        return ResourceUtils.getLayoutId(this, "jh_activity_privacy_agreement_detail");
    }

    @Override
    public void initListener() {
        mClose.setOnClickListener(this);
        mAgree.setOnClickListener(this);
        mDisagree.setOnClickListener(this);
    }

    @Override
    public void initVariable() {
        // View ids are resolved by resource name at run time through ResourceUtils.
        mClose = findViewById(ResourceUtils.getId(this, "jh_close"));
        mAgree = findViewById(ResourceUtils.getId(this, "jh_agree"));
        mDisagree = findViewById(ResourceUtils.getId(this, "jh_disagree"));
        mWebView = findViewById(ResourceUtils.getId(this, "jh_privacy_agreement_detail"));
        WebSettings webSetting = mWebView.getSettings();
        webSetting.setJavaScriptEnabled(true);
        webSetting.setTextZoom(100);
    }

    @Override
    public void initView() {
        ConfigInfo.UrlInfo urlInfo = SharedPreferencesHelper.getObject(mContext, ConfigInfo.UrlInfo.class);
        // The URL comes from the stored UrlInfo config; initVariable must already have found
        // mWebView.
        mWebView.loadUrl(urlInfo.getPrivacyUrl());
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == mClose.getId()) {
            close();
        } else if (id == mAgree.getId()) {
            agree();
        } else if (id == mDisagree.getId()) {
            // Disagreeing finishes the screen and then ends the whole process, so no listener
            // callback is made.
            finish();
            System.exit(0);
        }
    }

}
