/*
 * Decides whether the in-app review prompt is due and, if it is, schedules ShowReviewsDialogTask
 * to run one second later on a Timer. The decision first reads the HAS_DONE_REVIEW preference,
 * then the shown-count state from ReviewsHolder.Tracker. The first prompt needs two days since
 * first app open and at least ten tracked actions. Later prompts need two days since the last
 * recorded show. The task fills reviewsView, which ReviewsStepListener later reads, and
 * isBackgroundShown keeps a second overlay from being stacked on one already shown.
 */
package app.reviews.dialog

import android.content.Context
import android.util.Log
import android.view.View
import android.view.ViewGroup
import app.platform.vendors.reviews.views.holder.ReviewsHolder
import app.main.listeners.MainView
import app.main.SessionTimeout
import helpers.core.storage.prefs.PreferencesManager
import java.util.Timer

class ReviewsDialog(val mMainView: MainView) : ReviewsDisplayable {

    /**
     * Null until ShowReviewsDialogTask builds the holder on the UI thread; ReviewsStepListener
     * dereferences it with !!.
     */
    var reviewsView: ReviewsHolder? = null
    var lastShownTimestamp: Long = 0
    val context: Context = mMainView.viewContext

    /**
     * Looks for the overlay by the same tag that ShowReviewsDialogTask gives the background view
     * it adds.
     */
    fun isBackgroundShown(): Boolean {
        return mMainView.getContainer().findViewWithTag<View>("TAG_BACKGROUND_VIEW") != null
    }

    fun showIfNeeded() {
        val showDialog: Boolean
        // Any stored value counts as done; the stored text is never inspected.
        val hasDoneReview = PreferencesManager.getString(context, "HAS_DONE_REVIEW") != null

        if (!hasDoneReview) {
            when (ReviewsHolder.Tracker.getReviewsState(context)) {

                0 -> {
                    val firstOpenTimestamp: Long
                    val isTimePassed: Boolean

                    if (PreferencesManager.getString(context, "HAS_DONE_REVIEW") == null) {
                        // Example: if the app was first opened 36 hours ago, the difference is
                        // 129,600,000 ms, which is below the threshold, so isTimePassed is false.
                        firstOpenTimestamp = PreferencesManager.getLong(context, "FIRST_OPEN_APP_TIMESTAMP")
                        // 172800000 ms = two days
                        isTimePassed =
                            (System.currentTimeMillis() - firstOpenTimestamp >= 172800000L)
                    } else {
                        isTimePassed = false
                    }
                    // Both conditions must hold: three days with 9 actions gives false, and two
                    // days with 10 actions gives true.
                    showDialog =
                        isTimePassed && ReviewsHolder.Tracker.getActionsCount(context) >= 10
                }

                1,
                2 -> {
                    val lastShow =
                        PreferencesManager.getLong(context, "LAST_REVIEWS_VIEW_SHOW_TIMESTAMP")
                    // A zero timestamp means no show was recorded, so the prompt stays off.
                    // Example: a show 49 hours ago gives 176,400,000 ms, which is above
                    // 172,800,000, so the prompt is due.
                    showDialog = lastShow != 0L && System.currentTimeMillis() - lastShow > 172800000L
                }

                // State 3 (shown three times) stores HAS_DONE_REVIEW, so the prompt is never due
                // again.
                3 -> {
                    showDialog = false
                    PreferencesManager.saveString(
                        context,
                        "HAS_DONE_REVIEW",
                        "X"
                    )
                }

                else -> showDialog = false
            }
        } else {
            showDialog = false
        }

        if (showDialog) {
            try {
                val container: ViewGroup? = mMainView.getContainer()

                if (container != null) {
                    // Each due call starts a new Timer thread; the task itself moves back to the
                    // UI thread.
                    val showDialogTimer = Timer()
                    showDialogTimer.schedule(ShowReviewsDialogTask(this, container), 1000)
                }
            } catch (exc: Exception) {
                // Any failure while scheduling is only logged, and the prompt is skipped for this
                // call.
                Log.e("ReviewsDialog", "Error Opening Review Dialog", exc)
            }
        }
    }

    /**
     * Only restarts the session timeout timer and touches no review state.
     */
    fun logEvent() {
        SessionTimeout.startTimer()
    }
}
