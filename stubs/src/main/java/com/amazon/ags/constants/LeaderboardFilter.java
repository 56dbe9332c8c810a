package com.amazon.ags.constants;

/**
 * Stand-in for the games service SDK: which players' scores a leaderboard request covers.
 */
public enum LeaderboardFilter {
    /** Every player's score. */
    GLOBAL_ALL_TIME,
    /** The signed-in player's score and their friends'. */
    FRIENDS_ALL_TIME;

    /** The filter with that ordinal, or null for an ordinal out of range. */
    public static LeaderboardFilter fromOrdinal(int ordinal) {
        LeaderboardFilter[] filters = values();
        return ordinal >= 0 && ordinal < filters.length ? filters[ordinal] : null;
    }
}
