package com.amazon.ags.api;

/**
 * Stand-in for the games service SDK: receives the response of a request.
 */
public interface AGResponseCallback<T> {

    void onComplete(T response);
}
