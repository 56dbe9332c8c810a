/*
 * Bridges the Amazon games player client to Unity. The request methods check that the games
 * client, the UnityManager and the player client exist, start the asynchronous player call, and
 * turn its response into a JSON string sent to a Unity method whose name reports success or
 * failure. In the userData variants, the caller's int userData is put into every reply, so Unity
 * can match each reply to its request. playerToJson builds each player object, and playersCallback
 * serves both friend requests. A single static signed-in listener, once attached, forwards sign-in
 * changes to Unity as the string true or false.
 */
package com.amazon.ags.api.unity;

import android.util.Log;

import com.amazon.ags.api.AGResponseCallback;
import com.amazon.ags.api.AmazonGamesClient;
import com.amazon.ags.api.player.AGSignedInListener;
import com.amazon.ags.api.player.Player;
import com.amazon.ags.api.player.PlayerClient;
import com.amazon.ags.api.player.RequestFriendsResponse;
import com.amazon.ags.api.player.RequestPlayerResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlayerClientProxyImpl implements PlayerClientProxy {

    private static final String TAG = "PF_" + PlayerClientProxyImpl.class.getSimpleName();

    private static final String FEATURE_NAME = "PF";
    /**
     * Lazily created singleton, shared by every caller of getInstance.
     */
    private static PlayerClientProxy instance = null;

    /*
     * JSON Keys.
     */
    private static final String JSON_PLAYER_ID_KEY = "playerId";
    private static final String JSON_PLAYER_ALIAS_KEY = "playerAlias";
    private static final String JSON_PLAYER_AVATAR_URL_KEY = "playerAvatarUrl";
    private static final String JSON_PLAYERS_KEY = "players";
    private static final String JSON_USER_DATA_KEY = "userData";
    private static final String JSON_ERROR_KEY = "error";

    /**
     * The first call creates the instance and later calls return that same object.
     */
    public static PlayerClientProxy getInstance() {
        if (instance == null) {
            instance = new PlayerClientProxyImpl();
        }
        return instance;
    }

    /**
     * Private, so getInstance is the only way to obtain an instance.
     */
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

        // The player request starts on the Unity activity's UI thread. The callback uses the
        // unityManager fetched on the caller's thread to send its reply.
        unityManager.getUnityActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PlayerClient playerClient = agsClient.getPlayerClient();
                // A null player client ends this request silently, with no log and no message to
                // Unity.
                if (playerClient != null) {
                    playerClient.getLocalPlayer().setCallback(new AGResponseCallback<RequestPlayerResponse>() {
                        @Override
                        public void onComplete(RequestPlayerResponse response) {
                            JSONObject obj = new JSONObject();
                            try {
                                if (response.isError()) {
                                    obj.put("error", response.getError().toString());
                                    unityManager.sendMessage("playerFailed", obj.toString());
                                } else {
                                    // These keys are alias, playerId and avatarUrl, unlike
                                    // playerAlias and playerAvatarUrl from playerToJson. Unity's
                                    // playerReceived handler therefore reads different names than
                                    // the userData variant's handler.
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
     * (Unity Only) Retrieves the signed-in player and sends 'requestLocalPlayerSucceeded' with the
     * player's fields, or 'requestLocalPlayerFailed' with an 'error' field; both carry userData.
     */
    @Override
    public void requestLocalPlayer(final int userData) {
        // Unlike the no-argument overload, this calls the player client on the caller's thread.
        // When the gate fails, only a log line is written and Unity gets no reply.
        final PlayerClient playerClient = playerClientForRequest("Local player");

        if (playerClient == null) {
            return;
        }

        playerClient.getLocalPlayer().setCallback(new AGResponseCallback<RequestPlayerResponse>() {
            @Override
            public void onComplete(final RequestPlayerResponse response) {
                // UnityManager is looked up again when the response arrives.
                // playerClientForRequest already checked it before the call started.
                final UnityManager unityManager = UnityManagerImpl.getInstance();

                try {
                    if (response.isError()) {
                        final JSONObject rootJsonObject = new JSONObject();
                        // In the error branch userData is put into a fresh object. In the success
                        // branch it is added to the object playerToJson returns, so both replies
                        // carry it. For example, userData 7 with an error yields an object holding
                        // userData 7 and the error string.
                        rootJsonObject.put(JSON_USER_DATA_KEY, userData);
                        rootJsonObject.put(JSON_ERROR_KEY, response.getError().toString());
                        unityManager.sendMessage("requestLocalPlayerFailed", rootJsonObject.toString());
                    } else {
                        final JSONObject rootJsonObject = playerToJson(response.getPlayer());
                        rootJsonObject.put(JSON_USER_DATA_KEY, userData);
                        unityManager.sendMessage("requestLocalPlayerSucceeded", rootJsonObject.toString());
                    }
                } catch (JSONException e) {
                    // A JSON failure is only logged, so no reply for this request reaches Unity.
                    Log.w(TAG, "unable to construct json response for unity", e);
                }
            }
        });
    }

    /**
     * (Unity Only) Retrieves the signed-in player's friends and sends 'requestFriendsSucceeded'
     * with a 'players' array, or 'requestFriendsFailed'.
     */
    @Override
    public void requestLocalPlayerFriends(final int userData) {
        final PlayerClient playerClient = playerClientForRequest("Friends");

        if (playerClient != null) {
            // The shared playersCallback turns the response into requestFriendsSucceeded or
            // requestFriendsFailed.
            playerClient.getLocalPlayerFriends().setCallback(playersCallback("requestFriends", userData));
        }
    }

    /**
     * (Unity Only) Retrieves the players whose ids the JSON array names and sends
     * 'requestBatchFriendsSucceeded' with a 'players' array, or 'requestBatchFriendsFailed'.
     */
    @Override
    public void requestBatchFriends(final String playerIdsJsonString, final int userData) {
        final PlayerClient playerClient = playerClientForRequest("Batch friends");

        if (playerClient == null) {
            return;
        }

        // Ids are parsed before any call is made. For input ["a","b"] the list holds a and b, in
        // that order. Input [] gives an empty list, which is still passed to getBatchFriends.
        final List<String> playerIds = new ArrayList<String>();
        try {
            final JSONArray playerIdsJson = new JSONArray(playerIdsJsonString);
            for (int i = 0; i < playerIdsJson.length(); i++) {
                playerIds.add(playerIdsJson.getString(i));
            }
        } catch (JSONException e) {
            // Unparseable input ends the request after logging, without sending
            // requestBatchFriendsFailed, so no reply reaches Unity.
            Log.w(TAG, "player ids are not a json array of strings. Batch friends request will stop.", e);
            return;
        }

        playerClient.getBatchFriends(playerIds).setCallback(playersCallback("requestBatchFriends", userData));
    }

    /**
     * The player client for a request, or null, with a warning naming the request, when the games
     * client, the UnityManager or the player client is missing.
     */
    private static PlayerClient playerClientForRequest(String request) {
        // Checks run in the order games client, UnityManager, player client, and the first missing
        // one picks the warning. For example, request "Friends" with no games client logs
        // "AmazonGamesClient is not initialized. Friends request will stop."
        final AmazonGamesClient agsClient = (AmazonGamesClient) AmazonGamesClient.getInstance();

        if (agsClient == null) {
            Log.w(TAG, "AmazonGamesClient is not initialized. " + request + " request will stop.");
            return null;
        }

        if (UnityManagerImpl.getInstance() == null) {
            Log.w(TAG, "UnityManager is not initialized. " + request + " request will stop.");
            return null;
        }

        final PlayerClient playerClient = agsClient.getPlayerClient();

        // A null player client is logged as an error but still returned, so each caller must test
        // the result before using it.
        if (playerClient == null) {
            Log.e(TAG, "PlayerClient cannot be used. " + request + " request will stop.");
        }
        return playerClient;
    }

    /**
     * Sends messageName + 'Succeeded' with the response's players in a 'players' array, or
     * messageName + 'Failed' with an 'error' field; both carry userData.
     */
    private static AGResponseCallback<RequestFriendsResponse> playersCallback(final String messageName, final int userData) {
        // Each call builds a new callback that captures messageName and userData, so concurrent
        // requests keep their own values.
        return new AGResponseCallback<RequestFriendsResponse>() {
            @Override
            public void onComplete(final RequestFriendsResponse response) {
                final UnityManager unityManager = UnityManagerImpl.getInstance();
                final JSONObject rootJsonObject = new JSONObject();

                try {
                    // userData is put before the branch, so both the Failed and the Succeeded
                    // reply carry it.
                    rootJsonObject.put(JSON_USER_DATA_KEY, userData);

                    if (response.isError()) {
                        rootJsonObject.put(JSON_ERROR_KEY, response.getError().toString());
                        unityManager.sendMessage(messageName + "Failed", rootJsonObject.toString());
                    } else {
                        final JSONArray playersJsonArray = new JSONArray();
                        // Each player becomes one playerToJson object, in response order. An empty
                        // players list gives an empty array and is still reported as Succeeded.
                        for (final Player player : response.getPlayers()) {
                            playersJsonArray.put(playerToJson(player));
                        }
                        rootJsonObject.put(JSON_PLAYERS_KEY, playersJsonArray);
                        // With messageName "requestBatchFriends", this sends
                        // requestBatchFriendsSucceeded.
                        unityManager.sendMessage(messageName + "Succeeded", rootJsonObject.toString());
                    }
                } catch (JSONException e) {
                    Log.w(TAG, "unable to construct json response for unity", e);
                }
            }
        };
    }

    /**
     * Converts a player into the JSON object that the player and leaderboard messages share. A put
     * that fails is logged, and the keys added before it stay.
     */
    static JSONObject playerToJson(Player player) {
        final JSONObject playerJson = new JSONObject();

        try {
            playerJson.put(JSON_PLAYER_ID_KEY, player.getPlayerId());
            playerJson.put(JSON_PLAYER_ALIAS_KEY, player.getAlias());
            playerJson.put(JSON_PLAYER_AVATAR_URL_KEY, player.getAvatarUrl());
        } catch (JSONException e) {
            Log.e(TAG, "error creating JSON for player: " + e.getMessage());
        }
        return playerJson;
    }

    /**
     * Before initialization there is no games client, and so no player client: the listener is not
     * attached and a warning is logged.
     */
    public static void attachSignedInListener() {

        AmazonGamesClient agsClient = AmazonGamesClient.getInstance();
        // A missing games client is folded into a null player client, so both cases share one
        // warning.
        PlayerClient playerClient = agsClient == null ? null : agsClient.getPlayerClient();

        if (playerClient == null) {
            Log.w(TAG, "Player client not found. Please initialize Amazon Games Client. Cannot attach signed in listener.");
            return;
        }

        // The same static listener object is set on every call, so attaching again does not add a
        // second forwarder.
        playerClient.setSignedInListener(signedInListener);
    }

    /**
     * Looks up UnityManager each time an event fires, then sends the boolean as the string true or
     * false.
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
