package com.amazon.ags.api.leaderboards;

/**
 * Stand-in for the games service SDK: how a leaderboard's score values read as text.
 */
public enum ScoreFormat {
    /** A count, such as points: 1500. */
    INTEGER,
    /** A time in milliseconds, read as minutes, seconds and milliseconds: 1:35.000. */
    DURATION;

    public String format(long value) {
        if (this == DURATION) {
            return String.format("%d:%02d.%03d", value / 60000, value / 1000 % 60, value % 1000);
        }
        return Long.toString(value);
    }
}
