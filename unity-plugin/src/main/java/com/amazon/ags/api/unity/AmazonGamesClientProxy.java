package com.amazon.ags.api.unity;

/**
 * The AmazonGamesClient proxy interface.
 * 
 * <p>This interface provides methods that initialize and release the AmazonGamesClient 
 * (AGSClient) instance in GameCircle. The interface provides the necessary reference to access all the 
 * specific API features and client managers.</p>
 *
 */
public interface AmazonGamesClientProxy {

	/**
	 * Initializes the AmazonGamesClient specifying which GameCircle features are desired (Leaderboards, Achievements, Whispersync).
	 * 
	 * @param supportsLeaderboards whether or not the game supports the Leaderboards API
	 * @param supportsAchievements whether or not the game supports the Achievements API
	 * @param supportsWhisperSync whether or not the game supports Whispersync
	 */
	public void init(boolean supportsLeaderboards, boolean supportsAchievements, boolean supportsWhisperSync);

	/**
	 * Returns whether or not the plugin components are prepared to be used
	 * 
	 * @return If the plugin is ready
	 */
	public boolean isReady();

	/**
	 * Release the AmazonGamesClient.
	 * 
	 */
	public void release();

	/**
	 * Sets the location of the Amazon GameCircle Pop-up.
	 * 
	 * @param movablePopUpLocation
	 *            - name of the PopUpLocation for the GC Pop-up
	 */
	public void setPopUpLocation(String movablePopUpLocation);

	/**
	 * Enables or disables the GameCircle Pop-up. 
	 * 
	 * @param setting true to enable the Pop-up, false to disable it
	 */
	public void setPopupEnabled(boolean setting);

	/**
	 * Shows the game's GameCircle home page.
	 * 
	 */
	public void showGameCircleOverlay();

	/**
	 * Shows Amazon's sign-in screen and prompts user to sign in to Amazon.
	 * 
	 */
	public void showSignInPage();

}
