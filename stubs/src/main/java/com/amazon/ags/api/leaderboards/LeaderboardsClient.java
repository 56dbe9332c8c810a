package com.amazon.ags.api.leaderboards;

import android.util.Log;

import com.amazon.ags.api.AGResponseHandle;
import com.amazon.ags.api.ErrorCode;
import com.amazon.ags.api.player.PlayerClient;
import com.amazon.ags.constants.LeaderboardFilter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the games service SDK: the leaderboards from the service's data file, with the
 * scores other players hold there, and the best score the signed-in player submits, kept in memory.
 * Scores rank best (highest) first from rank 1; equal scores share a rank.
 */
public class LeaderboardsClient {

    private static final String TAG = "AGS_LeaderboardsClient";

    private final PlayerClient playerClient;
    private final Map<String, Leaderboard> leaderboards = new LinkedHashMap<String, Leaderboard>();
    /** Each leaderboard's best score by player id. */
    private final Map<String, Map<String, Long>> scores = new HashMap<String, Map<String, Long>>();

    public LeaderboardsClient(JSONArray data, PlayerClient playerClient) throws JSONException {
        for (int i = 0; i < data.length(); i++) {
            JSONObject definition = data.getJSONObject(i);
            Map<String, Long> held = new HashMap<String, Long>();
            JSONObject heldJson = definition.getJSONObject("scores");
            for (Iterator<String> players = heldJson.keys(); players.hasNext();) {
                String playerId = players.next();
                held.put(playerId, heldJson.getLong(playerId));
            }
            leaderboards.put(definition.getString("id"), new Leaderboard(definition));
            scores.put(definition.getString("id"), held);
        }
        this.playerClient = playerClient;
    }

    /** Keeps the score if it beats the signed-in player's best on that leaderboard. */
    public AGResponseHandle<SubmitScoreResponse> submitScore(String leaderboardId, long score) {
        ErrorCode error = check(leaderboardId, LeaderboardFilter.GLOBAL_ALL_TIME, null);
        if (error == null) {
            Map<String, Long> held = scores.get(leaderboardId);
            String playerId = playerClient.getSignedInPlayer().getPlayerId();
            if (!held.containsKey(playerId) || score > held.get(playerId)) {
                held.put(playerId, score);
            }
        }
        return new AGResponseHandle<SubmitScoreResponse>(new SubmitScoreResponse(error));
    }

    public AGResponseHandle<GetLeaderboardsResponse> getLeaderboards() {
        if (playerClient.getSignedInPlayer() == null) {
            return new AGResponseHandle<GetLeaderboardsResponse>(new GetLeaderboardsResponse(ErrorCode.NOT_SIGNED_IN, null));
        }
        return new AGResponseHandle<GetLeaderboardsResponse>(
                new GetLeaderboardsResponse(null, new ArrayList<Leaderboard>(leaderboards.values())));
    }

    /**
     * The ranked scores under the filter. Where two values follow the filter, they are the start
     * rank and the limit: only scores from that rank on, and no more than the limit.
     */
    public AGResponseHandle<GetScoresResponse> getScores(String leaderboardId, LeaderboardFilter filter,
            Object... startRankAndLimit) {
        ErrorCode error = check(leaderboardId, filter, null);
        if (error != null) {
            return new AGResponseHandle<GetScoresResponse>(new GetScoresResponse(error, null, null));
        }
        List<Score> ranked = rank(leaderboardId, filter);
        if (startRankAndLimit.length == 2) {
            int startRank = ((Number) startRankAndLimit[0]).intValue();
            int limit = ((Number) startRankAndLimit[1]).intValue();
            List<Score> page = new ArrayList<Score>();
            for (Score score : ranked) {
                if (score.getRank() >= startRank && page.size() < limit) {
                    page.add(score);
                }
            }
            ranked = page;
        }
        return new AGResponseHandle<GetScoresResponse>(new GetScoresResponse(null, leaderboards.get(leaderboardId), ranked));
    }

    public AGResponseHandle<GetPlayerScoreResponse> getLocalPlayerScore(String leaderboardId, LeaderboardFilter filter) {
        return getScoreForPlayer(leaderboardId, null, filter);
    }

