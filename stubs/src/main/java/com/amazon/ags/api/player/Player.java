package com.amazon.ags.api.player;

/**
 * Stand-in for the games service SDK: a player of the game.
 */
public class Player {

    private final String playerId;
    private final String alias;
    private final String avatarUrl;

    public Player(String playerId, String alias, String avatarUrl) {
        this.playerId = playerId;
        this.alias = alias;
        this.avatarUrl = avatarUrl;
    }

    public String getPlayerId() {
        return playerId;
    }

    public String getAlias() {
        return alias;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }
}
