/*
 * Runnable that expands the fragment's app bar with animation, doing nothing when the view or app
 * bar is missing.
 */
package app.webview

import app.platform.vendors.R
import com.google.android.material.appbar.AppBarLayout

class ExpandAppBarRunnable(val fragment: WebViewFragment): Runnable {

    override fun run() {
        val appBarLayout: AppBarLayout? = fragment.view?.findViewById(R.id.appbar)
        appBarLayout?.setExpanded(true,true)
    }
}
