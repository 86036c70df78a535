/*
 * AppBarLayout drag callback that always refuses, so touch drags never move the app bar.
 */
package app.webview

import com.google.android.material.appbar.AppBarLayout

class NoDragAppBarCallback : AppBarLayout.Behavior.DragCallback() {

    override fun canDrag(appBarLayout: AppBarLayout): Boolean {
        return false
    }
}
