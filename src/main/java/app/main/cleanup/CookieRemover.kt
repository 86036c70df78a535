package app.main.cleanup

interface CookieRemover {
    fun clearCookies()
}
