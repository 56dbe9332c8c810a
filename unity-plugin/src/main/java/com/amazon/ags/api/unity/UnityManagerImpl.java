/*
 * Reaches Unity's UnityPlayer class through reflection. getInstance resolves the class, its static
 * currentActivity field and its static three-String UnitySendMessage method once, and the other
 * methods use those cached handles. If a lookup fails, the instance is still created and the
 * unresolved handles stay null. sendMessage then only logs, and getUnityActivity falls back to the
 * static _activity field.
 */
package com.amazon.ags.api.unity;

import android.app.Activity;
import android.util.Log;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Handle additional logic that is required when working with Unity.
 */
public class UnityManagerImpl implements UnityManager{
    private static final String DEFAULT_GAME_OBJECT = "GameCircleManager";
    
    /**
     * Fallback activity, returned when currentActivity cannot be read.
     */
    public static Activity _activity;
    private static Class<?> _unityPlayerClass;
    private static Field _unityPlayerActivityField;
    private static Method _unitySendMessageMethod;
    protected static UnityManager _instance;

    public static UnityManager getInstance() {
        if (_instance == null) {
            try {
                _unityPlayerClass = Class.forName("com.unity3d.player.UnityPlayer");
                _unityPlayerActivityField = _unityPlayerClass.getField("currentActivity");
                _unitySendMessageMethod = _unityPlayerClass.getMethod("UnitySendMessage", new Class<?>[] {String.class, String.class, String.class});
            } catch (ClassNotFoundException e) {
                Log.i("Amazon", "could not find UnityPlayer class: " + e.getMessage());
            } catch (NoSuchFieldException e) {
                Log.i("Amazon", "could not find currentActivity field: " + e.getMessage());
            } catch (Exception e) {
                Log.i("Amazon", "unkown exception occurred locating getActivity(): " + e.getMessage());
            }
            // Created even after a failed lookup, so getInstance returns an instance when Unity is
            // absent. Failed lookups are not retried on later calls.
            _instance = new UnityManagerImpl();
        }
        return _instance;
    }

    public Activity getUnityActivity() {
        if (_unityPlayerActivityField != null) {
            try {
                // currentActivity is static, so the object passed to get is ignored. The value is
                // read fresh on each call.
                return (Activity) _unityPlayerActivityField.get(_unityPlayerClass);   
            } catch (Exception e) {
                Log.i("Amazon", "error getting currentActivity: " + e.getMessage());
            }
        }
        return _activity;
    }

    public void sendMessage(String methodName, String message) {
        sendMessage(DEFAULT_GAME_OBJECT, methodName, message);
    }

    public void sendMessage(String gameObject, String methodName, String message) {
        if (_unitySendMessageMethod != null) {
            try {
                // Static method, hence the null receiver. The arguments are game object, method
                // name and message body, in that order.
                _unitySendMessageMethod.invoke(null, gameObject, methodName, message);
            } catch (IllegalArgumentException e) {
                Log.i("Amazon", "could not find UnitySendMessage method: " + e.getMessage());
            } catch (IllegalAccessException e) {
                Log.i("Amazon", "could not find UnitySendMessage method: " + e.getMessage());
            } catch (InvocationTargetException e) {
                Log.i("Amazon", "could not find UnitySendMessage method: " + e.getMessage());
            }
        } else {
            Log.i("Amazon", "Unable to SendMessage: " + gameObject + ", " + methodName + ", " + message);
        }
    }
}
