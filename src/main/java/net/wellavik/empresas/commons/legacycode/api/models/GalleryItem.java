/*
 * Models one gallery entry and builds position-sorted lists of entries from a JSON service
 * response. serializeGalleryItems reads the "gallery" array, creates one item per element through
 * the field constructor, then sorts the items by position. The Parcelable part writes fields in a
 * fixed order, and the Parcel constructor reads them back in that same order. Title and
 * description are stored raw and are only converted from HTML to plain text when read through
 * their getters.
 */
package net.wellavik.empresas.commons.legacycode.api.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.Html;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GalleryItem implements Parcelable {
    public String mType;
    public String mUrl;
    /**
     * This is a boxed Integer, but both constructors fill it from an int. The sort comparator and
     * writeToParcel unbox it, so both rely on it being non-null.
     */
    public Integer mPosition;
    public String mTitle;
    public String mDescription;

    public GalleryItem(String type, String url, int position, String title, String description) {
        mType = type;
        mUrl = url;
        mPosition = position;
        mTitle = title;
        mDescription = description;
    }

    /**
     * Reads in exactly the order writeToParcel writes: type, url, position, title, description.
     * Reordering either side would shift values into the wrong fields.
     */
    public GalleryItem(Parcel in) {
        mType = in.readString();
        mUrl = in.readString();
        mPosition = in.readInt();
        mTitle = in.readString();
        mDescription = in.readString();
    }

    /**
     * Returns the text with HTML removed via Html.fromHtml, so "<b>Hi</b> &amp; bye" becomes "Hi &
     * bye". A null value stays null, and the stored field keeps its markup.
     */
    public String getDescription() {
        String description = mDescription;
        if (mDescription != null) {
            description = Html.fromHtml(mDescription).toString();
        }
        return description;
    }

    public Integer getPosition() {
        return mPosition;
    }

    /**
     * Applies the same HTML-to-text conversion as getDescription, here to the title.
     */
    public String getTitle() {
        String title = mTitle;
        if (mTitle != null) {
            title = Html.fromHtml(mTitle).toString();
        }
        return title;
    }

    public String getType() {
        return mType;
    }

    public String getUrl() {
        return mUrl;
    }

    /**
     * Método que serializa los elementos de la galería de la respuesta del servicio
     *
     * @param galleryItems cadena de texto con la respuesta obtenida del servicio.
     * @return lista de objetos <GalleryItem>.
     */
    public static ArrayList<GalleryItem> serializeGalleryItems(String galleryItems) {
        // Stays null when the input is null, so callers receive null rather than an empty list in
        // that case.
        ArrayList<GalleryItem> lstGalleryItems = null;
        if (galleryItems != null) {
            lstGalleryItems = new ArrayList<GalleryItem>();
            try {
                // The input must be a JSON object with a "gallery" array. Malformed text or a
                // missing key throws JSONException, which is caught below and leaves the list
                // empty.
                JSONArray jsonArray = new JSONObject(galleryItems).getJSONArray("gallery");
                JSONObject jsonObject;
                for (int i = 0; i < jsonArray.length(); i++) {
                    jsonObject = jsonArray.getJSONObject(i);
                    GalleryItem galleryItem;
                    // type, url, position and title are required, and a missing one throws and
                    // ends the loop. description is optional and becomes null when absent.
                    galleryItem = new GalleryItem(
                            jsonObject.getString("type")
                            , jsonObject.getString("url")
                            , jsonObject.getInt("position")
                            , jsonObject.getString("title")
                            , jsonObject.has("description") ? jsonObject.getString("description") : null
                    );
                    lstGalleryItems.add(galleryItem);
                }
            } catch (JSONException e) {
                // The exception is only printed, so items added before the failing element stay in
                // the returned list. If the third element is bad, the result holds the first two.
                e.printStackTrace();
            }
        }

        if (lstGalleryItems != null) {
            // Ordenamos según el campo position.
            Collections.sort(lstGalleryItems, new Comparator<GalleryItem>() {
                @Override
                public int compare(GalleryItem lhs, GalleryItem rhs) {
                    return lhs.getPosition().compareTo(rhs.getPosition());
                }
            });
        }
        return lstGalleryItems;
    }

    //region Parcelable
    public static final Creator<GalleryItem> CREATOR = new Creator<GalleryItem>() {
        @Override
        public GalleryItem createFromParcel(Parcel in) {
            return new GalleryItem(in);
        }

        @Override
        public GalleryItem[] newArray(int size) {
            return new GalleryItem[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mType);
        dest.writeString(mUrl);
        dest.writeInt(mPosition);
        dest.writeString(mTitle);
        dest.writeString(mDescription);
    }
    //endregion


}
