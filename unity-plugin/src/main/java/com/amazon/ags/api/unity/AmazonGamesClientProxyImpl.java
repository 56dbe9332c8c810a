package com.amazon.ags.api.unity;

import android.util.Log;

import com.amazon.ags.api.AmazonGamesCallback;
import com.amazon.ags.api.AmazonGamesClient;
import com.amazon.ags.api.AmazonGamesFeature;
import com.amazon.ags.api.AmazonGamesStatus;
import com.amazon.ags.api.overlay.PopUpLocation;
import com.amazon.ags.html5.overlay.PopUpPrefs;

import java.util.EnumSet;

/**
 * Implementation of the AmazonGamesClient Proxy interface.
 * 
 * <p>This class provides methods that initialize and release the AmazonGamesClient 
 * (AGSClient) instance in GameCircle. The interface provides the necessary reference to access all the 
 * specific API features and client managers.</p>
 *
 */
public class AmazonGamesClientProxyImpl implements AmazonGamesClientProxy {

	private static final String FEATURE_NAME = "AGS";
	private static final String TAG = FEATURE_NAME + "_" + AmazonGamesClientProxyImpl.class.getSimpleName();

	private static AmazonGamesClientProxy instance;

	private UnityManager unityManager = null;
	private volatile AmazonGamesClient agsClient = null;

	private AmazonGamesClientProxyImpl() {
		// UnityManager is captured once at construction, so the proxy must not be created before
		// UnityManagerImpl can return an instance.
		unityManager = UnityManagerImpl.getInstance();
	}

	public static AmazonGamesClientProxy getInstance() {
		if (instance == null) {
			instance = new AmazonGamesClientProxyImpl();
		}
		return instance;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void init(final boolean supportsLeaderboards, final boolean supportsAchievements, final boolean supportsWhisperSync) {
		// Initialization of the GameCircle SDK
		// AmazonGamesClient.initialize requires that it be called from the UI thread --
		// So let's create a Runnable and runOnUiThread to allow Unity to call it on the GLSurfaceView thread.
		Runnable runOnUI = new Runnable() {
			@Override
			public void run() {
				EnumSet<AmazonGamesFeature> supportedFeatures = EnumSet.noneOf(AmazonGamesFeature.class);
	
				if (supportsLeaderboards) {
					supportedFeatures.add(AmazonGamesFeature.Leaderboards);
				}
				if (supportsAchievements) {
					supportedFeatures.add(AmazonGamesFeature.Achievements);
				}
				if (supportsWhisperSync) {
					supportedFeatures.add(AmazonGamesFeature.Whispersync);
				}
				
				AmazonGamesCallback agsCallback = new AmazonGamesCallback() {
					@Override
					public void onServiceNotReady(AmazonGamesStatus reason) {
						// The status enum name is sent so Unity can tell why the service did not
						// become ready.
						unityManager.sendMessage("serviceNotReady", reason.name());
					}

					@Override
					public void onServiceReady(
							AmazonGamesClient amazonGamesClient) {
						Log.d(TAG, "GameCircle - Service is Ready");
						// agsClient is assigned only here, so isReady stays false until the
						// service reports ready and every guarded method does nothing until then.
						agsClient = amazonGamesClient;
						// The signed-in listener is attached only after the client exists, because
						// attaching it needs a ready service.
						PlayerClientProxyImpl.attachSignedInListener();
						unityManager.sendMessage("serviceReady", "");
					}
				};

				AmazonGamesClient.initialize(unityManager.getUnityActivity(),
						agsCallback, supportedFeatures);
			}
		};
		// init returns before initialization starts; readiness is reported later through the
		// serviceReady or serviceNotReady message.
		unityManager.getUnityActivity().runOnUiThread(runOnUI);
	}

	/**
	 * {@inheritDoc}
	 * 
	 * We set the agsClient in the onServiceReady callback in our initialize code.
	 *  No activity will happen until we have been initialized.  So we return agsClient != null.
	 */
	@Override
	public boolean isReady() {
		return (agsClient != null);
	}

	/**
	 * Returns null on both paths, whether or not the client is ready.
	 */
	public String getStatus() {
		if (!isReady()) {
			return null;
		}

		return null;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void release() {
		if (isReady()) {
			// release and shutdown act only after onServiceReady; calling them earlier does
			// nothing.
			AmazonGamesClient.release();
			agsClient = null;
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setPopUpLocation(String movablePopUpLocation) {
		if (isReady()) {
			// valueOf needs the exact PopUpLocation constant name and throws
			// IllegalArgumentException for any other string, including wrong case.
			agsClient.setPopUpLocation(PopUpLocation.valueOf(movablePopUpLocation));
		}
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setPopupEnabled(boolean setting){
		// Pop-up preferences are read from a static instance, so this works even before the client
		// is ready; when that instance is null the setting is dropped.
		if (null != PopUpPrefs.INSTANCE){
			if (setting){
				PopUpPrefs.INSTANCE.enable();
			}
			else{
				PopUpPrefs.INSTANCE.disable();
			}
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void showGameCircleOverlay() {
		if (isReady()) {
			agsClient.showGameCircle();
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void showSignInPage() {
		if (isReady()) {
			agsClient.showSignInPage();
		}
	}
	
	public void shutdown(){
		if (isReady()) {
			AmazonGamesClient.shutdown();
			agsClient = null;
		}
	}
}
