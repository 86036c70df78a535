/*
 * Runnable that sets the web view's height in pixels and reassigns its layout params so a new
 * layout runs. It is skipped when the web view is null and expects CoordinatorLayout params.
 */
package app.webview

import androidx.coordinatorlayout.widget.CoordinatorLayout

internal class SetWebViewHeightRunnable(val fragment: WebViewFragment, val height: Int): Runnable {

    override fun run() {
        if (fragment.webView != null) {
            val params = fragment.webView!!.layoutParams as CoordinatorLayout.LayoutParams
            params.height = height
            fragment.webView!!.layoutParams = params
        }
    }
}
