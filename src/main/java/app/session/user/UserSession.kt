/*
 * Keeps one process-wide User that callers change through the setters and replace with resetUser,
 * and reads the site's cookies from the WebView CookieManager. hasUvCookie answers true at once
 * for a nonzero empId and otherwise looks for a UV cookie with a value; getCookieValue returns the
 * first cookie value whose name matches.
 */
package app.session.user

import android.webkit.CookieManager
import net.wellavik.empresas.commons.legacycode.api.models.User

object UserSession {

    /**
     * resetUser swaps in a new object, so references taken earlier keep the old user and miss
     * later setter changes.
     */
    var user: User = User()
        private set

    fun resetUser() {
        user = User()
    }

    fun setDeviceToken(deviceToken: String?) {
        user.deviceToken = deviceToken
    }

    fun setIdCustomUser(idCustomUser: String) {
        user.idCustomUser = idCustomUser
    }

    fun setUserAgent(userAgent: String) {
        user.userAgent = userAgent
    }

    fun hasUvCookie(): Boolean {
        var hasUv = false
        if (user.empId == 0) {
            val cookies = CookieManager.getInstance().getCookie("m.site.example")
            if (cookies != null) {
                val cookiesArray = cookies.split(";".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                for (cookie in cookiesArray) {
                    val cookieWithSpace = cookie.trim { it <= ' ' }
                    // An empty value does not count: "UV=" splits to ["UV", ""], the trailing
                    // empty part is dropped, and size 1 fails the check.
                    val uvCookie = cookieWithSpace.split("=".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                    if (uvCookie.size > 1 && uvCookie[0] == "UV") {
                        hasUv = true
                        break
                    }
                }
            }
        } else {
            hasUv = true
        }
        return hasUv
    }

    fun getCookieValue(key: String?): String? {
        val cookies = CookieManager.getInstance().getCookie("m.site.example")
        if (cookies != null) {
            val cookiesArray = cookies.split(";".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            for (cookie in cookiesArray) {
                val cookieWithSpace = cookie.trim { it <= ' ' }
                // The limit of 2 keeps any '=' inside the value, so "k=a=b" yields "a=b".
                val uvCookie = cookieWithSpace.split("=".toRegex(), 2).dropLastWhile { it.isEmpty() }.toTypedArray()
                if (uvCookie.size > 1 && uvCookie[0] == key) {
                    return uvCookie[1]
                }
            }
        }
        return null
    }
}
