package com.amazon.ags.api.unity;

import android.util.Log;

import com.amazon.ags.api.AGResponseCallback;
import com.amazon.ags.api.AmazonGamesClient;
import com.amazon.ags.api.leaderboards.GetLeaderboardPercentilesResponse;
import com.amazon.ags.api.leaderboards.GetLeaderboardsResponse;
import com.amazon.ags.api.leaderboards.GetPlayerScoreResponse;
import com.amazon.ags.api.leaderboards.GetScoresResponse;
import com.amazon.ags.api.leaderboards.Leaderboard;
import com.amazon.ags.api.leaderboards.LeaderboardPercentileItem;
import com.amazon.ags.api.leaderboards.LeaderboardsClient;
import com.amazon.ags.api.leaderboards.Score;
import com.amazon.ags.api.leaderboards.SubmitScoreResponse;
import com.amazon.ags.api.player.Player;
import com.amazon.ags.constants.LeaderboardFilter;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The Leaderboards Client proxy implementation class.
 * 
 * <p>This class is a proxy that retrieves references to Leaderboard Client APIs related to returning leaderboards and 
 * submitting scores.</p>
 *
 */
public class LeaderboardsClientProxyImpl implements LeaderboardsClientProxy {

	private static final String FEATURE_NAME = "LB";
	private static final String TAG = FEATURE_NAME + "_" + LeaderboardsClientProxyImpl.class.getSimpleName();	
	private static final String JSON_LEADERBOARD_ID_KEY = "leaderboardId";
	private static final String JSON_ERROR_KEY = "error";
	private static LeaderboardsClientProxy instance = null;
	
	private LeaderboardsClientProxyImpl() {
	}

