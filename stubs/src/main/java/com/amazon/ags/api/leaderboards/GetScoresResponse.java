/*
 * Holds the leaderboard and ranked scores it is built with; its getters derive id, name, text,
 * format and count from those two fields.
 */
package com.amazon.ags.api.leaderboards;

import com.amazon.ags.api.ErrorCode;
import com.amazon.ags.api.RequestResponse;

import java.util.List;

/**
 * Stand-in for the games service SDK: the answer to a request for a leaderboard's scores.
 */
public class GetScoresResponse extends RequestResponse {

    private final Leaderboard leaderboard;
    private final List<Score> scores;

    public GetScoresResponse(ErrorCode error, Leaderboard leaderboard, List<Score> scores) {
        super(error);
        this.leaderboard = leaderboard;
        this.scores = scores;
    }

    public Leaderboard getLeaderboard() {
        return leaderboard;
    }

    public String getLeaderboardId() {
        return leaderboard.getId();
    }

    public String getLeaderboardName() {
        return leaderboard.getName();
    }

    public String getDisplayText() {
        return leaderboard.getDisplayText();
    }

    public ScoreFormat getScoreFormat() {
        return leaderboard.getScoreFormat();
    }

    public int getNumScores() {
        return scores.size();
    }

    public List<Score> getScores() {
        return scores;
    }
}
