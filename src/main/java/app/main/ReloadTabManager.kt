package app.main

/**
 * Remembers which tabs show stale pages: a new lead marks the leads tab, and the next page start of
 * a tab clears its mark.
 */
object ReloadTabManager {
    private const val LEADS_TAB = 2
    private val staleTabs = HashSet<Int>()

    @JvmStatic
    fun getInstance() = this

    fun managePageStarted(tabIndex: Int, url: String) {
        staleTabs.remove(tabIndex)
    }

    /** The leads tab goes stale unless it is selected and already showing this lead. */
    fun manageNewLead(leadId: String?, selectedTab: Int, currentLeadId: String?) {
        if (selectedTab != LEADS_TAB || leadId != currentLeadId) {
            staleTabs.add(LEADS_TAB)
        }
    }

    fun needsReload(tabIndex: Int): Boolean = tabIndex in staleTabs
}
