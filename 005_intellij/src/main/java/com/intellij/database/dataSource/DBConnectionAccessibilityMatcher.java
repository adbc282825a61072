package com.intellij.database.dataSource;

import com.intellij.database.model.basic.BasicDatabase;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Matcher to check whether databases are accessible for a specified connection.
 */
public interface DBConnectionAccessibilityMatcher {
  /**
   * Decides whether the given database is accessible through the given connection point.
   */
  boolean isDatabaseAccessible(@NotNull DatabaseConnectionPoint connectionPoint, @NotNull BasicDatabase schema);

  /**
   * May return the driver allowed for connecting to this data source.
   * Returns null when any driver is allowed.
   */
  @Nullable
  String getDriverBounds();

  /**
   * Whether the user may switch to another database/catalog.
   */
  boolean canSwitchDatabase();
}
