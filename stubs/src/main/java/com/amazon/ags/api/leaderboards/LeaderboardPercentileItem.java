package com.amazon.ags.api.leaderboards;

import com.amazon.ags.api.player.Player;

/**
 * Stand-in for the games service SDK: a player's score and the percentile it reaches.
 */
public class LeaderboardPercentileItem {

    private final Player player;
    private final long playerScore;
    private final int percentile;

    public LeaderboardPercentileItem(Player player, long playerScore, int percentile) {
        this.player = player;
        this.playerScore = playerScore;
        this.percentile = percentile;
    }

    public Player getPlayer() {
        return player;
    }

    public long getPlayerScore() {
        return playerScore;
    }

    public int getPercentile() {
        return percentile;
    }
}
