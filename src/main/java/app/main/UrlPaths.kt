package app.main

/**
 * Full URLs of the vendor site pages the app checks by prefix.
 */
object UrlPaths {
    const val webBase = "https://m.vendorhub.example"
    const val accessPath = "$webBase/vendors/access"
    const val homePath = "$webBase/vendors/home"
    const val companyUrlPushesPath = "/vendors/leads/detail"
}
