package app.main.listeners

import kotlin.jvm.internal.Lambda
import net.wellavik.empresas.screens.main.MainActivity

class PanelStateLambda(private val holder: MainActivity.LoginHandler) : Lambda<Unit>(1), (Boolean) -> Unit {
    override fun invoke(send: Boolean) {
        if (send) {
            holder.activity.clearWebViewHistories()
            // Both false flags are passed after the web view histories are cleared, so the dialog
            // opens on empty history.
            holder.activity.loginDialog!!.a(false, false)
        }
    }
}
