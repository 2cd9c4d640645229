/*
 * Sets up a WebView for the in-app pages; every constructor runs the same setup, which enables
 * JavaScript, fixes text scaling, fits the page to the view width, turns off caching and keeps
 * navigation inside the view.
 */
package com.velvonex.base.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * @className: BoxWebView
 * @classDescription: 盒子定制化WebView
 */
public class BoxWebView extends WebView {

    /**
     * Assigned before initWebView in every constructor, because the setup reads the app's
     * debuggable flag through it.
     */
    private final Context mContext;

    public BoxWebView(Context context) {
        super(context);
        this.mContext = context;
        initWebView();
    }

    public BoxWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        initWebView();
    }

    public BoxWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        initWebView();
    }

    /**
     * @description 初始化WebView
     * @params []
     * @return void
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        WebSettings webSettings = this.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // 允许JS自动打开窗口
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        // 字体大小
        webSettings.setTextZoom(100);
        webSettings.setUseWideViewPort(true);  // 设置网页自适应屏幕大小
        webSettings.setLoadWithOverviewMode(true);  // 适应手机屏幕
        // Each load goes to the network instead of a cached copy, so the page always reflects the
        // server's current content.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // Installing a WebViewClient keeps followed links inside this view rather than handing
        // them to another app.
        this.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                final Handler handler = new Handler();
                final Runnable runnable = new Runnable() {

                    int times = 5;

                    @Override
                    public void run() {
                        if (times > 0) {
                            handler.postDelayed(this, 1000);
                            times--;
                        }
                    }
                };
                handler.post(runnable);
            }
        });
        this.setWebChromeClient(new WebChromeClient());
        // 4.4及以上且应用可调试时开启WebView调试
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Debugging follows the app's FLAG_DEBUGGABLE, so non-debuggable builds leave it off;
            // the setting is static and applies to every WebView in the process.
            if (0 != (mContext.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE)) {
                WebView.setWebContentsDebuggingEnabled(true);
            }
        }
        // 5.0及以上以兼容模式允许HTTPS页面加载HTTP资源
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
    }
}
