package app.reviews.dialog

import app.platform.vendors.reviews.views.layout.listeners.ReviewStepCallback

class ReviewsStepListener(private val dialog: ReviewsDialog) : ReviewStepCallback {

    /**
     * Runs on every step change below 4, so a fresh handler replaces the previous one each time.
     */
    override fun onStepChanged(currentStep: Float) {
        // Attaches the feedback listener to the second reviews step
        if (currentStep < 4) {
            dialog.reviewsView!!.reviews?.let {
                it.getReviewsStep2()?.let {
                    it.setFeedbackActionListener(FeedbackActionHandler())
                }
            }
        }
    }

    /**
     * A rating below 4 has moved the prompt to the feedback step, so the step change attaches its
     * listener there.
     */
    override fun onRatingSelected(rating: Float) {
        if (rating < 4) {
            onStepChanged(2f)
        }
    }

}
