package app.webview

/**
 * What the web fragment needs from its presenter.
 */
interface BrowserNavigationListener {
    val url: String
    val showBar: Boolean
    var callbacks: BrowserContract?
    val isWebviewNavigable: Boolean
    fun updateTitle(titleFromJs: String?)
    fun backButtonPressed()
    fun nativeNavBarPressed()
}
