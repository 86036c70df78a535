package app.image

import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.GlideException

/**
 * Loads the image at [url] into this view, cropped to a circle when asked; the optional handlers
 * hear how the load ended.
 */
fun ImageView.loadImage(
        url: String?,
        circleCrop: Boolean = false,
        onFailure: ((GlideException?) -> Unit)? = null,
        onSuccess: ((Drawable) -> Unit)? = null
) {
    val request = Glide.with(this).load(url).listener(DrawableLoadListener(onFailure, onSuccess))
    (if (circleCrop) request.circleCrop() else request).into(this)
}
