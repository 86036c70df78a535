/*
 * Feeds data messages straight into MyFirebaseMessagingService through onStartCommand, as Firebase
 * would deliver them, and checks what comes out. That output is posted notifications, badge counts
 * sent to a launcher receiver, backend requests, saved tokens and a tab's reload flag.
 * createService registers that receiver and moves the process lifecycle to stopped, so messages
 * count as arriving in the background; moving it to started puts the app in the foreground.
 * receive builds each message from key/value pairs. Image loads and API calls finish later on the
 * main looper, so the tests wait with idleUntil.
 */
package net.wellavik.empresas.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.preference.PreferenceManager;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ProcessLifecycleOwner;

import app.main.ReloadTabManager;
import app.session.user.UserSession;

import com.appsflyer.AppsFlyerLib;
import com.google.firebase.messaging.FirebaseMessagingService;

import java.util.List;
import java.util.stream.Collectors;

import net.wellavik.empresas.AppTest;
import net.wellavik.empresas.screens.main.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class PushMessagesTest extends AppTest {

    /**
     * The action ShortcutBadger broadcasts; it must match the receiver's filter or no broadcast is
     * recorded.
     */
    private static final String BADGE_ACTION = "me.leolin.shortcutbadger.BADGE_COUNT_UPDATE";

    /**
     * An inline image for the "A" avatar key, so loading it needs no network.
     */
    private static final String AVATAR = "data:image/png;base64,"
            + "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==";
    private final Application app = RuntimeEnvironment.getApplication();
    private MyFirebaseMessagingService service;

    @Before
    public void createService() {
        // A launcher that hears badge counts, so ShortcutBadger's broadcasts are sent and can be read
        ComponentName launcher = new ComponentName(app.getPackageName(), "launcher.BadgeReceiver");
        // The receiver and its filter make the badge broadcasts findable in the application's sent
        // broadcasts.
        shadowOf(app.getPackageManager()).addReceiverIfNotPresent(launcher);
        shadowOf(app.getPackageManager()).addIntentFilterForReceiver(launcher, new IntentFilter(BADGE_ACTION));
        // The app starts in the background (the process lifecycle outlives a test)
        process().handleLifecycleEvent(Lifecycle.Event.ON_STOP);
        // Created once per test and reused by receive and the token test.
        service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
    }

    @Test
    public void backgroundMessageIsNotifiedAndItsTapOpensTheLink() throws Exception {
        // Records a page start for tab 2 before the pushes; its reload flag is read at the end.
        ReloadTabManager.getInstance().managePageStarted(2, "");
        String link = server.getBaseUrl() + "shu/lead77";
        // Relative link, non-numeric badge and an avatar image.
        receive("title", "Lead", "message", "Ana wrote", "U", "/shu/abc", "I", "5", "Badge", "many", "A", AVATAR);
        receive("title", "New lead", "message", "Bo wrote", "U", link, "I", "77", "Badge", "3");
        // An uninstall-tracking message posts nothing, so only two notifications are expected.
        receive("title", "Ignored", "message", "x", "af-uinstall-tracking", "true");

        // The one with an avatar is posted once its image has loaded
        idleUntil(() -> notifications().size() == 2);
        List<Notification> posted = notifications();
        assertEquals(2, posted.size());
        // Only the numeric badge 3 is broadcast; "many" and the tracking message send none.
        assertEquals(List.of(3), badges());
        Notification first = find(posted, "Lead");
        assertEquals("Ana wrote", first.extras.getString(Notification.EXTRA_TEXT));
        assertNotNull(first.getLargeIcon());
        // The relative "/shu/abc" is made absolute on the site's host before being put in the tap
        // intent.
        assertEquals("https://m.vendorhub.example/shu/abc", shadowOf(first.contentIntent).getSavedIntent().getStringExtra("URL"));

        // The tap opens the main screen, which loads the link in the current tab; the lead event
        // reaches it and the leads tab is marked for a reload
        Intent tap = shadowOf(find(posted, "New lead").contentIntent).getSavedIntent();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, tap).setup().get();
        var home = activity.getTabFragments().get(0);
        // The link loads in the current tab, tab 0, once the activity has handled the intent.
        idleUntil(() -> link.equals(shadowOf(home.webView).getLastLoadedUrl()));
        assertEquals(link, shadowOf(home.webView).getLastLoadedUrl());
        assertTrue(ReloadTabManager.getInstance().needsReload(2));
    }

    @Test
    public void foregroundAndSilentMessagesPostNothing() throws Exception {
        // The saved push token is what the heartbeat below must send.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("sharedPreferencesToken", "tok-9").commit();
        // "SP" marks a silent message: it triggers a heartbeat and a badge of 0 but no
        // notification.
        receive("SP", "true", "I", "4", "Badge", "0");
        idleUntil(() -> !server.heartbeats().isEmpty());
        assertEquals("tok-9", server.heartbeats().get(0).get("token"));
        assertEquals(List.of(0), badges());

        // ON_START puts the process in the foreground, where a message with a title still posts
        // nothing.
        process().handleLifecycleEvent(Lifecycle.Event.ON_START);
        receive("title", "Seen", "message", "in the app");
        assertEquals(0, notifications().size());
    }

    @Test
    public void newTokenIsSavedAndRegistered() throws Exception {
        // The new-token action is dispatched to the service's token handling, as Firebase does.
        service.onStartCommand(new Intent(FirebaseMessagingService.ACTION_NEW_TOKEN)
                .putExtra(FirebaseMessagingService.EXTRA_TOKEN, "tok-1"), 0, 1);
        idleUntil(() -> !server.registrations().isEmpty());
        assertEquals("tok-1", server.registrations().get(0).get("token"));
        // The app version is sent with the token registration.
        assertEquals("2.2.7", server.registrations().get(0).get("appVersion"));
        assertEquals("tok-1", PreferenceManager.getDefaultSharedPreferences(app).getString("sharedPreferencesToken", null));
        assertEquals("tok-1", UserSession.INSTANCE.getUser().getDeviceToken());
        assertEquals("tok-1", AppsFlyerLib.getInstance().getServerUninstallToken());
    }

    private static LifecycleRegistry process() {
        // The cast holds because the process lifecycle is a LifecycleRegistry, which lets tests
        // send it events.
        return (LifecycleRegistry) ProcessLifecycleOwner.get().getLifecycle();
    }

    private void receive(String... data) {
        Intent intent = new Intent(FirebaseMessagingService.ACTION_MESSAGING_EVENT);
        for (int i = 0; i < data.length; i += 2) {
            intent.putExtra(data[i], data[i + 1]);
        }
        service.onStartCommand(intent, 0, 1);
    }

    private List<Notification> notifications() {
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        return shadowOf(manager).getAllNotifications();
    }

    private static Notification find(List<Notification> notifications, String title) {
        // Throws NoSuchElementException when no notification has that title.
        return notifications.stream().filter(n -> title.equals(n.extras.getString(Notification.EXTRA_TITLE))).findFirst().get();
    }

    /** The counts ShortcutBadger handed the launcher. */
    private List<Integer> badges() {
        // -1 stands for a badge broadcast that carries no count.
        return shadowOf(app).getBroadcastIntents().stream().filter(i -> BADGE_ACTION.equals(i.getAction()))
                .map(i -> i.getIntExtra("badge_count", -1)).collect(Collectors.toList());
    }
}
