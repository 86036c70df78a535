/*
 * Shows web pages in an ObservableWebView and links the view to a navigation presenter, which
 * supplies the URL and title and handles bar clicks. The presenter is built from the fragment
 * arguments, either in newInstance or lazily in onCreateView. Whichever of onAttach and
 * initPresenter runs while the presenter exists wires the host's ActivityPresenter into it as
 * callbacks. onCreateView sets up the WebView settings, the JavaScript bridge and both clients
 * before the first load, and onViewCreated adds the action bar whose clicks go back to the
 * presenter. Back presses walk the WebView history, and showConnectionError replaces the page with
 * a filled-in asset template.
 */
package app.webview

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.view.animation.DecelerateInterpolator
import android.view.animation.OvershootInterpolator
import android.webkit.CookieManager
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.FrameLayout

import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat

import com.google.android.material.appbar.AppBarLayout

import androidx.core.view.ViewCompat

import java.io.IOException
import java.net.URL
import java.util.Timer

import kotlinx.android.synthetic.main.fragment_webview.*
import org.apache.commons.text.StringEscapeUtils
import org.koin.android.ext.android.inject

import app.base.BaseFragment
import app.interfaces.FragmentListener
import app.main.ApiClient
import app.main.AuthViewModel
import app.main.CookieHandler
import app.main.FontConstants
import app.main.ImageSizes
import app.main.JavascriptBridge
import app.main.SoftKeyboardHelper
import app.main.UrlPaths
import app.main.WebCookieSyncer
import app.main.WebViewUtils
import app.main.expirationdate.ExpirationDateManager
import app.main.listeners.MainView
import app.session.user.UserSession
import net.wellavik.empresas.webbridge.cookies.CookieCleaner
import timber.log.Timber

import net.wellavik.empresas.MainApplication
import net.wellavik.empresas.commons.legacycode.api.models.GalleryItem
import net.wellavik.empresas.helpers.ActionBarView
import net.wellavik.empresas.helpers.ObservableWebView
import net.wellavik.empresas.screens.main.MainActivity
import `in`.co.weddings.empresas.R

/**
 * Fragment wrapper for webView
 */
class WebViewFragment : BaseFragment(), BrowserCallbacks, FragmentListener {
    /**
     * Assigned in onCreateView and null before it. Most methods dereference it with !!, so they
     * must not run before the view is created.
     */
    @JvmField internal var webView: ObservableWebView? = null
    private var spinnerLayout: FrameLayout? = null
    private var backgroundLayout: FrameLayout? = null
    /**
     * Raised by forceLoadCurrentUrl and refreshIfActive right before they call loadUrl.
     */
    internal var forceReload = false
    /**
     * Set together with currentUrl by showConnectionError once the error page is loaded.
     */
    internal var errorShown = false
    private var currentUrl: String? = null
    internal var galleryItems: ArrayList<GalleryItem>? = null
    internal var presenter: BrowserNavigationListener? = null

    private val sessionManager by inject<AuthViewModel>()
    internal val expirationDateManager by inject<ExpirationDateManager>()
    private val businessCookiesManager by inject<CookieCleaner>()
    internal lateinit var actionBarView: ActionBarView

    internal val timer = Timer()
    internal val mainHandler = Handler(Looper.getMainLooper())

    /**
     * A fresh instance is created on every onCreateView.
     */
    internal lateinit var cookiesManager: WebCookieSyncer

    override fun onPause() {
        super.onPause()
        ApiClient.getInstance().flushCookies()
    }


    /**
     * Refresh the current url if we're the visible webview
     */
    fun loadCurrentUrl() {
        // Skipped when another fragment's WebView is on screen, so hidden tabs don't reload.
        if (isActiveWebView()) {
            loadUrl(getCurrentUrl())
        }
    }

    /**
     * Unlike loadCurrentUrl, this loads even when the fragment isn't the active WebView.
     */
    fun forceLoadCurrentUrl() {
        forceReload = true
        loadUrl(getCurrentUrl())
    }

    fun getCurrentUrl(): String? {
        // Throws if no presenter has been built yet. One exists after newInstance with an
        // activity, or after onCreateView.
        return presenter!!.url
    }

