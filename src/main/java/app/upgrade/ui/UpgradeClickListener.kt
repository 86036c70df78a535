package app.upgrade.ui

import android.view.View
import app.remoteconfig.upgrade.UpgradeRemoteConfig
import net.wellavik.empresas.screens.upgrade.UpgradeLayerActivity

class UpgradeClickListener(
    upgradeConfig: UpgradeRemoteConfig,
    private val activity: UpgradeLayerActivity
) : View.OnClickListener {
    /**
     * The stored config parameter is not used; a click always opens the upgrade URL.
     */
    override fun onClick(v: View?) {
        activity.openUpgradeUrl()
    }

}
