package com.amazon.ags.api.unity;

import android.util.Log;

import com.amazon.ags.api.AGResponseCallback;
import com.amazon.ags.api.AmazonGamesClient;
import com.amazon.ags.api.achievements.Achievement;
import com.amazon.ags.api.achievements.AchievementsClient;
import com.amazon.ags.api.achievements.GetAchievementsResponse;
import com.amazon.ags.api.achievements.UpdateProgressResponse;

import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The Achievements client proxy implementation.
 * 
 * <p>This class is a proxy that retrieves references to Achievements Client APIs related to returning achievements and 
 * updating achievement progress.</p>
 *
 */
public class AchievementsClientProxyImpl implements
		AchievementsClientProxy {
	private static final String FEATURE_NAME = "AC";
	private static final String TAG = FEATURE_NAME + "_" + AchievementsClientProxyImpl.class.getSimpleName();
	private static AchievementsClientProxy instance = null;
	private static final String JSON_ACHIEVEMENT_ID_KEY = "achievementId";
	private static final String JSON_ERROR_KEY = "error";
	
	private AchievementsClientProxyImpl() {
	}
	
	/**
	 * Returns the sole instance of Achievements client proxy.
	 * 
	 * @return AchievementsClientProxyImpl instance
	 */
	public static AchievementsClientProxy getInstance() {
		// Lazy creation with no synchronization, so this is a single-instance guarantee only when
		// getInstance is always called from one thread.
		if (instance == null) {
			instance = new AchievementsClientProxyImpl();
		}
		return instance;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void updateAchievementProgress(final String achievementId, final float progress) {
		
		//Check to make sure AmazonGamesClient and Unity Manager have been initialized 
		final AmazonGamesClient agsClient = (AmazonGamesClient) AmazonGamesClient.getInstance();
		// Both singletons are fetched before either is checked, so a missing UnityManager is
		// logged only when the games client exists.
		final UnityManager unityManager = UnityManagerImpl.getInstance();
		if (agsClient == null) {
			Log.w(TAG, "AmazonGamesClient is not initialized. Unable to update achievement progress.");
			return;
		}
		if (unityManager == null) {
			Log.w(TAG, "UnityManager is not initialized. Unable to update achievement progress.");
			return;
		}
		
		// A null achievements client returns silently with no log and no message to Unity, so the
		// caller never hears back.
		final AchievementsClient acClient = agsClient.getAchievementsClient();
		if (acClient != null) {
			// The callback runs later; achievementId is captured as a final parameter so the reply
			// can name which achievement it answers.
			acClient.updateProgress(achievementId, progress).setCallback(new AGResponseCallback<UpdateProgressResponse>() {

				@Override
				public void onComplete(UpdateProgressResponse response) {
					//Construct a json object for Unity
					JSONObject obj = new JSONObject();
					try {
						// The id goes in first so both the failure and success messages carry it,
						// letting Unity match a reply to its request.
						obj.put(JSON_ACHIEVEMENT_ID_KEY, achievementId);
						if (response.isError()) {
							//JSON = {"achievementId" : "(id string)", "error" : "(error string)"}
							//Add the error to our JSON object and send to Unity
							obj.put(JSON_ERROR_KEY, response.getError().toString());
							// On a JSON failure nothing is sent, so Unity receives neither the
							// succeeded nor the failed message for this update.
							unityManager.sendMessage("updateAchievementFailed", obj.toString());
						} else {
							//JSON = {"achievementId" : "(id string)"}
							//Send success message with the achievement id to Unity
							unityManager.sendMessage("updateAchievementSucceeded", obj.toString());
							}
						} catch (JSONException e) {
						Log.w(TAG, "unable to construct json response for unity", e);
					}
				}
			});
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void showAchievementsOverlay() {
		// Unlike the other methods, UnityManager is not checked here because nothing is reported
		// back to Unity.
		AmazonGamesClient agsClient = (AmazonGamesClient) AmazonGamesClient.getInstance();
		
		if (agsClient == null) {
			Log.w(TAG, "AmazonGamesClient is not initialized. Will not show achievements overlay.");
			return;
		}
		
		AchievementsClient acClient = agsClient.getAchievementsClient();
		if (acClient != null) {
			acClient.showAchievementsOverlay();
		}	
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void requestAchievements() {

		// Validate necessary AmazonGamesClient components
		final AmazonGamesClient agsClient = (AmazonGamesClient) AmazonGamesClient.getInstance();
		final UnityManager unityManager = UnityManagerImpl.getInstance();
		if (agsClient == null) {
			Log.w(TAG, "AmazonGamesClient is not initialized. Request for achievements will not complete.");
			return;
		}
		if (unityManager == null) {
			Log.w(TAG, "UnityManager is not initialized. Request for achievements will not complete.");
			return;
		}

		// Get an instance of Achievements Client
		AchievementsClient achievementsClient = agsClient
				.getAchievementsClient();

		// If Achievements Client was not instantiated, return
		if (achievementsClient == null) {
			return;
		}

		// Retrieve achievements and implement the callback interface.
		achievementsClient.getAchievements().setCallback(new AGResponseCallback<GetAchievementsResponse>() {

			@Override
			public void onComplete(GetAchievementsResponse response) {
				// Success sends a JSON array while failure sends an object with an "error" key, so
				// Unity must tell them apart by message name.
				if (response.isError()) {
					// Error case return data to Unity
					// Construct JSON object like so:
					// {"error": "errorstring"}
					JSONObject obj = new JSONObject();
					try {
						obj.put(JSON_ERROR_KEY, response.getError().toString());
						unityManager.sendMessage("requestAchievementsFailed",
								obj.toString());
					} catch (JSONException e) {
						Log.w(TAG,
								"unable to construct json response for unity", e);
					}
				} else {
					// Success case return data to Unity
					JSONArray jsonArray = new JSONArray();
					List<Achievement> achievements = response
							.getAchievementsList();

					// An achievement whose JSON cannot be built is logged and left out, so the
					// array sent may be shorter than the list returned.
					for (Achievement a : achievements) {
						JSONObject obj = new JSONObject();
						try {
							obj.put("id", a.getId());
							obj.put("pointValue", a.getPointValue());
							obj.put("position", a.getPosition());
							obj.put("description", a.getDescription());
							obj.put("progress", a.getProgress());
							obj.put("title", a.getTitle());
							obj.put("unlocked", a.isUnlocked());
							obj.put("hidden", a.isHidden());

							// The unlock date may be null; the key is only
							// added when a date is present.
							Date dateUnlocked = a.getDateUnlocked();
							if (dateUnlocked != null) {
								// The date is sent as epoch milliseconds from Date.getTime, for
								// example 1000 for one second after the epoch.
								obj.put("dateUnlocked", dateUnlocked.getTime());
							}
							jsonArray.put(obj);
						} catch (JSONException e) {
							Log.i(TAG, "error creating JSON for achievement: "
									+ e.getMessage());
						}
					}
					// Sent even when the list is empty, in which case Unity receives "[]".
					unityManager.sendMessage("requestAchievementsSucceeded",
							jsonArray.toString());
				}
			}
		});
	}

}
