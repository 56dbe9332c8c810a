package com.amazon.ags.api;

/**
 * Stand-in for the games service SDK: told whether the service could start.
 */
public interface AmazonGamesCallback {

    void onServiceReady(AmazonGamesClient amazonGamesClient);

    void onServiceNotReady(AmazonGamesStatus reason);
}
