package com.intellij.database.dataSource;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * What a connection is configured by (a data source, or the driver it uses): additional properties by name, and the
 * configuration one level up whose settings apply where this one sets none.
 */
public interface DatabaseConnectivityConfiguration {
  @Nullable String getAdditionalProperty(@NotNull String name);

  /** Sets the property; a null value removes it. */
  void setAdditionalProperty(@NotNull String name, @Nullable String value);

  @Nullable DatabaseConnectivityConfiguration getParentConfiguration();
}
