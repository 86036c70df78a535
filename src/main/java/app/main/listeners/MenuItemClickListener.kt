/*
 * Loads the link of a tapped menu entry into the activity, reading the item at the tapped position
 * from the activity's list view adapter.
 */
package app.main.listeners

import android.view.View
import android.widget.AdapterView
import android.widget.ListAdapter
import android.widget.ListView
import net.wellavik.empresas.commons.legacycode.api.models.ItemMenu
import net.wellavik.empresas.screens.main.MainActivity

class MenuItemClickListener(private val activity: MainActivity) : AdapterView.OnItemClickListener {
    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        val listView: ListView = activity.listView
        val adapter: ListAdapter = listView.adapter

        // The adapter's items must be ItemMenu or the cast throws; parent is ignored in favour of
        // activity.listView.
        val item = adapter.getItem(position)
        val url = (item as ItemMenu).link
        activity.loadUrl(url)
    }
}
