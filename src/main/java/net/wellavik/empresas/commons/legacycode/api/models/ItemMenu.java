/*
 * Describes one menu entry made of string display fields (anchor, badge, icon, font icon, link)
 * plus an optional list of child entries. Nested ItemMenu objects therefore form a menu tree of
 * any depth. The accessors only store and return values.
 */
package net.wellavik.empresas.commons.legacycode.api.models;

import java.util.List;

public class ItemMenu {
    public String mAnchor;
    public String mBadge;
    public String mIcon;
    public String mFaIcon;
    public String mLink;
    /**
     * Holds child entries of the same type. It is null until assigned, and the setter keeps the
     * caller's list instance rather than copying it.
     */
    public List<ItemMenu> mSubmenu;

    public String getAnchor() {
        return mAnchor;
    }

    public String getBadge() {
        return mBadge;
    }

    public String getIcon() {
        return mIcon;
    }

    public String getLink() {
        return mLink;
    }

    public List<ItemMenu> getSubmenu() {
        return mSubmenu;
    }

    /**
     * The getter and setter for mFaIcon keep the m prefix in their names, so code looking them up
     * by name must use getmFaIcon and setmFaIcon.
     */
    public String getmFaIcon() {
        return mFaIcon;
    }

    public void setAnchor(String anchor) {
        mAnchor = anchor;
    }

    public void setBadge(String badge) {
        mBadge = badge;
    }

    public void setIcon(String icon) {
        mIcon = icon;
    }

    public void setLink(String link) {
        mLink = link;
    }

    public void setSubmenu(List<ItemMenu> submenu) {
        mSubmenu = submenu;
    }

    public void setmFaIcon(String mFaIcon) {
        this.mFaIcon = mFaIcon;
    }
}
