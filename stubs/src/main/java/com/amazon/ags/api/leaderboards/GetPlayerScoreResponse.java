package com.amazon.ags.api.leaderboards;

import com.amazon.ags.api.ErrorCode;
import com.amazon.ags.api.RequestResponse;

/**
 * Stand-in for the games service SDK: the answer to a request for one player's score.
 */
public class GetPlayerScoreResponse extends RequestResponse {

    private final Score score;

    public GetPlayerScoreResponse(ErrorCode error, Score score) {
        super(error);
        this.score = score;
    }

    public long getScoreValue() {
        return score.getScoreValue();
    }

    public int getRank() {
        return score.getRank();
    }
}
