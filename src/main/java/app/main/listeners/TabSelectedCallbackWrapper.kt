package app.main.listeners

import net.wellavik.empresas.helpers.MaterialTabHost

/**
 * Adapts a (Int) -> Unit lambda to the MaterialTabHost.OnTabSelectedListener interface.
 */
class TabSelectedCallbackWrapper(
    private val callback: (Int) -> Unit
) : MaterialTabHost.OnTabSelectedListener {
    /**
     * Forwards the index unchanged.
     */
    override fun onTabSelected(tabIndex: Int) = callback(tabIndex)
}
