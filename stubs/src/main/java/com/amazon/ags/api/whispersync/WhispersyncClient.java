package com.amazon.ags.api.whispersync;

/**
 * Stand-in for the games service SDK: cloud sync of the game's data.
 */
public interface WhispersyncClient {

    GameDataMap getGameData();

    void synchronize();

    void setWhispersyncEventListener(WhispersyncEventListener listener);
}
