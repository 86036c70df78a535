package app.main.core.views.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import `in`.co.weddings.empresas.R
import net.wellavik.empresas.commons.legacycode.api.models.GalleryItem

/**
 * One page of the gallery slider: the item's image, fitted to the screen.
 */
class GalleryFragment : Fragment() {

    val galleryItem: GalleryItem?
        get() = arguments?.getParcelable<GalleryItem>(ARG_GALLERY_ITEM)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_gallery, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val imageView = view.findViewById<ImageView>(R.id.galleryImage)
        Glide.with(this).load(galleryItem?.url).into(imageView)
    }

    companion object {
        private const val ARG_GALLERY_ITEM = "GalleryFragment\$GalleryItem"

        @JvmStatic
        fun newInstance(galleryItem: GalleryItem): GalleryFragment {
            val fragment = GalleryFragment()
            fragment.arguments = Bundle().apply { putParcelable(ARG_GALLERY_ITEM, galleryItem) }
            return fragment
        }
    }
}
