/*
 * Timer task that builds the review prompt once ReviewsDialog decides it is due. run switches to
 * the UI thread and, unless an overlay is already present, creates a ReviewsHolder for the
 * container. It then finds or adds a full-screen, half-transparent background tagged
 * TAG_BACKGROUND_VIEW and centres a ReviewsLayout inside it, sized as a fraction of the screen.
 * Next it records the show with the tracker, which moves the state that showIfNeeded reads, and
 * attaches ReviewsStepListener. The holder is stored on the dialog so the listener can reach the
 * layout later.
 */
package app.reviews.dialog

import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import app.platform.vendors.reviews.R
import app.platform.vendors.reviews.config.ReviewsDimensions
import app.platform.vendors.reviews.views.holder.ReviewsHolder
import app.platform.vendors.reviews.views.layout.ReviewsLayout
import java.util.TimerTask

class ShowReviewsDialogTask(
    private val dialog: ReviewsDialog,
    private val container: ViewGroup
) : TimerTask() {

    override fun run() {
        // TimerTask runs on the timer's background thread, and views may only be touched on the
        // main thread.
        dialog.mMainView.getActivity().runOnUiThread {
            // The check is repeated here because the delay lets another prompt appear before this
            // one runs.
            if (!dialog.isBackgroundShown()) {
                dialog.reviewsView = ReviewsHolder(dialog.context, container)
                dialog.reviewsView!!.let { holder ->

                    var backgroundView = holder.container.findViewWithTag<RelativeLayout>("TAG_BACKGROUND_VIEW")

                    if (backgroundView == null) {
                        backgroundView = (RelativeLayout(holder.mContext)).apply {
                            setBackgroundColor(ContextCompat.getColor(holder.mContext, R.color.black_alpha_50))
                            tag = "TAG_BACKGROUND_VIEW"
                            // A clickable background consumes taps on the dimmed area, so they do
                            // not reach the screen underneath.
                            isClickable = true
                        }

                        val layoutParams = ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT
                        )

                        holder.container.addView(backgroundView, layoutParams)
                    }

                    // Size comes from screen pixels times a ratio, truncated by toInt; for
                    // example, a 1080 px wide screen with a 0.9 ratio gives 972 px.
                    val width: Int =
                        (holder.mContext.resources.displayMetrics.widthPixels.toFloat() * ReviewsDimensions.widthRatio()).toInt()
                    val height: Int =
                        (holder.mContext.resources.displayMetrics.heightPixels.toFloat() * ReviewsDimensions.heightRatio()).toInt()

                    val params = RelativeLayout.LayoutParams(width, height)
                    params.addRule(RelativeLayout.CENTER_IN_PARENT)

                    holder.reviews = ReviewsLayout(holder.mContext, backgroundView, holder.container)
                    backgroundView.addView(holder.reviews, params)
                    // Registering the show here advances the state that later showIfNeeded calls
                    // branch on.
                    ReviewsHolder.Tracker.registerShown(holder.mContext)
                    // The listener is attached only after the layout exists, since reviews is set
                    // just above.
                    dialog.reviewsView!!.reviews?.setReviewsActionListener(ReviewsStepListener(dialog))
                }
            }
        }
    }
}
