/*
 * Collects content URIs returned by a picker activity into a list and uploads them one at a time,
 * newest first. Images go through a Glide bitmap load into an ImageUploadTarget built with the web
 * view, tags, callback and uploader. Other files must match the MIME list chosen by the item's tag
 * and go straight to FileUploader. Each upload's success callback pops the finished item and
 * starts the next, so uploadItems and the two tags are state shared by the activity result, the
 * upload path and the callback.
 */
package app.main.listeners

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.util.Log
import android.widget.Toast
import app.cache.CacheStore
import app.interfaces.FragmentListener
import app.main.Constants
import app.main.FileUploader
import app.main.ImageUploadTarget
import app.main.Uploader
import app.main.fileFromUri
import app.main.isValidContextForGlide
import app.main.mimeTypeOf
import app.main.pathFromUri
import app.main.uploadsDirectory
import app.webview.ActivityPresenter
import app.model.uri.UriWrapper
import app.webview.BrowserContract
import app.webview.WebViewFragment
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.Target
import `in`.co.weddings.empresas.R
import net.wellavik.empresas.MainApplication
import net.wellavik.empresas.commons.legacycode.api.models.UploadResponse
import net.wellavik.empresas.screens.main.MainActivity
import retrofit.Callback
import retrofit.RetrofitError
import retrofit.client.Response
import java.io.File

