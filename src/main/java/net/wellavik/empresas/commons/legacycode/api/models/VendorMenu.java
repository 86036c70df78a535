/*
 * Holds the vendor data paired with the menu: a login flag, logo, name, pack name, type, a URL and
 * several counters. Each has a plain getter and setter with no checks. Two counters are ints while
 * three others are kept as text.
 */
package net.wellavik.empresas.commons.legacycode.api.models;

public class VendorMenu {
    public boolean mIsLogged;
    public String mLogo;
    public String mNombre;
    /**
     * Pending leads and reviews are numeric and default to 0.
     */
    public int mNumPendingLeads;
    public int mNumReviews;
    public String mPackName;
    public String mType;
    public String mUrlEscaparate;

    /**
     * These three counts are Strings, not ints, so they default to null. A caller needing a number
     * must parse them and handle null or non-numeric text itself.
     */
    public String mFaqsPendientes;
    public String mNumEventos;
    public String mNumPromos;

    /**
     * The accessors for these string fields keep the m prefix, so code looking them up by name
     * must use getmFaqsPendientes and setmFaqsPendientes, not getFaqsPendientes.
     */
    public String getmFaqsPendientes() {
        return mFaqsPendientes;
    }

    public String getmNumEventos() {
        return mNumEventos;
    }

    public String getmNumPromos() {
        return mNumPromos;
    }

    /**
     * This flag is separate from User.getIsLogged, and setting one does not change the other.
     */
    public boolean getIsLogged() {
        return mIsLogged;
    }

    public String getLogo() {
        return mLogo;
    }

    public String getNombre() {
        return mNombre;
    }

    public int getNumPendingLeads() {
        return mNumPendingLeads;
    }

    public int getNumReviews() {
        return mNumReviews;
    }

    public String getPackName() {
        return mPackName;
    }

    public String getType() {
        return mType;
    }

    public String getUrlEscaparate() {
        return mUrlEscaparate;
    }

    public void setIsLogged(boolean isLogged) {
        mIsLogged = isLogged;
    }

    public void setLogo(String logo) {
        mLogo = logo;
    }

    public void setNombre(String nombre) {
        mNombre = nombre;
    }

    public void setNumPendingLeads(int numPendingLeads) {
        mNumPendingLeads = numPendingLeads;
    }

    public void setNumReviews(int numReviews) {
        mNumReviews = numReviews;
    }

    public void setPackName(String packName) {
        mPackName = packName;
    }

    public void setType(String type) {
        mType = type;
    }

    public void setUrlEscaparate(String urlEscaparate) {
        mUrlEscaparate = urlEscaparate;
    }

    public void setmFaqsPendientes(String faqsPendientes) {
        mFaqsPendientes = faqsPendientes;
    }

    public void setmNumEventos(String numEventos) {
        mNumEventos = numEventos;
    }

    public void setmNumPromos(String numPromos) {
        mNumPromos = numPromos;
    }
}
