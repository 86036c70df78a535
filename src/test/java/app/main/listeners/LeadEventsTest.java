/*
 * Posts EventCounter and EventCallback on the default EventBus and checks how MainActivity reacts.
 * A counter updates the third tab's badge, the menu row badges, the profile header's pending lead
 * count and the launcher badge broadcast. A callback's script is handed to tab pages according to
 * which tab shows the lead. The setup registers a receiver for the badge action, logs the user in
 * and serves a two-item menu, then waits for the menu list to fill. Checks run right after each
 * post, so delivery happens on the posting thread here.
 */
package app.main.listeners;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.TextView;

import app.main.UrlPaths;
import app.session.user.UserSession;
import app.webview.WebViewFragment;

import in.co.weddings.empresas.R;

import java.util.List;
import java.util.Map;

import n.a.b.pusher.event.EventCallback;
import n.a.b.pusher.event.EventCounter;

import net.wellavik.empresas.AppTest;
import net.wellavik.empresas.helpers.TabView;
import net.wellavik.empresas.screens.main.MainActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class LeadEventsTest extends AppTest {

    private static final String BADGE_ACTION = "me.leolin.shortcutbadger.BADGE_COUNT_UPDATE";
    private final Application app = RuntimeEnvironment.getApplication();
    private MainActivity activity;

    @Before
    public void showMainScreen() throws Exception {
        // Adds a receiver with a filter for BADGE_ACTION, so a launcher that accepts badge counts
        // appears to be installed.
        ComponentName launcher = new ComponentName(app.getPackageName(), "launcher.BadgeReceiver");
        shadowOf(app.getPackageManager()).addReceiverIfNotPresent(launcher);
        shadowOf(app.getPackageManager()).addIntentFilterForReceiver(launcher, new IntentFilter(BADGE_ACTION));
        UserSession.INSTANCE.getUser().setIsLogged(true);
        // Leads has no badge and FAQs has badge 2; in the list, menuBadge(1) is the Leads row and
        // menuBadge(2) the FAQs row.
        server.setMenu(List.of(Map.of("anchor", "Leads", "icon", "leads", "link", UrlPaths.webBase + "/vendors/leads"),
                Map.of("anchor", "FAQs", "icon", "FAQS", "link", UrlPaths.webBase + "/vendors/faqs", "badge", "2")), Map.of());
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The test waits for more than two rows because the two menu items sit at positions 1 and
        // 2.
        idleUntil(() -> activity.getListView().getAdapter().getCount() > 2);
    }

    @Test
    public void counterShowsAndHidesTheBadges() {
        TextView tabBadge = ((TabView) activity.getTabHost().getTabWidget().getChildTabViewAt(2)).getBadgeMessages();
        // Four pending leads: the tab badge, the Leads row badge, the header's count and the
        // launcher all show 4.
        EventBus.getDefault().post(new EventCounter(4, "10"));
        assertEquals(View.VISIBLE, tabBadge.getVisibility());
        assertEquals("4", tabBadge.getText().toString());
        assertEquals("4", menuBadge(1).getText().toString());
        assertEquals(View.VISIBLE, menuBadge(1).getVisibility());
        // The counter leaves the FAQs badge at the value from the menu data.
        assertEquals("2", menuBadge(2).getText().toString());
        assertEquals(4, activity.getProfileHeader().getVendorMenu().getNumPendingLeads());
        assertEquals(4, lastLauncherBadge());

        EventBus.getDefault().post(new EventCounter(0, "10"));
        // A zero count hides the tab badge with INVISIBLE but the menu badge with GONE, the latter
        // through MenuAdapter's "0" rule.
        assertEquals(View.INVISIBLE, tabBadge.getVisibility());
        assertEquals(View.GONE, menuBadge(1).getVisibility());
        // The launcher receives 0 instead of having its broadcast skipped.
        assertEquals(0, lastLauncherBadge());

        // Logged out, the tab shows no count; the launcher still does
        UserSession.INSTANCE.getUser().setIsLogged(false);
        EventBus.getDefault().post(new EventCounter(5, "10"));
        assertEquals(View.INVISIBLE, tabBadge.getVisibility());
        assertEquals(5, lastLauncherBadge());
    }

    @Test
    public void callbackReachesTheTabsByTheLeadTheyShow() {
        List<WebViewFragment> tabs = activity.getTabFragments();
        String leadPage = UrlPaths.webBase + UrlPaths.companyUrlPushesPath + "?id_solicitud=10";

        // No tab shows the lead: every page hears it
        EventBus.getDefault().post(new EventCallback("lead('a')", "10"));
        // scripts() follows getTabFragments order, so these are the four tab pages, index 2 being
        // the leads tab.
        assertEquals(List.of("lead('a')", "lead('a')", "lead('a')", "lead('a')"), scripts());

        // The leads tab shows the lead behind another tab: all pages but the leads one hear it
        tabs.get(2).webView.loadUrl(leadPage);
        EventBus.getDefault().post(new EventCallback("lead('b')", "10"));
        // The leads tab is skipped and so still holds lead('a').
        assertEquals(List.of("lead('b')", "lead('b')", "lead('a')", "lead('b')"), scripts());

        // The lead page is open: every page hears it and counts are left alone
        activity.getTabHost().getTabWidget().getChildTabViewAt(2).performClick();
        tabs.get(2).webView.loadUrl(leadPage);
        EventBus.getDefault().post(new EventCallback("lead('c')", "10"));
        assertEquals(List.of("lead('c')", "lead('c')", "lead('c')", "lead('c')"), scripts());
        EventBus.getDefault().post(new EventCounter(6, "10"));
        // With the lead open, a count of 6 leaves the tab badge hidden.
        assertEquals(View.INVISIBLE, ((TabView) activity.getTabHost().getTabWidget().getChildTabViewAt(2)).getBadgeMessages().getVisibility());
    }

    private TextView menuBadge(int position) {
        // Asks the adapter for a fresh row with no recycled view, so the row reflects the
        // adapter's current items.
        return activity.getListView().getAdapter().getView(position, null, activity.getListView()).findViewById(R.id.menuBadge);
    }

    private int lastLauncherBadge() {
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        // Takes the last broadcast with the badge action. get() throws if none was sent, which
        // fails the test.
        return sent.stream().filter(i -> BADGE_ACTION.equals(i.getAction())).reduce((a, b) -> b).get().getIntExtra("badge_count", -1);
    }

    /** The last script each tab page was handed. */
    private List<String> scripts() {
        return activity.getTabFragments().stream().map(f -> shadowOf(f.webView).getLastEvaluatedJavascript()).toList();
    }
}
