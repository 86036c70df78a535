/*
 * Generic wrapper for a service reply, carrying either a typed payload in mResult or an Error with
 * a code and message. Both start null, so callers test which one is set.
 */
package net.wellavik.empresas.commons.legacycode.api.models;

public class Result<T> {
    public T mResult = null;
    public Error mError = null;

    public Error getError() {
        return mError;
    }

    public T getResult() {
        return mResult;
    }

    public void setError(Error error) {
        mError = error;
    }

    public void setResult(T result) {
        mResult = result;
    }

    /**
     * This is an inner, non-static class, so each Error is tied to an enclosing Result. It must be
     * created as result.new Error() rather than new Result.Error().
     */
    public class Error {
        public int mCode;
        public String mMessage;

        public int getCode() {
            return mCode;
        }

        public String getMessage() {
            return mMessage;
        }

        public void setCode(int errorCode) {
            mCode = errorCode;
        }

        public void setMessage(String errorMessage) {
            mMessage = errorMessage;
        }
    }
}
