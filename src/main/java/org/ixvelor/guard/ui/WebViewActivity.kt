/*
 * Hosts a WebViewFragment declared in its layout and sends back presses to the web view's history
 * before closing. The fragment reference is looked up after setContentView, so it is only usable
 * once onCreate has set it.
 */
package org.ixvelor.guard.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import org.ixvelor.guard.R

class WebViewActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_webview)

        // The cast throws if the layout's fragment slot holds anything other than a
        // WebViewFragment.
        webViewFragment = supportFragmentManager.findFragmentById(R.id.fragment) as WebViewFragment
    }

    override fun onBackPressed() {
        // Navigate back inside the web page first, then leave the screen
        val handled = webViewFragment.webView.canGoBack().also {
            if (it) {
                webViewFragment.webView.goBack()
            }
        }
        if (!handled) {
            super.onBackPressed()
        }
    }

    override fun isSwipeBackAllowed(): Boolean {
        return true
    }
    lateinit var webViewFragment: WebViewFragment

    companion object {
        /** Opens url in this screen, titled with the page's title. */
        fun openUrl(context: Context, url: String) {
            context.startActivity(Intent(context, WebViewActivity::class.java).putExtra("url", url).putExtra("setTitle", true))
        }
    }
}
