package com.amazon.ags.api.unity;

import static org.junit.Assert.fail;

import android.app.Activity;

import com.amazon.ags.api.AmazonGamesClient;
import com.unity3d.player.UnityPlayer;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Runs each test as a fresh start of the game: Robolectric keeps statics between tests, so the
 * service client and the proxies that hold state are dropped first, whatever ran before.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ProxyTestBase {

    @Before
    public void startFresh() throws Exception {
        // Shut the service client down before the proxies are dropped, so no state from the last
        // test survives.
        AmazonGamesClient.shutdown();
        for (Class<?> proxy : new Class<?>[] {AmazonGamesClientProxyImpl.class, WhispersyncClientProxyImpl.class}) {
            Field instance = proxy.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        // Each test gets its own activity; UnityManager hands this one out as Unity's.
        UnityPlayer.currentActivity = Robolectric.buildActivity(Activity.class).setup().get();
        // Start with no messages so the asserts see only this test's.
        UnityPlayer.messages.clear();
    }

    /** Starts the service with all features, signs in, and forgets the messages that sent. */
    static void startSignedIn() {
        AmazonGamesClientProxyImpl.getInstance().init(true, true, true);
        AmazonGamesClientProxyImpl.getInstance().showSignInPage();
        // Drops the messages from start-up and sign-in, so lastMessage and methodNames see only
        // what the test itself caused.
        UnityPlayer.messages.clear();
    }

    /** The method names of the messages Unity received, in order. */
    static List<String> methodNames() {
        List<String> names = new ArrayList<String>();
        for (String[] message : UnityPlayer.messages) {
            names.add(message[1]);
        }
        return names;
    }

    /** The last message Unity received for that method, as {gameObject, methodName, message}. */
    static String[] lastMessage(String methodName) {
        // Searches from the end so the latest message for the method wins.
        for (int i = UnityPlayer.messages.size() - 1; i >= 0; i--) {
            if (UnityPlayer.messages.get(i)[1].equals(methodName)) {
                return UnityPlayer.messages.get(i);
            }
        }
        fail("Unity received no " + methodName + " among " + methodNames());
        // Never reached: fail throws first.
        return null;
    }

    /** The JSON of the last message Unity received for that method. */
    static JSONObject json(String methodName) throws JSONException {
        return new JSONObject(lastMessage(methodName)[2]);
    }
}
