/*
 * Checks that the sync proxy passes each sync event to Unity as a message named after the listener
 * method, with a fail reason sent as its enum name.
 */
package com.amazon.ags.api.unity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import com.amazon.ags.api.whispersync.FailReason;
import com.amazon.ags.api.whispersync.WhispersyncEventListener;
import com.unity3d.player.UnityPlayer;

import java.lang.reflect.Field;
import java.util.Arrays;

import org.junit.Test;

public class WhispersyncClientProxyImplTest extends ProxyTestBase {

    @Test
    public void synchronizeAndFlushReachUnityAsSyncEvents() {
        // Only the third flag, enough for sync; clearing after init leaves only sync events.
        AmazonGamesClientProxyImpl.getInstance().init(false, false, true);
        UnityPlayer.messages.clear();
        WhispersyncClientProxyImpl whispersync = WhispersyncClientProxyImpl.getInstance();

        assertNotNull(whispersync.getGameData());
        assertSame(whispersync.getGameData(), whispersync.getGameData());
        whispersync.synchronize();
        // The device client fires onFirstSynchronize once and onAlreadySynchronized after that,
        // which is what the flush produces here.
        whispersync.flush();

        assertEquals(Arrays.asList("onFirstSynchronize", "onAlreadySynchronized"), methodNames());
    }

    @Test
    public void everySyncEventIsForwardedToUnity() throws Exception {
        // The device client fires only the two synchronize events, so the proxy's private listener
        // is fetched by reflection and called directly for the rest.
        Field field = WhispersyncClientProxyImpl.class.getDeclaredField("wsEventListener");
        field.setAccessible(true);
        WhispersyncEventListener listener = (WhispersyncEventListener) field.get(WhispersyncClientProxyImpl.getInstance());

        listener.onNewCloudData();
        listener.onDataUploadedToCloud();
        listener.onThrottled();
        listener.onDiskWriteComplete();
        for (FailReason reason : FailReason.values()) {
            listener.onSyncFailed(reason);
        }

        assertEquals(Arrays.asList("onNewCloudData", "onDataUploadedToCloud", "onThrottled", "onDiskWriteComplete",
                "onSyncFailed", "onSyncFailed", "onSyncFailed", "onSyncFailed"), methodNames());
        // Messages 0 to 3 are the four plain events, so the fail reasons start at index 4, in
        // values() order.
        for (int i = 0; i < FailReason.values().length; i++) {
            assertEquals(FailReason.values()[i].name(), UnityPlayer.messages.get(4 + i)[2]);
        }
    }
}
