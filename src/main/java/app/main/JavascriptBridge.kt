/*
 * Exposes methods that page JavaScript calls by name through the WebView. Each one does nothing
 * when host is null. Each one except appShowGuestLayer casts host to MainWebPresenter. String
 * payloads arrive Base64-encoded and are decoded as UTF-8. UI work is posted to the presenter's
 * mainHandler because WebView calls these methods off the main thread.
 */
package app.main

import android.util.Base64
import android.webkit.JavascriptInterface
import app.interfaces.FragmentListener
import app.webview.GalleryItemsLoader
import app.webview.GallerySliderLauncher
import app.webview.MainWebPresenter
import app.webview.UploadCallbackTask
import app.webview.VendorStatsUpdater
import app.webview.WebViewFragment
import org.json.JSONException
import org.json.JSONObject
import timber.log.Timber

class JavascriptBridge (mWebViewFragment: WebViewFragment, private val host: Host?)  {

    /**
     * Callbacks for login state and bar visibility. The bridge reaches them through a cast to
     * MainWebPresenter rather than through this interface.
     */
    interface Host {
        fun handleLoginState(message: String)
        fun applyVisibility(visibilityArg: String)
    }

    @JavascriptInterface
    fun appGallery(action: String, dataEncoded: String) {
        host?.let {
            val presenter = it as MainWebPresenter
            val dataStrDecoded = Base64.decode(dataEncoded, Base64.DEFAULT)
            val dataDecoded = dataStrDecoded.toString(charset = Charsets.UTF_8)
            Timber.tag("LauncherVendorsAndroid").d("JavascriptInterface - action: $action, data: $dataDecoded")

            // The cast throws if the current fragment is not a WebViewFragment.
            val webViewFragment = (presenter.mainActivity.getCurrentFragment() as? FragmentListener) as WebViewFragment
            // Actions other than the two below are ignored.
            when (action) {
                 "GALLERY_ITEM" -> {
                     presenter.mainHandler.post(GallerySliderLauncher(
                         webViewFragment, presenter, action, dataDecoded))
                 }
                 "GALLERY_EXTENDED" -> {
                    // The three reads act as a check. getBoolean and getString throw JSONException
                    // on a missing or wrong-typed key, so the loader is posted only when
                    // use_analytics, reduced and path are all present.
                    try {
                        val params = JSONObject(dataDecoded)
                        params.getBoolean("use_analytics")
                        params.getString("reduced")
                        params.getString("path")
                        presenter.mainHandler.post(GalleryItemsLoader(
                            webViewFragment, presenter, action, dataDecoded))
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
            }
        }
    }

    @JavascriptInterface
    fun appShowGuestLayer(type: Int, enabled: Boolean) {
        host?.let {
            Timber.tag("LauncherVendorsAndroid").d("JavascriptInterface - appShowGuestLayer")
        }
    }

    @JavascriptInterface
    fun appStats(action: String, dataEncoded: String) {
        host?.let {
            val presenter = it as MainWebPresenter
            val dataStrDecoded = Base64.decode(dataEncoded, Base64.DEFAULT)
            val dataDecoded = dataStrDecoded.toString(charset = Charsets.UTF_8)
            Timber.tag("LauncherVendorsAndroid").d("JavascriptInterface - action: $action data: $dataDecoded")

            // Stats are applied only when the profile header has a vendor menu. Otherwise the
            // decoded data is dropped.
            if (presenter.mainActivity?.getProfileHeader()?.getVendorMenu() != null) {
                presenter.mainHandler.post(VendorStatsUpdater(presenter, dataDecoded, action))
            }
        }
    }

    /**
     * message is handed to the presenter as it arrives, with no decoding.
     */
    @JavascriptInterface
    fun isLogged(message: String) {
        host?.let {
            (it as MainWebPresenter).handleLoginState(message)
        }
    }

    @JavascriptInterface
    fun showBars(visibility: String) {
        host?.let {
            (it as MainWebPresenter).applyVisibility(visibility)
        }
    }

    /**
     * JvmOverloads adds a three-argument overload so JavaScript can omit multiple, which then
     * defaults to true.
     */
    @JvmOverloads
    @JavascriptInterface
    fun uploader(type: String, beforeCB: String?, errorCB: String?, multiple: Boolean = true) {
        host?.let {
            val presenter = it as MainWebPresenter
            Timber.tag("LauncherVendorsAndroid").i("type: $type")
            Timber.tag("LauncherVendorsAndroid").i("beforeCallback: $beforeCB")
            Timber.tag("LauncherVendorsAndroid").i("errorCallback: $errorCB")
            Timber.tag("LauncherVendorsAndroid").i("allowMultiple: $multiple")

            presenter.mainHandler.post(UploadCallbackTask(presenter, beforeCB, errorCB, type, multiple))
        }
    }
}
