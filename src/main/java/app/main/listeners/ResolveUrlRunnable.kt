/*
 * Resolves the URL's redirect on whatever thread runs this, then loads the result in the activity
 * on the UI thread.
 */
package app.main.listeners

import app.main.ApiClient
import net.wellavik.empresas.screens.main.MainActivity

class ResolveUrlRunnable(private val activity: MainActivity, private val url: String) : Runnable {
    override fun run() {
        val resolvedUrl = ApiClient.resolveRedirect(url)
        activity.runOnUiThread { activity.loadUrl(resolvedUrl) }
    }
}
