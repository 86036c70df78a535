/*
 * Drives the main screen's web tabs under Robolectric by calling the home tab's WebViewClient, its
 * chrome client and the page's JavaScript bridge directly, as a real WebView would. Before each
 * test the process-wide cookies are cleared and a fresh MainActivity is built. The home fragment,
 * its web view and its client are then kept in fields for the tests to use. Each test checks what
 * follows from those calls: views, cookies, the user session, started intents and the requests the
 * backend recorded. Backend answers and the remote-config fetch arrive later on the main looper,
 * so the tests wait with idleUntil before asserting. Within a test the steps build on each other's
 * state, such as the session, the history and the bars.
 */
package app.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.main.JavascriptBridge;
import app.remoteconfig.upgrade.UpgradeRemoteConfig;
import app.session.user.UserSession;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import in.co.weddings.empresas.R;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Map;
import java.util.function.Predicate;

import net.wellavik.empresas.AppTest;
import net.wellavik.empresas.helpers.ObservableWebView;
import net.wellavik.empresas.screens.main.MainActivity;
import net.wellavik.empresas.views.activities.ExternalActivity;

import org.apache.commons.text.StringEscapeUtils;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

public class WebTabsTest extends AppTest {
    /**
     * Start page of the first tab, also passed as the URL the client callbacks report.
     */
    private static final String HOME = "https://m.vendorhub.example/vendors/home";

    private MainActivity activity;
    private WebViewFragment home;
    private ObservableWebView web;
    /**
     * Read from the shadow, so calling it reaches the app's handlers without any real page load.
     */
    private WebViewClient client;

    @Before
    public void startMainScreen() {
        // CookieManager is one instance for the whole process, so cookies from an earlier test
        // would otherwise leak into this one.
        CookieManager.getInstance().removeAllCookies(null);
        // setup() runs the activity through create, start and resume, so the tab fragments and
        // their web views exist when the next lines read them.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        home = activity.getTabFragments().get(0);
        web = home.webView;
        client = shadowOf(web).getWebViewClient();
    }

