package app.main.expirationdate

import android.content.Context
import app.prefs.AppPreferences
import app.remoteconfig.upgrade.UpgradeRemoteConfig
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Logs the user out once when the remote "force_logout_date" (yyyy-MM-dd) has passed.
 */
class ExpirationDateManager(private val context: Context) {

    fun checkExpiration(hasUv: Boolean, onExpired: () -> Unit) {
        val forceLogoutDate = UpgradeRemoteConfig.forceLogoutDate
        if (!hasUv || forceLogoutDate.isEmpty()) return
        val date = try {
            SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(forceLogoutDate) ?: return
        } catch (e: ParseException) {
            return
        }
        val prefs = AppPreferences.getInstance(context).prefs
        // Each date logs out only once, so the user can log in again afterwards.
        if (System.currentTimeMillis() >= date.time && prefs.getString(DONE_KEY, null) != forceLogoutDate) {
            prefs.edit().putString(DONE_KEY, forceLogoutDate).apply()
            onExpired()
        }
    }

    companion object {
        private const val DONE_KEY = "FORCE_LOGOUT_DONE_DATE"
    }
}
