/*
 * Handles the two buttons of a reviews dialog whose renderer is the target. Kind 0 reads the star
 * rating and either opens the app's store page or moves to the feedback step. Kind 1 only closes
 * the dialog.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import helpers.core.storage.prefs.PreferencesManager;

import app.reviews.dialog.ReviewsContract;

import app.reviews.dialog.ReviewsDialogRenderer;

import app.reviews.dialog.ReviewsStepListener;

import app.widget.RatingView;

public final class ReviewClickListener implements View.OnClickListener {
    /** 0 submits the chosen rating, 1 closes the dialog. */
    public final int kind;
    public final Object target;

    public ReviewClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        if (this.kind == 0) {
            ReviewsDialogRenderer renderer = (ReviewsDialogRenderer) this.target;
            ReviewsContract contract = renderer.contract;
            RatingView ratingSource = renderer.ratingSource;
            float rating = ratingSource.getRating();
            // Ratings of 4 or more count as positive. For example, 4.0 opens the store and closes
            // the dialog, while 3.5 shows the feedback step.
            if (rating >= 4) {
                // The HAS_DONE_REVIEW preference is saved before any launch is tried, so it stays
                // saved even if both launches throw.
                PreferencesManager.saveString(contract.context, "HAS_DONE_REVIEW", "X");
                String packageName = contract.context.getPackageName();
                try {
                    contract.context.startActivity(new Intent("android.intent.action.VIEW",
                            Uri.parse("market://details?id=" + packageName)));
                } catch (ActivityNotFoundException e) {
                    // No store app installed: open the store page in a browser instead.
                    contract.context.startActivity(new Intent("android.intent.action.VIEW",
                            Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
                }
                contract.steps.close();
            } else {
                contract.steps.showFeedback();
            }
            // The listener, if set, gets the rating after either branch. It is cast to
            // ReviewsStepListener, so any other Listener type fails the cast.
            ReviewsContract.Listener listener = contract.listener;
            if (listener != null) {
                ((ReviewsStepListener) listener).onRatingSelected(rating);
            }
        } else if (this.kind == 1) {
            ReviewsContract contract = ((ReviewsDialogRenderer) this.target).contract;
            contract.steps.close();
        } else {
            throw null;
        }
    }
}
