package com.amazon.ags.api.unity;

import android.app.Activity;

/**
 * Handle additional logic that is required when working with Unity.
 */
public interface UnityManager {
    
    /**
     * Send a message to the default GameCircle game object within Unity.
     * @param methodName name of method
     * @param message message body
     */
    void sendMessage(String methodName, String message);

    /**
     * Send a message to the given game object within Unity.
     * @param gameObject name of game object
     * @param methodName name of method
     * @param message message body
     */
    void sendMessage(String gameObject, String methodName, String message);
    
    /**
     * Get the current Unity activity
     */
    Activity getUnityActivity();
}
