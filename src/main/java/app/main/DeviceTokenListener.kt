/*
 * Handles the completion of a Firebase instance-ID lookup. When the task succeeds and the returned
 * token equals the token given at construction, the token is stored in preferences, registered
 * with the data service together with the device's Android ID, saved in the user session and
 * passed to AppsFlyer as the uninstall token. Any other token, or a failed task, is only logged.
 */
package app.main

import android.content.Context
import android.provider.Settings
import app.api.DataServiceProvider
import app.prefs.AppPreferences
import app.session.user.UserSession
import com.appsflyer.AppsFlyerLib
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.iid.InstanceIdResult
import timber.log.Timber

internal class DeviceTokenListener(
        private val expectedToken: String,
        private val appContext: Context
) : OnCompleteListener<InstanceIdResult> {

    override fun onComplete(task: Task<InstanceIdResult>) {
        if (task.isSuccessful) {
            // A null result or token never equals the non-null expected token, so it falls to the
            // branch that only logs.
            val token = task.result?.token
            if (expectedToken == token) {
                Timber.tag("DEVICE_TOKEN").d("Received token is from the Firebase Production project: %s", expectedToken)
                appContext.handleValidToken(expectedToken)
            } else
                Timber.tag("DEVICE_TOKEN").d("Received token isn\'t from the Firebase Production project. Don\'t do anything with it")
        } else
            Timber.tag("DEVICE_TOKEN").e(task.exception, "getInstanceId failed")
    }

    private fun Context.handleValidToken(token: String) {
        Timber.tag("DEVICE_TOKEN").d("handleValidToken: %s", token)
        val contentResolver = contentResolver
        val androidId = Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID)
        val preferences = AppPreferences.getInstance(this)
        preferences.prefs.edit().putString("sharedPreferencesToken", token).apply()
        // Registration uses the Retrofit callback form, so its outcome reaches
        // DeviceRegistrationCallback later. The session and AppsFlyer steps below do not depend on
        // that outcome.
        DataServiceProvider.dataService.register(token, "2.2.7", androidId, DeviceRegistrationCallback())
        UserSession.setDeviceToken(token)
        AppsFlyerLib.getInstance().updateServerUninstallToken(this, token)
    }
}