    /**
     * Returns true only when the WebView consumed the press by going back in its history. If
     * collapseSlidingPanel() returns true, or the history isn't navigable, the page is reloaded
     * when active and false is returned, so the caller handles back itself.
     */
    override fun handleBack(): Boolean {
        val parent = getActivity()

        if (parent is MainActivity) {
            val mainActivity = parent as MainActivity?

            // Back only if the sliding panel is not expanded
            if (!mainActivity!!.collapseSlidingPanel()) {
                // Is this a navigable back?
                if (isBackNavigable) {
                    // Close the panel and take the title of the previous page
                    mainActivity.collapseSlidingPanel()
                    // isBackNavigable has already checked canGoBack, so currentIndex - 1 points at
                    // an existing entry. Its title is read before goBack so the title changes with
                    // the navigation.
                    val history = webView!!.copyBackForwardList()
                    val nextBackPage = history.getItemAtIndex(history.currentIndex - 1)

                    // Update the title if we have a presenter
                    if (presenter != null) {
                        presenter!!.updateTitle(nextBackPage.title)
                    }

                    webView!!.goBack()
                    return true
                }
            }
        }

        refreshIfActive()

        return false
    }

    /**
     * Same as #loadCurrentUrl but forces a reload
     */
    fun refreshIfActive() {
        // Reads the URL straight from the presenter, so a null presenter means no reload.
        if (isActiveWebView() && presenter != null) {
            forceReload = true
            loadUrl(presenter!!.url)
        }
    }

    override val isBackNavigable: Boolean
        get() {
            try {
                // The webview may not be initialized, don't let it crash
                if (webView == null) {
                    return false
                }

                // Iterate the history to get the previous page
                val history = webView!!.copyBackForwardList()
                val currentPage = history.getItemAtIndex(history.currentIndex)
                val previousPage = history.getItemAtIndex(history.currentIndex - 1)
                // Parsed before canGoBack is checked, so an unparseable current URL returns false
                // through the catch.
                val currentPageUrl = URL(currentPage.url)

                return if (!webView!!.canGoBack()) {
                    false
                } else if (previousPage != null && previousPage.url == "about:blank") {
                    false
                } else if (!currentPage.url.startsWith(UrlPaths.accessPath) && !currentPage.url.startsWith(UrlPaths.homePath) && currentPageUrl.path != "/vendors/") {
                    true
                } else {
                    false
                }
            } catch (unused: Exception) {
                return false
            }
        }

    /** The back image goes back in the page history, as the back key does. */
    fun onActionClicked() {
        handleBack()
    }

    fun hasLoadedUrl(): Boolean {
        return webView != null && webView!!.url != null
    }

    override fun hideBackImage() {
        actionBarView.backImage.visibility = View.INVISIBLE
    }

    override fun showBackImage() {
        actionBarView.backImage.visibility = View.VISIBLE
    }

    /**
     * A presenter that shows the bar always counts as active. Otherwise the fragment is active
     * only when MainActivity's current fragment is a WebViewFragment holding this same WebView
     * instance. When the host isn't a MainActivity or there is no host, it stays true.
     */
    fun isActiveWebView(): Boolean {
        val parent = getActivity()
        var isActive = true
        if (presenter == null || !presenter!!.showBar) {
            val mainActivity = if (parent is MainActivity) parent else null

            if (mainActivity != null) {
                val currentFragment = mainActivity.currentFragment
                var currentWebView: WebView?
                if (currentFragment is WebViewFragment) {
                    currentWebView = currentFragment.webView
                } else {
                    currentWebView = null
                }

                if (webView == null || currentWebView == null || currentWebView !== webView) {
                    isActive = false
                }
            }
        }
        return isActive
    }

    /**
     * Does nothing unless the context is a MainView whose listener is an ActivityPresenter and a
     * presenter already exists. In the lazy path onAttach runs too early, so initPresenter calls
     * this again with the activity.
     */
    fun attachPresenter(context: Context) {
        if (context is MainView) {
            val mainView = context
            val listener = mainView.listener
            if (listener is ActivityPresenter) {
                if (presenter != null) {
                    presenter!!.callbacks = mainView.listener as ActivityPresenter
                }
            }
        }
    }

    fun animateProgress(progress: Int) {
        // Moves only forward. With the bar at 40, a call with 30 is ignored and a call with 80
        // animates from 40 to 80, until fadeOutProgress resets the bar to 0.
        if (progress > actionBarView.progressBar.progress) {
            val animation = ObjectAnimator.ofInt(
                actionBarView.progressBar,
                "progress",
                actionBarView.progressBar.progress,
                progress
            )
            animation.duration = ImageSizes.sizeMediumLarge.toInt().toLong()
            animation.interpolator = DecelerateInterpolator()
            animation.start()
        }
    }

