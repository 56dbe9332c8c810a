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
	
	/**
	 * Submits a score for the specified leaderboard and reports the result to Unity with the user data.
	 * 
	 * @param leaderboardId A unique string identifier representing a specific leaderboard
	 * @param score The score to submit, expressed as a long
	 * @param userData The integer that Unity uses to match the response with this request
	 */
	public void submitScore(String leaderboardId, long score, int userData);
	
	/**
	 * Requests all leaderboards defined for the game and reports the result to Unity with the user data.
	 * 
	 * @param userData The integer that Unity uses to match the response with this request
	 */
	public void requestLeaderboards(int userData);
	
	/**
	 * Requests the local player's score for the specified leaderboard, reported with the user data.
	 * 
	 * @param leaderboardId ID of the leaderboard to read the player's score from
	 * @param scope The scope filter for the request, as an ordinal of com.amazon.ags.constants.LeaderboardFilter
	 * @param userData The integer that Unity uses to match the response with this request
	 */
	public void requestLocalPlayerScore(String leaderboardId, int scope, int userData);
	
	/**
	 * Requests the given player's score for the specified leaderboard, reported with the user data.
	 * 
	 * @param leaderboardId ID of the leaderboard to read the player's score from
	 * @param playerId ID of the player whose score is requested
	 * @param scope The scope filter for the request, as an ordinal of com.amazon.ags.constants.LeaderboardFilter
	 * @param userData The integer that Unity uses to match the response with this request
	 */
	public void requestScoreForPlayer(String leaderboardId, String playerId, int scope, int userData);
	
	/**
	 * Requests scores for a specified leaderboard, reported with the user data.
	 * 
	 * @param leaderboardId Leaderboard to request scores for
	 * @param scope The scope filter for the request, as an ordinal of com.amazon.ags.constants.LeaderboardFilter
	 * @param userData The integer that Unity uses to match the response with this request
	 */
	public void requestScores(String leaderboardId, int scope, int userData);
	
	/**
	 * Requests the local player's percentile ranks on the specified leaderboard, reported with the user data.
	 * 
	 * @param leaderboardId ID for the leaderboard to access
	 * @param scope The scope filter for the request, as an ordinal of com.amazon.ags.constants.LeaderboardFilter
	 * @param userData The integer that Unity uses to match the response with this request
	 */
	public void requestPercentileRanks(String leaderboardId, int scope, int userData);
	
	/**
	 * Requests the percentile ranks on the specified leaderboard relative to the given player,
	 * reported with the user data.
	 * 
	 * @param leaderboardId ID for the leaderboard to access
	 * @param playerId ID of the player whose position is reported
	 * @param scope The scope filter for the request, as an ordinal of com.amazon.ags.constants.LeaderboardFilter
	 * @param userData The integer that Unity uses to match the response with this request
	 */
	public void requestPercentileRanksForPlayer(String leaderboardId, String playerId, int scope, int userData);
	
}
