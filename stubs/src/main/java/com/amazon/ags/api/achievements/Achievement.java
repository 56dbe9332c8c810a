package com.amazon.ags.api.achievements;

import java.util.Date;

import org.json.JSONObject;

/**
 * Stand-in for the games service SDK: an achievement, with the signed-in player's progress on it.
 */
public class Achievement {

    private final JSONObject definition;
    private final float progress;
    private final Date dateUnlocked;

    /** The definition is the achievement's entry in the service's data file. */
    public Achievement(JSONObject definition, float progress, Date dateUnlocked) {
        this.definition = definition;
        this.progress = progress;
        this.dateUnlocked = dateUnlocked;
    }

    public String getId() {
        return definition.optString("id");
    }

    public String getTitle() {
        return definition.optString("title");
    }

    public String getDescription() {
        return definition.optString("description");
    }

    public int getPointValue() {
        return definition.optInt("pointValue");
    }

    public int getPosition() {
        return definition.optInt("position");
    }

    public boolean isHidden() {
        return definition.optBoolean("hidden");
    }

    public float getProgress() {
        return progress;
    }

    public boolean isUnlocked() {
        return dateUnlocked != null;
    }

    public Date getDateUnlocked() {
        return dateUnlocked;
    }
}
