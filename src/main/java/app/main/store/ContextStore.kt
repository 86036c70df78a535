package app.main.store

import android.content.Context
import app.remoteconfig.upgrade.UpgradeRemoteConfig

/**
 * Holds the application context together with the remote config it was built with.
 */
class ContextStore(override val context: Context, override val config: UpgradeRemoteConfig) : ContextStoreContract
