package app.image

import android.graphics.drawable.Drawable

import h.c.a.o.n.r_2
import h.c.a.s.e_2
import h.c.a.s.j.h_2
import h.c.a.o.a

/**
 * Either handler may be null, in which case that outcome is simply ignored.
 */
internal class DrawableLoadListener(
        private val onFailure: ((r_2?) -> Unit)?,
        private val onSuccess: ((Drawable) -> Unit)?
) : e_2<Drawable> {

    override fun a(resource: Drawable, model: Any?, target: h_2<Drawable>, dataSource: a, isFirstResource: Boolean): Boolean {
        onSuccess?.invoke(resource)
        // Returning false on both paths lets the default handling continue after the callback
        // runs.
        return false
    }

    override fun a(e: r_2?, model: Any?, target: h_2<Drawable>, isFirstResource: Boolean): Boolean {
        onFailure?.invoke(e)
        return false
    }
}
