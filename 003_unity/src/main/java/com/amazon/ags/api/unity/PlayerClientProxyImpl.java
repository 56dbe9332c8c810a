package com.amazon.ags.api.unity;

import android.util.Log;

import com.amazon.ags.api.AGResponseCallback;
import com.amazon.ags.api.AmazonGamesClient;
import com.amazon.ags.api.player.PlayerClient;
import com.amazon.ags.api.player.RequestPlayerResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Bridges local-player requests from Unity to the player client and sends the result back to Unity
 * as a JSON string.
 */
public class PlayerClientProxyImpl implements PlayerClientProxy {

	private static final String FEATURE_NAME = "PF";
	private static final String TAG = FEATURE_NAME + "_"
			+ PlayerClientProxyImpl.class.getSimpleName();

	private static PlayerClientProxy instance = null;
	
	/**
	 * Lazily creates one shared instance; the check is unsynchronized, so two threads racing here
	 * could each build one.
	 */
	public static PlayerClientProxy getInstance() {
		if (instance == null) {
			instance = new PlayerClientProxyImpl();
		}
		return instance;
	}

	private PlayerClientProxyImpl() { }
	
	@Override
	public void requestLocalPlayer() {
        final AmazonGamesClient agsClient = (AmazonGamesClient) AmazonGamesClient.getInstance();
        final UnityManager unityManager = UnityManagerImpl.getInstance();
        
        // Both clients must already exist; otherwise the request is dropped with only a warning
        // and Unity gets no reply.
        if (agsClient == null) {
        	Log.w(TAG, "AmazonGamesClient is not initialized. Local player request will stop.");
        	return;
        }
        
        if (unityManager == null) {
        	Log.w(TAG, "UnityManager is not initialized. Local player request will stop.");
        	return;
        }
        
        // The player client call runs on the Unity activity's UI thread; this method returns
        // before any answer arrives.
        unityManager.getUnityActivity().runOnUiThread(new Runnable() {

			@Override
			public void run() {
		        PlayerClient playerClient = agsClient.getPlayerClient();
		        // With no player client nothing is sent to Unity at all.
		        if (playerClient != null) {
		            playerClient.getLocalPlayer().setCallback(new AGResponseCallback<RequestPlayerResponse>() {
		                @Override
		                public void onComplete(RequestPlayerResponse response) {
		                	JSONObject obj = new JSONObject();
		                    try {
		                        // On error Unity receives "playerFailed" with an "error" field; on
		                        // success "playerReceived" with alias, playerId and avatarUrl.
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
}
