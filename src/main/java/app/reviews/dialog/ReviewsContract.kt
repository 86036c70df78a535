package app.reviews.dialog

import android.content.Context

/**
 * What the step views of the reviews prompt act on: its context, its steps and the listener that
 * hears the chosen rating.
 */
class ReviewsContract(@JvmField val context: Context, @JvmField val steps: Steps) {

    @JvmField
    var listener: Listener? = null

    interface Steps {
        /** Removes the prompt with its dimmed background. */
        fun close()

        /** Replaces the rating step with the feedback step. */
        fun showFeedback()
    }

    interface Listener {
        fun onRatingSelected(rating: Float)
    }
}
