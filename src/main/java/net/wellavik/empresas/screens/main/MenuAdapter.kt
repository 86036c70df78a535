/*
 * Feeds the side menu list from a list of ItemMenu. Setting items redraws the list. Each row
 * reuses the recycled view when one is passed in, looks up the icon name as a mipmap resource, and
 * shows the anchor as the title.
 */
package net.wellavik.empresas.screens.main

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import `in`.co.weddings.empresas.R
import net.wellavik.empresas.commons.legacycode.api.models.ItemMenu
import java.util.Locale

/**
 * The side menu's items: icon (the mipmap named like the item's icon), title and badge.
 */
class MenuAdapter(private val context: Context) : BaseAdapter() {
    var items: List<ItemMenu> = emptyList()
        set(value) {
            field = value
            // Without this call the list keeps its old count and rows after the items are
            // replaced.
            notifyDataSetChanged()
        }

    override fun getCount() = items.size

    override fun getItem(position: Int): ItemMenu = items[position]

    /**
     * The position is used as the id, so ids follow order and do not stay with an item once a new
     * list is set.
     */
    override fun getItemId(position: Int) = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        // A recycled row keeps whatever it showed last, so each field below, including the badge's
        // visibility, is set again on every call.
        val view = convertView ?: LayoutInflater.from(context).inflate(R.layout.menu_item, parent, false)
        val item = items[position]
        // The name is lowercased first, so an icon of "FAQS" looks up the mipmap "faqs".
        // getIdentifier returns 0 when no such resource exists.
        val icon = context.resources.getIdentifier(item.icon?.lowercase(Locale.getDefault()), "mipmap", context.packageName)
        view.findViewById<ImageView>(R.id.menuIcon).setImageResource(icon)
        view.findViewById<TextView>(R.id.menuTitle).text = item.anchor
        // A badge of "0" or none is hidden.
        val badge = view.findViewById<TextView>(R.id.menuBadge)
        badge.text = item.badge
        badge.visibility = if (TextUtils.isEmpty(item.badge) || item.badge == "0") View.GONE else View.VISIBLE
        return view
    }
}
