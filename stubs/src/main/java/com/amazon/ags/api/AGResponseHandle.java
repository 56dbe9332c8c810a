package com.amazon.ags.api;

/**
 * Stand-in for the games service SDK: what a request returns. The stand-in answers at once, so
 * the response is ready here and goes to the callback as soon as one is set.
 */
public class AGResponseHandle<T> {

    private final T response;

    public AGResponseHandle(T response) {
        this.response = response;
    }

    /**
     * Here onComplete runs on the caller's thread before setCallback returns; the real SDK
     * delivers it later, once the request completes.
     */
    public void setCallback(AGResponseCallback<T> callback) {
        callback.onComplete(response);
    }
}
