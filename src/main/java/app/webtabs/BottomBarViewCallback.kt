package app.webtabs

import net.wellavik.empresas.helpers.MaterialTabHost

interface BottomBarViewCallback {
    val bottomBarView: MaterialTabHost
}
