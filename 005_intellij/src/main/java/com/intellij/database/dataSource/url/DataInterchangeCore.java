package com.intellij.database.dataSource.url;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The named properties that a data source's editor pages share while it is edited.
 */
public interface DataInterchangeCore {
  void putProperty(@NotNull String key, @Nullable String val);

  @Nullable String getProperty(@NotNull String key);
}
