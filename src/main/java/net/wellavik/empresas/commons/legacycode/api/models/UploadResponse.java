/*
 * Carries the outcome of an upload as a callback string, a numeric error code and a message, with
 * plain accessors and no checks. mErrorCode is 0 until set, and the strings are null until set.
 */
package net.wellavik.empresas.commons.legacycode.api.models;

public class UploadResponse {
    public String mCallback;
    public int mErrorCode;
    public String mMessage;

    public String getCallback() {
        return mCallback;
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    public String getMessage() {
        return mMessage;
    }

    public void setCallback(String callback) {
        mCallback = callback;
    }

    public void setErrorCode(int errorCode) {
        mErrorCode = errorCode;
    }

    public void setMessage(String message) {
        mMessage = message;
    }
}
