/*
 * Runnable that parses the gallery text with GalleryItem.serializeGalleryItems and stores the
 * result in the fragment's galleryItems.
 */
package app.webview

import net.wellavik.empresas.commons.legacycode.api.models.GalleryItem

internal class GalleryItemsLoader(private val target: WebViewFragment, presenter: MainWebPresenter?, s: String?, private val galleryData: String) : Runnable {
    override fun run() {
        target.galleryItems = GalleryItem.serializeGalleryItems(galleryData)
    }
}
