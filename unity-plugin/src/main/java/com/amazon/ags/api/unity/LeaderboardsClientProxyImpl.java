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
 * Implementation of LeaderboardsClientProxy for Unity. Leaderboards methods expect a user 
 * data integer to be passed with API calls. This integer user data is returned to the 
 * Unity layer in the JSON responses sent with each message, in a field named 'userData',
 * so that responses can be associated with their requests.
 * 
 */
public class LeaderboardsClientProxyImpl implements LeaderboardsClientProxy {

    /**
     * Prefixed onto TAG so every log line from this class is tagged with the feature it belongs
     * to.
     */
    private static final String FEATURE_NAME = "LB";

    /**
     * Created lazily on the first getInstance call and never replaced afterwards; nothing here
     * synchronizes that first creation.
     */
    private static LeaderboardsClientProxy instance = null;

    /**
     * Returns the single shared proxy. The check and the assignment are not atomic, so two threads
     * racing on the first call could each build an instance.
     */
    public static LeaderboardsClientProxy getInstance() {
        if (instance == null) {
            instance = new LeaderboardsClientProxyImpl();
        }

        return instance;
    }

    /**
     * Built from FEATURE_NAME, an underscore and the simple class name, giving
     * "LB_LeaderboardsClientProxyImpl".
     */
    private static final String TAG = FEATURE_NAME + '_' + LeaderboardsClientProxyImpl.class.getSimpleName();

    /*
     * JSON Keys.
     */
    private static final String JSON_LEADERBOARD_ID_KEY= "leaderboardId";
    private static final String JSON_LEADERBOARD_NAME_KEY = "leaderboardName";
    private static final String JSON_LEADERBOARD_DISPLAY_TEXT_KEY = "leaderboardDisplayText";
    private static final String JSON_LEADERBOARD_SCORE_FORMAT_KEY = "leaderboardScoreFormat";
    private static final String JSON_LEADERBOARD_IMAGE_URL_KEY = "leaderboardImageUrl";
    private static final String JSON_SCORE_KEY = "score";
    private static final String JSON_RANK_KEY = "rank";
    private static final String JSON_SCORE_STRING_KEY = "scoreString";
    private static final String JSON_PERCENTILE_KEY = "percentile";
    private static final String JSON_PERCENTILES_KEY = "percentiles";
    private static final String JSON_USER_INDEX_KEY = "userIndex";
    private static final String JSON_PLAYER_KEY = "player";
    private static final String JSON_LEADERBOARD_KEY = "leaderboard";
    private static final String JSON_LEADERBOARDS_KEY = "leaderboards";
    private static final String JSON_SCOPE_KEY = "scope";
    /**
     * Every callback payload carries this key so the Unity side can match a response to the
     * request that carried the same integer.
     */
    private static final String JSON_USER_DATA_KEY = "userData";
    /**
     * Present only in payloads for failed responses, holding the toString of the response error.
     */
    private static final String JSON_ERROR_KEY = "error";

    /**
     * Private so the only way to get an instance is through getInstance.
     */
    private LeaderboardsClientProxyImpl() {

    }

    //convert the leaderboard data into json
    private static JSONObject leaderboardToJson(Leaderboard leaderboard) {
        // If a put throws partway through, the keys already added stay in this object and it is
        // still returned. A JSONException before the first put yields an empty object, which
        // requestLeaderboards uses to drop that entry.
        final JSONObject leaderboardJson = new JSONObject();

        try {
            leaderboardJson.put(JSON_LEADERBOARD_ID_KEY, leaderboard.getId());
            leaderboardJson.put(JSON_LEADERBOARD_NAME_KEY, leaderboard.getName());
            leaderboardJson.put(JSON_LEADERBOARD_DISPLAY_TEXT_KEY, leaderboard.getDisplayText());
            // Sends the enum constant name (for example "INTEGER") rather than its ordinal, so the
            // Unity side parses it by name. A null score format throws NullPointerException here,
            // and that is not caught.
            leaderboardJson.put(JSON_LEADERBOARD_SCORE_FORMAT_KEY, leaderboard.getScoreFormat().name());
            leaderboardJson.put(JSON_LEADERBOARD_IMAGE_URL_KEY, leaderboard.getImageURL());
        }

        catch (JSONException e) {
            // The error is logged and swallowed, so callers always get an object back, possibly
            // partial or empty.
            Log.e(TAG, "error creating JSON for leaderboard: " + e.getMessage());
        }
        return leaderboardJson;
    }

