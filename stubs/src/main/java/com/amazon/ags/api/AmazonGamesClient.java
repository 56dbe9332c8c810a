package com.amazon.ags.api;

import android.app.Activity;
import android.util.Log;

import com.amazon.ags.api.achievements.AchievementsClient;
import com.amazon.ags.api.leaderboards.LeaderboardsClient;
import com.amazon.ags.api.overlay.PopUpLocation;
import com.amazon.ags.api.player.PlayerClient;
import com.amazon.ags.api.whispersync.LocalWhispersyncClient;
import com.amazon.ags.api.whispersync.WhispersyncClient;
import com.amazon.ags.html5.overlay.PopUpPrefs;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.EnumSet;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the games service SDK's client. The games service is a game's server and sign-in
 * service, and is not rebuilt: this plain in-memory stand-in takes the service's state from
 * service-data.json beside it each time a client starts, and answers every request from that
 * state and the calls made since. Overlays and pages are not drawn; each is logged as a line.
 */
public class AmazonGamesClient {

    private static final String TAG = "AGS_AmazonGamesClient";

    private static AmazonGamesClient instance = null;

    private final PlayerClient playerClient;
    private final LeaderboardsClient leaderboardsClient;
    private final AchievementsClient achievementsClient;
    private final WhispersyncClient whispersyncClient;

    private AmazonGamesClient(JSONObject data, EnumSet<AmazonGamesFeature> features) throws JSONException {
        playerClient = new PlayerClient(data);
        leaderboardsClient = features.contains(AmazonGamesFeature.Leaderboards)
                ? new LeaderboardsClient(data.getJSONArray("leaderboards"), playerClient) : null;
        achievementsClient = features.contains(AmazonGamesFeature.Achievements)
                ? new AchievementsClient(data.getJSONArray("achievements"), playerClient) : null;
        whispersyncClient = features.contains(AmazonGamesFeature.Whispersync) ? new LocalWhispersyncClient() : null;
    }

    /** The started client, or null before initialize and after release or shutdown. */
    public static AmazonGamesClient getInstance() {
        return instance;
    }

    /**
     * Starts a client with the features asked for and tells the callback it is ready; with no
     * feature there is nothing to serve, and the callback hears why.
     */
    public static void initialize(Activity activity, AmazonGamesCallback callback, EnumSet<AmazonGamesFeature> features) {
        if (features.isEmpty()) {
            callback.onServiceNotReady(AmazonGamesStatus.NO_FEATURES_REQUESTED);
            return;
        }
        try (InputStream in = AmazonGamesClient.class.getResourceAsStream("service-data.json")) {
            instance = new AmazonGamesClient(new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)), features);
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("service-data.json could not be read", e);
        }
        // onServiceReady runs before initialize returns, unlike the real SDK, which calls back
        // later once the service has connected.
        callback.onServiceReady(instance);
    }

    public static void release() {
        instance = null;
    }

    public static void shutdown() {
        instance = null;
    }

    public static WhispersyncClient getWhispersyncClient() {
        return instance == null ? null : instance.whispersyncClient;
    }

    public PlayerClient getPlayerClient() {
        return playerClient;
    }

    public LeaderboardsClient getLeaderboardsClient() {
        return leaderboardsClient;
    }

    public AchievementsClient getAchievementsClient() {
        return achievementsClient;
    }

    public void setPopUpLocation(PopUpLocation location) {
        PopUpPrefs.INSTANCE.setLocation(location);
    }

    public void showGameCircle() {
        Log.i(TAG, "overlay: home page");
    }

    /** The page is not drawn: the device's account signs in at once. */
    public void showSignInPage() {
        Log.i(TAG, "page: sign-in");
        playerClient.signIn();
    }
}
