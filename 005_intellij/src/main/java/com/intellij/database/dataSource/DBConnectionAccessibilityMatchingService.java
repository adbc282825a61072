package com.intellij.database.dataSource;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Service to get {@link DBConnectionAccessibilityMatcher} for a data source config.
 */
public interface DBConnectionAccessibilityMatchingService {
  /**
   * May return null, so callers must handle a config with no matcher.
   */
  @Nullable
  DBConnectionAccessibilityMatcher getAccessibilityMatcher(@NotNull DataSourceBriefConfig config);
}