	/**
	 * Returns the sole instance of Leaderboards client proxy
	 * 
	 * @return LeaderboardsClientProxyImpl instance
	 */
	public static LeaderboardsClientProxy getInstance() {
		// Unsynchronized lazy creation; this gives one instance only when calls come from a single
		// thread.
		if (instance == null) {
			instance = new LeaderboardsClientProxyImpl();
		}
		return instance;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void submitScore(final String leaderboardId, final long score) {
		
		//Check to make sure AmazonGamesClient and Unity Manager have been initialized 
		final AmazonGamesClient agsClient = (AmazonGamesClient) AmazonGamesClient.getInstance();
		// Both singletons are fetched up front; the games-client check runs first, so only its
		// warning is logged when both are missing.
		final UnityManager unityManager = UnityManagerImpl.getInstance();
		if (agsClient == null) {
			Log.w(TAG, "AmazonGamesClient is not initialized. Score cannot be submitted.");
			return;
		}
		if (unityManager == null) {
			Log.w(TAG, "UnityManager is not initialized. Score cannot be submitted.");
			return;
		}
		
		final LeaderboardsClient leaderboardsClient = agsClient.getLeaderboardsClient();
		// When the leaderboards client is null the call ends silently and Unity gets no reply for
		// this score.
		if (leaderboardsClient != null) {
			leaderboardsClient.submitScore(leaderboardId, score).setCallback(new AGResponseCallback<SubmitScoreResponse>() {
				
				/**
				 * {@inheritDoc}
				 */
				@Override
				public void onComplete(SubmitScoreResponse response) {
					//Construct a JSON Object for Unity
					JSONObject obj = new JSONObject();
					try {
						// The leaderboard id is put in first so both the failed and succeeded
						// messages tell Unity which board the reply is for.
						obj.put(JSON_LEADERBOARD_ID_KEY, leaderboardId);
						if (response.isError()) {
							//JSON = {"leaderboardId" : "(id string)", "error" : "(error string)"}
							//Add the error to our JSON object and send to Unity
							obj.put(JSON_ERROR_KEY, response.getError().toString());
							unityManager.sendMessage("submitScoreFailed", obj.toString());
						} else {
							//JSON = {"leaderboardId" : "(id string)"}
							//Send success message with the leaderboard id to Unity
							unityManager.sendMessage("submitScoreSucceeded", obj.toString());							
						}
					} catch (JSONException e) {
						Log.w(TAG, "unable to construct json response for unity", e);
					}
				}
			});
		}
		
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void showLeaderboardsOverlay() {
		AmazonGamesClient agsClient = (AmazonGamesClient) AmazonGamesClient.getInstance();
		
		if (agsClient == null) {
			// This message is shared with submitScore even though the overlay is what does not
			// show here.
			Log.w(TAG, "AmazonGamesClient is not initialized. Score cannot be submitted.");
			return;
		}
		
		LeaderboardsClient leaderboardsClient = agsClient.getLeaderboardsClient();
		if (leaderboardsClient != null) {
			leaderboardsClient.showLeaderboardsOverlay();
		}	
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void requestLeaderboards() {

		// Validate necessary AmazonGamesClient components
		final AmazonGamesClient agsClient = (AmazonGamesClient) AmazonGamesClient.getInstance();
		final UnityManager unityManager = UnityManagerImpl.getInstance();
		if (agsClient == null) {
			Log.w(TAG, "AmazonGamesClient is not initialized. Request for leaderboards will stop.");
			return;
		}
		if (unityManager == null) {
			Log.w(TAG, "UnityManager is not initialized. Request for leaderboards will stop.");
			return;
		}

		// Get an instance of Leaderboards Client
		LeaderboardsClient leaderboaredsClient = agsClient.getLeaderboardsClient();
		
		// A null client ends the request with no log and no reply to Unity.
		if (leaderboaredsClient != null) {
			
			// Retrieve leaderboards and implement the callback interface.
			leaderboaredsClient.getLeaderboards().setCallback(new AGResponseCallback<GetLeaderboardsResponse>() {

				@Override
				public void onComplete(GetLeaderboardsResponse response) {
					if (response.isError()) {
						//Error case return data to Unity
						//Construct JSON object like so: {"error": "errorstring"}
						JSONObject obj = new JSONObject();
						try {
							obj.put(JSON_ERROR_KEY, response.getError().toString());
							unityManager.sendMessage("requestLeaderboardsFailed", obj.toString());
						} catch (JSONException e) {
							Log.w(TAG, "unable to construct json response for unity", e);
						}
					} else {	
						//Success case return data to Unity
						JSONArray jsonArray = new JSONArray();
						List<Leaderboard> leaderboards = response.getLeaderboards();
						
						// A leaderboard whose JSON fails is logged and skipped, so the array can
						// hold fewer entries than were returned.
						for (Leaderboard l : leaderboards) {
							JSONObject obj = new JSONObject();
							try {
								obj.put("id", l.getId());
								obj.put("name", l.getName());
								obj.put("displayText", l.getDisplayText());
								obj.put("scoreFormat", l.getScoreFormat().name());
								jsonArray.put(obj);
							} catch (JSONException e) {
								Log.i(TAG, "error creating JSON for leaderboard: " + e.getMessage());
							}
						}
						// Sent even for an empty list, in which case the payload is "[]".
						unityManager.sendMessage("requestLeaderboardsSucceeded", jsonArray.toString());			
					}
				}
			});
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void requestLocalPlayerScore(final String leaderboardId, int scope) {

		// Validate necessary AmazonGamesClient components
		final AmazonGamesClient agsClient = (AmazonGamesClient) AmazonGamesClient.getInstance();
		final UnityManager unityManager = UnityManagerImpl.getInstance();
		if (agsClient == null) {
			Log.w(TAG, "AmazonGamesClient is not initialized. Request for local player score will stop.");
			return;
		}
		if (unityManager == null) {
			Log.w(TAG, "UnityManager is not initialized. Request for local player score will stop.");
			return;
		}
		
		// Get an instance of Leaderboards Client
		LeaderboardFilter filter = LeaderboardFilter.fromOrdinal(scope);
		LeaderboardsClient leaderboardsClient = agsClient.getLeaderboardsClient();
		
		if (leaderboardsClient != null) {
			// Retrieve local player's score from leaderboard 
			leaderboardsClient.getLocalPlayerScore(leaderboardId, filter)
					.setCallback(new AGResponseCallback<GetPlayerScoreResponse>() {

				@Override
				public void onComplete(GetPlayerScoreResponse response) {
					//Construct a JSON Object for Unity
					JSONObject obj = new JSONObject();
					try {
						obj.put(JSON_LEADERBOARD_ID_KEY, leaderboardId);
						if (response.isError()) {
							//JSON = {"leaderboardId" : "(id string)", "error" : "(error string)"}
							//Add the error to the JSON object and send as response
							obj.put(JSON_ERROR_KEY, response.getError().toString());
							unityManager.sendMessage("requestLocalPlayerScoreFailed", obj.toString());
						} else {
							//JSON = {"leaderboardId" : "(id string)", "score": long, "rank": long}
							//Add returned values to JSON object and send as response
							obj.put("score", response.getScoreValue());
							obj.put("rank", response.getRank());
							unityManager.sendMessage("requestLocalPlayerScoreSucceeded", obj.toString());
						}
					} catch (JSONException e) {
						Log.w(TAG, "unable to construct json response for unity", e);
					}
				}
			});
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void requestScores(final String leaderboardId, int scope, int startRank, int limit) {
		// Validate necessary AmazonGamesClient components
		final AmazonGamesClient agsClient = (AmazonGamesClient) AmazonGamesClient.getInstance();
		final UnityManager unityManager = UnityManagerImpl.getInstance();
		if (agsClient == null) {
			Log.w(TAG, "AmazonGamesClient is not initialized. Score request will stop.");
			return;
		}
		if (unityManager == null) {
			Log.w(TAG, "UnityManager is not initialized. Score request will stop.");
			return;
		}
		
		final LeaderboardFilter filter = LeaderboardFilter.fromOrdinal(scope);
		final LeaderboardsClient leaderboardsClient = agsClient.getLeaderboardsClient();
		
		if (leaderboardsClient != null) {
			// Start rank and limit are passed boxed in an Object array in this order; for example
			// startRank 1 and limit 10 ask for ten scores from rank 1.
			leaderboardsClient.getScores(leaderboardId, filter, new Object[]{startRank, limit})
					.setCallback(new AGResponseCallback<GetScoresResponse>() {
				
				//Perform background operations after the request for scores is complete
				@Override
				public void onComplete(GetScoresResponse response) {
					if (response.isError()) {
						//Error case: Construct JSON object and return as error
						//JSON = {"error": "errorstring", "leaderboardId":"leaderboardid"}
						JSONObject errorObject = new JSONObject(); 
						try {
							errorObject.put(JSON_ERROR_KEY, response.getError().toString());
							errorObject.put(JSON_LEADERBOARD_ID_KEY, leaderboardId);
						} catch (JSONException e) {
							Log.i(TAG, "error creating JSON for GetScoresResponse: " + e.getMessage());
						}
						// Sent even if building the JSON threw, so Unity may get a partly filled
						// or empty object; the early return ends the callback.
						unityManager.sendMessage("requestScoresFailed", errorObject.toString());
						return;
					} else {
						//Success case: Construct JSON object and return the scores
						JSONObject rootObject = new JSONObject();
						try {
							rootObject.put("id", response.getLeaderboardId());
							rootObject.put("name", response.getLeaderboardName());
							rootObject.put("displayText", response.getDisplayText());
							rootObject.put("scoreFormat", response.getScoreFormat().name());
							
							JSONArray scoresArray = new JSONArray();
							// The count is only logged; Unity learns the number of scores from the
							// length of the scores array.
							Log.i(TAG, "total scores retrieved: " + response.getNumScores());
							for (Score s : response.getScores()) {
								JSONObject obj = new JSONObject();
								// Any one score failing JSON conversion aborts the whole payload,
								// and no succeeded message is sent.
								obj.put("playerAlias", s.getPlayer().getAlias());
								obj.put("rank", s.getRank());
								obj.put("scoreString", s.getScoreString());
								obj.put("scoreValue", s.getScoreValue());
								scoresArray.put(obj);
							}
							rootObject.put("scores", scoresArray);
							// This is the only call that names the receiver "GameCircleManager"
							// explicitly through the three-argument sendMessage.
							unityManager.sendMessage("GameCircleManager", "requestScoresSucceeded", rootObject.toString());
						} catch (JSONException e) {
							Log.i(TAG, "error creating JSON for GetScoresResponse: " + e.getMessage());
						}
					}
				}					
			});
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void requestPercentileRanks(final String leaderboardId, int scope) {
		// Validate necessary AmazonGamesClient components
		final AmazonGamesClient agsClient = (AmazonGamesClient) AmazonGamesClient.getInstance();
		final UnityManager unityManager = UnityManagerImpl.getInstance();
		if (agsClient == null) {
			Log.w(TAG, "AmazonGamesClient is not initialized. Percentile ranks request will stop.");
			return;
		}
		if (unityManager == null) {
			Log.w(TAG, "UnityManager is not initialized. Percentile ranks request will stop.");
			return;
		}
			
		LeaderboardFilter filter = LeaderboardFilter.fromOrdinal(scope);
		LeaderboardsClient leaderboardsClient = agsClient.getLeaderboardsClient();
		
		// Unlike the other requests, a null client here is logged as an error before returning.
		if (leaderboardsClient == null) {
			Log.e(TAG, "LeaderboardsClient cannot be used. Percentile ranks request will stop.");
			return;
		}

		leaderboardsClient.getPercentileRanks(leaderboardId, filter)
				.setCallback(new AGResponseCallback<GetLeaderboardPercentilesResponse>() {

			@Override
			public void onComplete(
					GetLeaderboardPercentilesResponse response) {
			
				if (response.isError()) {
					//Error case: Construct JSON object and return as error
					//JSON = {"error": "errorstring", "leaderboardId":"leaderboardid"}
					JSONObject errorObject = new JSONObject(); 
					try {
						errorObject.put(JSON_ERROR_KEY, response.getError().toString());
						errorObject.put(JSON_LEADERBOARD_ID_KEY, leaderboardId);
					} catch (JSONException e) {
						Log.i(TAG, "error creating JSON for GetPercentileRanks: " + e.getMessage());
					}
					// As with scores, the failure message is sent even when the JSON could not be
					// completed.
					unityManager.sendMessage("requestPercentileRanksFailed", errorObject.toString());
					return;
				} else {
					//Success case: Construct JSON object and return the scores
					JSONObject rootObject = new JSONObject();
					try {
						JSONObject leaderboard = new JSONObject();
						leaderboard.put("id", response.getLeaderboard().getId());
						leaderboard.put("name", response.getLeaderboard().getName());
						leaderboard.put("displayText", response.getLeaderboard().getDisplayText());
						leaderboard.put("scoreFormat", response.getLeaderboard().getScoreFormat().name());
						rootObject.put("leaderboard", leaderboard);
						
						JSONArray scoresArray = new JSONArray();
						// Each item nests its player as an object holding alias, playerId and
						// avatarUrl; one bad item cancels the whole reply.
						for (LeaderboardPercentileItem lpi : response.getPercentileList()) {
							JSONObject percentileItenJSONObject = new JSONObject();
							
							percentileItenJSONObject.put("percentile", lpi.getPercentile());
							percentileItenJSONObject.put("score", lpi.getPlayerScore());
							Player player = lpi.getPlayer();
							JSONObject playerJSONObject = new JSONObject();
							playerJSONObject.put("alias", player.getAlias());
							playerJSONObject.put("playerId", player.getPlayerId());
							playerJSONObject.put("avatarUrl", player.getAvatarUrl());
							percentileItenJSONObject.put("player", playerJSONObject);
							scoresArray.put(percentileItenJSONObject);
						}							
						rootObject.put("percentiles", scoresArray);
						// localPlayerIndex is the response's user index, to be read as a position
						// in the percentiles array.
						rootObject.put("localPlayerIndex", response.getUserIndex());
						
						//Now we send the JSON with the leaderboards information over to Unity
						unityManager.sendMessage("requestPercentileRanksSucceeded", rootObject.toString());
						
					} catch (JSONException e) {
						Log.i(TAG, "error creating JSON for GetPercentileRanksResponse: " + e.getMessage());
					}
				}
			}					
		});
	}
}
