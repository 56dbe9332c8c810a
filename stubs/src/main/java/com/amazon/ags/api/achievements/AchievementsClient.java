/*
 * Answers achievement requests at call time from maps keyed by achievement id: definitions in
 * data-file order, best progress and unlock dates. Each request first asks PlayerClient who is
 * signed in, and a failed check changes nothing.
 */
package com.amazon.ags.api.achievements;

import android.util.Log;

import com.amazon.ags.api.AGResponseHandle;
import com.amazon.ags.api.ErrorCode;
import com.amazon.ags.api.player.PlayerClient;
import com.amazon.ags.html5.overlay.PopUpPrefs;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the games service SDK: the achievements from the service's data file, and the
 * signed-in player's progress on them, kept in memory.
 */
public class AchievementsClient {

    private static final String TAG = "AGS_AchievementsClient";

    private final PlayerClient playerClient;
    private final Map<String, JSONObject> definitions = new LinkedHashMap<String, JSONObject>();
    private final Map<String, Float> progress = new HashMap<String, Float>();
    private final Map<String, Date> unlocked = new HashMap<String, Date>();

    public AchievementsClient(JSONArray achievements, PlayerClient playerClient) throws JSONException {
        for (int i = 0; i < achievements.length(); i++) {
            JSONObject definition = achievements.getJSONObject(i);
            definitions.put(definition.getString("id"), definition);
        }
        this.playerClient = playerClient;
    }

    /**
     * Keeps the highest progress given, from 0 to 100; at 100 the achievement is unlocked, with
     * the date it happened, and a pop-up tells the player.
     */
    public AGResponseHandle<UpdateProgressResponse> updateProgress(String achievementId, float percentComplete) {
        ErrorCode error = null;
        if (playerClient.getSignedInPlayer() == null) {
            error = ErrorCode.NOT_SIGNED_IN;
        } else if (!definitions.containsKey(achievementId)) {
            error = ErrorCode.UNKNOWN_ACHIEVEMENT;
        } else {
            Float before = progress.get(achievementId);
            // Progress never falls: with 40 kept, a call with 30 keeps 40, and one with 150 stores
            // 100.
            float now = Math.max(before == null ? 0f : before, Math.min(100f, percentComplete));
            progress.put(achievementId, now);
            if (now >= 100f && !unlocked.containsKey(achievementId)) {
                unlocked.put(achievementId, new Date());
                PopUpPrefs.INSTANCE.popUp("achievement unlocked: " + definitions.get(achievementId).optString("title"));
            }
        }
        return new AGResponseHandle<UpdateProgressResponse>(new UpdateProgressResponse(error));
    }

    public AGResponseHandle<GetAchievementsResponse> getAchievements() {
        if (playerClient.getSignedInPlayer() == null) {
            return new AGResponseHandle<GetAchievementsResponse>(new GetAchievementsResponse(ErrorCode.NOT_SIGNED_IN, null));
        }
        List<Achievement> achievements = new ArrayList<Achievement>();
        for (Map.Entry<String, JSONObject> entry : definitions.entrySet()) {
            Float p = progress.get(entry.getKey());
            achievements.add(new Achievement(entry.getValue(), p == null ? 0f : p, unlocked.get(entry.getKey())));
        }
        return new AGResponseHandle<GetAchievementsResponse>(new GetAchievementsResponse(null, achievements));
    }

    /** The renderer is not rebuilt: the overlay is logged. */
    public void showAchievementsOverlay() {
        Log.i(TAG, "overlay: achievements");
    }
}
