/*
 * Runnable that applies a vendor statistics JSON payload to the main activity's side menu. For the
 * STATS_VENDOR_INFO type it copies the fields into the profile header's vendor menu and refreshes
 * the header. It then sets badge text on matching menu items and updates the tab badge with the
 * pending-lead count. Parsing errors are caught and printed, so a bad payload ends the run
 * quietly.
 */
package app.webview

import android.widget.BaseAdapter
import android.widget.HeaderViewListAdapter
import `in`.co.weddings.empresas.R
import net.wellavik.empresas.MainApplication
import net.wellavik.empresas.commons.legacycode.api.models.ItemMenu
import org.json.JSONException
import org.json.JSONObject
import java.util.Locale

class VendorStatsUpdater(private val presenter: MainWebPresenter, private val payload: String, private val statsType: String) : Runnable {
    override fun run() {
        try {
            val vendorMenu = presenter.mainActivity.profileHeader.vendorMenu
            // The payload is parsed before statsType is checked, so malformed text is caught even
            // for types that have no case.
            val jsonObject = JSONObject(payload)
            when (statsType) {
                "STATS_VENDOR_INFO" -> {
                    vendorMenu.run {
                        // Each get throws JSONException on a missing or mistyped key; fields set
                        // before it stay changed, and the header, badges and tab badge are not
                        // updated.
                        isLogged = jsonObject.getBoolean("isLogged")
                        urlEscaparate = jsonObject.getString("urlEscaparate")
                        logo = jsonObject.getString("logo")
                        nombre = jsonObject.getString("nombre")
                        type = jsonObject.getString("type")

                        numPendingLeads = jsonObject.getInt("numPendingLeads")
                        setmFaqsPendientes(jsonObject.getString("faqsPendientes"))
                        setmNumPromos(jsonObject.getString("numPromos"))
                        setmNumEventos(jsonObject.getString("numEventos"))
                        numReviews = jsonObject.getInt("numReviews")

                        packName = jsonObject.getString("packName")
                    }

                    presenter.mainActivity.profileHeader.refresh()
                    var pos = 0
                    val count = presenter.mainActivity.listView.adapter.count
                    while (pos < count) {
                        val obj = presenter.mainActivity.listView.adapter.getItem(pos)
                        if (obj is ItemMenu) {
                            // Icon names map to mipmap resource ids; an unknown name gives 0,
                            // matches none of the five icons, and leaves that item's badge
                            // unchanged.
                            val resId = MainApplication.getContext().resources.getIdentifier(obj.icon.lowercase(Locale.getDefault()), "mipmap",
                                MainApplication.getContext().packageName)
                            if (resId == R.mipmap.leads) obj.badge = vendorMenu.numPendingLeads.toString()
                            else if (resId == R.mipmap.reviews) obj.badge = vendorMenu.numReviews.toString()
                            else if (resId == R.mipmap.faqs) obj.badge = vendorMenu.getmFaqsPendientes().toString()
                            else if (resId == R.mipmap.promos) obj.badge = vendorMenu.getmNumPromos().toString()
                            else if (resId == R.mipmap.events) obj.badge = vendorMenu.getmNumEventos().toString()
                        }
                        pos++
                    }

                    ((presenter.mainActivity.listView.adapter as HeaderViewListAdapter).wrappedAdapter as BaseAdapter).notifyDataSetChanged()
                    val webTabs = presenter.mainActivity.lifecycleListener
                    // Reads numPendingLeads from the JSON again rather than from the menu; the tab
                    // badge is not updated when lifecycleListener is null.
                    webTabs?.updateBadge(jsonObject.getInt("numPendingLeads"))
                }
            }
        } catch (jSONException: JSONException) {
            jSONException.printStackTrace()
        }
    }
}
