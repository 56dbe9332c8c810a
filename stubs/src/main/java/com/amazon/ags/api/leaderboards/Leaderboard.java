package com.amazon.ags.api.leaderboards;

import org.json.JSONObject;

/**
 * Stand-in for the games service SDK: a leaderboard, as the service's data file defines it.
 */
public class Leaderboard {

    private final JSONObject definition;

    public Leaderboard(JSONObject definition) {
        this.definition = definition;
    }

    public String getId() {
        return definition.optString("id");
    }

    public String getName() {
        return definition.optString("name");
    }

    public String getDisplayText() {
        return definition.optString("displayText");
    }

    public ScoreFormat getScoreFormat() {
        return ScoreFormat.valueOf(definition.optString("scoreFormat"));
    }

    public String getImageURL() {
        return definition.optString("imageUrl");
    }
}
