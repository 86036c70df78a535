package app.platform.vendors.reviews.views.layout

import android.content.Context
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import app.platform.vendors.reviews.R
import app.platform.vendors.reviews.views.layout.listeners.ReviewStepCallback
import app.reviews.dialog.ReviewsContract
import app.reviews.dialog.ReviewsDialogRenderer
import n.a.b.view.load.ReviewStep2Fragment

/**
 * The reviews prompt, shown on a dimmed background over the container: step 1 asks for a rating,
 * step 2 for feedback text. Closing removes the background, and the prompt with it.
 */
class ReviewsLayout(
    context: Context,
    private val backgroundView: RelativeLayout,
    private val container: ViewGroup
) : FrameLayout(context), ReviewsContract.Steps {

    private val contract = ReviewsContract(context, this)
    private var reviewsStep2: ReviewStep2Fragment? = null

    init {
        setBackgroundColor(ContextCompat.getColor(context, R.color.reviews_background))
        addView(ReviewsDialogRenderer(contract).view)
    }

    override fun close() {
        container.removeView(backgroundView)
    }

    override fun showFeedback() {
        val step2 = ReviewStep2Fragment(context, this)
        reviewsStep2 = step2
        removeAllViews()
        addView(step2.view)
    }

    /**
     * The listener hears the rating through the contract and is told the step now shown.
     */
    fun setReviewsActionListener(listener: ReviewStepCallback) {
        contract.listener = listener
        listener.onStepChanged(if (reviewsStep2 == null) 1f else 2f)
    }

    /** null until the feedback step is shown. */
    fun getReviewsStep2(): ReviewStep2Fragment? = reviewsStep2
}
