package app.main

import android.content.res.AssetManager
import android.webkit.WebView
import java.io.IOException

object WebViewUtils {
    /** The web view's own user agent plus the app's name and version, which the site reads. */
    fun buildUserAgent(webView: WebView): String = webView.settings.userAgentString + " AppVendorsAndroid/2.2.7"

    /** Returns null when the asset can't be read. */
    fun readAssetFile(assets: AssetManager, path: String): String? = try {
        assets.open(path).bufferedReader(Charsets.UTF_8).use { it.readText() }
    } catch (e: IOException) {
        null
    }
}
