package n.a.b.view.load;

import java.util.UUID;

/**
 * Presenter of the feedback step. Its listener is the step's FeedbackActionListener; reviewId is a
 * random UUID made once per prompt, sent with the review.
 */
public class ReviewStep2Presenter extends LoadPresenter {

    /**
     * The same object as LoadPresenter.view, typed so that the step can close the prompt.
     */
    public ReviewStep2View view;
    /**
     * Starts false for each prompt. This class never sets it, so the code that sends the review
     * must set it.
     */
    public boolean reviewSent = false;
    public final String reviewId = UUID.randomUUID().toString();

    public ReviewStep2Presenter(ReviewStep2View view) {
        super(view, "ReviewStep2");
        // Keeps a typed reference next to the one the superclass holds.
        this.view = view;
    }

}
