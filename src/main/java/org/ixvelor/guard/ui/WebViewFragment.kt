/*
 * Inflates a layout holding a WebView, enables JavaScript, and installs WebViewFragmentClient and
 * a default chrome client. It then loads a URL taken from the launching intent or the fragment
 * arguments.
 */
package org.ixvelor.guard.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebView
import org.ixvelor.guard.R

class WebViewFragment : BaseFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_webview, container, false)
        webView = view.findViewById<WebView>(R.id.webView)

        webView.settings.javaScriptEnabled = true

        webView.webViewClient = WebViewFragmentClient(this)
        webView.webChromeClient = WebChromeClient()
        // The activity's intent extra takes precedence over the fragment arguments
        val rawUrl = requireActivity().intent.getStringExtra("url") ?: arguments?.getString("url")
        // The !! throws NullPointerException when neither source provides a url, so one of them
        // must supply it.
        webView.loadUrl(rawUrl!!)
        return view
    }
    lateinit var webView: WebView

}
