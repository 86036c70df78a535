package app.main

import android.app.Activity
import android.content.Context

/**
 * Whether Glide may still be started with this context: not for none, nor for an activity that is
 * finishing or already destroyed.
 */
fun isValidContextForGlide(context: Context?): Boolean {
    if (context == null) return false
    if (context is Activity) return !(context.isDestroyed || context.isFinishing)
    return true
}
