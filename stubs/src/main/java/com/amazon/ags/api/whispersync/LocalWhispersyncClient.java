package com.amazon.ags.api.whispersync;

/**
 * Stand-in for the games service SDK: cloud sync kept on the device. Its one GameDataMap stays for
 * the client's life; the first synchronize is the first sync, each later one finds it done.
 */
public class LocalWhispersyncClient implements WhispersyncClient {

    private final GameDataMap gameData = new GameDataMap();
    private WhispersyncEventListener listener;
    private boolean synchronizedOnce = false;

    @Override
    public GameDataMap getGameData() {
        return gameData;
    }

    @Override
    public void synchronize() {
        boolean first = !synchronizedOnce;
        synchronizedOnce = true;
        if (listener != null) {
            if (first) {
                listener.onFirstSynchronize();
            } else {
                listener.onAlreadySynchronized();
            }
        }
    }

    @Override
    public void setWhispersyncEventListener(WhispersyncEventListener listener) {
        this.listener = listener;
    }
}
