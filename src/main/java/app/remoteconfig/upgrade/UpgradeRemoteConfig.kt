package app.remoteconfig.upgrade

import android.content.Context
import android.util.Log
import h.c.a.u.j_2
import h.d.a.c.e.e_2
import h.d.a.c.h.i.d3
import h.d.a.c.h.i.f3
import h.d.a.c.h.i.i3
import h.d.a.c.h.i.m3
import h.d.a.c.h.i.y2
import h.d.a.c.l.c
import h.d.b.t.a
import h.d.b.t.n_2
import j.a.d
import q.c.b

object UpgradeRemoteConfig {

    @JvmStatic
    fun fetchConfig(remoteConfig: a, context: Context): j.a.a {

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
        val defaultsAsStrings = HashMap<String, String>()
        for ((key, value) in default) {
            // Booleans become "false"/"true" via toString, so every default, including the tab
            // flags, is stored as text.
            defaultsAsStrings[key] = value.toString()
        }
        try {
            val builder: f3 = d3.b()
            builder.a(defaultsAsStrings)
            val defaultContainer: d3 = builder.a()
            val defaultConfigs: y2 = remoteConfig.e
            defaultConfigs.c(defaultContainer)
            // The container is handed to the default configs twice, once through c and once
            // through a with false.
            defaultConfigs.a(defaultContainer, false)
        } catch (e: b) {
            Log.e("FirebaseRemoteConfig", "The provided defaults map could not be processed.", e)
        }

        val source = d { completableSubscriber ->
            // Only fetch when Google Play services are available
            if (e_2.d_4.c(context) == 0) {
                // 12000 seconds is 200 minutes between fetches.
                val minimumFetchIntervalSeconds = 12000L

                val fetchHandler: i3 = remoteConfig.f
                val isDeveloperModeEnabled = remoteConfig.h_3.a.getBoolean("is_developer_mode_enabled", false)
                val fetchTask = fetchHandler.h_3.d().b(fetchHandler.e) { task ->
                    fetchHandler.a(isDeveloperModeEnabled, minimumFetchIntervalSeconds, task)
                }
                fetchTask.a(remoteConfig.b, c<Any?> { task ->
                    remoteConfig.a(task)
                })
                fetchTask.a(n_2.a).a(object : c<Void?> {
                    override fun a(task: h.d.a.c.l.h_2<Void?>) {
                        if (task.d()) {
                            val msg = "Fetch Succeeded"
                            Log.d("REMOTE_CONFIG", msg)
                            // Activate the fetched configs
                            val fetchedConfigs = remoteConfig.c_3.c()
                            // Activation runs only when fetched configs exist and a.a accepts them
                            // against the current d configs.
                            if (fetchedConfigs != null && a.a(fetchedConfigs, remoteConfig.d.c())) {
                                remoteConfig.d.a(fetchedConfigs).a(remoteConfig.b, h.d.b.t.h_2(remoteConfig))
                            }

                        } else {
                            Log.d("REMOTE_CONFIG", "Fetch Failed ")
                        }
                        (completableSubscriber as j.a.k.e.a.b.a).a()
                    }
                })
            } else {
                (completableSubscriber as j.a.k.e.a.b.a).a()
            }
        }
        // Throws when source is null, with "source is null" as the message.
        j.a.k.b.b.a(source, "source is null")
        val completable = j_2.a(j.a.k.e.a.b(source))
        val scheduler = j.a.m.b.b_3
        val schedulerHandler = j_2.q_3
        // An installed scheduler handler may swap the scheduler before subscribeOn-style use.
        if (schedulerHandler != null) {
            j_2.b(schedulerHandler, scheduler)
        }
        // The result is subscribed on the chosen scheduler and mapped once more by a before it is
        // returned.
        return completable.b(scheduler).a()
    }

    @JvmStatic
    val upgradeMinimumVersion: String
        get() = a.a().a("upgrade_minimum_version")

    @JvmStatic
    val upgradeAppStoreUrl: String
        get() = a.a()
            .a("upgrade_screen_appstore_url")

    @JvmStatic
    val isFirstTabNative: Boolean
        get() {
            val parameterHandler: m3 = a.a().g
            // Activated value first, then the default value
            val activatedValue = m3.a(parameterHandler.a, "first_tab_native", "Boolean")
            if (activatedValue != null) {
                if (m3.c.matcher(activatedValue).matches()) {
                    return false
                }
                if (m3.d.matcher(activatedValue).matches()) {
                    return true
                }
            }
            // Reached when there is no activated value or it matched neither pattern; a missing
            // default also ends up as true.
            val defaultValue = m3.a(parameterHandler.b, "first_tab_native", "Boolean")
            val firstTabNative: Boolean
            if (defaultValue == null) {
                firstTabNative = false
            } else if (m3.c.matcher(defaultValue).matches()) {
                firstTabNative = true
            } else {
                m3.d.matcher(defaultValue).matches()
                firstTabNative = false
            }
            // The Boolean read back from the default set is inverted here, so the resulting value
            // is the opposite of firstTabNative.
            return !firstTabNative
        }

    @JvmStatic
    val forceLogoutDate: String
        get() = a.a()
            .a("force_logout_date")
}
