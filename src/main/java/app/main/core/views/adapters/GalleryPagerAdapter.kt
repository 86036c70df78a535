package app.main.core.views.adapters

import android.os.Parcelable
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import app.main.core.views.fragments.GalleryFragment
import net.wellavik.empresas.commons.legacycode.api.models.GalleryItem

/**
 * One GalleryFragment page per gallery item, in the order of the list.
 */
class GalleryPagerAdapter(
    fragmentManager: FragmentManager,
    private val galleryItems: ArrayList<Parcelable>
) : FragmentStatePagerAdapter(fragmentManager, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    override fun getItem(position: Int): Fragment = GalleryFragment.newInstance(galleryItems[position] as GalleryItem)

    override fun getCount(): Int = galleryItems.size
}
