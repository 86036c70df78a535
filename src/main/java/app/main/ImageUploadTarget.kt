package app.main

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import net.wellavik.empresas.commons.legacycode.api.models.UploadResponse
import net.wellavik.empresas.helpers.ObservableWebView
import retrofit.Callback
import java.io.File
import java.io.FileOutputStream

/**
 * Receives the picked image's preview, writes it to [file] as a JPEG and uploads that file.
 */
class ImageUploadTarget(
    private val path: String?,
    private val file: File,
    private val uploadTag: String?,
    private val webView: ObservableWebView,
    private val secondaryTag: String?,
    private val callback: Callback<UploadResponse>,
    private val uploader: Uploader
) : CustomTarget<Bitmap>() {

    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        FileOutputStream(file).use { resource.compress(Bitmap.CompressFormat.JPEG, 90, it) }
        (uploader as FileUploader).uploadFile("image/jpeg", file, secondaryTag, uploadTag, webView, callback)
    }

    override fun onLoadCleared(placeholder: Drawable?) {
        // nothing is held
    }
}
