package com.amazon.ags.api.unity;

/**
 * The Achievements Client proxy interface.
 * 
 * <p>This interface is a proxy that retrieves references to Achievements Client APIs related to returning achievements and 
 * updating achievement progress.</p>
 *
 */
public interface AchievementsClientProxy {
	
	/**
	 * Updates the user's progress on a specific achievement.
	 * 
	 * <p>Affects the user's score on the achievement. Updates the meter on an achievement unlock.
	 * If progress is less than 100 and the achievement has never been unlocked, an achievement 
	 * unlocked overlay appears with a progress bar displayed upon returning to the game.</p>
	 * 
	 * @param achievementID A unique string identifier representing a specific achievement.
	 * @param progress The score on achievement, expressed as a float.
	 */
	public void updateAchievementProgress(String achievementID, float progress);
	
	/**
	 * Displays the achievements overlay on top of the running activity
	 */
	public void showAchievementsOverlay();
	
	/**
	 * Requests all achievements for the game and reports the result to Unity.
	 */
	public void requestAchievements();

}
