package com.amazon.ags.api.player;

import com.amazon.ags.api.ErrorCode;
import com.amazon.ags.api.RequestResponse;

import java.util.List;

/**
 * Stand-in for the games service SDK: the answer to a request for several players, the signed-in
 * player's friends or the players for a list of ids.
 */
public class RequestFriendsResponse extends RequestResponse {

    private final List<Player> players;

    public RequestFriendsResponse(ErrorCode error, List<Player> players) {
        super(error);
        this.players = players;
    }

    public List<Player> getPlayers() {
        return players;
    }
}