    fun fadeOutProgress() {
        // The bar goes back to 0 only after a complete load, so the next load animates up from 0.
        if (actionBarView.progressBar.progress == 100) {
            actionBarView.progressBar.progress = 0
        }

        val fadeOutAnimation = AlphaAnimation(1f, 0f)
        fadeOutAnimation.duration = ImageSizes.sizeMediumLarge.toLong()
        // With fillAfter false the fade isn't kept when it ends, so the bar becomes opaque again
        // after it fades.
        fadeOutAnimation.fillAfter = false

        actionBarView.progressBar.startAnimation(fadeOutAnimation)
    }

    override fun animateSpinner(show: Boolean) {
        // Scales and fades the spinner in or out, overshooting on the way, while the background
        // fades in step.
        val set = AnimatorSet()
        set.playTogether(
            ObjectAnimator.ofFloat(spinnerLayout!!, "scaleX", if (show) 1f else 0f),
            ObjectAnimator.ofFloat(spinnerLayout!!, "scaleY", if (show) 1f else 0f),
            ObjectAnimator.ofFloat(spinnerLayout!!, "alpha", if (show) 1f else 0f)
        )
        set.interpolator = OvershootInterpolator()
        set.setDuration(300).start()
        set.start()

        val backgroundSet = AnimatorSet()
        backgroundSet.play(
            ObjectAnimator.ofFloat(
                backgroundLayout!!,
                "alpha",
                if (show) 1f else 0f
            )
        )
        // The background fade takes the spinner set's duration, which setDuration just set to 300
        // ms.
        backgroundSet.duration = set.duration
        backgroundSet.start()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val layout = inflater.inflate(R.layout.fragment_webview, container, false) as CoordinatorLayout
        webView = layout.findViewById(R.id.webView_observable)
        backgroundLayout = layout.findViewById(R.id.background)
        spinnerLayout = layout.findViewById(R.id.spinner)

        // Lazy load the presenter when it wasn't created on instantiation
        if (presenter == null) {
            val activity = getActivity()
            if (activity != null) {
                initPresenter(activity)
            }
        }

        cookiesManager = WebCookieSyncer()

        ViewCompat.setElevation(spinnerLayout!!, resources.getDimension(R.dimen.inset_list_group))

        webView!!.settings.setGeolocationEnabled(true)
        // Geolocation data is kept in the activity's files directory, so the fragment must be
        // attached here.
        webView!!.settings.setGeolocationDatabasePath(getActivity()!!.filesDir.path)
        webView!!.settings.setJavaScriptEnabled(true)
        webView!!.configure()

        // setMixedContentMode only exists from Lollipop on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView!!.settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE)
        }
        webView!!.settings.setDomStorageEnabled(true)
        webView!!.settings.setDatabaseEnabled(true)
        webView!!.settings.setDatabasePath(MainApplication.getContext().getDir("database", Context.MODE_PRIVATE).path)
        webView!!.settings.setUserAgentString(WebViewUtils.buildUserAgent(webView!!))

        // Copies the final user agent into the logged-in user so both use the same string.
        if (UserSession.user != null) {
            UserSession.user.setUserAgent(webView!!.settings.getUserAgentString())
        }

        // The presenter is passed as the bridge's host, so it must implement JavascriptBridge.Host
        // or be null. The name "androidAppVendorsProxy" is the object that the javascript: URLs in
        // syncSessionCookie call.
        webView!!.addJavascriptInterface(JavascriptBridge(this, presenter as JavascriptBridge.Host?), "androidAppVendorsProxy")

        webView!!.setWebViewClient(BrowserWebViewClient(this))

        webView!!.setWebChromeClient(BrowserChromeClient(this))

        // Runs after both clients are set, so the first load goes through them.
        loadCurrentUrl()

        return layout
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        actionBarView = ActionBarView(view.context)
        val params = AppBarLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        toolbar.addView(actionBarView, params)

        // The codes 0, 1 and 2 mark title text, title image and back image, and
        // ActionBarClickListener branches on them.
        actionBarView.titleText.setOnClickListener(unnamed.ActionBarClickListener(0, this))
        actionBarView.titleImage.setOnClickListener(unnamed.ActionBarClickListener(1, this))
        actionBarView.backImage.setOnClickListener(unnamed.ActionBarClickListener(2, this))

