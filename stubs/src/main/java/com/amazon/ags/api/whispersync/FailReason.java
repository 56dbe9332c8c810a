package com.amazon.ags.api.whispersync;

/**
 * Stand-in for the games service SDK: why a sync failed.
 */
public enum FailReason {
    OFFLINE,
    WHISPERSYNC_DISABLED,
    SERVICE_ERROR,
    CLIENT_ERROR
}
