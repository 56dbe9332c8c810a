package com.amazon.ags.api.player;

import android.util.Log;

import com.amazon.ags.api.AGResponseHandle;
import com.amazon.ags.api.ErrorCode;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the games service SDK: the players, from the service's data file, and the device's
 * account, which starts signed out. The other stand-in clients ask it who is signed in.
 */
public class PlayerClient {

    private static final String TAG = "AGS_PlayerClient";

    private final Map<String, Player> players = new LinkedHashMap<String, Player>();
    private final List<String> friendIds = new ArrayList<String>();
    private final String accountId;
    private boolean signedIn = false;
    private AGSignedInListener signedInListener;

    public PlayerClient(JSONObject data) throws JSONException {
        JSONArray playersJson = data.getJSONArray("players");
        for (int i = 0; i < playersJson.length(); i++) {
            JSONObject p = playersJson.getJSONObject(i);
            players.put(p.getString("id"), new Player(p.getString("id"), p.getString("alias"), p.getString("avatarUrl")));
        }
        JSONArray friendsJson = data.getJSONArray("friends");
        for (int i = 0; i < friendsJson.length(); i++) {
            friendIds.add(friendsJson.getString(i));
        }
        accountId = data.getString("account");
    }

    public AGResponseHandle<RequestPlayerResponse> getLocalPlayer() {
        Player player = getSignedInPlayer();
        return new AGResponseHandle<RequestPlayerResponse>(
                new RequestPlayerResponse(player == null ? ErrorCode.NOT_SIGNED_IN : null, player));
    }

    public AGResponseHandle<RequestFriendsResponse> getLocalPlayerFriends() {
        return getBatchFriends(friendIds);
    }

    /** The players with these ids, in the order given. */
    public AGResponseHandle<RequestFriendsResponse> getBatchFriends(List<String> playerIds) {
        ErrorCode error = signedIn ? null : ErrorCode.NOT_SIGNED_IN;
        List<Player> found = new ArrayList<Player>();
        for (int i = 0; error == null && i < playerIds.size(); i++) {
            Player player = findPlayer(playerIds.get(i));
            if (player == null) {
                error = ErrorCode.UNKNOWN_PLAYER;
            }
            found.add(player);
        }
        return new AGResponseHandle<RequestFriendsResponse>(new RequestFriendsResponse(error, error == null ? found : null));
    }

    public boolean isSignedIn() {
        return signedIn;
    }

    public void setSignedInListener(AGSignedInListener listener) {
        signedInListener = listener;
    }

    /** Signs the device's account in, as the sign-in page does, and tells the listener. */
    public void signIn() {
        if (!signedIn) {
            signedIn = true;
            Log.i(TAG, "signed in as " + accountId);
            if (signedInListener != null) {
                signedInListener.onSignedInStateChange(true);
            }
        }
    }

    /** The signed-in player, or null while signed out. */
    public Player getSignedInPlayer() {
        return signedIn ? players.get(accountId) : null;
    }

    /** The player with that id, or null for an unknown id. */
    public Player findPlayer(String playerId) {
        return players.get(playerId);
    }

    /** Whether a friends filter keeps this player's scores: the signed-in player and their friends. */
    public boolean isSelfOrFriend(String playerId) {
        return playerId.equals(accountId) || friendIds.contains(playerId);
    }
}
