/*
 * WebView client for WebViewFragment that ties page loads to cookies, login state, action bar
 * progress and link routing. onPageStarted sets bar visibility from the login cookie, may trigger
 * the review prompt on the first tab, fades in progress and starts a spinner timeout.
 * onPageFinished syncs cookies, clears session cookies through the expiration check and, for app
 * hosts, schedules hiding the spinner and progress. Font requests under /mobile/assets/fonts/ are
 * answered from the fragment's local assets. shouldOverrideUrlLoading sends app-host links to
 * tabs, other web links to ExternalActivity or openUri, and unparsable schemes to openUri. Timer
 * callbacks return to the UI thread and are dropped once the fragment has no activity.
 */
package app.webview

import android.annotation.TargetApi
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Build
import android.view.animation.AlphaAnimation
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import app.util.once.ConsumeOnce
import app.session.user.UserSession
import app.reviews.dialog.ReviewsDialog
import app.main.ApiClient
import app.main.ImageSizes
import app.main.ReloadTabManager
import net.wellavik.empresas.webbridge.cookies.SessionCookieCleaner
import java.net.MalformedURLException
import java.net.URL
import java.util.TimerTask
import timber.log.Timber
import net.wellavik.empresas.MainApplication
import net.wellavik.empresas.screens.main.MainActivity
import net.wellavik.empresas.views.activities.ExternalActivity

