/*
 * Fills the side menu's header from a VendorMenu: name, pack name and, when there is one, the logo
 * loaded with Glide; setVendorMenu only stores the object, and refresh copies its values into the
 * views.
 */
package net.wellavik.empresas.helpers;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import in.co.weddings.empresas.R;

import net.wellavik.empresas.commons.legacycode.api.models.VendorMenu;

/**
 * Header of the side menu: the vendor's logo, name and pack.
 */
public class ProfileHeader extends LinearLayout {

    /**
     * Starts as an empty object, so refresh has something to read before any setVendorMenu call.
     */
    private VendorMenu vendorMenu = new VendorMenu();
    private final ImageView logoImage;
    private final TextView nameText;
    private final TextView packText;

    public ProfileHeader(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.profile_header, this, true);
        logoImage = findViewById(R.id.profileLogo);
        nameText = findViewById(R.id.profileName);
        packText = findViewById(R.id.profilePack);
    }

    public VendorMenu getVendorMenu() {
        return vendorMenu;
    }

    /**
     * Does not redraw; refresh must be called after it.
     */
    public void setVendorMenu(VendorMenu vendorMenu) {
        this.vendorMenu = vendorMenu;
    }

    /** Shows the current vendor menu's values. */
    public void refresh() {
        nameText.setText(vendorMenu.getNombre());
        packText.setText(vendorMenu.getPackName());
        // With an empty or null logo no load starts, so the image view keeps whatever it showed
        // before.
        if (!TextUtils.isEmpty(vendorMenu.getLogo())) {
            Glide.with(this).load(vendorMenu.getLogo()).into(logoImage);
        }
    }
}
