package app.main.listeners

import net.wellavik.empresas.helpers.MaterialTabHost

/**
 * Adapts a (Int) -> Unit lambda to the MaterialTabHost.OnTabReselectedListener interface.
 */
class TabReselectedCallbackWrapper(
    private val callback: (Int) -> Unit
) : MaterialTabHost.OnTabReselectedListener {
    override fun onTabReselected(tabIndex: Int) = callback(tabIndex)
}
