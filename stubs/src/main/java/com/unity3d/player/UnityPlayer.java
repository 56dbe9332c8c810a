package com.unity3d.player;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Unity's player class, which the engine provides in a game: it holds the activity
 * that Unity runs in, and it receives the plug-in's messages. Each message is printed as one line
 * (game object, method, message) and kept in {@link #messages} for the example and the tests.
 */
public class UnityPlayer {

    public static Activity currentActivity;

    /** Every message received, in order, each as {gameObject, methodName, message}. */
    public static final List<String[]> messages = new ArrayList<String[]>();

    public static void UnitySendMessage(String gameObject, String methodName, String message) {
        System.out.println(gameObject + " " + methodName + " " + message);
        messages.add(new String[] {gameObject, methodName, message});
    }
}
