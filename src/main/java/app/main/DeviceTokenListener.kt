package app.main

import android.content.Context
import android.provider.Settings
import app.api.ServiceUtils
import app.prefs.AppPreferences
import app.session.user.UserSession
import h.d.a.c.l.c
import h.d.a.c.l.h_2
import h.d.b.m.a
import h.d.b.m.y0

internal class DeviceTokenListener<TResult>(
        private val expectedToken: String,
        private val appContext: Context
) : c<a> {

    override fun a(task: h_2<a>) {
        // Only a successful task whose token equals the expected one is acted on; any other token
        // is just logged.
        if (task.d()) {
            val token = (task.b() as y0?)?.a
            if (expectedToken == token) {
                s.a.a.a("DEVICE_TOKEN").a("Received token is from the Firebase Production project: %s", expectedToken)
                appContext.handleValidToken(expectedToken)
            } else
                s.a.a.a("DEVICE_TOKEN").a("Received token isn\'t from the Firebase Production project. Don\'t do anything with it")
        } else
            s.a.a.a("DEVICE_TOKEN").a(task.a(), "getInstanceId failed")
    }

    private fun Context.handleValidToken(token: String) {
        s.a.a.a("DEVICE_TOKEN").a("handleValidToken: %s", token)
        val contentResolver = contentResolver
        // The device ID is sent with the token so the registration can be tied to this install.
        val androidId = Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID)
        val preferences = AppPreferences.getInstance(this)
        // The token is saved locally before the network registration, so it persists even if that
        // call fails.
        preferences.prefs.edit().putString("sharedPreferencesToken", token).apply()
        ServiceUtils.getInstance().dataService.register(token, "2.2.7", androidId, DeviceRegistrationCallback())
        UserSession.getInstance().deviceToken = token
        h.b.e_2.G.a(this, token)
    }
}
