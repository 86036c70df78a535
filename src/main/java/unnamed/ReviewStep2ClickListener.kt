/*
 * Handles clicks on the second review step, where the type passed in picks the action. Type 0
 * closes the presenter's view. Type 1 reads the trimmed review text and, on the first click only,
 * marks the review as done. It then sends the text with device, app version, employee id and token
 * through the data service, reporting back to a LoadCallback built on the presenter. An empty text
 * closes the view instead.
 */
package unnamed

import android.os.Build
import android.preference.PreferenceManager
import android.content.pm.PackageManager
import android.text.TextUtils
import android.view.View
import android.widget.EditText

import app.api.DataServiceProvider
import app.session.user.UserSession
import helpers.core.storage.prefs.PreferencesManager
import app.text.CapitalizeFirst
import n.a.b.view.ids.ViewIds
import n.a.b.view.load.LoadCallback
import n.a.b.view.load.ReviewStep2Fragment

import net.wellavik.data_legacy.legacycode.api.DataService

class ReviewStep2ClickListener(val type: Int, val target: Any?) : View.OnClickListener {

    override fun onClick(view: View?) {
        // Both known types cast target to ReviewStep2Fragment, and any type other than 0 or 1
        // throws.
        when (type) {
            0 -> {
                val presenter = (target as ReviewStep2Fragment).presenter
                presenter.view.close()
            }
            1 -> {
                val fragment = target as ReviewStep2Fragment
                val presenter = fragment.presenter
                val text = (fragment.findCachedViewById(ViewIds.etReviewsStep2) as EditText?)!!
                    .text.toString().trim()
                // Only the first click sends a review
                if (!presenter.reviewSent) {
                    // The flag and the saved preference are set before the text is checked, so an
                    // empty submission also counts as done and later clicks do nothing.
                    presenter.reviewSent = true
                    PreferencesManager.saveString(presenter.context, "HAS_DONE_REVIEW", "X")
                    if (!TextUtils.isEmpty(text)) {
                        val manufacturer = Build.MANUFACTURER
                        val model = Build.MODEL
                        // A model that already starts with the manufacturer is used alone, so the
                        // manufacturer name is not repeated in the device label.
                        val deviceName = if (model.startsWith(manufacturer)) {
                            CapitalizeFirst(model)
                        } else {
                            CapitalizeFirst(manufacturer) + " " + model
                        }
                        val device = if (!TextUtils.isEmpty(deviceName)) deviceName else ""
                        val context = presenter.context
                        // If the package info is not found, the version falls back to an empty
                        // string instead of stopping the send.
                        val versionName = try {
                            context.packageManager.getPackageInfo(context.packageName, 0).versionName
                        } catch (e: PackageManager.NameNotFoundException) {
                            e.printStackTrace()
                            ""
                        }
                        val appVersion = if (!TextUtils.isEmpty(versionName)) versionName else ""
                        val service: DataService = DataServiceProvider.dataService
                        val reviewId = presenter.reviewId
                        val user = UserSession.user
                        // With no logged-in user, the employee id is sent as "0".
                        val empId = if (user != null) user.empId.toString() else "0"
                        val osVersion = Build.VERSION.RELEASE
                        val sessionUser = UserSession.user
                        // The session user's device token is preferred, then the token saved in
                        // the default shared preferences, and an empty string is sent when neither
                        // is present.
                        val token = if (sessionUser != null && !TextUtils.isEmpty(sessionUser.deviceToken)) {
                            sessionUser.deviceToken
                        } else {
                            val savedToken = PreferenceManager.getDefaultSharedPreferences(presenter.context)
                                .getString("sharedPreferencesToken", null)
                            if (TextUtils.isEmpty(savedToken)) "" else savedToken
                        }
                        service.sendReview(reviewId, text, empId, appVersion, osVersion, device, token, LoadCallback(presenter))
                    } else {
                        presenter.view.close()
                    }
                }
            }
            else -> throw NullPointerException()
        }
    }

}
