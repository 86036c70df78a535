/*
 * Holds one device record as public fields with matching getters and setters. No method here
 * validates, converts or derives anything, so each getter returns exactly what the last setter or
 * direct field write stored. Because the fields are public, callers may skip the accessors, and
 * both paths read and write the same storage.
 */
package net.wellavik.empresas.commons.legacycode.api.models;

public class Device {
    public String mDeviceToken;

    /**
     * Stored as an int rather than a boolean, so any number can be set, and this class attaches no
     * meaning to particular values.
     */
    public int mActive;
    /**
     * Every date field is kept as a raw string. Nothing here parses or checks its format, so any
     * comparison or arithmetic needs parsing by the caller.
     */
    public String mDateAdded;
    public String mDateDeactivated;
    public String mDateLastLaunched;
    public String mDateLastMessageSent;
    public String mDateUpdate;
    /**
     * Numeric ids default to 0 until set, whereas mIdCustomUser is a String that defaults to null.
     */
    public int mId;
    public int mIdApp;
    public String mIdCustomUser;
    public int mIdItem;
    /**
     * Counters are plain ints with no increment helper. Callers read, add and set them, and
     * nothing here rejects negative values or guards against overflow.
     */
    public int mLaunchCount;
    public int mNumMessagesSent;
    public String mVersion;

    public int getActive() {
        return mActive;
    }

    public String getDateAdded() {
        return mDateAdded;
    }

    public String getDateDeactivated() {
        return mDateDeactivated;
    }

    public String getDateLastLaunched() {
        return mDateLastLaunched;
    }

    public String getDateLastMessageSent() {
        return mDateLastMessageSent;
    }

    public String getDateUpdate() {
        return mDateUpdate;
    }

    public String getDeviceToken() {
        return mDeviceToken;
    }

    public int getId() {
        return mId;
    }

    public int getIdApp() {
        return mIdApp;
    }

    public String getIdCustomUser() {
        return mIdCustomUser;
    }

    public int getIdItem() {
        return mIdItem;
    }

    public int getLaunchCount() {
        return mLaunchCount;
    }

    public int getNumMessagesSent() {
        return mNumMessagesSent;
    }

    public String getVersion() {
        return mVersion;
    }

    public void setActive(int active) {
        mActive = active;
    }

    public void setDateAdded(String dateAdded) {
        mDateAdded = dateAdded;
    }

    public void setDateDeactivated(String dateDeactivated) {
        mDateDeactivated = dateDeactivated;
    }

    public void setDateLastLaunched(String dateLastLaunched) {
        mDateLastLaunched = dateLastLaunched;
    }

    public void setDateLastMessageSent(String dateLastMessageSent) {
        mDateLastMessageSent = dateLastMessageSent;
    }

    public void setDateUpdate(String dateUpdate) {
        mDateUpdate = dateUpdate;
    }

    public void setDeviceToken(String deviceToken) {
        mDeviceToken = deviceToken;
    }

    public void setId(int id) {
        mId = id;
    }

    public void setIdApp(int idApp) {
        mIdApp = idApp;
    }

    public void setIdCustomUser(String idCustomUser) {
        mIdCustomUser = idCustomUser;
    }

    public void setIdItem(int idItem) {
        mIdItem = idItem;
    }

    public void setLaunchCount(int launchCount) {
        mLaunchCount = launchCount;
    }

    public void setNumMessagesSent(int numMessagesSent) {
        mNumMessagesSent = numMessagesSent;
    }

    public void setVersion(String version) {
        mVersion = version;
    }

}
