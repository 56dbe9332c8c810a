/*
 * Checks the leaderboards proxy against the data file: submitted scores are ranked among the
 * file's, the scope narrows who is ranked, and requests with a trailing userData number answer
 * with other JSON keys and echo that number. Failures name the error together with the leaderboard
 * id, player id or scope they concern.
 */
package com.amazon.ags.api.unity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

/**
 * Scope 0 is every player, scope 1 the signed-in player and their friends. The data file holds
 * Jules 1500, Mika 1200 and Tess 800 on high_score, and Mika 1:35.000 and Jules 1:01.500 on
 * longest_run; the signed-in player, Rowan, has no score until one is submitted.
 */
public class LeaderboardsClientProxyImplTest extends ProxyTestBase {

    private static LeaderboardsClientProxy leaderboards() {
        return LeaderboardsClientProxyImpl.getInstance();
    }

    @Test
    public void submitScoreKeepsThePlayersBestScore() throws Exception {
        startSignedIn();

        // The 900 is submitted after the 1300, and the later read still gives 1300, so a lower
        // submission leaves the best score in place.
        leaderboards().submitScore("high_score", 1300);
        assertEquals("{\"leaderboardId\":\"high_score\"}", lastMessage("submitScoreSucceeded")[2]);
        leaderboards().submitScore("high_score", 900, 5);
        assertEquals(5, json("submitScoreSucceeded").getInt("userData"));

        leaderboards().requestLocalPlayerScore("high_score", 0);
        assertEquals(1300, json("requestLocalPlayerScoreSucceeded").getLong("score"));
    }

    @Test
    public void requestLeaderboardsListsThemAll() throws Exception {
        startSignedIn();

        leaderboards().requestLeaderboards();
        // Without userData the answer is a bare array keyed id, displayText and scoreFormat; with
        // it, an object wrapping a leaderboards array keyed leaderboardId, leaderboardName and
        // leaderboardImageUrl.
        JSONArray plain = new JSONArray(lastMessage("requestLeaderboardsSucceeded")[2]);
        assertEquals(2, plain.length());
        assertEquals("high_score", plain.getJSONObject(0).getString("id"));
        assertEquals("Most points in one game", plain.getJSONObject(0).getString("displayText"));
        assertEquals("DURATION", plain.getJSONObject(1).getString("scoreFormat"));

        leaderboards().requestLeaderboards(9);
        JSONObject withUserData = json("requestLeaderboardsSucceeded");
        assertEquals(9, withUserData.getInt("userData"));
        JSONObject longestRun = withUserData.getJSONArray("leaderboards").getJSONObject(1);
        assertEquals("longest_run", longestRun.getString("leaderboardId"));
        assertEquals("Longest Run", longestRun.getString("leaderboardName"));
        assertEquals("https://example.com/leaderboards/longest_run.png", longestRun.getString("leaderboardImageUrl"));
    }

    @Test
    public void requestScoresRanksTheScoresUnderTheScope() throws Exception {
        startSignedIn();
        leaderboards().submitScore("high_score", 1300);

        // With 1300 submitted the global order is 1500, 1300, 1200, 800, so the page that starts
        // at rank 2 holds the signed-in player and then the 1200 score.
        leaderboards().requestScores("high_score", 0, 2, 2);
        String[] page = lastMessage("requestScoresSucceeded");
        // Sends that name no game object go to GameCircleManager.
        assertEquals("GameCircleManager", page[0]);
        JSONArray pageScores = new JSONObject(page[2]).getJSONArray("scores");
        assertEquals(2, pageScores.length());
        assertEquals("Rowan", pageScores.getJSONObject(0).getString("playerAlias"));
        assertEquals(2, pageScores.getJSONObject(0).getInt("rank"));
        assertEquals("Mika", pageScores.getJSONObject(1).getString("playerAlias"));
        assertEquals("1200", pageScores.getJSONObject(1).getString("scoreString"));

        // Friends scope leaves the signed-in player, p2 and p3; on longest_run only p2 has a
        // score, so it ranks 1. The score is in milliseconds: 1 min 35 s is 95000, shown as
        // 1:35.000.
        leaderboards().requestScores("longest_run", 1, 6);
        JSONObject friends = json("requestScoresSucceeded");
        assertEquals(6, friends.getInt("userData"));
        assertEquals(1, friends.getInt("scope"));
        assertEquals("Longest Run", friends.getJSONObject("leaderboard").getString("leaderboardName"));
        JSONArray friendsScores = friends.getJSONArray("scores");
        assertEquals("Jules is no friend, so only Mika stays", 1, friendsScores.length());
        JSONObject mika = friendsScores.getJSONObject(0);
        assertEquals("p2", mika.getJSONObject("player").getString("playerId"));
        assertEquals("1:35.000", mika.getString("scoreString"));
        assertEquals(95000, mika.getLong("score"));
        assertEquals(1, mika.getInt("rank"));
    }

    @Test
    public void playerScoresCarryScoreAndRank() throws Exception {
        startSignedIn();
        leaderboards().submitScore("high_score", 1300);

        // Globally 1300 ranks 2, behind 1500; under friends scope the other scores are 1200 and
        // 800, so the same score ranks 1.
        leaderboards().requestLocalPlayerScore("high_score", 0);
        JSONObject plain = json("requestLocalPlayerScoreSucceeded");
        assertEquals(1300, plain.getLong("score"));
        assertEquals(2, plain.getInt("rank"));

        leaderboards().requestLocalPlayerScore("high_score", 1, 8);
        JSONObject friends = json("requestLocalPlayerScoreSucceeded");
        assertEquals(1, friends.getInt("rank"));
        assertEquals(8, friends.getInt("userData"));

        // p4 holds 1500, the top score. This method is named Completed for success and failure
        // alike, and success carries no error key.
        leaderboards().requestScoreForPlayer("high_score", "p4", 0, 2);
        JSONObject jules = json("requestPlayerScoreCompleted");
        assertEquals(1500, jules.getLong("score"));
        assertEquals(1, jules.getInt("rank"));
        assertEquals("p4", jules.getString("playerId"));
        assertFalse(jules.has("error"));
    }

