/*
 * Keeps a user's session and identity data: device token, ids, session id, user agent and login
 * state. Only setIsLogged does more than store a value, because marking the user logged out also
 * clears the fields that depend on being logged in. The same User can then be logged in again
 * without old values in those fields.
 */
package net.wellavik.empresas.commons.legacycode.api.models;

public class User {
    public String mDeviceToken;
    public int mEmpId;
    public int mEmployeeId;
    public String mIdCustomUser;
    /**
     * Starts false, so a new User reads as logged out before any setter runs.
     */
    public boolean mIsLogged = false;
    public String mPhpSessionId;
    public String mUV;
    public String mUserAgent;
    public String mUserTipo;

    public String getDeviceToken() {
        return mDeviceToken;
    }

    public int getEmpId() {
        return mEmpId;
    }

    public int getEmployeeId() {
        return mEmployeeId;
    }

    public String getIdCustomUser() {
        return mIdCustomUser;
    }

    public boolean getIsLogged() {
        return mIsLogged;
    }

    public String getPhpSessionId() {
        return mPhpSessionId;
    }

    public String getUV() {
        return mUV;
    }

    public String getUserAgent() {
        return mUserAgent;
    }

    public String getUserTipo() {
        return mUserTipo;
    }

    public void setDeviceToken(String deviceToken) {
        mDeviceToken = deviceToken;
    }

    public void setEmpId(int empId) {
        mEmpId = empId;
    }

    public void setEmployeeId(int employeeId) {
        mEmployeeId = employeeId;
    }

    public void setIdCustomUser(String idCustomUser) {
        mIdCustomUser = idCustomUser;
    }

    /**
     * Logging out resets mUV, mUserTipo and mEmpId to null, null and 0. It keeps the device token,
     * session id, user agent, employee id and custom user id, and setIsLogged(true) clears
     * nothing. Order matters: a setUV call made before setIsLogged(false) is lost, while one made
     * after it is kept.
     */
    public void setIsLogged(boolean isLogged) {
        mIsLogged = isLogged;
        if (!isLogged) {
            mUV = null;
            mUserTipo = null;
            mEmpId = 0;
        }
    }

    public void setPhpSessionId(String phpSessionId) {
        mPhpSessionId = phpSessionId;
    }

    public void setUV(String UV) {
        mUV = UV;
    }

    public void setUserAgent(String userAgent) {
        mUserAgent = userAgent;
    }

    public void setUserTipo(String userTipo) {
        mUserTipo = userTipo;
    }

}
