/*
 * Stand-in for Volley's VolleyError: the Volley this code was written for had an ErrorCode and a
 * VolleyError(String, ErrorCode) constructor; the served Volley 1.2.1 lacks them. Every member of
 * the served class stays, so Volley's own classes still link against this one.
 */
package com.android.volley;

@SuppressWarnings("serial")
public class VolleyError extends Exception {

    public enum ErrorCode { AUTH_FAILURE, OTHER_ERROR }

    public final NetworkResponse networkResponse;
    private long networkTimeMs;
    private ErrorCode errorCode;

    public VolleyError() {
        networkResponse = null;
    }

    public VolleyError(NetworkResponse response) {
        networkResponse = response;
    }

    public VolleyError(String exceptionMessage) {
        super(exceptionMessage);
        networkResponse = null;
    }

    public VolleyError(String exceptionMessage, Throwable reason) {
        super(exceptionMessage, reason);
        networkResponse = null;
    }

    public VolleyError(Throwable cause) {
        super(cause);
        networkResponse = null;
    }

    public VolleyError(String exceptionMessage, ErrorCode errorCode) {
        this(exceptionMessage);
        this.errorCode = errorCode;
    }

    public ErrorCode getErrorCode() {
        return errorCode;
    }

    void setNetworkTimeMs(long networkTimeMs) {
        this.networkTimeMs = networkTimeMs;
    }

    public long getNetworkTimeMs() {
        return networkTimeMs;
    }
}
