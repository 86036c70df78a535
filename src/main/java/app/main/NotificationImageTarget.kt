/*
 * Glide target that shows a notification once the image request ends. It shows the loaded bitmap
 * as the notification image, or no image if loading fails.
 */
package app.main

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import net.wellavik.empresas.utils.MyFirebaseMessagingService

class NotificationImageTarget (
        private val cxt: MyFirebaseMessagingService,
        private val title: String,
        private val msg: String,
        private val link: String,
        private val urlPath: String) : CustomTarget<Bitmap>() {

    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        cxt.showNotification(title, msg, link, resource, urlPath)
    }

    /**
     * A failed load still shows the notification, with a null image, so the message is not lost.
     */
    override fun onLoadFailed(errorDrawable: Drawable?) {
        super.onLoadFailed(errorDrawable)
        cxt.showNotification(title, msg, link, null, urlPath)
    }

    /**
     * The bitmap is used only at the moment of display, so nothing is held that needs releasing.
     */
    override fun onLoadCleared(placeholder: Drawable?) {
        // no op
    }
}
