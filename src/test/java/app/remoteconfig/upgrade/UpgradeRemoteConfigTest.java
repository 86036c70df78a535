/*
 * Serves remote config values from a JSON file named by the app.remoteconfig.file property. It
 * runs UpgradeRemoteConfig.fetchConfig as the app does at start, then builds MainActivity. The
 * first test checks that a flag turns the second tab native; the second checks that, once the home
 * page finishes, the upgrade screen opens with the fetched texts and store link. The after step
 * restores the property and Play services availability that the tests change.
 */
package app.remoteconfig.upgrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import app.tabs.StorefrontFragment;
import app.webview.WebViewFragment;

import com.google.android.gms.common.GoogleApiAvailability;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import in.co.weddings.empresas.R;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicBoolean;

import net.wellavik.empresas.AppTest;
import net.wellavik.empresas.screens.main.MainActivity;
import net.wellavik.empresas.screens.upgrade.UpgradeLayerActivity;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class UpgradeRemoteConfigTest extends AppTest {

    /**
     * Each fetch writes a new file here, and the rule deletes the folder after each test.
     */
    @Rule public TemporaryFolder folder = new TemporaryFolder();

    @After
    public void clearRemoteValues() {
        System.clearProperty("app.remoteconfig.file");
        GoogleApiAvailability.setAvailable(true);
    }

    /** Fetches again as the app does at start, with the values of json on the remote side. */
    private void fetch(String json) throws Exception {
        File file = folder.newFile();
        Files.writeString(file.toPath(), json);
        System.setProperty("app.remoteconfig.file", file.getPath());
        var done = new AtomicBoolean();
        // The flag is set only when the returned work completes; idleUntil waits for it and the
        // assert fails if it never does.
        UpgradeRemoteConfig.fetchConfig(FirebaseRemoteConfig.getInstance(), RuntimeEnvironment.getApplication()).subscribe(() -> done.set(true));
        idleUntil(done::get);
        assertTrue(done.get());
    }

    /** A page of the active tab finished loading, which checks the app's version. */
    private static void finishHomePage(MainActivity activity) {
        WebViewFragment home = activity.getTabFragments().get(0);
        // Calls the WebViewClient directly because no page really loads; this is when the version
        // check runs.
        shadowOf(home.webView).getWebViewClient().onPageFinished(home.webView, home.webView.getUrl());
    }

    @Test
    public void remoteFlagsMakeTabsNative() throws Exception {
        String values = "{\"second_tab_native\": true, \"upgrade_minimum_version\": \"2.2.7\"}";
        // Without Play services the fetch completes with nothing new
        GoogleApiAvailability.setAvailable(false);
        fetch(values);
        // getBoolean gives false because nothing was fetched.
        assertFalse(FirebaseRemoteConfig.getInstance().getBoolean("second_tab_native"));
        GoogleApiAvailability.setAvailable(true);
        // The second fetch, with Play services available, applies both values.
        fetch(values);

        var activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // With second_tab_native the list holds three web fragments, against four without the
        // flag, because the second tab is no longer one of them.
        assertEquals(3, activity.getTabFragments().size());
        // The app's own version as the minimum opens no upgrade screen
        finishHomePage(activity);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // Selecting the second tab shows a StorefrontFragment instead of a web page.
        activity.getTabHost().getTabWidget().getChildTabViewAt(1).performClick();
        assertTrue(activity.getCurrentFragment() instanceof StorefrontFragment);
    }

    @Test
    public void upgradeScreenBelowMinimumVersion() throws Exception {
        String store = "https://store.vendorhub.example/app";
        // 2.10 is above the app's 2.2.7 only when the parts are compared as numbers, 10 against 2,
        // and not as text or a decimal.
        fetch("{\"upgrade_minimum_version\": \"2.10\", \"upgrade_screen_title\": \"New version\","
                + " \"upgrade_screen_message\": \"Please update\", \"upgrade_screen_action_title\": \"Update\","
                + " \"upgrade_screen_appstore_url\": \"" + store + "\"}");
        var activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        finishHomePage(activity);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The started intent targets UpgradeLayerActivity, and it is then used to build that
        // screen.
        assertEquals(UpgradeLayerActivity.class.getName(), intent.getComponent().getClassName());

        var upgrade = Robolectric.buildActivity(UpgradeLayerActivity.class, intent).setup().get();
        assertEquals("New version", ((TextView) upgrade.findViewById(R.id.title)).getText().toString());
        assertEquals("Please update", ((TextView) upgrade.findViewById(R.id.message)).getText().toString());
        TextView download = upgrade.findViewById(R.id.download);
        assertEquals("Update", download.getText().toString());
        download.performClick();
        Intent view = shadowOf(upgrade).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The action button opens the fetched store URL with ACTION_VIEW.
        assertEquals(Uri.parse(store), view.getData());
    }
}
