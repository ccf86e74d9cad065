/*
 * Restricts a WebView to http and https by lowercasing the scheme of every request and navigation
 * and comparing it with that pair. Subresource requests with another scheme get an empty
 * WebResourceResponse. Navigations with another scheme are consumed by returning true. Allowed
 * schemes fall through to WebViewClient's default handling.
 */
package org.ixvelor.guard.ui.permission;

import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.Collection;
import java.util.Locale;

import kotlin.collections.CollectionsKt;

public final class PermissionWebViewClient extends WebViewClient {
    @Override
    public final WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest webResourceRequest) {
        Collection asCollection = CollectionsKt.listOf(new String[]{"http", "https"});
        String lowerCase;
        if (webResourceRequest != null) {
            Uri url = webResourceRequest.getUrl();
            if (url != null) {
                lowerCase = url.getScheme();
                if (lowerCase != null) {
                    // Locale.ROOT keeps lowercasing independent of the device language, so HTTPS
                    // matches https on every device.
                    lowerCase = lowerCase.toLowerCase(Locale.ROOT);
                }
                else {
                    lowerCase = null;
                }
                // Any other scheme gets an empty response, so nothing is loaded.
                if (!asCollection.contains (lowerCase))
                    return new WebResourceResponse(null, null, null);
                return super.shouldInterceptRequest(webView, webResourceRequest);
            }
        }
        // With no request or no URL the scheme is null, which the list never contains, so null is
        // returned and the WebView loads the request itself.
        lowerCase = null;
        if (!asCollection.contains (lowerCase))
            return null;
        return super.shouldInterceptRequest(webView, webResourceRequest);
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest webResourceRequest) {
        Collection asCollection = CollectionsKt.listOf(new String[]{"http", "https"});
        String lowerCase;

        if (webResourceRequest != null) {
            Uri url = webResourceRequest.getUrl();
            if (url != null) {
                lowerCase = url.getScheme();
                if (lowerCase != null) {
                    lowerCase = lowerCase.toLowerCase(Locale.ROOT);
                    if (asCollection.contains (lowerCase))
                        return super.shouldOverrideUrlLoading(webView, webResourceRequest);
                    // Returning true tells the WebView the load is handled, so a link with a
                    // scheme such as mailto goes nowhere.
                    return true;
                }
            }
        }
        // A missing request, URL or scheme ends here and is blocked in the same way.
        lowerCase = null;
        if (asCollection.contains (lowerCase))
            return super.shouldOverrideUrlLoading(webView, webResourceRequest);
        return true;
    }
}
