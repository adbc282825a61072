package com.intellij.database.model;

import org.jetbrains.annotations.Nullable;

/**
 * What a connection is made from: its name, the JDBC URL and the class of the driver that takes it.
 */
public interface RawConnectionConfig {
  String getName();

  @Nullable String getUrl();

  @Nullable String getDriverClass();
}