    /**
     * (Unity Only) Submit the passed-in score to the current player's score on the leaderboard with the 
     * given ID.  Sends the 'submitScoreSucceeded' message or 'submitScoreFailed' message depending
     * on the outcome.
     * Passes the id of the leaderboard that was used, the user data integer (allows associating requests 
     * with responses on Unity layer), and, on failure, an 'error' string taken from the response error.
     * 
     * The following is an example base json response that could be returned:
     * 
     *       {"leaderboardId":"LEADERBOARD_ID","userData":12345}
     *
     * @param leaderboardId The String identifier of the leaderboard to which you want to submit scores. 
     * @param score The score to submit.
     * @param userData Arbitrary integer data to be passed back to the Unity layer through JSON.
     */
    @Override
    public void submitScore(final String leaderboardId, long score, final int userData) {
        //Get the AmazonGamesClient
        final AmazonGamesClient amazonGamesClient =
                (AmazonGamesClient) AmazonGamesClient.getInstance();
        // Fetched before the client null check, but only dereferenced inside the callback.
        final UnityManager unityManager = UnityManagerImpl.getInstance();

        // On any of these early returns no Unity message is sent at all, so the caller never gets
        // a response carrying its userData.
        if (amazonGamesClient == null) {
            Log.w(TAG, "AmazonGamesClient is not initialized. Score cannot be submitted.");
            return;
        }

        // Ensure the UnityManager was properly initialized
        if (unityManager == null) {
            Log.w(TAG, "UnityManager is not initialized. Score cannot be submitted.");
            return;
        }

        final LeaderboardsClient leaderboardsClient = amazonGamesClient.getLeaderboardsClient();

        if (leaderboardsClient == null) {
            Log.e(TAG, "LeaderboardsClient cannot be used. Leaderboards request will stop.");
            return;
        }

        // Submit the new score
        leaderboardsClient.submitScore(leaderboardId, score)
            .setCallback(new AGResponseCallback<SubmitScoreResponse>() {

                @Override
                public void onComplete(final SubmitScoreResponse response) {
                    // Runs when the submit finishes, possibly on another thread. The
                    // leaderboardId, userData and unityManager used here are captured as finals
                    // when the call is made.
                    final JSONObject rootJsonObject = new JSONObject();

                    try {
                        // The id and userData are put in both outcomes, so the success payload is
                        // exactly these two keys.
                        rootJsonObject.put(JSON_LEADERBOARD_ID_KEY, leaderboardId);
                        rootJsonObject.put(JSON_USER_DATA_KEY, userData);

                        if (response.isError()) {
                            // Both keys are already in place before this branch, so the failure
                            // payload differs from the success payload only by this "error" key.
                            rootJsonObject.put(JSON_ERROR_KEY, response.getError().toString());
                            unityManager.sendMessage("submitScoreFailed", rootJsonObject.toString());
                        }

                        else {
                            unityManager.sendMessage("submitScoreSucceeded", rootJsonObject.toString());
                        }
                    }

                    catch (JSONException e) {
                        // If building the JSON fails, neither message is sent, so the Unity
                        // request gets no reply.
                        Log.w(TAG, "unable to construct json response for unity", e);
                    }
                }
            });
    }

    /**
     * (Unity Only) Displays the Amazon Games overlay that shows leaderboards only. Does nothing
     * if the client or its leaderboards client is not available.
     */
    @Override
    public void showLeaderboardsOverlay() {
        // Unlike the request methods, this needs no UnityManager because nothing is reported back.
        final AmazonGamesClient amazonGamesClient =
                (AmazonGamesClient) AmazonGamesClient.getInstance();

        if (amazonGamesClient == null) {
            // The log text mentions score submission even though this method only shows the
            // overlay.
            Log.w(TAG, "AmazonGamesClient is not initialized. Score cannot be submitted.");
            return;
        }

        final LeaderboardsClient leaderboardsClient = amazonGamesClient.getLeaderboardsClient();

        // When no leaderboards client is available the overlay is skipped without any log line.
        if (leaderboardsClient != null) {
            leaderboardsClient.showLeaderboardsOverlay();
        }
    }

