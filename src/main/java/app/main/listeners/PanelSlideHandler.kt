/*
 * Any panel state change turns touch off on the activity's sliding-up panel; slide progress is
 * ignored.
 */
package app.main.listeners

import android.view.View
import `in`.co.weddings.empresas.R
import com.sothree.slidinguppanel.SlidingUpPanelLayout
import net.wellavik.empresas.screens.main.MainActivity

class PanelSlideHandler(private val activity: MainActivity) : SlidingUpPanelLayout.PanelSlideListener {
    override fun onPanelSlide(panel: View, slideOffset: Float) {
    }

    override fun onPanelStateChanged(panel: View, previousState: SlidingUpPanelLayout.PanelState, newState: SlidingUpPanelLayout.PanelState) {
        // The layout is looked up by id through the activity rather than taken from panel, and
        // must be a SlidingUpPanelLayout.
        val view = this.activity.findCachedViewById(R.id.slidingUpPanelLayout) as SlidingUpPanelLayout
        view.setTouchEnabled(false)
    }
}
