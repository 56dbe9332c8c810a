package com.amazon.ags.api.unity;

/**
 * The Leaderboards Client proxy interface.
 * 
 * <p>This interface is a proxy that retrieves references to Leaderboard Client APIs related to returning leaderboards and 
 * submitting scores.</p>
 *
 */
public interface LeaderboardsClientProxy {

	/**
	 * Submits a score for the specified leaderboard. 
	 * 
	 * @param leaderboardId A unique string identifier representing a specific leaderboard
	 * @param score The score to submit, expressed as a long
	 */
	public void submitScore(String leaderboardId, long score);
	
	/**
	 * Displays the leaderboards overlay on top of the running activity
	 */
	public void showLeaderboardsOverlay();
	
	/**
	 * Requests all leaderboards defined for the game and reports the result to Unity.
	 */
	public void requestLeaderboards();
	
	/**
	 * Requests the local player's score for the specified leaderboard.
	 * 
	 * @param leaderboardId There the request will use the leaderboard's ID to get the player's score
	 * @param scope The scope filter for the request, as an ordinal of com.amazon.ags.constants.LeaderboardFilter
	 */
	public void requestLocalPlayerScore(String leaderboardId, int scope);
	
	/**
	 * Requests scores for a specified leaderboard.
	 * 
	 * @param leaderboardId Leaderboard to request scores for
	 * @param scope The scope filter for the request.
	 *                     See com.amazon.ags.constants.LeaderboardFilter.
	 * @param startRank The starting rank
	 * @param limit The number of scores requested
	 */
	public void requestScores(String leaderboardId, int scope, int startRank, int limit);

	
	/**
	 * Requests the local player's percentile ranks on the specified leaderboard.
	 * 
	 * @param leaderboardId ID for the leaderboard to access
	 * @param scope The scope filter for the request, as an ordinal of com.amazon.ags.constants.LeaderboardFilter
	 */
	public void requestPercentileRanks(String leaderboardId, int scope);
	
}
