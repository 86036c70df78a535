/*
 * Parcelable holder that pairs a Uri with an optional title so that both can be written to a
 * Parcel and restored from it.
 */
package app.model.uri

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable

class UriWrapper(
    var uri: Uri,
    var title: String?
) : Parcelable {
    override fun describeContents(): Int = 0

    /**
     * The write order here must match createFromParcel: the uri first, then the title.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(uri, flags)
        dest.writeString(title)
    }

    class Creator : Parcelable.Creator<UriWrapper> {
        override fun createFromParcel(parcel: Parcel): UriWrapper {
            // A null Uri on read throws IllegalArgumentException, while a null title is restored
            // as null.
            return UriWrapper(
                requireNotNull(parcel.readParcelable(UriWrapper::class.java.classLoader)),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<UriWrapper?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<UriWrapper> = Creator()
    }
}
