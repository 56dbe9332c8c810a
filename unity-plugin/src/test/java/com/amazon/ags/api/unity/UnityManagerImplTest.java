/*
 * Checks that the two-argument sendMessage targets GameCircleManager, the three-argument one the
 * named object, and that the Unity activity is UnityPlayer.currentActivity.
 */
package com.amazon.ags.api.unity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertSame;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;

public class UnityManagerImplTest extends ProxyTestBase {

    @Test
    public void messagesReachUnityPlayerAndTheActivityIsUnitys() {
        UnityManager unityManager = UnityManagerImpl.getInstance();

        unityManager.sendMessage("serviceReady", "");
        unityManager.sendMessage("ScoreBoard", "requestScoresSucceeded", "{}");

        // Messages are kept in the order sent.
        assertArrayEquals(new String[] {"GameCircleManager", "serviceReady", ""}, UnityPlayer.messages.get(0));
        assertArrayEquals(new String[] {"ScoreBoard", "requestScoresSucceeded", "{}"}, UnityPlayer.messages.get(1));
        assertSame(UnityPlayer.currentActivity, unityManager.getUnityActivity());
    }
}
