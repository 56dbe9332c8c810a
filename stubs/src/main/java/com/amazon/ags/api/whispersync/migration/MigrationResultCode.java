package com.amazon.ags.api.whispersync.migration;

/**
 * Stand-in for the games service SDK: how a migration of old game data ended. The plug-in names the
 * type only, so the stand-in defines no outcomes.
 */
public enum MigrationResultCode {
}
