/*
 * Shows an upgrade screen whose logo, title, message and button text are Firebase Remote Config
 * string values. The button hands UpgradeRemoteConfig and this activity to UpgradeClickListener,
 * and openUpgradeUrl opens the store URL from UpgradeRemoteConfig in a view intent.
 */
package net.wellavik.empresas.screens.upgrade

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import app.image.loadImage
import app.remoteconfig.upgrade.UpgradeRemoteConfig
import app.upgrade.ui.UpgradeClickListener
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import `in`.co.weddings.empresas.R

class UpgradeLayerActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_upgrade_layer)

        val config = UpgradeRemoteConfig

        // Each view is looked up as nullable, so a layout without that id skips its step instead
        // of throwing.
        findViewById<ImageView?>(R.id.logo)?.let { logo ->
            val iconUrl = getRcString("upgrade_screen_icon_url")
            logo.loadImage(iconUrl)
        }

        findViewById<TextView?>(R.id.title)?.let { title ->
            title.text = getRcString("upgrade_screen_title")
        }

        findViewById<TextView?>(R.id.message)?.let { message ->
            message.text = getRcString("upgrade_screen_message")
        }

        findViewById<TextView?>(R.id.download)?.let { download ->
            download.text = getRcString("upgrade_screen_action_title")
            // The listener gets this activity so a tap can act on it, for example through
            // openUpgradeUrl.
            download.setOnClickListener(
                UpgradeClickListener(
                    config,
                    this
                )
            )
        }
    }

    /**
     * Reads the current value for the key from the shared FirebaseRemoteConfig instance; an
     * unknown key yields the library's default string.
     */
    private fun getRcString(rcKey: String): String = FirebaseRemoteConfig.getInstance().getString(rcKey)

    fun openUpgradeUrl() {
        // If parsing fails or no app handles the intent, the exception is caught and the screen
        // stays as it is.
        try {
            startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse(UpgradeRemoteConfig.upgradeAppStoreUrl)
                )
            )
        } catch (e: Exception) {
        }
    }
}
