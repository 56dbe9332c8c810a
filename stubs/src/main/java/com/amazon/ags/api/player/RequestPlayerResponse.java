package com.amazon.ags.api.player;

import com.amazon.ags.api.ErrorCode;
import com.amazon.ags.api.RequestResponse;

/**
 * Stand-in for the games service SDK: the answer to a request for the signed-in player.
 */
public class RequestPlayerResponse extends RequestResponse {

    private final Player player;

    public RequestPlayerResponse(ErrorCode error, Player player) {
        super(error);
        this.player = player;
    }

    public Player getPlayer() {
        return player;
    }
}
