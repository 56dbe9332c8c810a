package com.amazon.ags.api.whispersync;

/**
 * Stand-in for the games service SDK: told what cloud sync does.
 */
public interface WhispersyncEventListener {

    void onNewCloudData();

    void onDataUploadedToCloud();

    void onThrottled();

    void onDiskWriteComplete();

    void onFirstSynchronize();

    void onAlreadySynchronized();

    void onSyncFailed(FailReason reason);
}
