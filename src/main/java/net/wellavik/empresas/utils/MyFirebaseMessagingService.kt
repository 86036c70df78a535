/*
 * Receives Firebase Cloud Messaging pushes for the app and turns each data payload into a badge
 * update, a heartbeat call or a system notification. Process lifecycle events keep isInForeground
 * current, and showNotification reads that flag so notifications are posted only while the app is
 * in the background. onMessageReceived reads the payload keys, then either calls showNotification
 * directly or, when an avatar is given, hands the work to an icon loader on the main thread. New
 * tokens go to DeviceTokenListener once the production Firebase app's instance id task completes.
 */
package net.wellavik.empresas.utils

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Intent
import android.graphics.Bitmap
import android.media.RingtoneManager
import android.os.Build
import android.os.Handler
import android.preference.PreferenceManager
import android.text.TextUtils
import android.util.Log
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner
import app.api.DataServiceProvider
import app.di.contracts.MessageSource
import app.main.ApiClient
import app.main.DeviceTokenListener
import app.main.HeartbeatCallback
import app.main.NotificationIconLoader
import app.main.NotificationImageTarget
import com.google.firebase.FirebaseApp
import com.google.firebase.iid.FirebaseInstanceId
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import `in`.co.weddings.empresas.R
import net.wellavik.empresas.extensions.isNotNullOrEmpty
import net.wellavik.empresas.screens.main.MainActivity
import app.util.once.ConsumeOnce
import me.leolin.shortcutbadger.ShortcutBadger
import org.koin.android.ext.android.inject
import timber.log.Timber
import java.util.Random

class MyFirebaseMessagingService : FirebaseMessagingService(), LifecycleObserver {

    /**
     * Gives the id shared by the builder and the Android O channel. Both calls must use the same
     * string, or notifications on O and later would target a channel that was never created.
     */
    fun getChannelId() = try {
        "Users Channel ID" + " " + "iN"
    } catch (e: Exception) {
        "Users Channel ID"
    }

    override fun onCreate() {
        super.onCreate()
        // Adding the observer brings it up to the process's current state, so isInForeground is
        // set at once if the app is already started. Removing it in onDestroy stops callbacks into
        // a destroyed service.
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        ProcessLifecycleOwner.get().lifecycle.removeObserver(this)
    }

    private val messageSource: MessageSource by inject()

    /**
     * Written only by the two lifecycle callbacks below, and it stays false until ON_START
     * arrives.
     */
    var isInForeground: Boolean = false
        private set

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onForegroundStart() {
        isInForeground = true
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onForegroundStop() {
        isInForeground = false
    }

    /**
     * Empty tokens are ignored. Otherwise the token and context go to DeviceTokenListener, which
     * runs after the instance id task completes.
     */
    override fun onNewToken(token: String) {
        if (!TextUtils.isEmpty(token)) {
            Timber.tag("DEVICE_TOKEN").d("Calling handleToken from onNewToken")
            val applicationContext = applicationContext
            Timber.tag("DEVICE_TOKEN").d("handleToken")
            // The token is handled through the named production app; getInstance throws when that app
            // was not initialized, so the null branch never runs.
            FirebaseApp.getInstance("[PRODUCTION]")?.let {
                FirebaseInstanceId.getInstance(it).instanceId.addOnCompleteListener(DeviceTokenListener(token, applicationContext))
            } ?: Timber.tag("DEVICE_TOKEN").d("productionFirebaseApp is null")
        }
    }


    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        Timber.tag("DEVICE_TOKEN").d("onMessageReceived")
        // Missing keys read as an empty string through getValue
        val data = remoteMessage.data.withDefault { "" }
        // update app badge number
        if (data["I"].isNotNullOrEmpty()) {
            applicationContext?.let { context ->
                try {
                    // The badge is applied only for pushes carrying a non-empty "I". A value like
                    // "3" sets the launcher badge to 3, and "0" or a negative value clears it. A
                    // non-numeric value makes parseInt throw; the empty catch swallows that, so
                    // the push is still processed.
                    val badge = (data["Badge"] as String?)
                    if (badge != null) {
                        val badgeValue = Integer.parseInt(badge)
                        if (badgeValue > 0) {
                            ShortcutBadger.applyCount(context, badgeValue)
                        } else {
                            ShortcutBadger.removeCount(context)
                        }
                    }
                } catch (e: Exception) {
                }
            }
        }
        // Fetching the data from the data payload
        val title = data.getValue("title")
        val message = data.getValue("message")
        // Prefers "U2" when that key is present, because data["U2"] bypasses the default and is
        // null only when the key is absent. With U2="/a" and U="/b", the url is "/a".
        val url = data.getValue(data["U2"]?.let { "U2" } ?: "U")
        val avatar = data.getValue("A")
        val solicitudeId = data.getValue("I")
        // A missing "SP" reads as "" and so gives null. "true" in any case gives true, and any
        // other text gives false, so only an explicit true takes the silent branch.
        val silent = data.getValue("SP").let { if (!it.isNullOrEmpty()) it.toBoolean() else null }

        // Only values containing "/shu/" are expanded through ApiClient.buildFullUrl. Other
        // values, including "", pass through unchanged.
        val urlFull = if (!url.isNullOrEmpty() && url.contains("/shu/")) ApiClient.buildFullUrl(url) else url

        // Print a log in order to track the received payload
        title?.let {
            Log.d("LauncherVendorsAndroid", "Title: $it")
        }
        message?.let {
            Log.d("LauncherVendorsAndroid", "Message: $it")
        }
        urlFull?.let {
            Log.d("LauncherVendorsAndroid", "Url: $it")
        }
        avatar?.let {
            Log.d("LauncherVendorsAndroid", "Avatar: $it")
        }
        solicitudeId?.let {
            Log.d("LauncherVendorsAndroid", "Id solicitude: $it")
        }
        silent?.let {
            Log.d("LauncherVendorsAndroid", "Silent: $it")
        }
        // Ignore uninstall-tracking pushes
        val clientSystem = data["af-uinstall-tracking"] as String?
        if (clientSystem != "true") {
            if (silent == true) {
                // Silent push: only report a heartbeat
                val mySharedPreferences = PreferenceManager.getDefaultSharedPreferences(applicationContext)
                // The heartbeat is sent only when a token was saved under
                // "sharedPreferencesToken". Without one, a silent push does nothing.
                val savedUser = mySharedPreferences.getString("sharedPreferencesToken", null)
                if (savedUser != null) {
                    val api = DataServiceProvider.dataService
                    api.heartbeat(savedUser, "2.2.7", HeartbeatCallback())
                }
            } else if (avatar == null || avatar.isEmpty()) {
                showNotification(title, message, urlFull, null, solicitudeId)
            } else {
                val target = NotificationImageTarget(this, title, message, urlFull, solicitudeId)
                // The loader is posted to the main looper. The target is built with the same
                // title, message, url and id that the branch above passes to showNotification.
                Handler(applicationContext.mainLooper).post(Runnable(NotificationIconLoader(this, avatar, target)))
            }
        }
    }

