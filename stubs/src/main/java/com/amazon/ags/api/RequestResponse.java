package com.amazon.ags.api;

/**
 * Stand-in for the games service SDK: what every response has, the error when the request failed.
 */
public class RequestResponse {

    private final ErrorCode error;

    protected RequestResponse(ErrorCode error) {
        this.error = error;
    }

    public boolean isError() {
        return error != null;
    }

    public ErrorCode getError() {
        return error;
    }
}
