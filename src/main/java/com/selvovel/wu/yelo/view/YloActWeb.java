/*
 * Shows a web page in a full-screen WebView, opened through the router path below with the page
 * URL and toolbar title passed as the intent extras RouterArg_Url and RouterArg_Title. onCreate
 * configures the WebView, ties a progress bar to page start, progress and finish events, and hands
 * non-http links to other apps through the system. It also exposes a close() bridge so page script
 * can dismiss the screen. onResume restyles the status bar every time the screen comes back to the
 * front.
 */
package com.selvovel.wu.yelo.view;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.fu.ylo.common.view.parent.YloBaseActivityLight;
import com.selvovel.wu.yelo.R;

import app.util.AppUtils;
import app.util.StatusBarHelper;

@Route(path = "/YloMain/RouterUrl_Web")
public class YloActWeb extends YloBaseActivityLight {

    /**
     * Bound as the toolbar back button's click listener; it defers to normal back handling so the
     * button behaves exactly like the system back key.
     */
    private void onBackClick(View v) {
        onBackPressed();
    }

    @Override
    public boolean shouldObserveMessages() {
        return false;
    }

    @Override
    public boolean isSecureWindow() {
        return false;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fx);

        WebView webView = findViewById(R.id.a_6);
        final ProgressBar progressBar = findViewById(R.id.gj);

        WebSettings webSettings = webView.getSettings();
        // 是否支持缩放
        webSettings.setSupportZoom(true);
        // 设置自适应手机屏幕
        webSettings.setUseWideViewPort(true);
        // 设置是否允许文件系统相关操作
        webSettings.setAllowFileAccess(true);
        // 设置是否支持JavaScript
        webSettings.setJavaScriptEnabled(true);
        //开启Dom缓存
        webSettings.setDomStorageEnabled(true);
        // 设置是否支持手势缩放
        webSettings.setBuiltInZoomControls(true);
        // 是否显示右下角手机缩放按钮
        webSettings.setDisplayZoomControls(false);
        // 是否进行概览加载，设置此参数true 根据网页宽度，自动调整至手机宽度
        webSettings.setLoadWithOverviewMode(true);
        // 设置是否让加载图片
        webSettings.setLoadsImagesAutomatically(true);
        // 设置默认编码为"utf-8"
        webSettings.setDefaultTextEncodingName("utf-8");
        //WebSettings.LOAD_NO_CACHE  不使用缓存，只从网络获取数据
        //WebSettings.LOAD_DEFAULT 根据cache-control决定是否从网络上取数据
        //WebSettings.LOAD_CACHE_ELSE_NETWORK  缓存数据不存在，就从网络上获取
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);

        // The progress bar is shown on every page start and hidden on every page finish, so it
        // reappears for each navigation inside the WebView, not just the first load.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                String url = request.getUrl().toString();
                // Any URL starting with http, which includes https, stays in the WebView through
                // the default handling. Every other scheme is handed to the system as an
                // ACTION_VIEW intent, and returning true stops the WebView from loading it itself.
                if (url.startsWith("http")) {
                    return super.shouldOverrideUrlLoading(view, request);
                }

                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(request.getUrl().toString()));
                    startActivity(intent);
                    return true;
                } catch (Exception e) {
                    AppUtils.showShortToast(R.string.ln);
                    return false;
                }
            }

        });

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // WebView reports progress as a value from 0 to 100, which is passed straight
                // through to the bar.
                progressBar.setProgress(newProgress);
            }
        });

        // Page script reaches JsBridge through the global name appActivity, for example by calling
        // appActivity.close().
        webView.addJavascriptInterface(new JsBridge(), "appActivity");

        CookieManager.getInstance().setAcceptCookie(true);
        CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        // The URL is read only from the launching intent; nothing is restored from
        // savedInstanceState.
        String url = getIntent().getStringExtra("RouterArg_Url");
        webView.loadUrl(url);

        ImageView backBtn = findViewById(R.id.ro);
        backBtn.setVisibility(View.VISIBLE);
        backBtn.setOnClickListener(this::onBackClick);

        TextView toolbarTitle = findViewById(R.id.j3);
        toolbarTitle.setText(getIntent().getStringExtra("RouterArg_Title"));
        toolbarTitle.setTextColor(getResources().getColor(R.color.su));

        findViewById(R.id.sr).setVisibility(View.GONE);
        findViewById(R.id.a7n).setVisibility(View.GONE);
    }


    public class JsBridge {

        @JavascriptInterface
        public void close() {
            finish();
        }

    }

    @Override
    public void onResume() {
        super.onResume();

        // Applied on every resume rather than once in onCreate, so the transparent status bar with
        // dark icons is restored after returning from screens that may have changed it.
        StatusBarHelper.makeStatusBarTransparent(this);
        StatusBarHelper.setDarkMode(this);
    }


}
