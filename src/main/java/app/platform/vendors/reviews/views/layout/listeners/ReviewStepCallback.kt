package app.platform.vendors.reviews.views.layout.listeners

import app.reviews.dialog.ReviewsContract

/**
 * Hears the reviews prompt: the step it shows (1 rating, 2 feedback) and, as its contract's
 * listener, the rating chosen in step 1.
 */
interface ReviewStepCallback : ReviewsContract.Listener {

    fun onStepChanged(currentStep: Float)
}