    /** The player's score and rank under the filter; a null id means the signed-in player. */
    public AGResponseHandle<GetPlayerScoreResponse> getScoreForPlayer(String leaderboardId, String playerId,
            LeaderboardFilter filter) {
        ErrorCode error = check(leaderboardId, filter, playerId);
        Score found = null;
        if (error == null) {
            String id = playerId != null ? playerId : playerClient.getSignedInPlayer().getPlayerId();
            for (Score score : rank(leaderboardId, filter)) {
                if (score.getPlayer().getPlayerId().equals(id)) {
                    found = score;
                }
            }
            error = found == null ? ErrorCode.NO_SCORE : null;
        }
        return new AGResponseHandle<GetPlayerScoreResponse>(new GetPlayerScoreResponse(error, found));
    }

    public AGResponseHandle<GetLeaderboardPercentilesResponse> getPercentileRanks(String leaderboardId,
            LeaderboardFilter filter) {
        return getPercentileRanksForPlayer(leaderboardId, null, filter);
    }

    /**
     * Every ranked player under the filter, with the percentage of ranked scores at or below
     * theirs; the user index is the named player's position in that list (a null id means the
     * signed-in player), or -1 where they have no score.
     */
    public AGResponseHandle<GetLeaderboardPercentilesResponse> getPercentileRanksForPlayer(String leaderboardId,
            String playerId, LeaderboardFilter filter) {
        ErrorCode error = check(leaderboardId, filter, playerId);
        if (error != null) {
            return new AGResponseHandle<GetLeaderboardPercentilesResponse>(
                    new GetLeaderboardPercentilesResponse(error, null, null, -1));
        }
        String id = playerId != null ? playerId : playerClient.getSignedInPlayer().getPlayerId();
        List<Score> ranked = rank(leaderboardId, filter);
        List<LeaderboardPercentileItem> items = new ArrayList<LeaderboardPercentileItem>();
        int userIndex = -1;
        for (Score score : ranked) {
            if (score.getPlayer().getPlayerId().equals(id)) {
                userIndex = items.size();
            }
            // equal scores share a rank, so this counts the scores at or below this one
            int atOrBelow = ranked.size() - score.getRank() + 1;
            items.add(new LeaderboardPercentileItem(score.getPlayer(), score.getScoreValue(), 100 * atOrBelow / ranked.size()));
        }
        return new AGResponseHandle<GetLeaderboardPercentilesResponse>(
                new GetLeaderboardPercentilesResponse(null, leaderboards.get(leaderboardId), items, userIndex));
    }

    /** The renderer is not rebuilt: the overlay is logged. */
    public void showLeaderboardsOverlay() {
        Log.i(TAG, "overlay: leaderboards");
    }

    /** Why a request can't be answered, or null; a null player id is the signed-in player. */
    private ErrorCode check(String leaderboardId, LeaderboardFilter filter, String playerId) {
        if (playerClient.getSignedInPlayer() == null) {
            return ErrorCode.NOT_SIGNED_IN;
        }
        if (!leaderboards.containsKey(leaderboardId)) {
            return ErrorCode.UNKNOWN_LEADERBOARD;
        }
        if (filter == null) {
            return ErrorCode.INVALID_FILTER;
        }
        if (playerId != null && playerClient.findPlayer(playerId) == null) {
            return ErrorCode.UNKNOWN_PLAYER;
        }
        return null;
    }

    /** The scores that the filter keeps, best first, each with its rank and its text. */
    private List<Score> rank(String leaderboardId, LeaderboardFilter filter) {
        List<Map.Entry<String, Long>> held = new ArrayList<Map.Entry<String, Long>>();
        for (Map.Entry<String, Long> entry : scores.get(leaderboardId).entrySet()) {
            if (filter != LeaderboardFilter.FRIENDS_ALL_TIME || playerClient.isSelfOrFriend(entry.getKey())) {
                held.add(entry);
            }
        }
        held.sort((a, b) -> a.getValue().equals(b.getValue())
                ? a.getKey().compareTo(b.getKey()) : Long.compare(b.getValue(), a.getValue()));
        ScoreFormat format = leaderboards.get(leaderboardId).getScoreFormat();
        List<Score> ranked = new ArrayList<Score>();
        for (int i = 0; i < held.size(); i++) {
            long value = held.get(i).getValue();
            int rank = i > 0 && ranked.get(i - 1).getScoreValue() == value ? ranked.get(i - 1).getRank() : i + 1;
            ranked.add(new Score(playerClient.findPlayer(held.get(i).getKey()), rank, value, format.format(value)));
        }
        return ranked;
    }
}
