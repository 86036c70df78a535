package shared.core.common.util

import android.content.Context
import android.preference.PreferenceManager
import org.greenrobot.eventbus.EventBus

/**
 * Helpers of the API layer: where the backend lives and how its events reach the app.
 */
object AppUtils {

    private const val DEFAULT_BASE_URL = "https://api.vendorhub.example/"

    /**
     * Base URL of the backend, ending with "/". The system property "app.api.baseUrl" wins over the
     * "API_BASE_URL" default preference, which wins over the built-in address.
     */
    @JvmStatic
    fun getBaseUrl(context: Context): String {
        // Only null falls through to the next source, so an empty property or preference is used
        // as it stands.
        val url = System.getProperty("app.api.baseUrl")
            ?: PreferenceManager.getDefaultSharedPreferences(context).getString("API_BASE_URL", null)
            ?: DEFAULT_BASE_URL
        // A stored base such as "…/v2" becomes "…/v2/", so callers may store it with or without
        // the slash.
        return if (url.endsWith("/")) url else "$url/"
    }

    /** Posts the event on the default EventBus. */
    @JvmStatic
    fun postEvent(event: Any) {
        // Only subscribers of the default bus receive it, not those of other EventBus instances.
        EventBus.getDefault().post(event)
    }
}
