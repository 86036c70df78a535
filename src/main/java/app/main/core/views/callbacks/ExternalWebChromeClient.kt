package app.main.core.views.callbacks

import android.webkit.WebChromeClient
import android.webkit.WebView
import net.wellavik.empresas.views.activities.ExternalActivity

/**
 * Hands the in-app browser's load progress and page titles to its action bar.
 */
class ExternalWebChromeClient(private val activity: ExternalActivity) : WebChromeClient() {

    override fun onProgressChanged(view: WebView, newProgress: Int) {
        super.onProgressChanged(view, newProgress)
        activity.animateProgress(newProgress)
    }

    override fun onReceivedTitle(view: WebView, title: String) {
        super.onReceivedTitle(view, title)
        activity.updateTitle(title)
    }
}
