/*
 * Fragment that builds its whole UI in code: a back button, a centered loading panel with a
 * progress bar and text, and a WebView, then loads s_loadUrl each time it starts. Navigation goes
 * through its WebViewClient. Two payment URL schemes are handed to an external activity with a
 * VIEW intent, and the host activity is closed. Every other URL is loaded in the same WebView,
 * with the current page sent as Referer. A WebChromeClient shows the loading panel until progress
 * reaches 100. onStart and onDestroy use the views directly, so onCreateView must have built them
 * first.
 */
package com.lanbebex.sdk.fragment;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.lanbebex.sdk.Util.ResId;

import java.util.HashMap;
import java.util.Map;

public class WebViewFragment extends LTBaseFragment{
	/**
	 * Static and public, so every instance shares it; it must be set before the fragment starts,
	 * because onStart reads it.
	 */
	public static String s_loadUrl = "http://www.baidu.com";
	
	protected WebView m_webView = null;
	protected LinearLayout m_webViewLayout = null;
	private LinearLayout mLayoutRoot;
	private ProgressBar mProgressBar;
	
	//根据手机的分辨率从 dp 的单位 转成为 px(像素)
	 public int dip2px(Context context, float dpValue) {
	  final float scale = context.getResources().getDisplayMetrics().density;
	  // Adding 0.5 before truncating rounds to the nearest pixel: 5 dp at density 2.0 gives 10.5,
	  // which becomes 10; at density 1.5 it gives 8.
	  return (int) (dpValue * scale + 0.5f);
	 }

	//返回按钮监听
	@Override
	public void onClick(View v) {
		// The back button registers this fragment as its listener, so a tap closes the whole host
		// activity rather than stepping back through web history.
		getActivity().finish();
	}

	@SuppressLint("setJavaScriptEnabled")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		LinearLayout layout = null;
		try {
			LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
			m_webViewLayout = new LinearLayout(getActivity());
			m_webViewLayout.setLayoutParams(layoutParams);
			m_webViewLayout.setOrientation(LinearLayout.VERTICAL);
			m_webViewLayout.setBackgroundColor(Color.WHITE);
			
			//返回按钮
			LayoutParams btnparams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			btnparams.gravity = Gravity.LEFT;
			btnparams.topMargin = 0;
			btnparams.leftMargin = 0;
			Button btnReturn = new Button(getActivity());
			btnReturn.setBackgroundResource(ResId.getResId("drawable", "lanbebex_btn_return"));
			btnReturn.setLayoutParams(btnparams);
			btnReturn.setOnClickListener(this);
			m_webViewLayout.addView(btnReturn);
			
			m_webView = new WebView(getActivity().getApplicationContext());
			
			m_webView.getSettings().setDomStorageEnabled(true);
					
			//内容布局
			LayoutParams webViewParams = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
			m_webView.setLayoutParams(webViewParams);
			
			LayoutParams lp2 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			lp2.gravity = Gravity.CENTER;
			mLayoutRoot = new LinearLayout(getActivity());
			mLayoutRoot.setLayoutParams(lp2);
			mLayoutRoot.setGravity(Gravity.CENTER);
			mLayoutRoot.setOrientation(LinearLayout.VERTICAL);
			
			mProgressBar = new ProgressBar(getActivity());
			LayoutParams lp3 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			mProgressBar.setLayoutParams(lp3);
			mLayoutRoot.addView(mProgressBar);
			
			TextView t = new TextView(getActivity());
			LayoutParams lp4 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			t.setText("正在加载中");
			// 5 dp is converted to pixels first, for example 10 at density 2.0, and that number is
			// passed as the text size.
			t.setTextSize(dip2px(getActivity(), 5));
			t.setLayoutParams(lp4);
			mLayoutRoot.addView(t);
			// The loading panel is added before the WebView, so it sits above it in the vertical
			// layout.
			m_webViewLayout.addView(mLayoutRoot);
			m_webViewLayout.addView(m_webView);
			m_webView.setWebViewClient(new WebViewClient(){
				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					Log.e("lanbebex", "weburl == "+url);
					// Only these two scheme prefixes leave the WebView; both paths return true, so
					// the WebView never tries to load them itself.
					if (url.startsWith("weixin://wap/pay?") || url.startsWith("alipays://")) {
						try{
							Intent intent = new Intent();
							intent.setAction("android.intent.action.VIEW");
							Uri content_url = Uri.parse(url);
							intent.setData(content_url);
							startActivity(intent);
							// The host activity closes only after the intent starts; if no app
							// handles the scheme, it stays open and a short toast says which app
							// is missing.
							getActivity().finish();
						}catch (ActivityNotFoundException e) {
							if(url.startsWith("weixin://wap/pay?")){
								Toast.makeText(getActivity(), "未安装微信", Toast.LENGTH_SHORT).show();
							}else{
								Toast.makeText(getActivity(), "未安装支付宝", Toast.LENGTH_SHORT).show();
							}
						}
						return true;
					}
					
					Map<String, String> extraHeaders = new HashMap<String, String>();  
					// On the first navigation there may be no current URL, and then no Referer
					// header is sent.
					if(view.getUrl() != null){
						extraHeaders.put("Referer", view.getUrl());
					}
					  
					// Loading by hand and returning true keeps every other navigation inside this
					// WebView, so the extra headers are applied.
					view.loadUrl(url, extraHeaders); 
					return true; 
				}
			});
			m_webView.setWebChromeClient(new WebChromeClient(){
				@Override
				public void onProgressChanged(WebView view, int newProgress) {
					// The panel hides only at exactly 100; any lower value shows it again and
					// updates the bar, so each new page load brings it back.
					if (newProgress == 100) {
						mLayoutRoot.setVisibility(View.GONE);
					} else {
						mLayoutRoot.setVisibility(View.VISIBLE);
						mProgressBar.setProgress(newProgress);
					}
				}
			});
			WebSettings webSettings = m_webView.getSettings();
			// No cache is used, so each load fetches the page again.
			webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);   //不使用缓存
			webSettings.setJavaScriptEnabled(true);
			layout = m_webViewLayout;
		} catch (Exception e) {
			e.printStackTrace();
		}
		// If building the views threw, layout is still null and the fragment gets no view.
		return layout;
	}
	
	@Override
	public void onDestroy() {
		// The WebView is detached from its parent and stopped before destroy; the references are
		// then nulled so the destroyed views are not reused.
		m_webViewLayout.removeAllViews();
		m_webView.stopLoading();
		m_webView.removeAllViews();
		m_webView.destroy();
		
		m_webViewLayout = null;
		m_webView = null;
		
		super.onDestroy();
	}
	
	@Override
	public void onStart() {
		// Runs on every start, so coming back to the fragment reloads s_loadUrl from the
		// beginning.
		m_webView.loadUrl(s_loadUrl);
		super.onStart();
	}
}
