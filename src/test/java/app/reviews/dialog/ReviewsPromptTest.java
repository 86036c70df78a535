/*
 * Checks when the review prompt appears and what a rating does. state() writes the prompt's
 * counters and timestamps straight into the default preferences, and the check is then triggered
 * by starting the home page load or by calling showIfNeeded on the activity's ReviewsDialog.
 * shown() looks for the prompt's tagged background view in the container, and rate() sets the
 * stars and presses send. Five stars open the store, a low rating asks for feedback that reaches
 * the server once, and a done review keeps the prompt hidden.
 */
package app.reviews.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;

import app.session.user.UserSession;
import app.webview.WebViewFragment;

import in.co.weddings.empresas.R;

import net.wellavik.empresas.AppTest;
import net.wellavik.empresas.screens.main.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class ReviewsPromptTest extends AppTest {

    /**
     * One day in milliseconds: 24 × 3600 × 1000 = 86,400,000.
     */
    private static final long DAY = 24 * 3600 * 1000L;
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    private MainActivity activity;

    @Before
    public void showMainScreen() {
        // The feedback request must carry this empId, 5.
        UserSession.INSTANCE.getUser().setEmpId(5);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void homePageStartShowsTheDuePromptAndFiveStarsOpenTheStore() throws Exception {
        // Never shown, 10 actions, first opened three days ago: the prompt is due.
        state(0, 10, 3 * DAY, 0);
        WebViewFragment home = activity.getTabFragments().get(0);
        // Starting the home page's load is what triggers the check.
        shadowOf(home.webView).getWebViewClient().onPageStarted(home.webView, "https://m.vendorhub.example/vendors/home", null);
        idleUntil(this::shown);
        assertTrue(shown());
        // Showing the prompt raised the shown count from 0 to 1.
        assertEquals(1, prefs.getLong("REVIEWS_VIEW_SHOW_COUNT", 0));

        rate(5);
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=in.co.weddings.empresas", store.getDataString());
        // HAS_DONE_REVIEW holding "X" marks the review as done.
        assertEquals("X", prefs.getString("HAS_DONE_REVIEW", null));
        assertFalse(shown());
    }

    @Test
    public void lowRatingAsksForFeedbackAndSendsItOnce() throws Exception {
        // Shown once, three days ago: due again. An empty feedback closes without a review
        state(1, 0, 0, 3 * DAY);
        activity.getAppOpenTracker().showIfNeeded();
        idleUntil(this::shown);
        rate(2);
        activity.getContainer().findViewById(R.id.tvSend).performClick();
        assertFalse(shown());
        assertEquals("X", prefs.getString("HAS_DONE_REVIEW", null));

        // Removing the done mark lets the same state show the prompt again.
        prefs.edit().remove("HAS_DONE_REVIEW").commit();
        state(1, 0, 0, 3 * DAY);
        activity.getAppOpenTracker().showIfNeeded();
        idleUntil(this::shown);
        rate(2);
        ((EditText) activity.getContainer().findViewById(R.id.etReviewsStep2)).setText(" Slow uploads ");
        View send = activity.getContainer().findViewById(R.id.tvSend);
        send.performClick();
        // A second click must not send the feedback twice.
        send.performClick();
        idleUntil(() -> !shown());
        assertFalse(shown());
        assertEquals(1, server.reviews().size());
        // Leading and trailing spaces are stripped before sending.
        assertEquals("Slow uploads", server.reviews().get(0).get("text"));
        assertEquals("5", server.reviews().get(0).get("empId"));
        assertEquals("2.2.7", server.reviews().get(0).get("appVersion"));
        assertFalse(server.reviews().get(0).get("reviewId").isEmpty());
    }

    @Test
    public void promptStaysHiddenWhenNotDueOrDone() throws Exception {
        ReviewsDialog dialog = activity.getAppOpenTracker();
        // Four states that must not show the prompt. Here only one day has passed since first
        // open.
        state(0, 10, DAY, 0);
        dialog.showIfNeeded();
        // Nine actions, one fewer than in the due state.
        state(0, 9, 3 * DAY, 0);
        dialog.showIfNeeded();
        // Shown twice, the last time only one day ago.
        state(2, 0, 0, DAY);
        dialog.showIfNeeded();
        // Shown three times, with nine days since first open and since last shown.
        state(3, 10, 9 * DAY, 9 * DAY);
        dialog.showIfNeeded();
        // By now the review is marked done.
        assertEquals("X", prefs.getString("HAS_DONE_REVIEW", null));
        state(0, 10, 3 * DAY, 0);
        // A due state again, but the done mark keeps the prompt hidden.
        dialog.showIfNeeded();
        // The wait gives the prompt time to appear before the check that it did not.
        idleUntil(this::shown);
        assertFalse(shown());
    }

    /** Shown count, actions, and how long ago the app was first opened and the prompt last shown. */
    private void state(long shownCount, long actions, long sinceFirstOpen, long sinceLastShown) {
        long now = System.currentTimeMillis();
        prefs.edit().putLong("REVIEWS_VIEW_SHOW_COUNT", shownCount).putLong("REVIEWS_ACTIONS_COUNT", actions)
                .putLong("FIRST_OPEN_APP_TIMESTAMP", now - sinceFirstOpen)
                .putLong("LAST_REVIEWS_VIEW_SHOW_TIMESTAMP", sinceLastShown == 0 ? 0 : now - sinceLastShown).commit();
    }

    private boolean shown() {
        return activity.getContainer().findViewWithTag("TAG_BACKGROUND_VIEW") != null;
    }

    private void rate(float stars) {
        ((RatingBar) activity.getContainer().findViewById(R.id.rlRatingBar)).setRating(stars);
        // The chosen rating takes effect only when bSendRating is pressed.
        activity.getContainer().findViewById(R.id.bSendRating).performClick();
    }
}
