/*
 * Chrome client for WebViewFragment. Progress updates drive the fragment's progress bar only while
 * its web view is the active one. A received title goes to MainWebPresenter after the current URL
 * is run through URL parsing and ApiClient.isValidUrl, and any exception from those two calls is
 * swallowed.
 */
package app.webview

import android.webkit.WebChromeClient
import android.webkit.WebView
import app.main.ApiClient
import java.net.URL

class BrowserChromeClient(
    private val fragment: WebViewFragment
) : WebChromeClient() {

    override fun onProgressChanged(view: WebView, newProgress: Int) {
        super.onProgressChanged(view, newProgress)
        if (fragment.isActiveWebView()) {
            fragment.animateProgress(newProgress)
        }
    }

    override fun onReceivedTitle(view: WebView, title: String) {
        super.onReceivedTitle(view, title)
        // The result of the check is ignored, and any throw is caught, so the title update below
        // always runs.
        val url = fragment.webView!!.url
        try {
            URL(url)
            ApiClient.isValidUrl(url)
        } catch (e: Throwable) {
        }
        val presenter = fragment.presenter
        // The presenter is assumed to be a MainWebPresenter; another type would fail the cast.
        if (presenter != null) {
            (presenter as MainWebPresenter).updateTitle(title)
        }
    }
}