    /**
     * (Unity Only) Retrieves the list of leaderboards the player can access for the current game. 
     * Sends the 'requestLeaderboardsSucceeded' message or 'requestLeaderboardsFailed' message 
     * depending on the outcome.
     * The user data int is used to associate requests with callback responses at the C# layer.
     * 
     * On success, the leaderboards are returned in the 'leaderboards' json array.
     *
     * Example of a leaderboard data returned:
     * 
     *        {
     *            "leaderboardDisplayText":"Dice Roll: 1 Player",
     *            "leaderboardId":"LEADERBOARD_ID",
     *            "leaderboardImageUrl":"--MANY POSSIBLE STRINGS!--",
     *            "leaderboardName":"Dice Roll: 1 Player",
     *            "leaderboardScoreFormat":"INTEGER"
     *        }
     * 
     * @param userData The integer used to associate responses with requests at the Unity layer. 
     */
    @Override
    public void requestLeaderboards(final int userData) {
        //Get the AmazonGamesClient
        final AmazonGamesClient amazonGamesClient = (AmazonGamesClient) AmazonGamesClient
                .getInstance();

        // Checked after the games client; if either is null the method returns without messaging
        // Unity.
        final UnityManager unityManager = UnityManagerImpl.getInstance();

        // Ensure the AmazonGamesClient was properly initialized
        if (amazonGamesClient == null) {
            Log.w(TAG,
                    "AmazonGamesClient is not initialized. Request for leaderboards will stop.");
            return;
        }

        // Ensure the UnityManager was properly initialized
        if (unityManager == null) {
            Log.w(TAG,
                    "UnityManager is not initialized. Request for leaderboards will stop.");
            return;
        }

        // Get the leaderboards client from the AmazonGamesClient
        final LeaderboardsClient lbClient = amazonGamesClient.getLeaderboardsClient();

        // Sends no failure message to Unity, unlike a request that fails later in its callback.
        if (lbClient == null) {
            Log.e(TAG, "LeaderboardsClient cannot be used. Leaderboards request will stop.");
            return;
        }

        // The callback builds one JSON message per completed response and sends exactly one of the
        // two messages, unless JSON construction throws.
        lbClient.getLeaderboards().setCallback(new AGResponseCallback<GetLeaderboardsResponse>() {

            @Override
            public void onComplete(final GetLeaderboardsResponse response) {
                final JSONObject rootJsonObject = new JSONObject();

                try {
                    // Put first so that userData is present in both the success and the failure
                    // payload.
                    rootJsonObject.put(JSON_USER_DATA_KEY, userData);

                    if (response.isError()) {
                        rootJsonObject.put(JSON_ERROR_KEY, response.getError().toString());
                        unityManager.sendMessage("requestLeaderboardsFailed", rootJsonObject.toString());
                    }

                    else {
                        // Separate out the leaderboard data
                        final JSONArray leaderboards = new JSONArray();

                        // An empty leaderboard list still succeeds and sends an empty
                        // "leaderboards" array.
                        for (Leaderboard leaderboard : response.getLeaderboards()) {
                            JSONObject leaderboardObject = leaderboardToJson(leaderboard);

                            // Drops leaderboards whose conversion produced an empty object, such
                            // as one where the first put already threw. A partially filled object
                            // is kept.
                            if (leaderboardObject.length() > 0) {
                                leaderboards.put(leaderboardObject);
                            }
                        }

                        rootJsonObject.put(JSON_LEADERBOARDS_KEY, leaderboards);

                        unityManager.sendMessage("requestLeaderboardsSucceeded", rootJsonObject.toString());
                    }
                }

                catch (JSONException e) {
                    // On failure here nothing is sent to Unity for this request.
                    Log.w(TAG, "Unable to construct leaderboards json response for Unity.", e);
                }
            }
        });
    }

    /**
     * (Unity Only) Retrieves the score for the local player.
     * Sends the 'requestLocalPlayerScoreSucceeded' message or 
     * 'requestLocalPlayerScoreFailed' message depending on the outcome.
     * The user data int is used to associate requests with callback responses at the C# layer.
     * 
     * If the request succeeds, a 'score' field and a 'rank' field will be included in the 
     * json payload along with the leaderboard scope and id passed in and a user data field.
     * On failure, an 'error' field taken from the response error is included instead.
     * 
     * The following is an example base json response that could be returned:
     * 
     *       {
     *           "score" : 105,
     *           "rank" : 285,
     *           "leaderboardId" : "LEADERBOARD_ID",
     *           "scope" : 1,
     *           "userData" : 12345,
     *       }
     * 
     * @param leaderboardId The String identifier of the leaderboard you want 
     * to get the local player's score.
     * @param scope The ordinal of the LeaderboardFilter to use.
     * @param userData The integer used to associate responses with requests at the Unity layer.
     */
    @Override
    public void requestLocalPlayerScore(final String leaderboardId, final int scope, final int userData) {
        final AmazonGamesClient agsClient =
                (AmazonGamesClient) AmazonGamesClient.getInstance();
        // Obtained up front because the callback captures it; a null value stops the request
        // before any call to the service.
        final UnityManager unityManager = UnityManagerImpl.getInstance();

        if (agsClient == null) {
            Log.w(TAG, "AmazonGamesClient is not initialized. Request for local player score will stop.");
            return;
        }

        // Ensure the UnityManager was properly initialized
        if (unityManager == null) {
            Log.w(TAG, "UnityManager is not initialized. Request for local player score will stop.");
            return;
        }

        // Converts the Unity-side integer to the filter enum before the client check. Out-of-range
        // ordinals are handled however fromOrdinal handles them, and the raw int, not the enum, is
        // echoed back as "scope".
        final LeaderboardFilter filter = LeaderboardFilter.fromOrdinal(scope);

        final LeaderboardsClient client = agsClient.getLeaderboardsClient();

        // Checking whether a client has been successfully acquired
        if (client == null) {
            Log.e(TAG, "LeaderboardsClient cannot be used. Request for local player score will stop.");
            return;
        }

        // This asks for the signed-in player's own score, so unlike requestScoreForPlayer no
        // playerId is sent or echoed.
        client.getLocalPlayerScore(leaderboardId, filter).setCallback(
                new AGResponseCallback<GetPlayerScoreResponse>() {
                    @Override
                    public void onComplete(final GetPlayerScoreResponse response) {
                        final JSONObject rootJsonObject = new JSONObject();

                        try {
                            rootJsonObject.put(JSON_USER_DATA_KEY, userData);
                            rootJsonObject.put(JSON_LEADERBOARD_ID_KEY, leaderboardId);
                            // The raw int that was passed in is echoed back, so Unity receives the
                            // same scope value it sent.
                            rootJsonObject.put(JSON_SCOPE_KEY, scope);

                            if (response.isError()) {
                                rootJsonObject.put(JSON_ERROR_KEY, response.getError().toString());
                                unityManager.sendMessage("requestLocalPlayerScoreFailed", rootJsonObject.toString());
                            }

                            else {
                                // Score and rank are added only on success; a failure payload has
                                // "error" instead.
                                rootJsonObject.put(JSON_SCORE_KEY, response.getScoreValue());
                                rootJsonObject.put(JSON_RANK_KEY, response.getRank());

                                unityManager.sendMessage("requestLocalPlayerScoreSucceeded", rootJsonObject.toString());
                            }
                        }

                        catch (JSONException e) {
                            Log.w(TAG, "unable to construct json response for unity", e);
                        }
                    }
                });
    }

