/*
 * Checks that DataServiceProvider builds its static dataService against the base URL taken from
 * the API_BASE_URL preference. It then calls getMenu against the AppTest server and checks the
 * request's method, path and empId, and how the JSON reply maps onto Menu and its vendor. A last
 * call with the server stopped must end in a network failure.
 */
package app.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.preference.PreferenceManager;

import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import net.wellavik.empresas.AppTest;
import net.wellavik.empresas.commons.legacycode.api.models.Menu;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import shared.core.common.util.AppUtils;

public class DataServiceProviderTest extends AppTest {

    /**
     * Stores whichever callback fires, the Menu or the RetrofitError, so the test can wait for a
     * non-null value and then check its type.
     */
    private static Callback<Menu> into(AtomicReference<Object> answer) {
        return new Callback<Menu>() {
            @Override public void success(Menu menu, Response response) { answer.set(menu); }
            @Override public void failure(RetrofitError error) { answer.set(error); }
        };
    }

    @Test
    public void preferencePointsTheApiAtTheServer() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The system property wins over the preference, so it is cleared before the default and
        // the preference can decide.
        System.clearProperty("app.api.baseUrl");
        // No property and no preference yet, so the built-in address is returned.
        assertEquals("https://api.vendorhub.example/", AppUtils.getBaseUrl(app));
        String base = server.getBaseUrl();
        // The trailing slash is cut off, so the check also proves that getBaseUrl adds it back.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("API_BASE_URL", base.substring(0, base.length() - 1)).apply();
        // The preference has to be written before the provider is built, because dataService is
        // read only after this construction.
        new DataServiceProvider(app);

        // The call arrives with its values and the Basic header (the server refuses it without);
        // the answer's fields fill the m-prefixed members
        server.setMenu(List.of(Map.of("anchor", "Promos", "faIcon", "fa-tag", "link", "https://m.vendorhub.example/vendors/promos")),
                Map.of("isLogged", true, "numReviews", 12, "urlEscaparate", "https://vendorhub.example/flowers", "numPromos", "4"));
        AtomicReference<Object> answer = new AtomicReference<>();
        DataServiceProvider.dataService.getMenu(42, into(answer));
        // The callback arrives asynchronously; idleUntil waits until either branch of into() has
        // stored a value.
        idleUntil(() -> answer.get() != null);
        assertEquals(Map.of("method", "GET", "path", "/menu", "empId", "42"), server.requests().get(0));
        Menu menu = (Menu) answer.get();
        assertEquals("fa-tag", menu.getMenu().get(0).getmFaIcon());
        assertTrue(menu.getVendor().getIsLogged());
        assertEquals(12, menu.getVendor().getNumReviews());
        assertEquals("https://vendorhub.example/flowers", menu.getVendor().getUrlEscaparate());
        // numPromos is sent as the string "4" and stays a string.
        assertEquals("4", menu.getVendor().getmNumPromos());

        // With the server gone the call ends in the failure callback
        server.stop();
        AtomicReference<Object> failed = new AtomicReference<>();
        DataServiceProvider.dataService.getMenu(42, into(failed));
        idleUntil(() -> failed.get() != null);
        // Kind NETWORK means the connection itself failed, not that the server answered with an
        // error status.
        assertEquals(RetrofitError.Kind.NETWORK, ((RetrofitError) failed.get()).getKind());
    }
}
