package com.amazon.ags.api.unity;

/**
 * Player-facing calls that the Unity layer makes through the native bridge. The asynchronous calls
 * report back by message name with the caller's userData integer.
 */
public interface PlayerClientProxy {

	/**
	 * Retrieves the local player object
	 * 
	 * <p>
	 * Before requesting the local player object, players must explicitly log
	 * into Amazon. When a user initially launches a game, sign-in must occur
	 * before a player object returns to the requesting games services client.
	 * If sign-in occurs before a request for the player is made, GameCircle
	 * immediately sends the player object back.
	 * </p>
	 * 
	 */
	public void requestLocalPlayer();

    /**
    * Determines whether the player is currently signed in.
    *
    * @return true if the player is signed in, false otherwise
    */
    boolean isSignedIn();

    /**
    * (Unity only) Retrieves information about the signed-in player. Send the
    * callback the playerID of the player and the user data int specified.
    * Calls the 'requestLocalPlayerSucceeded' method or
    * 'requestLocalPlayerFailed' method depending on the outcome.
    * The user data int is used to associate requests with callback responses at the C# layer.
    *
    * On success, the 'playerId' field and 'userData' field are included in the
    * json payload.
    *
    * @param userData The user data integer to use in the response callback.
    */
    void requestLocalPlayer(int userData);

    /**
    * (Unity only) Retrieves the list of friends for the signed-in player.
    *
    * Calls the 'requestFriendsSucceeded' method or
    * 'requestFriendsFailed' method depending on the outcome.
    * On success, the response includes a 'players' json array.
    * This is then accessible in C# as:
    *
    * response["players"]
    *
    * The 'error' field returned uses the AGSError Enum from the Amazon Games SDK.
    *
    * @param userData The user data integer to use in the response callback.
    */
    void requestLocalPlayerFriends(int userData);

    /**
    * (Unity only) Request player profiles for the given list of player IDs.
    * Calls the 'requestBatchFriendsSucceeded' method or
    * 'requestBatchFriendsFailed' method depending on the outcome.
    * On success, the response includes a 'players' json array.
    * This is then accessible in C# as:
    *
    * response["players"]
    *
    * The failure response includes a single 'error' field, which is set to the name of the
    * AGSError Enum from the Amazon Games SDK.
    *
    * @param playerIdsJsonString json array of player ids
    * e.g. ["player1","player2"]
    * @param userData The user data integer to use in the response callback.
    */
    void requestBatchFriends(String playerIdsJsonString, int userData);

}
