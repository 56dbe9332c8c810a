/*
 * Checks the main client proxy: init with three feature flags reports serviceReady or
 * serviceNotReady to Unity, and showSignInPage signs the player in. Pop-up and overlay calls show
 * up only as log lines, and calls made before init, after a no-feature init, or for a feature not
 * asked for send Unity nothing.
 */
package com.amazon.ags.api.unity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.util.Log;

import com.amazon.ags.api.AmazonGamesClient;
import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class AmazonGamesClientProxyImplTest extends ProxyTestBase {

    /** Taken at each call, since every test starts with a new proxy(). */
    private static AmazonGamesClientProxy proxy() {
        return AmazonGamesClientProxyImpl.getInstance();
    }

    /**
     * After init the only message is serviceReady and the client exists; release and shutdown each
     * leave AmazonGamesClient.getInstance() null.
     */
    @Test
    public void initReportsReadyAndReleaseAndShutdownEndTheClient() {
        assertFalse(proxy().isReady());
        proxy().init(true, true, true);

        assertEquals(Arrays.asList("serviceReady"), methodNames());
        assertTrue(proxy().isReady());
        assertNotNull(AmazonGamesClient.getInstance());

        proxy().release();
        assertNull(AmazonGamesClient.getInstance());

        // Init again first, so shutdown is checked on a live client rather than on the one release
        // already dropped.
        proxy().init(true, false, false);
        ((AmazonGamesClientProxyImpl) proxy()).shutdown();
        assertNull(AmazonGamesClient.getInstance());
    }

    /**
     * Unity hears the sign-in as onSignedInStateChange with the text "true", and isSignedIn turns
     * true at the same time.
     */
    @Test
    public void signInPageSignsInAndTellsUnity() {
        proxy().init(true, true, true);
        assertFalse(PlayerClientProxyImpl.getInstance().isSignedIn());

        proxy().showSignInPage();

        assertEquals("true", lastMessage("onSignedInStateChange")[2]);
        assertTrue(PlayerClientProxyImpl.getInstance().isSignedIn());
    }

    @Test
    public void popUpSettingsAndOverlaysReachTheService() {
        startSignedIn();
        proxy().setPopUpLocation("TOP_CENTER");
        // Pop-ups are off when first_win unlocks, so no line is logged for it; once they are back
        // on, the marathon line carries the TOP_CENTER location set before.
        proxy().setPopupEnabled(false);
        AchievementsClientProxyImpl.getInstance().updateAchievementProgress("first_win", 100f);
        proxy().setPopupEnabled(true);
        AchievementsClientProxyImpl.getInstance().updateAchievementProgress("marathon", 100f);
        proxy().showGameCircleOverlay();
        LeaderboardsClientProxyImpl.getInstance().showLeaderboardsOverlay();
        AchievementsClientProxyImpl.getInstance().showAchievementsOverlay();

        // ShadowLog captures the android Log calls, which is the only place pop-ups and overlays
        // leave a trace.
        List<String> logged = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            logged.add(item.msg);
        }
        assertTrue(logged.contains("pop-up at TOP_CENTER: achievement unlocked: Marathon"));
        assertFalse(logged.contains("pop-up at TOP_CENTER: achievement unlocked: First Win"));
        assertTrue(logged.containsAll(Arrays.asList("overlay: home page", "overlay: leaderboards", "overlay: achievements")));
    }

    @Test
    public void serviceWithNoFeatureIsNotReadyAndItsCallsDoNothing() {
        // All three flags false gives serviceNotReady with NO_FEATURES_REQUESTED, and the sign-in
        // and score calls after it add no message.
        proxy().init(false, false, false);

        assertEquals("NO_FEATURES_REQUESTED", lastMessage("serviceNotReady")[2]);
        assertFalse(proxy().isReady());
        proxy().showSignInPage();
        LeaderboardsClientProxyImpl.getInstance().submitScore("high_score", 10);
        assertEquals(Arrays.asList("serviceNotReady"), methodNames());
    }

    @Test
    public void featuresNotAskedForDoNothing() {
        // Only the first flag is set: sign-in still runs, but achievement and sync calls send
        // nothing and getGameData gives null. Clearing after sign-in leaves only those calls in
        // the list.
        proxy().init(true, false, false);
        proxy().showSignInPage();
        UnityPlayer.messages.clear();

        AchievementsClientProxyImpl.getInstance().updateAchievementProgress("first_win", 100f);
        AchievementsClientProxyImpl.getInstance().requestAchievements();
        WhispersyncClientProxyImpl.getInstance().synchronize();

        assertNull(WhispersyncClientProxyImpl.getInstance().getGameData());
        assertEquals(Collections.emptyList(), methodNames());
    }

    @Test
    public void callsBeforeInitOnlyWarn() {
        PlayerClientProxyImpl.getInstance().requestLocalPlayer();
        PlayerClientProxyImpl.getInstance().requestLocalPlayerFriends(1);
        LeaderboardsClientProxyImpl.getInstance().requestScores("high_score", 0, 1, 10);
        AchievementsClientProxyImpl.getInstance().requestAchievements();
        WhispersyncClientProxyImpl.getInstance().synchronize();
        proxy().showSignInPage();

        assertEquals(Collections.emptyList(), methodNames());
        assertFalse(PlayerClientProxyImpl.getInstance().isSignedIn());
        // Only WARN lines starting with that text count. Five is the four request calls plus
        // isSignedIn, so synchronize and showSignInPage log no warning of that form.
        int warnings = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.type == Log.WARN && item.msg.startsWith("AmazonGamesClient is not initialized.")) {
                warnings++;
            }
        }
        assertEquals("one warning for each request and for isSignedIn", 5, warnings);
    }
}
