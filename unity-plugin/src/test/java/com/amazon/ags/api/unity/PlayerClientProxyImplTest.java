/*
 * Checks the player proxy: the signed-in account, its friends and players looked up by id are sent
 * to Unity as JSON, in a plain form and in a form carrying a userData number, and each request
 * fails while signed out.
 */
package com.amazon.ags.api.unity;

import static org.junit.Assert.assertEquals;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

public class PlayerClientProxyImplTest extends ProxyTestBase {

    @Test
    public void requestLocalPlayerSendsTheSignedInAccount() throws Exception {
        startSignedIn();

        // The plain form goes to playerReceived keyed alias and avatarUrl; the userData form goes
        // to requestLocalPlayerSucceeded keyed playerAlias and playerAvatarUrl, so a key change
        // must be made in both.
        PlayerClientProxyImpl.getInstance().requestLocalPlayer();
        JSONObject player = json("playerReceived");
        assertEquals("p1", player.getString("playerId"));
        assertEquals("Rowan", player.getString("alias"));
        assertEquals("https://example.com/avatars/rowan.png", player.getString("avatarUrl"));

        PlayerClientProxyImpl.getInstance().requestLocalPlayer(7);
        JSONObject withUserData = json("requestLocalPlayerSucceeded");
        assertEquals("p1", withUserData.getString("playerId"));
        assertEquals("Rowan", withUserData.getString("playerAlias"));
        assertEquals("https://example.com/avatars/rowan.png", withUserData.getString("playerAvatarUrl"));
        assertEquals(7, withUserData.getInt("userData"));
    }

    @Test
    public void friendsAndBatchFriendsSendThosePlayers() throws Exception {
        startSignedIn();

        PlayerClientProxyImpl.getInstance().requestLocalPlayerFriends(3);
        JSONObject friends = json("requestFriendsSucceeded");
        assertEquals(3, friends.getInt("userData"));
        assertEquals("[\"Mika\",\"Tess\"]", aliases(friends.getJSONArray("players")));

        // Players come back in the order of the ids asked for, p4 before p2.
        PlayerClientProxyImpl.getInstance().requestBatchFriends("[\"p4\",\"p2\"]", 4);
        JSONObject batch = json("requestBatchFriendsSucceeded");
        assertEquals(4, batch.getInt("userData"));
        assertEquals("[\"Jules\",\"Mika\"]", aliases(batch.getJSONArray("players")));
        assertEquals("p4", batch.getJSONArray("players").getJSONObject(0).getString("playerId"));
    }

    @Test
    public void requestsWhileSignedOutFail() throws Exception {
        AmazonGamesClientProxyImpl.getInstance().init(true, true, true);

        PlayerClientProxyImpl.getInstance().requestLocalPlayer();
        PlayerClientProxyImpl.getInstance().requestLocalPlayer(1);
        PlayerClientProxyImpl.getInstance().requestLocalPlayerFriends(2);
        // Each request fails under its own method name, and the userData forms echo their number.
        PlayerClientProxyImpl.getInstance().requestBatchFriends("[\"p2\"]", 3);

        assertEquals("NOT_SIGNED_IN", json("playerFailed").getString("error"));
        assertEquals(1, json("requestLocalPlayerFailed").getInt("userData"));
        assertEquals("NOT_SIGNED_IN", json("requestLocalPlayerFailed").getString("error"));
        assertEquals("NOT_SIGNED_IN", json("requestFriendsFailed").getString("error"));
        assertEquals(3, json("requestBatchFriendsFailed").getInt("userData"));
    }

    @Test
    public void batchFriendsWithAnUnknownIdFails() throws Exception {
        startSignedIn();

        // One unknown id fails the whole batch with UNKNOWN_PLAYER rather than returning the known
        // player alone.
        PlayerClientProxyImpl.getInstance().requestBatchFriends("[\"p2\",\"nobody\"]", 5);

        JSONObject failed = json("requestBatchFriendsFailed");
        assertEquals("UNKNOWN_PLAYER", failed.getString("error"));
        assertEquals(5, failed.getInt("userData"));
    }

    /**
     * Joins the playerAlias values into one JSON array string, so a single assert checks both the
     * players and their order.
     */
    private static String aliases(JSONArray players) throws Exception {
        JSONArray aliases = new JSONArray();
        for (int i = 0; i < players.length(); i++) {
            aliases.put(players.getJSONObject(i).getString("playerAlias"));
        }
        return aliases.toString();
    }
}
