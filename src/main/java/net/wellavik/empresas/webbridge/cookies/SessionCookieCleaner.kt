/*
 * Clears five session cookies for a given url and domain by overwriting each with an empty value.
 */
package net.wellavik.empresas.webbridge.cookies

import android.webkit.CookieManager

class SessionCookieCleaner(private val url: String, private val domain: String) : CookieCleaner {

    fun deleteCookie(cookie: String, url: String, domain: String) {
        // The leading dot makes the domain attribute cover subdomains of domain as well.
        CookieManager.getInstance().setCookie(url, "$cookie=; domain=.$domain")
    }

    override fun clearCookies() {
        deleteCookie("UV", url, domain)
        deleteCookie("EMP_ID", url, domain)
        deleteCookie("EMPL_ID", url, domain)
        deleteCookie("USER_TIPO", url, domain)
        deleteCookie("EMP_MODE", url, domain)
    }
}