    @Test
    public void percentileRanksPlaceThePlayer() throws Exception {
        startSignedIn();
        leaderboards().submitScore("high_score", 1300);

        // The plain form puts the player under alias, the leaderboard under name and the place
        // under localPlayerIndex; the userData form uses playerAlias and userIndex instead.
        leaderboards().requestPercentileRanks("high_score", 0);
        JSONObject plain = json("requestPercentileRanksSucceeded");
        assertEquals("High Score", plain.getJSONObject("leaderboard").getString("name"));
        JSONArray percentiles = plain.getJSONArray("percentiles");
        // The asserted percentiles fit (n − index) × 100 / n in integers: 4 entries give 100 and
        // 75 at indexes 0 and 1, and 3 friends-scope entries give 33 at index 2.
        assertEquals(4, percentiles.length());
        assertEquals(100, percentiles.getJSONObject(0).getInt("percentile"));
        assertEquals("Jules", percentiles.getJSONObject(0).getJSONObject("player").getString("alias"));
        assertEquals(75, percentiles.getJSONObject(1).getInt("percentile"));
        assertEquals(1300, percentiles.getJSONObject(1).getLong("score"));
        assertEquals(1, plain.getInt("localPlayerIndex"));

        leaderboards().requestPercentileRanks("high_score", 1, 3);
        JSONObject friends = json("requestPercentileRanksSucceeded");
        assertEquals(3, friends.getJSONArray("percentiles").length());
        assertEquals(0, friends.getInt("userIndex"));
        assertEquals("Rowan", friends.getJSONArray("percentiles").getJSONObject(0).getJSONObject("player").getString("playerAlias"));

        // p3's 800 is last of the three friends-scope scores, so its index is 2.
        leaderboards().requestPercentileRanksForPlayer("high_score", "p3", 1, 4);
        JSONObject tess = json("requestPercentileRanksForPlayerSucceeded");
        assertEquals(2, tess.getInt("userIndex"));
        assertEquals(33, tess.getJSONArray("percentiles").getJSONObject(2).getInt("percentile"));
        assertEquals("p3", tess.getString("playerId"));

        // A player with no score on that leaderboard still gets a success message, with userIndex
        // -1.
        leaderboards().requestPercentileRanksForPlayer("longest_run", "p3", 0, 5);
        assertEquals("Tess has no score there", -1, json("requestPercentileRanksForPlayerSucceeded").getInt("userIndex"));
    }

    @Test
    public void requestsWhileSignedOutFail() throws Exception {
        // Init without showSignInPage, so the service runs but no one is signed in.
        AmazonGamesClientProxyImpl.getInstance().init(true, true, true);

        leaderboards().submitScore("high_score", 1300);
        leaderboards().requestLeaderboards(1);

        assertEquals("NOT_SIGNED_IN", json("submitScoreFailed").getString("error"));
        assertEquals("high_score", json("submitScoreFailed").getString("leaderboardId"));
        assertEquals("NOT_SIGNED_IN", json("requestLeaderboardsFailed").getString("error"));
        assertEquals(1, json("requestLeaderboardsFailed").getInt("userData"));
    }

    @Test
    public void unknownIdsAndMissingScoresFail() throws Exception {
        startSignedIn();

        // Neither "nope" nor "nobody" is in the data, and nothing was submitted for the signed-in
        // player, so the local score request fails with NO_SCORE.
        leaderboards().requestScores("nope", 0, 2);
        leaderboards().requestScoreForPlayer("high_score", "nobody", 0, 3);
        leaderboards().requestLocalPlayerScore("high_score", 0, 4);
        leaderboards().submitScore("nope", 10, 5);

        assertEquals("UNKNOWN_LEADERBOARD", json("requestScoresFailed").getString("error"));
        assertEquals("nope", json("requestScoresFailed").getString("leaderboardId"));
        assertEquals("UNKNOWN_PLAYER", json("requestPlayerScoreCompleted").getString("error"));
        assertFalse(json("requestPlayerScoreCompleted").has("score"));
        assertEquals("NO_SCORE", json("requestLocalPlayerScoreFailed").getString("error"));
        assertEquals("UNKNOWN_LEADERBOARD", json("submitScoreFailed").getString("error"));
    }

    @Test
    public void scopeOutOfRangeFails() throws Exception {
        startSignedIn();

        // Only 0 and 1 are scopes, so 5, 2, 9 and -1 fail with INVALID_FILTER and send no success
        // message; the failure echoes the scope it got.
        leaderboards().requestScores("high_score", 5, 1, 10);
        leaderboards().requestLocalPlayerScore("high_score", 2);
        leaderboards().requestPercentileRanks("high_score", 9);
        leaderboards().requestPercentileRanks("high_score", -1, 6);

        assertEquals(Arrays.asList("requestScoresFailed", "requestLocalPlayerScoreFailed",
                "requestPercentileRanksFailed", "requestPercentileRanksFailed"), methodNames());
        assertEquals("INVALID_FILTER", json("requestScoresFailed").getString("error"));
        assertEquals("INVALID_FILTER", json("requestLocalPlayerScoreFailed").getString("error"));
        JSONObject percentiles = json("requestPercentileRanksFailed");
        assertEquals("INVALID_FILTER", percentiles.getString("error"));
        assertEquals(-1, percentiles.getInt("scope"));
    }
}
