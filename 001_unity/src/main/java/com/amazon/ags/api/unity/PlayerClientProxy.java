package com.amazon.ags.api.unity;

/**
 * Contract for reaching the local player and sign-in state; replies go to Unity, not back to the
 * caller.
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
	 * Reports whether a player is signed in, which must hold before a local player object can be
	 * returned.
	 */
	public boolean isSignedIn();
}
