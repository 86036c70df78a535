/*
 * Tracks one fragment stack per tab, where each inner list holds the root at index 0 and the
 * visible fragment last. selectedIndex picks the active stack. Pops and clears first edit that
 * list and then commit matching remove or show transactions on the FragmentManager, so the lists
 * and the fragment state change together. When fragmentManager is null, only the lists change.
 * Entries marked Stackable are treated as BaseFragment so they get the pop and refresh callbacks.
 */
package app.navigation.stack

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.commit
import app.base.BaseFragment
import app.tracking.markers.Trackable

open class BackStack {
    var selectedIndex: Int = 0
    var defaultIndex: Int = 0

    var maxSize: Int = 0
    var fragmentManager: FragmentManager? = null
    var stacks: MutableList<MutableList<Trackable>> = mutableListOf()

    var isReordering = false

    /**
     * Returns the root of each non-empty stack and skips empty ones, so positions in the result
     * may not line up with stack indices.
     */
    fun getFragments(): List<Trackable?> {
        val fragmentList = mutableListOf<Trackable?>()

        for (i in stacks) {
            val fragment = i.firstOrNull()

            if (fragment != null) {
                fragmentList.add(fragment)
            }
        }

        return fragmentList
    }

    fun getCurrentFragment(): Trackable? {
        // Returns null when there are no stacks or when the selected stack is empty.
        return if (stacks.count() > 0) stacks[selectedIndex].lastOrNull() else null
    }

    fun popFragment() {
        val currentStack = stacks[selectedIndex]
        // The root is never popped: with [A, B, C], C is removed and B is shown; with [A], nothing
        // happens.
        val doPop = currentStack.count() > 1
        val fragment = if (doPop) getTopFragment(selectedIndex) else null

        if (doPop && fragment != null) {
            if (fragment is Stackable) {
                // Stackable entries must be BaseFragment instances; the cast fails otherwise.
                fragment as BaseFragment
            }

            currentStack.remove(fragment)

            fragmentManager?.commit {
                remove(fragment as Fragment)
            }
        }

        if (doPop) {
            val nextFragment = getCurrentFragment()

            if (nextFragment != null) {
                if (nextFragment is Stackable) {
                    // Stackable entries must be BaseFragment instances; the cast fails otherwise.
                    nextFragment as BaseFragment
                }

                fragmentManager?.commit {
                    show(nextFragment as Fragment)
                }
            }
        }
    }

    fun resetToRoot() {
        selectedIndex = defaultIndex
        val currentStack = stacks[selectedIndex]

        val fragment = when {
            // The root is the stack's first entry.
            currentStack.isNotEmpty() -> currentStack[0]
            else -> null
        }

        fragmentManager?.commit {
            show(fragment as Fragment)
        }
    }

    // Removes every fragment above the root of the stack at the given index.
    fun clearStack(index: Int) {
        // A call made while a clear is already running returns at once.
        if (isReordering) return

        isReordering = true

        // Entries above the root are copied first so the loop below does not walk the list it
        // removes from; for example, [A, B, C] gives [B, C] and leaves A in place.
        val copy = mutableListOf<Trackable>()
        val list = stacks[index]

        if (list.count() > 1) {
            for (i in 1..list.lastIndex) {
                copy.add(list[i])
            }
        }

        for (i in copy) {
            if (i is Stackable) {
                (i as BaseFragment).onFragmentPop()
            }

            list.remove(i)

            fragmentManager?.commit {
                remove(i as Fragment)
            }
        }

        copy.clear()

        val fragment = stacks[index].firstOrNull()

        if (fragment is Stackable) {
            (fragment as BaseFragment).refreshFragment(true)
        }

        isReordering = false
    }

    fun getTopFragment(index: Int): Trackable? {
        return stacks[index].lastOrNull()
    }

    interface Stackable
}
