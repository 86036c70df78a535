package app.main

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import net.wellavik.empresas.utils.MyFirebaseMessagingService

/**
 * Shows the notification once the image load settles: with the bitmap on success, without an image
 * on failure.
 */
class NotificationImageTarget (
        private val cxt: MyFirebaseMessagingService,
        private val title: String,
        private val msg: String,
        private val link: String,
        private val urlPath: String) : h.c.a.s.j.c<Bitmap>() {

    override fun a(resource: Bitmap, transition: h.c.a.s.k.b<in Bitmap>?) {
        cxt.showNotification(title, msg, link, resource, urlPath)
    }

    override fun b(errorDrawable: Drawable?) {
        // Super is called first so the base target's cleanup runs before the notification is
        // shown.
        super.b(errorDrawable)
        cxt.showNotification(title, msg, link, null, urlPath)
    }

    /**
     * Nothing is held by this target, so clearing needs no work.
     */
    override fun c(placeholder: Drawable?) {
        // no op
    }
}
