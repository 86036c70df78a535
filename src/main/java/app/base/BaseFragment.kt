package app.base

import androidx.fragment.app.Fragment
import app.navigation.stack.BackStack
import app.tracking.markers.Trackable

/**
 * Base of the tab fragments, so that they can sit in a [BackStack].
 */
open class BaseFragment : Fragment(), Trackable, BackStack.Stackable {

    /** True when the fragment consumed the back press. */
    open fun handleBack(): Boolean = false

    open fun onFragmentPop() {}

    open fun refreshFragment(force: Boolean) {}
}
