/*
 * Holds the values given at construction unchanged; the rank and the text come from whoever builds
 * it.
 */
package com.amazon.ags.api.leaderboards;

import com.amazon.ags.api.player.Player;

/**
 * Stand-in for the games service SDK: a player's ranked score on a leaderboard.
 */
public class Score {

    private final Player player;
    private final int rank;
    private final long scoreValue;
    private final String scoreString;

    public Score(Player player, int rank, long scoreValue, String scoreString) {
        this.player = player;
        this.rank = rank;
        this.scoreValue = scoreValue;
        this.scoreString = scoreString;
    }

    public Player getPlayer() {
        return player;
    }

    public int getRank() {
        return rank;
    }

    public long getScoreValue() {
        return scoreValue;
    }

    public String getScoreString() {
        return scoreString;
    }
}
