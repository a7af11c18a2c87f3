/*
 * Shows one web page whose URL comes in the launching Intent, and finishes at once if there is
 * none. onCreate installs a WebViewClient that keeps http(s) navigation inside the WebView and
 * hands other schemes to the system. It also installs a WebChromeClient that drives the progress
 * bar and replaces the URL in the title bar with the page title. Back presses step through the
 * WebView history before leaving, and the lifecycle callbacks pause, resume and destroy the
 * WebView together with the activity.
 */
package com.jallenex.audiotool.core.webview;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

import com.jallenex.audiotool.R;
import com.xuexiang.xui.widget.actionbar.TitleBar;

/**
 * 网页页: 在 WebView 里打开 Intent 附带的网址 (KEY_URL), 标题栏显示网页标题, 返回先回退网页历史
 */
public class AgentWebActivity extends AppCompatActivity {

    /** 网址的 Intent 键, 与 Utils.goWeb 一致 */
    public static final String KEY_URL = "com.xuexiang.xuidemo.base.webview.key_url";

    private TitleBar mTitleBar;
    private ProgressBar mProgressBar;
    private WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agent_web);
        mTitleBar = findViewById(R.id.agent_web_title_bar);
        mProgressBar = findViewById(R.id.agent_web_progress);
        mWebView = findViewById(R.id.agent_web_view);

        // A missing or empty URL ends the activity before any WebView setup or loading is done.
        String url = getIntent().getStringExtra(KEY_URL);
        if (TextUtils.isEmpty(url)) {
            finish();
            return;
        }
        // The URL stays as the title until onReceivedTitle delivers a non-empty page title.
        mTitleBar.setTitle(url);
        mTitleBar.setLeftClickListener(v -> onBackPressed());

        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Returning false lets the WebView load the link itself; true means the link was
                // handed off or dropped, and the WebView stays on its current page.
                return openOutside(request.getUrl());
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                mProgressBar.setProgress(newProgress);
                // Progress runs from 0 to 100: the bar hides when a load reaches 100 and shows
                // again when the next load reports less.
                mProgressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                if (!TextUtils.isEmpty(title)) {
                    mTitleBar.setTitle(title);
                }
            }
        });
        mWebView.loadUrl(url);
    }

    /**
     * 网页里的 http(s) 链接留在本页; 其他协议 (电话、应用跳转等) 交给系统
     */
    private boolean openOutside(Uri uri) {
        // getScheme can be null for a URI with no scheme; both comparisons then answer false, so
        // that URI goes down the Intent path.
        String scheme = uri.getScheme();
        if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
            return false;
        }
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } catch (ActivityNotFoundException e) {
            // 没有能打开的应用: 忽略这个链接
        }
        // Answers true whether or not an app was found, so a non-web link never loads inside the
        // WebView.
        return true;
    }

    @Override
    public void onBackPressed() {
        // The null check covers a back press after onDestroy has cleared the field.
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mWebView != null) {
            mWebView.onResume();
        }
    }

    @Override
    protected void onPause() {
        // The WebView is paused before the activity's own onPause and resumed after its onResume,
        // so page timers and media follow the page's visibility.
        if (mWebView != null) {
            mWebView.onPause();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (mWebView != null) {
            // Nulling the field after destroy makes the other lifecycle methods skip the WebView
            // from then on.
            mWebView.destroy();
            mWebView = null;
        }
        super.onDestroy();
    }
}
