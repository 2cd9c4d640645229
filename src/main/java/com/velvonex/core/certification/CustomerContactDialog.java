/*
 * Shows a non-cancellable dialog with a customer-contact web page in a WebView, and a close view
 * as its way out. onCreate inflates the layout by name, and initView wires the close view and
 * loads a URL from the stored ConfigInfo.UrlInfo. The back key is consumed.
 */
package com.velvonex.core.certification;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

import com.velvonex.base.bean.ConfigInfo;
import com.velvonex.base.utils.ResourceUtils;
import com.velvonex.base.utils.SharedPreferencesHelper;

public class CustomerContactDialog extends Dialog {

    private WebView customerContact;
    private final Context mContext;

    public CustomerContactDialog(Context context){
        super(context,ResourceUtils.getStyleId(context, "jh_core_dialog_style"));
        mContext = context;
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initView(){
        findViewById(ResourceUtils.getId(mContext,"jh_close")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        customerContact = findViewById(ResourceUtils.getId(mContext,"wv_customer_contact"));
        customerContact.getSettings().setJavaScriptEnabled(true);
        // The page loads only when onCreate runs, which happens on this instance's first show;
        // later shows reuse the same loaded WebView.
        customerContact.loadUrl(SharedPreferencesHelper.getObject(mContext, ConfigInfo.UrlInfo.class).getCertificationCustomerUrl());
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Only the field reference is cleared; the content view set in onCreate keeps the WebView.
        customerContact = null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtils.getLayoutId(mContext,"jh_dialog_customer_contact"));
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        initView();
        setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Consuming back together with setCancelable(false) leaves the jh_close view as
                // the only way to close the dialog.
                return keyCode == KeyEvent.KEYCODE_BACK;

            }
        });
    }
}