    fun showNotification(title: String?, message: String?, url: String?, bitmap: Bitmap?, source: String?) {
        // This check uses process state. A push arriving while the app is in the foreground posts
        // no notification and does not reach messageSource either.
        if (!isInForeground) {
            // App is in background --> Show Push Notification & Inject Javascript
            Log.d("LauncherVendorsAndroid", "App is in background --> Show Push Notification & Inject Javascript")
            val notificationManager = this.getSystemService(NOTIFICATION_SERVICE) as NotificationManager
            val intent = Intent(this, MainActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
            intent.putExtra("URL", url)
            // The request code is drawn from 1000 to 9998, since nextInt(8999) yields 0 to 8998.
            // This way separate notifications rarely match an existing PendingIntent whose old URL
            // extra would be reused. FLAG_ONE_SHOT lets the intent fire only once.
            val pendingIntent = PendingIntent.getActivity(this, Random().nextInt(8999) + 1000, intent, PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_IMMUTABLE)
            val soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
            // The same channel id is supplied again below through setChannelId.
            val notificationBuilder = NotificationCompat.Builder(applicationContext, getChannelId())
                .apply {
                    setSmallIcon(R.drawable.ic_stat_heart)
                    setContentTitle(title)
                    setContentText(message)
                    setStyle(NotificationCompat.BigTextStyle().bigText(message))
                    setColor(ContextCompat.getColor(applicationContext, R.color.color_accent))
                    setAutoCancel(true)
                    setSound(soundUri)
                    setPriority(NotificationCompat.PRIORITY_HIGH)
                    setDefaults(Notification.DEFAULT_VIBRATE)
                    setContentIntent(pendingIntent)
                    setChannelId(getChannelId())
                    bitmap?.let { setLargeIcon(it) }
                }
                .build()
            // On O and later the channel must exist before notify. Creating it again with the same
            // id each time leaves an existing channel as it is.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val name = try {
                    "Users Channel" + " " + "iN"
                } catch (e: Exception) {
                    "Users Channel"
                }
                val importance = NotificationManager.IMPORTANCE_HIGH
                val mChannel = NotificationChannel(getChannelId(), name, importance)
                notificationManager.createNotificationChannel(mChannel)
            }
            // The notification id comes from the same 1000 to 9998 range, so a new push normally
            // adds a notification rather than replacing the last one.
            notificationManager.notify(Random().nextInt(8999) + 1000, notificationBuilder)
            if (source.isNotNullOrEmpty()) {
                // When an id came with the push, the message, url and id are also posted to
                // messageSource wrapped in ConsumeOnce, so observers handle it a single time.
                messageSource.message.postValue(ConsumeOnce(Triple(message, url, source)))
            }
        } else {
            // App is in foreground --> Doesn't Push Notification
            Log.d("LauncherVendorsAndroid", "App is in foreground --> Doesn't Push Notification")
        }

    }

}
