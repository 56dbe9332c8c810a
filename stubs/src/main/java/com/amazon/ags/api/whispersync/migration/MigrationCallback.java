package com.amazon.ags.api.whispersync.migration;

/**
 * Stand-in for the games service SDK: told how a migration of old game data ended.
 */
public interface MigrationCallback {

    void onComplete(MigrationResultCode resultCode, byte[] migrationRequestResponse);
}