    /**
     * (Unity Only) Returns the given player's score on the given leaderboard, within the scope given.
     * Sends the 'requestPlayerScoreCompleted' message whatever the outcome.
     * The user data int is used to associate requests with callback responses at the C# layer.
     * 
     * If the request succeeds, a 'score' field and a 'rank' field will be included in the 
     * json payload along with the leaderboard scope, id and player id passed in and a user
     * data field. On failure, an 'error' field taken from the response error is included instead.
     * 
     * The following is an example base json response that could be returned:
     * 
     *       {
     *           "score" : 105,
     *           "rank" : 285,
     *           "leaderboardId" : "LEADERBOARD_ID",
     *           "scope" : 1,
     *           "playerId" : "PLAYER_ID",
     *           "userData" : 12345,
     *       }
     * 
     * @param leaderboardId The String identifier of the leaderboard you want 
     * to get the player's score.
     * @param playerId The ID of the player whose score you want.
     * @param scope The ordinal of the LeaderboardFilter to use.
     * @param userData The integer used to associate responses with requests at the Unity layer.
     */
    @Override
    public void requestScoreForPlayer(final String leaderboardId, final String playerId,
                final int scope, final int userData) {
        // Get the AmazonGamesClient
        final AmazonGamesClient amazonGamesClient =
                (AmazonGamesClient) AmazonGamesClient.getInstance();
        // Same guard order as the other requests: games client first, then UnityManager, then the
        // leaderboards client.
        final UnityManager unityManager = UnityManagerImpl.getInstance();

        // Ensure the AmazonGamesClient was properly initialized
        if (amazonGamesClient == null) {
            Log.w(TAG, "AmazonGamesClient is not initialized. Request for player score will stop.");
            return;
        }

        // Ensure the UnityManager was properly initialized
        if (unityManager == null) {
            Log.w(TAG, "UnityManager is not initialized. Request for player score will stop.");
            return;
        }

        // The caller's int is kept as is for the "scope" echo; only the converted enum goes to the
        // service.
        final LeaderboardFilter filter = LeaderboardFilter.fromOrdinal(scope);

        final LeaderboardsClient client = amazonGamesClient.getLeaderboardsClient();

        // Checking whether a client has been successfully acquired
        if (client == null) {
            Log.e(TAG, "Could not get leaderboardsClient. Request for player score will stop.");
            return;
        }

        // Request the player's score
        client.getScoreForPlayer(leaderboardId, playerId, filter).setCallback(
                new AGResponseCallback<GetPlayerScoreResponse>() {
                    @Override
                    public void onComplete(final GetPlayerScoreResponse response) {
                        final JSONObject rootJsonObject = new JSONObject();

                        try {
                            rootJsonObject.put(JSON_USER_DATA_KEY, userData);
                            rootJsonObject.put(JSON_LEADERBOARD_ID_KEY, leaderboardId);
                            rootJsonObject.put(JSON_SCOPE_KEY, scope);
                            // Uses a literal key because no "playerId" constant is declared among
                            // the JSON keys.
                            rootJsonObject.put("playerId", playerId);

                            // Unlike the other requests, success and failure share one message
                            // name, so Unity must check for the "error" key to tell them apart.
                            if (response.isError()) {
                                rootJsonObject.put(JSON_ERROR_KEY, response.getError().toString());
                            }

                            else {
                                rootJsonObject.put(JSON_SCORE_KEY, response.getScoreValue());
                                rootJsonObject.put(JSON_RANK_KEY, response.getRank());
                            }

                            // Sent after either branch, so this method always sends exactly one
                            // message unless JSON construction throws.
                            unityManager.sendMessage("requestPlayerScoreCompleted", rootJsonObject.toString());
                        }

                        catch (JSONException e) {
                            Log.w(TAG, "unable to construct json response for unity", e);
                        }
                    }
                });
    }

