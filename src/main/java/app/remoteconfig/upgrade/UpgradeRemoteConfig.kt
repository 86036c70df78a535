package app.remoteconfig.upgrade

import android.content.Context
import android.util.Log
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import io.reactivex.Completable
import io.reactivex.CompletableOnSubscribe
import io.reactivex.schedulers.Schedulers

object UpgradeRemoteConfig {

    @JvmStatic
    fun fetchConfig(remoteConfig: FirebaseRemoteConfig, context: Context): Completable {

        val default = mapOf(
            "upgrade_minimum_version" to "0",
            "upgrade_screen_icon_url" to "",
            "upgrade_screen_title" to "",
            "upgrade_screen_message" to "",
            "upgrade_screen_action_title" to "",
            "upgrade_screen_appstore_url" to "",
            "first_tab_native" to false,
            "second_tab_native" to false,
            "third_tab_native" to false,
            "fourth_tab_native" to false,
            "force_logout_date" to ""
        )
        // The defaults are stored as strings
        // Booleans become "false"/"true" via toString, so every default, including the tab
        // flags, is stored as text.
        remoteConfig.setDefaults(default)

        val source = CompletableOnSubscribe { completableSubscriber ->
            // Only fetch when Google Play services are available
            if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS) {
                // 12000 seconds is 200 minutes between fetches.
                val minimumFetchIntervalSeconds = 12000L
                remoteConfig.fetch(minimumFetchIntervalSeconds).addOnCompleteListener { task ->
                        if (task.isSuccessful) {
                            val msg = "Fetch Succeeded"
                            Log.d("REMOTE_CONFIG", msg)
                            // Activate the fetched configs
                            remoteConfig.activateFetched()
                        } else {
                            Log.d("REMOTE_CONFIG", "Fetch Failed ")
                        }
                    completableSubscriber.onComplete()
                }
            } else {
                completableSubscriber.onComplete()
            }
        }
        // The result is subscribed on the IO scheduler and cached, so later subscribers share the
        // one fetch.
        return Completable.create(source).subscribeOn(Schedulers.io()).cache()
    }

    @JvmStatic
    val upgradeMinimumVersion: String
        get() = FirebaseRemoteConfig.getInstance().getString("upgrade_minimum_version")

    @JvmStatic
    val upgradeAppStoreUrl: String
        get() = FirebaseRemoteConfig.getInstance()
            .getString("upgrade_screen_appstore_url")

    /**
     * True when the home tab shows the web page: the negation of the "first_tab_native" flag.
     */
    @JvmStatic
    val isHomeTabWeb: Boolean
        get() = !FirebaseRemoteConfig.getInstance().getBoolean("first_tab_native")

    @JvmStatic
    val forceLogoutDate: String
        get() = FirebaseRemoteConfig.getInstance()
            .getString("force_logout_date")
}
