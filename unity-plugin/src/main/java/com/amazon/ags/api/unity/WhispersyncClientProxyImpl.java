/*
 * Stands in front of the Amazon Whispersync client for Unity. Each WhispersyncClient method
 * fetches the real client from AmazonGamesClient on every call and forwards to it. When the client
 * is missing, the method logs an error and does nothing, or returns null. A built-in event
 * listener turns each sync event into a message to the default Unity game object, with an empty
 * body or, for failures, a reason name. The singleton registers that listener in its constructor,
 * so the games client must be initialized before the first getInstance call for events to reach
 * Unity.
 */
package com.amazon.ags.api.unity;

import android.util.Log;

import com.amazon.ags.api.AmazonGamesClient;
import com.amazon.ags.api.whispersync.FailReason;
import com.amazon.ags.api.whispersync.GameDataMap;
import com.amazon.ags.api.whispersync.WhispersyncClient;
import com.amazon.ags.api.whispersync.WhispersyncEventListener;
import com.amazon.ags.api.whispersync.migration.MigrationCallback;
import com.amazon.ags.api.whispersync.migration.MigrationResultCode;

import java.io.File;
import java.io.IOException;

public class WhispersyncClientProxyImpl implements WhispersyncClient, MigrationCallback {

    private static final String TAG = "WS_" + WhispersyncClientProxyImpl.class.getSimpleName();
    
    private static final String FEATURE_NAME = "WS";
    /**
     * Lazily created singleton; its construction is where the event listener gets registered.
     */
    private static WhispersyncClientProxyImpl instance = null;
    /**
     * Each callback looks up UnityManager when the event fires and uses the event's own name as
     * the Unity method name.
     */
    private WhispersyncEventListener wsEventListener = new WhispersyncEventListener() {
        
        @Override
        public void onNewCloudData() {
            UnityManager unityManager = UnityManagerImpl.getInstance();
            if (unityManager == null) {
                Log.w(TAG, "UnityManager is not initialized. Cannot send whispersync event.");
                return;
            }
            
            // The body is empty because this event carries no data; Unity only needs the method
            // name.
            unityManager.sendMessage("onNewCloudData", "");

        }

        @Override
        public void onDataUploadedToCloud() {
            UnityManager unityManager = UnityManagerImpl.getInstance();
            if (unityManager == null) {
                Log.w(TAG, "UnityManager is not initialized. Cannot send whispersync event.");
                return;
            }
            
            unityManager.sendMessage("onDataUploadedToCloud", "");
        }

        @Override
        public void onThrottled() {
            UnityManager unityManager = UnityManagerImpl.getInstance();
            if (unityManager == null) {
                Log.w(TAG, "UnityManager is not initialized. Cannot send whispersync event.");
                return;
            }
            
            unityManager.sendMessage("onThrottled", "");
        }

        @Override
        public void onDiskWriteComplete() {
            UnityManager unityManager = UnityManagerImpl.getInstance();
            if (unityManager == null) {
                Log.w(TAG, "UnityManager is not initialized. Cannot send whispersync event.");
                return;
            }
            
            unityManager.sendMessage("onDiskWriteComplete", "");
        }

        @Override
        public void onFirstSynchronize() {
            UnityManager unityManager = UnityManagerImpl.getInstance();
            if (unityManager == null) {
                Log.w(TAG, "UnityManager is not initialized. Cannot send whispersync event.");
                return;
            }
            
            unityManager.sendMessage("onFirstSynchronize", "");
        }

        @Override
        public void onAlreadySynchronized() {
            UnityManager unityManager = UnityManagerImpl.getInstance();
            if (unityManager == null) {
                Log.w(TAG, "UnityManager is not initialized. Cannot send whispersync event.");
                return;
            }
            
            unityManager.sendMessage("onAlreadySynchronized", "");
        }

        @Override
        public void onSyncFailed(FailReason reason) {
            UnityManager unityManager = UnityManagerImpl.getInstance();
            if (unityManager == null) {
                Log.w(TAG, "UnityManager is not initialized. Cannot send whispersync event.");
                return;
            }
            
            // Kept for any reason outside the four listed cases. For example, SERVICE_ERROR is
            // sent as "SERVICE_ERROR", and any other value is sent as "Reason not found".
            String failReasonAsString = "Reason not found";
            switch (reason) {
            case OFFLINE:
                failReasonAsString = "OFFLINE";
                break;
            case WHISPERSYNC_DISABLED:
                failReasonAsString = "WHISPERSYNC_DISABLED";
                break;
            case SERVICE_ERROR:
                failReasonAsString = "SERVICE_ERROR";
                break;
            case CLIENT_ERROR:
                failReasonAsString = "CLIENT_ERROR";
                break;
            }
            
            unityManager.sendMessage("onSyncFailed", failReasonAsString);
        }
    };
    
    /**
     * Only this first construction registers the listener. Later calls return the existing
     * instance without trying again.
     */
    public static WhispersyncClientProxyImpl getInstance() {
        if (instance == null) {
            instance = new WhispersyncClientProxyImpl();
            
        }
        return instance;
    }
    
    private WhispersyncClientProxyImpl() {
        // If the whispersync client is null here, the registration is logged and skipped. This
        // constructor is the only place that passes wsEventListener.
        setWhispersyncEventListener(wsEventListener);
    }

    @Override
    public GameDataMap getGameData() {
        // Returns null when the games client is not initialized, so callers must check the map
        // before using it.
        WhispersyncClient wsClient = AmazonGamesClient.getWhispersyncClient();
        if (wsClient == null) {
            Log.e(TAG, "Whispersync client is null. Cannot get game data. Please call initialize for AmazonGames.");
            return null;
        }
        
        return wsClient.getGameData();
    }

    @Override
    public void synchronize() {
        WhispersyncClient wsClient = AmazonGamesClient.getWhispersyncClient();
        if (wsClient == null) {
            Log.e(TAG, "Whispersync client is null. Cannot synchronize. Please call initialize for AmazonGames.");
            return;
        }
        
        wsClient.synchronize();
    }

    @Override
    public void setWhispersyncEventListener(WhispersyncEventListener listener) {
        // Also used by the constructor with wsEventListener. A caller can pass a different
        // listener through this same method.
        WhispersyncClient wsClient = AmazonGamesClient.getWhispersyncClient();
        if (wsClient == null) {
            Log.e(TAG, "Whispersync client is null. Cannot set event listener. Please call initialize for AmazonGames.");
            return;
        }

        wsClient.setWhispersyncEventListener(listener);
    }
    
    public void flush() {
        // Looks up the real client as synchronize does, and forwards to the same synchronize call.
        WhispersyncClient wsClient = AmazonGamesClient.getWhispersyncClient();
        if (wsClient == null) {
            Log.e(TAG, "Whispersync client is null. Cannot flush. Please call initialize for AmazonGames.");
            return;
        }
        
        wsClient.synchronize();
    }

    public void migrateVersion1GameData(MigrationCallback unityCallback) {
        
    }

    public void unpackVersion1MultiFileGameData(byte[] migrationRequestResponse, File sharedDataDir) throws IOException {
        
    }

    public void onComplete(MigrationResultCode resultCode, byte[] migrationRequestResponse) {
        
    }

}
