package app.main.core.views.callbacks

import android.graphics.Bitmap
import android.webkit.WebView
import android.webkit.WebViewClient
import net.wellavik.empresas.views.activities.ExternalActivity

/**
 * Shows the in-app browser's progress while a page loads, and updates its back/forward buttons
 * and title as pages start and finish.
 */
class ExternalWebViewClient(private val activity: ExternalActivity) : WebViewClient() {

    override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)
        activity.showProgressBar(true)
        activity.updateNavigationButtons()
    }

    override fun onPageFinished(view: WebView, url: String) {
        super.onPageFinished(view, url)
        activity.showProgressBar(false)
        activity.updateNavigationButtons()
        // Null makes the activity read the title from the web view.
        activity.updateTitle(null)
    }
}
