/*
 * Final consent step: shows the user protocol page in a WebView and reports the choice through
 * PrivacyAction's inner listener, which forwards it to the listener given to showPrivacy. Agreeing
 * stores SHOW_USER_PROTOCOL, so PrivacyAction.showUserProtocol reports agreement directly next
 * time.
 */
package com.velvonex.core.privacy;

import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;

import com.velvonex.base.bean.ConfigInfo;
import com.velvonex.base.utils.ResourceUtils;
import com.velvonex.base.utils.SharedPreferencesHelper;
import com.velvonex.core.base.BaseActivity;

/**
 * Description : 用户协议
 */
public class UserProtocolActivity extends BaseActivity {

    private Button mAgree;
    private Button mDisagree;
    private WebView mWebView;

    private void agree() {
        // The flag is stored before the listener is notified, so it is already saved by the time
        // the caller acts on agreement.
        SharedPreferencesHelper.save(this, "SHOW_USER_PROTOCOL", true);
        PrivacyAction.getInstance().getInnerListener().agree();
        finish();
    }

    private void disagree() {
        // Unlike agree, this leaves the screen open; what happens next is up to the caller's
        // listener.
        PrivacyAction.getInstance().getInnerListener().disagree();
    }

    @Override
    public int getContentView() {
        return ResourceUtils.getLayoutId(this, "jh_activity_user_protocol");
    }

    @Override
    public void initListener() {
        mAgree.setOnClickListener(this);
        mDisagree.setOnClickListener(this);
    }

    @Override
    public void initVariable() {
        mAgree = findViewById(ResourceUtils.getId(this, "jh_agree"));
        mDisagree = findViewById(ResourceUtils.getId(this, "jh_disagree"));
        mWebView = findViewById(ResourceUtils.getId(this, "jh_user_protocol"));
        WebSettings webSetting = mWebView.getSettings();
        webSetting.setJavaScriptEnabled(true);
        webSetting.setTextZoom(100);
    }

    @Override
    public void initView() {
        ConfigInfo.UrlInfo urlInfo = SharedPreferencesHelper.getObject(mContext, ConfigInfo.UrlInfo.class);
        // Loads the register URL from the stored UrlInfo config, not the privacy URL used by the
        // agreement screen.
        mWebView.loadUrl(urlInfo.getRegisterUrl());
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == mAgree.getId()) {
            agree();
        } else if (id == mDisagree.getId()) {
            disagree();
        }
    }

}
