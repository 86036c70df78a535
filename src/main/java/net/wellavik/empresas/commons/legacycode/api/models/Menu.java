/*
 * Top-level menu container that pairs a list of ItemMenu entries, each possibly with its own
 * submenu, with one VendorMenu block. Both fields are null until set.
 */
package net.wellavik.empresas.commons.legacycode.api.models;

import java.util.List;

public class Menu {
    public List<ItemMenu> mMenu;
    public VendorMenu mVendor;

    public List<ItemMenu> getMenu() {
        return mMenu;
    }

    public VendorMenu getVendor() {
        return mVendor;
    }

    public void setMenu(List<ItemMenu> menu) {
        mMenu = menu;
    }

    public void setVendor(VendorMenu vendor) {
        mVendor = vendor;
    }
}
