/*
 * Keeps session cookies on the .eventsite.example domain in step with the cookies the WebView
 * CookieManager holds for .vendorhub.example. When a vendorhub URL is synced, the vendorhub cookie
 * string is split into pairs. If any of the five session keys (UV, EMP_ID, EMPL_ID, USER_TIPO,
 * EMP_MODE) has a value there, the present ones are copied over; otherwise all five are blanked on
 * eventsite. logCookies only writes the current cookies of a few hosts to the debug log.
 */
package app.main

import android.webkit.CookieManager
import java.net.MalformedURLException
import java.net.URL
import timber.log.Timber

internal class WebCookieSyncer: CookieHandler {

    private val logTag = "WProCookiesManager"

    fun syncCookies(urlString: String) {
        try {
            val url = URL(urlString)
            // A substring test, so any host containing this text matches, including subdomains.
            if (url.host.contains("vendorhub.example")) {
                // A null cookie string skips the sync entirely and leaves the eventsite values
                // unchanged.
                CookieManager.getInstance().getCookie(".vendorhub.example")?.let {
                    // Example: "UV=abc; EMP_ID=7" yields "UV=abc" and " EMP_ID=7". The leading
                    // space is trimmed later, when each pair is parsed.
                    val cookies = it.split(";")
                        .dropLastWhile { it.isEmpty() }.toTypedArray()
                    if (needsLogout(cookies))
                        restoreCookies(cookies)
                    else {
                        setCookieValue("UV", "")
                        setCookieValue("EMP_ID", "")
                        setCookieValue("EMPL_ID", "")
                        setCookieValue("USER_TIPO", "")
                        setCookieValue("EMP_MODE", "")
                    }
                }
            }
        } catch (e: MalformedURLException) {
            // not a valid URL, nothing to sync
        }
    }

    fun restoreCookies(cookies: Array<String>) {
        for (cookie in cookies) {
            // Split at the first "=" only, so a value that holds "=" is copied whole.
            val cookieParts = cookie.trim { it <= ' ' }.split("=", limit = 2)
                .dropLastWhile { it.isEmpty() }.toTypedArray()
            // Keys are matched case-sensitively. A pair such as "UV=" splits to ["UV", ""], drops
            // the empty part, has size one and is skipped, so it never overwrites a value.
            when {
                cookieParts.size > 1 && cookieParts[0] == "UV" -> {
                    setCookieValue("UV", cookieParts[1])
                    Timber.tag(logTag).d("Doing transition to login!!")
                }
                cookieParts.size > 1 && cookieParts[0] == "EMP_ID" -> setCookieValue("EMP_ID", cookieParts[1])
                cookieParts.size > 1 && cookieParts[0] == "EMPL_ID" -> setCookieValue("EMPL_ID", cookieParts[1])
                cookieParts.size > 1 && cookieParts[0] == "USER_TIPO" -> setCookieValue("USER_TIPO", cookieParts[1])
                cookieParts.size > 1 && cookieParts[0] == "EMP_MODE" -> setCookieValue("EMP_MODE", cookieParts[1])
            }
        }
    }

    fun logCookies(method: String, urlString: String) {
        Timber.tag(logTag).d(method + ": " + urlString)
        Timber.tag(logTag).d("Current cookies %s are: %s", "m.regionsite.example", CookieManager.getInstance().getCookie("m.regionsite.example"))
        Timber.tag(logTag).d("Current cookies %s are: %s", "www.regionsite.example", CookieManager.getInstance().getCookie("www.regionsite.example"))
        Timber.tag(logTag).d("Current cookies %s are: %s", "m.regionsite.example", CookieManager.getInstance().getCookie("m.regionsite.example"))
        Timber.tag(logTag).d("Current cookies go.vendorhub.example are: %s", CookieManager.getInstance().getCookie("go.vendorhub.example"))
        Timber.tag(logTag).d("============================================")
    }

    fun setCookieValue(name: String, value: String) {
        // Each value is written as a cookie for the whole .eventsite.example domain, and an empty
        // value leaves the name present with a blank value.
        CookieManager.getInstance().setCookie(".eventsite.example", name + "=" + value + "; domain=.eventsite.example")
    }

    fun needsLogout(cookies: Array<String>): Boolean {
        for (cookie in cookies) {
            // This split has no limit, but only the key and whether more than one part remains are
            // checked, so "UV=a=b" still counts. An empty value such as "UV=" does not count.
            val cookieParts = cookie.trim { it <= ' ' }.split("=")
                .dropLastWhile { it.isEmpty() }.toTypedArray()
            when {
                cookieParts.size > 1 && cookieParts[0] == "UV" -> {
                    Timber.tag(logTag).d("Doing transition to logout!!")
                    return true
                }
                cookieParts.size > 1 && cookieParts[0] == "EMP_ID" -> return true
                cookieParts.size > 1 && cookieParts[0] == "EMPL_ID" -> return true
                cookieParts.size > 1 && cookieParts[0] == "USER_TIPO" -> return true
                cookieParts.size > 1 && cookieParts[0] == "EMP_MODE" -> return true
            }
        }
        return false
    }
}
