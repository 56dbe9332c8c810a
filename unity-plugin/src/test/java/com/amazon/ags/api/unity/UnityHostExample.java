package com.amazon.ags.api.unity;

import android.app.Activity;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Plays Unity's part, and no more: builds the activity a game runs in, then calls the plug-in as a
 * game's scripts would. The messages Unity receives are printed by the UnityPlayer stand-in.
 * Run it with: mvn -q test -Dtest=UnityHostExample -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {

    /**
     * No asserts; the test fails only if a call throws.
     */
    @Test
    public void playAsUnity() {
        // Not a ProxyTestBase, so nothing is reset; the activity is built here before any plug-in
        // call.
        UnityPlayer.currentActivity = Robolectric.buildActivity(Activity.class).setup().get();

        AmazonGamesClientProxyImpl.getInstance().init(true, true, true);
        // Sign in first; player and leaderboard requests fail with NOT_SIGNED_IN otherwise.
        AmazonGamesClientProxyImpl.getInstance().showSignInPage();
        PlayerClientProxyImpl.getInstance().requestLocalPlayer();
        LeaderboardsClientProxyImpl.getInstance().submitScore("high_score", 1300);
        LeaderboardsClientProxyImpl.getInstance().requestScores("high_score", 0, 1, 10);
        AchievementsClientProxyImpl.getInstance().updateAchievementProgress("first_win", 100f);
        AchievementsClientProxyImpl.getInstance().requestAchievements();
        WhispersyncClientProxyImpl.getInstance().synchronize();
    }
}
