package com.intellij.database.dataSource;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The application's {@link DBConnectionAccessibilityMatchingService}: no data source here limits which databases a
 * connection reaches, so no config has a matcher.
 */
public final class DBConnectionAccessibilityMatchingServiceImpl implements DBConnectionAccessibilityMatchingService {
  @Override
  public @Nullable DBConnectionAccessibilityMatcher getAccessibilityMatcher(@NotNull DataSourceBriefConfig config) {
    return null;
  }
}
