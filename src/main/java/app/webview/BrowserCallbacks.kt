package app.webview

/**
 * What the presenter needs from the web fragment's view.
 */
interface BrowserCallbacks {
    val isBackNavigable: Boolean
    fun showBackImage()
    fun hideBackImage()
    fun animateSpinner(show: Boolean)
}
