/*
 * Connects a Glide drawable request to two optional callbacks. A successful load passes the
 * drawable to onSuccess, and a failed load passes the exception, which may be null, to onFailure.
 */
package app.image

import android.graphics.drawable.Drawable

import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.load.DataSource

internal class DrawableLoadListener(
        private val onFailure: ((GlideException?) -> Unit)?,
        private val onSuccess: ((Drawable) -> Unit)?
) : RequestListener<Drawable> {

    override fun onResourceReady(resource: Drawable, model: Any?, target: Target<Drawable>, dataSource: DataSource, isFirstResource: Boolean): Boolean {
        onSuccess?.invoke(resource)
        // Returning false leaves the event unconsumed, so Glide still delivers the drawable or the
        // error to the target.
        return false
    }

    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean): Boolean {
        onFailure?.invoke(e)
        return false
    }
}
