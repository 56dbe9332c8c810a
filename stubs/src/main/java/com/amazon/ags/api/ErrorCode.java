package com.amazon.ags.api;

/**
 * Stand-in for the games service SDK: the cause of a failed request.
 */
public enum ErrorCode {
    NOT_SIGNED_IN,
    UNKNOWN_LEADERBOARD,
    UNKNOWN_ACHIEVEMENT,
    UNKNOWN_PLAYER,
    /** The scope ordinal named no LeaderboardFilter. */
    INVALID_FILTER,
    /** The player has no score on the leaderboard under the filter. */
    NO_SCORE
}
