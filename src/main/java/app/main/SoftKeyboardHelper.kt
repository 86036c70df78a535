/*
 * Resizes the web view when the soft keyboard opens or closes. A layout listener on the shared
 * root view tracks changes in root height. While the attached presenter reports the current page,
 * it recomputes the height left after the bars and tab strip and posts that height to the web view
 * fragment's handler. The companion holds the root view and the bar and tab heights, so
 * setUpRootView must run before a helper is constructed; otherwise no layout listener is
 * registered. The listener is cast to MainWebPresenter throughout.
 */
package app.main

import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import app.webview.MainWebPresenter
import app.webview.SetWebViewHeightRunnable
import app.webview.WebViewFragment
import `in`.co.weddings.empresas.R

class SoftKeyboardHelper {

    interface KeyboardListener {
        fun isCurrentPage(): Boolean
        fun showTopBar()
        fun showBottomBar()
    }

    companion object RootViewHolder {
        var rootView: ViewGroup? = null
            private set
        private var barsHeight: Int = 0
        private var tabHeight: Int = 0
        /**
         * Both dimensions are truncated to whole pixels by toInt.
         */
        fun setUpRootView(viewGroup: ViewGroup) {
            rootView = viewGroup
            barsHeight = viewGroup.context.resources.getDimension(R.dimen.bars_height).toInt()
            tabHeight = viewGroup.context.resources.getDimension(R.dimen.mth_tab_height).toInt()
        }
    }

    private var listener: KeyboardListener? = null
    /**
     * Starts at zero, so the first layout pass with a non-zero root height always counts as a
     * change.
     */
    private var lastRootHeight = 0

    init {
        rootView?.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
            override fun onLayoutChange(v: View, left: Int, top: Int, right: Int, bottom: Int,
                                        leftWas: Int, topWas: Int, rightWas: Int, bottomWas: Int) {
                // The listener is null until updateLayout has been called from outside at least
                // once, so no resize happens on layout changes before that call.
                if ((listener as MainWebPresenter?)?.isCurrentPage() == true && rootView != null) {
                    var updateLayout = true

                    val currentRootHeight = rootView!!.height
                    if (lastRootHeight == currentRootHeight) //root screen not updated, nothing to do
                        updateLayout = false
                    if (updateLayout)
                        lastRootHeight = currentRootHeight

                    if (updateLayout)
                        this@SoftKeyboardHelper.updateLayout(listener)
                }
            }
        })
    }

    fun updateLayout(listener: KeyboardListener?) {
        this.listener = listener
        if (rootView != null && this.listener != null) {
            val visibleFrame = Rect()
            rootView!!.getWindowVisibleDisplayFrame(visibleFrame)
            val screenHeight = rootView!!.rootView.height
            // the keyboard counts as shown when it covers more than 15% of the screen
            val isKeyboardShown = screenHeight - visibleFrame.bottom > screenHeight * 0.15
            // Example: with root 1800, bars 150, tab 120 and visibility "both", a hidden keyboard
            // gives 1800 − 150 − 120 = 1530. A shown keyboard gives 1650, because the tab strip is
            // not subtracted.
            val helperHeight = when ((this.listener as MainWebPresenter).visibility) {
                "top" -> {
                    rootView!!.height - barsHeight
                }
                "bottom" -> {
                    dispatchKeyboardState(isKeyboardShown)
                    rootView!!.height - if (isKeyboardShown) 0 else tabHeight
                }
                "both" -> {
                    dispatchKeyboardState(isKeyboardShown)
                    rootView!!.height - barsHeight - if (isKeyboardShown) 0 else tabHeight
                }
                else -> { // "none" and any other value
                    rootView!!.height
                }
            }

            val webViewFragment = (this.listener as MainWebPresenter).view as WebViewFragment
            // The height is not applied here; it is handed to a runnable on the fragment's main
            // handler.
            webViewFragment.mainHandler.post(SetWebViewHeightRunnable(webViewFragment, helperHeight))
        }
    }

    /**
     * Requires updateLayout to have set the listener first, because with a null listener the !!
     * throws. A shown keyboard shows the top bar, and a hidden one shows the bottom bar.
     */
    fun dispatchKeyboardState(isKeyboardShown: Boolean) {
        if (isKeyboardShown)
            (listener!! as MainWebPresenter).showTopBar()
        else
            (listener!! as MainWebPresenter).showBottomBar()
    }
}
