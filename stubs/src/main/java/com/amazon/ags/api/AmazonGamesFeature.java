package com.amazon.ags.api;

/**
 * Stand-in for the games service SDK: the features a game asks for when it starts the service.
 */
public enum AmazonGamesFeature {
    Leaderboards,
    Achievements,
    Whispersync
}
