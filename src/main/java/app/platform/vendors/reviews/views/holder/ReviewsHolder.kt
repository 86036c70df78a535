package app.platform.vendors.reviews.views.holder

import android.content.Context
import android.view.ViewGroup
import app.platform.vendors.reviews.views.layout.ReviewsLayout
import helpers.core.storage.prefs.PreferencesManager

/**
 * The reviews prompt of one show: the container it is shown over and its layout once added.
 */
class ReviewsHolder(val mContext: Context, val container: ViewGroup) {

    var reviews: ReviewsLayout? = null

    /**
     * Stored state of the prompt in the default preferences: how often it was shown, when it was
     * last shown, and how many sessions (actions) the app has had.
     */
    object Tracker {

        /** Times the prompt was shown, from 0 up to 3. */
        @JvmStatic
        fun getReviewsState(context: Context): Int {
            return minOf(PreferencesManager.getLong(context, "REVIEWS_VIEW_SHOW_COUNT"), 3L).toInt()
        }

        @JvmStatic
        fun getActionsCount(context: Context): Int {
            return PreferencesManager.getLong(context, "REVIEWS_ACTIONS_COUNT").toInt()
        }

        @JvmStatic
        fun registerShown(context: Context) {
            PreferencesManager.saveLong(
                context,
                "REVIEWS_VIEW_SHOW_COUNT",
                PreferencesManager.getLong(context, "REVIEWS_VIEW_SHOW_COUNT") + 1
            )
            PreferencesManager.saveLong(context, "LAST_REVIEWS_VIEW_SHOW_TIMESTAMP", System.currentTimeMillis())
        }

        @JvmStatic
        fun registerAction(context: Context) {
            PreferencesManager.saveLong(
                context,
                "REVIEWS_ACTIONS_COUNT",
                PreferencesManager.getLong(context, "REVIEWS_ACTIONS_COUNT") + 1
            )
        }
    }
}