    /**
     * (Unity Only) Retrieves the leaderboard for the specified ID and scope.
     * Sends the 'requestScoresSucceeded' message or 
     * 'requestScoresFailed' message depending on the outcome.
     * The user data int is used to associate requests with callback responses at the C# layer.
     * 
     * If the request succeeds, a 'scores' json array field containing the returned 
     * scores and an object containing the leaderboard info will be included 
     * in the json payload along with the leaderboard scope and id passed in and 
     * a user data field. On failure, an 'error' field taken from the response error
     * is included instead.
     * 
     * The following is an example base json response that could be returned:
     * 
     *      {
     *          "userData" : 12345,
     *          "leaderboardId" : "LEADERBOARD_ID",
     *          "scope" : 1,
     *          "leaderboard" : {
     *              "leaderboardDisplayText":"Dice Roll: 1 Player",
     *              "leaderboardId":"LEADERBOARD_ID",
     *              "leaderboardImageUrl":"--MANY POSSIBLE STRINGS!--",
     *              "leaderboardName":"Dice Roll: 1 Player",
     *              "leaderboardScoreFormat":"INTEGER"
     *          },
     *          "scores" : [
     *              {
     *                  "score":10,
     *                  "player":{
     *                      "playerAlias":"PLAYER_ALIAS",
     *                      "playerAvatarUrl":"--MANY POSSIBLE STRINGS!--"
     *                  },
     *                  "rank":2,
     *                  "scoreString":"10.0"
     *              }
     *          ]
     *      }
     * 
     * @param leaderboardId The String identifier of the leaderboard you want 
     * to get the scores for.
     * @param scope The ordinal of the LeaderboardFilter to use.
     * @param userData The integer used to associate responses with requests at the Unity layer.
     */
    @Override
    public void requestScores(final String leaderboardId, final int scope, final int userData) {
        // Get the AmazonGamesClient
        final AmazonGamesClient amazonGamesClient =
                (AmazonGamesClient) AmazonGamesClient.getInstance();
        final UnityManager unityManager = UnityManagerImpl.getInstance();

        // Ensure the AmazonGamesClient was properly initialized
        if (amazonGamesClient == null) {
            Log.w(TAG, "AmazonGamesClient is not initialized. Score request will stop.");
            return;
        }

        // Ensure the UnityManager was properly initialized
        if (unityManager == null) {
            Log.w(TAG, "UnityManager is not initialized. Score request will stop.");
            return;
        }

        // The int scope is mapped to a LeaderboardFilter here; only the enum is passed to
        // getScores.
        final LeaderboardFilter filter = LeaderboardFilter.fromOrdinal(scope);

        final LeaderboardsClient client = amazonGamesClient.getLeaderboardsClient();

        // Checking whether a client has been successfully acquired
        if (client == null) {
            Log.e(TAG, "Could not get leaderboardsClient. Score request will stop.");
            return;
        }

        // Request the scores of the leaderboard
        client.getScores(leaderboardId, filter).setCallback(
                new AGResponseCallback<GetScoresResponse>() {
                    @Override
                    public void onComplete(final GetScoresResponse response) {
                        final JSONObject rootJsonObject = new JSONObject();

                        try {
                            rootJsonObject.put(JSON_USER_DATA_KEY, userData);
                            rootJsonObject.put(JSON_LEADERBOARD_ID_KEY, leaderboardId);
                            rootJsonObject.put(JSON_SCOPE_KEY, scope);

                            if (response.isError()) {
                                rootJsonObject.put(JSON_ERROR_KEY, response.getError().toString());
                                unityManager.sendMessage("requestScoresFailed", rootJsonObject.toString());
                            }

                            else {
                                // Separate out the leaderboard data
                                final Leaderboard lb = response.getLeaderboard();
                                // A null leaderboard from the response would throw inside
                                // leaderboardToJson, and that is not a JSONException, so it is not
                                // caught here.
                                rootJsonObject.put(JSON_LEADERBOARD_KEY, leaderboardToJson(lb));

                                // Add the scores retrieved
                                final JSONArray scoresJSONArray = new JSONArray();

                                // Array order follows the order of the response's score list;
                                // nothing is sorted here.
                                for (final Score score : response.getScores()) {
                                    final JSONObject scoreJSONObject = new JSONObject();

                                    final Player player = score.getPlayer();
                                    // Player serialization is delegated so the player object has
                                    // the same shape as in the player proxy's messages.
                                    scoreJSONObject.put(JSON_PLAYER_KEY, PlayerClientProxyImpl.playerToJson(player));
                                    scoreJSONObject.put(JSON_RANK_KEY, score.getRank());
                                    // The formatted scoreString is sent alongside the numeric
                                    // score, so Unity can display one and compare the other.
                                    scoreJSONObject.put(JSON_SCORE_STRING_KEY, score.getScoreString());
                                    scoreJSONObject.put(JSON_SCORE_KEY, score.getScoreValue());
                                    scoresJSONArray.put(scoreJSONObject);
                                }

                                // Uses a literal key because no "scores" constant is declared
                                // among the JSON keys.
                                rootJsonObject.put("scores", scoresJSONArray);

                                unityManager.sendMessage("requestScoresSucceeded", rootJsonObject.toString());
                            }
                        }

                        catch (JSONException e) {
                            // Logged at info level, unlike the warnings in the other callbacks;
                            // either way Unity gets no message for this request.
                            Log.i(TAG, "Error creating JSON for GetScoresResponse: " + e.getMessage());
                        }
                    }
                });
    }

