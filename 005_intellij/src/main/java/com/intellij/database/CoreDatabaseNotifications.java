/*
 * Declares shared string constants that other code uses as group ids for database notifications,
 * covering configuration, the database view and its log, refactoring and execution logs,
 * long-running and cancelled statements, and introspection.
 */
package com.intellij.database;

/**
 * Interface fields are implicitly public static final, so these values are compile-time constants
 * that callers can inline.
 */
public interface CoreDatabaseNotifications {
  String GENERAL_BALLOON_GROUP_ID = "Database configuration";
  String VIEW_GROUP_ID = "Database view";
  String VIEW_LOG_GROUP_ID = "Database view log";
  String REFACTORING_GROUP_ID = "Database refactoring log";
  String EXECUTION_GROUP_ID = "Database execution log";
  String DETECTOR_GROUP_ID = "Database detector";
  String LONG_RUNNING_GROUP_ID = "Database queries that took much time";
  String CANCEL_GROUP_ID = "Database cancelling running statements";
  String DATABASE_SWITCHING_GROUP_ID = "Switching database in introspection";
  String ORACLE_INTROSPECTOR_GROUP_ID = "Oracle Introspector Unable To Retrieve Cluster Details";
  String INTROSPECTION_LEVEL_AUTO_SELECT_GROUP_ID = "Introspection Level Auto-selection";
  String INTROSPECTION_DIAGNOSTIC_GROUP_ID = "Introspection Diagnostic";
}
