/*
 * Builds the five bottom-tab rules in a fixed order, with indices 0 to 4. For the home tab, the
 * UpgradeRemoteConfig flag chooses between a web path rule and a native fragment rule. Tabs 1 to 3
 * make the same choice from Firebase Remote Config boolean flags, and an unset flag keeps the web
 * path. The menu tab is always a DefaultUrlRule.
 */
package app.main

import app.remoteconfig.upgrade.UpgradeRemoteConfig
import app.tabs.HomeFragment
import app.tabs.StorefrontFragment
import app.tracking.rules.DefaultUrlRule
import app.tracking.rules.PathUrlRule
import app.tracking.rules.UrlRule
import app.tracking.rules.ValueUrlRule
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import `in`.co.weddings.empresas.R
import java.util.regex.Pattern

internal class TabListBuilder {

    /**
     * Each path or value rule passes its index twice, plus an empty string and an empty pattern.
     * The native leads and reviews tabs use HomeFragment and StorefrontFragment.
     */
    fun buildTabs(): List<UrlRule> {
        val tabs = arrayListOf<UrlRule>()
        if (UpgradeRemoteConfig.isHomeTabWeb)
            tabs.add(PathUrlRule(0, R.string.page_title_home, R.mipmap.home, R.color.tab_item, Constants.DataManager.Paths.Web.HOME, 0, "", Pattern.compile("")))
        else
            tabs.add(ValueUrlRule(0, R.string.page_title_home, R.mipmap.home, R.color.tab_item, HomeFragment::class, 0, "", Pattern.compile("")))
        // Flags are read on each call, so a value activated later only takes effect the next time
        // tabs are built.
        if (!isRemoteFlagEnabled("second_tab_native"))
            tabs.add(PathUrlRule(1, R.string.page_title_storefront, R.mipmap.storefront, R.color.tab_item, Constants.DataManager.Paths.Web.STOREFRONT, 1, "", Pattern.compile("")))
        else
            tabs.add(ValueUrlRule(1, R.string.page_title_storefront, R.mipmap.storefront, R.color.tab_item, StorefrontFragment::class, 1, "", Pattern.compile("")))
        if (!isRemoteFlagEnabled("third_tab_native"))
            tabs.add(PathUrlRule(2, R.string.page_title_leads, R.mipmap.leads, R.color.tab_item, Constants.DataManager.Paths.Web.LEADS, 2, "", Pattern.compile("")))
        else
            tabs.add(ValueUrlRule(2, R.string.page_title_leads, R.mipmap.leads, R.color.tab_item, HomeFragment::class, 2, "", Pattern.compile("")))
        if (!isRemoteFlagEnabled("fourth_tab_native"))
            tabs.add(PathUrlRule(3, R.string.page_title_reviews, R.mipmap.reviews, R.color.tab_item, Constants.DataManager.Paths.Web.REVIEWS, 3, "", Pattern.compile("")))
        else
            tabs.add(ValueUrlRule(3, R.string.page_title_reviews, R.mipmap.reviews, R.color.tab_item, StorefrontFragment::class, 3, "", Pattern.compile("")))
        tabs.add(DefaultUrlRule(4, R.string.page_title_menu, R.mipmap.more, R.color.tab_item))
        return tabs
    }

    // Boolean remote config flag: the activated value wins, then the default one, otherwise false
    private fun isRemoteFlagEnabled(key: String): Boolean {
        return FirebaseRemoteConfig.getInstance().getBoolean(key)
    }
}