    /**
     * (Unity Only) Retrieve the percentile ranks on the leaderboard for the specified 
     * ID and scope.
     * Sends the 'requestPercentileRanksSucceeded' message or 
     * 'requestPercentileRanksFailed' message depending on the outcome.
     * The user data int is used to associate requests with callback responses at 
     * the C# layer.
     * 
     * If the request succeeds, a 'percentiles' json array field containing information 
     * on the percentile ranks, the 'userIndex' and an object containing the 
     * leaderboard info will be included in the json payload along with the leaderboard 
     * scope and id passed in and a user data field. On failure, an 'error' field taken
     * from the response error is included instead.
     * 
     * The following is an example base json response that could be returned:
     * 
     *      {
     *          "userData" : 12345,
     *          "leaderboardId" : "LEADERBOARD_ID",
     *          "scope" : 1,
     *          "percentiles" : [
     *              {
     *                  "percentile": 50.0,
     *                  "score": 333,
     *                  "player" : {
     *                      "playerId": "PLAYER_ID",
     *                      "playerAlias": "PLAYER_ALIAS",
     *                      "playerAvatarUrl": "--MANY POSSIBLE STRINGS!--",
     *                  }
     *              },
     *              {
     *                  "percentile": 40,
     *                  "score": 233,
     *                  "player" : {
     *                      "playerId": "PLAYER_ID",
     *                      "playerAlias": "PLAYER_ALIAS",
     *                      "playerAvatarUrl": "--MANY POSSIBLE STRINGS!--",
     *                  }
     *              },
     *          ],
     *          "userIndex" : 1,
     *          "leaderboard" : {
     *              "leaderboardDisplayText":"Dice Roll: 1 Player",
     *              "leaderboardId":"LEADERBOARD_ID",
     *              "leaderboardImageUrl":"--MANY POSSIBLE STRINGS!--",
     *              "leaderboardName":"Dice Roll: 1 Player",
     *              "leaderboardScoreFormat":"INTEGER"
     *          },
     *      }
     * 
     * @param leaderboardId The String identifier of the leaderboard you want 
     * to get the percentile ranks for.
     * @param scope The ordinal of the LeaderboardFilter to use.
     * @param userData The integer used to associate responses with requests at the Unity layer.
     */
    @Override
    public void requestPercentileRanks(final String leaderboardId, final int scope, final int userData) {
        // Get the AmazonGamesClient
        final AmazonGamesClient amazonGamesClient =
                (AmazonGamesClient) AmazonGamesClient.getInstance();
        final UnityManager unityManager = UnityManagerImpl.getInstance();

        // Ensure the AmazonGamesClient was properly initialized
        if (amazonGamesClient == null) {
            Log.w(TAG, "AmazonGamesClient is not initialized. Percentile ranks request will stop.");
            return;
        }

        // Ensure the UnityManager was properly initialized
        if (unityManager == null) {
            Log.w(TAG, "UnityManager is not initialized. Percentile ranks request will stop.");
            return;
        }

        // The scope ordinal is converted before the client null check, so the conversion runs even
        // when the request then stops.
        final LeaderboardFilter filter = LeaderboardFilter.fromOrdinal(scope);

        final LeaderboardsClient client = amazonGamesClient.getLeaderboardsClient();

        // Checking whether a client has been successfully acquired
        if (client == null) {
            Log.e(TAG, "LeaderboardsClient cannot be used. Percentile ranks request will stop.");
            return;
        }

        // Request the percentile ranks of the leaderboard
        client.getPercentileRanks(leaderboardId, filter).setCallback(
                new AGResponseCallback<GetLeaderboardPercentilesResponse>() {
                    @Override
                    public void onComplete(final GetLeaderboardPercentilesResponse response) {
                        final JSONObject rootJsonObject = new JSONObject();

                        try {
                            rootJsonObject.put(JSON_USER_DATA_KEY, userData);
                            rootJsonObject.put(JSON_LEADERBOARD_ID_KEY, leaderboardId);
                            rootJsonObject.put(JSON_SCOPE_KEY, scope);

                            if (response.isError()) {
                                rootJsonObject.put(JSON_ERROR_KEY, response.getError().toString());
                                unityManager.sendMessage("requestPercentileRanksFailed", rootJsonObject.toString());
                            }

                            else {
                                // Separate out the leaderboard data
                                final Leaderboard lb = response.getLeaderboard();
                                // The leaderboard object is added before the percentiles array. A
                                // JSONObject keeps no key order, so Unity should read fields by
                                // key.
                                rootJsonObject.put(JSON_LEADERBOARD_KEY, leaderboardToJson(lb));

                                // Add the percentile ranks retrieved
                                final JSONArray percentilesJSONArray = new JSONArray();
                                
                                for (final LeaderboardPercentileItem lbItem : response.getPercentileList()) {
                                    final JSONObject lbItemJSONObject = new JSONObject();
                                    
                                    // The percentile is sent as returned by the item, so Unity may
                                    // see it as either an integer or a decimal number, as the
                                    // example shows.
                                    lbItemJSONObject.put(JSON_PERCENTILE_KEY, lbItem.getPercentile());
                                    lbItemJSONObject.put(JSON_SCORE_KEY, lbItem.getPlayerScore());
                                    
                                    final Player player = lbItem.getPlayer();
                                    lbItemJSONObject.put(JSON_PLAYER_KEY, PlayerClientProxyImpl.playerToJson(player));

                                    percentilesJSONArray.put(lbItemJSONObject);
                                }
                                
                                rootJsonObject.put(JSON_PERCENTILES_KEY, percentilesJSONArray);
                                // userIndex is sent straight from the response as a position in
                                // the "percentiles" array; its value is not checked here.
                                rootJsonObject.put(JSON_USER_INDEX_KEY, response.getUserIndex());

                                unityManager.sendMessage("requestPercentileRanksSucceeded", rootJsonObject.toString());
                            }
                        }

                        catch (JSONException e) {
                            // As in the other callbacks, a JSON failure is only logged and no
                            // message reaches Unity.
                            Log.i(TAG, "Error creating JSON for GetPercentileRanksResponse: " + e.getMessage());
                        }
                    }
                });
    }

