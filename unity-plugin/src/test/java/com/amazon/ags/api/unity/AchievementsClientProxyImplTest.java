/*
 * Checks the achievements proxy through the messages it sends Unity: progress is kept per
 * achievement and reported in the list, reaching 100 unlocks it, and signed-out requests or
 * unknown ids answer with a failure message naming the error.
 */
package com.amazon.ags.api.unity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

public class AchievementsClientProxyImplTest extends ProxyTestBase {

    @Test
    public void progressIsKeptAndUnlocksAtOneHundred() throws Exception {
        startSignedIn();

        // Progress of 40 is below 100, so the entry stays locked and has no dateUnlocked key at
        // all rather than a zero.
        AchievementsClientProxyImpl.getInstance().updateAchievementProgress("marathon", 40f);
        assertEquals("{\"achievementId\":\"marathon\"}", lastMessage("updateAchievementSucceeded")[2]);
        AchievementsClientProxyImpl.getInstance().requestAchievements();
        JSONObject marathon = new JSONArray(lastMessage("requestAchievementsSucceeded")[2]).getJSONObject(1);
        assertEquals("Marathon", marathon.getString("title"));
        assertEquals(40.0, marathon.getDouble("progress"), 0.001);
        assertFalse(marathon.getBoolean("unlocked"));
        assertFalse(marathon.has("dateUnlocked"));

        // At 100 the entry turns unlocked and gains a dateUnlocked above zero; its point value,
        // and the hidden flag and position of the entry at index 2, are checked against the data
        // at the same time.
        AchievementsClientProxyImpl.getInstance().updateAchievementProgress("marathon", 100f);
        AchievementsClientProxyImpl.getInstance().requestAchievements();
        JSONArray achievements = new JSONArray(lastMessage("requestAchievementsSucceeded")[2]);
        assertEquals(3, achievements.length());
        assertTrue(achievements.getJSONObject(1).getBoolean("unlocked"));
        assertTrue(achievements.getJSONObject(1).getLong("dateUnlocked") > 0);
        assertEquals(25, achievements.getJSONObject(1).getInt("pointValue"));
        assertTrue(achievements.getJSONObject(2).getBoolean("hidden"));
        assertEquals(2, achievements.getJSONObject(2).getInt("position"));
    }

    @Test
    public void unknownAchievementAndSignedOutRequestsFail() throws Exception {
        // Init without sign-in, so the first request fails with NOT_SIGNED_IN; after
        // showSignInPage the unknown id fails instead, and the failure echoes that id.
        AmazonGamesClientProxyImpl.getInstance().init(true, true, true);
        AchievementsClientProxyImpl.getInstance().requestAchievements();
        assertEquals("NOT_SIGNED_IN", json("requestAchievementsFailed").getString("error"));

        AmazonGamesClientProxyImpl.getInstance().showSignInPage();
        AchievementsClientProxyImpl.getInstance().updateAchievementProgress("nope", 50f);
        JSONObject failed = json("updateAchievementFailed");
        assertEquals("UNKNOWN_ACHIEVEMENT", failed.getString("error"));
        assertEquals("nope", failed.getString("achievementId"));
    }
}