        // Attach the app bar behavior with its own drag callback
        val layoutParams = appbar.layoutParams as CoordinatorLayout.LayoutParams
        // Gives the app bar a behavior whose drag callback is a NoDragAppBarCallback.
        val behavior = AppBarLayout.Behavior()
        behavior.setDragCallback(NoDragAppBarCallback())
        layoutParams.behavior = behavior
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        attachPresenter(context)
    }

    /**
     * Tells the page through the bridge whether the session holds. It sends 'false' when the URL
     * has no "UV" cookie. It sends 'true' when the user is logged in and their UV is null or
     * equals the cookie. Otherwise it passes on the result of the page's
     * app_empresas_verificaEmpSession().
     */
    fun syncSessionCookie(url: String?) {
        val loggedUser = UserSession.user
        val cookieString = CookieManager.getInstance().getCookie(url)
        var containsUserVerificationCookie = false
        var shouldCheckSession = false

        if (cookieString != null) {
            val cookies = cookieString.split(";".toRegex()).dropLastWhile { it.isEmpty() }
            for (cookieValue in cookies) {
                // The limit of 2 keeps any '=' inside the value. For "UV=" the empty value is
                // dropped, size is 1 and the cookie is ignored.
                val cookie = cookieValue.trim { it <= ' ' }.split("=".toRegex(), 2).dropLastWhile { it.isEmpty() }
                if (cookie.size > 1 && cookie[0] == "UV") {
                    containsUserVerificationCookie = true
                    // && binds before ||. For cookies "a=1; UV=abc", a logged-in user with UV
                    // "xyz" triggers the page check, while one with UV "abc" gets 'true'.
                    shouldCheckSession = !loggedUser.getIsLogged() || loggedUser.getUV() != null && loggedUser.getUV() != cookie[1]
                    break
                }
            }
        }

        if (containsUserVerificationCookie) {
            if (shouldCheckSession) {
                webView!!.loadUrl("javascript:androidAppVendorsProxy.isLogged(" + "app_empresas_verificaEmpSession()" + ");")
            } else {
                webView!!.loadUrl("javascript:androidAppVendorsProxy.isLogged('true');")
            }
        } else {
            webView!!.loadUrl("javascript:androidAppVendorsProxy.isLogged('false');")
        }
    }

    fun loadUrl(url: String?) {
        // A null URL is ignored, so getCurrentUrl's result can be passed through unchecked.
        if (url == null) {
            return
        }

        val parent = getActivity()
        val mainActivity = if (parent is MainActivity) parent else null

        // Close the sliding panel
        mainActivity?.collapseSlidingPanel()
        webView!!.loadUrl(url)
    }

    internal fun showConnectionError(url: String) {
        // Each placeholder is replaced with HTML-escaped text. readAssetFile must return the
        // template, or !! throws.
        var errorHtml = WebViewUtils.readAssetFile(MainApplication.getContext().assets, "raw/html/connection_error.html")!!
            .replace(URL_KEY, StringEscapeUtils.escapeHtml4(url))
            .replace(TITLE_ACTIONBAR_KEY, StringEscapeUtils.escapeHtml4(getString(R.string.title_action_bar_connectivity)))
            .replace(SUBTITLE_KEY, StringEscapeUtils.escapeHtml4(getString(R.string.subtitle_action_bar_connectivity)))
            .replace(DESCRIPTION_KEY, StringEscapeUtils.escapeHtml4(getString(R.string.alert_message_connectivity)))
            .replace(RETRY_KEY, StringEscapeUtils.escapeHtml4(getString(R.string.alert_button_retry)))

        val activity = getActivity()
        if (activity != null) {
            // Drop the alpha part of the color
            val colorAccentString = Integer.toHexString(ContextCompat.getColor(activity, R.color.color_accent)).removeRange(0, 2)
            errorHtml = errorHtml.replace(BUTTON_COLOR_KEY, StringEscapeUtils.escapeHtml4(colorAccentString))
        }

        webView!!.loadData(errorHtml, "text/html", "UTF-8")
        errorShown = true
        currentUrl = url
    }

    /**
     * No title or position is stored, so initPresenter reads 0 for both and isUnique true.
     */
    private fun createUrlArguments(url: String): Bundle {
        val bundle = Bundle()
        bundle.putString(URL_KEY, url)
        bundle.putBoolean(UNIQUE, true)
        return bundle
    }

    /**
     * UNIQUE is left out, so initPresenter reads false for it.
     */
    private fun createArguments(url: String, title: Int, position: Int): Bundle {
        val bundle = Bundle()
        bundle.putString(URL_KEY, url)
        bundle.putInt(TITLE_KEY, title)
        bundle.putInt(POSITION_KEY, position)
        return bundle
    }

    /**
     * Plain suffix match against FontConstants.fontExtensions, so it is case-sensitive and
     * "a.WOFF2" fails for a lowercase entry.
     */
    fun hasAllowedExtension(path: String): Boolean {
        for (extension in FontConstants.fontExtensions) {
            if (path.endsWith(extension)) {
                return true
            }
        }
        return false
    }

    /**
     * With no arguments, the URL stays "" and title, position and uniqueness keep their defaults.
     * Arguments without URL_KEY make url!! throw, and the context must be a MainActivity for the
     * cast.
     */
    private fun initPresenter(context: Activity?) {
        if (context == null) {
            return
        }

        var url: String? = ""
        var title = 0
        var position = 0
        var isUnique = false
        val args = arguments

        if (args != null) {
            url = args.getString(URL_KEY)
            title = args.getInt(TITLE_KEY)
            position = args.getInt(POSITION_KEY)
            isUnique = args.getBoolean(UNIQUE)
        }

        presenter = MainWebPresenter(
            this,
            url!!,
            title,
            position,
            isUnique,
            MainApplication.getContext(),
            context as MainActivity,
            mainHandler,
            SoftKeyboardHelper(),
            sessionManager,
            businessCookiesManager
        )

        // Hook on callbacks
        attachPresenter(context)
    }

    /**
     * Build an appropriate return to return the fonts we packaged in assets
     * to the webview
     * @param name The font file path
     * @return A WebResourceResponse suitable for including in the
     * webview response and load it
     */
    internal fun buildFontResponse(name: String): WebResourceResponse? {
        // The MIME type comes from the suffix, so "fonts/a.ttf" gets "font/opentype". Other names
        // keep "text/woff2". The response allows any origin and is cacheable for max-age=2629000
        // seconds. Returns null when there is no application context or the asset can't be opened.
        // The open stream goes to the response unclosed.
        var mime: String
        mime = "text/woff2"
        mime = if (name.endsWith(".woff2")) "application/x-font-woff2"
        else if (name.endsWith(".woff")) "application/x-font-woff"
        else if (name.endsWith(".ttf")) "font/opentype"
        else if (name.endsWith(".otf")) "application/x-font-opentype"
        else mime

        val context = MainApplication.getContext() ?: return null
        val appAssets = context.assets
        return try {
            Timber.tag("LauncherVendorsAndroid").d("Loading from assets: $name")
            val stream = appAssets.open(name)
            WebResourceResponse(
                mime, "UTF-8", 200, "OK",
                hashMapOf("Access-Control-Allow-Origin" to "*", "Cache-Control" to "max-age=2629000"),
                stream
            )
        } catch (e: IOException) {
            Log.e("LauncherVendorsAndroid", "Error loading $name from assets: ${e.message}",e)
            null
        }
    }

    /**
     * The title image (1) always calls nativeNavBarPressed. The title text (0) and back image (2)
     * call backButtonPressed when the presenter's page is navigable. Clicks do nothing while there
     * is no presenter.
     */
    private class ActionBarClickListener internal constructor(
        private val what: Int,
        private val webView: WebViewFragment
    ) : View.OnClickListener {

        override fun onClick(v: View?) {
            val presenter = webView.presenter
            if (presenter != null) {
                if (webView.presenter!!.isWebviewNavigable && (what == 0 || what == 2)) {
                    webView.presenter!!.backButtonPressed()
                } else {
                    presenter.nativeNavBarPressed()
                }
            }
        }
    }

    interface Listener

    companion object {
        /**
         * These are keys for the fragment arguments. URL_KEY is also the URL placeholder in the
         * connection error template.
         */
        const val URL_KEY = "WebViewFragment\$Url"
        const val TITLE_KEY = "WebViewFragment\$Title"
        const val POSITION_KEY = "WebViewFragment\$Position"
        const val UNIQUE = "WebViewFragment\$Unique"

        /**
         * Placeholders replaced in the connection_error.html template.
         */
        private const val BUTTON_COLOR_KEY = "WebViewFragment\$ButtonColor"
        private const val RETRY_KEY = "WebViewFragment\$Retry"
        private const val DESCRIPTION_KEY = "WebViewFragment\$Description"
        private const val SUBTITLE_KEY = "WebViewFragment\$Subtitle"
        private const val TITLE_ACTIONBAR_KEY = "WebViewFragment\$Title"

        /**
         * Stores the arguments before building the presenter, so the presenter exists before
         * onCreateView. A null context leaves the presenter to be built in onCreateView.
         */
        fun newInstance(context: Activity?, url: String, tabTitle: Int, position: Int): WebViewFragment {
            val fragment = WebViewFragment()
            fragment.arguments = fragment.createArguments(url, tabTitle, position)
            fragment.initPresenter(context)
            return fragment
        }

        /**
         * Same as the other newInstance, but the arguments are marked unique and carry no title or
         * position.
         */
        fun newInstance(context: Activity?, url: String): WebViewFragment {
            val fragment = WebViewFragment()
            fragment.arguments = fragment.createUrlArguments(url)
            fragment.initPresenter(context)
            return fragment
        }
    }

}
