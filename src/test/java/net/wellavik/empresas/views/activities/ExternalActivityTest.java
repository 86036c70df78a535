/*
 * Opens ExternalActivity with a URL in the "ExternalActivity$Url" extra and drives its web view
 * through Robolectric. The chrome and client callbacks are fired in the order a page load would
 * fire them. The test then uses the previous, next and refresh tabs and the action bar's share,
 * title and back views. History entries are pushed into the shadow web view so going back and
 * forward have pages to reach. Last the activity is opened with no extra at all.
 */
package net.wellavik.empresas.views.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import net.wellavik.empresas.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class ExternalActivityTest extends AppTest {

    /**
     * Sends a single ACTION_UP at the view's origin rather than calling performClick, as used for
     * the action bar's views.
     */
    private static void tap(View tab) {
        tab.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
    }

    @Test
    public void browsesTheUrl() {
        String first = "https://outside.example/a", second = "https://outside.example/b";
        var intent = new Intent(RuntimeEnvironment.getApplication(), ExternalActivity.class).putExtra("ExternalActivity$Url", first);
        var activity = Robolectric.buildActivity(ExternalActivity.class, intent).setup().get();
        var web = activity.mObservableWebView;
        var shadow = shadowOf(web);
        var bar = activity.actionBarView;
        assertEquals(first, shadow.getLastLoadedUrl());
        // No history yet, so going back is disabled.
        assertFalse(activity.previousButton.isEnabled());

        // A link in the page: progress shows and grows, the title and the back button follow
        shadow.pushEntryToHistory(first);
        shadow.getWebChromeClient().onProgressChanged(web, 100);
        drawFrames(activity);
        // A second history entry, so back becomes possible once the page finishes.
        shadow.pushEntryToHistory(second);
        shadow.getWebViewClient().onPageStarted(web, second, null);
        // Starting a page resets the progress bar to 0.
        assertEquals(0, bar.getProgressBar().getProgress());
        shadow.getWebChromeClient().onProgressChanged(web, 60);
        drawFrames(activity);
        assertEquals(60, bar.getProgressBar().getProgress());
        shadow.getWebChromeClient().onReceivedTitle(web, "Page B");
        assertEquals("Page B", bar.getTitleText().getText().toString());
        shadow.getWebViewClient().onPageFinished(web, second);
        // When the page finishes, the title is replaced by the web view's own title.
        assertEquals(web.getTitle(), bar.getTitleText().getText().toString());
        // Back is enabled since an earlier entry exists; forward is not, as this is the last
        // entry.
        assertTrue(activity.previousButton.isEnabled());
        assertFalse(activity.nextButton.isEnabled());

        // Back, forward and refresh act on the web view
        tap(activity.previousButton);
        assertEquals(first, web.getUrl());
        shadow.getWebViewClient().onPageFinished(web, first);
        tap(activity.nextButton);
        assertEquals(second, web.getUrl());
        // Tab 5 of the tab host is refresh, counted by the shadow's reload invocations.
        tap((View) activity.mMaterialTabHost.getTabWidget().getChildTabViewAt(5));
        assertEquals(1, shadow.getReloadInvocations());

        // Share sends the current URL through a chooser; the title reloads the first URL afresh
        bar.getActionImage().performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps a send intent whose text is the current URL.
        assertEquals(second, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
        // Clicking the title clears the history and loads the first URL again.
        bar.getTitleText().performClick();
        assertTrue(shadow.wasClearHistoryCalled());
        assertEquals(first, web.getUrl());
        bar.getBackImage().performClick();
        assertTrue(activity.isFinishing());

        // Without a URL the screen still opens (the web view is handed null); back closes it
        var empty = Robolectric.buildActivity(ExternalActivity.class).setup().get();
        assertNull(shadowOf(empty.mObservableWebView).getLastLoadedUrl());
        empty.onBackPressed();
        assertTrue(empty.isFinishing());
    }
}
