/*
 * Keeps every link inside the fragment's WebView and, when the host activity's intent asks for it,
 * mirrors the loaded page's title into the activity title bar.
 */
package org.ixvelor.guard.ui;

import android.webkit.WebView;
import android.webkit.WebViewClient;

public final class WebViewFragmentClient extends WebViewClient {

    public final WebViewFragment fragment;

    public WebViewFragmentClient(WebViewFragment webViewFragment) {
        this.fragment = webViewFragment;
    }

    @Override // android.webkit.WebViewClient
    public final void onPageFinished(WebView webView, String str) {
        WebViewFragment webViewFragment = this.fragment;
        // isAdded is checked first because requireActivity throws when the fragment is detached.
        // The title is copied only if the intent extra "setTitle" is true.
        if (!webViewFragment.isAdded() || !webViewFragment.requireActivity().getIntent().getBooleanExtra("setTitle", false)) {
            return;
        }
        webViewFragment.requireActivity().setTitle(webView != null ? webView.getTitle() : null);
    }

    @Override // android.webkit.WebViewClient
    public final boolean shouldOverrideUrlLoading(WebView webView, String url) {
        if (webView != null) {
            webView.loadUrl(url);
        }
        // Returning true after loadUrl means the WebView itself handles every navigation,
        // including when webView is null.
        return true;
    }
}