    /**
     * (Unity Only) Retrieve the percentile ranks relative to a specified 
     * player on the leaderboard for the specified 
     * ID and scope.
     * Sends the 'requestPercentileRanksForPlayerSucceeded' message or 
     * 'requestPercentileRanksForPlayerFailed' message depending on the outcome.
     * The user data int is used to associate requests with callback responses at 
     * the C# layer.
     * 
     * If the request succeeds, a 'percentiles' json array field containing information 
     * on the percentile ranks relative to the player with the playerId passed in, 
     * the 'userIndex' and an object containing the leaderboard info will be included in
     * the json payload along with the leaderboard scope, id and player id passed in and 
     * a user data field. On failure, an 'error' field taken from the response error
     * is included instead.
     * 
     * The following is an example base json response that could be returned:
     * 
     *      {
     *          "userData" : 12345,
     *          "leaderboardId" : "LEADERBOARD_ID",
     *          "playerId" : "PLAYER_ID",
     *          "scope" : 1,
     *          "percentiles" : [
     *              {
     *                  "percentile": 50.0,
     *                  "score": 333,
     *                  "player" : {
     *                      "playerId": "PLAYER_ID",
     *                      "playerAlias": "PLAYER_ALIAS",
     *                      "playerAvatarUrl": "--MANY POSSIBLE STRINGS!--",
     *                  }
     *              },
     *              {
     *                  "percentile": 40,
     *                  "score": 233,
     *                  "player" : {
     *                      "playerId": "PLAYER_ID",
     *                      "playerAlias": "PLAYER_ALIAS",
     *                      "playerAvatarUrl": "--MANY POSSIBLE STRINGS!--",
     *                  }
     *              },
     *          ],
     *          "userIndex" : 1,
     *          "leaderboard" : {
     *              "leaderboardDisplayText":"Dice Roll: 1 Player",
     *              "leaderboardId":"LEADERBOARD_ID",
     *              "leaderboardImageUrl":"--MANY POSSIBLE STRINGS!--",
     *              "leaderboardName":"Dice Roll: 1 Player",
     *              "leaderboardScoreFormat":"INTEGER"
     *          },
     *      }
     * 
     * @param leaderboardId The String identifier of the leaderboard you want 
     * to get the percentile ranks for.
     * @param playerId The ID of the player you want percentile rank information for.
     * @param scope The ordinal of the LeaderboardFilter to use.
     * @param userData The integer used to associate responses with requests at the Unity layer.
     */
    @Override
    public void requestPercentileRanksForPlayer(final String leaderboardId, final String playerId, 
                final int scope, final int userData) {
        // Get the AmazonGamesClient
        final AmazonGamesClient amazonGamesClient =
                (AmazonGamesClient) AmazonGamesClient.getInstance();
        final UnityManager unityManager = UnityManagerImpl.getInstance();

        // Ensure the AmazonGamesClient was properly initialized
        if (amazonGamesClient == null) {
            Log.w(TAG, "AmazonGamesClient is not initialized. Percentile ranks for player request will stop.");
            return;
        }

        // Ensure the UnityManager was properly initialized
        if (unityManager == null) {
            Log.w(TAG, "UnityManager is not initialized. Percentile ranks for player request will stop.");
            return;
        }

        // Same scope handling as requestPercentileRanks: the enum goes to the service and the raw
        // int is echoed back.
        final LeaderboardFilter filter = LeaderboardFilter.fromOrdinal(scope);

        final LeaderboardsClient client = amazonGamesClient.getLeaderboardsClient();

        // Checking whether a client has been successfully acquired
        if (client == null) {
            Log.e(TAG, "LeaderboardsClient cannot be used. Percentile ranks for player request will stop.");
            return;
        }

        // Request the percentile ranks relative to the player
        client.getPercentileRanksForPlayer(leaderboardId, playerId, filter).setCallback(
                new AGResponseCallback<GetLeaderboardPercentilesResponse>() {
                    @Override
                    public void onComplete(final GetLeaderboardPercentilesResponse response) {
                        final JSONObject rootJsonObject = new JSONObject();

                        try {
                            rootJsonObject.put(JSON_USER_DATA_KEY, userData);
                            rootJsonObject.put(JSON_LEADERBOARD_ID_KEY, leaderboardId);
                            // Written before "scope" here, but key order in the JSON text is not
                            // significant.
                            rootJsonObject.put("playerId", playerId);
                            rootJsonObject.put(JSON_SCOPE_KEY, scope);

                            if (response.isError()) {
                                rootJsonObject.put(JSON_ERROR_KEY, response.getError().toString());
                                unityManager.sendMessage("requestPercentileRanksForPlayerFailed", 
                                            rootJsonObject.toString());
                            }

                            else {
                                // Separate out the leaderboard data
                                final Leaderboard lb = response.getLeaderboard();
                                rootJsonObject.put(JSON_LEADERBOARD_KEY, leaderboardToJson(lb));

                                // Add the percentile ranks retrieved
                                final JSONArray percentilesJSONArray = new JSONArray();
                                
                                // The items are serialized exactly as in requestPercentileRanks,
                                // so Unity can parse both messages with the same code.
                                for (final LeaderboardPercentileItem lbItem : response.getPercentileList()) {
                                    final JSONObject lbItemJSONObject = new JSONObject();
                                    
                                    lbItemJSONObject.put(JSON_PERCENTILE_KEY, lbItem.getPercentile());
                                    lbItemJSONObject.put(JSON_SCORE_KEY, lbItem.getPlayerScore());
                                    
                                    final Player player = lbItem.getPlayer();
                                    lbItemJSONObject.put(JSON_PLAYER_KEY, PlayerClientProxyImpl.playerToJson(player));

                                    percentilesJSONArray.put(lbItemJSONObject);
                                }
                                
                                rootJsonObject.put(JSON_PERCENTILES_KEY, percentilesJSONArray);
                                rootJsonObject.put(JSON_USER_INDEX_KEY, response.getUserIndex());

                                unityManager.sendMessage("requestPercentileRanksForPlayerSucceeded", 
                                            rootJsonObject.toString());
                            }
                        }

                        catch (JSONException e) {
                            // The log text names GetPercentileRanksResponse, even though this is
                            // the per-player request.
                            Log.i(TAG, "Error creating JSON for GetPercentileRanksResponse: " + e.getMessage());
                        }
                    }
                });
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
		LeaderboardsClient leaderboardsClient = agsClient.getLeaderboardsClient();
		
		// A null client ends the request with no log and no reply to Unity.
		if (leaderboardsClient != null) {
			
			// Retrieve leaderboards and implement the callback interface.
			leaderboardsClient.getLeaderboards().setCallback(new AGResponseCallback<GetLeaderboardsResponse>() {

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
							JSONObject percentileItemJSONObject = new JSONObject();
							
							percentileItemJSONObject.put("percentile", lpi.getPercentile());
							percentileItemJSONObject.put("score", lpi.getPlayerScore());
							Player player = lpi.getPlayer();
							JSONObject playerJSONObject = new JSONObject();
							playerJSONObject.put("alias", player.getAlias());
							playerJSONObject.put("playerId", player.getPlayerId());
							playerJSONObject.put("avatarUrl", player.getAvatarUrl());
							percentileItemJSONObject.put("player", playerJSONObject);
							scoresArray.put(percentileItemJSONObject);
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
