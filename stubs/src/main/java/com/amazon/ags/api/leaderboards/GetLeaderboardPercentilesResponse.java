package com.amazon.ags.api.leaderboards;

import com.amazon.ags.api.ErrorCode;
import com.amazon.ags.api.RequestResponse;

import java.util.List;

/**
 * Stand-in for the games service SDK: the answer to a request for percentile ranks.
 */
public class GetLeaderboardPercentilesResponse extends RequestResponse {

    private final Leaderboard leaderboard;
    private final List<LeaderboardPercentileItem> percentiles;
    private final int userIndex;

    public GetLeaderboardPercentilesResponse(ErrorCode error, Leaderboard leaderboard,
            List<LeaderboardPercentileItem> percentiles, int userIndex) {
        super(error);
        this.leaderboard = leaderboard;
        this.percentiles = percentiles;
        this.userIndex = userIndex;
    }

    public Leaderboard getLeaderboard() {
        return leaderboard;
    }

    public List<LeaderboardPercentileItem> getPercentileList() {
        return percentiles;
    }

    /** The position in the percentile list of the player asked about, or -1 where absent. */
    public int getUserIndex() {
        return userIndex;
    }
}
