package app.webview

import android.content.Context
import android.content.Intent
import app.main.listeners.TabListenerMarker
import app.webtabs.BottomBarViewCallback

/**
 * The main screen's presenter as the web pages see it: upload tags, picker results and the bottom
 * bar.
 */
interface ActivityPresenter : TabListenerMarker, BrowserContract, BottomBarViewCallback {
    var uploadTag: String?
    var secondaryTag: String?
    fun onActivityResult(context: Context, requestCode: Int, resultCode: Int, data: Intent?)
    fun loadPreview(context: Context)
}