class FileUploadPresenter(
        private val mainView: MainView,
        private val businessDeepNavigationController: CacheStore,
        private val uploader: Uploader) : TabListenerMarker, BrowserContract, ActivityPresenter {
    /**
     * Glide target for the current image upload; null until the first image upload, then replaced
     * by each later one.
     */
    private var target: Target<Bitmap>? = null
    /**
     * Stored as the title of each item added in onActivityResult, but the upload itself is handed
     * the value current at upload time, not the stored title.
     */
    override var uploadTag: String? = null
    override var secondaryTag: String? = null
    /**
     * Read only by the failure callback, where a non-null value is shown as the title.
     */
    var pendingError: String? = null
    var enabled = true
    override val bottomBarView get() = mainView.tabHost
    /**
     * Used as a stack: items are appended, and the last one is the one uploaded, previewed and
     * removed on success.
     */
    var uploadItems = ArrayList<UriWrapper>()

    override fun onActivityResult(context: Context, requestCode: Int, resultCode: Int, data: Intent?) {
        when {
            // Only request code 100 with RESULT_OK (-1) is handled. A single data URI wins over
            // clipData, so a multi-select result is read only when data.data is null.
            requestCode == 100 && resultCode == -1 -> {
                when {
                    data?.data != null -> this.uploadItems.add(UriWrapper(data.data!!, uploadTag))
                    data?.clipData != null -> {
                        for (index in 0 until data.clipData!!.itemCount) {
                            val item = data.clipData!!.getItemAt(index)
                            this.uploadItems.add(UriWrapper(item.uri, uploadTag))
                        }
                    }
                }

                // Runs even if nothing was added; uploadNext does nothing on an empty list.
                this.uploadNext(context)
            }
        }
    }

    /**
     * Does nothing until uploadFile has set target; then loads the last queued URI as a bitmap
     * scaled to fit within 1024x1024 into that target, skipping contexts Glide can't use.
     */
    override fun loadPreview(context: Context) {
        when (target) {
            null -> return
        }
        if (this.uploadItems.size > 0 && isValidContextForGlide(context)) {
            val request = Glide.with(context).asBitmap().load(this.uploadItems[uploadItems.size - 1].uri).override(1024, 1024).centerInside()
            request.into(target as Target<Bitmap>)
        }
    }

    /**
     * Takes the item at the end of the list without removing it; its title picks the allowed MIME
     * types, and unknown or null titles fall back to images.
     */
    fun uploadNext(context: Context) {
        if (this.uploadItems.size > 0) {
            val wrapper = this.uploadItems[this.uploadItems.size - 1]
            val uri = wrapper.uri
            when (wrapper.title) {
                "VENDORS_PHOTOS_UPLOAD" -> this.uploadFile(context, uri, Constants.Miscellaneous.MIMETYPES_IMAGES, R.string.toast_error_filetype)
                "VENDORS_VIDEOS_UPLOAD" -> this.uploadFile(context, uri, Constants.Miscellaneous.MIMETYPES_VIDEOS, R.string.toast_error_filetype)
                "VENDORS_TEMPLATE_DOCS_UPLOAD" -> this.uploadFile(context, uri, Constants.Miscellaneous.MIMETYPES_DOCS, R.string.toast_error_filetype)
                "VENDORS_LEAD_DOCS_UPLOAD" -> this.uploadFile(context, uri, Constants.Miscellaneous.MIMETYPES_DOCS, R.string.toast_error_filetype)
                "VENDORS_PHOTOS_VIDEOS_UPLOAD" -> this.uploadFile(context, uri, Constants.Miscellaneous.MIMETYPES_PHOTOS_AND_VIDEOS, R.string.toast_error_filetype)
                else -> this.uploadFile(context, uri, Constants.Miscellaneous.MIMETYPES_IMAGES, R.string.toast_error_filetype)
            }
        }
    }

    private fun uploadFile(context: Context, uri: Uri, types: Array<String>, error: Int) {
        val contentType = mimeTypeOf(uri, context.contentResolver)
        // A null MIME type counts as not an image; any image/ type takes the image branch whatever
        // types were passed in.
        val isImage = contentType?.startsWith("image/") ?: false
        when {
            isImage -> {
                val directory = uploadsDirectory(context)
                // The file name comes from the current time in milliseconds; this local copy is
                // the file the success callback may delete.
                val file = File(directory, "file-${System.currentTimeMillis()}.jpg")
                val callback = createCallback(context, file)
                // Only a WebViewFragment as current fragment yields a web view; otherwise the
                // upload is dropped with no message and the item stays in the list.
                val webView = ((this@FileUploadPresenter.mainView.activity as? MainActivity)
                        ?.currentFragment as? FragmentListener
                        as? WebViewFragment)
                        ?.webView

                when (webView) {
                    null -> return
                }
                // Prefers the path of a File resolved from the URI and falls back to pathFromUri;
                // here a null result is passed on as is.
                val path = fileFromUri(uri, context)?.path ?: pathFromUri(uri, context)

                // Must be set before loadPreview, which returns early while target is null.
                target = ImageUploadTarget(path, file, uploadTag, webView, secondaryTag, callback, uploader)
                loadPreview(context)
            }
            else -> {
                val cType = mimeTypeOf(uri, context.contentResolver)
                val path = fileFromUri(uri, context)?.path ?: pathFromUri(uri, context)
                when {
                    // A non-image needs an allowed MIME type and a resolvable path; otherwise the
                    // file-type error is shown.
                    types.toList().contains(cType) && path != null -> {
                        // The callback deletes this file only if one of its parent directories is
                        // the cache's uploads folder.
                        val file = File(path)
                        val callback = createCallback(context, file)

                        val webView = ((this@FileUploadPresenter.mainView.activity as? MainActivity)
                                ?.currentFragment as? FragmentListener
                                as? WebViewFragment)
                                ?.webView

                        // As in the image branch, no web view means no upload and no message; the
                        // uploader given to the constructor must be a FileUploader here, or the
                        // cast throws.
                        when (webView) {
                            null -> return
                        }

                        (uploader as FileUploader).uploadFile(cType, file, secondaryTag, uploadTag, webView, callback)
                    }
                    else -> Toast.makeText(context, error, Toast.LENGTH_LONG).show()
                }
            }
        }
    }

    /**
     * Builds the Retrofit callback used by both upload paths; file is the local file checked for
     * deletion after success.
     */
    private fun createCallback(context: Context, file: File): Callback<UploadResponse> {
        return object : Callback<UploadResponse> {
            override fun success(data: UploadResponse?, response: Response?) {
                data?.let {
                    // Only errorCode 0 with a non-null callback string counts as success; any
                    // other response, or a null body, leaves the list untouched, so the queue
                    // stops there without a message.
                    if (it.errorCode == 0 && data.callback != null) {
                        Log.i(tag, "success: ${data.callback}")
                        mainView.setTitle(data.callback)
                        mainView.refreshData()

                        // Pops the item just uploaded and chains the next one from the new end;
                        // when the list empties it is replaced by a fresh ArrayList. With three
                        // picked items, three successes upload indices 2, 1 and 0 in turn.
                        if (uploadItems.size > 0) {
                            uploadItems.removeAt(uploadItems.size - 1)
                            when {
                                uploadItems.size > 0 -> uploadNext(context)
                                else -> uploadItems = ArrayList()
                            }
                        }

                        // Only delete files that live inside the app's uploads cache directory
                        var currentFile: File? = file
                        var isUpload = false
                        // Walks up the ancestors one at a time, comparing each absolute path as a
                        // string with <cacheDir>/uploads; for <cacheDir>/uploads/file-1.jpg the
                        // first parent matches.
                        while (currentFile?.parentFile != null) {
                            currentFile = currentFile.parentFile
                            if (currentFile?.absolutePath == "${context.cacheDir.absolutePath}/uploads") {
                                isUpload = true
                                break
                            }
                        }
                        if (isUpload && file.exists()) file.delete()
                    }
                }
            }

            /**
             * The failed item stays at the end of the list and nothing retries it; a non-null
             * pendingError is shown as the title before the generic uploader toast.
             */
            override fun failure(error: RetrofitError?) {
                val pending = pendingError
                when (pending) {
                    null -> {
                    }
                    else -> mainView.setTitle(pending)
                }
                Toast.makeText(MainApplication.instance, R.string.toast_error_uploader, Toast.LENGTH_LONG).show()
                Log.e(tag, "appUploader failure", error)
            }
        }
    }

    companion object {
        private const val tag = "LauncherVendorsAndroid"
    }
}
