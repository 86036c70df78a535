package app.reviews.dialog

import android.view.LayoutInflater
import android.view.View
import app.platform.vendors.reviews.R
import app.widget.RatingView
import unnamed.ReviewClickListener

/**
 * First step of the reviews prompt: the rating, a button that submits it and "later", which closes
 * the prompt.
 */
class ReviewsDialogRenderer(@JvmField val contract: ReviewsContract) {

    val view: View = LayoutInflater.from(contract.context).inflate(R.layout.reviews_step1, null)

    @JvmField
    val ratingSource: RatingView = view.findViewById(R.id.rlRatingBar)

    init {
        view.findViewById<View>(R.id.bSendRating).setOnClickListener(ReviewClickListener(0, this))
        view.findViewById<View>(R.id.tvRateLater).setOnClickListener(ReviewClickListener(1, this))
    }
}
