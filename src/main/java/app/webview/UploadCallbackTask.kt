/*
 * Prepares the main activity for a file upload requested by the web page, then opens the matching
 * picker. It decodes the optional Base64 before and error callbacks as UTF-8 text and stores them,
 * with the callback name, on the activity. It then clears the selected files and picks videos,
 * documents or photos by callback name, using photos for any unknown name. Nothing happens once
 * the activity is finishing.
 */
package app.webview

import android.text.TextUtils
import android.util.Base64

internal class UploadCallbackTask(
    private val owner: MainWebPresenter,
    private val beforeCallbackBase64: String?,
    private val errorCallbackBase64: String?,
    private val callbackName: String,
    private val withProgress: Boolean
) : Runnable {

    override fun run() {
        if (!owner.mainActivity.isFinishing) {
            var beforeCallback: String? = null
            var errorCallback: String? = null
            // An empty or null encoded callback leaves the decoded value null rather than an empty
            // string.
            if (!TextUtils.isEmpty(beforeCallbackBase64))
                beforeCallback = String(Base64.decode(beforeCallbackBase64, Base64.DEFAULT), Charsets.UTF_8)
            if (!TextUtils.isEmpty(errorCallbackBase64))
                errorCallback = String(Base64.decode(errorCallbackBase64, Base64.DEFAULT), Charsets.UTF_8)

            owner.mainActivity.setCallbackName(callbackName)
            owner.mainActivity.setBeforeCallback(beforeCallback)
            owner.mainActivity.setErrorCallback(errorCallback)
            // The selection is reset before picking, so files from an earlier upload are not
            // carried into this one.
            owner.mainActivity.setSelectedFiles(ArrayList())

            when {
                TextUtils.equals(callbackName, "VENDORS_VIDEOS_UPLOAD") -> owner.mainActivity.pickVideos(callbackName, withProgress)
                TextUtils.equals(callbackName, "VENDORS_TEMPLATE_DOCS_UPLOAD") -> owner.mainActivity.pickDocuments(callbackName, withProgress)
                TextUtils.equals(callbackName, "VENDORS_LEAD_DOCS_UPLOAD") -> owner.mainActivity.pickDocuments(callbackName, withProgress)
                TextUtils.equals(callbackName, "VENDORS_PHOTOS_VIDEOS_UPLOAD") -> owner.mainActivity.pickVideos(callbackName, withProgress)
                TextUtils.equals(callbackName, "VENDORS_PHOTOS_UPLOAD") -> owner.mainActivity.pickPhotos(callbackName, withProgress)
                else -> owner.mainActivity.pickPhotos(callbackName, withProgress)
            }
        }
    }
}
