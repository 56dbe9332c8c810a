package com.amazon.ags.api.whispersync;

/**
 * Stand-in for the games service SDK: the game's synced data. The plug-in only hands it on, so the
 * stand-in holds no values.
 */
public class GameDataMap {
}
