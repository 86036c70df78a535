package app.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.RatingBar

/**
 * Five stars picked in whole marks; getRating() is 0 until one is picked.
 */
class RatingView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : RatingBar(context, attrs) {

    init {
        numStars = 5
        stepSize = 1f
    }
}
