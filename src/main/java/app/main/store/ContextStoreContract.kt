package app.main.store

import android.content.Context
import app.remoteconfig.upgrade.UpgradeRemoteConfig

interface ContextStoreContract {
    val context: Context
    val config: UpgradeRemoteConfig
}
