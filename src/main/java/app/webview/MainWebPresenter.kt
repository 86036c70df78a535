/*
 * Presenter for one web tab that reacts to calls from page script and from browser navigation. It
 * sets the action-bar title, switches the app bar and bottom bar, and handles login changes. A
 * login change copies session values from the site's cookies into UserSession, reconfigures
 * ApiClient, starts or stops Pusher, and binds or unbinds the device token. Most UI work is posted
 * to mainHandler, and the bind or unbind callbacks end in applyVisibility. Several methods cast
 * view and callbacks, so those must be a WebViewFragment and a BottomBarViewCallback.
 */
package app.webview

import android.content.Context
import android.os.Handler
import android.util.Log
import android.view.View
import android.webkit.CookieManager
import androidx.lifecycle.MutableLiveData
import app.api.DataServiceProvider
import app.main.ApiClient
import app.main.AuthViewModel
import app.main.JavascriptBridge
import app.main.SoftKeyboardHelper
import net.wellavik.empresas.webbridge.cookies.CookieCleaner
import app.pusher.PusherManager
import app.session.user.UserSession
import app.util.once.ConsumeOnce
import app.webtabs.BottomBarViewCallback
import com.pusher.client.connection.ConnectionState
import net.wellavik.empresas.commons.legacycode.api.models.Result
import net.wellavik.empresas.screens.main.MainActivity
import retrofit.Callback
import retrofit.RetrofitError
import retrofit.client.Response
import java.net.URL
import java.util.Locale
import me.leolin.shortcutbadger.ShortcutBadger
import timber.log.Timber