class BrowserWebViewClient(
        val fragment: WebViewFragment
) : WebViewClient() {

    override fun onPageFinished(view: WebView, url: String) {
        super.onPageFinished(view, url)
        // Cookies are logged before syncing, so the log shows the state the page finished with.
        fragment.cookiesManager.logCookies("onPageFinished", url)
        fragment.cookiesManager.syncCookies(url)
        // The block passed here clears business cookies and reports a logged-out state ("false")
        // to the presenter.
        fragment.expirationDateManager.checkExpiration(UserSession.hasUvCookie()) {
            val currentPresenter = fragment.presenter
            if (currentPresenter != null) {
                val presenter = (currentPresenter as MainWebPresenter)
                (presenter.businessCookiesManager as SessionCookieCleaner).clearCookies()
                presenter.handleLoginState("false")
            }
        }
        // Everything below runs only for the web view that is active in the fragment.
        if (fragment.isActiveWebView()) {
            ApiClient.getInstance().checkBuildVersion()
            try {
                // Schemes without a Java URL handler throw here, and the catch at the end ends the
                // handler silently.
                val host = URL(url).host
                // Foreign hosts are only validated, and the method returns, so here the progress
                // is not faded out; the spinner timer from onPageStarted still hides the spinner.
                if (!isAppHost(host)) {
                    ApiClient.isValidUrl(url)
                    return
                }
                // History is cleared after the reload finishes, so back navigation cannot reach
                // pages from before it; resetting the flag makes this happen once.
                if (fragment.forceReload) {
                    fragment.webView!!.clearHistory()
                    fragment.forceReload = false
                }
                fragment.syncSessionCookie(url)
                // The delay reuses ImageSizes.sizeMedium, which also sets the progress fade-in
                // duration, truncated to whole milliseconds.
                fragment.timer.schedule(object : TimerTask() {
                    override fun run() {
                        val activity = fragment.activity
                        if (activity != null) {
                            activity.runOnUiThread {
                                fragment.animateSpinner(false)
                                fragment.fadeOutProgress()
                                val presenter = fragment.presenter
                                if (presenter != null) {
                                    (presenter as MainWebPresenter).updateTitle(null)
                                }
                            }
                        }
                    }
                }, ImageSizes.sizeMedium.toInt().toLong())
            } catch (ignore: MalformedURLException) {
            }
        }
    }

    override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)
        fragment.cookiesManager.logCookies("onPageStarted", url)
        // A logged-in user (UV cookie present) gets both bars; otherwise only the top bar is
        // shown.
        if (fragment.presenter != null) {
            val presenter = (fragment.presenter as MainWebPresenter)
            if (UserSession.hasUvCookie()) {
                presenter.applyVisibility("both")
            } else {
                presenter.applyVisibility("top")
            }
        }
        // The reviews prompt is considered only on the first tab and for logged-in users.
        if ((fragment.presenter as? MainWebPresenter)?.tabPosition == 0 && fragment.activity is MainActivity) {
            // The tracker is treated as a ReviewsDialog, and showIfNeeded applies its own
            // preference and timing checks.
            val appOpenTracker = (fragment.activity as MainActivity).appOpenTracker
            if (appOpenTracker != null) {
                if (UserSession.hasUvCookie()) {
                    (appOpenTracker as ReviewsDialog).showIfNeeded()
                }
            }
        }
        (fragment.presenter as? MainWebPresenter)?.let { ReloadTabManager.getInstance().managePageStarted(it.tabPosition, url) }
        // The progress is reset and faded in only for the active web view.
        if (fragment.isActiveWebView()) {
            fragment.animateProgress(0)
            fragment.actionBarView.let { actionBarView ->
                if (actionBarView.getProgressBar().progress == 100) {
                    actionBarView.getProgressBar().progress = 0
                }
                val animation = AlphaAnimation(0.0f, 1.0f)
                animation.duration = ImageSizes.sizeMedium.toLong()
                // fillAfter keeps the bar fully opaque after the fade-in ends.
                animation.fillAfter = true
                actionBarView.getProgressBar().startAnimation(animation)
                fragment.animateSpinner(true)
                // This is a timeout: the spinner hides after the sizeLarge delay even if the page
                // has not finished.
                fragment.timer.schedule(object : TimerTask() {
                    override fun run() {
                        val activity = fragment.activity
                        if (activity != null) {
                            activity.runOnUiThread {
                                fragment.animateSpinner(false)
                            }
                        }
                    }

                }, ImageSizes.sizeLarge.toInt().toLong())
            }
        }

        try {
            // After a connection error, the next page start reloads all web views and clears the
            // flag, so the reload happens once per error.
            if (fragment.errorShown) {
                (fragment.activity as? MainActivity)?.reloadWebViews(false)
            fragment.errorShown = false
            }
        } catch (ignore: MalformedURLException) {
        }
    }

    override fun onReceivedError(view: WebView, errorCode: Int, description: String, failingUrl: String) {
        super.onReceivedError(view, errorCode, description, failingUrl)
        // Only network-level failures show the error; all other codes are ignored.
        when (errorCode) {
            ERROR_CONNECT, ERROR_HOST_LOOKUP, ERROR_TIMEOUT, ERROR_PROXY_AUTHENTICATION -> {
                // The error is shown only once the fragment has loaded a URL.
                if (fragment.webView != null && fragment.hasLoadedUrl()) {
                    fragment.showConnectionError(failingUrl)
                }
            }
        }
    }

    override fun shouldInterceptRequest(view: WebView, url: String): WebResourceResponse? {
        if (url.contains("/mobile/assets/fonts/")) {
            Timber.tag("LauncherVendorsAndroid").d(url)
            var assetName = url.substring(url.indexOf("/mobile/assets/fonts/"))
            assetName = assetName.replace("/mobile/assets/fonts/", "fonts/")
            return fragment.buildFontResponse(assetName)
        }
        return super.shouldInterceptRequest(view, url)
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    override fun shouldInterceptRequest(view: WebView, request: WebResourceRequest): WebResourceResponse? {
        // This overload uses only the URL path, so "/mobile/assets/fonts/a.ttf" becomes
        // "fonts/a.ttf".
        if (request.url.path != null && request.url.path!!.contains("/mobile/assets/fonts/")) {
        Timber.tag("LauncherVendorsAndroid").d(request.url.toString())
        var assetName = request.url.path!!
        assetName = assetName.replace("/mobile/assets/fonts/", "fonts/")
        return fragment.buildFontResponse(assetName)
        }
        return super.shouldInterceptRequest(view, request)
    }

    override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
        Timber.d("ShouldOverride: $url")
        val currentPresenter = fragment.presenter
        // When the bar is shown and the UV cookie exists, a one-shot true is posted so observers
        // react to the login once.
        if (currentPresenter != null && (currentPresenter as MainWebPresenter).showBar && UserSession.hasUvCookie()) {
            Timber.tag("LauncherVendorsAndroid").d("User logged!!! Via Should")
            val loginState = currentPresenter.loginState
            if (loginState != null) {
                loginState.postValue(ConsumeOnce<Boolean>(true))
            }
        }
        fragment.cookiesManager.logCookies("shouldOverrideUrlLoading", url)
        val activity = fragment.activity
        // Routing happens only inside MainActivity; elsewhere the method returns false and the
        // WebView loads the URL itself.
        if (activity is MainActivity) {
            val connManager = MainApplication.instance.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
            val networkInfo = connManager?.activeNetworkInfo
            // When offline, the connection error is shown, but the extension check below still
            // runs and the method still returns false.
            if (connManager != null && networkInfo != null && networkInfo.isConnected && networkInfo.isAvailable) {
                try {
                    val finalURL = URL(url)
                    if (finalURL.protocol == "http" || finalURL.protocol == "https") {
                        if (isAppHost(finalURL.host)) {
                            // For app hosts, the result of openUrlInTab decides whether the
                            // WebView's own load is cancelled.
                            return activity.openUrlInTab(finalURL)
                        }
                        ApiClient.isValidUrl(url)
                        // A host containing app.appsflyer.com is handed to openUri, and false is
                        // still returned.
                        if (finalURL.host.contains("app.appsflyer.com")) {
                            val newUri = Uri.parse(url)
                            activity.openUri(newUri, false)
                        } else if (!isAppHost(finalURL.host)) {
                            ApiClient.isValidUrl(url)
                            // Other hosts open in ExternalActivity under the
                            // "ExternalActivity$Url" extra, and the current load is stopped.
                            val i = Intent(activity, ExternalActivity::class.java)
                            i.putExtra("ExternalActivity\$Url", url)
                            activity.startActivity(i)
                            view.stopLoading()
                        }
                    }
                } catch (e: MalformedURLException) {
                    var newUrl = url
                    if (url.startsWith("external-app://")) {
                        newUrl = url.replace("external-app://", "http://")
                    }
                    val uri = Uri.parse(newUrl)
                    activity.openUri(uri, false)
                    return true
                }
            } else {
                fragment.showConnectionError(url)
            }
            // URLs with an allowed extension are also passed to openUri after the branches above,
            // unless one of them already returned.
            if (fragment.hasAllowedExtension(url)) {
                val uri = Uri.parse(url)
                activity.openUri(uri, false)
            }
        }
        return false
    }

    private fun isAppHost(host: String): Boolean {
        // Example: "vendorhub.example" and "a.vendorhub.example" match, but
        // "vendorhub.example.org" and "xvendorhub.example" do not.
        return host == "vendorhub.example" || host.endsWith(".vendorhub.example")
    }
}
