package app.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

/**
 * Generic POJO used to return the data of a simple pair.
 */
public class ParcelPair implements Parcelable {

    public final String firstValue; // Value that represents the first value of this pair
    public final String secondValue;      // Value that represents the second value of this pair

    /**
     * Checks if a given string if not empty.
     *
     * @param value The value to check.
     * @return If the string is not null nor empty.
     */
    public static boolean isNotEmpty(String value) {
        // Returns false for both null and "".
        return !TextUtils.isEmpty(value);
    }

    /**
     * Builds an object of this class using the given data.
     *
     * @param parcel The parcel data.
     */
    public ParcelPair(Parcel parcel) {
        // The read order must match the write order in writeToParcel, or the two values swap.
        firstValue = parcel.readString();
        secondValue = parcel.readString();
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so there are no special contents flags.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Keep this order in step with the constructor that reads the parcel.
        dest.writeString(firstValue);
        dest.writeString(secondValue);
    }

    /**
     * Used to recreate the object.
     */
    public static final Creator<ParcelPair> CREATOR = new Creator<ParcelPair>() {
        @Override
        public ParcelPair createFromParcel(Parcel source) {
            return new ParcelPair(source);
        }

        @Override
        public ParcelPair[] newArray(int size) {
            return new ParcelPair[size];
        }
    };
}
