/*
 * Shows a protocol page in a WebView. The title argument sets the title bar and also picks the
 * page: the privacy-protocol title loads the privacy page, and any other title or none loads the
 * account page. With the immersive argument the status bar is made translucent, and the WebView is
 * destroyed together with the view.
 */
package com.jallenex.audiotool.fragment.other;

import android.os.Build;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jallenex.audiotool.R;
import com.jallenex.audiotool.core.BaseFragment;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xui.utils.ResUtils;
import com.xuexiang.xui.widget.actionbar.TitleBar;

/**
 * @desc 服务协议/隐私政策页: 标题为 key_protocol_title, key_is_immersive 时状态栏沉浸
 */
@Page
public class ServiceProtocolFragment extends BaseFragment {

    /**
     * Argument keys. The title is compared with title_privacy_protocol, and the immersive flag
     * reads as false when absent.
     */
    public static final String KEY_PROTOCOL_TITLE = "key_protocol_title";
    public static final String KEY_IS_IMMERSIVE = "key_is_immersive";

    /** 与隐私弹窗里的链接相同 */
    private static final String URL_PRIVACY = "http://app.docs.example/audio_privacy_protocol.html";
    private static final String URL_ACCOUNT = "http://app.docs.example/audio_account_protocol.html";

    private WebView mWebView;

    @Override
    protected TitleBar initTitle(String title, View.OnClickListener clickLeftListener) {
        // Without arguments the title is null.
        return super.initTitle(getArguments() != null ? getArguments().getString(KEY_PROTOCOL_TITLE) : null, clickLeftListener);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_service_protocol;
    }

    @Override
    protected void initViews() {
        // FLAG_TRANSLUCENT_STATUS exists only from API 19 (KITKAT) on; setFitsSystemWindows keeps
        // content from sliding under the status bar.
        if (getArguments() != null && getArguments().getBoolean(KEY_IS_IMMERSIVE) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // 沉浸式: 状态栏透明, 页面内容让出状态栏的高度
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getRootView().setFitsSystemWindows(true);
        }
        mWebView = getRootView().findViewById(R.id.protocol_web_view);
        // A plain WebViewClient keeps followed links inside this WebView instead of handing them
        // to another app.
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.loadUrl(getProtocolUrl());
    }

    /**
     * 隐私政策标题打开隐私政策, 其他打开用户协议
     */
    private String getProtocolUrl() {
        String title = getArguments() != null ? getArguments().getString(KEY_PROTOCOL_TITLE) : null;
        // The resource string is the receiver of equals, so a null title is allowed and selects
        // URL_ACCOUNT.
        return ResUtils.getString(R.string.title_privacy_protocol).equals(title) ? URL_PRIVACY : URL_ACCOUNT;
    }

    @Override
    public void onDestroyView() {
        if (mWebView != null) {
            // The WebView is destroyed and the field dropped before super tears the view down, so
            // it is not used afterwards.
            mWebView.destroy();
            mWebView = null;
        }
        super.onDestroyView();
    }
}
