/*
 * Runnable that opens SliderActivity on the fragment's stored gallery items at the given position,
 * and does nothing when no items are loaded.
 */
package app.webview

import android.content.Intent
import net.wellavik.empresas.views.activities.SliderActivity

internal class GallerySliderLauncher(private val target: WebViewFragment, presenter: MainWebPresenter?, s: String?, private val position: String?) : Runnable {
    override fun run() {
        // toInt throws on non-numeric text, and it runs before the empty check.
        val intPos = position?.toInt()
        if (!target.galleryItems.isNullOrEmpty()) {
            val intent = Intent(target.activity, SliderActivity::class.java)
            intent.putParcelableArrayListExtra("SliderActivity\$GalleryItems", target.galleryItems)
            intent.putExtra("SliderActivity\$GalleryPosition", intPos)
            target.startActivityForResult(intent, -1)
        }
    }
}
