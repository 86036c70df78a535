/*
 * Sets up process-wide state when the app process starts. It records the first-launch time once
 * and starts Koin with three modules, then takes the auth view model from that container to mark
 * the sign-in status as unknown. It then creates the data service provider, initialises a named
 * Firebase app and starts the upgrade remote-config fetch. The companion keeps the Application
 * instance so that code without a Context can reach one through getContext.
 */
package net.wellavik.empresas

import android.app.Application
import android.content.Context
import app.api.DataServiceProvider
import app.di.factories.AppModule
import app.di.modules.messageModule
import app.main.AuthStatusUnknown
import app.main.AuthViewModel
import app.main.UrlPaths
import app.main.expirationdate.ExpirationDateManager
import app.prefs.AppPreferences
import app.remoteconfig.upgrade.UpgradeRemoteConfig
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module

class MainApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        // Assigned before any other step, so getContext already works for anything the rest of
        // onCreate runs.
        instance = this

        val prefs = AppPreferences.getInstance(this).prefs
        // The time is written only when the key is absent, so it keeps the very first launch
        // across later starts; apply() saves in the background.
        if (!prefs.contains("FIRST_OPEN_APP_TIMESTAMP")) {
            prefs.edit().putLong("FIRST_OPEN_APP_TIMESTAMP", System.currentTimeMillis()).apply()
        }

        // A process starts Koin once; the stop only matters where one process runs several apps.
        stopKoin()
        val koin = startKoin {
            androidContext(this@MainApplication)
            modules(listOf(
                messageModule,
                module(moduleDeclaration = AppModule(UrlPaths.webBase, "vendorhub.example")),
                module { single { ExpirationDateManager(androidContext()) } }
            ))
        }.koin
        // Must come after startKoin, because the view model is resolved from the container just
        // started.
        koin.get<AuthViewModel>().initAuthStatus(AuthStatusUnknown())

        // The instance is not kept, so only what its constructor does matters.
        DataServiceProvider(this)

        // The production project's keys live in the hidden native library; the stand-in needs none.
        FirebaseApp.initializeApp(this, FirebaseOptions.Builder().setApplicationId(packageName).build(), "[PRODUCTION]")
        // subscribe() with no arguments starts the fetch and ignores what it emits.
        UpgradeRemoteConfig.fetchConfig(FirebaseRemoteConfig.getInstance(), this).subscribe()
    }

    companion object {
        @JvmStatic
        lateinit var instance: MainApplication
            private set

        /**
         * Returns the Application, which lives as long as the process; calling it before onCreate
         * throws UninitializedPropertyAccessException, because the lateinit property is still
         * unset.
         */
        @JvmStatic
        fun getContext(): Context = instance
    }
}