class MainWebPresenter(
    internal val view: BrowserCallbacks,
    override val url: String,
    tabTitleRes: Int,
    internal val tabPosition: Int,
    override val showBar: Boolean,
    private val appContext: Context,
    val mainActivity: MainActivity,
    internal val mainHandler: Handler,
    private val webViewHeightHelper: SoftKeyboardHelper,
    private val sessionManager: AuthViewModel,
    internal val businessCookiesManager: CookieCleaner
) : BrowserNavigationListener, JavascriptBridge.Host, SoftKeyboardHelper.KeyboardListener {

    /**
     * Set from outside; while it is null, showBottomBar and showTopBar do nothing.
     */
    override var callbacks: BrowserContract? = null

    var loginState: MutableLiveData<ConsumeOnce<Boolean>>? = null

    /**
     * Last mode passed to applyVisibility; it is written inside the posted block, so it changes
     * only once that block runs.
     */
    var visibility: String = "both"

    override fun updateTitle(titleFromJs: String?) {
        // Both view and its webView must be present; a null webView throws here, before anything
        // changes.
        val webView = (view as WebViewFragment).webView ?: throw NullPointerException()

        val currentUrl = webView.url
        try {
            URL(currentUrl)
            ApiClient.isValidUrl(currentUrl)
        } catch (ignored: Throwable) {
        }

        if (view.isBackNavigable) {
            view.showBackImage()
        } else {
            view.hideBackImage()
        }

        val customActionBar = view.actionBarView
        // A title supplied by script wins; the page's own title is the fallback.
        val title = titleFromJs ?: webView.title
        // Rejects blank titles, the unreplaced #TITLE# placeholder, titles that contain the site
        // host, and about:blank, so all of these fall through to the logo-or-nothing branch.
        if (title != null && title.trim { it <= ' ' }.isNotEmpty() && "#TITLE#" !in title && "vendorsite.example" !in title && "about:blank" !in title) {
            with(customActionBar.titleText) {
                visibility = View.VISIBLE
            }
            with(customActionBar.titleImage) {
                visibility = View.INVISIBLE
            }
            // Title-cases word by word: "MY  LEADS " is lowercased and split on single spaces into
            // my, empty, leads, empty; each first letter is capitalized and the end trimmed,
            // giving "My  Leads", so runs of spaces are kept.
            customActionBar.titleText.text = title.lowercase(Locale.getDefault())
                .split(" ")
                .joinToString(" ") { word -> word.replaceFirstChar { it.uppercaseChar() } }
                .trimEnd()
        } else {
            // The first tab shows the logo image when there is no usable title, and other tabs
            // show nothing.
            if (tabPosition == 0) {
                customActionBar.titleText.visibility = View.INVISIBLE
                customActionBar.titleImage.visibility = View.VISIBLE
            } else {
                with(customActionBar.titleText) {
                    visibility = View.INVISIBLE
                }
                with(customActionBar.titleImage) {
                    visibility = View.INVISIBLE
                }
            }
        }
    }

    override fun handleLoginState(message: String) {
        // Only the text true, in any letter case, counts as logged in; every other message means
        // logged out.
        val isLogged = message.lowercase(Locale.getDefault()) == "true"
        val user = UserSession.user

        // The login or logout sequence runs only when the flag actually changes; a repeated
        // message just refreshes the activity.
        if (user.isLogged != isLogged) {
            user.isLogged = isLogged

            // Captured now, so the posted block and the network callbacks below clear the history
            // of whatever WebViewFragment was current at this moment; it is null when another
            // fragment type is shown.
            val fragment = (this.mainActivity.currentFragment as? WebViewFragment)
            val webView = fragment?.webView

            if (isLogged) {
                // When User is Logged

                mainHandler.post {
                    // Cookies are read inside the posted block; when none exist for the host, the
                    // whole block is skipped, so no ApiClient setup, Pusher start or bind takes
                    // place.
                    val cookieString = CookieManager.getInstance().getCookie("m.vendorsite.example")
                    cookieString?.let {
                        cookieString.split(";").forEach { pair ->
                            val item = pair.trim().split("=", limit = 2)
                            if (item.size > 1) {
                                if (item[0] == "EMP_ID") {
                                    // The EMP_ID and EMPL_ID values must be numeric, since toInt
                                    // throws on anything else.
                                    user.empId = item[1].toInt()
                                }
                                if (item[0] == "EMPL_ID") {
                                    user.employeeId = item[1].toInt()
                                }
                                if (item[0] == "USER_TIPO") {
                                    user.userTipo = item[1]
                                }
                                if (item[0] == "UV") {
                                    user.uv = item[1]
                                }
                                if (item[0] == "PHPSESSID") {
                                    user.phpSessionId = item[1]
                                }
                            }
                        }

                        // Posted again so it runs after this block, once the cookie values are on
                        // the user; the logged-in path passes false where the logged-out path
                        // passes true.
                        mainHandler.post {
                            ApiClient.configure(this.mainActivity, this.sessionManager, false)
                        }

                        // Init pusher and bind the device token
                        val idContract = user.empId.toString()

                        val TAG_PUSHER = "PUSHER_VENDORS"

                        Log.d(TAG_PUSHER, "---------------------------------------")
                        Log.d(TAG_PUSHER, "*** Init Pusher...")
                        Log.d(TAG_PUSHER, "---------------------------------------")

                        // Pusher errors are caught and logged, so the device-token bind below
                        // still runs.
                        try {
                            PusherManager.channelSuffix = idContract
                            PusherManager.retryCount = 1
                            PusherManager.init(this.appContext)
                            PusherManager.connect()
                            PusherManager.subscribe()
                        } catch (t: Throwable) {
                            t.printStackTrace()
                            Log.e(TAG_PUSHER, "startPusher -> ERROR: " + t.localizedMessage)
                        }

                        // Without a device token no bind call is made, so the history clear and
                        // visibility reset in these callbacks never happen.
                        user.deviceToken?.let { deviceToken ->
                            DataServiceProvider.dataService.bind(
                                user.empId,
                                deviceToken, object : Callback<Result<Any>> {
                                    // Success and failure do the same work, so the tab returns to
                                    // showing both bars whatever the server answers.
                                    override fun success(
                                        booleanResult: Result<Any>,
                                        response: Response
                                    ) {
                                        Timber.tag("LauncherVendorsAndroid").d("bind success")
                                        refreshMainActivity()
                                        webView?.clearHistory()
                                        applyVisibility("both")
                                    }

                                    override fun failure(error: RetrofitError) {
                                        Timber.tag("LauncherVendorsAndroid").d("bind failure")
                                        refreshMainActivity()
                                        webView?.clearHistory()
                                        applyVisibility("both")
                                    }
                                })
                        }
                    }
                }
            } else {
                // When User is not Logged

                mainHandler.post {
                    ApiClient.configure(this.mainActivity, this.sessionManager, true)
                }

                ShortcutBadger.removeCount(mainActivity)

                // Close pusher and unbind the device token
                val TAG_PUSHER = "PUSHER_VENDORS"

                Log.d(TAG_PUSHER, "---------------------------------------")
                Log.d(TAG_PUSHER, "*** Stop Pusher...")
                Log.d(TAG_PUSHER, "---------------------------------------")

                PusherManager.channelSuffix = null
                PusherManager.retryCount = 1
                // Disconnects only a connected client, but clears the reference whatever its
                // state.
                PusherManager.pusher?.let { pusher ->
                    if (pusher.connection.state == ConnectionState.CONNECTED) {
                        pusher.disconnect()
                    }

                    PusherManager.pusher = null
                }

                user.deviceToken?.let { deviceToken ->
                    DataServiceProvider.dataService.unbind(
                        deviceToken,
                        object : Callback<Result<Any>> {
                            override fun success(
                                booleanResult: Result<Any>,
                                response: Response
                            ) {
                                Timber.tag("LauncherVendorsAndroid").d("unbind success")
                                webView?.clearHistory()
                                applyVisibility("top")
                            }

                            // On failure the history is left as it is; only the bars switch to
                            // top.
                            override fun failure(error: RetrofitError) {
                                Timber.tag("LauncherVendorsAndroid").d("unbind failure")
                                applyVisibility("top")
                            }
                        }
                    )
                }
            }

            // Runs at once on both branches, before any posted work or network reply, and again in
            // the bind callbacks after login.
            refreshMainActivity()
        } else {
            refreshMainActivity()
        }
    }

    override fun showBottomBar() {
        // Casts callbacks to BottomBarViewCallback; any other implementation fails here.
        callbacks?.let {
            (it as BottomBarViewCallback).bottomBarView.showBottomBar()
        }
    }

    /**
     * Shows only the top bar by hiding the bottom bar; the app bar itself is handled in
     * applyVisibility.
     */
    override fun showTopBar() {
        callbacks?.let {
            (it as BottomBarViewCallback).bottomBarView.hideBottomBar()
        }
    }

    override fun applyVisibility(visibilityArg: String) {
        // All work is posted to mainHandler, so the stored mode and the bars change later, in the
        // order the calls were made.
        mainHandler.post {
            this.visibility = visibilityArg

            // Top expands the app bar and hides the bottom bar; bottom collapses it and shows the
            // bottom bar; both expands it and shows the bottom bar; none collapses it and hides
            // the bottom bar. Any other string only updates the stored value and the layout.
            when (visibility) {
                "top" -> {
                    (this.view as WebViewFragment).mainHandler.post(
                        ExpandAppBarRunnable(
                            this.view
                        )
                    )
                    // App bar changes are queued for every tab, but bottom bar changes apply only
                    // when this tab is the selected one.
                    if (isCurrentPage()) {
                        showTopBar()
                    }
                }

                "bottom" -> {
                    (this.view as WebViewFragment).mainHandler.post(
                        CollapseAppBarRunnable(
                            this.view
                        )
                    )
                    if (isCurrentPage()) {
                        showBottomBar()
                    }
                }

                "both" -> {
                    (this.view as WebViewFragment).mainHandler.post(
                        ExpandAppBarRunnable(
                            this.view
                        )
                    )
                    if (isCurrentPage()) {
                        showBottomBar()
                    }
                }

                "none" -> {
                    (this.view as WebViewFragment).mainHandler.post(
                        CollapseAppBarRunnable(
                            this.view
                        )
                    )
                    if (isCurrentPage()) {
                        showTopBar()
                    }
                }
            }

            webViewHeightHelper.updateLayout(this)
        }
    }

    override val isWebviewNavigable: Boolean
        get() = view.isBackNavigable

    override fun backButtonPressed() {
        (view as WebViewFragment).handleBack()
    }

    override fun nativeNavBarPressed() {
        (view as WebViewFragment).refreshIfActive()
    }

    override fun isCurrentPage(): Boolean {
        // Compares the activity's selected tab index with the index this presenter was built for.
        return this.mainActivity.getSelectedTab() == this.tabPosition
    }

    private fun refreshMainActivity() {
        // Reattaches the activity's presenter only when an uploader type is set, and does so on
        // mainHandler.
        if (this.mainActivity.getUploaderType() != null) {
            mainHandler.post {
                this.mainActivity.attachPresenter()
            }
        }
    }
}
