package com.amazon.ags.api.unity;

import android.util.Log;

import com.amazon.ags.api.AGResponseCallback;
import com.amazon.ags.api.AmazonGamesClient;
import com.amazon.ags.api.player.AGSignedInListener;
import com.amazon.ags.api.player.PlayerClient;
import com.amazon.ags.api.player.RequestPlayerResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Bridges player requests from Unity to the GameCircle player client; results go back to Unity as
 * messages on the default game object.
 */
public class PlayerClientProxyImpl implements PlayerClientProxy {

    private static final String TAG = "PF_" + PlayerClientProxyImpl.class.getSimpleName();

    private static final String FEATURE_NAME = "PF";
    private static PlayerClientProxy instance = null;

    /**
     * Lazy singleton with no synchronization; two threads calling this together can each create an
     * instance.
     */
    public static PlayerClientProxy getInstance() {
        if (instance == null) {
            instance = new PlayerClientProxyImpl();
        }
        return instance;
    }

    private PlayerClientProxyImpl() {
    }

    @Override
    public void requestLocalPlayer() {
        final AmazonGamesClient agsClient = (AmazonGamesClient) AmazonGamesClient.getInstance();
        final UnityManager unityManager = UnityManagerImpl.getInstance();

        if (agsClient == null) {
            Log.w(TAG, "AmazonGamesClient is not initialized. Local player request will stop.");
            return;
        }

        if (unityManager == null) {
            Log.w(TAG, "UnityManager is not initialized. Local player request will stop.");
            return;
        }

        // The player request is issued on the UI thread of the activity Unity reports, so
        // getUnityActivity must not return null here or this throws.
        unityManager.getUnityActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PlayerClient playerClient = agsClient.getPlayerClient();
                // A missing player client drops the request silently, so Unity receives neither
                // playerReceived nor playerFailed.
                if (playerClient != null) {
                    playerClient.getLocalPlayer().setCallback(new AGResponseCallback<RequestPlayerResponse>() {
                        @Override
                        public void onComplete(RequestPlayerResponse response) {
                            // Failure sends playerFailed with {"error": ...}; success sends
                            // playerReceived with alias, playerId and avatarUrl as JSON text.
                            JSONObject obj = new JSONObject();
                            try {
                                if (response.isError()) {
                                    obj.put("error", response.getError().toString());
                                    unityManager.sendMessage("playerFailed", obj.toString());
                                } else {
                                    obj.put("alias", response.getPlayer().getAlias());
                                    obj.put("playerId", response.getPlayer().getPlayerId());
                                    obj.put("avatarUrl", response.getPlayer().getAvatarUrl());
                                    unityManager.sendMessage("playerReceived", obj.toString());
                                }
                            } catch (JSONException e) {
                                Log.i(TAG, "error creating JSON for GetScoresResponse: " + e.getMessage());
                            }
                        }
                    });
                }
            }
        });
    }

    @Override
    public boolean isSignedIn() {
        AmazonGamesClient agsClient = (AmazonGamesClient) AmazonGamesClient.getInstance();

        if (agsClient == null) {
            Log.w(TAG, "AmazonGamesClient is not initialized. Signed in state request will stop.");
            return false;
        }

        PlayerClient playerClient = agsClient.getPlayerClient();

        if (playerClient == null) {
            Log.w(TAG, "Player client is not available. Signed in state request will stop.");
            return false;
        }

        return playerClient.isSignedIn();
    }

    /**
     * Unlike the other methods, the games client instance is used without a null check, so calling
     * this before initialization throws.
     */
    public static void attachSignedInListener() {

        PlayerClient playerClient = AmazonGamesClient.getInstance().getPlayerClient();

        if (playerClient == null) {
            Log.w(TAG, "Player client not found. Please initialize Amazon Games Client. Cannot attach signed in listener.");
            return;
        }

        playerClient.setSignedInListener(signedInListener);
    }

    /**
     * Forwards sign-in changes to Unity as the strings "true" or "false"; the event is dropped if
     * no UnityManager exists.
     */
    private static AGSignedInListener signedInListener = new AGSignedInListener() {
        @Override
        public void onSignedInStateChange(boolean isSignedIn) {
            UnityManager unityManager = UnityManagerImpl.getInstance();
            if (unityManager == null) {
                Log.w(TAG, "UnityManager is not initialized. Cannot send signed in event.");
                return;
            }

            unityManager.sendMessage("onSignedInStateChange", isSignedIn ? "true" : "false");
        }
    };
}
