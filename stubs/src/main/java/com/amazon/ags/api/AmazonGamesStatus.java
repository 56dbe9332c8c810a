package com.amazon.ags.api;

/**
 * Stand-in for the games service SDK: why the service did not start.
 */
public enum AmazonGamesStatus {
    /** initialize was called with no feature, so there is nothing to serve. */
    NO_FEATURES_REQUESTED
}
