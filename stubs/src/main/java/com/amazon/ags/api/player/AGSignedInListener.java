package com.amazon.ags.api.player;

/**
 * Stand-in for the games service SDK: told when the player signs in or out.
 */
public interface AGSignedInListener {

    void onSignedInStateChange(boolean isSignedIn);
}
