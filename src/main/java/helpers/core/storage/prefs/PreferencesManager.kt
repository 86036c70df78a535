package helpers.core.storage.prefs

import android.content.Context
import app.prefs.AppPreferences

/**
 * Reads and writes single values of the app's default shared preferences.
 */
object PreferencesManager {

    /** 0 when the key was never saved. */
    @JvmStatic
    fun getLong(context: Context, key: String): Long {
        return AppPreferences.getInstance(context).prefs.getLong(key, 0L)
    }

    /** null when the key was never saved. */
    @JvmStatic
    fun getString(context: Context, key: String): String? {
        return AppPreferences.getInstance(context).prefs.getString(key, null)
    }

    @JvmStatic
    fun saveLong(context: Context, key: String, value: Long) {
        AppPreferences.getInstance(context).prefs.edit().putLong(key, value).apply()
    }

    @JvmStatic
    fun saveString(context: Context, key: String, value: String) {
        AppPreferences.getInstance(context).prefs.edit().putString(key, value).apply()
    }
}
