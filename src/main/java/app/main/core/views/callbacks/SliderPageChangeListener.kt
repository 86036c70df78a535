package app.main.core.views.callbacks

import androidx.viewpager.widget.ViewPager
import net.wellavik.empresas.commons.legacycode.api.models.GalleryItem
import net.wellavik.empresas.helpers.ActionBarView
import net.wellavik.empresas.views.activities.SliderActivity

/**
 * Keeps the slider's position and its action bar texts (title, "n/count", description) on the
 * page shown.
 */
class SliderPageChangeListener(private val activity: SliderActivity) : ViewPager.OnPageChangeListener {

    init {
        // The slider adds this listener after moving to its start page, so that page is shown here.
        onPageSelected(activity.viewPager.currentItem)
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    override fun onPageSelected(position: Int) {
        activity.currentPosition = position

        val galleryItem = activity.galleryItems[position] as GalleryItem
        val actionBarView = activity.supportActionBar?.customView as? ActionBarView ?: return

        actionBarView.titleText.text = galleryItem.title
        actionBarView.subtitleText.text = "${position + 1}/${activity.galleryItems.size}"
        actionBarView.descriptionText.text = galleryItem.description
    }

    override fun onPageScrollStateChanged(state: Int) {
    }
}
