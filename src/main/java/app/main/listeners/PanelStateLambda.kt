package app.main.listeners

import kotlin.jvm.internal.Lambda
import net.wellavik.empresas.screens.main.MainActivity

class PanelStateLambda(private val holder: MainActivity.LoginHandler) : Lambda<Unit>(1), (Boolean) -> Unit {
    override fun invoke(send: Boolean) {
        if (send) {
            holder.activity.clearWebViewHistories()
            // The dialog is dismissed after the web view histories are cleared, so the tabs show
            // the logged-in pages on empty history.
            holder.activity.loginDialog!!.dismiss()
        }
    }
}
