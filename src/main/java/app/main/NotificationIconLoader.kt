package app.main

import `in`.co.weddings.empresas.R
import net.wellavik.empresas.utils.MyFirebaseMessagingService

class NotificationIconLoader (
    private val cxt: MyFirebaseMessagingService,
    private val imageUrl: String,
    private val target: NotificationImageTarget) : Function0<Unit> {

    override fun invoke() {
        // Glide is only started when the check passes; otherwise no image load and no notification
        // come from this loader.
        if (h.c.a.u.j_2.i(cxt.applicationContext)) {
            h.c.a.b.b(cxt.applicationContext).e().a(imageUrl)
                .b(R.mipmap.ic_launcher)
                .a(target)
        }
    }
}
