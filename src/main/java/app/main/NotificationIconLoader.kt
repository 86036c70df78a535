/*
 * Loads a remote image as a bitmap with Glide into a notification target. The launcher icon is the
 * placeholder. Nothing loads when isValidContextForGlide rejects the service's application
 * context.
 */
package app.main

import com.bumptech.glide.Glide
import `in`.co.weddings.empresas.R
import net.wellavik.empresas.utils.MyFirebaseMessagingService

class NotificationIconLoader (
    private val cxt: MyFirebaseMessagingService,
    private val imageUrl: String,
    private val target: NotificationImageTarget) : Function0<Unit> {

    override fun invoke() {
        if (isValidContextForGlide(cxt.applicationContext)) {
            Glide.with(cxt.applicationContext).asBitmap().load(imageUrl)
                .placeholder(R.mipmap.ic_launcher)
                .into(target)
        }
    }
}