    @Test
    public void pageLifeTitleAndExpiry() throws Exception {
        View page = home.requireView();
        ProgressBar progress = page.findViewById(R.id.actionBarProgressBar);
        View spinner = page.findViewById(R.id.spinner);

        // Page start shows the spinner; the progress follows the page
        client.onPageStarted(web, HOME, null);
        // Progress 100 marks the page as fully loaded.
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
        // Advances the looper 700 ms so the spinner's fade-in can end at full alpha; 0.01 is the
        // allowed float error.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        assertEquals(1f, spinner.getAlpha(), 0.01f);
        assertEquals(100, progress.getProgress());

        // A logged-in session past the remote force-logout date: page finish syncs the cookies,
        // clears the session ones, logs out (unbind) and hides spinner and progress
        var user = UserSession.INSTANCE.getUser();
        user.setIsLogged(true);
        user.setEmpId(42);
        user.setDeviceToken("token-1");
        CookieManager.getInstance().setCookie("https://m.vendorhub.example", "UV=uv1==");
        CookieManager.getInstance().setCookie("https://m.vendorhub.example", "EMP_ID=42");
        // The remote config is read from a JSON file named by a system property. The property is
        // cleared right after the fetch so later tests don't read this file.
        File config = File.createTempFile("remote-config", ".json");
        config.deleteOnExit();
        Files.writeString(config.toPath(), "{\"force_logout_date\": \"2020-01-01\"}");
        System.setProperty("app.remoteconfig.file", config.getPath());
        UpgradeRemoteConfig.fetchConfig(FirebaseRemoteConfig.getInstance(), activity).subscribe();
        // The fetch completes asynchronously, and a non-empty force-logout date shows its result
        // has been stored.
        idleUntil(() -> !UpgradeRemoteConfig.getForceLogoutDate().isEmpty());
        System.clearProperty("app.remoteconfig.file");

        // With the session logged in and past the force-logout date, finishing the page triggers
        // the cookie sync and the logout checked below.
        client.onPageFinished(web, HOME);
        // The session cookies are copied to the other site's domain before the page's own UV
        // cookie is removed.
        assertTrue(CookieManager.getInstance().getCookie(".eventsite.example").contains("EMP_ID=42"));
        assertTrue(CookieManager.getInstance().getCookie(".eventsite.example").contains("UV=uv1=="));
        assertFalse(CookieManager.getInstance().getCookie(HOME).contains("UV=uv1"));
        assertFalse(user.getIsLogged());
        // The logged-out state is pushed to the page as a javascript: URL, so it becomes the last
        // loaded URL.
        assertEquals("javascript:androidAppVendorsProxy.isLogged('false');", shadowOf(web).getLastLoadedUrl());
        // Matches a backend request whose path is the unbind endpoint and whose device token is
        // the one set above.
        Predicate<Map<String, String>> unbind = r -> "/devices/unbind".equals(r.get("path")) && "token-1".equals(r.get("deviceToken"));
        idleUntil(() -> server.requests().stream().anyMatch(unbind));
        assertTrue(server.requests().stream().anyMatch(unbind));
        idleUntil(() -> progress.getProgress() == 0);
        // Runs a second of frames so the spinner's fade-out finishes before its alpha is read.
        drawFrames(activity);
        assertEquals(0f, spinner.getAlpha(), 0.01f);
        assertEquals(0, progress.getProgress());

        // Titles from the page are title-cased; no usable title shows the logo on the first tab
        View back = page.findViewById(R.id.actionBarBackImage);
        TextView title = page.findViewById(R.id.actionBarTitleText);
        // Two history entries let the web view go back, which is what makes the back image
        // visible.
        shadowOf(web).pushEntryToHistory(HOME);
        shadowOf(web).pushEntryToHistory("https://m.vendorhub.example/vendors/leads/detail");
        // Example: "MY  new shop " becomes "My  New Shop". Each word gets an upper-case first
        // letter and lower-case rest, the double space is kept and the trailing space is dropped.
        shadowOf(web).getWebChromeClient().onReceivedTitle(web, "MY  new shop ");
        assertEquals("My  New Shop", title.getText().toString());
        assertEquals(View.VISIBLE, title.getVisibility());
        assertEquals(View.VISIBLE, back.getVisibility());
        // "about:blank" is not a usable title, so the text is hidden and the logo image shown
        // instead.
        shadowOf(web).getWebChromeClient().onReceivedTitle(web, "about:blank");
        assertEquals(View.INVISIBLE, title.getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.actionBarTitleImage).getVisibility());
        // After going back the first entry is current and there is nothing further back, so the
        // back image hides.
        web.goBack();
        shadowOf(web).getWebChromeClient().onReceivedTitle(web, "Home");
        assertEquals(View.INVISIBLE, back.getVisibility());
    }

    @Test
    public void connectionErrorPageAndReload() {
        // Gives the tab a current page before the error callbacks.
        web.loadUrl(HOME + "/stats");

        // Only network errors show the error page
        client.onReceivedError(web, WebViewClient.ERROR_BAD_URL, "bad url", HOME);
        assertNull(shadowOf(web).getLastLoadData());
        // The failing URL carries & and < > so the href below shows that they are HTML-escaped.
        client.onReceivedError(web, WebViewClient.ERROR_HOST_LOOKUP, "no host", HOME + "?a=1&b=<2>");
        String html = shadowOf(web).getLastLoadData().data;
        assertTrue(html.contains("href=\"" + HOME + "?a=1&amp;b=&lt;2&gt;\""));
        assertTrue(html.contains("<h1>" + StringEscapeUtils.escapeHtml4(activity.getString(R.string.title_action_bar_connectivity)) + "</h1>"));
        assertTrue(html.contains(StringEscapeUtils.escapeHtml4(activity.getString(R.string.alert_button_retry)) + "</a>"));
        // getColor returns ARGB. For an opaque color toHexString yields 8 digits and substring(2)
        // drops the alpha pair, e.g. 0xFF3366CC gives "ff3366cc", then "3366cc".
        String accent = Integer.toHexString(ContextCompat.getColor(activity, R.color.color_accent)).substring(2);
        assertTrue(html.contains("background: #" + accent + ";"));
        // The HTML must hold no text naming an inner class of WebViewFragment.
        assertFalse(html.contains("WebViewFragment$"));

        // The next page start reloads the tab's page, once
        client.onPageStarted(web, HOME, null);
        assertEquals(HOME, shadowOf(web).getLastLoadedUrl());
        // A second start leaves HOME/stats as the last load, so the reload happens only once per
        // error.
        web.loadUrl(HOME + "/stats");
        client.onPageStarted(web, HOME + "/stats", null);
        assertEquals(HOME + "/stats", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void linksFontsAndNoNetwork() {
        // An app link opens in the tab it belongs to
        assertTrue(client.shouldOverrideUrlLoading(web, "https://m.vendorhub.example/vendors/leads/detail?id=7"));
        assertEquals(2, activity.getSelectedTab());
        WebViewFragment leads = activity.getTabFragments().get(2);
        assertEquals("https://m.vendorhub.example/vendors/leads/detail?id=7", shadowOf(leads.webView).getLastLoadedUrl());

        // Another host opens in the in-app browser; an external-app link (no URL protocol) is viewed
        assertFalse(client.shouldOverrideUrlLoading(web, "https://www.partner.example/offer"));
        Intent external = shadowOf(activity).getNextStartedActivity();
        assertEquals(ExternalActivity.class.getName(), external.getComponent().getClassName());
        assertEquals("https://www.partner.example/offer", external.getStringExtra("ExternalActivity$Url"));
        assertTrue(client.shouldOverrideUrlLoading(web, "external-app://maps.example/place?id=3"));
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://maps.example/place?id=3", view.getDataString());

        // Font requests are answered from the assets; one that isn't there gets nothing
        assertNull(client.shouldInterceptRequest(web, "https://m.vendorhub.example/mobile/assets/fonts/missing.woff2"));

        // With no network a link shows the error page
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the app see no connection.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        // The link is not taken over; the error page is loaded instead, and it holds the link so
        // it can be retried.
        assertFalse(client.shouldOverrideUrlLoading(web, HOME + "/stats"));
        assertTrue(shadowOf(web).getLastLoadData().data.contains(HOME + "/stats"));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void loginAndLogoutFromThePage() throws Exception {
        // The bridge is registered under the same name the page's javascript: calls use.
        JavascriptBridge bridge = (JavascriptBridge) shadowOf(web).getJavascriptInterface("androidAppVendorsProxy");
        var user = UserSession.INSTANCE.getUser();
        user.setDeviceToken("token-1");
        // These cookies exist before the login call; logging in reads them into the session.
        for (String cookie : new String[] {"EMP_ID=42", "EMPL_ID=7", "USER_TIPO=admin", "UV=uv1==", "PHPSESSID=s1"}) {
            CookieManager.getInstance().setCookie("m.vendorsite.example", cookie);
        }

        // Logging in binds the device token to the EMP_ID cookie's value on the backend.
        bridge.isLogged("true");
        idleUntil(() -> !server.bindings().isEmpty());
        assertEquals(Map.of("token-1", "42"), server.bindings());
        assertTrue(user.getIsLogged());
        // EMPL_ID is read as a number, 7.
        assertEquals(7, user.getEmployeeId());
        assertEquals("admin", user.getUserTipo());
        // Only the first '=' splits name from value, so the trailing "==" stays part of the value.
        assertEquals("uv1==", user.getUV());
        assertEquals("s1", user.getPhpSessionId());
        assertEquals(View.VISIBLE, activity.getTabHost().getVisibility());
        // The page's session cookie is the one the login kept, so no session check is asked for
        CookieManager.getInstance().setCookie(HOME, "UV=uv1==");
        // The page's UV cookie equals the session's, so only the logged-in state is reported to
        // the page.
        home.syncSessionCookie(HOME);
        assertEquals("javascript:androidAppVendorsProxy.isLogged('true');", shadowOf(web).getLastLoadedUrl());

        // Logout unbinds, shows the top bar only and asks for a login
        bridge.isLogged("false");
        idleUntil(() -> server.bindings().isEmpty());
        assertFalse(user.getIsLogged());
        assertEquals(View.GONE, activity.getTabHost().getVisibility());
        assertTrue(activity.getLoginDialog().isAdded());
    }

    @Test
    public void barsFromThePage() {
        JavascriptBridge bridge = (JavascriptBridge) shadowOf(web).getJavascriptInterface("androidAppVendorsProxy");
        var root = activity.findViewById(R.id.slidingUpPanelLayout);
        // getDimension returns pixels as a float; the int cast truncates the fraction.
        int bars = (int) activity.getResources().getDimension(R.dimen.bars_height);
        int tab = (int) activity.getResources().getDimension(R.dimen.mth_tab_height);
        View appbar = home.requireView().findViewById(R.id.appbar);

        // "none" hides the tab bar and gives the web view the whole root height. The app bar moves
        // up by its full height.
        bridge.showBars("none");
        drawFrames(activity);
        assertEquals(View.GONE, activity.getTabHost().getVisibility());
        assertEquals(root.getHeight(), web.getLayoutParams().height);
        assertEquals(-bars, appbar.getTop());
        assertEquals(0, web.getTop());

        // "both" shows both bars: the web view gets the root height less the app bar and tab bar
        // heights, and sits just below the app bar.
        bridge.showBars("both");
        drawFrames(activity);
        assertEquals(View.VISIBLE, activity.getTabHost().getVisibility());
        assertEquals(root.getHeight() - bars - tab, web.getLayoutParams().height);
        assertEquals(0, appbar.getTop());
        assertEquals(bars, web.getTop());

        // A page in another tab doesn't change the shared tab bar; an unknown value changes no bar
        WebViewFragment storefront = activity.getTabFragments().get(1);
        ((JavascriptBridge) shadowOf(storefront.webView).getJavascriptInterface("androidAppVendorsProxy")).showBars("top");
        bridge.showBars("sideways");
        drawFrames(activity);
        assertEquals(View.VISIBLE, activity.getTabHost().getVisibility());
        assertEquals(root.getHeight(), web.getLayoutParams().height);
    }
}
