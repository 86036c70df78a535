package n.a.b.view.load

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import app.platform.vendors.reviews.R
import app.platform.vendors.reviews.views.steps.listeners.FeedbackActionListener
import app.reviews.dialog.ReviewsContract
import unnamed.ReviewStep2ClickListener

/**
 * Feedback step of the reviews prompt: a text, "send" and "later". A view holder rather than an
 * androidx Fragment, as its view sits inside the prompt over the main container, not in a fragment
 * container.
 */
class ReviewStep2Fragment(
    private val context: Context,
    private val steps: ReviewsContract.Steps
) : ReviewStep2View {

    val view: View = LayoutInflater.from(context).inflate(R.layout.reviews_step2, null)
    val presenter = ReviewStep2Presenter(this)
    private val viewCache = HashMap<Int, View>()

    init {
        view.findViewById<View>(R.id.tvSend).setOnClickListener(ReviewStep2ClickListener(1, this))
        view.findViewById<View>(R.id.tvRemindLater).setOnClickListener(ReviewStep2ClickListener(0, this))
    }

    fun setFeedbackActionListener(listener: FeedbackActionListener) {
        presenter.listener = listener
    }

    fun findCachedViewById(id: Int): View? {
        var cached = viewCache[id]
        if (cached == null) {
            cached = view.findViewById<View>(id)
            if (cached != null) {
                viewCache[id] = cached
            }
        }
        return cached
    }

    override fun getViewContext(): Context = context

    /** The review was sent (or failed to): the prompt closes. */
    override fun onLoadComplete() = close()

    override fun close() = steps.close()
}
